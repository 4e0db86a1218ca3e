/*
 * Shows the user's saved shipping addresses, reloaded from the address endpoint each time the
 * screen resumes, and lets a long press delete one. xutils builds the CqAddrItem rows plus a
 * parallel strs list of "1"/"0" flags that marks the row whose id matches the stored addr_id, and
 * both go to CqAddrAdapter. A confirmed delete calls xutils_del, which on success removes the same
 * position from both datas and strs, so the two lists must keep the same length and order. The
 * new-address button opens ShangPinXiangQingNewAddr.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.CqAddrAdapter;
import com.sellenex.xianguoyuan.bean.CqAddrItem;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址中心    切换地址
 */
public class CqChangeAddrActivity extends Activity implements View.OnClickListener{
	private Context context=this;
	private TextView text_new;
	private Button text_sure;	
	private ListView listView;
	private CqAddrAdapter adapter;
	/**
	 * One flag per row of datas, at the same index: "1" for the stored selection, "0" otherwise.
	 * The list object is reused across reloads, so it is cleared rather than replaced.
	 */
	private ArrayList<String> strs = new ArrayList<String>();
	private ArrayList<CqAddrItem> datas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cqchangeaddr_layout);
		init();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate means an address added in
		// ShangPinXiangQingNewAddr appears when the user comes back.
		xutils();
	}
	
	private void setListener() {
		text_new.setOnClickListener(this);
		text_sure.setOnClickListener(this);
	}
	private void init() {
		text_sure=(Button) findViewById(R.id.text_sure);
		listView=(ListView) findViewById(R.id.listView);
		text_new=(TextView) findViewById(R.id.text_new);
		findViewById(R.id.back).setOnClickListener(this);
	}
	private void xutils() {
		HashMap<String, String> map = new HashMap<String,String>();
		map.put("type", "list");

		Futil.AddHashMap(map);

		new GetJSONObjectPostUtil("https://app.example/api/shopping_addr.php", map,new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject responseInfo) {
				try {
					if (responseInfo.getString("state").equals("1")) {
						JSONArray array = responseInfo.getJSONArray("return_data");
						// datas is replaced and strs cleared on each successful load, so repeated
						// resumes don't stack duplicate rows. A missing field makes getString
						// throw JSONException, which skips the adapter update below.
						datas = new ArrayList<CqAddrItem>();
						strs.clear();
						for(int i=0;i<array.length();i++){
							CqAddrItem item = new CqAddrItem();
							String id = array.getJSONObject(i).getString("id");
							String name = array.getJSONObject(i).getString("name");
							String phone = array.getJSONObject(i).getString("phone");
							String province = array.getJSONObject(i).getString("province");
							String city = array.getJSONObject(i).getString("city");
							String county = array.getJSONObject(i).getString("county");
							String addr = array.getJSONObject(i).getString("addr");
							String postcode = array.getJSONObject(i).getString("postcode");
							
							item.setAddr(addr);
							item.setCity(city);
							item.setCounty(county);
							item.setId(id);
							item.setName(name);
							item.setPhone(phone);
							item.setPostcode(postcode);
							item.setProvince(province);
							
							// mark the currently selected address
							if(Futil.getValue4(context, "addr_id", 2)!=null
									&& Futil.getValue4(context, "addr_id", 2).toString().equals(id)){
								strs.add("1");
							}else{
								strs.add("0");
							}
							
							datas.add(item);
						}
						adapter = new CqAddrAdapter(datas,context,strs);
						listView.setAdapter(adapter);
						
						// The dialog callback reads datas when it is clicked, so position indexes
						// whatever list the latest load set.
						listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, final int position, long id) {
								Futil.showDialog(context, "是否删除当前地址", "取消", "删除", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only the BUTTON_NEGATIVE result leads to deletion; any
										// other result does nothing here.
										if(which==DialogInterface.BUTTON_NEGATIVE){
											if(Futil.getValue4(context, "addr_id", 2)!=null){
												// If the row being deleted is the stored selection,
												// Futil.clearValues4 is called for "addr" and every
												// flag is reset to "0" before the server call, so no
												// row shows as selected even if the delete then
												// fails.
												if(Futil.getValue4(context, "addr_id", 2).toString().equals(datas.get(position).getId())){
													Futil.clearValues4(context, "addr");
													if(strs!=null){
														strs.clear();
													}
													for(int i=0;i<datas.size();i++){
														strs.add("0");
													}
													adapter = new CqAddrAdapter(datas,context,strs);
													listView.setAdapter(adapter);
												}
											}
											// Runs whether or not the row was the selected one;
											// position is the long-pressed index.
											xutils_del(datas.get(position).getId(), position);
										}
									}
								});
								return true;
							}
						});
						
					}else {
						Futil.showMessage(responseInfo.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Posts type=del with the address id. On state "1" it drops the row at position from datas and
	 * strs and refreshes the adapter. Example: deleting position 2 of five rows leaves four, and
	 * the row that was at index 3 is now at 2.
	 */
	private void xutils_del(String id,final int position) {
		HashMap<String, String> map = new HashMap<String,String>();
		Futil.AddHashMap(map);
		map.put("type", "del");
		map.put("addr_id", id);

		new GetJSONObjectPostUtil("https://app.example/api/shopping_addr.php", map,new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject responseInfo) {
				try {
					if (responseInfo.getString("state").equals("1")) {
						Futil.showMessage(responseInfo.getString("return_data"));
						datas.remove(position);
						// The size check keeps remove from throwing IndexOutOfBoundsException when
						// strs has no entry at position.
						if(position<strs.size()){
							strs.remove(position);
						}
						adapter.notifyDataSetChanged();
					}else{
						Futil.showMessage(responseInfo.getString("return_data"));	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.text_new:
			startActivity(new Intent(context,ShangPinXiangQingNewAddr.class));
			break;
		// Confirm only closes the screen; no result is set here.
		case R.id.text_sure:
			finish();
			break;
		}
	}
}
