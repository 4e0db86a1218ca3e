/*
 * Presents the first step of location picking. The left list shows provinces and the right list
 * shows cities. The first reply fills both lists and marks the first province. Tapping a province
 * marks it and reloads its cities into the right list. Tapping a city opens HomeChooseDistrict
 * with that city's id. A static reference lets HomeChooseDistrict finish this screen once a
 * community is picked.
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
import com.sellenex.xianguoyuan.adapter.HomeChooseCityAdapter;
import com.sellenex.xianguoyuan.adapter.HomeChooseProvinceAdapter;
import com.sellenex.xianguoyuan.bean.BinForIdAndName;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeChooseProvince extends Activity implements View.OnClickListener {
	private ListView lv1, lv2;
	private TextView tv_no;
	private HomeChooseProvinceAdapter adapter1;
	private HomeChooseCityAdapter adapter2;
	/**
	 * list backs lv1 with the cho selection flags, and datas backs lv2. adapter2 keeps the same
	 * datas object, so later replies refill it in place.
	 */
	private ArrayList<BinForIdAndName> list = new ArrayList<BinForIdAndName>();
	private ArrayList<BinForIdAndName> datas = new ArrayList<BinForIdAndName>();
	/**
	 * This value is taken from HomeQuarters.getActivity() when the class loads. From initViews
	 * until onDestroy, it holds the live instance.
	 */
	private static Activity act = HomeQuarters.getActivity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_choose_province);
		initViews();

	}

	private void initViews() {
		lv1 = (ListView) findViewById(R.id.lv1);
		lv2 = (ListView) findViewById(R.id.lv2);
		tv_no = (TextView) findViewById(R.id.tv_no);
		findViewById(R.id.back).setOnClickListener(this);
		// The province request goes out before the click listeners are set, but the adapters exist
		// only after its reply arrives.
		xutils1();
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p,
					long id) {
				// The tapped province gets cho "1" and every other province gets "0".
				for (int i = 0; i < list.size(); i++)
					if (i == p)
						list.get(i).setCho("1");
					else
						list.get(i).setCho("0");
				adapter1.notifyDataSetChanged();
				xutils2(p);
			}
		});

		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p,
					long id) {
				Intent intent = new Intent(HomeChooseProvince.this,
						HomeChooseDistrict.class);
				// The city id is passed as "id", and HomeChooseDistrict sends it as cid for the
				// county request.
				intent.putExtra("id", datas.get(p).getId());
				startActivity(intent);
			}
		});
		// The static reference is registered only after the lists and listeners are set up.
		act = this;
	}

	private void xutils1() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "province");
		// default=1 is sent with the province request, alongside the entries added by
		// Futil.AddHashMap.
		map.put("default", "1");
		Futil.AddHashMap(map);
		Futil.xutils("http://mall.example/api/position.php", map, handler,
				Command.RESPONSE_CODE74, "0");
	}

	private void xutils2(int p) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "city");
		// The selected province's id is sent as pid, looked up by the tapped position in list.
		map.put("pid", list.get(p).getId());
		Futil.AddHashMap(map);
		Futil.xutils("http://mall.example/api/position.php", map, handler,
				Command.RESPONSE_CODE75, "0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE74) {
				JSONObject obj = (JSONObject) msg.obj;

				try {
					if (obj.getString("state").equals("1")) {
						JSONObject return_data = obj
								.getJSONObject("return_data");
						JSONArray provinces = return_data
								.getJSONArray("provinces");
						for (int i = 0; i < provinces.length(); i++) {
							JSONObject object = provinces.getJSONObject(i);
							String id = object.getString("id");
							String name = object.getString("name");
							BinForIdAndName bin = new BinForIdAndName();
							bin.setId(id);
							bin.setName(name);
							// The first province is marked as chosen when the list loads.
							if (i == 0)
								bin.setCho("1");
							else
								bin.setCho("0");
							list.add(bin);
						}

						JSONArray citys = return_data.getJSONArray("citys");
						for (int i = 0; i < citys.length(); i++) {
							JSONObject object = citys.getJSONObject(i);
							String id = object.getString("id");
							String name = object.getString("name");
							BinForIdAndName bin = new BinForIdAndName();
							bin.setId(id);
							bin.setName(name);
							datas.add(bin);
						}
						// An empty city array in the first reply hides the right list and shows
						// tv_no.
						if (citys.length() == 0) {
							lv2.setVisibility(View.GONE);
							tv_no.setVisibility(View.VISIBLE);
						}

						adapter1 = new HomeChooseProvinceAdapter(list);
						lv1.setAdapter(adapter1);

						adapter2 = new HomeChooseCityAdapter(datas);
						lv2.setAdapter(adapter2);
					} else {
						Futil.showMessage(obj.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == Command.RESPONSE_CODE75) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						lv2.setVisibility(View.VISIBLE);
						tv_no.setVisibility(View.GONE);

						JSONObject return_data = obj
								.getJSONObject("return_data");
						JSONArray citys = return_data.getJSONArray("citys");
						// Clearing and refilling datas keeps adapter2 bound to the same list, so
						// notifyDataSetChanged redraws it with the new cities.
						if (!datas.isEmpty())
							datas.clear();
						for (int i = 0; i < citys.length(); i++) {
							JSONObject object = citys.getJSONObject(i);
							String id = object.getString("id");
							String name = object.getString("name");
							BinForIdAndName bin = new BinForIdAndName();
							bin.setId(id);
							bin.setName(name);
							datas.add(bin);
						}

						adapter2.notifyDataSetChanged();
					} else {
						// On a failed city request, the right list is hidden and the server's
						// return_data text is shown.
						lv2.setVisibility(View.GONE);
						tv_no.setVisibility(View.VISIBLE);
						Futil.showMessage(obj.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only if it still points to this instance, so a newer instance
		// that has already registered is not wiped.
		if (act == this)
			act = null;
	}

	public static Activity getActivity() {
		return act;
	}
}
