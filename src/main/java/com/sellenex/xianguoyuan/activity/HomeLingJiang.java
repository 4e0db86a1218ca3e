/*
 * Shows a form to claim a reward. The phone field is pre-filled from a saved value, and tapping
 * claim passes the field's text to HomeLingJiangHou and then closes this screen.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Futil;

public class HomeLingJiang extends Activity implements View.OnClickListener {

	private ImageView iv_home_lingjiang_back;
	private TextView iv_home_lingjiang_lingqu;
	private EditText et_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_lingjiang);
		initViews();
		setListeners();
	}

	private void setListeners() {
		iv_home_lingjiang_back.setOnClickListener(this);
		iv_home_lingjiang_lingqu.setOnClickListener(this);
	}

	private void initViews() {
		iv_home_lingjiang_back = (ImageView) this
				.findViewById(R.id.iv_home_lingjiang_back);
		iv_home_lingjiang_lingqu = (TextView) this
				.findViewById(R.id.tv_home_lingjiang_lingqu);
		et_phone = (EditText) this.findViewById(R.id.phone);
		// The phone is read through Futil.getValue under key "phone", and it is put into the field
		// only when it is not empty.
		String tel = Futil.getValue(this, "phone", 2).toString();
		if (tel != null && !tel.equals("")) {
			et_phone.setText(tel);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_lingjiang_back:// 返回
			finish();
			break;
		case R.id.tv_home_lingjiang_lingqu:// 领取
			Intent intent = new Intent(HomeLingJiang.this,
					HomeLingJiangHou.class);
			// The current field text is sent, so any edit the user made replaces the saved number.
			intent.putExtra("phone", et_phone.getText().toString());
			startActivity(intent);
			// Finishing here means Back from the next screen skips this form.
			finish();
			break;
		}
	}
}
