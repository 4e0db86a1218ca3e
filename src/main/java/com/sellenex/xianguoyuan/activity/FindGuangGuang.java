/*
 * Shows two swipeable tabs: a list of nearby shops and a grid of featured products, both paged
 * from the same merchant endpoint. onCreate reads stored location values and sends both first-page
 * requests in initViews, then builds the pager pages and wires pull-to-refresh in
 * dealwithViewPager. Replies reach the handler, which appends parsed items to list_md or list_cp
 * and then creates or notifies the matching adapter. Pulling down clears a tab and resets its page
 * counter to 1, and pulling up raises it by one. Header taps and page swipes keep the pager
 * position and the tab highlight in step.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.FindGgChanPinAdapter;
import com.sellenex.xianguoyuan.adapter.FindGgMingDianAdapter;
import com.sellenex.xianguoyuan.adapter.ViewPagerAdapter;
import com.sellenex.xianguoyuan.bean.BinForGG_ChanPin;
import com.sellenex.xianguoyuan.bean.BinForGgMingDian;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.AppcationHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindGuangGuang extends Activity implements OnPageChangeListener, OnClickListener {
	private ViewPager find_guangguang_viewPager;
	/**
	 * Product rows shared with adapter2, which wraps this same list, so clearing or appending here
	 * changes what the grid shows once it is notified.
	 */
	private ArrayList<BinForGG_ChanPin> list_cp = new ArrayList<>();
	/**
	 * Shop rows shared in the same way with adapter, the list tab's adapter.
	 */
	private ArrayList<BinForGgMingDian> list_md = new ArrayList<>();
	private PullToRefreshGridView gv_chanpin;
	private PullToRefreshListView lv_mingdian;
	private TextView tv_find_guangguang_mingdian;
	private TextView tv_find_guangguang_chanpin;
	private TextView tv_find_guangguan_xian1;
	private TextView tv_find_guangguan_xian2;
	private RelativeLayout ll_find_guangguang_mingdian;
	private RelativeLayout ll_find_guangguang_chanpin;
	private ImageView iv_find_guangguang_back;
	private String page_no;
	private String page_total;
	private String id2;
	private String province;
	private String city;
	private String district;
	private String longitude, latitude;// 经度,纬度
	private String com_id;
	/**
	 * Pager pages in order: index 0 is the shop list page and index 1 is the product grid page.
	 */
	private List<View> lists = new ArrayList<View>();
	/**
	 * Half the display width, handed to the product adapter through setHorizontalHalf.
	 */
	private int screenWidth;
	private FindGgMingDianAdapter adapter;
	private FindGgChanPinAdapter adapter2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before setListeners and dealwithViewPager, because both use the views
		// it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_guangguang);

		initViews();
		setListeners();
		dealwithViewPager();

	}

	/**
	 * Product page count from the last reply; 0 means no reply has arrived yet, so the next reply
	 * is always parsed.
	 */
	private int page_total1 = 0;
	private int dpage1 = 1;

	/**
	 * Inflates both pager pages, attaches them, and wires refresh and item clicks on the list and
	 * grid inside them.
	 */
	private void dealwithViewPager() {
		LayoutInflater inflater = getLayoutInflater();
		View view1 = inflater.inflate(R.layout.listview_for_viewpager, null);
		View view2 = inflater.inflate(R.layout.gridview_for_viewpager2, null);

		lists.add(view1);
		lists.add(view2);

		ViewPagerAdapter adapter = new ViewPagerAdapter(lists);

		find_guangguang_viewPager.setAdapter(adapter);

		// Looked up inside the inflated pages rather than the activity, since these views belong
		// to the pager pages, not the content layout.
		lv_mingdian = (PullToRefreshListView) view1.findViewById(R.id.lv_for_vp);
		gv_chanpin = (PullToRefreshGridView) view2.findViewById(R.id.gv_for_vp);

		// BOTH enables pull-down (reload from page 1) and pull-up (next page) on the grid.
		gv_chanpin.setMode(Mode.BOTH);
		gv_chanpin.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Empties the grid at once; the adapter holds this same list, so notifying shows
				// the cleared state before the new page arrives.
				if (list_cp != null) {
					list_cp.clear();
					if (adapter2 != null)
						adapter2.notifyDataSetChanged();
				}
				dpage1 = 1;
				xutils1();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The handler checks this against page_total1; with page_total1 = 3, a pull that
				// makes dpage1 4 shows the no-more-data message instead of parsing.
				dpage1++;
				xutils1();
			}
		});
		/***
		 * 给LISTVIEW条目设置监听
		 * 
		 */
		lv_mingdian.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent1 = new Intent(AppcationHome.getContext(), HomeDianJia.class);
				// Subtracts one to skip the row before the first shop, so position 1 maps to
				// list_md index 0.
				intent1.putExtra("id", list_md.get(position - 1).getId());
				startActivity(intent1);

			}
		});

		/***
		 * 给LISTVIEW设置下拉刷新
		 * 
		 */
		lv_mingdian.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (list_md != null) {
					list_md.clear();
					if (FindGuangGuang.this.adapter != null)
						FindGuangGuang.this.adapter.notifyDataSetChanged();
				}
				dpage2 = 1;
				xutils2();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				dpage2++;
				xutils2();

			}
		});
		lv_mingdian.setMode(Mode.BOTH);
		/***
		 * 给GRIDVIEW设置条目点击监听
		 * 
		 */
		gv_chanpin.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent2 = new Intent(AppcationHome.getContext(), ShangPinXiangQing.class);
				// The grid index is used unchanged, so position 0 maps to list_cp index 0.
				intent2.putExtra("id", list_cp.get(position).getId());
				startActivity(intent2);

			}
		});
	}

	/**
	 * The activity handles page changes and clicks for both tab headers and the back image.
	 */
	private void setListeners() {
		find_guangguang_viewPager.setOnPageChangeListener(this);
		ll_find_guangguang_mingdian.setOnClickListener(this);
		ll_find_guangguang_chanpin.setOnClickListener(this);
		iv_find_guangguang_back.setOnClickListener(this);
	}

	private void initViews() {
		find_guangguang_viewPager = (ViewPager) findViewById(R.id.find_guangguang_viewPager);
		tv_find_guangguang_mingdian = (TextView) findViewById(R.id.tv_find_guangguang_mingdian);
		tv_find_guangguang_chanpin = (TextView) findViewById(R.id.tv_find_guangguang_chanpin);
		ll_find_guangguang_mingdian = (RelativeLayout) findViewById(R.id.rl_find_guangguang_mingdian);
		ll_find_guangguang_chanpin = (RelativeLayout) findViewById(R.id.rl_find_guangguang_chanpin);
		iv_find_guangguang_back = (ImageView) findViewById(R.id.iv_find_guangguang_back);
		tv_find_guangguan_xian1=(TextView) findViewById(R.id.tv_find_guangguan_xian1);
		tv_find_guangguan_xian2=(TextView) findViewById(R.id.tv_find_guangguan_xian2);
		// These location values are read once here and reused by every shop request in xutils2.
		province = (String) Futil.getValue3(AppcationHome.getContext(), "province", 2);// 省会（上海市，北京市）
		city = (String) Futil.getValue3(AppcationHome.getContext(), "city", 2);// 城市（上海市，北京市）
		district = (String) Futil.getValue3(AppcationHome.getContext(), "district", 2);// 区县（上海市，北京市）
		longitude = (String) Futil.getValue3(AppcationHome.getContext(), "longitude", 2);// 经度
		latitude = (String) Futil.getValue3(AppcationHome.getContext(), "latitude", 2);// 纬度
		com_id = (String) Futil.getValue3(AppcationHome.getContext(), "community_id", 2); // 小区id
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth() / 2;
		// Both tabs ask for page 1 right away, so each fills without the user swiping to it.
		xutils1();
		xutils2();

	}

	/**
	 * Same roles as dpage1 and page_total1, but for the shop list.
	 */
	private int dpage2 = 1;
	private int page_total2 = 0;

	/**
	 * Requests one page of shops near the stored location and community, with type all and order
	 * 1; the reply arrives tagged RESPONSE_CODE27.
	 */
	private void xutils2() {
		String url = "http://api.shop.example/api/merchant.php";
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("type", "all");
		map1.put("province", province);
		map1.put("city", city);
		map1.put("district", district);
		map1.put("lat", latitude);
		map1.put("lon", longitude);
		map1.put("order", "1");
		map1.put("com_id", "" + com_id);
		map1.put("dpage", "" + dpage2);
		Futil.xutils(url, map1, handler, Command.RESPONSE_CODE27, "0");
	}

	/**
	 * Requests one page of featured products, sending only the page number under the key page; the
	 * reply arrives tagged RESPONSE_CODE24.
	 */
	private void xutils1() {

		String url = "http://api.shop.example/api/merchant.php";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "feature");
		map.put("page", "" + dpage1);
		Futil.xutils(url, map, handler, Command.RESPONSE_CODE24, "0");

	}

	/**
	 * Receives the replies to both requests; msg.what picks the tab, and msg.obj carries the
	 * parsed JSON reply.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Command.RESPONSE_CODE24:
				/***
				 * xutil1
				 */
				gv_chanpin.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try {

					// Parses only while the requested page is within the known total; with
					// page_total1 = 2 and dpage1 = 3, the else branch shows the message.
					if (page_total1 == 0 || dpage1 <= page_total1) {
						JSONObject return_data = obj.getJSONObject("return_data");
						JSONObject page = return_data.getJSONObject("page");

						String record_total = page.getString("record_total");
						// The total is replaced with every reply, so a changed server count takes
						// effect on the next pull.
						page_total1 = Integer.parseInt(page.getString("page_total"));
						String per_num = page.getString("per_num");
						JSONArray list_ = return_data.getJSONArray("list");

						for (int i = 0; i < list_.length(); i++) {
							JSONObject object = list_.getJSONObject(i);
							String id = object.getString("id");
							String name = object.getString("name");
							String price = object.getString("price");
							String price_all = object.getString("price_all");
							String img = object.getString("img");
							String new_ = object.getString("new");

							BinForGG_ChanPin bin = new BinForGG_ChanPin();

							bin.setId(id);
							bin.setImg(img);
							bin.setName(name);
							// The bean's price comes from price_all.
							bin.setPrice(price_all);
							bin.setNew_(new_);

							// Appends to the shared list; only pull-down clears it, so pages build
							// up in order.
							list_cp.add(bin);

						}
						// Page 1, or the first reply when a pull-up came before it, builds the
						// adapter around list_cp, and later pages only notify it.
						if (dpage1 == 1 || adapter2 == null) {
							adapter2 = new FindGgChanPinAdapter(list_cp);
							adapter2.setHorizontalHalf(screenWidth);
							gv_chanpin.setAdapter(adapter2);
						} else {
							adapter2.notifyDataSetChanged();
						}
					} else {
						Futil.showMessage("暂无更多数据");

					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

				break;
			/***
			 * xutil2
			 */
			case Command.RESPONSE_CODE27:
				// Same early stop of the pull animation as for the grid.
				lv_mingdian.onRefreshComplete();
				JSONObject obj1 = (JSONObject) msg.obj;

				try {

					if (page_total2 == 0 || dpage2 <= page_total2) {

						// A state other than "1" counts as failure, and the return_data string is
						// shown to the user as the message.
						if (obj1.getString("state").equals("1")) {
							JSONObject return_data1 = obj1.getJSONObject("return_data");
							JSONObject page2 = return_data1.getJSONObject("page");
							String record_total = page2.getString("record_total");
							page_total2 = Integer.parseInt(page2.getString("page_total"));
							String per_num = page2.getString("per_num");
							JSONArray list2 = return_data1.getJSONArray("list");
							for (int i = 0; i < list2.length(); i++) {
								JSONObject object = list2.getJSONObject(i);
								BinForGgMingDian bin = new BinForGgMingDian();
								// id2 is overwritten for each shop, so after the loop it holds the
								// last shop's id.
								id2 = object.getString("id");
								bin.setId(id2);
								String name = object.getString("name");
								bin.setTitle(name);
								String grade = object.getString("shop_rate");
								bin.setGrade(grade);
								String price = object.getString("send_start");
								bin.setPrice(price);
								String distance = object.getString("distance");
								bin.setDistance(distance);
								String img = object.getString("logo");
								bin.setImg(img);
								list_md.add(bin);

							}
							// Same rule as the grid: page 1 (or the first reply) creates the adapter
							// over list_md, and later pages append to the shared list and notify.
							if (dpage2 == 1 || adapter == null) {
								adapter = new FindGgMingDianAdapter(list_md);
								lv_mingdian.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}

						} else {
							Futil.showMessage(obj1.getString("return_data"));
						}

					} else {
						Futil.showMessage("暂无更多数据");
						return;
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

				break;
			}

		}

	};

	/**
	 * Required by OnPageChangeListener; unused here.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 is the shop tab and 1 the product tab; the selected label and its underline
		// turn red, and the other label takes the title color with a white underline.
		switch (position) {
		case 0:
			tv_find_guangguang_mingdian.setTextColor(getResources().getColor(R.color.red));
			tv_find_guangguang_chanpin.setTextColor(getResources().getColor(R.color.title));
			tv_find_guangguan_xian1.setBackgroundResource(R.color.red);
			tv_find_guangguan_xian2.setBackgroundResource(R.color.white);
			break;
		case 1:
			tv_find_guangguang_mingdian.setTextColor(getResources().getColor(R.color.title));
			tv_find_guangguang_chanpin.setTextColor(getResources().getColor(R.color.red));
			tv_find_guangguan_xian2.setBackgroundResource(R.color.red);
			tv_find_guangguan_xian1.setBackgroundResource(R.color.white);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Header taps only move the pager; the ViewPager then calls onPageSelected, which updates
		// the tab colors.
		switch (v.getId()) {
		case R.id.iv_find_guangguang_back:
			finish();
			break;

		case R.id.rl_find_guangguang_mingdian:
			find_guangguang_viewPager.setCurrentItem(0);

			break;
		case R.id.rl_find_guangguang_chanpin:
			find_guangguang_viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}

	}

}
