/*
 * Builds the home tab: the saved community name, links to several activities, and three tabs. Tab
 * 0 shows the product grid, and tabs 1 and 2 put a new fragment into fl_home_xinfaxian. onCreate
 * runs once per fragment instance. It calls locate to save the last known position and address
 * through Futil, creates the adapter, and requests the home products, which the handler puts into
 * list. onCreateView rebuilds the views each time and reapplies the current tab, and onDestroyView
 * removes the swapped-in page when the fragment is detached.
 */
package com.sellenex.xianguoyuan.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.HomeHuoDongZhanShiMore;
import com.sellenex.xianguoyuan.activity.HomeQuarters;
import com.sellenex.xianguoyuan.activity.HomeShuCaiQu;
import com.sellenex.xianguoyuan.activity.HomeXingBiaoDian;
import com.sellenex.xianguoyuan.activity.HomeYuYouHui;
import com.sellenex.xianguoyuan.activity.HomeZhuanShuTuiJianMore;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQing;
import com.sellenex.xianguoyuan.activity.SouSou;
import com.sellenex.xianguoyuan.adapter.AdapterSPs;
import com.sellenex.xianguoyuan.bean.BinForHome;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：小区、搜索、各栏目入口、新发现（品牌街/优惠券）、首页商品
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private View view;
	private TextView[] tabs;
	private GridView gv_home;
	private AdapterSPs adapter;
	/**
	 * Created with the fragment, not the view, so loaded products survive rebuilt views. Shared by
	 * the handler and the adapter.
	 */
	private ArrayList<BinForHome> list = new ArrayList<BinForHome>();
	// 当前标签：0 商品，1 品牌街，2 优惠券
	private int tab = 0;
	// 新发现当前显示的页
	private Fragment page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on the calling thread before the product request, including the geocoder lookup.
		locate();
		adapter = new AdapterSPs(list);
		// Passes half the screen width in pixels; for example, a width of 1080 gives 540.
		adapter.setHorizontalHalf(getResources().getDisplayMetrics().widthPixels / 2);
		// 首页商品
		Futil.xutils(Command.home, new HashMap<String, String>(), handler,
				-91, "0");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_fragment, null);
		TextView tv_home_community = (TextView) view
				.findViewById(R.id.tv_home_community);
		// Reads the community address saved under community_addr. The cast expects a String there.
		tv_home_community.setText((String) Futil.getValue3(getActivity(),
				"community_addr", 2));
		tv_home_community.setOnClickListener(this);
		// Each of these six ids leads to onClick, where each one maps to an activity.
		int[] ids = { R.id.tv_home_sousou, R.id.tv_home_xingbiaodian,
				R.id.tv_home_yuyouhui, R.id.tv_home_shucaiqu,
				R.id.tv_home_zhuanshu, R.id.tv_home_huodong };
		for (int id : ids)
			view.findViewById(id).setOnClickListener(this);
		// The array order is the tab number, so index i matches showTab(i) and the color loop.
		tabs = new TextView[] {
				(TextView) view.findViewById(R.id.tv_home_tab_sp),
				(TextView) view.findViewById(R.id.tv_home_tab_left),
				(TextView) view.findViewById(R.id.tv_home_tab_right) };
		for (TextView t : tabs)
			t.setOnClickListener(this);
		gv_home = (GridView) view.findViewById(R.id.gv_home);
		gv_home.setAdapter(adapter);
		gv_home.setOnItemClickListener(this);
		// Reapplies the saved tab so a rebuilt view keeps the selection. For tab 1 or 2 this also
		// adds a fresh page fragment.
		showTab(tab);
		return view;
	}

	/**
	 * 切换标签；新发现的两页放在 fl_home_xinfaxian 中（support-v4 r7 没有 getChildFragmentManager）
	 */
	private void showTab(int t) {
		tab = t;
		// Only the tab whose index equals t turns red, and the others use the title color.
		for (int i = 0; i < tabs.length; i++)
			tabs[i].setTextColor(getResources().getColor(
					i == t ? R.color.red : R.color.title));
		gv_home.setVisibility(t == 0 ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.fl_home_xinfaxian).setVisibility(
				t == 0 ? View.GONE : View.VISIBLE);
		// Going back to tab 0 does not remove the last page fragment. It only hides the frame that
		// holds it.
		if (t != 0) {
			// A new instance is made on every switch or rebuild, so any state of the previous page
			// is dropped.
			page = t == 1 ? new HomeXinFaXianLeft() : new HomeXinFaXianRight();
			// The page goes into the same fragment manager that hosts this fragment, which is why
			// onDestroyView has to remove it by hand.
			getFragmentManager().beginTransaction()
					.replace(R.id.fl_home_xinfaxian, page).commit();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 首页被切走（detach）时移除新发现页，再次显示时重新加入
		if (isDetached() && page != null) {
			getFragmentManager().beginTransaction().remove(page)
					.commitAllowingStateLoss();
			page = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Stays null for the three tab ids, so only the activity links start an activity.
		Class<?> cls = null;
		switch (v.getId()) {
		case R.id.tv_home_community:// 选择小区
			cls = HomeQuarters.class;
			break;
		case R.id.tv_home_sousou:// 搜索
			cls = SouSou.class;
			break;
		case R.id.tv_home_xingbiaodian:// 星标店
			cls = HomeXingBiaoDian.class;
			break;
		case R.id.tv_home_yuyouhui:// 预优惠
			cls = HomeYuYouHui.class;
			break;
		case R.id.tv_home_shucaiqu:// 蔬菜区
			cls = HomeShuCaiQu.class;
			break;
		case R.id.tv_home_zhuanshu:// 专属推荐更多
			cls = HomeZhuanShuTuiJianMore.class;
			break;
		case R.id.tv_home_huodong:// 活动更多
			cls = HomeHuoDongZhanShiMore.class;
			break;
		case R.id.tv_home_tab_sp:
			showTab(0);
			break;
		case R.id.tv_home_tab_left:// 新发现：品牌街
			showTab(1);
			break;
		case R.id.tv_home_tab_right:// 新发现：优惠券
			showTab(2);
			break;
		}
		if (cls != null)
			startActivity(new Intent(getActivity(), cls));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ShangPinXiangQing.class);
		// The grid has no header, so position indexes list directly.
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);
	}

	/**
	 * 定位：取最近一次位置，保存经纬度和省、市、区；没有位置时不保存
	 */
	private void locate() {
		Context context = getActivity();
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			// Providers come from getProviders(true), and the first one with a non-null last known
			// location wins. Because the try wraps the whole loop, a SecurityException from any
			// provider ends the search, location stays null, and the method returns without
			// saving.
			for (String provider : lm.getProviders(true))
				if (location == null)
					location = lm.getLastKnownLocation(provider);
		} catch (SecurityException e) {// 没有定位权限
			e.printStackTrace();
		}
		if (location == null)
			return;
		// Coordinates are saved as strings before the geocoder runs, so they are kept even if the
		// address lookup fails.
		Futil.saveValue3(context, "longitude", location.getLongitude() + "", 2);
		Futil.saveValue3(context, "latitude", location.getLatitude() + "", 2);
		try {
			// Asks for at most one address, with Locale.CHINA for the names. An IOException from
			// the lookup is caught, and then only the coordinates have been saved.
			List<Address> addrs = new Geocoder(context, Locale.CHINA)
					.getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
			if (addrs != null && !addrs.isEmpty()) {
				Address address = addrs.get(0);
				// The admin area, locality and sub-locality can each be null, and they are saved
				// as returned.
				Futil.saveValue3(context, "province", address.getAdminArea(), 2);
				Futil.saveValue3(context, "city", address.getLocality(), 2);
				Futil.saveValue3(context, "district", address.getSubLocality(), 2);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// -91 is the code used for the request sent in onCreate.
			if (msg.what == -91) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						JSONArray array = obj.getJSONObject("return_data")
								.getJSONArray("list");
						// Each successful reply replaces the list.
						list.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							BinForHome bin = new BinForHome();
							bin.setId(item.getString("id"));
							bin.setName(item.getString("name"));
							bin.setPrice_all(item.getString("price_all"));
							bin.setImg(item.getString("img"));
							bin.setTag(item.getString("tag"));
							list.add(bin);
						}
						// The adapter exists from onCreate, so this works even before a view has
						// been created.
						adapter.notifyDataSetChanged();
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
