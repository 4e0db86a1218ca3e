/*
 * Shows the find tab: a link that opens the browse activity and a pull-to-refresh list of
 * activities loaded from the server one page at a time. xutils posts the current page number, and
 * the handler parses the reply, replaces the list when page is 1 and appends to it otherwise, then
 * tells the adapter. Pulling down resets page to 1, and pulling up advances page only while it is
 * below page_total. The list is a field of the fragment, so it outlives a rebuilt view.
 */
package com.sellenex.xianguoyuan.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.FindGuangGuang;
import com.sellenex.xianguoyuan.activity.HomeHuoDongZhanShiMoreXiangQing;
import com.sellenex.xianguoyuan.adapter.FindHuoDongListViewAdapter;
import com.sellenex.xianguoyuan.bean.BinForHotActivity;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现：逛逛入口和活动列表
 */
public class FindFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private View view;
	private PullToRefreshListView lv_find_huodong;
	/**
	 * Shared by the adapter and the handler, and filled only by the handler.
	 */
	private ArrayList<BinForHotActivity> list = new ArrayList<BinForHotActivity>();
	private FindHuoDongListViewAdapter adapter;
	/**
	 * page is the last page requested. page_total comes from the last successful reply and stays 0
	 * until then, so a pull-up before any reply takes the no-more-data branch.
	 */
	private int page = 1;
	private int page_total = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.find_fragment, container, false);
		view.findViewById(R.id.tv_find_guangguang).setOnClickListener(this);
		lv_find_huodong = (PullToRefreshListView) view.findViewById(R.id.lv_find_huodong);
		// BOTH turns on pull-down and pull-up, which arrive as the two callbacks below.
		lv_find_huodong.setMode(PullToRefreshBase.Mode.BOTH);
		lv_find_huodong.setOnRefreshListener(this);
		lv_find_huodong.setOnItemClickListener(this);
		// 切换标签后视图会重建，已加载的活动继续显示
		adapter = new FindHuoDongListViewAdapter(list);
		lv_find_huodong.setAdapter(adapter);
		// A rebuilt view that already has data shows it without a new request.
		if (list.size() == 0) {
			page = 1;
			xutils();
		}
		return view;
	}

	private void xutils() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "list");
		map.put("page", page + "");
		// The reply comes back on handler with what equal to RESPONSE_CODE28.
		Futil.xutils(Command.activity, map, handler, Command.RESPONSE_CODE28, page + "");
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE28) {
				// The refresh indicator stops first, so it ends whether the state is 1, is not 1,
				// or parsing throws.
				lv_find_huodong.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						JSONObject return_data = obj.getJSONObject("return_data");
						page_total = Integer.parseInt(return_data.getJSONObject("page")
								.getString("page_total"));
						JSONArray list_ = return_data.getJSONArray("list");
						// 第一页替换，之后的页追加
						if (page == 1)
							list.clear();
						// Each item maps five string fields. A missing key throws JSONException,
						// which stops the loop, keeps the items already added and skips
						// notifyDataSetChanged.
						for (int i = 0; i < list_.length(); i++) {
							JSONObject object = list_.getJSONObject(i);
							BinForHotActivity bin = new BinForHotActivity();
							bin.setId(object.getString("id"));
							bin.setTitle(object.getString("title"));
							bin.setPlace(object.getString("place"));
							bin.setTime(object.getString("time"));
							bin.setImg(object.getString("img"));
							list.add(bin);
						}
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

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), FindGuangGuang.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), HomeHuoDongZhanShiMoreXiangQing.class);
		// 下拉刷新列表的头部占第0行
		intent.putExtra("id", list.get(position - 1).getId());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With page 1, the handler clears the list before adding, so a pull-down replaces
		// everything.
		page = 1;
		xutils();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, with page_total 3, pulls from page 1 request page 2 and then page 3, and
		// the next pull shows the no-more-data message.
		if (page < page_total) {
			page++;
			xutils();
		} else {
			// Completion is posted to the view's queue, so the indicator is cleared after this
			// refresh callback returns.
			lv_find_huodong.post(new Runnable() {
				@Override
				public void run() {
					lv_find_huodong.onRefreshComplete();
					Futil.showMessage("暂无更多数据");
				}
			});
		}
	}
}
