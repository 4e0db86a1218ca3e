/*
 * Loads messages page by page from the server into a pull-to-refresh list. intViews attaches the
 * refresh listener and sends the page-1 request. Replies reach handler with RESPONSE_CODE14 and
 * are parsed into BinForMyXiaoXi rows. Pull-down resets dpage to 1 and empties the list, pull-up
 * raises dpage, and both resend through xutils. Tapping a row opens MyXiaoXiXiangQing.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.MyXiaoXiAdapter;
import com.sellenex.xianguoyuan.bean.BinForMyXiaoXi;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged message list; pages are appended to list and the adapter is created once, by the first reply.
 */
public class MyXiaoXi extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>
{
	private PullToRefreshListView lv_my_xiaoxi;
	private ImageView iv_my_xiaoxi;
	/**
	 * Holds the page last requested: pull-up raises it before the request goes out, and pull-down
	 * resets it to 1.
	 */
	private int dpage = 1;
	/**
	 * Compared against dpage as a page bound: the number of pages, read from "page_total".
	 */
	private int page_total = 0;
	private ArrayList<BinForMyXiaoXi> list = new ArrayList<BinForMyXiaoXi>();
	private MyXiaoXiAdapter adapter;
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			if (msg.what == Command.RESPONSE_CODE14)
			{
				// 刷新完毕
				lv_my_xiaoxi.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try
				{
					// Checked on the reply. With page_total = 2, a pull-up at page 2 requests page
					// 3, and that reply only shows the message, leaving list unchanged. dpage
					// stays at 3 and keeps rising until a pull-down.
					if (page_total != 0 && dpage > page_total)
					{
						Futil.showMessage("暂无更多内容");
					}
					else
					{
						JSONObject return_data = obj.getJSONObject("return_data");
						JSONObject page = return_data.getJSONObject("page");
						page_total = Integer.parseInt(page.getString("page_total"));
						JSONArray list_ = return_data.getJSONArray("list");
						for (int i = 0; i < list_.length(); i++)
						{
							JSONObject object = list_.getJSONObject(i);
							// A row missing any of these keys throws JSONException and ends the
							// loop. Rows added before it stay in list, but the adapter is neither
							// created nor notified for that reply.
							String title = object.getString("title");
							String publish = object.getString("publish");
							String content = object.getString("content");
							String img = object.getString("img");
							BinForMyXiaoXi bin = new BinForMyXiaoXi();
							bin.setTitle(title);
							bin.setPublish(publish);
							bin.setContent(content);
							bin.setImg(img);
							list.add(bin);
						}
						// The first reply creates the adapter, whichever page it holds (a pull-up can
						// come before page 1's reply), and later replies only notify it.
						if (adapter == null)
						{
							adapter = new MyXiaoXiAdapter(list);
							lv_my_xiaoxi.setAdapter(adapter);
						}
						else
						{
							adapter.notifyDataSetChanged();
						}
					}
				}
				catch (JSONException e)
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
		setContentView(R.layout.my_xiaoxi);
		intViews();
		setListeners();
	}

	private void setListeners()
	{
		iv_my_xiaoxi.setOnClickListener(this);
		lv_my_xiaoxi.setOnItemClickListener(this);
	}

	private void intViews()
	{
		iv_my_xiaoxi = (ImageView) findViewById(R.id.iv_my_xiaoxi);
		lv_my_xiaoxi = (PullToRefreshListView) findViewById(R.id.lv_my_xiaoxi);
		lv_my_xiaoxi.setOnRefreshListener(this);
		lv_my_xiaoxi.setMode(PullToRefreshBase.Mode.BOTH);
		// The first request is sent here, after the refresh listener and mode are set and before
		// setListeners runs.
		xutils();
	}

	private void xutils()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "msg");
		// The current dpage is sent in the "page" field alongside type "msg".
		map.put("page", dpage + "");
		Futil.AddHashMap(map);
		Futil.xutils("http://shop.example/api/message.php", map, handler, Command.RESPONSE_CODE14, "0");
	}

	@Override
	public void onClick(View v)
	{
		finish();
	}

	/**
	 * position is ignored, so every row opens the same detail screen with no extras.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, MyXiaoXiXiangQing.class);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Empties the rows and, once an adapter exists, refreshes it so the old messages leave the
		// view before the page-1 reply arrives.
		if (list != null)
		{
			list.clear();
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
		dpage = 1;
		xutils();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		dpage++;
		xutils();
	}

}
