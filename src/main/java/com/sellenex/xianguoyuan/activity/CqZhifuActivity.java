/*
 * Pays one order. init shows the price extra if there is one and requests the order info. The
 * reply fills the order number and status, and also the price when no extra was given. The pay
 * button checks the status, then calls PaymentService.pay with the order number text and the price
 * text without its ￥ sign. A successful payment notifies the server and closes the screen, and a
 * failed one shows the message.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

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
 * 订单支付：extra "order_id"（必有）、"price"（如"￥17.00"，只有提交订单成功页会带）
 */
public class CqZhifuActivity extends Activity implements View.OnClickListener {
	private TextView text_order, text_price;
	/**
	 * status and, when no extra was given, price stay null until the info reply arrives.
	 */
	private String order_id, price, status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cq_zhifu);
		init();
	}

	private void init() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_zhifu).setOnClickListener(this);
		text_order = (TextView) findViewById(R.id.text_order);
		text_price = (TextView) findViewById(R.id.text_price);

		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		price = intent.getStringExtra("price");
		if (price != null)
			text_price.setText(price);

		xutils(order_id);
	}

	// 订单详情：显示订单编号，记下订单状态；没有带price时，金额为订单的应付金额
	private void xutils(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "info");
		map.put("order_id", id);
		// The reply comes back on handler with what -110.
		Futil.xutils("https://app.example/api/order.php", map, handler, -110, id);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == -110) {
				JSONObject responseInfo = (JSONObject) msg.obj;
				try {
					if (responseInfo.getString("state").equals("1")) {
						JSONObject object = responseInfo.getJSONObject("return_data");
						text_order.setText(object.getString("order_no"));
						status = object.getString("order_status");
						// A price passed as an extra wins over order_pay.
						if (price == null) {
							// For example, an order_pay of "17.00" becomes "￥17.00".
							price = "￥" + object.getString("order_pay");
							text_price.setText(price);
						}
					} else {
						Futil.showMessage(responseInfo.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_zhifu:
			// A null status, when the reply has not arrived or has failed, does not block payment.
			// Only a known status other than the unpaid one stops it.
			if (status != null && !status.equals("待付款")) {// 已付款或已取消的订单不再支付
				Futil.showMessage("订单无需支付");
				break;
			}
			// The amount is the shown price without the ￥ sign, so "￥17.00" is sent as "17.00".
			PaymentService.pay("订单" + text_order.getText().toString(),
					text_price.getText().toString().replace("￥", ""),
					new PaymentService.PayListener() {

						@Override
						public void onPayResult(boolean paid, String message) {
							if (paid) {
								// finish runs right away and does not wait for the server reply,
								// which only shows a toast.
								xutils_pay();
								finish();
							} else {
								Futil.showMessage(message);
							}
						}
					});
			break;
		}
	}

	// 支付成功后通知服务器，服务器的回复只作提示
	private void xutils_pay() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "pay");
		map.put("order_id", order_id);
		Futil.AddHashMap(map);
		new GetJSONObjectPostUtil("https://app.example/api/order.php", map,
				new GetJsonListener() {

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
	}
}
