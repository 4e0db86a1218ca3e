/*
 * Sends the text typed into et_fankui as a feedback request and shows the server's reply.
 * Submitting passes the map through Futil.AddHashMap and Futil.xutils with RESPONSE_CODE30.
 * handler shows the reply's "return_data" as a message and closes the screen only when "state" is
 * "1"; otherwise the text stays in place for another try.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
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

public class MyYiJian extends Activity implements View.OnClickListener
{
	private EditText et_fankui;
	private ImageView iv_my_yijian_back;
	private TextView iv_my_yijian_tijiao;
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			if (msg.what == Command.RESPONSE_CODE30)
			{
				JSONObject obj = (JSONObject) msg.obj;
				try
				{
					// The message shows before the state check, so it appears whether or not the
					// screen closes.
					Futil.showMessage(obj.getString("return_data"));
					if (obj.getString("state").equals("1"))
					{
						finish();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_yijisn);
		iv_my_yijian_back = (ImageView) findViewById(R.id.iv_my_yijian_back);
		iv_my_yijian_back.setOnClickListener(this);
		iv_my_yijian_tijiao = (TextView) findViewById(R.id.iv_my_yijian_tijiao);
		iv_my_yijian_tijiao.setOnClickListener(this);
		et_fankui = (EditText) findViewById(R.id.et_fankui);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_my_yijian_back:
			finish();
			break;
		case R.id.iv_my_yijian_tijiao:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "feedback");
			// The text goes out as typed, empty text included, and the reply's state alone decides
			// whether the screen closes.
			map.put("content", et_fankui.getText().toString());
			Futil.AddHashMap(map);
			Futil.xutils("http://shop.example/api/message.php", map, handler, Command.RESPONSE_CODE30, "0");
			break;
		default:
			break;

		}
	}
}
