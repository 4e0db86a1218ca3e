/*
 * Takes a spending amount for one merchant and pays it in two server steps around the payment.
 * onClick posts type add with the merchant id from the intent and the amount. A state "1" reply
 * gives an order_id, which pay carries through PaymentService. Once paid, pay posts that id back
 * with type pay and closes the screen; only the order id links the second post to the first.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.payment.PaymentService;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到店买单（收银台）：输入消费金额，生成本店的买单，再在线支付
 */
public class ShangPinXiangQingShouYinTai extends Activity implements View.OnClickListener {
	private EditText et_shouyintai_money;// 消费金额
	/**
	 * Read from the "id" intent extra; getStringExtra gives null when the caller did not set it.
	 */
	private String id;// 店家id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spxq_shouyintai);
		id = getIntent().getStringExtra("id");
		et_shouyintai_money = (EditText) findViewById(R.id.et_shouyintai_money);
		findViewById(R.id.iv_shouyintai_back).setOnClickListener(this);
		findViewById(R.id.tv_shouyintai_qd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shouyintai_back:// 返回
			finish();
			break;
		case R.id.tv_shouyintai_qd:// 确定
			// Only emptiness is checked; the trimmed text goes to the server and to the payment as
			// typed.
			final String money = et_shouyintai_money.getText().toString().trim();
			if (money.equals("")) {
				Futil.showMessage("请输入消费金额");
			} else {
				// 生成本店的买单，return_data 为买单的 order_id
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "add");
				map.put("merchant_id", id);
				map.put("order_total", money);
				Futil.AddHashMap(map);
				// money is final so this callback can pass the same string on to pay.
				new GetJSONObjectPostUtil("https://shop.example/api/order_buy.php", map, new GetJsonListener() {
					@Override
					public void onSuccessed(JSONObject result) {
						try {
							if (result.getString("state").equals("1")) {
								// Example: entering "30" sends order_total 30 and then asks
								// PaymentService for the same "30".
								pay(result.getString("return_data"), money);
							} else {
								Futil.showMessage(result.getString("return_data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(HttpException error, String msg) {
					}
				});
			}
			break;
		}
	}

	// 在线支付买单；支付成功后通知服务器并关闭页面，未支付只提示
	private void pay(final String order_id, String money) {
		PaymentService.pay("到店买单", money, new PaymentService.PayListener() {
			@Override
			public void onPayResult(boolean paid, String message) {
				if (!paid) {
					Futil.showMessage(message);
					return;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "pay");
				map.put("order_id", order_id);
				Futil.AddHashMap(map);
				new GetJSONObjectPostUtil("https://shop.example/api/order_buy.php", map, new GetJsonListener() {
					@Override
					public void onSuccessed(JSONObject result) {
						try {
							Futil.showMessage(result.getString("return_data"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(HttpException error, String msg) {
					}
				});
				// finish runs right after the pay post is sent, not in its callback, so the page
				// closes whatever that post returns.
				finish();
			}
		});
	}
}
