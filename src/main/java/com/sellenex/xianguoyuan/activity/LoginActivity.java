/*
 * Signs a member in with phone and password. onClick checks both fields and posts them to
 * Command.denglu. The reply returns to handler tagged Command.RESPONSE_CODE3; on success it writes
 * the member fields through Futil.saveValue and closes the screen, otherwise it shows the server's
 * return_data text. The register and forgot-password links only start other activities.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Context;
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

/**
 * 登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private ImageView iv_land_login_back;// 返回
	private EditText et_login_phone;// 手机号码
	private EditText et_login_password;// 密码
	/**
	 * Captured when the instance is constructed, before onCreate; it is the same object as this
	 * and is used for intents and saved values.
	 */
	private Context context = LoginActivity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.land_login);
		iv_land_login_back = (ImageView) findViewById(R.id.iv_land_login_back);
		et_login_phone = (EditText) findViewById(R.id.et_login_phone);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		iv_land_login_back.setOnClickListener(this);
		findViewById(R.id.tv_login_denglu).setOnClickListener(this);
		findViewById(R.id.tv_login_regist).setOnClickListener(this);
		findViewById(R.id.tv_login_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_land_login_back:
			finish();
			break;
		case R.id.tv_login_denglu:// 登录
			// Both values are trimmed, so input made only of spaces counts as empty and no request
			// is sent.
			String phone = et_login_phone.getText().toString().trim();
			String password = et_login_password.getText().toString().trim();
			// Phone is checked first, so when both fields are empty only the phone prompt shows.
			if (phone.equals("")) {
				Futil.showMessage("请输入手机号码");
			} else if (password.equals("")) {
				Futil.showMessage("请输入密码");
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("account", phone);
				map.put("password", password);
				// RESPONSE_CODE3 must match the what value checked in handleMessage.
				Futil.xutils(Command.denglu, map, handler, Command.RESPONSE_CODE3, "0");
			}
			break;
		case R.id.tv_login_regist:// 注册
			startActivity(new Intent(context, LandPhoneFastRegist.class));
			break;
		case R.id.tv_login_forget:// 忘记密码
			startActivity(new Intent(context, LandFindPassword.class));
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE3) {
				JSONObject object = (JSONObject) msg.obj;
				try {
					if (object.getString("state").equals("1")) {
						// 登录成功：保存会员信息（服务器字段 nikename、idcard、wechat 对应本地的 nickname、id、weixin）
						JSONObject data = object.getJSONObject("return_data");
						// m_id and session_key use getString, so if either is missing a
						// JSONException is thrown, nothing after it is saved and the screen stays
						// open. The other fields use optString, which does not throw when a field
						// is absent.
						Futil.saveValue(context, Command.MEMBER_ID, data.getString("m_id"), 2);
						Futil.saveValue(context, Command.SESSION_KEY, data.getString("session_key"), 2);
						Futil.saveValue(context, Command.NICKNAME, data.optString("nikename"), 2);
						Futil.saveValue(context, Command.NAME, data.optString("name"), 2);
						Futil.saveValue(context, Command.PHONE, data.optString("phone"), 2);
						// account is stored under the literal key phone_number, separate from
						// Command.PHONE, which is filled from phone.
						Futil.saveValue(context, "phone_number", data.optString("account"), 2);
						Futil.saveValue(context, Command.QQ, data.optString("qq"), 2);
						Futil.saveValue(context, Command.WEIXIN, data.optString("wechat"), 2);
						Futil.saveValue(context, Command.ID, data.optString("idcard"), 2);
						Futil.showMessage("登录成功");
						// finish runs only after every save has been made.
						finish();
					} else {
						// On failure return_data is read as a plain message string.
						Futil.showMessage(object.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
