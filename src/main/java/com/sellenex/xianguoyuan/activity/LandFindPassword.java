/*
 * Resets a password in two steps: the user asks for an SMS code for a phone number, then sends the
 * number, the code and the new password twice. Both requests go through Futil.xutils to one
 * handler, which tells the replies apart by RESPONSE_CODE1 and RESPONSE_CODE2. A successful code
 * reply disables the send button and starts a background thread that counts the shared time field
 * down from 60, posting RESPONSE_CODE3 each second so the label can show the seconds left. A
 * successful reset shows the server text, opens FishingActivity and closes this screen.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LandFindPassword extends Activity implements View.OnClickListener {
	private ImageView iv_land_phone_fast_regist_back;// 返回
	private TextView tv_regist_yanzheng_number_forget;// 发送验证码
	private TextView tv_tijiao_forget;// 提交
	private EditText et_regist_phone;// 手机号码
	private EditText et_regist_yanzheng_number;// 验证码
	private EditText et_password_forget;// 密码
	private EditText et_password_confirm_forget;// 确认密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.land_reset_mima);

		initViews();
		setListener();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the countdown thread at its next tick, so it stops holding the screen.
		time = 0;
	}

	private void setListener() {
		iv_land_phone_fast_regist_back.setOnClickListener(this);
		tv_tijiao_forget.setOnClickListener(this);
		tv_regist_yanzheng_number_forget.setOnClickListener(this);
		tv_tijiao_forget.setOnClickListener(this);
	}

	private void initViews() {
		iv_land_phone_fast_regist_back = (ImageView) findViewById(R.id.iv_land_phone_fast_regist_back);
		tv_regist_yanzheng_number_forget = (TextView) findViewById(R.id.tv_regist_yanzheng_number_forget);
		et_regist_phone = (EditText) findViewById(R.id.et_phone_forget);
		et_regist_yanzheng_number = (EditText) findViewById(R.id.et_yanzheng_number_forget);
		et_password_forget = (EditText) findViewById(R.id.et_password_forget);
		et_password_confirm_forget = (EditText) findViewById(R.id.et_password_confirm_forget);
		tv_tijiao_forget = (TextView) findViewById(R.id.tv_tijiao_forget);
	}

	@Override
	public void onClick(View v) {
		// One listener for every clickable view; the view id picks the action.
		switch (v.getId()) {
		case R.id.iv_land_phone_fast_regist_back:
			finish();
			break;
		case R.id.tv_regist_yanzheng_number_forget:// 发送验证码
			HashMap<String, String> map1 = new HashMap<String, String>();
			// The trimmed number is sent as it is; this code checks neither its format nor whether
			// it is empty.
			String regist_phone = et_regist_phone.getText().toString()
					.trim();
			map1.put("account", regist_phone);
			Futil.xutils("https://shop.example/api/sendRestSMS.php", map1, handler,
					Command.RESPONSE_CODE1, "0");

			break;
		case R.id.tv_tijiao_forget:// 提交
			// Nothing here compares the two passwords or checks that any field is filled; all four
			// values go in the request.
			HashMap<String, String> map = new HashMap<String, String>();
			String regist_phone1 = et_regist_phone.getText().toString()
					.trim();
			String regist_yanzheng_number = et_regist_yanzheng_number
					.getText().toString().trim();
			// Both password values are trimmed before they are sent.
			String regist_password = et_password_forget
					.getText().toString().trim();
			String regist_password_confirm = et_password_confirm_forget
					.getText().toString().trim();
			map.put("account", regist_phone1);
			map.put("captcha", regist_yanzheng_number);
			map.put("password", regist_password);
			map.put("againPassword",
					regist_password_confirm);
			Futil.xutils(
					"https://shop.example/api/resetPassword.php",
					map, handler, Command.RESPONSE_CODE2, "0");
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE1) {
				JSONObject object = (JSONObject) msg.obj;
				try {
					String state = object.getString("state");// 0
																// 代表失败也不用跳转页面
					if (state.equals("1")) {// 1代表成功
						// Sampled before time is set to 60, so only a reply that arrives while
						// time is 0 starts a new thread.
						boolean counting = time > 0;
						time = 60;
						String return_data = object.getString("return_data");
						Futil.showMessage(return_data);
						// The button stays unclickable until the RESPONSE_CODE3 handler sees time
						// reach 0.
						tv_regist_yanzheng_number_forget
								.setClickable(false);
						// The thread changes time and then posts -3. The UI thread reads time when
						// it handles the message, so the label can be a second behind the counter.
						// A second reply restarts the running countdown from 60; only the first
						// starts the timer thread.
						if (counting) {
							return;
						}
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Starting at 60, each pass sleeps, lowers time and posts one
								// message; the pass that takes time to 0 posts the last one, so
								// about 60 messages arrive over about 60 seconds.
								while (time > 0) {
									try {
										Thread.sleep(1000);
										time--;
										handler.sendEmptyMessage(Command.RESPONSE_CODE3);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}).start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == Command.RESPONSE_CODE2) {
				JSONObject object = (JSONObject) msg.obj;

				try {
					String state = object.getString("state");
					// Only "1" and "0" are handled; any other state leaves the screen as it is.
					if (state.equals("1")) {
						String return_data = object.getString("return_data");
						Futil.showMessage(return_data);

						startActivity(new Intent(LandFindPassword.this, FishingActivity.class));
						// finish follows startActivity, so this screen is closed and is not
						// returned to with back.
						finish();
					} else if (state.equals("0")) {
						String return_data = object.getString("return_data");
						Futil.showMessage(return_data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == Command.RESPONSE_CODE3) {
				tv_regist_yanzheng_number_forget
						.setText("(" + time + ")秒后重新发送");
				// The 0 tick first shows "(0)" and then at once restores the send label and the
				// click.
				if (time == 0) {
					tv_regist_yanzheng_number_forget
							.setClickable(true);
					tv_regist_yanzheng_number_forget.setText("发送验证码");
				}
			}
		}
	};
	/**
	 * volatile, so the UI thread reads the value the timer thread last wrote; 0 means no countdown
	 * is running.
	 */
	private volatile int time;
	private int count = 0;
}
