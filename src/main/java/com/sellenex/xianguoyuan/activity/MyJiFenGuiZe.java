/*
 * Shows the points rules. During creation it requests type "integralRule" from the user-centre
 * endpoint, and the handler puts the content string from the RESPONSE_CODE50 reply's return_data
 * into the rules text. The back image is the only view given a listener, so onClick finishes
 * without checking which view was tapped.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJiFenGuiZe extends Activity implements View.OnClickListener {
	private ImageView iv_my_jifen_guize_back;
private TextView tv_integral_rule;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_jifen_guize);
		intViews();
		setListeners();
	}

	private void setListeners() {
		iv_my_jifen_guize_back.setOnClickListener(this);
	}

	private void intViews() {
		iv_my_jifen_guize_back = (ImageView) findViewById(R.id.iv_my_jifen_guize_back);
		tv_integral_rule= (TextView) findViewById(R.id.tv_integral_rule);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "integralRule");
		Futil.AddHashMap(map);
		// The reply arrives through handler, which already exists because field initializers run
		// before onCreate.
		Futil.xutils("https://api.shop.example/api/ucenter.php", map, handler, Command.RESPONSE_CODE50, "0");
	}

	@Override
	public void onClick(View arg0) {
		finish();
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages with any other code are dropped.
			if (msg.what == Command.RESPONSE_CODE50) {
				JSONObject jo = (JSONObject) msg.obj;
				try {
					JSONObject return_data = jo.getJSONObject("return_data");
					String content = return_data.getString("content");
					tv_integral_rule.setText(content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

}
