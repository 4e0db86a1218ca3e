/*
 * Shows a paged, pull-to-refresh list of all of the user's orders, requested with order_status
 * "0". xutils asks for page dpage1, and handler1 parses the reply into CqMyOrderListItem objects,
 * each holding its CqMyOrderItem2 products, and appends them to datas1. Page 1 gets a new adapter,
 * and later pages only notify the existing one. Pulling down restarts from page 1 with a fresh
 * list, and pulling up asks for the next page. onResume reloads from page 1 on every resume except
 * the one right after the view is created, and a 401 message does the same reset.
 */
package com.sellenex.xianguoyuan.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.MyOrderAllAdapter;
import com.sellenex.xianguoyuan.bean.CqMyOrderItem2;
import com.sellenex.xianguoyuan.bean.CqMyOrderListItem;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAllFragment extends Fragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private View view1;
	private PullToRefreshListView listView1;
	private MyOrderAllAdapter adapter1;
	private List<CqMyOrderListItem> datas1;
	private Context context;
	/**
	 * page_no1 is the page number the server last reported. page_total1 stays 0 until the first
	 * reply. dpage1 is the 1-based page to request next.
	 */
	private int page_no1;
	private int page_total1 = 0;
	private int dpage1 = 1;
	private LinearLayout ll0_none;
	@SuppressLint("HandlerLeak")
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == Command.RESPONSE_CODE105) {
				// Stopped before parsing, so the refresh indicator ends even if the reply is
				// malformed.
				listView1.onRefreshComplete();
				JSONObject yObject = (JSONObject) msg.obj;
				JSONObject data;
				try {
					String state = yObject.getString("state");
					if (state.equals("1")) {
						ll0_none.setVisibility(View.GONE);
						// page_total1 == 0 means no total is known yet, so the first page is
						// always accepted. With page_total1 = 3, a pull-up to dpage1 = 4 fails the
						// check: nothing is appended and the last-page message is shown.
						if (page_total1 == 0 || dpage1 <= page_total1) {
							data = yObject.getJSONObject("return_data");
							JSONObject page = data.getJSONObject("page");
							JSONArray obj1 = data.getJSONArray("list");
							page_total1 = Integer.parseInt(page.getString("page_total"));
							page_no1 = Integer.parseInt(page.getString("page_no"));
							for (int i = 0; i < obj1.length(); i++) {
								CqMyOrderListItem model1 = new CqMyOrderListItem();
								String order_id = obj1.getJSONObject(i).getString("order_id");
								String order_no = obj1.getJSONObject(i).getString("order_no");
								String order_status = obj1.getJSONObject(i).getString("order_status");
								String product_total = obj1.getJSONObject(i).getString("product_total");

								String send_fee = obj1.getJSONObject(i).getString("send_fee");
								String order_total = obj1.getJSONObject(i).getString("order_total");

								String platform_ticket = obj1.getJSONObject(i).getString("platform_ticket");
								String shop_ticket = obj1.getJSONObject(i).getString("shop_ticket");
								String order_pay = obj1.getJSONObject(i).getString("order_pay");
								String order_time = obj1.getJSONObject(i).getString("order_time");
								model1.setOrder_id(order_id);
								model1.setOrder_no(order_no);
								model1.setOrder_pay(order_pay);
								model1.setOrder_status(order_status);
								model1.setOrder_time(order_time);
								model1.setOrder_total(order_total);
								model1.setPlatform_ticket(platform_ticket);
								model1.setProduct_total(product_total);
								model1.setSend_fee(send_fee);
								model1.setShop_ticket(shop_ticket);

								JSONArray obj2 = obj1.getJSONObject(i).getJSONArray("order_product");
								List<CqMyOrderItem2> items = new ArrayList<CqMyOrderItem2>();
								for (int j = 0; j < obj2.length(); j++) {
									CqMyOrderItem2 model2 = new CqMyOrderItem2();
									String product_id = obj2.getJSONObject(j).getString("product_id");
									String product_name = obj2.getJSONObject(j).getString("product_name");
									String product_standard = obj2.getJSONObject(j).getString("product_standard");
									String product_price = obj2.getJSONObject(j).getString("product_price");
									String product_num = obj2.getJSONObject(j).getString("product_num");
									String product_img = obj2.getJSONObject(j).getString("product_img");

									model2.setProduct_id(product_id);
									model2.setProduct_img(product_img);
									model2.setProduct_name(product_name);
									model2.setProduct_num(product_num);
									model2.setProduct_price(product_price);
									model2.setProduct_standard(product_standard);

									items.add(model2);
								}
								model1.setItems(items);
								datas1.add(model1);
							}
							// On page 1 a new adapter wraps the current datas1, which is a new
							// list after a pull-down or a 401. Later pages append to that same
							// list, so notifying the existing adapter is enough.
							if (dpage1 == 1) {
								adapter1 = new MyOrderAllAdapter(datas1, handler1);
								listView1.setAdapter(adapter1);
							} else {
								adapter1.notifyDataSetChanged();
							}
						} else {
							Futil.showMessage("当前已达最后一页");
						}
					} else {
						// A state other than "1" shows the empty view over an emptied list.
						ll0_none.setVisibility(View.VISIBLE);
						listView1.setAdapter(new MyOrderAllAdapter(datas1, handler1));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == 401) {
				// The adapter posts 401. It resets to page 1 with a fresh list, and the reply then
				// installs a new adapter.
				dpage1 = 1;
				datas1 = new ArrayList<CqMyOrderListItem>();
				xutils();
			}
		}
	};
	/**
	 * 1 means the view was just created and onCreateView has already requested page 1, so the next
	 * onResume skips its reload and sets this back to 0.
	 */
	private int first = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view1 == null) {
			view1 = inflater.inflate(R.layout.my_order_all_fragment, null);
			first = 1;
			initViews();
			xutils();
		}
		ViewGroup parent = (ViewGroup) view1.getParent();
		if (parent != null) {
			parent.removeView(view1);
		}
		return view1;

	}

	private void initViews() {
		context = getActivity();
		datas1 = new ArrayList<CqMyOrderListItem>();
		listView1 = (PullToRefreshListView) view1.findViewById(R.id.lv_all);
		listView1.setMode(PullToRefreshBase.Mode.BOTH);
		listView1.setOnRefreshListener(this);
		ll0_none = (LinearLayout) view1.findViewById(R.id.ll0_none);
	}

	private void xutils() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "my_order");
		map.put("order_status", "0");
		map.put("dpage", dpage1 + "");
		Futil.xutils("https://shop.example/api/order.php", map, handler1, Command.RESPONSE_CODE105, "0");
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (first == 0) {
			if (datas1 != null) {
				// On a later resume the list is cleared and reloaded from page 1.
				datas1.clear();
				if (adapter1 != null) {
					adapter1.notifyDataSetChanged();
				}
				dpage1 = 1;
				xutils();
			}
		} else if (first == 1) {
			first = 0;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		dpage1 = 1;
		// A new list is used instead of clearing, so the current adapter keeps its old rows on
		// screen until the page-1 reply builds a new adapter over this list.
		datas1 = new ArrayList<CqMyOrderListItem>();
		xutils();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter goes up before the request is sent. When it passes page_total1, handler1
		// appends nothing and dpage1 keeps the raised value until the next pull-down, resume or
		// 401.
		dpage1++;
		xutils();
	}
}
