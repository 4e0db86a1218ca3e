/*
 * Edits the phone number on the device only. Save writes the field text under "phone" through
 * Futil.saveValue, shows a toast and finishes, while Cancel and the close image both just finish;
 * no request is sent.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.AppcationHome;

public class MyModifyPhone extends Activity implements View.OnClickListener {
	private TextView tv_my_quxiao, tv_my_baocun;
	private EditText et_my_phone;
	private ImageView my_personal_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_modify_phone);
		initViews();
		setListeners();
	}

	private void setListeners() {
		tv_my_quxiao.setOnClickListener(this);
		tv_my_baocun.setOnClickListener(this);
		my_personal_close.setOnClickListener(this);
	}

	private void initViews() {
		tv_my_quxiao = (TextView) findViewById(R.id.tv_my_phone_quxiao);
		tv_my_baocun = (TextView) findViewById(R.id.tv_my_phone_baocun);
		et_my_phone = (EditText) findViewById(R.id.et_my_phone);
		my_personal_close = (ImageView) findViewById(R.id.my_personal_close);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_personal_close:
			finish();
			break;
		case R.id.tv_my_phone_quxiao:
			finish();
			break;
		case R.id.tv_my_phone_baocun:
			// No format or length check is made, so any text, including an empty one, is stored.
			Futil.saveValue(AppcationHome.getContext(), "phone",et_my_phone.getText().toString(), 2);
			Toast.makeText(MyModifyPhone.this, "保存成功",  Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			break;
		}
	}
}
