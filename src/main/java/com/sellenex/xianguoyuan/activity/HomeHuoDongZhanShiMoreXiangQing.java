/*
 * Loads one activity's details from the server and lets the user go on to sign up for it. The id
 * arrives as an intent extra and is sent in a "detail" request. The reply comes back to the
 * handler as a message, and the handler fills the text fields and stores the entry fee. A progress
 * dialog is shown from start-up until that reply is handled. The sign-up button forwards the id
 * and the stored fee to HomeHuoDongBaoMing, unless the reply's join value disabled it.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动展示详情
 */
public class HomeHuoDongZhanShiMoreXiangQing extends Activity implements
		View.OnClickListener {

	private LinearLayout all;
	private ImageView iv_home_huodong_zhanshi_more_xaingqing_canjia_back;
	private TextView tv_home_huodong_zhanshi_more_xaingqing_canjia;
	private ProgressDialog dialog;
	private TextView huodong_intro,huodong_time,huodong_place,huodong_rule;
	/**
	 * Read from the launching intent and used twice: as the request parameter and as the extra
	 * passed on to the sign-up screen.
	 */
	private String id;
	/**
	 * Filled only by a successful detail reply, so it is null until then and is forwarded as it
	 * stands.
	 */
	private String entryfee;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_huodong_zhanshi_more_xiangqing);
		// The dialog is shown before initViews sends the request, and only the handler cancels it.
		dialog = new ProgressDialog(this);
		dialog.setMessage("加载中");
		dialog.show();
		initViews();
		setListeners();
	}

	private void setListeners() {
		iv_home_huodong_zhanshi_more_xaingqing_canjia_back
				.setOnClickListener(this);
		tv_home_huodong_zhanshi_more_xaingqing_canjia
				.setOnClickListener(this);

	}

	private void initViews() {
		all = (LinearLayout) this.findViewById(R.id.all);
		iv_home_huodong_zhanshi_more_xaingqing_canjia_back = (ImageView) this
				.findViewById(R.id.iv_home_huodong_zhanshi_more_xaingqing_canjia_back);
		tv_home_huodong_zhanshi_more_xaingqing_canjia = (TextView) this
				.findViewById(R.id.tv_home_huodong_zhanshi_more_xaingqing_canjia);
		huodong_intro=(TextView) this.findViewById(R.id.huodong_intro);
		huodong_time=(TextView) this.findViewById(R.id.huodong_time);
		huodong_place=(TextView) this.findViewById(R.id.huodong_place);
		huodong_rule=(TextView) this.findViewById(R.id.huodong_rule);
		Intent intent=getIntent();
		id=intent.getStringExtra("id");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "detail");
		params.put("id", id);		
		// The handler below reacts only to messages whose what equals RESPONSE_CODE26, the code
		// passed here.
		Futil.xutils("http://api.service.example/api/activity.php", params,
				handler, Command.RESPONSE_CODE26, id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_huodong_zhanshi_more_xaingqing_canjia_back:// 返回
			finish();
			break;
		case R.id.tv_home_huodong_zhanshi_more_xaingqing_canjia:// 参加
			// The fee and id go to the sign-up screen as extras; this screen stays on the back
			// stack.
			Intent intent=new Intent(HomeHuoDongZhanShiMoreXiangQing.this, HomeHuoDongBaoMing.class);
			intent.putExtra("entryfee", entryfee);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==Command.RESPONSE_CODE26){
				JSONObject obj = (JSONObject) msg.obj;	
				try {
					// A state of "1" means success, and return_data is then an object; any other
					// state carries a text message under the same key, which is shown instead.
					if (obj.getString("state").equals("1")) {	
						JSONObject return_data=obj.getJSONObject("return_data");					
						String intro=return_data.getString("intro");
						String time=return_data.getString("time");
						String place=return_data.getString("place");
						String rule=return_data.getString("rule");
						String join=return_data.getString("join");
						entryfee=return_data.getString("entryfee");
						/**
						 * 实例化，填数据
						 */						
						huodong_intro.setText(intro);
						huodong_time.setText("活动时间："+time);
						huodong_place.setText("活动地址："+place);
						huodong_rule.setText(rule);
						// The content container is made visible only here, so a failed reply
						// leaves it in its layout state.
						all.setVisibility(View.VISIBLE);
						// After the fields are filled, join sets the button: 0 labels it as closed
						// and 2 as already registered, and both stop it being clickable; 1 leaves
						// it unchanged.
						dialog.cancel();        
												
						//判断是否报名，报名后不能点击
						if(Integer.parseInt(join)==0){
							//终止报名
							tv_home_huodong_zhanshi_more_xaingqing_canjia.setText("终止报名");
							tv_home_huodong_zhanshi_more_xaingqing_canjia.setClickable(false);
						}else if(Integer.parseInt(join)==1){
							//正常
						}else if(Integer.parseInt(join)==2){
							//已报名
							tv_home_huodong_zhanshi_more_xaingqing_canjia.setText("已报名");
							tv_home_huodong_zhanshi_more_xaingqing_canjia.setClickable(false);
						}
					} else {
						Futil.showMessage(obj.getString("return_data"));
						if (dialog != null) {
							dialog.cancel();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}			
		}
	};
}
