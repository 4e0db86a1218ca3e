/*
 * Shows one merchant's details, fetched from the server, and lets the user favorite or unfavorite
 * the merchant, open two other activities, or dial its number. onCreateView builds the view once
 * and shows a progress dialog, and initViews binds the widgets and posts the info request, whose
 * reply the handler takes as RESPONSE_CODE28. That reply fills the widgets and stores id, is_favor
 * and call_phone, which onClick reads later, so taps depend on that reply having been handled.
 * Favorite taps post add or del_this requests answered as RESPONSE_CODE35 and RESPONSE_CODE36, and
 * count tracks which of the two the next tap sends.
 */
package com.sellenex.xianguoyuan.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.HomeTuiJianYouJiang;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQingShouYinTai;
import com.sellenex.xianguoyuan.adapter.AdapterImg;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//店家右侧
public class HomeDianJiaRight extends Fragment implements View.OnClickListener {

	/**
	 * Kept across onCreateView calls, so the layout is inflated and the info request sent only
	 * once per fragment instance.
	 */
	private View view;
	private RelativeLayout rl_home_dianjia_right_tuijianyoujiang;
	private RelativeLayout rl_home_dianjia_right_faodianmaidan;
	private LinearLayout ll_dianjia_time;
	private LinearLayout ll_dianjia_collection;
	private ImageView iv_dianjia_collection;
	private TextView tv_dianjia_right_name;
	private ImageView start1;
	private ImageView start2;
	private ImageView start3;
	private ImageView start4;
	private ImageView start5;
	private TextView sc;
	private TextView peisong_time;
	private TextView qisong_price;
	private TextView peisong_price;
	private TextView notice;
	private ProgressDialog dialog;

	private TextView do_not_send;
	/**
	 * Alternates between 0 and 1. Together with is_favor, which is never changed after the info
	 * reply, it picks whether the next favorite tap sends add or del_this.
	 */
	private int count = 0;

	/**
	 * Holds "0" or "1" from the info reply and stays null until that reply is handled, so the
	 * favorite branch of onClick depends on the reply having arrived.
	 */
	private String is_favor;
	/**
	 * Merchant id from the info reply, sent as shopping_id in favorite requests and passed as the
	 * "id" extra to ShangPinXiangQingShouYinTai.
	 */
	private String id;
	private GridView gv;
	/**
	 * Set from the info reply; the dial intent builds its tel: URI from it.
	 */
	private String call_phone;

	private TextView phone;

	private String is_send;
	private String lon;
	private String lat;
	private String intro;
	private TextView tv_addr;
	private TextView contact;

	private LoadNetImageView iv_up;
	private String img_original;
	private String img;
	private LinearLayout all;
	private TextView info;
	private LoadNetImageView iv_tu1_cert;
	private LoadNetImageView iv_tu2_cert;
	private String img_original_cert;
	private LinearLayout ll_dianjia_tel;
	private String send_range;

