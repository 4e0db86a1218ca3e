/*
 * Registers an account by phone: the user asks for an SMS code, fills in the code and the password
 * twice, ticks the agreement box and submits. Both requests reply through one handler, split by
 * RESPONSE_CODE1 for the code and RESPONSE_CODE2 for registration, with RESPONSE_CODE3 ticks from
 * a background countdown updating the send button. The shared volatile time field links the timer
 * thread, the label and onDestroy. A successful registration saves m_id, session_key and the phone
 * number with Futil.saveValue, then opens MyPersonalBuQuanInformation and closes this screen;
 * tv_xiexi opens the agreement text in XieYi.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LandPhoneFastRegist extends Activity implements View.OnClickListener {
	private ImageView iv_land_phone_fast_regist_back;// 返回
	/**
	 * Its checked state is read only when the user submits.
	 */
	private CheckBox iv_regist_agree;// 选中
	private TextView tv_land_phone_fast_regist_tijiao;// 提交
	private TextView tv_regist_yanzheng_number;// 发送验证码
	private EditText et_regist_phone;// 手机号码
	private EditText et_regist_yanzheng_number;// 验证码
	private EditText et_regist_password;// 密码
	private EditText et_regist_password_confirm;// 确认密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.land_phone_fast_regist);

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
		// The switch in onClick has no case for this box, so its clicks go to default and do
		// nothing beyond toggling it.
		iv_regist_agree.setOnClickListener(this);
		tv_land_phone_fast_regist_tijiao.setOnClickListener(this);
		tv_regist_yanzheng_number.setOnClickListener(this);
		// The agreement link is not kept in a field, because it is used only here.
		findViewById(R.id.tv_xiexi).setOnClickListener(this);
	}

	private void initViews() {
		iv_land_phone_fast_regist_back = (ImageView) findViewById(R.id.iv_land_phone_fast_regist_back);
		iv_regist_agree = (CheckBox) findViewById(R.id.iv_regist_agree);
		tv_land_phone_fast_regist_tijiao = (TextView) findViewById(R.id.tv_land_phone_fast_regist_tijiao);
		tv_regist_yanzheng_number = (TextView) findViewById(R.id.tv_regist_yanzheng_number);
		et_regist_phone = (EditText) findViewById(R.id.et_regist_phone);
		et_regist_yanzheng_number = (EditText) findViewById(R.id.et_regist_yanzheng_number);
		et_regist_password = (EditText) findViewById(R.id.et_regist_password);
		et_regist_password_confirm = (EditText) findViewById(R.id.et_regist_password_confirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_land_phone_fast_regist_back:
			finish();
			break;
		case R.id.tv_regist_yanzheng_number:// 发送验证码
			HashMap<String, String> map1 = new HashMap<String, String>();
			// Trimmed and sent without any check on format or emptiness.
			String regist_phone = et_regist_phone.getText().toString().trim();
			map1.put("account", regist_phone);
			Futil.xutils("https://shop.example/api/sendRegSMS.php", map1, handler,
					Command.RESPONSE_CODE1, "0");

			break;
		case R.id.tv_land_phone_fast_regist_tijiao:// 提交
			// Submission needs the box ticked; otherwise only a prompt is shown and no request is
			// sent.
			if (iv_regist_agree.isChecked()) {
				HashMap<String, String> map = new HashMap<String, String>();
				String regist_phone_number = et_regist_phone.getText()
						.toString().trim();
				String regist_yanzheng = et_regist_yanzheng_number.getText()
						.toString().trim();
				String regist_password = et_regist_password.getText()
						.toString().trim();
				String regist_password_confirm = et_regist_password_confirm
						.getText().toString().trim();
				map.put("account", regist_phone_number);
				map.put("captcha", regist_yanzheng);
				map.put("password", regist_password);
				map.put("againPassword", regist_password_confirm);
				// The reply comes back to the handler as RESPONSE_CODE2.
				Futil.xutils("https://shop.example/api/register.php", map, handler, Command.RESPONSE_CODE2,
						"0");
			} else {
				Futil.showMessage("请同意协议!");
			}

			break;
		case R.id.tv_xiexi://协议
			startActivity(new Intent(this,XieYi.class));
			break;
		default:
			break;
		}
	}

	/**
	 * The activity itself, used to save the values and to build the intent after registration.
	 */
	private Context context = LandPhoneFastRegist.this;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE1) {
				JSONObject object = (JSONObject) msg.obj;
				try {
					// return_data is shown before state is read, so the server text appears on
					// success and on failure alike; if the key is missing, the JSONException skips
					// the state check.
					String return_data = object.getString("return_data");
					Futil.showMessage(return_data);
					String state = object.getString("state");// 0
																// 代表失败也不用跳转页面
					if (state.equals("1")) {// 1代表成功
						boolean counting = time > 0;
						time = 60;
						tv_regist_yanzheng_number.setClickable(false);
						// Each tick changes time off the UI thread. The -3 handler reads the
						// shared field later, so the shown number can lag behind.
						// A second reply restarts the running countdown from 60; only the first
						// starts the timer thread.
						if (counting) {
							return;
						}
						new Thread(new Runnable() {
							@Override
							public void run() {
								// From 60, each second lowers time and posts a tick; the tick
								// taking it to 0 is the last, and the loop then ends.
								while (time > 0) {
									try {
										Thread.sleep(1000);
										time--;
										handler.sendEmptyMessage(Command.RESPONSE_CODE3);
									} catch (InterruptedException e) {
										// An interrupt is only printed, and counting goes on.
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
					// On success return_data is an object holding the session values, while on
					// failure it is text.
					if (state.equals("1")) {
						Futil.showMessage("恭喜注册成功！");
						JSONObject return_data = object
								.getJSONObject("return_data");
						String m_id = return_data.getString("m_id");
						String session_key = return_data
								.getString("session_key");
						// Stored with the same mode 2 used elsewhere, so later screens can read
						// m_id and session_key back.
						Futil.saveValue(context, "m_id", m_id, 2);
						Futil.saveValue(context, "session_key", session_key, 2);
						// This saves the field's raw text, not the trimmed value sent, so leading
						// or trailing spaces the user typed are kept.
						Futil.saveValue(context, "phone_number", et_regist_phone
								.getText().toString(), 2);
						Intent intent = new Intent(context,
								MyPersonalBuQuanInformation.class);
						startActivity(intent);
						// Closing after the start keeps back from returning to the form.
						finish();
					} else if (state.equals("0")) {
						String return_data = object
								.getString("return_data");
						Futil.showMessage(return_data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == Command.RESPONSE_CODE3) {
				// The label shows the seconds left, such as "(42)" followed by the resend text.
				tv_regist_yanzheng_number.setText("(" + time + ")秒后重新发送");
				// At 0 the default label and the click come back, so another code can be
				// requested.
				if (time == 0) {
					tv_regist_yanzheng_number.setClickable(true);
					tv_regist_yanzheng_number.setText("发送验证码");
				}
			}
		}
	};
	/**
	 * 0 means idle; the code reply sets it to 60, the thread lowers it, and onDestroy sets it to
	 * 0.
	 */
	private volatile int time;
	private int count = 0;
}
