/*
 * Static page with two buttons: back closes the screen, the other opens HomeLingJiang without
 * passing any data.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellenex.bian51.R;

/**
 * 推荐有奖：说明推荐规则，领取推荐券进入领奖页面
 */
public class HomeTuiJianYouJiang extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_tuijian_youjiang);
		findViewById(R.id.iv_home_tuijian_back).setOnClickListener(this);
		// Both views send taps to the same onClick, which tells them apart by view id.
		findViewById(R.id.tv_home_tuijian_lingjiang).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_tuijian_back:// 返回
			finish();
			break;
		case R.id.tv_home_tuijian_lingjiang:// 领取推荐券
			startActivity(new Intent(this, HomeLingJiang.class));
			break;
		}
	}
}
