/*
 * Shows a paged list of discounted items for the user's stored location in a pull-to-refresh list,
 * and opens the item detail screen when a row is tapped. onCreate sets the layout, then initViews
 * attaches the adapter, reads the province, city, district, coordinates and community id saved
 * through Futil.getValue3, and sends the first request. Pulling down clears the list and resets
 * dpage to 1, and pulling up raises dpage; both call xutils, which posts the page number and
 * location to the merchant endpoint. The handler reacts to messages whose what equals
 * code_yuyouhui and appends parsed rows to the one list the adapter wraps.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeYuYouHui	extends Activity 
implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private PullToRefreshListView lv_home_yuyouhui;
	private ImageView iv_home_yuyouhui_back;
	
	/**
	 * Created once and never reassigned, so the adapter built in initViews always sees the same
	 * instance that the handler appends to and the pull-down clears.
	 */
	private ArrayList<BinForYuYouHui> list = new ArrayList<BinForYuYouHui>();
	private HomeYuYouHuiAdapter adapter;
	private ViewStub vs2;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_yu_you_hui);
		
		initViews();
		setListeners();
	}
	private void setListeners() {
		iv_home_yuyouhui_back.setOnClickListener(this);
		lv_home_yuyouhui.setOnItemClickListener(this);
		lv_home_yuyouhui.setOnRefreshListener(this);
		lv_home_yuyouhui.setMode(PullToRefreshBase.Mode.BOTH);
	}
	/**
	 * Read once in initViews and reused for every page request; a null stored value is sent as the
	 * text "null", because xutils joins each one to "".
	 */
	private String province;
	private String city;

	private String district;
	private String longitude;
	private String latitude;
	private String com_id;
	
	private void initViews() {
		iv_home_yuyouhui_back = (ImageView) findViewById(R.id.iv_home_yuyouhui_back);
		lv_home_yuyouhui = (PullToRefreshListView) findViewById(R.id.lv_home_yuyouhui);
		adapter = new HomeYuYouHuiAdapter(list);
		lv_home_yuyouhui.setAdapter(adapter);
		
		// These reads must come before the xutils call below, since that request sends them.
		province = (String) Futil.getValue3(AppcationHome.getContext(), "province", 2);
		city = (String) Futil.getValue3(AppcationHome.getContext(), "city", 2);
		district = (String) Futil.getValue3(AppcationHome.getContext(), "district", 2);
		longitude = (String)Futil.getValue3(AppcationHome.getContext(), "longitude", 2);
		latitude = (String)Futil.getValue3(AppcationHome.getContext(), "latitude", 2);
		com_id = (String) Futil.getValue3(AppcationHome.getContext(), "community_id", 2);
		xutils();
		
	}
	@Override
	public void onClick(View v) {
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		Intent intent = new Intent(HomeYuYouHui.this,ShangPinXiangQing.class);
		// Maps tapped position p to list index p-1, so position 3 opens the id of the item at
		// index 2.
		intent.putExtra("id", list.get(position-1).getId());
		startActivity(intent);
	}
	/**
	 * 0 means no reply has been parsed yet; after that it holds the page count from the latest
	 * successful reply and gates further loads in the handler.
	 */
	private int page_total = 0;
	private int dpage = 1;//默认页数是第一页
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The old rows are dropped and shown as gone before the request, so page 1 replaces them
		// rather than being added after them.
		if (list != null) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		// page_total is left as it was, which is fine because dpage 1 never exceeds a known count.
		dpage = 1;
		xutils();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// dpage is raised before the request and stays raised when no page is left: with
		// page_total 3 and dpage 3, a pull-up sends page 4 and the reply shows the no-more-data
		// message.
		dpage ++ ;
		xutils();
	}
	private void xutils() {
		String pathhuo = "https://shop.example/api/merchant.php";
		HashMap<String, String> paramsmsh = new HashMap<String,String>();
		paramsmsh.put("type","discount");
		// Page and location travel as text, so a number such as dpage 2 becomes "2".
		paramsmsh.put("page",""+dpage);
		paramsmsh.put("Province", ""+province);
		paramsmsh.put("City",""+city);
		paramsmsh.put("county", ""+district);
		paramsmsh.put("lat", ""+latitude);
		paramsmsh.put("lon", ""+longitude);
		paramsmsh.put("com_id", ""+com_id);
		Futil.xutils(pathhuo, paramsmsh, handler, code_yuyouhui, "0");
	}
	
	int code_yuyouhui = Command.RESPONSE_CODE44;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == code_yuyouhui) {
				// Called for every message with this code, before any parsing, so the refresh
				// indicator stops even when the reply is a failure or cannot be parsed.
				lv_home_yuyouhui.onRefreshComplete();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					String state = obj.getString("state");
					if (state.equals("1")) {
						// Before the first reply page_total is 0, so page 1 passes; afterwards,
						// with page_total 4, pages 1 to 4 are parsed and page 5 falls to the else
						// branch.
						if (page_total == 0 ||dpage<=page_total) {
							JSONObject return_data = obj.getJSONObject("return_data");
							JSONObject page = return_data.getJSONObject("page");
							
							page_total = Integer.parseInt(page.getString("page_total"));
							JSONArray list_ = return_data.getJSONArray("list");
							// Each entry must carry all seven keys; a missing one throws
							// JSONException, which leaves the entries added so far in the list and
							// skips the notify below.
							for (int i = 0; i < list_.length(); i++) {
								JSONObject object = list_.getJSONObject(i);
								String id = object.getString("id");
								String img = object.getString("img");
								String name = object.getString("name");
								
								String price_all = object.getString("price_all");
								String orgin_price_all = object.getString("orgin_price_all");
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
							
							// The adapter is told of the new rows, so the list keeps its scroll
							// position after each load-more.
							adapter.notifyDataSetChanged();
							
						} else {
							Futil.showMessage("暂无更多数据");
						}
					} else {
						// On failure return_data is read as plain text and shown as the message.
						String return_data = obj.getString("return_data");
						Futil.showMessage(return_data);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	};
	
}
