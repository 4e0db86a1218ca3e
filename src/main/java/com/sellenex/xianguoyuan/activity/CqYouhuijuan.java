/*
 * Lets the user choose a platform coupon and a shop coupon for an order, then hands the choices
 * back to the caller. init reads the merchant id, order price and any coupon ids chosen earlier
 * from the Intent and requests the usable coupons. handler fills a ListView with platform coupons
 * and a GridView with shop coupons. Each data list has a parallel list of "1"/"0" strings, index
 * for index, shared by its adapter and its click handler. Pressing cq_youhuijuan puts the selected
 * items into a result Intent and finishes.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.HomeXinFaXianRightAdapterLeft;
import com.sellenex.xianguoyuan.adapter.HomeXinFaXianRightAdapterRight;
import com.sellenex.xianguoyuan.bean.BinForYouHuiQuanG;
import com.sellenex.xianguoyuan.bean.BinForYouHuiQuanL;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.sellenex.xianguoyuan.view.SetViewHeight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class CqYouhuijuan extends Activity implements View.OnClickListener{

	private GridView gridView;
	/**
	 * Selection flags matching datas1 and datas2 by index. Both stay null until a reply fills that
	 * section.
	 */
	private List<String> strs2,strs1;

	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==Command.RESPONSE_CODE104){
				JSONObject responseInfo = (JSONObject)msg.obj;
				try {
					// Only state "0" counts as failure here; any other state is parsed as a
					// success.
					if(responseInfo.getString("state").equals("0")){
						Futil.showMessage(responseInfo.getString("return_data"));
					}else{
						JSONObject object = responseInfo.getJSONObject("return_data");
						// Each section is built only when its is_ flag equals "1"; otherwise that
						// section's empty-state text is made visible instead.
						if(object.getString("is_platform").equals("1")){
							JSONArray array = object.getJSONArray("platform");
							datas1 = new ArrayList<BinForYouHuiQuanL>();
							strs1 = new ArrayList<String>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject temp = array.getJSONObject(i);
								String id = temp.getString("id");
								temp.getString("merchant_id");
								String merchant_name = temp.getString("merchant_name");
								String amount = temp.getString("amount");
								temp.getString("limits");
								String integral = temp.getString("integral");
								String start_time = temp.getString("start_time");
								String end_time = temp.getString("end_time");
								
								BinForYouHuiQuanL item = new BinForYouHuiQuanL();
								item.setId(id);
								item.setMerchant_name(merchant_name);
								item.setAmount(amount);
								item.setIntegral(integral);
								item.setStart_time(start_time);
								item.setEnd_time(end_time);
								datas1.add(item);
								strs1.add("0");
								
							}
							// Pre-marks the coupon whose id equals yhjId1, the id passed in by the
							// caller; if no id was passed, yhjId1 keeps its "0" default.
							for(int i=0;i<datas1.size();i++){
								if(datas1.get(i).getId().equals(yhjId1)){
									strs1.set(i, "1");
								}
							}
							adapter = new HomeXinFaXianRightAdapterLeft(datas1, strs1);
							listView.setAdapter(adapter);
							SetViewHeight.setListViewHeightBasedOnChildren(listView);
							adapter.notifyDataSetChanged();
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// A tap toggles the tapped row and clears all others, so each
									// tap leaves at most one "1". Example: flags [1,0,0], tap row
									// 1 gives [0,1,0]; tap row 1 again gives [0,0,0].
									for(int i=0;i<datas1.size();i++){
										if(i==position){
											if(strs1.get(i).equals("1")){
												strs1.set(i, "0");
											}else{
												strs1.set(i, "1");
											}
										}else{
											strs1.set(i, "0");
										}
									}
									adapter.notifyDataSetChanged();
								}
							});
						}else{
							text_no2.setVisibility(View.VISIBLE);
						}
						if(object.getString("is_shop").equals("1")){
							JSONArray array = object.getJSONArray("shop");
							datas2 = new ArrayList<BinForYouHuiQuanG>();
							strs2 = new ArrayList<String>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject temp = array.getJSONObject(i);
								String id_s = temp.getString("id");
								temp.getString("merchant_id");
								String merchant_name_s = temp.getString("merchant_name");
								String amount_s = temp.getString("amount");
								String limits_s = temp.getString("limits");
								temp.getString("integral");
								String start_time_s = temp.getString("start_time");
								String end_time_s = temp.getString("end_time");
								
								BinForYouHuiQuanG item = new BinForYouHuiQuanG();
								item.setId(id_s);
								item.setMerchant_name_g(merchant_name_s);
								item.setAmount_g(amount_s);
								item.setLimits(limits_s);
								item.setStart_time_g(start_time_s);
								item.setEnd_time_g(end_time_s);
								datas2.add(item);
								strs2.add("0");
							}
							// Same pre-marking as the platform list, checked against yhjId2.
							for(int i=0;i<datas2.size();i++){
								if(datas2.get(i).getId().equals(yhjId2)){
									strs2.set(i, "1");
								}
							}
							adapter_g = new HomeXinFaXianRightAdapterRight(datas2, strs2);
							gridView.setAdapter(adapter_g);
							SetViewHeight.setGridViewHeightBasedOnChildren(gridView, 2);
							adapter_g.notifyDataSetChanged();
							gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									for(int i=0;i<datas2.size();i++){
										if(i==position){
											if(strs2.get(i).equals("1")){
												strs2.set(i, "0");
											}else{
												strs2.set(i, "1");
											}
										}else{
											strs2.set(i, "0");
										}
									}
									adapter_g.notifyDataSetChanged();
								}
							});
						}else{
							text_no1.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	private ArrayList<BinForYouHuiQuanL> datas1;
	private ArrayList<BinForYouHuiQuanG> datas2;
	private HomeXinFaXianRightAdapterLeft adapter;
	private HomeXinFaXianRightAdapterRight adapter_g;

	private ListView listView;
	private TextView text_no1,text_no2,cq_youhuijuan;
	
	/**
	 * Ids of coupons the caller already chose; each keeps "0" when its extra is absent.
	 */
	private String yhjId1 = "0",yhjId2="0";
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cq_youhuijuan);
		init();
		setListener();
	}
	
	private void setListener() {
		cq_youhuijuan.setOnClickListener(this);
	}
	

	private void init() {
		intent = getIntent();
		String id= intent.getStringExtra("id");
		// -1 is used when there is no price extra. It is sent as "-1.0", because price+"" uses
		// Float's string form, e.g. 12.5f becomes "12.5".
		float price = intent.getFloatExtra("price", -1);
		if(intent.getStringExtra("yhjId1")!=null){
			yhjId1 = intent.getStringExtra("yhjId1");
		}
		if(intent.getStringExtra("yhjId2")!=null){
			yhjId2 = intent.getStringExtra("yhjId2");
		}
		cq_youhuijuan=(TextView) findViewById(R.id.cq_youhuijuan);
		text_no1=(TextView) findViewById(R.id.text_no1);
		text_no2=(TextView) findViewById(R.id.text_no2);	
		
		listView=(ListView) findViewById(R.id.listView);
		gridView=(GridView) findViewById(R.id.gridView);
		findViewById(R.id.back).setOnClickListener(this);
		
		xutils(id,price);
		
	}
	
	private void xutils(String id,float price) {
		
		HashMap<String, String> map = new HashMap<String,String>();
				map.put("type", "list_can");
				map.put("merchant_id", id);
				map.put("order_total", price+"");
				
				// The reply comes back through handler under RESPONSE_CODE104.
				Futil.xutils("https://app.example/api/ticket.php", map, handler, Command.RESPONSE_CODE104, "0");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.cq_youhuijuan:
			Intent intent = new Intent();
			// datas1 and datas2 stay null if their section was absent or the reply failed, so
			// these checks skip them. If more than one flag is "1", the later item overwrites the
			// earlier one under the same extra key.
			if (datas1!=null) {
				for (int i = 0; i < datas1.size(); i++) {
					if(strs1.get(i).equals("1")){
						intent.putExtra("item1", datas1.get(i));
						Log.v("TAG", "------1-------"+datas1.get(i).getAmount());
					}
				}
			}
			if (datas2!=null) {
				for (int i = 0; i < datas2.size(); i++) {
					if(strs2.get(i).equals("1")){
						intent.putExtra("item2", datas2.get(i));
						Log.v("TAG", "------2-------"+datas2.get(i).getAmount_g());
					}
				}
			}
			// The result is sent even when nothing is selected, in which case the Intent has
			// neither item1 nor item2. The result code is 421.
			setResult(421, intent);
			finish();
			break;
		}
	}
}
