/*
 * Shows a paged list of brand entries from the server, where pull down reloads page 1 and pull up
 * asks for the next page. The page field picks the page each request asks for. The handler adds
 * each reply's rows to list, which the adapter shares, and stores page_total from the reply.
 * Tapping a row opens HomePinPaiJieXiangQing with that row's id and name.
 */
package com.sellenex.xianguoyuan.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.HomePinPaiJieXiangQing;
import com.sellenex.xianguoyuan.adapter.HomeXinFaXianLeftAdapter;
import com.sellenex.xianguoyuan.bean.BinForPinPaiJie;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//新发现左侧
public class HomeXinFaXianLeft extends Fragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private View view;
	private PullToRefreshListView lv_home_yuyouhui_left;
	/**
	 * The same instance is handed to the adapter, so rows added here or cleared here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<BinForPinPaiJie> list = new ArrayList<BinForPinPaiJie>();
	private HomeXinFaXianLeftAdapter homeXinFaXianLeftAdapter;
	/**
	 * Page the next xutils call asks for.
	 */
	private int page = 1;
	/**
	 * Stays 0 until the first reply, then holds the server's page count.
	 */
	private int page_total = 0;
	private String page_no;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new layout is inflated on every call, so initViews resets and reloads the list each
		// time.
		view = inflater.inflate(R.layout.home_xinfaxian_left, null);
		initViews();
		setListeners();
		return view;
	}

	private void setListeners() {
		lv_home_yuyouhui_left.setOnRefreshListener(this);
		// BOTH enables pull-down and pull-up, which lead to onPullDownToRefresh and
		// onPullUpToRefresh.
		lv_home_yuyouhui_left.setMode(PullToRefreshBase.Mode.BOTH);
		lv_home_yuyouhui_left.setOnItemClickListener(this);
	}

	private void initViews() {
		lv_home_yuyouhui_left = (PullToRefreshListView) view
				.findViewById(R.id.lv_home_yuyouhui_left);
		// A view made again loads again from page 1.
		list.clear();
		page = 1;
		homeXinFaXianLeftAdapter = new HomeXinFaXianLeftAdapter(list);
		lv_home_yuyouhui_left.setAdapter(homeXinFaXianLeftAdapter);
		xutils();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(getActivity(),
				HomePinPaiJieXiangQing.class);
		// The click position is one above the list index because of the header row that the
		// pull-to-refresh list places ahead of the data, so position 1 reads list.get(0).
		intent.putExtra("id", list.get(position-1).getId());
		intent.putExtra("name", list.get(position-1).getName());
		startActivity(intent);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == Command.RESPONSE_CODE46) {
				// Called before parsing, so the refresh indicator stops even when the reply fails
				// to parse.
				lv_home_yuyouhui_left.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// A page_total of 0 means no reply has set it yet, so the first page is always
					// parsed. With page_total 3, pulling up to page 4 fails this check and only
					// the no-more-data message appears, although that request was still sent.
					if (page_total == 0 || page <= page_total) {
						JSONObject return_data = obj.getJSONObject("return_data");
						// This local page hides the page field for the rest of the block, while
						// the check above used the field.
						JSONObject page = return_data.getJSONObject("page");
						String record_total = page.getString("record_total");
						page_total = Integer.parseInt(page.getString("page_total"));
						page_no = page.getString("page_no");
						String per_num = page.getString("per_num");
						JSONArray list1 = return_data.getJSONArray("list");
						for (int i = 0; i < list1.length(); i++) {
							JSONObject object = list1.getJSONObject(i);
							String id = object.getString("id");
							String name = object.getString("name");
							String img = object.getString("img");
							BinForPinPaiJie binForPinPaiJie = new BinForPinPaiJie();
							binForPinPaiJie.setImg(img);
							binForPinPaiJie.setId(id);
							binForPinPaiJie.setName(name);
							list.add(binForPinPaiJie);
						}
						// The adapter is told of the new rows, so after loading another page the
						// list keeps its scroll position.
						homeXinFaXianLeftAdapter.notifyDataSetChanged();
					} else {
						Futil.showMessage("暂无更多数据");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	private void xutils() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "brand");
		map.put("page", page + "");
		Futil.xutils("http://shop.example/api/merchant.php", map,
				handler, Command.RESPONSE_CODE46, "0");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (list != null) {
			// This clears the list before the new page-1 reply arrives, and the adapter is told.
			list.clear();
			homeXinFaXianLeftAdapter.notifyDataSetChanged();
		}
		page = 1 ;
		xutils();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is not moved back when there is no more data, so each further pull up raises it
		// again, for example to 4 and then 5, and each ends in the message.
		page++;
		xutils();
	}
}
