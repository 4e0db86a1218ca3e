/*
 * Lists the spots returned by the server. onCreate sends the list request with the exchang flag
 * taken from the extra. The handler turns the return_data array into beans with image, name and
 * address, and sets a new adapter. The only registered click, the back icon, closes the screen.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.FindDiaoChangAdapter;
import com.sellenex.xianguoyuan.bean.BinForDJ;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找钓场：钓场列表（从我的积分“兑换”进入时带 exchang="1"）
 */
public class FindDiaoChang extends Activity implements View.OnClickListener {
	private ListView lv_find_diaochang;
	private ArrayList<BinForDJ> list = new ArrayList<BinForDJ>();
	/**
	 * Null when the screen is opened without the extra, and put into the request map as null.
	 */
	private String exchang;// 兑换标志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_diaochang);
		findViewById(R.id.iv_find_diaochang_back).setOnClickListener(this);
		lv_find_diaochang = (ListView) findViewById(R.id.lv_find_diaochang);
		exchang = getIntent().getStringExtra("exchang");

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "list");
		map.put("exchang", exchang);
		// The reply comes back on handler with what RESPONSE_CODE62.
		Futil.xutils(Command.find_diaochang, map, handler, Command.RESPONSE_CODE62, "0");
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is registered, so every click closes the screen.
		finish();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE62) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						// Here return_data is the array itself. When the state is not 1, the same
						// key is read as a message string.
						JSONArray return_data = obj.getJSONArray("return_data");
						list.clear();
						for (int i = 0; i < return_data.length(); i++) {
							JSONObject object = return_data.getJSONObject(i);
							BinForDJ bin = new BinForDJ();
							bin.setImg(object.getString("img"));// 图片
							bin.setName(object.getString("name"));// 名称
							bin.setAddr(object.getString("addr"));// 地址
							list.add(bin);
						}
						// A new adapter on each reply replaces what was shown before.
						lv_find_diaochang.setAdapter(new FindDiaoChangAdapter(list));
					} else {
						Futil.showMessage(obj.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
