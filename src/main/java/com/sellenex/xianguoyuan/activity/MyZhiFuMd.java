/*
 * Displays the details of one pay-at-store order using only Intent extras: merchant name, order
 * total, amount paid, time and order number. Each value is placed after a Chinese label. No
 * network call is made, and the back image closes the screen.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;

public class MyZhiFuMd extends Activity {

	private TextView tv_name,tv_fee,tv_time,tv_number,tv_shiji_fee;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_zhifu_maidan);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_fee=(TextView) findViewById(R.id.tv_fee);
		tv_shiji_fee=(TextView) findViewById(R.id.tv_shiji_fee);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_number=(TextView) findViewById(R.id.tv_number);
		
		// The caller must supply all five string extras; a missing one is null and appears as
		// "null" after its label because of string concatenation.
		Intent intent = getIntent();
		String merchant_name = intent.getStringExtra("merchant_name");
		String order_total = intent.getStringExtra("order_total");
		String order_pay = intent.getStringExtra("order_pay");
		String order_time = intent.getStringExtra("order_time");
		String order_no = intent.getStringExtra("order_no");
		
		
		tv_name.setText("店铺名称："+merchant_name);
		// order_total is the listed amount and order_pay the amount actually paid; both get the
		// yuan suffix.
		tv_fee.setText("消费金额："+order_total+"元");
		tv_shiji_fee.setText("实际支付："+order_pay+"元");
		tv_time.setText("消费时间："+order_time);
		tv_number.setText("订单编号："+order_no);
		
		
		
		ImageView iv_my_maidanxq_back = (ImageView) findViewById(R.id.iv_my_maidanxq_back);
		iv_my_maidanxq_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
	}
}
