/*
 * Shows a fixed message-detail layout; a click on the back image, its only listener, closes the
 * screen.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.bian51.R;

public class MyXiaoXiXiangQing extends Activity implements View.OnClickListener
{
	private ImageView iv_my_xiaoxi_xiangqing_back;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_xiaoxi_xiangqing);
		iv_my_xiaoxi_xiangqing_back = (ImageView) findViewById(R.id.iv_my_xiaoxi_xiangqing_back);
		iv_my_xiaoxi_xiangqing_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		finish();
	}
}
