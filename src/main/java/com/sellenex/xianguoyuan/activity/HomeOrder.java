/*
 * Order page for an activity. The extras give the chosen items as an Object[] of BinForHuoDongX2,
 * plus the time, the place and the activity id. onCreate adds one row per item and sums price
 * times quantity. Submit encodes the items, posts the order to Command.discount, and the handler
 * shows the reply and closes the screen when the state is 1.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForHuoDongX2;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动下单：extra "list"（选中的BinForHuoDongX2，Object[]）、"time"、"place"、"id"（活动id）
 */
public class HomeOrder extends Activity implements View.OnClickListener {
	private Object[] list;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_order);
		findViewById(R.id.iv_home_order_back).setOnClickListener(this);
		findViewById(R.id.tv_home_order_tijiao).setOnClickListener(this);
		LinearLayout ll_products = (LinearLayout) findViewById(R.id.ll_home_order_products);
		TextView tv_time = (TextView) findViewById(R.id.tv_home_order_time);
		TextView tv_place = (TextView) findViewById(R.id.tv_home_order_place);
		TextView tv_total = (TextView) findViewById(R.id.tv_home_order_total);

		Intent intent = getIntent();
		// The sender must put an array here, because the extra is cast to Object[] and each
		// element is later cast to BinForHuoDongX2.
		list = (Object[]) intent.getSerializableExtra("list");
		id = intent.getStringExtra("id");
		tv_time.setText(intent.getStringExtra("time"));
		tv_place.setText(intent.getStringExtra("place"));

		// 每个商品一行：名称、单价×数量；合计=单价×数量之和
		double total = 0;
		for (int i = 0; i < list.length; i++) {
			BinForHuoDongX2 bin = (BinForHuoDongX2) list[i];
			// Inflated against the parent without attaching it, so the row gets the parent's
			// layout params before addView.
			View row = getLayoutInflater().inflate(R.layout.home_order_item, ll_products, false);
			((TextView) row.findViewById(R.id.tv_home_order_item_name)).setText(bin.getName());
			((TextView) row.findViewById(R.id.tv_home_order_item_price)).setText("¥" + bin.getPrice() + " × " + bin.getNum());
			ll_products.addView(row);
			// Each price string is parsed as a double. For example, 12.5 × 2 plus 3 × 1 gives
			// 28.0, and a price that is not a number throws NumberFormatException.
			total = total + Double.parseDouble(bin.getPrice()) * bin.getNum();
		}
		// "0.00" always gives two decimals, so 28.0 shows as "¥28.00", and an empty list shows
		// "¥0.00".
		tv_total.setText("¥" + new DecimalFormat("0.00").format(total));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_order_back:// 返回
			finish();
			break;
		case R.id.tv_home_order_tijiao:// 提交
			// 商品写成 "商品id_数量|商品id_数量"
			StringBuilder products = new StringBuilder();
			for (int i = 0; i < list.length; i++) {
				BinForHuoDongX2 bin = (BinForHuoDongX2) list[i];
				// The separator only goes between items, so id 5 × 2 and id 9 × 1 give "5_2|9_1",
				// and an empty list gives "".
				if (i > 0) {
					products.append("|");
				}
				products.append(bin.getId()).append("_").append(bin.getNum());
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "order");
			map.put("id", id);
			map.put("products", products.toString());
			Futil.AddHashMap(map);
			// The reply comes back on handler with what RESPONSE_CODE72.
			Futil.xutils(Command.discount, map, handler, Command.RESPONSE_CODE72, "0");
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE72) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// The server text is shown whatever the state. Only a state of 1 closes the
					// screen, and any other state leaves it open so the user can submit again.
					Futil.showMessage(obj.getString("return_data"));
					if (obj.getString("state").equals("1")) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
