/*
 * Shows one order-status tab of the user's orders as a paged list with pull-to-refresh.
 * onCreateView inflates and caches the view once, and xutils sends a request that passes handler2
 * along with a response code. handler2 parses the JSONObject it receives into datas2, binding a
 * new adapter for page 1 and notifying it for later pages. Pull-down and the 401 message restart
 * from page 1 with a new list, and pull-up requests the next page. onResume reloads page 1, except
 * on the resume right after the first inflate, which the first flag skips.
 */
package com.sellenex.xianguoyuan.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

/**
 * 我的订单--待付款
 *
 */
public class MyOrderDaiFuKuanFragment extends Fragment implements OnClickListener, OnRefreshListener2<ListView>{
	
	/**
	 * Root view kept across onCreateView calls, so the list and its loaded orders survive when the
	 * fragment's view is rebuilt.
	 */
	private View view2;
	private PullToRefreshListView listView2;
	private MyOrderAllAdapter adapter2;
	/**
	 * Page count from the last successful reply; 0 means no reply has been parsed yet, which lets
	 * the first response pass the page check.
	 */
	private int page_total2 = 0;
	private int page_no2;
	/**
	 * Goes to 1 when the view is first inflated, so the onResume that follows does not repeat the
	 * fetch onCreateView just started; onResume sets it back to 0.
	 */
	private int first = 0;
	/**
	 * Page number sent as dpage, starting at 1; pull-up increments it and each reset returns it to
	 * 1.
	 */
	private int dpage2 = 1; 
	/**
	 * Orders parsed so far, appended page by page in handler2.
	 */
	private List<CqMyOrderListItem> datas2;
	private LinearLayout ll2_none;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates, wires the views and requests page 1; later calls return
		// the cached view.
		if(view2 == null){
			view2 = inflater.inflate(R.layout.my_order_all_fragment2, null);
			first = first + 1;
			initViews();
			xutils();
		}
		// A View can have only one parent, so the cached view is detached from its old container;
		// adding it again while attached would throw.
		ViewGroup parent = (ViewGroup)view2.getParent();
        if(parent != null){
        	parent.removeView(view2);
        }
	return view2;
	}
	
	/**
	 * 生命周期OnResume
	 */
	@Override
	public void onResume() {
		super.onResume();
		// A resume that does not directly follow inflation clears the list, tells the adapter, and
		// fetches page 1 again.
		if(first==0){
			if(datas2 != null){
				datas2.clear();
				if(adapter2 != null){
					adapter2.notifyDataSetChanged();
				}
				dpage2= 1;
				xutils();
			}
		}else if(first==1){
			// Consumes the flag on the first resume so that every later resume reloads.
			first = 0;
		}
	}
	
	/**
	 * 控件初始化
	 */
	private void initViews() {
		// The list must exist before xutils is first called, because handler2 appends to it.
		datas2 = new ArrayList<CqMyOrderListItem>();
		listView2 = (PullToRefreshListView) view2.findViewById(R.id.lv_all2);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh through the listener set next.
		listView2.setMode(Mode.BOTH);
		listView2.setOnRefreshListener(this);
		ll2_none = (LinearLayout) view2.findViewById(R.id.ll2_none);
	}
	
	/**
	 * xUtils,网络请求
	 */
	private void xutils() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "my_order");
		map.put("order_status","1");//订单状态：待付款
		map.put("dpage", dpage2+"");
		// handler2 and RESPONSE_CODE106 are passed together; handleMessage acts only on messages
		// whose what equals that code.
		Futil.xutils("https://shop.example/api/order.php", map, handler2, Command.RESPONSE_CODE106, "0");
	}
	
	/**
	 * handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == Command.RESPONSE_CODE106){//待付款
				// Completed before parsing, so the pull indicator stops even if the state is not
				// "1" or parsing throws.
				listView2.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// Any state other than "1" shows the empty view over an emptied list.
					if(obj.getString("state").equals("1")){
						ll2_none.setVisibility(View.GONE);
						// page_total2 still holds the previous reply's count. With 3 pages, a
						// pull-up to dpage2 = 4 fails 4 <= 3 and the reply is not parsed.
						if(page_total2 == 0 || dpage2 <= page_total2){
							JSONObject object = obj.getJSONObject("return_data");
							JSONObject obj1 = object.getJSONObject("page");
							// parseInt throws NumberFormatException on a non-numeric value, which
							// the JSONException catch does not cover.
							page_total2 = Integer.parseInt(obj1.getString("page_total"));
							page_no2 = Integer.parseInt(obj1.getString("page_no"));
							JSONArray array = object.getJSONArray("list");
							// Each order becomes one item. getString throws JSONException on a
							// missing key, which ends parsing of the rest of the page.
							for (int i = 0; i < array.length(); i++) {
								CqMyOrderListItem item = new CqMyOrderListItem();
								String order_id = array.getJSONObject(i).getString("order_id");
								String order_no = array.getJSONObject(i).getString("order_no");
								String order_status = array.getJSONObject(i).getString("order_status");
								String product_total = array.getJSONObject(i).getString("product_total");
								String send_fee = array.getJSONObject(i).getString("send_fee");
								String order_total = array.getJSONObject(i).getString("order_total");
								String platform_ticket = array.getJSONObject(i).getString("platform_ticket");
								String shop_ticket = array.getJSONObject(i).getString("shop_ticket");
								String order_pay = array.getJSONObject(i).getString("order_pay");
								String order_time = array.getJSONObject(i).getString("order_time");
								item.setOrder_id(order_id);
								item.setOrder_no(order_no);
								item.setOrder_pay(order_pay);
								item.setOrder_status(order_status);
								item.setOrder_time(order_time);
								item.setOrder_total(order_total);
								item.setPlatform_ticket(platform_ticket);
								item.setProduct_total(product_total);
								item.setSend_fee(send_fee);
								item.setShop_ticket(shop_ticket);
								
								// Nested products become the item's sub-list; an empty array gives
								// an empty list.
								JSONArray array2 = array.getJSONObject(i).getJSONArray("order_product");
								List<CqMyOrderItem2> items = new ArrayList<CqMyOrderItem2>();
								for (int j = 0; j < array2.length(); j++) {
									CqMyOrderItem2 item2 = new CqMyOrderItem2();
									String product_id = array2.getJSONObject(j).getString("product_id");
									String product_name = array2.getJSONObject(j).getString("product_name");
									String product_standard = array2.getJSONObject(j).getString("product_standard");
									String product_price = array2.getJSONObject(j).getString("product_price");
									String product_num = array2.getJSONObject(j).getString("product_num");
									String product_img = array2.getJSONObject(j).getString("product_img");
									
									item2.setProduct_id(product_id);
									item2.setProduct_img(product_img);
									item2.setProduct_name(product_name);
									item2.setProduct_num(product_num);
									item2.setProduct_price(product_price);
									item2.setProduct_standard(product_standard);
									items.add(item2);
								}
								item.setItems(items);
								datas2.add(item);
							}
							// Page 1 binds a fresh adapter to the current datas2, which a reset
							// may have replaced; later pages only notify the existing adapter.
							if(dpage2 == 1){
								adapter2 = new MyOrderAllAdapter(datas2, handler2);
								listView2.setAdapter(adapter2);
							}else{
								adapter2.notifyDataSetChanged();
							}
						}else{
							// Reached when the requested page is past page_total2: nothing is
							// added and dpage2 keeps its incremented value.
							Futil.showMessage("无更多内容");
						}
					}else{
						ll2_none.setVisibility(View.VISIBLE);
						listView2.setAdapter(new MyOrderAllAdapter(datas2, handler2));
					}
				} catch (JSONException e) {
					// A malformed reply is only logged; orders parsed before the failure stay in
					// datas2.
					e.printStackTrace();
				}
			}else if(msg.what == 401){//刷新Handler
				// Message 401 restarts from page 1 with a new list and refetches, the same steps
				// as a pull-down.
				dpage2 = 1;
				datas2 = new ArrayList<CqMyOrderListItem>();
				xutils();
			}
		};
	};
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
				
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
		// The old list and adapter are left as they are and a new list replaces datas2; the page-1
		// reply then binds a new adapter to it.
		dpage2 = 1;
		datas2 = new ArrayList<CqMyOrderListItem>();
		xutils();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
		// Requests the next page; the page check in handler2 decides whether the reply is used.
		dpage2 += 1;
		xutils();
	}
	
}
