/*
 * Shows the result of a submitted order. It fills four labels from intent extras (fee, price,
 * order number, time) and uses "change1" to choose which footer is visible. It also shows the
 * name, phone and address that ShangPinXiangQingNewAddr saved through Futil. The running instance
 * is kept in a static field that getActivity returns. The back button closes the screen, the pay
 * button opens CqZhifuActivity with the order id and price, and the two confirm buttons close the
 * ShangPinXiangQingConfirmBuy screen and this one before opening MyOrder.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Futil;

public class ShangPinXiangQingNewTiJiaoSuccess extends Activity implements View.OnClickListener {
	private Intent intent;
	
	private ImageView iv_spxq_tijiao_success_back;
	
	private TextView tv_spxq_tijiao_success_fukuan;
	
	private Context context = ShangPinXiangQingNewTiJiaoSuccess.this;
	
	private TextView text1,text2,text3,text4,tv_confirm,text_name,text_phone,text_addr,tv_qd;
	
	private LinearLayout ll_two;
	
	private String order_id,price;
	
	/**
	 * Set to the current instance in initViews; other screens reach it through getActivity.
	 */
	private static Activity act;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spxq_tijiao_success);
		initViews();
		setListeners();
	}

	private void setListeners() {
		iv_spxq_tijiao_success_back.setOnClickListener(this);
		tv_spxq_tijiao_success_fukuan.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		tv_qd.setOnClickListener(this);
	}

	private void initViews() {
		act = ShangPinXiangQingNewTiJiaoSuccess.this;
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text_name = (TextView) findViewById(R.id.text_name);
		text_phone = (TextView) findViewById(R.id.text_phone);
		text_addr = (TextView) findViewById(R.id.text_addr);
		tv_qd = (TextView) findViewById(R.id.tv_qd);
		
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		intent = getIntent();
		intent.getStringExtra("order_total");
		String send_fee = intent.getStringExtra("send_fee");
		String order_no = intent.getStringExtra("order_no");
		String order_time = intent.getStringExtra("order_time");
		// Defaults to 1. A value of 1 shows ll_two and hides tv_qd, 2 does the reverse, and any
		// other value leaves both as the layout inflates them.
		int change1 = intent.getIntExtra("change1", 1);
		order_id = intent.getStringExtra("order_id");
		price = intent.getStringExtra("price");
		text1.setText("运费金额:￥"+send_fee);
		text2.setText("订单金额:"+price);
		text3.setText("订单编号:"+order_no);
		text4.setText("提交时间:"+order_time);
		
		if (change1 == 1) {
			ll_two.setVisibility(View.VISIBLE);
			tv_qd.setVisibility(View.GONE);
		}else if(change1 == 2){
			ll_two.setVisibility(View.GONE);
			tv_qd.setVisibility(View.VISIBLE);
		}
		
		// Only "addr_id" is checked, on the basis that ShangPinXiangQingNewAddr saves all four
		// addr_ keys together in one success branch.
		if (Futil.getValue4(context, "addr_id", 2)!=null) {
			text_name.setText(Futil.getValue4(context, "addr_name", 2).toString());
			text_phone.setText(Futil.getValue4(context, "addr_phone", 2).toString());
			text_addr.setText(Futil.getValue4(context, "addr_addr", 2).toString());
		}
		
		// These three views are found here so that setListeners, which runs after initViews, can
		// attach to them.
		iv_spxq_tijiao_success_back = (ImageView) findViewById(R.id.iv_spxq_tijiao_success_back);
		tv_spxq_tijiao_success_fukuan = (TextView) findViewById(R.id.tv_spxq_tijiao_success_fukuan);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_spxq_tijiao_success_back:
			finish();
			break;
		case R.id.tv_qd:
			// Closes the order-confirmation screen only if it exists and is not already finishing,
			// so both screens are gone when MyOrder opens.
			ShangPinXiangQingConfirmBuy ssa = (ShangPinXiangQingConfirmBuy) ShangPinXiangQingConfirmBuy.getActivity();
			if (ssa != null && ssa.isFinishing() == false) {
				ssa.finish();
			}
			// Calling finish before startActivity still launches MyOrder, because this activity is
			// not destroyed until the call returns.
			finish();
			startActivity(new Intent(context, MyOrder.class));
			break;
		case R.id.tv_spxq_tijiao_success_fukuan:
			// Passes the order id and price it received from the launch intent on to the payment
			// screen.
			startActivity(new Intent(context, CqZhifuActivity.class).putExtra("order_id", order_id).putExtra("price", price));
			break;
		case R.id.tv_confirm:
			// Does the same as the tv_qd branch, for the button in the other footer.
			ShangPinXiangQingConfirmBuy ss = (ShangPinXiangQingConfirmBuy) ShangPinXiangQingConfirmBuy.getActivity();
			if (ss != null && ss.isFinishing() == false) {
				ss.finish();
			}
			finish();
			startActivity(new Intent(context, MyOrder.class));
			break;
		default:
			break;
		}
	}
	
	public static Activity getActivity() {
		return act;
	}
}
