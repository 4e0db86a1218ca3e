/*
 * Shows a pull-to-refresh list of shops, fetched one page at a time from a merchant endpoint
 * through Futil.xutils, which reports back to the handler under a response code. Three tabs open
 * full-screen dropdowns: shop category (loaded from the server), district of the stored city (read
 * from an asset XML) and sort order. Each choice clears the shared shop list, sets dpage to 1 and
 * records its tab in map1 and its row in map2. Pull-down and pull-up read those two maps to repeat
 * the same filter for page 1 or the next page. The handler appends parsed shops to the list and
 * either rebuilds or notifies the adapter.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.HomeXingBiaoDianAdapter;
import com.sellenex.xianguoyuan.adapter.ShangJiaTableAdapter1;
import com.sellenex.xianguoyuan.adapter.ShangJiaTableAdapter2;
import com.sellenex.xianguoyuan.adapter.ShangJiaTableAdapter3;
import com.sellenex.xianguoyuan.bean.BinForXingBiaoDian;
import com.sellenex.xianguoyuan.bean.BinTable;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.AppcationHome;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * 星标店
 * 
 */

public class HomeXingBiaoDian extends Activity implements OnClickListener,
		OnItemClickListener, OnRefreshListener2<ListView> {
	private ImageView iv_home_xingbiaodian_back, iv_home_xingbiaodian_1,
			iv_home_xingbiaodian_2, iv_home_xingbiaodian_3;
	private RelativeLayout rl_home_xingbiaodian_1, rl_home_xingbiaodian_2,
			rl_home_xingbiaodian_3;
	private TextView tv_home_xingbiaodian_1, tv_home_xingbiaodian_xian1,
			tv_home_xingbiaodian_2, tv_home_xingbiaodian_xian2,
			tv_home_xingbiaodian_3, tv_home_xingbiaodian_xian3;
	private PullToRefreshListView lv_home_xingbiaodian;
	private PopupWindow popwindow;
	private View popView_quanbu, popView_quancheng, popView_zhineng;
	private LinearLayout title_linearlayout,ll_none;
	/**
	 * Shared backing list for the shop adapter; the handler appends each page to it and every
	 * filter change or pull-down clears it.
	 */
	private ArrayList<BinForXingBiaoDian> list = new ArrayList<BinForXingBiaoDian>();
	/**
	 * Read once in initViews from stored values and sent unchanged with every shop request.
	 */
	private String province, city, district,com_id;
	private String longitude, latitude;
	private ListView lv_quanbu;
	/**
	 * page_total comes from the last response and stays 0 until one arrives, which disables the
	 * end-of-pages check; dpage is the page number requestDatas sends, set to 1 by filters and
	 * pull-down and raised by pull-up.
	 */
	private int page_total = 0, dpage = 1;
	/**
	 * map1 only ever holds the key "tab" ("1", "2" or "3"); map2 only holds "position", which is
	 * either the text of a dropdown's top row or the chosen row index as a string.
	 */
	private HashMap<String, String> map1 = new HashMap<String, String>();
	private HashMap<String, String> map2 = new HashMap<String, String>();
	/**
	 * Categories from the server, in the same order as the rows of lv_quanbu, so a row index picks
	 * its id.
	 */
	private ArrayList<BinTable> list1 = new ArrayList<BinTable>();
	/**
	 * Sort labels; row index plus one is sent as the order value.
	 */
	private ArrayList<String> list3 = new ArrayList<String>();
	private ArrayList<String> list_all = new ArrayList<String>();
	/**
	 * Parallel to districtList: the districts at index i belong to the city at index i.
	 */
	private ArrayList<String> cityList;
	// 地区集合
	private ArrayList<ArrayList<String>> districtList;
	/**
	 * Districts of the stored city; assigned only when that city is found in the asset data.
	 */
	private List<String> list_d;

	private int page;
	private HomeXingBiaoDianAdapter adapter;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		// Both branches read msg.obj as the parsed JSON reply; any JSONException is printed and
		// the message is otherwise dropped.
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE27) {
				// Runs first so the pull indicator stops even when the reply is discarded below.
				lv_home_xingbiaodian.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// Uses page_total from the previous reply: with 3 pages, a pull-up that raises
					// dpage to 4 shows the no-more message and its reply is never parsed; dpage is
					// not lowered, so later pulls go 5, 6 and are dropped too.
					if (page_total != 0) {

						if (dpage > page_total) {
							Futil.showMessage("暂无更多数据");
							return;
						}
					}

					// A state of "0" shows the empty view; parsing continues either way.
					if (obj.getString("state").equals("0")) {
						ll_none.setVisibility(View.VISIBLE);
					} else {
						ll_none.setVisibility(View.GONE);
					}

					JSONObject return_data = obj.getJSONObject("return_data");
					Log.v("TAG", "店铺列表:" + return_data);
					JSONObject page = return_data.getJSONObject("page");
					// page_total arrives as a string and is parsed here; a non-numeric value
					// throws NumberFormatException, which the JSONException catch does not cover.
					page_total = Integer.parseInt(page.getString("page_total"));
					JSONArray listArray = return_data.getJSONArray("list");
					// Maps name to title, shop_rate to grade, send_start to price and logo to img;
					// a missing key throws, leaving earlier items of this page in the list with no
					// adapter update.
					for (int i = 0; i < listArray.length(); i++) {

						JSONObject item = listArray.getJSONObject(i);

						BinForXingBiaoDian bin = new BinForXingBiaoDian();

						bin.setId(item.getString("id"));
						bin.setTitle(item.getString("name"));
						bin.setGrade(item.getString("shop_rate"));
						bin.setPrice(item.getString("send_start"));
						bin.setDistance(item.getString("distance"));
						bin.setImg(item.getString("logo"));
						list.add(bin);
					}
					// On page 1, or when no page has built one yet, a new adapter is built over
					// the shared list. Later pages only append to that same list and notify the
					// existing adapter, so the list must not be replaced with another instance,
					// only cleared.
					if (dpage == 1 || adapter == null) {
						adapter = new HomeXingBiaoDianAdapter(list);
						lv_home_xingbiaodian.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			} else if (msg.what == Command.RESPONSE_CODE29) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					JSONArray return_data = obj.getJSONArray("return_data");
					Log.v("TAG", "店铺列表222:" + return_data);
					for (int i = 0; i < return_data.length(); i++) {
						JSONObject object = return_data.getJSONObject(i);
						String id_all = object.getString("id");
						String name_all = object.getString("name");
						BinTable bin = new BinTable();
						bin.setName(name_all);
						bin.setId(id_all);
						list1.add(bin);

					}
					// This branch needs lv_quanbu, which dealwithpopWindow assigns.
					ShangJiaTableAdapter1 adapter = new ShangJiaTableAdapter1(
							list1);
					lv_quanbu.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	private List<String> proList;
	private List<List<String>> prin_cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before dealwithpopWindow, because the district dropdown reads the
		// city that initViews loads.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_xing_biao_dian);
		initViews();
		setListeners();
		dealwithpopWindow();
	}

	/**
	 * 复杂操作
	 */
	private void dealwithpopWindow() {
		// 第一个pop的处理
		popView_quanbu = LayoutInflater.from(this).inflate(
				R.layout.popwindow_for_quanbu, null);
		// The popup is rebuilt in showDropView, so this reads the popwindow field at touch time
		// and dismisses whichever popup is current; returning false leaves the event unconsumed.
		popView_quanbu.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popwindow.isShowing()) {
					popwindow.dismiss();
				}
				return false;
			}
		});

		// Left empty here; filled by the category reply in the handler.
		lv_quanbu = (ListView) popView_quanbu.findViewById(R.id.lv_quanbu);
		// 全部

		TextView tv_qb = (TextView) popView_quanbu.findViewById(R.id.tv_qb);
		// The top row clears the category filter: list cleared and adapter notified, then page 1
		// requested with no category, and map2 holds the label "全部" so refreshes take the
		// no-filter branch.
		tv_qb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list != null) {
					list.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				dpage = 1;
				requestDatas("", "", "1", "");
				tv_home_xingbiaodian_1.setText("全部");
				map2.put("position", "全部");
				map1.put("tab", "1");
				popwindow.dismiss();
			}
		});

		// Clearing the list and unbinding the adapter leaves page 1 to build a new adapter in the
		// handler.
		lv_quanbu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (list != null) {
					list.clear();
				}

				lv_home_xingbiaodian.setAdapter(null);
				dpage = 1;
				// Sends the chosen category id; map2 stores the row index so refreshes can look
				// the id up again in list1.
				requestDatas("", list1.get(position).getId(), "1", "");
				// map2 keeps the "position" of the last choice and map1 the tab it was made in, so a
				// refresh repeats that choice.
				map2.put("position", position + "");
				map1.put("tab", "1");
				tv_home_xingbiaodian_1.setText(list1.get(position).getName());
				popwindow.dismiss();
			}
		});

		// 第二个pop的处理
		popView_quancheng = LayoutInflater.from(this).inflate(
				R.layout.popwindow_for_quancheng, null);
		popView_quancheng.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popwindow.isShowing()) {
					popwindow.dismiss();
				}
				return false;
			}
		});
		ListView lv_quancheng = (ListView) popView_quancheng
				.findViewById(R.id.lv_quancheng);
		// 全城

		TextView tv_qc = (TextView) popView_quancheng.findViewById(R.id.tv_qc);
		// Clears the district filter; the stored label "全城" tells refreshes to send no district.
		tv_qc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list != null) {
					list.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				dpage = 1;
				requestDatas("", "", "", "");
				tv_home_xingbiaodian_2.setText("全城");
				map2.put("position", "全城");
				map1.put("tab", "2");
				popwindow.dismiss();
			}
		});

		// 区域
		if (city == null || city.equals("")) {
			// With no stored city the district dropdown gets neither adapter nor item listener, so
			// only its top row responds.
			Futil.showMessage("请先定位");

		} else {

			// 得到AssetManager
			try {
				// Parses the bundled province_data.xml into city and district lists with
				// CityDistrictHandler.
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				InputStream input = getAssets().open("province_data.xml");
				CityDistrictHandler xmlHandler = new CityDistrictHandler();

				try {
					parser.parse(input, xmlHandler);
				} finally {
					// The finally closes the asset stream even when parsing throws; parser and IO
					// errors are printed and the district list stays empty.
					input.close();
				}

				cityList = xmlHandler.getCityList();
				districtList = xmlHandler.getDistrictList();

				// Compares by exact string; with repeated city names the last match sets list_d
				// and the adapter.
				for (int i = 0; i < cityList.size(); i++) {

					if (city.equals(cityList.get(i))) {
						list_d = districtList.get(i);

						ShangJiaTableAdapter2 adapter2 = new ShangJiaTableAdapter2(
								list_d);
						lv_quancheng.setAdapter(adapter2);

						lv_quancheng
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										if (list != null) {
											list.clear();
										}

										lv_home_xingbiaodian.setAdapter(null);
										dpage = 1;
										// Sends the district name itself as the county value, and
										// stores the row index so a refresh can read it back from
										// list_d.
										requestDatas(list_d.get(position), "",
												"1", "");
										map2.put("position", position + "");
										map1.put("tab", "2");
										tv_home_xingbiaodian_2.setText(list_d
												.get(position));
										popwindow.dismiss();
									}
								});
					}
				}

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// 第三个pop的处理

		popView_zhineng = LayoutInflater.from(this).inflate(
				R.layout.popwindow_for_zhineng, null);
		popView_zhineng.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popwindow.isShowing()) {
					popwindow.dismiss();
				}
				return false;
			}
		});
		ListView lv_zhineng = (ListView) popView_zhineng
				.findViewById(R.id.lv_zhineng);
		// 智能排序

		TextView tv_zn = (TextView) popView_zhineng.findViewById(R.id.tv_zn);
		// Clears the sort order; the label "智能排序" makes refreshes send an empty order.
		tv_zn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list != null) {
					list.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				dpage = 1;
				requestDatas("", "", "", "");
				tv_home_xingbiaodian_3.setText("智能排序");
				map2.put("position", "智能排序");
				map1.put("tab", "3");
				popwindow.dismiss();
			}
		});
		// 排序方式列表的处理
		list3.add("星级");
		list3.add("店铺积分");
		list3.add("离我最近");

		// Rows 0 to 2 become order values "1" to "3".
		ShangJiaTableAdapter3 adapter3 = new ShangJiaTableAdapter3(list3);
		lv_zhineng.setAdapter(adapter3);

		lv_zhineng.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (list != null) {
					list.clear();
				}

				lv_home_xingbiaodian.setAdapter(null);
				dpage = 1;
				// For example, picking 离我最近 at row 2 sends order "3".
				requestDatas("", "", "1", position + 1 + "");
				map2.put("position", position + "");
				map1.put("tab", "3");
				tv_home_xingbiaodian_3.setText(list3.get(position));
				popwindow.dismiss();
			}
		});

	}

	/**
	 * request商户列表
	 */

	private void requestDatas(String district, String shop_cat, String page,
			String order) {
		// Builds the shop request; the page number comes from the dpage field, so callers set
		// dpage before calling.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "all");
		map.put("province", province);
		map.put("city", city);
		map.put("county", district);
		map.put("lat", latitude);
		map.put("lon", longitude);
		map.put("shop_cat", shop_cat);
		map.put("dpage", dpage + "");
		map.put("order", order);
		// String concatenation turns a null com_id into the text "null".
		map.put("com_id", com_id+"");
		String url = "http://shop-service.example/api/merchant.php";
		// The reply returns through the handler under RESPONSE_CODE27, where it is appended to the
		// shop list.
		Futil.xutils(url, map, handler, Command.RESPONSE_CODE27, "0");
	}

	private void setListeners() {

		// The three tab containers and the back button share onClick, which tells them apart by
		// view id.
		rl_home_xingbiaodian_1.setOnClickListener(this);
		rl_home_xingbiaodian_2.setOnClickListener(this);
		rl_home_xingbiaodian_3.setOnClickListener(this);
		iv_home_xingbiaodian_back.setOnClickListener(this);
		lv_home_xingbiaodian.setOnItemClickListener(this);
		lv_home_xingbiaodian.setOnRefreshListener(this);

	}

	private void initViews() {
		// Starts on tab 1 with map2 empty, so a refresh before any choice requests the unfiltered
		// list.
		map1.put("tab", "1");
		title_linearlayout = (LinearLayout) findViewById(R.id.title_linearlayout);
		iv_home_xingbiaodian_back = (ImageView) findViewById(R.id.iv_home_xingbiaodian_back);
		iv_home_xingbiaodian_1 = (ImageView) findViewById(R.id.iv_home_xingbiaodian_1);
		iv_home_xingbiaodian_2 = (ImageView) findViewById(R.id.iv_home_xingbiaodian_2);
		iv_home_xingbiaodian_3 = (ImageView) findViewById(R.id.iv_home_xingbiaodian_3);
		rl_home_xingbiaodian_1 = (RelativeLayout) findViewById(R.id.rl_home_xingbiaodian_1);
		rl_home_xingbiaodian_2 = (RelativeLayout) findViewById(R.id.rl_home_xingbiaodian_2);
		rl_home_xingbiaodian_3 = (RelativeLayout) findViewById(R.id.rl_home_xingbiaodian_3);
		tv_home_xingbiaodian_1 = (TextView) findViewById(R.id.tv_home_xingbiaodian_1);
		tv_home_xingbiaodian_2 = (TextView) findViewById(R.id.tv_home_xingbiaodian_2);
		tv_home_xingbiaodian_3 = (TextView) findViewById(R.id.tv_home_xingbiaodian_3);
		lv_home_xingbiaodian = (PullToRefreshListView) findViewById(R.id.lv_home_xingbiaodian);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		lv_home_xingbiaodian.setMode(Mode.BOTH);
		tv_home_xingbiaodian_xian1 = (TextView) findViewById(R.id.tv_home_xingbiaodian_xian1);
		tv_home_xingbiaodian_xian2 = (TextView) findViewById(R.id.tv_home_xingbiaodian_xian2);
		tv_home_xingbiaodian_xian3 = (TextView) findViewById(R.id.tv_home_xingbiaodian_xian3);
		ll_none = (LinearLayout) findViewById(R.id.ll_none);

		// A location value never stored reads as "" and is sent as "".
		province = (String) Futil.getValue3(AppcationHome.getContext(),
				"province", 2);// 可能返回为null
		// These values are not checked after the cast; whatever is returned is stored and sent as
		// is.
		city = (String) Futil.getValue3(AppcationHome.getContext(), "city", 2);

		district = (String) Futil.getValue3(AppcationHome.getContext(),
				"district", 2);
		longitude = (String) Futil.getValue3(AppcationHome.getContext(),
				"longitude", 2);
		latitude = (String) Futil.getValue3(AppcationHome.getContext(),
				"latitude", 2);
		com_id = (String) Futil.getValue3(AppcationHome.getContext(),
				"community_id", 2);

		// 商家分类
		HashMap<String, String> map = new HashMap<String, String>();
		// Requests the shop categories; the reply fills list1 and the category dropdown.
		map.put("type", "shop_cat");
		String url = "http://shop-service.example/api/merchant.php";
		Futil.xutils(url, map, handler, Command.RESPONSE_CODE29, "0");

		lv_home_xingbiaodian.setOnItemClickListener(this);
		// First load of page 1 with no filter; dpage is already 1 from its initializer.
		requestDatas("", "", "1", "");
	}

	@Override
	public void onClick(View v) {
		// Each tab marks itself red with the pressed icon and red underline, resets the other two,
		// then toggles its dropdown.
		switch (v.getId()) {
		case R.id.iv_home_xingbiaodian_back:
			finish();
			break;
		case R.id.rl_home_xingbiaodian_1:// 会自动关闭
			// 全部
			tv_home_xingbiaodian_1.setTextColor(getResources().getColor(
					R.color.red));
			tv_home_xingbiaodian_2.setTextColor(getResources().getColor(
					R.color.title));
			tv_home_xingbiaodian_3.setTextColor(getResources().getColor(
					R.color.title));

			iv_home_xingbiaodian_1.setImageResource(R.drawable.icotu26_pressed);
			iv_home_xingbiaodian_2.setImageResource(R.drawable.icotu26);
			iv_home_xingbiaodian_3.setImageResource(R.drawable.icotu26);

			tv_home_xingbiaodian_xian1.setBackgroundResource(R.color.red);
			tv_home_xingbiaodian_xian2.setBackgroundResource(R.color.white);
			tv_home_xingbiaodian_xian3.setBackgroundResource(R.color.white);
			// showDropView takes the width and height arguments as x and y offsets, so 0, 0 opens
			// the dropdown right under the tab.
			showDropView(v, popView_quanbu, 0, 0);
			break;
		case R.id.rl_home_xingbiaodian_2:
			tv_home_xingbiaodian_1.setTextColor(getResources().getColor(
					R.color.title));
			tv_home_xingbiaodian_2.setTextColor(getResources().getColor(
					R.color.red));
			tv_home_xingbiaodian_3.setTextColor(getResources().getColor(
					R.color.title));

			iv_home_xingbiaodian_1.setImageResource(R.drawable.icotu26);
			iv_home_xingbiaodian_2.setImageResource(R.drawable.icotu26_pressed);
			iv_home_xingbiaodian_3.setImageResource(R.drawable.icotu26);
			tv_home_xingbiaodian_xian1.setBackgroundResource(R.color.white);
			tv_home_xingbiaodian_xian2.setBackgroundResource(R.color.red);
			tv_home_xingbiaodian_xian3.setBackgroundResource(R.color.white);
			showDropView(v, popView_quancheng, 0, 0);

			break;
		case R.id.rl_home_xingbiaodian_3:
			tv_home_xingbiaodian_1.setTextColor(getResources().getColor(
					R.color.title));
			tv_home_xingbiaodian_2.setTextColor(getResources().getColor(
					R.color.title));
			tv_home_xingbiaodian_3.setTextColor(getResources().getColor(
					R.color.red));
			iv_home_xingbiaodian_1.setImageResource(R.drawable.icotu26);
			iv_home_xingbiaodian_2.setImageResource(R.drawable.icotu26);
			iv_home_xingbiaodian_3.setImageResource(R.drawable.icotu26_pressed);
			tv_home_xingbiaodian_xian1.setBackgroundResource(R.color.white);
			tv_home_xingbiaodian_xian2.setBackgroundResource(R.color.white);
			tv_home_xingbiaodian_xian3.setBackgroundResource(R.color.red);
			showDropView(v, popView_zhineng, 0, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * 点击进入商家展示
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the shop page with the shop id and an option value of "1".
		Intent intent = new Intent(HomeXingBiaoDian.this, HomeDianJia.class);
		// The position counts the header row the pull-to-refresh list adds above the data, so 1 is
		// subtracted to index list.
		String itemId = list.get(position - 1).getId();
		intent.putExtra("id", itemId);
		intent.putExtra("option", "1");
		System.out.print("商家列表的ID是" + itemId);
		startActivity(intent);
	}

	public void showDropView(View anchor, View child, int width, int height) {
		// 如果已经弹出了popwindow，则关闭当前的popwindow，不弹出下一个popwindow
		if (popwindow != null && popwindow.isShowing()) {
			// A second tap while a dropdown is open only closes it; the next tap opens the new
			// one.
			popwindow.dismiss();
		} else {
			// Each open builds a new PopupWindow around the given view, filling the screen and
			// focusable.
			popwindow = new PopupWindow(child, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			popwindow.setBackgroundDrawable(new ColorDrawable());
			popwindow.showAsDropDown(anchor, width, height);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears the shown rows at once and restarts at page 1 before the reply arrives.
		if (list != null) {
			list.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
		dpage = 1;
		// Missing values default to tab "1" and position "0".
		String tab = map1.get("tab");
		String position = map2.get("position");
		if (tab == null || tab.equals("")) {
			tab = "1";
		}
		if (position == null || position.equals("")) {
			position = "0";
		}
		// Chooses the request from tab and position: for tab 2 with position "3", the fourth
		// district in list_d is sent; for tab 1 with position "全部" or no choice yet, nothing is
		// filtered.
		if (tab.equals("1") && map2.size() == 0) {
			// 第一列全部
			requestDatas("", "", "1", "");
		} else if (tab.equals("1") && map2.size() != 0
				&& position.equals("全部")) {
			// 第一列全部时的选择全部
			requestDatas("", "", "1", "");
		} else if (tab.equals("1") && map2.size() != 0
				&& !(position.equals("全部"))) {

			// 根据选择的id显示店铺列表
			requestDatas("", list1.get(Integer.parseInt(position)).getId(), "1",
					"");

		} else if (tab.equals("2") && position.equals("全城")) {

			// 第二列选择全城
			requestDatas("", "", "1", "");
		} else if (tab.equals("2") && !(position.equals("全城"))) {

			// 根据选择的区域显示对应的商家列表
			requestDatas(list_d.get(Integer.parseInt(position)), "", "1", "");

		} else if (tab.equals("3") && position.equals("智能排序")) {
			// 智能排序
			requestDatas("", "", "1", "");
		} else if (tab.equals("3") && !(position.equals("智能排序"))) {

			// A stored sort row of 1 sends order "2", matching the value the dropdown sent.
			requestDatas("", "", "1", (Integer.parseInt(position) + 1) + "");

		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raised before the request so it asks for the next page; the handler drops the reply if
		// dpage is past page_total.
		dpage++;
		String tab = map1.get("tab");
		String position = map2.get("position");
		if (tab == null || tab.equals("")) {
			tab = "1";
		}
		if (position == null || position.equals("")) {
			position = "0";
		}

		// Same filter choice as pull-down, but with the current dpage; rows are appended to the
		// list because it is not cleared here.
		if (tab.equals("1") && map2.size() == 0) {
			// 第一列全部
			requestDatas("", "", dpage + "", "");
		} else if (tab.equals("1") && map2.size() != 0
				&& position.equals("全部")) {
			// 第一列全部时的选择全部
			requestDatas("", "", dpage + "", "");
		} else if (tab.equals("1") && map2.size() != 0
				&& !(position.equals("全部"))) {

			// 根据选择的id显示店铺列表
			requestDatas("", list1.get(Integer.parseInt(position)).getId(),
					dpage + "", "");

		} else if (tab.equals("2") && position.equals("全城")) {

			// 第二列选择全城
			requestDatas("", "", dpage + "", "");
		} else if (tab.equals("2") && !(position.equals("全城"))) {

			// 根据选择的区域显示对应的商家列表
			requestDatas(list_d.get(Integer.parseInt(position)), "", dpage
					+ "", "");

		} else if (tab.equals("3") && position.equals("智能排序")) {
			// 智能排序
			requestDatas("", "", dpage + "", "");
		} else if (tab.equals("3") && !(position.equals("智能排序"))) {

			// Sort row index plus one, as in the sort dropdown, sent along with the next page
			// number.
			requestDatas("", "", dpage + "", (Integer
					.parseInt(position) + 1) + "");

		}

	}

}
