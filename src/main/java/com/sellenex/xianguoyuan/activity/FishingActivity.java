/*
 * Hosts the app's main screen: four footer icons switch one container between home, find, shop-car
 * and "my" fragments, and a version check runs at startup. onCreate finds the views and shows the
 * home tab, sends the update request, then wires the icon clicks. Each tab switch runs one
 * fragment transaction that detaches every fragment already created and adds or re-attaches the
 * chosen one. The JSON reply to the update request comes back to the handler under RESPONSE_CODE44
 * and may open an install dialog. A static reference to the live instance lets other screens
 * finish it.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.Fragment.FindFragment;
import com.sellenex.xianguoyuan.Fragment.HomeFragment;
import com.sellenex.xianguoyuan.Fragment.MyFragment;
import com.sellenex.xianguoyuan.Fragment.ShopCarFragment;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 *
 */
public class FishingActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * One transaction is begun per tab switch and stored here; it is only used inside
	 * setFragmentSelection.
	 */
	private FragmentManager manager;
	private ImageView home, find, shop_car, my;
	/**
	 * Each fragment stays null until its tab is first chosen, then the same instance is kept and
	 * only detached or re-attached.
	 */
	private HomeFragment fhome;
	private FindFragment ffind;
	private ShopCarFragment fshopcar;
	private MyFragment fmy;
	private FragmentTransaction transaction;
	/**
	 * Set in initViews so other screens, such as HomeChooseDistrict, can reach and finish this
	 * activity through getActivity().
	 */
	private static Activity act;
	private Context context;
	/**
	 * True means the next back press only warns; false means a second press within the 3-second
	 * window finishes the activity.
	 */
	private boolean firstBackPress = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fishing_activity);
		manager = getSupportFragmentManager();
		initViews();
		// The request carries type=check_update, and the handler matches the reply by
		// RESPONSE_CODE44.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "check_update");
		Futil.xutils("https://mall.example/api/update.php", map, handler,
				Command.RESPONSE_CODE44, "0");
		// Listeners are attached only after initViews, because the icon fields are null until
		// findViewById has run.
		setListener();
	}

	private void setListener() {
		home.setOnClickListener(this);
		find.setOnClickListener(this);
		shop_car.setOnClickListener(this);
		my.setOnClickListener(this);
	}

	private void initViews() {
		act = this;
		context = this;
		home = (ImageView) findViewById(R.id.home);
		find = (ImageView) findViewById(R.id.find);
		shop_car = (ImageView) findViewById(R.id.shop_car);
		my = (ImageView) findViewById(R.id.my);
		// Home is the tab shown on start, so its fragment is created in this first transaction.
		setFragmentSelection(R.id.home);
	}

	/**
	 * 四个fragment切换
	 */
	private void setFragmentSelection(int id) {
		// All existing fragments are detached first, so after commit only the chosen one is
		// attached to R.id.fl_fishing.
		transaction = manager.beginTransaction();
		initFragment(transaction);
		switch (id) {
		case R.id.home:
			home.setImageResource(R.drawable.footerico0_pressed);
			find.setImageResource(R.drawable.footerico1);
			shop_car.setImageResource(R.drawable.footerico2);
			my.setImageResource(R.drawable.footerico3);
			// Add is used only the first time; later selections attach the kept instance instead
			// of adding a second copy.
			if (fhome == null) {
				fhome = new HomeFragment();
				transaction.add(R.id.fl_fishing, fhome);
			} else
				transaction.attach(fhome);

			break;

		case R.id.find:
			home.setImageResource(R.drawable.footerico0);
			find.setImageResource(R.drawable.footerico1_pressed);
			shop_car.setImageResource(R.drawable.footerico2);
			my.setImageResource(R.drawable.footerico3);
			if (ffind == null) {
				ffind = new FindFragment();
				transaction.add(R.id.fl_fishing, ffind);
			} else
				transaction.attach(ffind);
			break;

		case R.id.shop_car:
			home.setImageResource(R.drawable.footerico0);
			find.setImageResource(R.drawable.footerico1);
			shop_car.setImageResource(R.drawable.footerico2_pressed);
			my.setImageResource(R.drawable.footerico3);
			if (fshopcar == null) {
				fshopcar = new ShopCarFragment();
				transaction.add(R.id.fl_fishing, fshopcar);
			} else
				transaction.attach(fshopcar);
			break;

		case R.id.my:
			home.setImageResource(R.drawable.footerico0);
			find.setImageResource(R.drawable.footerico1);
			shop_car.setImageResource(R.drawable.footerico2);
			my.setImageResource(R.drawable.footerico3_pressed);
			if (fmy == null) {
				fmy = new MyFragment();
				transaction.add(R.id.fl_fishing, fmy);
			} else
				transaction.attach(fmy);
			break;
		}
		// The commit is scheduled on the main thread rather than applied at once.
		transaction.commit();
	}

	/**
	 * Fragments never created are still null and are skipped, so detaching is only done on
	 * instances already added.
	 */
	private void initFragment(FragmentTransaction transaction2) {
		if (fhome != null)
			transaction2.detach(fhome);
		if (ffind != null)
			transaction2.detach(ffind);
		if (fshopcar != null)
			transaction2.detach(fshopcar);
		if (fmy != null)
			transaction2.detach(fmy);
	}

	@Override
	public void onClick(View v) {
		// Each icon id is passed on unchanged; any other view id does nothing.
		switch (v.getId()) {
		case R.id.home:
			setFragmentSelection(R.id.home);
			break;

		case R.id.find:
			setFragmentSelection(R.id.find);
			break;

		case R.id.shop_car:
			setFragmentSelection(R.id.shop_car);
			break;

		case R.id.my:
			setFragmentSelection(R.id.my);
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE44) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// Only state "1" is read. Any other state is ignored, and a missing key throws
					// JSONException, which is printed so no dialog appears.
					if (obj.getString("state").equals("1")) {
						JSONObject return_data = obj
								.getJSONObject("return_data");

						final String check_update = return_data
								.getString("check_update");
						final String android_ver = return_data
								.getString("android_ver");
						final String android_url = return_data
								.getString("android_url");
						String version = Futil
								.getVersion(FishingActivity.getActivity());
						// Versions are compared as exact strings, so any difference prompts: for
						// example, android_ver "2.1" against installed "2.0" shows the dialog, and
						// so would "2.0" against "2.0.0".
						if (check_update.equals("1")
								&& !android_ver.equals(version)) {
							new AlertDialog.Builder(FishingActivity.getActivity())
									.setMessage("发现新版本，是否安装？")
									.setNegativeButton("取消", null)
									.setPositiveButton("安装",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// ACTION_VIEW with the server's URL hands the link
													// to whatever app handles it.
													Intent intent = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse(android_url));
													startActivity(intent);
												}
											}).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * 再按一次 退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back presses never reach super here; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hint is shown on every back press, including the one that finishes.
			Futil.showMessage("再按一次返回键退出");
			if (firstBackPress) {
				firstBackPress = false;
				// Example: a press at 0 s warns and starts this thread, a press at 2 s finishes,
				// but a second press at 4 s only warns again because the flag was reset at 3 s.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						firstBackPress = true;
					}
				}).start();

			} else {
				finish();
			}
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	public static Activity getActivity() {
		return act;
	}

	/**
	 * Public entry point for switching back to the home tab from outside this class.
	 */
	public void change() {
		setFragmentSelection(R.id.home);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On destruction, Futil.clearValues is called with the key "shopcar".
		Futil.clearValues(this, "shopcar");
	}

}
