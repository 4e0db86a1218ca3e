/*
 * Shows the merchants of the community stored on the device and lets the user open one of them or
 * go pick another community. onCreate calls initViews, which fills the address label and posts one
 * merchant request. The reply reaches handler, which turns each entry into a BinForHomeQuarters,
 * appends it to list and binds a new HomeQuartersAdapter over that same list. Item taps index into
 * list by position, so row order must match the order the reply was parsed in.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.HomeQuartersAdapter;
import com.sellenex.xianguoyuan.bean.BinForHomeQuarters;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区：当前小区的店铺列表，可切换小区
 */
public class HomeQuarters extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Set to this in each onCreate and returned by getActivity, so it holds whichever instance ran
	 * onCreate last.
	 */
	private static Activity act;
	private TextView tv_quarters_addr, tv_quarters_none;
	private ListView lv_quarters;
	/**
	 * Parsed merchants in reply order; the adapter is built over this object and onItemClick reads
	 * it by row position.
	 */
	private ArrayList<BinForHomeQuarters> list = new ArrayList<BinForHomeQuarters>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_quarters);
		act = this;
		initViews();
	}

	private void initViews() {
		tv_quarters_addr = (TextView) findViewById(R.id.tv_quarters_addr);
		tv_quarters_none = (TextView) findViewById(R.id.tv_quarters_none);
		lv_quarters = (ListView) findViewById(R.id.lv_quarters);
		findViewById(R.id.iv_quarters_back).setOnClickListener(this);
		findViewById(R.id.tv_quarters_change).setOnClickListener(this);
		lv_quarters.setOnItemClickListener(this);
		tv_quarters_addr.setText((String) Futil.getValue3(this,
				"community_addr", 2));
		// 小区店铺列表
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "all");
		// The id and the address label above are both read from the Futil store with mode 2, so
		// the list matches the label shown.
		map.put("com_id", (String) Futil.getValue3(this, "community_id", 2));
		// Only page 1 is requested; nothing here asks for later pages.
		map.put("dpage", "1");
		// The -78 passed here is the what value handleMessage checks, so the two must stay equal.
		Futil.xutils("http://shop-service.example/api/merchant.php", map,
				handler, -78, "0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_quarters_back:
			finish();
			break;
		case R.id.tv_quarters_change:// 切换小区
			startActivity(new Intent(this, HomeChooseProvince.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, HomeDianJia.class);
		// position maps straight into list because the adapter was built over this same list.
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what value are ignored.
			if (msg.what == -78) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// Only state "1" builds the list; any other state shows the empty-state text
					// instead.
					if (obj.getString("state").equals("1")) {
						JSONArray array = obj.getJSONObject("return_data")
								.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							BinForHomeQuarters bin = new BinForHomeQuarters();
							bin.setId(item.getString("id"));
							bin.setName(item.getString("name"));
							bin.setDistance(item.getString("distance"));
							bin.setSend_explain(item.getString("send_explain"));
							bin.setSend_start(item.getString("send_start"));
							bin.setSend_info(item.getString("send_info"));
							bin.setShop_rate(item.getString("shop_rate"));
							bin.setLogo(item.getString("logo"));
							list.add(bin);
						}
						lv_quarters.setAdapter(new HomeQuartersAdapter(list));
					} else {
						tv_quarters_none.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public static Activity getActivity() {
		return act;
	}
}
