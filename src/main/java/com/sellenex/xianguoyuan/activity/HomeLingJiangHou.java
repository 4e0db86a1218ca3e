/*
 * Confirms that a voucher was credited, showing the phone number it received from HomeLingJiang.
 * Both the back and download buttons only close the screen.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;

public class HomeLingJiangHou extends Activity implements View.OnClickListener {

	private ImageView iv_home_lingjiang_back;
	private TextView iv_home_lingjiang;
	private TextView tv_home_lingjiang_xiazai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_lingjianghou);
		initViews();
		setListeners();
	}

	private void setListeners() {
		tv_home_lingjiang_xiazai.setOnClickListener(this);
		iv_home_lingjiang_back.setOnClickListener(this);
	}

	private void initViews() {
		iv_home_lingjiang = (TextView) this.findViewById(R.id.iv_home_lingjiang);
		String phone = getIntent().getStringExtra("phone");
		// With no "phone" extra, string concatenation puts the text "null" into the message.
		iv_home_lingjiang.setText("推荐券已在账号"+phone+"中");
		// LinkMovementMethod makes any link spans in this text respond to taps.
		iv_home_lingjiang.setMovementMethod(LinkMovementMethod.getInstance());
		tv_home_lingjiang_xiazai = (TextView) findViewById(R.id.tv_home_lingjiang_xiazai);
		iv_home_lingjiang_back = (ImageView) this
				.findViewById(R.id.iv_home_lingjiang_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_lingjiang_back://返回
			finish();
			break;
		case R.id.tv_home_lingjiang_xiazai://直接下载
			// The download button does nothing more than the back button: it closes the screen.
			finish();		
			break;
		}
	}

}
