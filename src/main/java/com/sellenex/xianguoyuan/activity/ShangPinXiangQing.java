/*
 * Shows one product's detail page. onCreate finds the views, builds the quantity popup and sends a
 * product_info request using the id from the launching Intent. It also starts a thread that posts
 * a tick every five seconds. One Handler on the main thread receives every reply: product data
 * fills the texts, the favourite icon and the image list, then builds a wrap-around ViewPager
 * carousel with indicator dots. The same Handler handles favourite add/remove replies, the
 * add-to-cart reply and the carousel ticks. The popup's quantity and the product id from the reply
 * feed add-to-cart and buy-now.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.SpxqPagerAdapter;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangPinXiangQing extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private ImageView iv_home_shangpin_xiangqing_back;
	private LoadNetImageView iv_model_img;
	private TextView xq_name, tv_home_shangpin_xiangqing_fee,
			tv_model_fee, tv_model_shuzi, xq_standart1, xq_standart2,
			xq_info, tv_send_info, tv_model_jian, tv_model_jia,
			tv_model_qd, sc, tv_chooce_model,tv_spxq_add_shopcar,buy_now;
	private ImageView iv_spzq_collection,tel,sp_dian;
	private ViewPager vp_home_shangpin_xiangqing;
	private LinearLayout ll_container, ll_spzq_collection;
	/**
	 * Index of the highlighted dot in ll_container, 0-based; it starts at 0 to match the first
	 * dot, which dealwithViewPager draws as pressed.
	 */
	private int prePosition = 0;
	/**
	 * One view per real picture; its size is the real page count that the wrap-around arithmetic
	 * in onPageSelected divides by.
	 */
	private ArrayList<View> list = new ArrayList<View>();
	/**
	 * Pages handed to the adapter: a copy of the last picture, every picture, then a copy of the
	 * first. With 3 pictures it holds 5 views and the real pages sit at positions 1 to 3.
	 */
	private ArrayList<View> list_v = new ArrayList<>();
	private RelativeLayout zong;
	private PopupWindow popwindow;
	private View popView;
	/**
	 * id, is_favor, url, call_phone and the standards are null until the product_info reply is
	 * parsed; the click handlers read id, is_favor, url and call_phone.
	 */
	private String id, url, standard1, standard2, is_favor,call_phone;
	private int screenWidth;
	/**
	 * Popup quantity; it starts at 1 and the minus button never takes it below 1.
	 */
	private int count = 1;
	private ProgressDialog dialog;
	/**
	 * Counts toggles since the reply, 0 or 1. Together with is_favor it decides whether the next
	 * favourite click sends add or del_this.
	 */
	private int favor = 0;
	/**
	 * Image URLs in reply order; the Handler fills this before the carousel and popup image use
	 * it.
	 */
	private ArrayList<String> picture = new ArrayList<>();
	private Context context = this;
	/**
	 * Ticker thread; onDestroy interrupts it.
	 */
	private Thread loop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_shangpin_xiangqing);
		// initViews must run before setListeners, because the listeners are attached to views that
		// initViews looks up, including the popup buttons.
		initViews();
		setListeners();
		setAutoLoop();
	}

	/**
	 * The cart area, xq_info and the model row get their listener inside initViews instead.
	 */
	private void setListeners() {
		iv_home_shangpin_xiangqing_back.setOnClickListener(this);
		buy_now.setOnClickListener(this);
		ll_spzq_collection.setOnClickListener(this);
		tv_model_jia.setOnClickListener(this);
		tv_model_jian.setOnClickListener(this);
		tv_model_qd.setOnClickListener(this);
		tv_spxq_add_shopcar.setOnClickListener(this);
		tel.setOnClickListener(this);
	}

	private void initViews() {

		// The dialog stays up until the RESPONSE_CODE13 branch dismisses it, on either a success
		// or a failure state.
		dialog = new ProgressDialog(this);
		dialog.setMessage("加载中...");
		dialog.show();

		// Screen width in pixels; it is reused as the pager height so the carousel is square.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		findViewById(R.id.car_relativeLayout).setOnClickListener(this);
		iv_home_shangpin_xiangqing_back = (ImageView) findViewById(R.id.iv_home_shangpin_xiangqing_back);
		buy_now=(TextView) findViewById(R.id.buy_now);
		ll_spzq_collection = (LinearLayout) findViewById(R.id.ll_spzq_collection);
		tv_spxq_add_shopcar=(TextView) findViewById(R.id.tv_spxq_add_shopcar);
		iv_spzq_collection = (ImageView) findViewById(R.id.iv_spzq_collection);
		sp_dian=(ImageView) findViewById(R.id.sp_dian);
		sc = (TextView) findViewById(R.id.sc);
		xq_name = (TextView) findViewById(R.id.xq_name);
		tv_home_shangpin_xiangqing_fee = (TextView) findViewById(R.id.tv_home_shangpin_xiangqing_fee);
		xq_standart1 = (TextView) findViewById(R.id.xq_standart1);
		xq_standart2 = (TextView) findViewById(R.id.xq_standart2);
		xq_info = (TextView) findViewById(R.id.xq_info);
		xq_info.setOnClickListener(this);
		tv_send_info = (TextView) findViewById(R.id.send_info);
		vp_home_shangpin_xiangqing = (ViewPager) findViewById(R.id.vp_home_shangpin_xiangqing);

		// 动态设置ViewPager的高度（与屏幕宽度相同）
		ViewGroup.LayoutParams layoutParams = vp_home_shangpin_xiangqing.getLayoutParams();
		layoutParams.height = screenWidth;
		vp_home_shangpin_xiangqing.setLayoutParams(layoutParams);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		zong = (RelativeLayout) findViewById(R.id.rl_zong);
		tel=(ImageView) findViewById(R.id.iv_spxq_tel);
		RelativeLayout rl_chooce_model = (RelativeLayout) findViewById(R.id.rl_spxq_chooce_model);
		tv_chooce_model = (TextView) findViewById(R.id.tv_chooce_model);
		rl_chooce_model.setOnClickListener(this);
		// Must come before the request, since the reply writes into iv_model_img and tv_model_fee,
		// which exist only after the popup is inflated.
		dealpopWindow();
		Intent intent = getIntent();
		// This local id only goes into the request; the field id used by later clicks is taken
		// from the server reply.
		String id = intent.getStringExtra("id");
		// 带有 finish 标记时直接结束
		if (intent.getStringExtra("finish") != null) {
			// finish() only marks the activity to close; this method keeps going and still sends
			// the request below.
			if (intent.getStringExtra("finish").equals("finish")) {
				finish();
			}
		}
		System.out.println("我上传的ID" + id);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "product_info");
		map.put("product_id", id);
		// The Handler's RESPONSE_CODE13 branch parses the reply to this request.
		Futil.xutils("http://shop.example/api/merchant.php", map, handler, Command.RESPONSE_CODE13, "1");

	}

	private void dealpopWindow() {

		popView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_for_model, null);

		// Full-screen and focusable; the popup background is a translucent grey.
		popwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popwindow.setBackgroundDrawable(new ColorDrawable(0x99999999));
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the popup's own views still
				// handle it normally.
				return false;
			}
		});

		iv_model_img = (LoadNetImageView) popView.findViewById(R.id.iv_model_img);
		tv_model_fee = (TextView) popView.findViewById(R.id.tv_model_fee);
		tv_model_jian = (TextView) popView.findViewById(R.id.tv_model_jian);
		tv_model_shuzi = (TextView) popView.findViewById(R.id.tv_model_shuzi);
		tv_model_jia = (TextView) popView.findViewById(R.id.tv_model_jia);
		tv_model_qd = (TextView) popView.findViewById(R.id.tv_model_qd);

	}

	// 自动轮播---使当前条目+1
	private void setAutoLoop() {
		// The thread only sleeps and posts message 1; the page itself changes on the main thread
		// in handleMessage. An interrupt is seen at the next loop check, after the current sleep
		// and send finish.
		loop = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					SystemClock.sleep(5000);
					handler.sendEmptyMessage(1);
				}
			}
		};
		loop.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loop.interrupt();
	}

	// 处理viewPager
	private void dealwithViewPager() {
		// 获得轮播图所需的list集合 view

		// 把轮播头条中的最后一个图片，放在第一位
		LoadNetImageView iv0 = new LoadNetImageView(this);
		// The leading copy lets a swipe left from the first real page show the last picture;
		// onPageSelected then jumps to the real page.
		iv0.setImageUrl( this, picture.get(picture.size() - 1) );
		list_v.add(iv0);

		// 给ViewPager 的适配器准备数据
		for (int i = 0; i < picture.size(); i++) {
			// 轮播头条条目
			LoadNetImageView iv = new LoadNetImageView(this);

			iv.setImageUrl( this, picture.get(i) );
			// Only the real pages get FIT_XY; the two edge copies keep the default scale type.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			list.add(iv);
			list_v.add(iv);

			// 小圆点
			View view = new View(this);
			// Each dot is 35×5 pixels, because LinearLayout.LayoutParams takes pixel values.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(35,5);
			params.leftMargin = 5;
			params.rightMargin = 20;
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.icotu27_03);
			// The first dot is drawn as pressed to match starting item 1 and prePosition 0.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.icotu28_pressed);
			}

			ll_container.addView(view);
		}

		// 把轮播头条中的第一个图片，放在最后一位
		LoadNetImageView iv4 = new LoadNetImageView(this);

		iv4.setImageUrl( this, picture.get(0) );
		list_v.add(iv4);

		SpxqPagerAdapter adapter = new SpxqPagerAdapter(list_v);
		vp_home_shangpin_xiangqing.setAdapter(adapter);

		// Position 1 is the first real picture, because position 0 holds the copy of the last one.
		vp_home_shangpin_xiangqing.setCurrentItem(1);

		vp_home_shangpin_xiangqing.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// With 3 pictures the positions run 0 to 4. Landing on 0 jumps to 3 and landing on 4 jumps
		// to 1, both without animation, so the loop looks endless.
		if (list.size() > 0) {
			if (position < 1) {//第一页的前一页跳转到最后一页
				position = list.size();
				vp_home_shangpin_xiangqing.setCurrentItem(position, false);
			} else if (position > list.size()) {//最后一页的后一页跳转到第一页
				position = 1;
				vp_home_shangpin_xiangqing.setCurrentItem(position, false);
			}
		}

		ll_container.getChildAt(prePosition).setBackgroundResource(
				R.drawable.icotu27_03);
		// The dot index is (position - 1) % size. For example, position 3 gives dot 2, and after a
		// jump from 4 to 1 it gives dot 0; the previously lit dot is cleared first.
		ll_container.getChildAt((position - 1) % list.size())
				.setBackgroundResource(R.drawable.icotu28_pressed);
		prePosition = (position - 1) % list.size();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// A single handler serves every request from this page plus the ticker, branching on
			// msg.what.
			if (msg.what == Command.RESPONSE_CODE13) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					String result = obj.getString("state");
					// A state of "1" means success; any other state shows return_data as an error
					// text and hides the content.
					if (result.equals("1")) {
						JSONObject return_data = obj.getJSONObject("return_data");
						id = return_data.getString("id");
						System.out.println("给我返回的ID" + id);
						is_favor = return_data.getString("is_favor");
						if (is_favor.equals("0")) {
							iv_spzq_collection
									.setImageResource(R.drawable.icotu31);
							sc.setText("收藏");
						} else if (is_favor.equals("1")) {
							iv_spzq_collection
									.setImageResource(R.drawable.icotu31_pressed);
							sc.setText("已收藏");
						}

						JSONArray array = return_data.getJSONArray("img");

						Log.v("TAG", "图片图片 图片  图片 图片" + array);

						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							String img = object.getString("img");
							// getString throws JSONException when a key is missing. These
							// discarded reads therefore still require the keys, and a missing one
							// stops the parse at that point through the catch.
							object.getString("img_original");

							picture.add(img);
						}
						// 规格弹窗中显示第一张图片
						if (picture.size() > 0) {
							iv_model_img.setImageUrl( context, picture.get(0) );
							dealwithViewPager();
						}
						url = return_data.getString("img_info");
						String name = return_data.getString("name");

						String price = return_data.getString("price");
						return_data.getString("range");
						call_phone=return_data.getString("call_phone");
						standard1 = return_data.getString("standard1");
						standard2 = return_data.getString("standard2");
						String info = return_data.getString("info");
						String send_info = return_data.getString("send_info");
						String is_send = return_data.getString("is_send");
						if (is_send.equals("0")) {
							tv_send_info.setText("此商品不支持配送");
						} else if (is_send.equals("1")) {
							// The shipping label depends on is_send: "0" means no delivery and "1"
							// shows send_info; any other value leaves the layout text.
							tv_send_info.setText("运费：" + send_info);
						}

						return_data.getString("send_time");
						return_data.getString("send_range");
						return_data.getString("send_start");
						return_data.getString("send_fee");

						xq_name.setText(name);
						tv_home_shangpin_xiangqing_fee.setText("¥ " + price);
						tv_model_fee.setText("¥ " + price);
						xq_standart1.setText(standard1);
						xq_standart2.setText(standard2);
						xq_info.setText("商品详情介绍：" + info);
						// The content layout is shown only after a successful load; the loading
						// dialog is closed on either answer.
						zong.setVisibility(View.VISIBLE);
						if (dialog != null)
							dialog.dismiss();
					} else {
						zong.setVisibility(View.GONE);
						if (dialog != null)
							dialog.dismiss();
						// On failure, return_data carries the message shown to the user.
						String error = obj.getString("return_data");
						Futil.showMessage(error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == Command.RESPONSE_CODE31) {
				JSONObject obj=(JSONObject) msg.obj;
				try {
					// The reply to an add request: its message is always shown, and the icon
					// switches to collected only when state is "1".
					String result = obj.getString("return_data");
					Futil.showMessage(result);
					String state = obj.getString("state");
					if (state.equals("1")) {
						iv_spzq_collection.setImageResource(R.drawable.icotu31_pressed);
						sc.setText("已收藏");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == Command.RESPONSE_CODE32) {
				JSONObject obj=(JSONObject) msg.obj;
				try {
					String result = obj.getString("return_data");
					Futil.showMessage(result);
					String state = obj.getString("state");
					if (state.equals("1")) {
						iv_spzq_collection.setImageResource(R.drawable.icotu31);
						sc.setText("收藏");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == Command.RESPONSE_CODE3) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					String state = obj.getString("state");
					String result = obj.getString("return_data");
					Futil.showMessage(result);

					if (state.equals("1")) {
						iv_spzq_collection
								.setImageResource(R.drawable.icotu31);
						sc.setText("收藏");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == Command.RESPONSE_CODE45) {
				JSONObject obj=(JSONObject) msg.obj;
				try {
					String info = obj.getString("state");
					if (info.equals("1")) {
						// A successful cart add stores 2 under "reserve" in "shop_car" through
						// Futil.saveValue2 and shows the cart badge dot.
						Futil.saveValue2(ShangPinXiangQing.this, "shop_car", "reserve", 2);
						sp_dian.setVisibility(View.VISIBLE);
					}
					String result = obj.getString("return_data");
					Futil.showMessage(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 1) {
				// Each tick moves one page with animation; when it reaches an edge copy,
				// onPageSelected performs the wrap.
				int currentItem = vp_home_shangpin_xiangqing.getCurrentItem();
				vp_home_shangpin_xiangqing.setCurrentItem(currentItem + 1);
			}
		};
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 95 is the request code used when opening CqCar2Activity; a result of 96 from it closes
		// this page too.
		if (requestCode == 95 && resultCode == 96) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_home_shangpin_xiangqing_back:
				finish();
				break;
			case R.id.iv_spxq_tel:
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				Intent intent_tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+call_phone));
				intent_tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_tel);
				break;
			case R.id.rl_spxq_chooce_model:
				popwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.xq_info:
				Intent intent2=new Intent(this,XiangQingActivity.class);
				intent2.putExtra("url", url);
				startActivity(intent2);
				break;
			case R.id.ll_spzq_collection:
				if (Futil.isLogin()) {
					// Example: is_favor "0" and favor 0 sends add and sets favor to 1; the next
					// click sends del_this and sets it back to 0. The counter flips when the
					// request is sent, whatever the reply says.
					if (is_favor.equals("0")) {
						if (favor == 0) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("type", "add");
							map.put("favor_type", "1");
							map.put("shopping_id", id);
							Futil.AddHashMap(map);
							Futil.xutils("http://shop.example/api/myfavor.php", map, handler, Command.RESPONSE_CODE31, "1");
							favor++;
						} else if (favor == 1) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("type", "del_this");
							map.put("favor_type", "1");
							map.put("shopping_id", id);
							Futil.AddHashMap(map);
							Futil.xutils("http://shop.example/api/myfavor.php", map, handler, Command.RESPONSE_CODE32, "1");
							favor--;
						}
					} else if (is_favor.equals("1")) {
						if (favor == 0) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("type", "del_this");
							map.put("favor_type", "1");
							map.put("shopping_id", id);
							Futil.AddHashMap(map);
							Futil.xutils("http://shop.example/api/myfavor.php", map, handler, Command.RESPONSE_CODE32, "1");
							favor++;
						} else if (favor == 1) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("type", "add");
							map.put("favor_type", "1");
							map.put("shopping_id", id);
							Futil.AddHashMap(map);
							Futil.xutils("http://shop.example/api/myfavor.php", map, handler, Command.RESPONSE_CODE31, "1");
							favor--;
						}
					}

				}else {
					Futil.showDialog(this);
				}
				break;
			case R.id.tv_spxq_add_shopcar:
				if (Futil.isLogin()) {
					sendAddCarRequest();
				} else {
					Futil.showDialog(this);
				}
				break;
			case R.id.buy_now:
				if (Futil.isLogin()) {
					sendRequest();
				} else {
					Futil.showDialog(this);
				}
				break;
			case R.id.car_relativeLayout:
				final Intent intent = new Intent(context, CqCar2Activity.class);
				// The cart opens for a result so that onActivityResult can close this page; the
				// badge dot is hidden at the same time.
				startActivityForResult(intent, 95);
				sp_dian.setVisibility(View.GONE);
				break;
			case R.id.tv_model_jian:
				// The minus button stops at 1; plus has no upper limit here.
				if (count > 1) {
					count--;
					tv_model_shuzi.setText(count + "");
				}
				break;

			case R.id.tv_model_jia:
				count++;
				tv_model_shuzi.setText(count + "");
				break;

			case R.id.tv_model_qd:
				popwindow.dismiss();
				// The main page's quantity label updates only on confirm, while the popup counter
				// changes at once.
				tv_chooce_model.setText("数量：" + tv_model_shuzi.getText().toString());
				break;
			default:
				break;
		}
	}
	private void sendAddCarRequest() {
		HashMap<String, String> map=new HashMap<>();
		map.put("type", "cart_add");
		map.put("product_id", id);
		// num is taken from the popup's text, so it matches what the user last saw in the counter.
		map.put("num", tv_model_shuzi.getText().toString());
		Futil.AddHashMap(map);
		Futil.xutils("https://shop.example/api/shopping_cart.php", map, handler, Command.RESPONSE_CODE45, "1");
	}
	private void sendRequest() {
		Intent intent = new Intent(this,
				ShangPinXiangQingConfirmBuy.class);
		StringBuilder sb = new StringBuilder();
		// Builds "|" + id + "_" + quantity. For id 12 and quantity 3 that gives "|12_3", and
		// deleteCharAt(0) removes the leading bar, leaving "12_3".
		sb.append("|" + id + "_" + tv_model_shuzi.getText().toString());
		sb.deleteCharAt(0);
		intent.putExtra("product", sb.toString());
		startActivity(intent);
	}
}