	/**
	 * Routes server replies by msg.what, and each branch casts msg.obj to JSONObject before
	 * reading it.
	 */
	private Handler handler = new Handler() {

		// This list belongs to the handler rather than to one reply, so certificate entries from
		// any earlier RESPONSE_CODE28 stay in it and are also passed to the new adapter.
		private ArrayList<BinImg> list=new ArrayList<BinImg>();
		public void handleMessage(android.os.Message msg) {
			if (msg.what == Command.RESPONSE_CODE28) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					JSONObject return_data = obj.getJSONObject("return_data");
					System.out.println("+++++++return_data++++++"+ return_data);
					
					id = return_data.getString("id");
					String name = return_data.getString("name");
					String shop_rate = return_data.getString("shop_rate");
					is_favor = return_data.getString("is_favor");
	
					// Any value other than "0" or "1" leaves the icon and label as the layout set
					// them.
					if (is_favor.equals("0")) {
						iv_dianjia_collection.setImageResource(R.drawable.icotu31);
						sc.setText("收藏");
					} else if (is_favor.equals("1")) {
						iv_dianjia_collection.setImageResource(R.drawable.icotu31_pressed);
						sc.setText("已收藏");
					}
					JSONArray object = return_data.getJSONArray("img");
					// Only the first entry of "img" is used; an empty array throws JSONException,
					// which skips everything after this point and goes to the catch below.
					img = object.getJSONObject(0).getString("img");
					img_original = object.getJSONObject(0).getString("img_original");
					Log.v("TAG", "店铺图片"+img+"店铺图片");
					iv_up.setImageUrl(getActivity() , img );
					lon = return_data.getString("lon");
					lat = return_data.getString("lat");
					
					is_send = return_data.getString("is_send");
					String send_time = return_data.getString("send_time");
					// "0" hides the delivery-time row and shows do_not_send. "1" does the reverse
					// and shows send_time, or 待定 when send_time is empty. Any other value changes
					// neither view.
					if(is_send.equals("0")){
						ll_dianjia_time.setVisibility(View.GONE);
						do_not_send.setVisibility(View.VISIBLE);
					}else if(is_send.equals("1")){
						if(send_time.equals("")){
							ll_dianjia_time.setVisibility(View.VISIBLE);
							do_not_send.setVisibility(View.GONE);
							peisong_time.setText("待定");
						}else{
						ll_dianjia_time.setVisibility(View.VISIBLE);
						do_not_send.setVisibility(View.GONE);
						peisong_time.setText(send_time);
						}
					}
					
					send_range = return_data.getString("send_range");
					String send_start = return_data.getString("send_start");
					String send_fee = return_data.getString("send_fee");
					String shop_notice = return_data.getString("shop_notice");
					
					intro = return_data.getString("intro");
					
					String call_name = return_data.getString("call_name");
					call_phone = return_data.getString("call_phone");
					String addr = return_data.getString("addr");
					// Each certificate becomes one BinImg. An empty array still sets a fresh
					// adapter over whatever the list already holds.
					JSONArray shop_cert = return_data.getJSONArray("shop_cert");
					Log.v("TAG", "资格证书"+shop_cert);
					for(int i=0;i<shop_cert.length();i++){
						JSONObject jsonObject = shop_cert.getJSONObject(i);
						String imgs = jsonObject.getString("img");
						// This local img holds img_original and hides the img field, so setImg
						// gets the original image and setImgs gets the plain one.
						String img = jsonObject.getString("img_original");
						BinImg binImg = new BinImg();
						binImg.setImg(img);
						binImg.setImgs(imgs);
						list.add(binImg);
					}
					AdapterImg adapterImg = new AdapterImg(list);
					gv.setAdapter(adapterImg);
					
					tv_dianjia_right_name.setText(name);
					// The number of stars left visible follows shop_rate. 0 hides all five, 1 or 2
					// keeps one, 3 or 4 keeps two, 5 or 6 keeps three, 7 or 8 keeps four, and any
					// other number hides none. For example, with "5" only start4 and start5 are
					// hidden, which leaves three stars. A non-numeric shop_rate throws
					// NumberFormatException, and the JSONException catch does not handle it.
					if (Integer.parseInt(shop_rate) == 0) {
						start1.setVisibility(View.GONE);
						start2.setVisibility(View.GONE);
						start3.setVisibility(View.GONE);
						start4.setVisibility(View.GONE);
						start5.setVisibility(View.GONE);
					} else if (Integer.parseInt(shop_rate) == 1|| Integer.parseInt(shop_rate) == 2) {
						start2.setVisibility(View.GONE);
						start3.setVisibility(View.GONE);
						start4.setVisibility(View.GONE);
						start5.setVisibility(View.GONE);
					} else if (Integer.parseInt(shop_rate) == 3|| Integer.parseInt(shop_rate) == 4) {
						start3.setVisibility(View.GONE);
						start4.setVisibility(View.GONE);
						start5.setVisibility(View.GONE);
					} else if (Integer.parseInt(shop_rate) == 5|| Integer.parseInt(shop_rate) == 6) {
						start4.setVisibility(View.GONE);
						start5.setVisibility(View.GONE);
					} else if(Integer.parseInt(shop_rate) == 7|| Integer.parseInt(shop_rate) == 8){
						start5.setVisibility(View.GONE);
					}
					
					qisong_price.setText("¥ "+send_start);
					peisong_price.setText("¥ "+send_fee);
					notice.setText(shop_notice);
					tv_addr.setText("地址："+addr);
					phone.setText("联系电话："+call_phone);
					contact.setText("联系人："+call_name);
					info.setText("简介："+intro);
					// Reached only when every read above succeeded. A JSONException earlier skips
					// this line, and the content container keeps its layout visibility.
					all.setVisibility(View.VISIBLE);
					
					// The progress dialog is closed on this path, and by the catch below for
					// error replies and JSON errors.
					dialog.cancel();
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.cancel();
				}
			}else if (msg.what == Command.RESPONSE_CODE35) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// The server's return_data text is shown through Futil.showMessage before
					// state is checked. The icon changes only when state is "1", so a reply with
					// another state leaves whatever onClick already set.
					String return_data = obj.getString("return_data");
					Futil.showMessage(return_data);
					String state = obj.getString("state");
					if(state.equals("1")){
					iv_dianjia_collection.setImageResource(R.drawable.icotu31_pressed);
					sc.setText("已收藏");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == Command.RESPONSE_CODE36) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// Same shape as the add reply: the message is shown first, then the plain icon
					// and label are set only when state is "1".
					String return_data = obj.getString("return_data");
					Futil.showMessage(return_data);
					String state = obj.getString("state");
					if(state.equals("1")){
					iv_dianjia_collection.setImageResource(R.drawable.icotu31);
					sc.setText("收藏");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
	};

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates the layout, shows the dialog and starts the request. Later
		// calls reuse the cached view.
		if(view==null){
			view = inflater.inflate(R.layout.home_dianjia_right, null);
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("加载中...");
			dialog.show();
			initViews();
			setListeners();
		}
		/**
		 * 问题：
		 * 错误源
		 
		 * java.lang.IllegalStateException: The specified child already has a parent. 
You must call removeView() on the child's parent first.

		 */
		ViewGroup p = (ViewGroup) view.getParent();
		// The cached view can still be attached to the container from an earlier call, and
		// detaching it lets the framework add it to the new one.
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

