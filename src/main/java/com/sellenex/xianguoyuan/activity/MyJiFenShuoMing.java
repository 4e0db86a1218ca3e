/*
 * Shows the static points-detail layout; the back image is the only listened view, so any click
 * reaching onClick closes the screen.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.bian51.R;

public class MyJiFenShuoMing extends Activity implements View.OnClickListener {
	private ImageView iv_my_jifen_mingxi_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_jifen_shuoming);
		intViews();
		setListeners();
	}

	private void setListeners() {
		iv_my_jifen_mingxi_back.setOnClickListener(this);
	}

	private void intViews() {
		iv_my_jifen_mingxi_back = (ImageView) findViewById(R.id.iv_my_jifen_mingxi_back);
	}

	@Override
	public void onClick(View arg0) {
		finish();
	}

}
