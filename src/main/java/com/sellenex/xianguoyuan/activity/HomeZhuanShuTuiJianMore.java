/*
 * Shows a paged grid of featured items with pull-to-refresh in both directions, and opens the
 * detail screen for a tapped cell. onCreate finds the views, registers the listeners and sends the
 * first request; no adapter exists until that reply is parsed. The handler parses each reply into
 * the shared list, then either creates and attaches the adapter or notifies the existing one.
 * Pulling down clears the list and resets dpage to 1, and pulling up raises dpage before sending
 * the next request.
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
import android.widget.GridView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.HomeZhuanShuTuiJianMoreAdapter;
import com.sellenex.xianguoyuan.bean.BinForTuiJianMore;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeZhuanShuTuiJianMore	extends Activity 
implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<GridView> {
	
	private PullToRefreshGridView gv_home_zhuanshu;
	private ImageView iv_home_zhuanshu_back;
	/**
	 * Created in initViews, which has to run before any reply or tap, because the handler and
	 * onItemClick use this list.
	 */
	private ArrayList<BinForTuiJianMore> list;
	private HomeZhuanShuTuiJianMoreAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_zhuanshu_tuijian_more);
		initViews();
		setListeners();
		// Runs last, after the listeners are set; the adapter stays null until the reply comes
		// back.
		xutils();
	}
	private void setListeners() {
		iv_home_zhuanshu_back.setOnClickListener(this);
		gv_home_zhuanshu.setOnItemClickListener(this);
		gv_home_zhuanshu.setOnRefreshListener(this);
		gv_home_zhuanshu.setMode(PullToRefreshBase.Mode.BOTH);
	}
	private void initViews() {
		list = new ArrayList<BinForTuiJianMore>();
		iv_home_zhuanshu_back = (ImageView) findViewById(R.id.iv_home_zhuanshu_back);
		gv_home_zhuanshu = (PullToRefreshGridView) findViewById(R.id.gv_home_zhuanshu);
	}
	@Override
	public void onClick(View v) {
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent();
		// The grid position is used as the list index without an offset, so cell 0 opens
		// list.get(0).
		intent.putExtra("id", list.get(position).getId());
		intent.setClass(HomeZhuanShuTuiJianMore.this,ShangPinXiangQing.class);
		startActivity(intent);
	}
	private int page = 1;
	
	private void xutils() {
		String pathhuo = "http://shop.example/api/merchant.php";
		HashMap<String, String> paramsmsh = new HashMap<String,String>();
		paramsmsh.put("type","feature");
		// The page sent is dpage, which the pull handlers change.
		paramsmsh.put("page",""+dpage);
		Futil.xutils(pathhuo, paramsmsh, handler, code_wo, "0");
	}
	int code_wo = Command.RESPONSE_CODE24;
	private int page_total = 0;
	private int dpage = 1;//默认页数是第一页
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == code_wo) {
				// Ends the refresh indicator for every reply with this code, before parsing.
				gv_home_zhuanshu.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// No state field is checked here; the reply is parsed whenever the page gate
					// passes, and page 1 always passes while page_total is still 0.
					if (page_total == 0 || dpage <=page_total) {
						JSONObject return_data = obj.getJSONObject("return_data");
						JSONObject page = return_data.getJSONObject("page");
						// record_total, page_no and per_num are read, so each must be present in
						// the page object, or getString throws and the whole reply is skipped.
						String record_total = page.getString("record_total");
						page_total = Integer.parseInt(page.getString("page_total"));
						int page_no = Integer.parseInt(page.getString("page_no"));
						
						String per_num = page.getString("per_num");
						JSONArray list_ = return_data.getJSONArray("list");
						for (int i = 0; i < list_.length(); i++) {
							JSONObject object = list_.getJSONObject(i);
							String id = object.getString("id");
							System.out.print("id----------"+id);
							
							String name = object.getString("name");
							String price = object.getString("price");
							String price_all = object.getString("price_all");
							String img = object.getString("img");
							String new_ = object.getString("new");
							BinForTuiJianMore bin = new BinForTuiJianMore();
							bin.setId(id);
							bin.setImg(img);
							bin.setName(name);
							// The bean's price comes from price_all; price is read, so it has to
							// exist, but it is not stored.
							bin.setPrice(price_all);
							bin.setNew_(new_);
							list.add(bin);
						}
						// Page 1, or the first reply when a pull-up came before it, builds and
						// attaches the adapter. Later pages only notify it.
						if (dpage==1 || adapter == null) {
							adapter = new HomeZhuanShuTuiJianMoreAdapter(list);
							gv_home_zhuanshu.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						
					} else {
						// Reached once dpage exceeds the last known page_total, such as page 6
						// when page_total is 5.
						Futil.showMessage("暂无更多数据");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	};
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// adapter can still be null here if no reply has arrived yet.
		if (list != null) {
			list.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
		dpage = 1;
		xutils();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		dpage ++ ;
		xutils();
	}
}