	private void setListeners() {
		rl_home_dianjia_right_tuijianyoujiang.setOnClickListener(this);
		rl_home_dianjia_right_faodianmaidan.setOnClickListener(this);
		ll_dianjia_time.setOnClickListener(this);
		ll_dianjia_collection.setOnClickListener(this);
		ll_dianjia_tel.setOnClickListener(this);
	}

	private void initViews() {
		rl_home_dianjia_right_tuijianyoujiang = (RelativeLayout) view
				.findViewById(R.id.rl_home_dianjia_right_tuijianyoujiang);
		rl_home_dianjia_right_faodianmaidan = (RelativeLayout) view
				.findViewById(R.id.rl_home_dianjia_right_faodianmaidan);
		ll_dianjia_time = (LinearLayout) view
				.findViewById(R.id.ll_dianjia_time);
		ll_dianjia_collection = (LinearLayout) view
				.findViewById(R.id.ll_dianjia_collection);
		ll_dianjia_tel = (LinearLayout) view
				.findViewById(R.id.ll_dianjia_tel);
		iv_dianjia_collection = (ImageView) view
				.findViewById(R.id.iv_dianjia_collection);
		tv_dianjia_right_name=(TextView) view.findViewById(R.id.tv_dianjia_right_name);
		start1=(ImageView) view.findViewById(R.id.start1);
		start2=(ImageView) view.findViewById(R.id.start2);
		start3=(ImageView) view.findViewById(R.id.start3);
		start4=(ImageView) view.findViewById(R.id.start4);
		start5=(ImageView) view.findViewById(R.id.start5);
		
		sc=(TextView) view.findViewById(R.id.sc);
		peisong_time=(TextView) view.findViewById(R.id.peisong_time);
		qisong_price=(TextView) view.findViewById(R.id.qisong_price);
		peisong_price=(TextView) view.findViewById(R.id.peisong_price);
		notice=(TextView) view.findViewById(R.id.notice);
		gv=(GridView) view.findViewById(R.id.gv);
		tv_addr=(TextView) view.findViewById(R.id.addr);
		phone=(TextView) view.findViewById(R.id.phone);
		contact=(TextView) view.findViewById(R.id.contact);
		do_not_send=(TextView) view.findViewById(R.id.do_not_send);
		
		iv_up=(LoadNetImageView) view.findViewById(R.id.iv_up);
		all=(LinearLayout) view.findViewById(R.id.all);
		info=(TextView) view.findViewById(R.id.info);
		// The merchant id comes from the fragment arguments, with the default string used when the
		// "id" key is absent. getArguments() must return a Bundle here.
		String id = getArguments().getString("id", "默认值");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "info");
		map.put("merchant_id", id);
		// The handler's RESPONSE_CODE28 branch parses this reply and writes into the widgets bound
		// above.
		Futil.xutils("http://shop.example/api/merchant.php", map, handler,
				Command.RESPONSE_CODE28, "1");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_home_dianjia_right_tuijianyoujiang:
			// Both screens open only for a logged-in user. Otherwise Futil.showDialog is called
			// instead.
			if(Futil.isLogin()){
			Intent intent = new Intent(getActivity(),
					HomeTuiJianYouJiang.class);
			startActivity(intent);
			}else
				Futil.showDialog(getActivity());
			break;

