/*
 * Pays an activity entry fee. onCreate shows the order id and fee from the extras. The pay button
 * calls PaymentService.pay with the fee as the amount. On success it posts a pay notice for the
 * order to Command.activity and closes the screen, and on failure it shows the payment message.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.payment.PaymentService;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付活动报名费：extra "order_id"（报名返回的订单id）、"entryfee"（报名费）
 */
public class HomeHuoDongZhiFuBaoMing extends Activity implements View.OnClickListener {
	private String order_id;
	private String entryfee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_huodong_zhifu_baoming);
		findViewById(R.id.iv_zhifu_baoming_back).setOnClickListener(this);
		findViewById(R.id.tv_zhifu_baoming_zhifu).setOnClickListener(this);
		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		// Only the shown text gets the "¥ " prefix, so for an extra of "20" the screen shows "¥
		// 20" and "20" goes to payment.
		entryfee = intent.getStringExtra("entryfee");
		((TextView) findViewById(R.id.tv_zhifu_baoming_order)).setText(order_id);
		((TextView) findViewById(R.id.tv_zhifu_baoming_fee)).setText("¥ " + entryfee);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_zhifu_baoming_back:// 返回
			finish();
			break;
		case R.id.tv_zhifu_baoming_zhifu:// 支付
			// The raw entryfee string is the amount, so it must already be a plain number.
			PaymentService.pay("活动报名费", entryfee, new PaymentService.PayListener() {

				@Override
				public void onPayResult(boolean paid, String message) {
					if (paid) {
						// Notifies the server and then closes right away. The notice's reply only
						// shows as a toast.
						xutils_pay();
						finish();
					} else {
						Futil.showMessage(message);
					}
				}
			});
			break;
		default:
			break;
		}
	}

	// 支付成功后通知服务器，服务器的回复只作提示
	private void xutils_pay() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "pay");
		map.put("order_id", order_id);
		Futil.AddHashMap(map);
		// Posts to the same address as the activity list, with type pay. A failure shows nothing.
		new GetJSONObjectPostUtil(Command.activity, map, new GetJsonListener() {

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
