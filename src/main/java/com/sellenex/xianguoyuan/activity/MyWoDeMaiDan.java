/*
 * Shows two paged order lists as the two pages of a ViewPager. Each page is a pull-to-refresh list
 * with its own row list and page counters. onCreate binds the views, wires the tab clicks,
 * inflates both pages and sends the page-1 request for each (code_pay "0" and "1"), then attaches
 * the refresh and row-click listeners. Replies come back to handler, where msg.what
 * (RESPONSE_CODE51 or RESPONSE_CODE52) picks which list, page bound and ll_none layout to update.
 * Tapping a row in the first list opens MyZhiFuMd, and in the second opens MyWoDeMaiDanXiangQing,
 * with fields of the tapped BinForMaiDan passed as extras.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.MyMaiDanListViewAdapter;
import com.sellenex.xianguoyuan.adapter.MyMaiDanListViewAdapter2;
import com.sellenex.xianguoyuan.adapter.ViewPagerAdapter;
import com.sellenex.xianguoyuan.bean.BinForMaiDan;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWoDeMaiDan extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener
{
	private ViewPager my_maidan_viewPager;
	private TextView my_maidan_zhifu, my_maidan_saoma;
	private RelativeLayout ll_maidan_zhifu,ll_maidan_saoma;
	private ImageView iv_my_maidan_back;
	private TextView tv_my_maidan_xian1, tv_my_maidan_xian2;
	private View view1, view2;// 栏目布局
	/**
	 * Holds the two inflated page views in pager order: index 0 is the code_pay "0" list and index
	 * 1 the code_pay "1" list, which is the mapping onClick and onPageSelected use.
	 */
	private List<View> lists = new ArrayList<View>();
	/**
	 * Holds the rows of lv_my_zhifu: handler appends each page, pull-down clears it, and row
	 * clicks index into it. list2 does the same for lv_my_saoma.
	 */
	private List<BinForMaiDan> list = new ArrayList<BinForMaiDan>();
	private List<BinForMaiDan> list2 = new ArrayList<BinForMaiDan>();
	private PullToRefreshListView lv_my_zhifu, lv_my_saoma;
	/**
	 * 0 means no reply has been parsed yet, which switches off the page-bound check in handler;
	 * after that it holds the last "page_total" read.
	 */
	private int page_total1 = 0;// 总页数
	/**
	 * Holds the page last requested, not the last one received, because pull-up raises it before
	 * the request is sent.
	 */
	private int page1 = 1;// 当前页
	private int page_total2 = 0;// 总页数
	private int page2 = 1;// 当前页
	private LinearLayout ll_none1,ll_none2;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			// The two branches differ only in the fields they touch. onRefreshComplete runs before
			// parsing, so the refresh indicator stops even when the reply throws JSONException.
			if (msg.what == Command.RESPONSE_CODE51)
			{
				// 刷新完毕
				lv_my_zhifu.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try
				{
					// State "0" shows ll_none1 and "1" hides it; any other value leaves its
					// visibility unchanged. Parsing goes on in every case.
					if(obj.getString("state").equals("0")){
						ll_none1.setVisibility(View.VISIBLE);
					}else if(obj.getString("state").equals("1")){
						ll_none1.setVisibility(View.GONE);
					}
					// The bound is checked on the reply, after page1 was already raised. With
					// page_total1 = 3, a pull-up at page 3 sends page 4; the reply arrives, 4 > 3
					// holds, so only the message shows and list is left unchanged. page1 stays at
					// 4 and keeps rising on further pull-ups until a pull-down resets it to 1.
					if (page_total1 != 0 && page1 > page_total1){
						Futil.showMessage("暂无更多数据");
					}else{
						JSONObject return_data = obj.getJSONObject("return_data");
						Log.v("TAG", "支付买单return_data" + return_data);
						JSONObject page = return_data.getJSONObject("page");
						// parseInt throws NumberFormatException for a non-numeric value, and that
						// exception is outside the JSONException catch.
						page_total1 = Integer.parseInt(page.getString("page_total"));
						JSONArray list_ = return_data.getJSONArray("list");
						// Every field is read with getString, so a row missing any key throws
						// JSONException and ends the loop. Rows added before it stay in list, but
						// the adapter is not replaced for that reply.
						for (int i = 0; i < list_.length(); i++)
						{
							JSONObject object = list_.getJSONObject(i);
							String order_id = object.getString("order_id");
							String order_no = object.getString("order_no");
							String merchant_id = object.getString("merchant_id");
							String merchant_name = object.getString("merchant_name");
							String order_total = object.getString("order_total");
							String order_pay = object.getString("order_pay");
							String order_time = object.getString("order_time");
							BinForMaiDan bin = new BinForMaiDan();
							bin.setMerchant_id(merchant_id);
							bin.setMerchant_name(merchant_name);
							bin.setOrder_id(order_id);
							bin.setOrder_no(order_no);
							bin.setOrder_pay(order_pay);
							bin.setOrder_time(order_time);
							bin.setOrder_total(order_total);
							list.add(bin);
						}
						// A new adapter over every row appended so far is set on each reply, so
						// the view shows all loaded pages together.
						MyMaiDanListViewAdapter adapter = new MyMaiDanListViewAdapter(list);
						lv_my_zhifu.setAdapter(adapter);
					}
				}catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if (msg.what == Command.RESPONSE_CODE52)
			{
				// 刷新完毕
				lv_my_saoma.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try
				{
					if(obj.getString("state").equals("0")){
						ll_none2.setVisibility(View.VISIBLE);
					}else if(obj.getString("state").equals("1")){
						ll_none2.setVisibility(View.GONE);
					}
					if (page_total2 != 0 && page2 > page_total2){
						Futil.showMessage("暂无更多数据");
					}else{
						JSONObject return_data = obj.getJSONObject("return_data");
						Log.v("TAG", "扫码买单return_data" + return_data);
						JSONObject page = return_data.getJSONObject("page");
						page_total2 = Integer.parseInt(page.getString("page_total"));
						JSONArray list_ = return_data.getJSONArray("list");
						for (int i = 0; i < list_.length(); i++)
						{
							JSONObject object = list_.getJSONObject(i);
							String order_id = object.getString("order_id");
							String order_no = object.getString("order_no");
							String merchant_id = object.getString("merchant_id");
							String merchant_name = object.getString("merchant_name");
							String order_total = object.getString("order_total");
							String order_pay = object.getString("order_pay");
							String order_time = object.getString("order_time");
							BinForMaiDan bin = new BinForMaiDan();
							bin.setMerchant_id(merchant_id);
							bin.setMerchant_name(merchant_name);
							bin.setOrder_id(order_id);
							bin.setOrder_no(order_no);
							bin.setOrder_pay(order_pay);
							bin.setOrder_time(order_time);
							bin.setOrder_total(order_total);
							list2.add(bin);
						}
						MyMaiDanListViewAdapter2 adapter = new MyMaiDanListViewAdapter2(list2);
						lv_my_saoma.setAdapter(adapter);
					}
				}catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wodemaidan);
		// intViews must run before setListeners, which uses the views it finds. addLayouts must
		// run before dealWithSx, because lv_my_zhifu and lv_my_saoma are assigned only in
		// addLayouts.
		intViews();
		setListeners();
		addLayouts();
		dealWithSx();
	}

	/**
	 * Mode.BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
	 * page, on both lists.
	 */
	private void dealWithSx()
	{
		lv_my_zhifu.setMode(PullToRefreshBase.Mode.BOTH);
		lv_my_zhifu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				if (list != null)
				{
					// Emptying the list and setting an adapter over it at once clears the old rows
					// before the page-1 reply arrives.
					list.clear();
					lv_my_zhifu.setAdapter(new MyMaiDanListViewAdapter(list));
				}
				page1 = 1;
				requestDatas("0", "1", Command.RESPONSE_CODE51);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				page1++;
				requestDatas("0", page1 + "", Command.RESPONSE_CODE51);

			}
		});
		lv_my_zhifu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(MyWoDeMaiDan.this, MyZhiFuMd.class);
				// position counts the header row that PullToRefreshListView adds to its ListView,
				// so position-1 is the index into list.
				intent.putExtra("merchant_name",list.get(position-1).getMerchant_name());
				intent.putExtra("order_total",list.get(position-1).getOrder_total());
				intent.putExtra("order_pay",list.get(position-1).getOrder_pay());
				intent.putExtra("order_time",list.get(position-1).getOrder_time());
				intent.putExtra("order_no",list.get(position-1).getOrder_no());
				startActivity(intent);
			}
		});

		lv_my_saoma.setMode(PullToRefreshBase.Mode.BOTH);
		lv_my_saoma.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				if (list2 != null)
				{
					list2.clear();
					lv_my_saoma.setAdapter(new MyMaiDanListViewAdapter2(list2));
				}
				page2 = 1;
				requestDatas("1", "1", Command.RESPONSE_CODE52);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				page2++;
				requestDatas("1", page2 + "", Command.RESPONSE_CODE52);
			}
		});
		lv_my_saoma.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Only the order time and number are passed; they are the two extras
				// MyWoDeMaiDanXiangQing reads.
				Intent intent = new Intent(MyWoDeMaiDan.this,MyWoDeMaiDanXiangQing.class);
				intent.putExtra("order_time",list2.get(position-1).getOrder_time());
				intent.putExtra("order_no",list2.get(position-1).getOrder_no());
				startActivity(intent);
			}
		});
	}

	/**
	 * Both pages inflate the same layout, so R.id.lv_for_vp and R.id.ll_none are looked up through
	 * each page view to get that page's own widgets.
	 */
	private void addLayouts()
	{
		view1 = getLayoutInflater().inflate(R.layout.listview_for_viewpager, null);
		view2 = getLayoutInflater().inflate(R.layout.listview_for_viewpager, null);
		lists.add(view1);
		lists.add(view2);
		ViewPagerAdapter adapter = new ViewPagerAdapter(lists);
		my_maidan_viewPager.setAdapter(adapter);
		lv_my_zhifu = (PullToRefreshListView) view1.findViewById(R.id.lv_for_vp);
		lv_my_saoma = (PullToRefreshListView) view2.findViewById(R.id.lv_for_vp);
		ll_none1 = (LinearLayout) view1.findViewById(R.id.ll_none);
		ll_none2 = (LinearLayout) view2.findViewById(R.id.ll_none);
		// These first requests go out before dealWithSx attaches listeners; handling their replies
		// needs only the views assigned above.
		requestDatas("0", "1", Command.RESPONSE_CODE51);// 支付买单
		requestDatas("1", "1", Command.RESPONSE_CODE52);// 扫码买单
	}

	/**
	 * Builds the my_order request: code_pay selects the list, dpage is the page number as a
	 * string, and which is the msg.what the reply carries back to handler. The map goes through
	 * Futil.AddHashMap before Futil.xutils sends it.
	 */
	private void requestDatas(String code_pay, String dpage, int which)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "my_order");
		map.put("code_pay", code_pay);
		map.put("dpage", dpage);
		Futil.AddHashMap(map);
		Futil.xutils("https://shop.example/api/order_buy.php", map, handler, which, "0");
	}

	private void setListeners()
	{
		my_maidan_viewPager.setOnPageChangeListener(this);
		ll_maidan_zhifu.setOnClickListener(this);
		ll_maidan_saoma.setOnClickListener(this);
		iv_my_maidan_back.setOnClickListener(this);
	}

	private void intViews()
	{
		my_maidan_viewPager = (ViewPager) findViewById(R.id.my_maidan_viewPager);
		my_maidan_zhifu = (TextView) findViewById(R.id.my_maidan_zhifu);
		my_maidan_saoma = (TextView) findViewById(R.id.my_maidan_saoma);
		ll_maidan_zhifu = (RelativeLayout) findViewById(R.id.ll_maidan_zhifu);
		ll_maidan_saoma = (RelativeLayout) findViewById(R.id.ll_maidan_saoma);
		iv_my_maidan_back = (ImageView) findViewById(R.id.iv_my_maidan_back);
		tv_my_maidan_xian1 = (TextView) findViewById(R.id.tv_my_maidan_xian1);
		tv_my_maidan_xian2 = (TextView) findViewById(R.id.tv_my_maidan_xian2);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	/**
	 * Position 0 turns the first tab's label and underline red and resets the second tab; position
	 * 1 does the reverse.
	 */
	@Override
	public void onPageSelected(int position)
	{
		switch (position)
		{
		case 0:
			my_maidan_zhifu.setTextColor(getResources().getColor(R.color.red));
			my_maidan_saoma.setTextColor(getResources().getColor(R.color.title));
			tv_my_maidan_xian1.setBackgroundResource(R.color.red);
			tv_my_maidan_xian2.setBackgroundResource(R.color.white);
			break;
		case 1:
			my_maidan_zhifu.setTextColor(getResources().getColor(R.color.title));
			my_maidan_saoma.setTextColor(getResources().getColor(R.color.red));
			tv_my_maidan_xian2.setBackgroundResource(R.color.red);
			tv_my_maidan_xian1.setBackgroundResource(R.color.white);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_my_maidan_back:
			finish();
			break;
		case R.id.ll_maidan_zhifu:
			// When the page changes, setCurrentItem makes the ViewPager call onPageSelected, which
			// recolors the tabs.
			my_maidan_viewPager.setCurrentItem(0);
			break;
		case R.id.ll_maidan_saoma:
			my_maidan_viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}
}