		case R.id.rl_home_dianjia_right_faodianmaidan:
			if(Futil.isLogin()){
			Intent intent1 = new Intent(getActivity(),
					ShangPinXiangQingShouYinTai.class);
			intent1.putExtra("id", id);
			startActivity(intent1);
			}else
				Futil.showDialog(getActivity());
			break;

		case R.id.ll_dianjia_collection:
			if(Futil.isLogin()){
			// With is_favor "0", the first tap sets the favorited icon at once, sends add and sets
			// count to 1. The next tap sets the plain icon, sends del_this and sets count back to
			// 0.
			if(is_favor.equals("0")){
				if (count == 0) {
					iv_dianjia_collection
							.setImageResource(R.drawable.icotu31_pressed);
					sc.setText("已收藏");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("type", "add");
					map.put("favor_type", "0");
					map.put("shopping_id", id);
					Futil.xutils("http://shop.example/api/myfavor.php", map,
							handler, Command.RESPONSE_CODE35, "1");
					count++;
				} else if (count == 1) {
					iv_dianjia_collection.setImageResource(R.drawable.icotu31);
					sc.setText("收藏");
					HashMap<String, String> map1 = new HashMap<String, String>();
					map1.put("type", "del_this");
					map1.put("favor_type", "0");
					map1.put("shopping_id", id);
					Futil.xutils("http://shop.example/api/myfavor.php", map1,
							handler, Command.RESPONSE_CODE36, "1");
					count--;
				}
			}
			// With is_favor "1", the requests alternate del_this then add, and the icon is changed
			// only by the RESPONSE_CODE35 or RESPONSE_CODE36 reply. The two if blocks cannot both
			// run in one tap because is_favor does not change between them.
			if(is_favor.equals("1")){
				if (count == 0) {
					HashMap<String, String> map1 = new HashMap<String, String>();
					map1.put("type", "del_this");
					map1.put("favor_type", "0");
					map1.put("shopping_id", id);
					Futil.xutils("http://shop.example/api/myfavor.php", map1,
							handler, Command.RESPONSE_CODE36, "1");
					count++;
				}else if (count == 1){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("type", "add");
					map.put("favor_type", "0");
					map.put("shopping_id", id);
					Futil.xutils("http://shop.example/api/myfavor.php", map,
							handler, Command.RESPONSE_CODE35, "1");
					count--;
				}
			}
			}else
				Futil.showDialog(getActivity());
			break;
		case R.id.ll_dianjia_tel:
			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call,
			// and this case has no login check.
			Intent intent_tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call_phone));
			intent_tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent_tel);
			break;
		default:
			break;
		}
	}
}
