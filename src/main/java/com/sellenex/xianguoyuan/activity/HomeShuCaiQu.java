/*
 * Shows a paged list of products in category "1", chosen by the location and community saved in
 * stored values. xutils builds each request from dpage and those values and sends it to
 * pro_cate.php. The handler appends each reply's rows and records page_total. Pull-down clears the
 * list and goes back to page 1, while pull-up moves dpage forward one page. Tapping a row opens
 * ShangPinXiangQing with that product's id.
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
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.HomeYuYouHuiAdapter;
import com.sellenex.xianguoyuan.bean.BinForYuYouHui;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.AppcationHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蔬菜区
 */
public class HomeShuCaiQu extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private ImageView iv_home_yuyouhui_back;
	private PullToRefreshListView lv_home_yuyouhui;
	private ArrayList<BinForYuYouHui> list = new ArrayList<BinForYuYouHui>();
	private HomeYuYouHuiAdapter adapter;
	/**
	 * 0 means no reply yet; the handler accepts any page until the first reply sets this.
	 */
	private int page_total = 0;
	/**
	 * Page numbers start at 1: pull-down resets the value to 1 and pull-up raises it before each
	 * request.
	 */
	private int dpage = 1;
	private String province,city,district,latitude,longitude;
	private String com_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_shu_cai_qu);
		initViews();
		setListeners();
	}

	private void setListeners() {
		iv_home_yuyouhui_back.setOnClickListener(this);
		lv_home_yuyouhui.setOnItemClickListener(this);
		lv_home_yuyouhui.setOnRefreshListener(this);
		lv_home_yuyouhui.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initViews() {
		iv_home_yuyouhui_back = (ImageView) this
				.findViewById(R.id.iv_home_yuyouhui_back);
		lv_home_yuyouhui = (PullToRefreshListView) this
				.findViewById(R.id.lv_home_yuyouhui);
		adapter = new HomeYuYouHuiAdapter(list);
		lv_home_yuyouhui.setAdapter(adapter);
		// 获取省、市、区、地址
		province = (String) Futil.getValue3(AppcationHome.getContext(), "province", 2);
		city = (String) Futil.getValue3(AppcationHome.getContext(), "city", 2);
		district = (String) Futil.getValue3(AppcationHome.getContext(), "district", 2);
		longitude = (String) Futil.getValue3(AppcationHome.getContext(), "longitude", 2);
		latitude = (String) Futil.getValue3(AppcationHome.getContext(), "latitude", 2);
		com_id = (String) Futil.getValue3(AppcationHome.getContext(), "community_id",2);
		// Without a saved province the user is only asked to locate first, and the request is
		// still sent.
		if (province == null || province.equals("")) {
			Futil.showMessage("请先定位");
		}
		xutils();
	}

	@Override
	public void onClick(View v) {
	finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent intent = new Intent(this, ShangPinXiangQing.class);
		// The position is shifted down by one because the pull-to-refresh list puts one header row
		// ahead of the data.
		intent.putExtra("id", list.get(position - 1).getId());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (list != null) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		// page_total is not reset here, so the first reply after a pull-down is still checked
		// against the old total.
		dpage = 1;
		xutils();
	}

	private void xutils() {// 数据加载
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cate", "1");// 接口参数，传1
		params.put("page", dpage + "");// 页码
		// Appending "" turns a null value into the text "null" rather than leaving the parameter
		// out.
		params.put("Province", province + "");// 省
		params.put("City", city + "");// 市
		params.put("county", district + "");// 县区
		params.put("lat", latitude + "");// 纬度
		params.put("lon", longitude + "");// 经度
		params.put("com_id", com_id + "");// 地址id
		Futil.xutils("http://api.service.example/api/pro_cate.php", params, handler, Command.RESPONSE_CODE44, "0");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request, with no check against page_total; the handler
		// makes that check.
		dpage++;
		xutils();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE44) {
				lv_home_yuyouhui.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// A reply is used only when dpage is within page_total: with page_total 3, a
					// fourth pull-up sets dpage to 4 and its reply shows "暂无更多数据" and adds
					// nothing.
					if (page_total == 0 || dpage <= page_total) {
						JSONObject return_data = obj
								.getJSONObject("return_data");
						JSONObject page = return_data.getJSONObject("page");
						// The total is taken again from every accepted reply, so a later reply can
						// change how far pull-up may go.
						page_total = Integer.parseInt(page
								.getString("page_total"));
						JSONArray list_ = return_data.getJSONArray("list");
						for (int i = 0; i < list_.length(); i++) {
							JSONObject object = list_.getJSONObject(i);
							String id = object.getString("id");
							String img = object.getString("img");
							String name = object.getString("name");
							String price_all = object.getString("price_all");
							String orgin_price_all = object
									.getString("orgin_price_all");
							String discount = object.getString("discount");
							String range = object.getString("range");
							BinForYuYouHui bin = new BinForYuYouHui();
							bin.setImg(img);
							bin.setName(name);
							bin.setOrgin_price_all(orgin_price_all);
							bin.setPrice_all(price_all);
							bin.setDiscount(discount);
							bin.setId(id);
							bin.setRange(range);
							list.add(bin);
						}
						adapter.notifyDataSetChanged();
					} else {
						Futil.showMessage("暂无更多数据");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
