/*
 * Edits the user's name on the device only. Save writes the field text under "name" through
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

public class MyModifyName extends Activity implements View.OnClickListener {
	private TextView tv_my_quxiao, tv_my_baocun;
	private EditText et_my_name;
	private ImageView my_personal_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_modify_name);
		initViews();
		setListeners();
	}

	private void setListeners() {
		tv_my_quxiao.setOnClickListener(this);
		tv_my_baocun.setOnClickListener(this);
		my_personal_close.setOnClickListener(this);
	}

	private void initViews() {
		tv_my_quxiao = (TextView) findViewById(R.id.tv_my_name_quxiao);
		tv_my_baocun = (TextView) findViewById(R.id.tv_my_name_baocun);
		et_my_name = (EditText) findViewById(R.id.et_my_name);
		my_personal_close = (ImageView) findViewById(R.id.my_personal_close);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_personal_close:
			finish();
			break;
		case R.id.tv_my_name_quxiao:
			finish();
			break;
		case R.id.tv_my_name_baocun:
			// The text is not checked, so an empty field is saved as an empty string.
			Futil.saveValue(AppcationHome.getContext(), "name",et_my_name.getText().toString(), 2);
			Toast.makeText(MyModifyName.this, "保存成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			break;
		}
	}
}
