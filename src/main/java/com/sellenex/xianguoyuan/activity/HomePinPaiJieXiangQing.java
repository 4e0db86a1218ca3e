/*
 * Shows a merchant's discounted products in a pull-to-refresh list and opens a product's detail
 * page on tap. The merchant id and name come from intent extras. Each "discount" request to
 * merchant.php carries a page number, except on first load and pull-down. The handler parses each
 * reply, saves page_no and page_total from it, and appends the rows to the list the adapter holds.
 * A pull-up asks for the page after page_no only while page_total is greater.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.PpjXqAdapter;
import com.sellenex.xianguoyuan.bean.BinForPpjXq;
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
 * 品牌街详情
 */
public class HomePinPaiJieXiangQing extends Activity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {

	private ImageView iv_home_ppj_xiangqing_back;
	private PullToRefreshListView lv_ppj_xaingqing;
	/**
	 * Both the handler and onItemClick read this list, and the adapter is built on this same
	 * instance, so it must be changed in place and never reassigned.
	 */
	private ArrayList<BinForPpjXq> list = new ArrayList<BinForPpjXq>();
	private PpjXqAdapter adapter;
	/**
	 * page_no and page_total stay "0" until the first reply, so a pull-up before then finds no more
	 * pages.
	 */
	private int page;
	private String page_no = "0";
	private String page_total = "0";
	/**
	 * Merchant id from the intent; it is sent with every request, including pull-down and pull-up.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_ppj_xiangqing);
		initViews();
	}

	private void initViews() {
		iv_home_ppj_xiangqing_back = (ImageView) this
				.findViewById(R.id.iv_home_ppj_xiangqing_back);
		iv_home_ppj_xiangqing_back.setOnClickListener(this);
		lv_ppj_xaingqing = (PullToRefreshListView) this
				.findViewById(R.id.lv_ppj_xaingqing);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		lv_ppj_xaingqing.setOnRefreshListener(this);
		// BOTH mode enables pull-down, which reloads from the start, and pull-up, which loads the
		// next page.
		lv_ppj_xaingqing.setMode(PullToRefreshBase.Mode.BOTH);
		lv_ppj_xaingqing.setOnItemClickListener(this);
		adapter = new PpjXqAdapter(list);
		lv_ppj_xaingqing.setAdapter(adapter);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
		tv_name.setText(name);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "discount");
		params.put("id", id);
		// The first load sends no page parameter and leaves the page choice to the server.
		Futil.xutils("http://api.service.example/api/merchant.php", params, handler, Command.RESPONSE_CODE47,
				"0");

	}

	@Override
	public void onClick(View v) {
		finish();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is cleared before the new request, so the reply rebuilds from empty rather than
		// appending; the adapter is told at once.
		list.clear();	
		adapter.notifyDataSetChanged();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "discount");
		params.put("id", id);
		Futil.xutils("http://api.service.example/api/merchant.php", params, handler, Command.RESPONSE_CODE47,
				"0");
		// This ends the refresh gesture after a fixed 1000 ms and shows success whatever the reply
		// is; the handler also ends it when the reply arrives.
		lv_ppj_xaingqing.postDelayed(new Runnable(){
			//模拟网络刷新停留时间
			public void run() {				
				lv_ppj_xaingqing.onRefreshComplete();
				Futil.showMessage("刷新成功");
			}				
		}, 1000);	
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page fields are strings from the reply and are compared as numbers: with page_no "1"
		// and page_total "3" this sends page 2, and at "3" and "3" it only ends the gesture with
		// "无更多内容".
		if (Integer.parseInt(page_total) > Integer.parseInt(page_no)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type", "discount");
			params.put("id", id);
			// The next page is worked out from the last reply's page_no, not from a local counter,
			// so two quick pull-ups before a reply ask for the same page.
			page = Integer.parseInt(page_no);
			page = page + 1;
			params.put("page", page + "");
			Futil.xutils("http://api.service.example/api/merchant.php", params, handler, Command.RESPONSE_CODE47,
					"0");
		} else {
			lv_ppj_xaingqing.postDelayed(new Runnable() {

				@Override
				public void run() {
					lv_ppj_xaingqing.onRefreshComplete();
					Futil.showMessage("无更多内容");
				}
			}, 1000);
		}
	}

	private TextView tv_name;
	private String name;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE47) {
				// The gesture is ended before parsing, so it also stops when the JSON turns out to
				// be malformed.
				lv_ppj_xaingqing.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// A missing key throws JSONException, and the rest of the reply is skipped;
					// rows added before that point stay in the list.
					JSONObject return_data = obj.getJSONObject("return_data");
					JSONObject page = return_data.getJSONObject("page");
					page.getString("record_total");
					// These two values drive onPullUpToRefresh's check for more pages.
					page_total = page.getString("page_total");
					page_no = page.getString("page_no");
					page.getString("per_num");
					JSONArray list_ = return_data.getJSONArray("list");
					// Each product row becomes a bean and is appended, so pages pile up in the
					// order they arrive.
					for (int i = 0; i < list_.length(); i++) {
						JSONObject object = list_.getJSONObject(i);
						String id = object.getString("id");
						String img = object.getString("img");
						String name = object.getString("name");
						String price = object.getString("price");
						String price_all = object.getString("price_all");
						String orgin_price = object.getString("orgin_price");
						String orgin_price_all = object
								.getString("orgin_price_all");
						String discount = object.getString("discount");
						String range = object.getString("range");
						BinForPpjXq bin = new BinForPpjXq();
						bin.setId(id);
						bin.setImg(img);
						bin.setDiscount(discount);
						bin.setName(name);
						bin.setOrgin_price(orgin_price);
						bin.setOrgin_price_all(orgin_price_all);
						bin.setPrice(price);
						bin.setPrice_all(price_all);
						bin.setRange(range);
						list.add(bin);
					}
					// The adapter set up with the list is told of the new rows, so the list keeps
					// its scroll position.
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(AppcationHome.getContext(), ShangPinXiangQing.class);
		// The position is shifted down by one because the pull-to-refresh list puts one header row
		// ahead of the data.
		intent.putExtra("id", list.get(position - 1).getId());
		startActivity(intent);
	}
}
