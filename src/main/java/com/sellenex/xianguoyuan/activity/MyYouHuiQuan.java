/*
 * Shows the user's coupons in a pull-to-refresh list that pages through results from the ticket
 * endpoint. onCreate wires the views and requests page 1. Each response lands in handler, which
 * toggles the empty-state view, reads the page count and appends every coupon row to the shared
 * list before binding a fresh adapter. Pulling down clears the list and restarts at page 1, while
 * pulling up increments page and requests again, so list holds every page loaded since the last
 * pull-down.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.MyCouponsAdapter;
import com.sellenex.xianguoyuan.bean.BinForMyCoupons;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyYouHuiQuan extends Activity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv_my_coupons;
	private ImageView iv_my_youhuiquan_back;
	private LinearLayout ll_none;
	/**
	 * Page number sent with the next request; it starts at 1 and only the two pull callbacks
	 * change it.
	 */
	private int page=1;
	/**
	 * Total page count from the last response; it stays 0 until the first reply arrives, which
	 * lets the first page pass the check in handler.
	 */
	private int page_total=0;
	/**
	 * Accumulates coupons across loaded pages and is cleared only on pull-down.
	 */
	private ArrayList<BinForMyCoupons> list = new ArrayList<BinForMyCoupons>();
	private MyCouponsAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_youhuiquan);
		lv_my_coupons = (PullToRefreshListView) findViewById(R.id.lv_my_coupons);
		lv_my_coupons.setOnRefreshListener(this);
		// BOTH enables pull-down and pull-up, so both OnRefreshListener2 callbacks can fire.
		lv_my_coupons.setMode(PullToRefreshBase.Mode.BOTH);
		iv_my_youhuiquan_back=(ImageView) findViewById(R.id.iv_my_youhuiquan_back);
		iv_my_youhuiquan_back.setOnClickListener(this);
		ll_none=(LinearLayout) findViewById(R.id.ll_none);
		xutils();
		
	}
	/**
	 * Builds the request from the current page field, so callers must set page before calling;
	 * handler matches the reply by RESPONSE_CODE47.
	 */
	private void xutils() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "list_all");
		map.put("page", page + "");
		Futil.xutils("http://shop.example/api/ticket.php", map, handler, Command.RESPONSE_CODE47, "0");
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {				
			
			case Command.RESPONSE_CODE47:
				// Ends the refresh indicator before parsing, so a JSON error does not leave it
				// spinning.
				lv_my_coupons.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// Compares against page_total from the previous response; for example, with
					// page_total 3, pulling up to page 4 fails this test and only the no-more-data
					// message is shown.
					if(page_total==0||page<=page_total){
					
					// Any state other than "1" shows ll_none, but parsing still continues and
					// throws JSONException if return_data lacks the expected fields; that
					// exception is caught below.
					if (obj.getString("state").equals("1")) {
						ll_none.setVisibility(View.GONE);
					} else {
						ll_none.setVisibility(View.VISIBLE);
					}
					
					JSONObject return_data = obj.getJSONObject("return_data");
					// This local page is the pagination object and hides the page field, which is
					// not changed here.
					JSONObject page = return_data.getJSONObject("page");
					page_total = Integer.parseInt(page.getString("page_total"));
					JSONArray list_ = return_data.getJSONArray("list");
					for (int i = 0; i < list_.length(); i++) {
						JSONObject object = list_.getJSONObject(i);
						String id = object.getString("id");
						String status = object.getString("status");
						String merchant_id = object.getString("merchant_id");
						String merchant_name = object.getString("merchant_name");
						String amount = object.getString("amount");
						String limits = object.getString("limits");
						String integral = object.getString("integral");
						String start_time = object.getString("start_time");
						String end_time = object.getString("end_time");
						BinForMyCoupons bin = new BinForMyCoupons();
						bin.setId(id);
						bin.setAmount(amount);
						bin.setEnd_time(end_time);
						bin.setIntegral(integral);
						bin.setLimits(limits);
						bin.setMerchant_id(merchant_id);
						bin.setMerchant_name(merchant_name);
						bin.setStart_time(start_time);
						bin.setStatus(status);						
						list.add(bin);
					}
					// A new adapter over the whole accumulated list is set after every page, so
					// the view is rebound rather than just notified.
					adapter = new MyCouponsAdapter(list);
					lv_my_coupons.setAdapter(adapter);					
					}else{
						Futil.showMessage("暂无更多数据");
					}
				} catch (JSONException e) {					
					e.printStackTrace();
				}
				break;
			}};};
	@Override
	public void onClick(View v) {
		finish();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing and notifying before the request empties the visible list at once instead of
		// waiting for the reply.
		if(list != null) {
			list.clear();
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
			page=1;

			xutils();
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No upper bound is applied here; an out-of-range page is filtered in handler through
		// page_total.
		page=page+1;

		xutils();
	}

}
