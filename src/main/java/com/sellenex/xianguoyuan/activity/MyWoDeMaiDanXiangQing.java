/*
 * Shows the "order_time" and "order_no" extras sent by MyWoDeMaiDan's second list. A click on the
 * back image, the only view given this listener, closes the screen.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;

public class MyWoDeMaiDanXiangQing extends Activity implements View.OnClickListener
{
	private ImageView iv_my_maidan_xiangqing_back;
	private TextView tv_xx_time,number;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wode_maidan_xiangqing);
		iv_my_maidan_xiangqing_back = (ImageView) findViewById(R.id.iv_my_maidan_xiangqing_back);
		iv_my_maidan_xiangqing_back.setOnClickListener(this);
		tv_xx_time = (TextView) findViewById(R.id.tv_xx_time);
		number = (TextView) findViewById(R.id.number);
		// A missing extra comes back as null, which setText shows as empty text.
		Intent intent = getIntent();
		String order_no = intent.getStringExtra("order_no");
		String order_time = intent.getStringExtra("order_time");
		tv_xx_time.setText(order_time);
		number.setText(order_no);
	}
	@Override
	public void onClick(View v)
	{
		finish();	
	}
}
