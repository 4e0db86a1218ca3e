/*
 * Presents a two-list picker: the left list holds counties for the city id passed in the intent,
 * and the right list holds communities. The first request returns both counties and communities,
 * and the first county is marked as chosen. Tapping a county marks it and requests that county's
 * communities, which replace the right list. Tapping a community saves its id and name, starts a
 * new FishingActivity and finishes the earlier picker screens, the old main screen and itself.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class HomeChooseDistrict extends Activity implements View.OnClickListener {

	private ListView lv1, lv2;
	private TextView tv_no;
	private HomeChooseProvinceAdapter adapter1;
	private HomeChooseCityAdapter adapter2;
	/**
	 * list backs lv1, with cho "1" on the selected county. datas backs lv2, and adapter2 wraps
	 * that same list object, so it is refilled in place rather than replaced.
	 */
	private ArrayList<BinForIdAndName> list = new ArrayList<BinForIdAndName>();
	private ArrayList<BinForIdAndName> datas = new ArrayList<BinForIdAndName>();
	/**
	 * tv_no_all is shown when the county request fails, and tv_no is shown when there are no
	 * communities.
	 */
	private TextView tv_no_all;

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
		tv_no_all = (TextView) findViewById(R.id.tv_no_all);
		findViewById(R.id.back).setOnClickListener(this);
		// The "id" extra is the city id set by HomeChooseProvince, and it is sent as cid.
		xutils1(getIntent().getStringExtra("id"));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p,
					long id) {
				// Keeps exactly one county marked: the tapped row gets "1" and all others get "0".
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
				Intent intent = new Intent(HomeChooseDistrict.this,
						FishingActivity.class);
				// The community's id and name are stored before the screens are switched.
				Futil.saveValue3(HomeChooseDistrict.this, "community_id", datas
						.get(p).getId(), 2);
				Futil.saveValue3(HomeChooseDistrict.this, "community_addr",
						datas.get(p).getName(), 2);
				// The new activity's onCreate runs later, so FishingActivity.getActivity() below
				// still returns the earlier instance, and that is the one finished.
				startActivity(intent);
				if (HomeQuarters.getActivity() != null)
					HomeQuarters.getActivity().finish();
				if (HomeChooseProvince.getActivity() != null)
					HomeChooseProvince.getActivity().finish();
				if (FishingActivity.getActivity() != null)
					FishingActivity.getActivity().finish();
				finish();
			}
		});
	}

	private void xutils1(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Besides action, cid and default=1, Futil.AddHashMap adds its own entries before the
		// request is sent.
		map.put("action", "county");
		map.put("cid", id);
		Log.v("TAG", "<<<<<<id>>>>>" + id);
		map.put("default", "1");
		Futil.AddHashMap(map);
		Futil.xutils("http://mall.example/api/position.php", map, handler,
				Command.RESPONSE_CODE76, "0");
	}

	private void xutils2(int p) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "community");
		// p indexes list, which is filled only by the RESPONSE_CODE76 reply.
		map.put("id", list.get(p).getId());
		Futil.AddHashMap(map);
		Futil.xutils("http://mall.example/api/position.php", map, handler,
				Command.RESPONSE_CODE77, "0");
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
			if (msg.what == Command.RESPONSE_CODE76) {
				JSONObject obj = (JSONObject) msg.obj;

				try {
					if (obj.getString("state").equals("1")) {

						tv_no_all.setVisibility(View.GONE);
						JSONObject return_data = obj
								.getJSONObject("return_data");

						JSONArray countys = return_data.getJSONArray("countys");
						for (int i = 0; i < countys.length(); i++) {
							JSONObject object = countys.getJSONObject(i);
							String id = object.getString("id");
							String name = object.getString("name");

							BinForIdAndName bin = new BinForIdAndName();
							bin.setId(id);
							bin.setName(name);

							// The first county is marked as selected when the list loads, so one
							// row is always highlighted.
							if (i == 0)
								bin.setCho("1");
							else
								bin.setCho("0");
							list.add(bin);
						}

						JSONArray communitys = return_data
								.getJSONArray("communitys");
						for (int i = 0; i < communitys.length(); i++) {
							JSONObject object = communitys.getJSONObject(i);
							String id = object.getString("id");
							String name = object.getString("name");
							BinForIdAndName bin = new BinForIdAndName();
							bin.setId(id);
							bin.setName(name);
							datas.add(bin);
						}
						// If the initial reply has no communities, the right list is hidden and
						// the empty notice is shown.
						if (communitys.length() == 0) {
							lv2.setVisibility(View.GONE);
							tv_no.setVisibility(View.VISIBLE);
						}
						// The adapters are created only here, on a successful first reply.
						adapter1 = new HomeChooseProvinceAdapter(list);
						lv1.setAdapter(adapter1);

						adapter2 = new HomeChooseCityAdapter(datas);
						lv2.setAdapter(adapter2);

					} else {
						Futil.showMessage(obj.getString("return_data"));
						tv_no_all.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == Command.RESPONSE_CODE77) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						lv2.setVisibility(View.VISIBLE);
						tv_no.setVisibility(View.GONE);
						JSONObject return_data = obj
								.getJSONObject("return_data");

						JSONArray communitys = return_data
								.getJSONArray("communitys");
						// The list is cleared and refilled in place, so notifyDataSetChanged on
						// adapter2 shows the new county's communities.
						if (!datas.isEmpty())
							datas.clear();
						for (int i = 0; i < communitys.length(); i++) {
							JSONObject object = communitys.getJSONObject(i);
							String id = object.getString("id");
							String name = object.getString("name");
							BinForIdAndName bin = new BinForIdAndName();
							bin.setId(id);
							bin.setName(name);
							datas.add(bin);
						}
						adapter2.notifyDataSetChanged();
					} else {
						// On a failed community request, the right list is hidden instead of
						// keeping the previous county's entries.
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
}
