/*
 * Lists the signed-in user's activity orders, each with its products. onResume checks login each
 * time the screen comes forward; it either requests the orders or shows the login prompt and the
 * empty view. The reply reaches handler under RESPONSE_CODE72, which rebuilds list from
 * return_data, putting one BinForHuoDongX2 per product into each BinForHuoDongOrder, then binds a
 * fresh MyHuoDongOrderAdapter.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.MyHuoDongOrderAdapter;
import com.sellenex.xianguoyuan.bean.BinForHuoDongOrder;
import com.sellenex.xianguoyuan.bean.BinForHuoDongX2;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的  活动订单
 */
public class MyHuoDongOrder extends Activity implements View.OnClickListener {
	private ListView lv;
	/**
	 * Empty view: shown when not signed in or when state is not "1", hidden on a successful reply.
	 */
	private LinearLayout ll_none;
	private ArrayList<BinForHuoDongOrder> list = new ArrayList<BinForHuoDongOrder>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE72) {
				JSONObject obj = (JSONObject) msg.obj;
				// Cleared before parsing because the request repeats on every resume; otherwise
				// orders would pile up as duplicates.
				list.clear();
				try {
					if (obj.getString("state").equals("1")) {
						ll_none.setVisibility(View.GONE);
						// On success return_data is an array; in the else branch the same key is
						// read as a message string.
						JSONArray return_data = obj.getJSONArray("return_data");
						for (int i = 0; i < return_data.length(); i++) {
							JSONObject object = return_data.getJSONObject(i);
							BinForHuoDongOrder bin = new BinForHuoDongOrder();
							bin.setOrder_no(object.getString("order_no"));
							bin.setStatus(object.getString("status"));
							bin.setTime(object.getString("time"));
							bin.setPlace(object.getString("place"));
							// 订单中的活动商品，num为购买数量
							JSONArray products = object.getJSONArray("products");
							ArrayList<BinForHuoDongX2> items = new ArrayList<BinForHuoDongX2>();
							for (int j = 0; j < products.length(); j++) {
								JSONObject product = products.getJSONObject(j);
								BinForHuoDongX2 item = new BinForHuoDongX2();
								item.setId(product.getString("id"));
								item.setName(product.getString("name"));
								item.setPrice(product.getString("price"));
								// num is read with getInt, so a non-numeric value throws
								// JSONException and stops parsing; orders already added still
								// appear in the rebound list.
								item.setNum(product.getInt("num"));
								items.add(item);
							}
							bin.setProducts(items);
							list.add(bin);
						}
					} else {
						// On failure list stays empty, so the adapter bound below shows no rows
						// beneath the empty view.
						ll_none.setVisibility(View.VISIBLE);
						Futil.showMessage(obj.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The adapter is set outside the try, so the list view is rebound to the current
				// list even after a failure state or a parse error.
				MyHuoDongOrderAdapter adapter = new MyHuoDongOrderAdapter(list);
				lv.setAdapter(adapter);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_huo_dong_order);
		findViewById(R.id.iv_my_huodong_order_back).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv_my_huodong_order);
		ll_none = (LinearLayout) findViewById(R.id.ll_none);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 未登录时提示登录，登录后返回本页再加载
		if (Futil.isLogin()) {
			xutils();
		} else {
			Futil.showDialog(this);
			ll_none.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 我的活动订单接口，回复在handler中以-72处理
	 */
	private void xutils() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "my_order");
		Futil.xutils("http://shop.example/api/discount.php", map, handler, Command.RESPONSE_CODE72, "0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_huodong_order_back:
			finish();
			break;
		}
	}
}
