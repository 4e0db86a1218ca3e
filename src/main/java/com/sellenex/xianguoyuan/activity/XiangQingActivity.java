/*
 * Shows one image loaded from the url intent extra, with a back control that closes the screen.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sellenex.bian51.R;
import com.xutlstools.httptools.LoadNetImageView;

/**
 * 商品详情介绍：显示商品的详情图片（img_info）
 */
public class XiangQingActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqing_activity);
		findViewById(R.id.iv_xiangqing_back).setOnClickListener(this);
		LoadNetImageView iv_xiangqing_img = (LoadNetImageView) findViewById(R.id.iv_xiangqing_img);
		// The url extra is passed as given; getStringExtra returns null when the caller did not
		// set it.
		iv_xiangqing_img.setImageUrl(this, getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		finish();// 返回
	}
}
