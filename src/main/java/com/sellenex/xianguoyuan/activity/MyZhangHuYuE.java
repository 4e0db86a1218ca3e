/*
 * Fetches the account balance once in onCreate and shows it together with a title and a
 * description text. The request goes through Futil with RESPONSE_CODE48. When state is "1",
 * handler fills the three text views and reveals the scroll view; otherwise the return_data string
 * is shown as a message. The back image just finishes the activity.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyZhangHuYuE extends Activity implements View.OnClickListener {
	private TextView tv_my_yue,tv_yue_title,tv_yue_content;
	private ImageView iv_my_yue_back;
	private ScrollView sc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_zhanghuyue);
		iv_my_yue_back=(ImageView) findViewById(R.id.iv_my_yue_back);
		tv_my_yue=(TextView) findViewById(R.id.tv_my_yue);
		tv_yue_title=(TextView) findViewById(R.id.tv_yue_title);
		tv_yue_content=(TextView) findViewById(R.id.tv_yue_content);
		sc = (ScrollView) findViewById(R.id.sc);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "balance");
		// The parameters pass through Futil.AddHashMap before sending, unlike the coupon list
		// request.
		Futil.AddHashMap(map);
		Futil.xutils("http://shop.example/api/ucenter.php", map, handler, Command.RESPONSE_CODE48, "0");
		iv_my_yue_back.setOnClickListener(this);
		
	}
	/**
	 * Holds the last response; only handler reads it.
	 */
	private JSONObject obj;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {				
			
			case Command.RESPONSE_CODE48:				
				obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						// The scroll view becomes visible only on a successful balance response.
						sc.setVisibility(View.VISIBLE);
						JSONObject return_data = obj.getJSONObject("return_data");
						Log.v("TAG", return_data.toString());
						String balance = return_data.getString("balance");
						String title = return_data.getString("title");
						String content = return_data.getString("content");
						tv_yue_title.setText(title);
						tv_yue_content.setText(content);
						// The balance string is shown unchanged with the yuan suffix appended, so
						// "12.50" becomes "12.50元".
						tv_my_yue.setText(balance+"元");
					} else {
						// On failure, return_data is read as a string, so the error text goes
						// straight to the user.
						Futil.showMessage(obj.getString("return_data"));
					}
				} catch (JSONException e) {	
					e.printStackTrace();
				}
				
				
				break;
			}

			}
	};
	@Override
	public void onClick(View v) {
		finish();		
	}

}
