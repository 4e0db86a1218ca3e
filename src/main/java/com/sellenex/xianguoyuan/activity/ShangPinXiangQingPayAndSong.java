/*
 * Lets the user choose a payment option (zaixian or huodao) and a delivery option (shangjia or
 * ziqu), then returns both choices to the caller. On creation it shows a progress indicator and
 * posts type "gain_send" with the merchant id to fetch the delivery settings, and shows the scroll
 * view once they load. The starting choices come from the "cho1" and "cho2" extras and are kept in
 * change1 and change2. The methods change1 and chang2 keep exactly one option of each pair
 * highlighted. Confirming returns both choices plus send_start and send_fee with result code 321,
 * but refuses shangjia when the merchant's is_send is "0".
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangPinXiangQingPayAndSong extends Activity implements
		View.OnClickListener {
	private ImageView iv_zaixian, iv_huodao, iv_shangjia, iv_ziqu,
			iv_pay_and_song_back;

	private TextView tv_huodao, tv_shangjia, tv_ziqu, tv_zaixian,
			tv_pay_and_song_queding;

	private RelativeLayout rl_zaixian, rl_huodao, rl_shangjia, rl_ziqu;

	private Intent intent;

	/**
	 * 1 means the zaixian row is selected and 2 the huodao row.
	 */
	private int change1 = 1;

	/**
	 * 1 means the shangjia row is selected and 2 the ziqu row.
	 */
	private int change2 = 1;

	private ScrollView sc;

	private ProgressDialog dialog;
	
	/**
	 * Starts empty rather than null, so the equals check in onClick works before the response
	 * arrives; until then confirm always takes the unrestricted branch.
	 */
	private String is_send = "";
	private String send_time;
	private String send_range;
	private String send_start;
	private String send_fee;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spxq_pay_song);
		initViews();
		setListeners();
	}

	private void setListeners() {
		iv_pay_and_song_back.setOnClickListener(this);
		rl_zaixian.setOnClickListener(this);
		rl_huodao.setOnClickListener(this);
		rl_shangjia.setOnClickListener(this);
		rl_ziqu.setOnClickListener(this);
		tv_pay_and_song_queding.setOnClickListener(this);
	}

	private void initViews() {
		intent = getIntent();
		// The indicator is dismissed in the request callback, whether the call succeeds or fails.
		Futil.showProgress(ShangPinXiangQingPayAndSong.this);
		String id = intent.getStringExtra("id");
		String cho1 = intent.getStringExtra("cho1");
		String cho2 = intent.getStringExtra("cho2");
		xutils(id);
		iv_pay_and_song_back = (ImageView) findViewById(R.id.iv_pay_and_song_back);
		tv_pay_and_song_queding = (TextView) findViewById(R.id.tv_pay_and_song_queding);
		sc = (ScrollView) findViewById(R.id.sc);
		rl_zaixian = (RelativeLayout) findViewById(R.id.rl_zaixian);
		rl_huodao = (RelativeLayout) findViewById(R.id.rl_huodao);
		rl_shangjia = (RelativeLayout) findViewById(R.id.rl_shangjia);
		rl_ziqu = (RelativeLayout) findViewById(R.id.rl_ziqu);

		iv_zaixian = (ImageView) findViewById(R.id.iv_zaixian);
		iv_huodao = (ImageView) findViewById(R.id.iv_huodao);
		iv_shangjia = (ImageView) findViewById(R.id.iv_shangjia);
		iv_ziqu = (ImageView) findViewById(R.id.iv_ziqu);

		tv_huodao = (TextView) findViewById(R.id.tv_huodao);
		tv_shangjia = (TextView) findViewById(R.id.tv_shangjia);
		tv_ziqu = (TextView) findViewById(R.id.tv_ziqu);
		tv_zaixian = (TextView) findViewById(R.id.tv_zaixian);

		// "1" selects zaixian, and any other value, including "2", selects huodao; the extra must
		// be present, or equals fails on null.
		if (cho1.equals("1")) {
			change1 = 1;
			change1(iv_zaixian, tv_zaixian);
		} else {
			change1 = 2;
			change1(iv_huodao, tv_huodao);
		}

		// Same rule for the delivery pair: "1" selects shangjia, and anything else selects ziqu.
		if (cho2.equals("1")) {
			change2 = 1;
			chang2(iv_shangjia, tv_shangjia);
		} else {
			chang2(iv_ziqu, tv_ziqu);
			change2 = 2;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pay_and_song_back:
			this.finish();
			break;
		case R.id.rl_zaixian:
			change1 = 1;
			change1(iv_zaixian, tv_zaixian);
			break;
		case R.id.rl_huodao:
			change1 = 2;
			change1(iv_huodao, tv_huodao);
			break;
		case R.id.rl_shangjia:
			change2 = 1;
			chang2(iv_shangjia, tv_shangjia);
			break;
		case R.id.rl_ziqu:
			chang2(iv_ziqu, tv_ziqu);
			change2 = 2;
			break;
		case R.id.tv_pay_and_song_queding:
			// Example: is_send "0" with change2 1 shows the message and keeps the screen open;
			// tapping rl_ziqu sets change2 to 2, and the next confirm returns the result.
			if (is_send.equals("0")) {
				if (change2 == 1) {
					Futil.showMessage("当前商家不支持配送,请选择上门自提");
				}else {
					// The results go back on the launching intent itself, with change1 and change2
					// as ints and the fee fields as strings from the response.
					intent.putExtra("change1", change1);
					intent.putExtra("change2", change2);
					intent.putExtra("send_start", send_start);
					intent.putExtra("send_fee", send_fee);
					// 321 is the result code this screen uses to report a confirmed choice.
					setResult(321, intent);
					dialog = new ProgressDialog(this);
					finish();
				}
			}else {
				intent.putExtra("change1", change1);
				intent.putExtra("change2", change2);
				intent.putExtra("send_start", send_start);
				intent.putExtra("send_fee", send_fee);
				setResult(321, intent);
				dialog = new ProgressDialog(this);
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Resets both payment options to the unselected look, then highlights the given pair, so only
	 * one option shows as chosen.
	 */
	private void change1(ImageView iv, TextView tv) {
		iv_zaixian.setImageResource(R.drawable.icotu75);
		iv_huodao.setImageResource(R.drawable.icotu75);
		tv_zaixian.setTextColor(getResources().getColor(R.color.title));
		tv_huodao.setTextColor(getResources().getColor(R.color.title));
		iv.setImageResource(R.drawable.icotu75_pressed);
		tv.setTextColor(getResources().getColor(R.color.red));
	}

	/**
	 * Does the same as change1 for the two delivery options.
	 */
	private void chang2(ImageView iv, TextView tv) {
		iv_shangjia.setImageResource(R.drawable.icotu75);
		iv_ziqu.setImageResource(R.drawable.icotu75);
		tv_shangjia.setTextColor(getResources().getColor(R.color.title));
		tv_ziqu.setTextColor(getResources().getColor(R.color.title));
		iv.setImageResource(R.drawable.icotu75_pressed);
		tv.setTextColor(getResources().getColor(R.color.red));
	}

	private void xutils(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "gain_send");
		map.put("merchant_id", id);
		Futil.AddHashMap(map);
		new GetJSONObjectPostUtil("http://shop-api.example/api/order.php", map,
				new GetJsonListener() {
					@Override
					public void onSuccessed(JSONObject result) {
						try {
							// On state "1", return_data is an object holding the five delivery
							// settings; otherwise it is a message string.
							if (result.getString("state").equals("1")) {
								JSONObject re = result
										.getJSONObject("return_data");
								is_send = re.getString("is_send");
								send_time = re.getString("send_time");
								send_range = re.getString("send_range");
								send_start = re.getString("send_start");
								send_fee = re.getString("send_fee");
								// The options appear only after the settings have loaded, so
								// confirm normally runs with is_send already known.
								sc.setVisibility(View.VISIBLE);
								Futil.dismissProgress();
							}else {
								Futil.dismissProgress();
								Futil.showMessage(result.getString("return_data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(HttpException error, String arg1) {
						Futil.dismissProgress();
						Futil.showMessage("请检查网络");
					}
				});

	}
}
