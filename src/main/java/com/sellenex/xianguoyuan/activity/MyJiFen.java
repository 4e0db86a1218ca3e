/*
 * Shows the user's points screen. During creation it sends one request of type "integral" to the
 * user-centre endpoint. When the handler gets the RESPONSE_CODE49 reply, it fills the explanation
 * text and the points count from the reply's return_data object. Every tap goes through the single
 * onClick, which closes the screen or opens the rules, exchange or detail screen. The request is
 * sent from intViews after the views are looked up, so the reply never reaches a view that is
 * still unset.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 我的积分
public class MyJiFen extends Activity implements View.OnClickListener {
	private ImageView iv_my_jifen_back;
	private TextView my_jifen_jifenguize, my_jifen_duihuan,my_jifen_xiangxishuoming,tv_integral_explain,my_jifen_count;
	private RelativeLayout qiu;
	/**
	 * This one Intent is reused for the rules and exchange launches, so once the "exchang" extra
	 * is added it stays on it for later launches from this field.
	 */
	private Intent intent=new Intent();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_jifen);
		// Must run before setListeners, which dereferences the views found here.
		intViews();
		setListeners();
	}

	private void setListeners() {
		iv_my_jifen_back.setOnClickListener(this);
		my_jifen_jifenguize.setOnClickListener(this);
		my_jifen_duihuan.setOnClickListener(this);
		my_jifen_xiangxishuoming.setOnClickListener(this);
	}

	private void intViews() {
		iv_my_jifen_back = (ImageView) findViewById(R.id.iv_my_jifen_back);
		my_jifen_xiangxishuoming = (TextView) findViewById(R.id.my_jifen_xiangxishuoming);
		my_jifen_jifenguize = (TextView) findViewById(R.id.my_jifen_jifenguize);
		my_jifen_duihuan = (TextView) findViewById(R.id.my_jifen_duihuan);
		tv_integral_explain= (TextView) findViewById(R.id.tv_integral_explain);
		my_jifen_count= (TextView) findViewById(R.id.my_jifen_count);
		qiu=(RelativeLayout) findViewById(R.id.rl_qiu);
		qiu.setOnClickListener(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "integral");
		// The map goes through Futil.AddHashMap before sending, and the reply comes back through
		// handler tagged RESPONSE_CODE49.
		Futil.AddHashMap(map);
		Futil.xutils("https://api.shop.example/api/ucenter.php", map, handler,Command.RESPONSE_CODE49, "0");
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_jifen_back:
			finish();
			break;
		case R.id.my_jifen_jifenguize:
			intent.setClass(MyJiFen.this, MyJiFenGuiZe.class);
			startActivity(intent);
			break;
		case R.id.my_jifen_duihuan:
			intent.setClass(MyJiFen.this, FindDiaoChang.class);
			intent.putExtra("exchang","1");//兑换标志
			startActivity(intent);
			break;
		case R.id.my_jifen_xiangxishuoming:
			startActivity(new Intent(MyJiFen.this, MyJiFenShuoMing.class));
			break;
		default:
			break;
		}
	}
	/**
	 * Field initializers run when the activity is constructed, so handler already exists when
	 * intViews passes it during onCreate.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE49) {
				JSONObject jo = (JSONObject) msg.obj;
				try {
					JSONObject return_data = jo.getJSONObject("return_data");
					String content = return_data.getString("content");
					String integral = return_data.getString("integral");
					tv_integral_explain.setText(content);
					my_jifen_count.setText(integral);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
}
