/*
 * Provides a form for adding or editing a shipping address. An "id" extra of 1 means edit mode:
 * the form is filled from the serialized CqAddrItem in the "item" extra. Any other value means add
 * mode, and the form starts empty. Tapping the region row opens MainActivity for a result, which
 * supplies province, city and county. Saving posts the form to the address endpoint as type
 * "updatethis" or "add". On success it passes name, address, phone and the launch "addr_id" to
 * Futil.saveValue4, which ShangPinXiangQingNewTiJiaoSuccess reads back through Futil.getValue4.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.mrwujay.cascade.activity.MainActivity;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.CqAddrItem;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangPinXiangQingNewAddr extends Activity implements
		View.OnClickListener {
	private ImageView iv_spxq_new_addr_back;

	/**
	 * Used as the Context for Futil calls and for building the picker Intent.
	 */
	private Context context = ShangPinXiangQingNewAddr.this;

	private RelativeLayout relative4;

	private Intent intent;

	private TextView tv_spxq_new_addr_reserve;

	private CqAddrItem item;

	private EditText edit1, edit2, edit3, edit5;

	private TextView edit4;

	private String province;

	private String city;

	private String county;

	private String addr_id;
	
	/**
	 * Mode flag: 1 means edit mode; initViews sets it to -1 when the extra is absent, which means
	 * add mode.
	 */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spxq_new_addr);
		initViews();
		setListeners();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Matches the request code passed to startActivityForResult in onClick.
		case 123:
			// Only result code 321 is read; any other result keeps the current region fields and
			// label.
			if (resultCode == 321) {
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");
				county = data.getStringExtra("county");
				// Shows the three parts joined by dashes, e.g. province A, city B, county C gives
				// "A-B-C".
				edit4.setText(province + "-" + city + "-" + county);
				
			}
			break;

		default:
			break;
		}
	}

	private void setListeners() {
		relative4.setOnClickListener(this);
		iv_spxq_new_addr_back.setOnClickListener(this);
		tv_spxq_new_addr_reserve.setOnClickListener(this);
	}

	private void initViews() {
		intent = getIntent();
		id = intent.getIntExtra("id", -1);
		addr_id = intent.getStringExtra("addr_id");
		relative4 = (RelativeLayout) findViewById(R.id.relative4);
		edit5 = (EditText) findViewById(R.id.edit5);
		edit4 = (TextView) findViewById(R.id.edit4);
		edit3 = (EditText) findViewById(R.id.edit3);
		edit2 = (EditText) findViewById(R.id.edit2);
		edit1 = (EditText) findViewById(R.id.edit1);
		
		// In edit mode province, city and county stay null until a region is picked, so xutils
		// falls back to the item's stored region.
		if (id==1) {
			item = (CqAddrItem) intent.getSerializableExtra("item");
			edit1.setText(item.getName());
			edit2.setText(item.getPhone());
			edit3.setText(item.getPostcode());
			edit4.setText(item.getProvince() + "-" + item.getCity() + "-"
					+ item.getCounty());
			edit5.setText(item.getAddr());
		}
		
		// These views must be found before setListeners runs, which onCreate ensures by calling
		// initViews first.
		iv_spxq_new_addr_back = (ImageView) findViewById(R.id.iv_spxq_new_addr_back);
		tv_spxq_new_addr_reserve = (TextView) findViewById(R.id.tv_spxq_new_addr_reserve);
	}
	
	private void xutils() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Futil.AddHashMap adds its entries before the mode-specific fields below.
		Futil.AddHashMap(map);
				if (id == 1) {
					// Edit mode identifies the record by the item's own id, not by the "addr_id"
					// launch extra.
					map.put("addr_id", item.getId());
					map.put("type", "updatethis");
					// A null or empty province means no region was picked in this session, so the
					// item's unchanged region is sent.
					if (province == null || province.equals("")) {
						map.put("province", item.getProvince());
						map.put("city", item.getCity());
						map.put("county", item.getCounty());
					} else {
						map.put("province", province);
						map.put("city", city);
						map.put("county", county);
					}
		        	map.put("addr", edit5.getText().toString());
		        	map.put("postcode", edit3.getText().toString());
		        	map.put("name", edit1.getText().toString());
		        	map.put("phone", edit2.getText().toString());
				}else {
					// Add mode sends the picked region as is; if none was picked, all three values
					// are null.
					map.put("type", "add");
					map.put("province", province);
					map.put("city", city);
					map.put("county", county);
		        	map.put("addr", edit5.getText().toString());
		        	map.put("postcode", edit3.getText().toString());
		        	map.put("name", edit1.getText().toString());
		        	map.put("phone", edit2.getText().toString());
				}
        	new GetJSONObjectPostUtil("http://shop-api.example/api/shopping_addr.php", map, new GetJsonListener() {
				@Override
				public void onSuccessed(JSONObject result) {
					try {
						// Only a state of "1" counts as success, and return_data is shown as the
						// message in both branches.
						if (result.getString("state").equals("1")) {
							Futil.saveValue4(context, "addr_name", edit1.getText().toString(), 2);
							Futil.saveValue4(context, "addr_addr", edit5.getText().toString(), 2);
							Futil.saveValue4(context, "addr_phone", edit2.getText().toString(), 2);
							// The saved id is the one passed in at launch, not a value from the
							// response.
							Futil.saveValue4(context, "addr_id", addr_id, 2);
							finish();
							Futil.showMessage(result.getString("return_data"));
							
						}else {
							Futil.showMessage(result.getString("return_data"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailed(HttpException error, String arg1) {
					// On a network failure the form stays open, so the user can tap save again.
					Futil.showMessage("请检查网络");
				}
			});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_spxq_new_addr_back:
			this.finish();
			break;
		case R.id.tv_spxq_new_addr_reserve:
			xutils();
			break;
		case R.id.relative4:
			intent = new Intent(context, MainActivity.class);
			startActivityForResult(intent, 123);
			break;
		default:
			break;
		}
	}
}
