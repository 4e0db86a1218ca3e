/*
 * Shows the app version from Futil.getVersion under a fixed label; the only interaction closes the
 * screen.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Futil;

/**
 * 关于：显示应用名称和当前版本号
 */
public class MyGuanYuXiangQing extends Activity implements View.OnClickListener {
	private ImageView iv_my_guanyu_back;// 返回
	private TextView tv_my_guanyu_version;// 版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_guanyu_xiangqing);
		iv_my_guanyu_back = (ImageView) findViewById(R.id.iv_my_guanyu_back);
		tv_my_guanyu_version = (TextView) findViewById(R.id.tv_my_guanyu_version);
		iv_my_guanyu_back.setOnClickListener(this);
		// 版本号与设置里检查更新用的是同一个值
		tv_my_guanyu_version.setText("版本号：" + Futil.getVersion(this));
	}

	@Override
	public void onClick(View v) {
		// Only the back image has this listener, so every click here means back.
		finish();
	}
}
