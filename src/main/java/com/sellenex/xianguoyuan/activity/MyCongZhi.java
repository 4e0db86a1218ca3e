/*
 * Lets the user pick one recharge option and pay for it. onCreate requests the option list.
 * handler rebuilds list and flags together, resets choose and binds a PopAdapter over both.
 * onItemClick keeps one flag at "1" and records the row in choose; onClick reads choose to start
 * PaymentService.pay, and after a paid result xutils_pay reports the option id and the screen
 * closes. list, flags and choose must change together, because both the adapter and the pay step
 * index by row.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.payment.PaymentService;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.PopBin;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值：列出可充值的金额（recharge.php type=list），选中一项后支付，支付成功通知服务器（type=pay）
 */
public class MyCongZhi extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView lv_congzhi;
	private ArrayList<PopBin> list = new ArrayList<PopBin>();
	// 与list一一对应，"1"为选中
	private ArrayList<String> flags = new ArrayList<String>();
	/**
	 * Created only when the list reply arrives; onItemClick calls notifyDataSetChanged on it.
	 */
	private PopAdapter adapter;
	// 选中的行，-1为未选
	private int choose = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_congzhi);
		findViewById(R.id.iv_my_congzhi_back).setOnClickListener(this);
		findViewById(R.id.tv_my_congzhi).setOnClickListener(this);
		lv_congzhi = (ListView) findViewById(R.id.lv_congzhi);
		lv_congzhi.setOnItemClickListener(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "list");
		// RESPONSE_CODE60 ties this request to the matching branch in handleMessage.
		Futil.xutils(Command.recharge, map, handler, Command.RESPONSE_CODE60, "0");
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE60) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						JSONArray list_ = obj.getJSONObject("return_data").getJSONArray("list");
						// Clearing all three before parsing makes a repeated reply replace the
						// options instead of appending to them, and leaves no old selection
						// pointing at a new row.
						list.clear();
						flags.clear();
						choose = -1;
						for (int i = 0; i < list_.length(); i++) {
							JSONObject object = list_.getJSONObject(i);
							PopBin bin = new PopBin();
							bin.setRecharge_id(object.getString("recharge_id"));
							bin.setRecharge_money(object.getString("recharge_money"));
							bin.setPrivilege_money(object.getString("privilege_money"));
							list.add(bin);
							// One "0" per option keeps flags the same length as list.
							flags.add("0");
						}
						adapter = new PopAdapter(list, flags);
						lv_congzhi.setAdapter(adapter);
					} else {
						Futil.showMessage(obj.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 单选：只有点中的一行为"1"
		for (int i = 0; i < flags.size(); i++) {
			// Example: with three rows and a tap on row 1, flags become "0","1","0" and choose is
			// 1.
			flags.set(i, i == position ? "1" : "0");
		}
		choose = position;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_congzhi_back:// 返回
			finish();
			break;
		case R.id.tv_my_congzhi:// 充值
			// choose is -1 at start and after each reload, so nothing is paid until a row has been
			// tapped.
			if (choose == -1) {
				Futil.showMessage("请选择充值金额");
				break;
			}
			// Declared final so the payment listener can still read it when the result comes back.
			final PopBin bin = list.get(choose);
			// 付的是优惠价，到账的是充值金额
			PaymentService.pay("充值" + bin.getRecharge_money() + "元", bin.getPrivilege_money(),
					new PaymentService.PayListener() {

						@Override
						public void onPayResult(boolean paid, String message) {
							if (paid) {
								// The server is told recharge_id, and finish follows at once
								// without waiting for the reply; xutils_pay shows its message from
								// its own callback.
								xutils_pay(bin.getRecharge_id());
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
	private void xutils_pay(String recharge_id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "pay");
		map.put("recharge_id", recharge_id);
		Futil.AddHashMap(map);
		new GetJSONObjectPostUtil(Command.recharge, map, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
				try {
					// On success return_data is only shown as a message; nothing on this screen
					// changes.
					Futil.showMessage(result.getString("return_data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed request shows no message.
			@Override
			public void onFailed(HttpException error, String msg) {
			}
		});
	}
}
