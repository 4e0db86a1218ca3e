/*
 * Edits the user's ID card number. Save accepts only input of length 15 or 18 and posts it as
 * option "idcard" to the edit-user endpoint; Cancel finishes, and the close image clears the
 * field. The handler shows the server's return_data. Then on state "1" it stores the field text
 * locally under "id" and finishes, and on state "0" it reports failure.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.AppcationHome;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyModifyID extends Activity implements View.OnClickListener {
	private TextView tv_my_quxiao, tv_my_baocun;
	private EditText et_my_id;
	private ImageView my_personal_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_modify_id);
		initViews();
		setListeners();
	}

	private void setListeners() {
		tv_my_quxiao.setOnClickListener(this);
		tv_my_baocun.setOnClickListener(this);
		my_personal_close.setOnClickListener(this);
	}

	private void initViews() {
		tv_my_quxiao = (TextView) findViewById(R.id.tv_my_quxiao);
		tv_my_baocun = (TextView) findViewById(R.id.tv_my_baocun);
		et_my_id = (EditText) findViewById(R.id.et_my_id);
		my_personal_close = (ImageView) findViewById(R.id.my_personal_close);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_quxiao:
			finish();
			break;
		case R.id.tv_my_baocun:
			// Only the length is checked, so any 15 or 18 characters pass; for example, 17
			// characters shows the error toast and sends nothing.
			if(et_my_id.getText().toString().length()==18||et_my_id.getText().toString().length()==15){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("option", "idcard");
				map.put("val", et_my_id.getText().toString());
				Futil.AddHashMap(map);
				Futil.xutils("https://api.shop.example/api/editUserInfo.php", map, handler, Command.RESPONSE_CODE20, "0");
			}else{
				Futil.showMessage("请输入正确的身份证号");
			}
			break;
		case R.id.my_personal_close:
			et_my_id.setText("");
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE20) {
				JSONObject jo = (JSONObject) msg.obj;
				try {
					// return_data is read and shown before state, so a reply missing return_data
					// skips the state handling entirely.
					String return_data = jo.getString("return_data");
					Futil.showMessage(return_data);
					String state = jo.getString("state");
					// A state other than "1" or "0" gives no further message and keeps the screen
					// open.
					if (state.equals("1")) {
						Futil.showMessage("修改成功");
						// The field is read again when the reply arrives, so what gets stored is
						// its text at that moment.
						Futil.saveValue(AppcationHome.getContext(), "id",et_my_id.getText().toString(), 2);
						finish();
					} else if (state.equals("0")) {
						Futil.showMessage("修改失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
}
