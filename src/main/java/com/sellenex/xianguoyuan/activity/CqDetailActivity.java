/*
 * Shows one order's details. onCreate reads the order id from the launching Intent's "id" extra,
 * and xutils has Futil.xutils send an info request for it, with the reply delivered to handler
 * under RESPONSE_CODE109. On state "1" the handler fills the text views from return_data and only
 * then makes the scroll view visible. On any other state it shows the server's return_data as a
 * message.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单中心    订单详情
 */
public class CqDetailActivity extends Activity implements View.OnClickListener{
	private TextView text_order,text_staus,text_name,text_addr,zhifufangshi,peisongfangshi,order,peisongfei,time1,time2;
	private ScrollView scrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cq_detail_layout);
		init();
		setListener();
	}
	
	private void setListener() {
	}
	private void init() {
		scrollview=(ScrollView) findViewById(R.id.scrollview);
		findViewById(R.id.back).setOnClickListener(this);
		text_order=(TextView) findViewById(R.id.text_order);
		text_staus=(TextView) findViewById(R.id.text_staus);
		text_name=(TextView) findViewById(R.id.text_name);
		text_addr=(TextView) findViewById(R.id.text_addr);
		zhifufangshi=(TextView) findViewById(R.id.zhifufangshi);
		peisongfangshi=(TextView) findViewById(R.id.peisongfangshi);
		order=(TextView) findViewById(R.id.order);
		peisongfei=(TextView) findViewById(R.id.peisongfei);
		time1=(TextView) findViewById(R.id.time1);
		time2=(TextView) findViewById(R.id.time2);
		
		Intent intent = getIntent();
		// A missing "id" extra gives null, which is still put into the request map as order_id.
		String id = intent.getStringExtra("id");
		
		xutils(id);
	}
	
	private void  xutils(String id){
		HashMap<String, String> map = new HashMap<String,String>();
				map.put("type", "info");
				map.put("order_id", id);
				
				Futil.xutils("https://app.example/api/order.php", map, handler, Command.RESPONSE_CODE109, id);
	}
	
	/**
	 * A field initialiser, so it exists before init starts the request. Messages whose what is not
	 * RESPONSE_CODE109 are ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==Command.RESPONSE_CODE109){
				JSONObject responseInfo = (JSONObject)msg.obj;
				try {
					if(responseInfo.getString("state").equals("1")){
						JSONObject object = responseInfo.getJSONObject("return_data");
						text_order.setText(object.getString("order_no"));
						
						text_staus.setText(object.getString("order_status"));
						// Name and phone share one line, separated by three tab characters.
						text_name.setText("收货人:"+object.getString("rec_name")+"\t\t\t"+object.getString("rec_phone"));
						zhifufangshi.setText(object.getString("pay_type"));
						peisongfangshi.setText(object.getString("send_type"));
						text_addr.setText(object.getString("rec_addr"));
						// Amounts are the server's strings with a yuan sign in front and are not
						// parsed, e.g. product_total "25.00" shows as ￥25.00.
						order.setText("￥"+object.getString("product_total"));
						peisongfei.setText("配送费:￥"+object.getString("send_fee"));
						time1.setText(object.getString("order_time"));
						time2.setText(object.getString("pay_time"));
						// Revealing the content only after every field is set means a
						// JSONException partway leaves its visibility unchanged.
						scrollview.setVisibility(View.VISIBLE);
					}else{
						Futil.showMessage(responseInfo.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}
}
