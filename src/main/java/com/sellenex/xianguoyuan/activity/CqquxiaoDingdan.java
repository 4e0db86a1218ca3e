/*
 * Cancels one order whose id comes from the "id" extra. The confirm button sends the cancel
 * request. The handler shows the server's return_data in every case and closes the screen only
 * when the state is 1. Back closes without a request.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单中心    取消订单（"id"为订单id）
 */
public class CqquxiaoDingdan extends Activity implements View.OnClickListener {
	/**
	 * Null if the extra is missing, and then it is sent as is.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cq_quxiao_dingdan);
		id = getIntent().getStringExtra("id");
		findViewById(R.id.iv_quxiao_back).setOnClickListener(this);
		findViewById(R.id.tv_quxiao_queding).setOnClickListener(this);
	}

	/**
	 * 取消订单接口，回复在handler中以-110处理
	 */
	private void xutils() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "cancel");
		map.put("order_id", id);
		Futil.xutils("https://shop.example/api/order.php", map, handler, -110, id);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -110) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// Shown before the state check, so both success and error texts reach the
					// user.
					Futil.showMessage(obj.getString("return_data"));
					// 取消成功后关闭，订单列表在onResume中重新加载
					if (obj.getString("state").equals("1")) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_quxiao_back:
			finish();
			break;
		case R.id.tv_quxiao_queding:
			// Each tap sends a new request.
			xutils();
			break;
		}
	}
}
