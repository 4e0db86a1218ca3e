/*
 * Loads coupon tickets for the stored province and city and shows them in two lists: "platform"
 * entries in a ListView and "shop" entries in a GridView. The request is sent from initViews, and
 * the handler parses the reply, rebuilds list_l and list_g, installs new adapters and sets the
 * click listeners. Tapping a row reads that row's ticket id from the same backing list and posts
 * an "add" request, then shows the server's reply as a message. The fragment also implements a
 * page-change callback that moves a highlighted dot inside mContainer.
 */
package com.sellenex.xianguoyuan.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.HomeXinFaXianRightAdapterLeft;
import com.sellenex.xianguoyuan.adapter.HomeXinFaXianRightAdapterRight;
import com.sellenex.xianguoyuan.bean.BinForYouHuiQuanG;
import com.sellenex.xianguoyuan.bean.BinForYouHuiQuanL;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.sellenex.xianguoyuan.view.SetViewHeight;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeXinFaXianRight extends Fragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Root view inflated in onCreateView; initViews looks up every child view in it, so it must be
	 * set first.
	 */
	private View view;
	private LinearLayout mContainer;
	private ArrayList<View> list;
	private ListView lv_home_youhuiquan;
	/**
	 * Rows are in the same order as the ListView positions, so the click listener can fetch a
	 * ticket id by position.
	 */
	private ArrayList<BinForYouHuiQuanL> list_l = new ArrayList<BinForYouHuiQuanL>();
	private GridView gv_home_youhuiquan;
	/**
	 * Each list gets one "0" per parsed row, so it stays the same length as its bean list, and is
	 * handed to the adapter with it.
	 */
	private List<String> strs1;
	private List<String> strs2;
	private ArrayList<BinForYouHuiQuanG> list_g = new ArrayList<BinForYouHuiQuanG>();
	private LinearLayout ll_kong;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_xinfaxian_right, null);
		// Must run before setListeners, which uses the GridView found here; it also starts the
		// network request whose reply the handler needs these views for.
		initViews();// 初始化控件
		setListeners();// 设置监听
		return view;
	}

	/**
	 * Only RESPONSE_CODE43, the code initViews passes to Futil.xutils, is handled; any other
	 * message is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Command.RESPONSE_CODE43:
				// msg.obj is cast directly, so a reply that is not a JSONObject throws
				// ClassCastException here.
				JSONObject object = (JSONObject) msg.obj;
				try {
					JSONObject return_data = object
							.getJSONObject("return_data");
					// getString throws JSONException when a key is absent, which jumps to the
					// catch and skips every later step, including both list rebuilds.
					String is_platform = return_data.getString("is_platform");
					String is_shop = return_data.getString("is_shop");

					// For example, "0" and "0" shows the empty view, while any other value in
					// either flag hides it; the lists are filled either way.
					if (is_platform.equals("0") && is_shop.equals("0")) {
						ll_kong.setVisibility(View.VISIBLE);
					} else {
						ll_kong.setVisibility(View.GONE);
					}
					JSONArray platform = return_data.getJSONArray("platform");
					strs1 = new ArrayList<String>();
					list_l.clear();
					for (int i = 0; i < platform.length(); i++) {
						JSONObject object2 = platform.getJSONObject(i);
						String id = object2.getString("id");
						// The value is discarded, but getString still throws if the key is absent,
						// so the key is effectively required.
						object2.getString("merchant_id");
						String merchant_name = object2
								.getString("merchant_name");
						String amount = object2.getString("amount");
						object2.getString("limits");
						String integral = object2.getString("integral");
						String start_time = object2.getString("start_time");
						String end_time = object2.getString("end_time");

						BinForYouHuiQuanL bin = new BinForYouHuiQuanL();
						bin.setId(id);
						bin.setMerchant_name(merchant_name);
						bin.setAmount(amount);
						bin.setIntegral(integral);
						bin.setStart_time(start_time);
						bin.setEnd_time(end_time);
						strs1.add("0");
						list_l.add(bin);
					}
					HomeXinFaXianRightAdapterLeft adapter = new HomeXinFaXianRightAdapterLeft(
							list_l, strs1);
					lv_home_youhuiquan.setAdapter(adapter);
					// Called after setAdapter so the height is measured from the new rows.
					SetViewHeight.setListViewHeightBasedOnChildren(lv_home_youhuiquan);
					adapter.notifyDataSetChanged();

					lv_home_youhuiquan
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// position indexes list_l directly because the adapter was built from
							// that list in the same order.
							xutils(list_l.get(position).getId());

						}
					});

					JSONArray shop = return_data.getJSONArray("shop");
					strs2 = new ArrayList<String>();
					list_g.clear();
					for (int i = 0; i < shop.length(); i++) {
						JSONObject object2 = shop.getJSONObject(i);
						String id = object2.getString("id");
						object2.getString("merchant_id");
						String merchant_name = object2
								.getString("merchant_name");
						String amount = object2.getString("amount");
						String limits = object2.getString("limits");
						object2.getString("integral");
						String start_time = object2.getString("start_time");
						String end_time = object2.getString("end_time");

						BinForYouHuiQuanG bin = new BinForYouHuiQuanG();
						bin.setId(id);
						bin.setMerchant_name_g(merchant_name);
						bin.setAmount_g(amount);
						bin.setLimits(limits);
						bin.setStart_time_g(start_time);
						bin.setEnd_time_g(end_time);
						strs2.add("0");
						list_g.add(bin);
					}
					HomeXinFaXianRightAdapterRight adapter_g = new HomeXinFaXianRightAdapterRight(
							list_g, strs2);
					gv_home_youhuiquan.setAdapter(adapter_g);
					SetViewHeight.setGridViewHeightBasedOnChildren(
							gv_home_youhuiquan, 2);
					adapter_g.notifyDataSetChanged();
					// Replaces the listener installed in setListeners, so once data arrives, grid
					// taps go here instead of the fragment's own onItemClick.
					gv_home_youhuiquan
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									xutils(list_g.get(position).getId());

								}
							});
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * Sends type "add" with the ticket id; the reply's state decides the message text.
	 */
	private void xutils(String ticket_id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "add");
		map.put("ticket_id", ticket_id);
		Futil.AddHashMap(map);
		new GetJSONObjectPostUtil(
				"http://shop.example/api/ticket.php", map, new GetJsonListener() {
					@Override
					public void onSuccessed(JSONObject result) {
						try {
							// With state "1", return_data "OK" and integral "20", the message
							// shown is "OK剩余20积分"; any other state shows return_data alone.
							if (result.getString("state").equals("1")) {
								Futil.showMessage(result
										.getString("return_data") + "剩余"+result.getString("integral") + "积分");
							} else {
								Futil.showMessage(result
										.getString("return_data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(HttpException error, String msg) {
					}
				});
	}

	private void setListeners() {
		gv_home_youhuiquan.setOnItemClickListener(this);
	}

	private void initViews() {
		lv_home_youhuiquan = (ListView) view
				.findViewById(R.id.lv_home_youhuiquan);
		gv_home_youhuiquan = (GridView) view
				.findViewById(R.id.gv_home_youhuiquan);
		ll_kong = (LinearLayout) view.findViewById(R.id.ll_kong);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "ticket");
		// Both values are cast to String, so a stored value of another type throws
		// ClassCastException.
		map.put("province", (String) Futil.getValue3(getActivity(), "province", 2));
		map.put("city", (String) Futil.getValue3(getActivity(), "city", 2));
		// The JSON reply reaches the handler under RESPONSE_CODE43.
		Futil.xutils("http://shop.example/api/ticket.php", map, handler, Command.RESPONSE_CODE43, "0");
	}

	/**
	 * Index of the dot currently highlighted, so onPageSelected can reset it before highlighting
	 * the new one.
	 */
	private int prePosition = 0;

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// 更改小圆点的背景图片
		mContainer.getChildAt(prePosition).setBackgroundResource(
				R.drawable.yuan);
		System.out.println("2222222222222" + list.size());
		// The position is reduced modulo the dot count: with 3 dots, position 7 gives 7 % 3 = 1,
		// so dot 1 is highlighted and becomes the next dot to reset.
		mContainer.getChildAt(position % list.size()).setBackgroundResource(
				R.drawable.yuanh);
		prePosition = position % list.size();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
