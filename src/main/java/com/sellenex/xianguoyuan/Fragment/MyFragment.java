/*
 * Builds the account screen, whose look depends on whether the user is logged in. The root view is
 * inflated once and reused on later onCreateView calls. onResume either shows the nickname, asks
 * the server for summary figures and loads the avatar from a local file, or resets everything to
 * the logged-out look. requestDatas sends a "pubInfo" request, and handler stores the returned
 * balance, points, coupon and order counts in fields and redraws the texts and badges from them.
 * onClick sends each tapped row to its activity through one shared Intent, and most rows are
 * blocked by Futil.isLogin with Futil.showDialog as the fallback.
 */
package com.sellenex.xianguoyuan.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.LandPhoneFastRegist;
import com.sellenex.xianguoyuan.activity.LoginActivity;
import com.sellenex.xianguoyuan.activity.MyCongZhi;
import com.sellenex.xianguoyuan.activity.MyHuoDongOrder;
import com.sellenex.xianguoyuan.activity.MyJiFen;
import com.sellenex.xianguoyuan.activity.MyOrder;
import com.sellenex.xianguoyuan.activity.MyPersonalBuQuanInformation;
import com.sellenex.xianguoyuan.activity.MyPersonalInformation;
import com.sellenex.xianguoyuan.activity.MySheZhi;
import com.sellenex.xianguoyuan.activity.MyShouCang;
import com.sellenex.xianguoyuan.activity.MyWoDeHuoDong;
import com.sellenex.xianguoyuan.activity.MyWoDeMaiDan;
import com.sellenex.xianguoyuan.activity.MyXiaoXi;
import com.sellenex.xianguoyuan.activity.MyYiJian;
import com.sellenex.xianguoyuan.activity.MyYouHuiQuan;
import com.sellenex.xianguoyuan.activity.MyZhangHuYuE;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.sellenex.xianguoyuan.view.RoundImageView;
import com.xutlstools.httptools.AppcationHome;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment implements View.OnClickListener {
	/** 设置 */
	private ImageView iv_my_shezhi;
	/** 消息 */
	private ImageView iv_my_xiaoxi;
	/** 待付款 */
	private LinearLayout rl_my_daifukuan;
	/** 待收货 */
	private LinearLayout rl_my_daishouhuo;
	/** 我的买单 */
	private LinearLayout rl_my_wodemaidan;
	/** 账户余额 */
	private LinearLayout ll_my_zhanghuyue;
	/** 积分 */
	private LinearLayout ll_my_jifen;
	/** 优惠券 */
	private LinearLayout ll_my_youhuiqun;
	/** 优惠券个数 */
	private TextView tv_my_youhuiqun_count;
	/** 收藏 */
	private RelativeLayout ll_my_shoucang;
	/** 充值 */
	private RelativeLayout ll_my_congzhi;
	/** 消息 */
	private RelativeLayout rl_my_xiaoxi;
	/** 意见 */
	private RelativeLayout rl_my_yijian;
	/** 设置 */
	private RelativeLayout rl_my_shezhi;
	/** 头像 */
	private RoundImageView iv_my_head;
	/** 登陆文字 */
	private TextView tv_my_denglu;
	private LinearLayout my_zong;
	/** 注册文字 */
	private TextView tv_my_zhuce;
	/** 登陆注册 */
	private LinearLayout ll_my_login_qian;
	/** 手机号 */
	private TextView tv_my_shoujihao;
	/** 基本信息 */
	private RelativeLayout my_information;
	/** 我的活动 */
	private RelativeLayout rl_my_huodong;
	/**
	 * One Intent is reused for every navigation. setClass only replaces the target component, so
	 * extras put on it, such as "id" from the order rows, stay on this object for later launches.
	 */
	private Intent intent = new Intent();
	/** 账户余额个数 */
	private TextView tv_my_zhanghuyue_count;
	/** 积分个数 */
	private TextView tv_my_jifen_count;
	/** 待付款 */
	private TextView tv_waitPay;
	/** 待收货 */
	private TextView tv_waitPro;
	private String url_image = "";
	private String sub = "";
	private Bitmap bm;
	private ProgressDialog dialog;
	/**
	 * Cached root view, so views are looked up and listeners set only the first time onCreateView
	 * runs.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates and wires the views. Later calls return the same tree with
		// its current state.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.my_fragment, null);
			intViews();
			setListeners();
		}
		// A View can have only one parent, and adding the cached view to the new container while
		// it is still attached to the old one would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;

	}

	/**
	 * Must run after intViews, because the fields are null until then. The activity-order row is
	 * not a field and gets its listener in intViews instead.
	 */
	private void setListeners() {
		iv_my_shezhi.setOnClickListener(this);
		iv_my_xiaoxi.setOnClickListener(this);
		rl_my_daifukuan.setOnClickListener(this);
		rl_my_daishouhuo.setOnClickListener(this);
		rl_my_wodemaidan.setOnClickListener(this);
		rl_my_xiaoxi.setOnClickListener(this);
		rl_my_yijian.setOnClickListener(this);
		rl_my_shezhi.setOnClickListener(this);
		ll_my_zhanghuyue.setOnClickListener(this);
		ll_my_jifen.setOnClickListener(this);
		ll_my_youhuiqun.setOnClickListener(this);
		ll_my_shoucang.setOnClickListener(this);
		ll_my_congzhi.setOnClickListener(this);
		iv_my_head.setOnClickListener(this);
		tv_my_denglu.setOnClickListener(this);
		tv_my_zhuce.setOnClickListener(this);
		rl_my_huodong.setOnClickListener(this);
		my_information.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the fragment comes back, the whole layout is switched to match the current
		// login state.
		if (Futil.isLogin()) {
			rl_my_huodong.setVisibility(View.VISIBLE);
			ll_my_login_qian.setVisibility(View.GONE);
			tv_my_shoujihao.setVisibility(View.VISIBLE);
			tv_my_shoujihao.setText(Futil.getValue(AppcationHome.getContext(), "nickname", 2).toString());
			// requestDatas is asynchronous, so judeCount here redraws the badges from the counts
			// kept from the last reply. handler redraws them again when the new reply arrives.
			requestDatas();
			judeCount();
			getPicture();
		} else {
			rl_my_huodong.setVisibility(View.GONE);
			ll_my_login_qian.setVisibility(View.VISIBLE);
			tv_my_shoujihao.setVisibility(View.GONE);
			// The placeholder avatar, the figures and the badges are reset on logout, otherwise the
			// previous user's would stay visible.
			iv_my_head.setImageResource(R.drawable.headtu1);
			// Null counts make judeCount leave both badges alone until a new reply arrives, so the
			// badges are hidden explicitly just below.
			balance = integral = ticket = waitPay = waitPro = null;
			tv_my_zhanghuyue_count.setText("");
			tv_my_jifen_count.setText("");
			tv_my_youhuiqun_count.setText("");
			tv_waitPay.setVisibility(View.GONE);
			tv_waitPro.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the stored file name under "head" and decodes it from Command.IMAGE_DIR. An empty
	 * name, or a file that BitmapFactory cannot decode (it returns null), leaves the current
	 * avatar in place.
	 */
	private void getPicture() {
		String pic = (String) Futil.getValue(getActivity(), "head", 2);
		if (!pic.equals("")) {
			bm = BitmapFactory.decodeFile(Command.IMAGE_DIR + pic);
			if (bm != null) {
				iv_my_head.setImageBitmap(bm);
			}
		}
	}

	/**
	 * These hold the figures exactly as the server sent them, as strings. They are null before the
	 * first reply and after logout.
	 */
	private String balance;
	private String integral;
	private String waitPay;
	private String waitPro;
	private String ticket;

	/** 按待付款、待收货个数显示角标 */
	private void judeCount() {
		if (waitPay != null) {
			if (waitPay.equals("0")) {
				tv_waitPay.setVisibility(View.GONE);
			} else {
				tv_waitPay.setVisibility(View.VISIBLE);
				tv_waitPay.setText(waitPay);
			}
		}
		if (waitPro != null) {
			if (waitPro.equals("0")) {
				tv_waitPro.setVisibility(View.GONE);
			} else {
				tv_waitPro.setVisibility(View.VISIBLE);
				tv_waitPro.setText(waitPro);
			}
		}
	}

	/**
	 * The views are looked up in the cached root. The request at the end runs when the view is
	 * created, and on the first display onResume sends another one if the user is logged in.
	 */
	private void intViews() {
		iv_my_shezhi = (ImageView) view.findViewById(R.id.iv_my_shezhi);
		my_zong = (LinearLayout) view.findViewById(R.id.my_zong);
		iv_my_xiaoxi = (ImageView) view.findViewById(R.id.iv_my_xiaoxi);
		rl_my_daifukuan = (LinearLayout) view.findViewById(R.id.rl_my_daifukuan);
		rl_my_daishouhuo = (LinearLayout) view.findViewById(R.id.rl_my_daishouhuo);
		rl_my_wodemaidan = (LinearLayout) view.findViewById(R.id.rl_my_wodemaidan);
		ll_my_zhanghuyue = (LinearLayout) view.findViewById(R.id.ll_my_zhanghuyue);
		ll_my_jifen = (LinearLayout) view.findViewById(R.id.ll_my_jifen);
		ll_my_youhuiqun = (LinearLayout) view.findViewById(R.id.ll_my_youhuiqun);
		ll_my_shoucang = (RelativeLayout) view.findViewById(R.id.ll_my_shoucang);
		ll_my_congzhi = (RelativeLayout) view.findViewById(R.id.ll_my_congzhi);
		rl_my_xiaoxi = (RelativeLayout) view.findViewById(R.id.rl_my_xiaoxi);
		rl_my_huodong = (RelativeLayout) view.findViewById(R.id.rl_my_huodong);
		rl_my_yijian = (RelativeLayout) view.findViewById(R.id.rl_my_yijian);
		rl_my_shezhi = (RelativeLayout) view.findViewById(R.id.rl_my_shezhi);
		// The avatar field is bound to the id R.id.tv_my_head, and onClick switches on that id.
		iv_my_head = (RoundImageView) view.findViewById(R.id.tv_my_head);
		tv_my_denglu = (TextView) view.findViewById(R.id.tv_my_denglu);
		tv_my_zhuce = (TextView) view.findViewById(R.id.tv_my_zhuce);
		ll_my_login_qian = (LinearLayout) view.findViewById(R.id.ll_my_login_qian);
		tv_my_shoujihao = (TextView) view.findViewById(R.id.tv_my_shoujihao);
		my_information = (RelativeLayout) view.findViewById(R.id.my_information);
		tv_my_zhanghuyue_count = (TextView) view.findViewById(R.id.tv_my_zhanghuyue_count);
		tv_my_jifen_count = (TextView) view.findViewById(R.id.tv_my_jifen_count);
		tv_waitPay = (TextView) view.findViewById(R.id.tv_waitPay);
		tv_waitPro = (TextView) view.findViewById(R.id.tv_waitPro);
		tv_my_youhuiqun_count = (TextView) view.findViewById(R.id.tv_my_youhuiqun_count);
		view.findViewById(R.id.rl_my_huo_dong_order).setOnClickListener(this);
		requestDatas();
	}

	/**
	 * The map is passed to Futil.AddHashMap before sending. The reply comes back to handler as a
	 * message with what equal to Command.RESPONSE_CODE59.
	 */
	private void requestDatas() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "pubInfo");
		Futil.AddHashMap(map);
		Futil.xutils("http://shop.example/api/ucenter.php", map, handler, Command.RESPONSE_CODE59, "0");
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Command.RESPONSE_CODE59) {
				JSONObject yObject = (JSONObject) msg.obj;
				JSONObject data;
				try {
					// getString throws JSONException if a key is missing. Fields assigned before
					// that point keep their new values, and none of the texts or badges are
					// updated.
					data = yObject.getJSONObject("return_data");
					balance = data.getString("balance");
					integral = data.getString("integral");
					ticket = data.getString("ticket");
					waitPay = data.getString("waitPay");
					waitPro = data.getString("waitPro");
					// Badges are redrawn first from the freshly stored counts, then the three
					// figure texts are set.
					judeCount();
					tv_my_zhanghuyue_count.setText(balance);
					tv_my_jifen_count.setText(integral);
					tv_my_youhuiqun_count.setText(ticket);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Dispatch is by view id. Ids with no case, such as my_zong, are ignored.
		switch (v.getId()) {
		// 活动订单
		case R.id.rl_my_huo_dong_order:
			intent.setClass(getActivity(), MyHuoDongOrder.class);
			startActivity(intent);
			break;
		// 收藏
		case R.id.ll_my_shoucang:
			if (Futil.isLogin()) {
				intent.setClass(getActivity(), MyShouCang.class);
				startActivity(intent);
			} else {
				Futil.showDialog(getActivity());
			}

			break;
		case R.id.ll_my_congzhi:
			if (Futil.isLogin()) {
				intent.setClass(getActivity(), MyCongZhi.class);
				startActivity(intent);
			} else {
				Futil.showDialog(getActivity());
			}

			break;
		// 设置
		case R.id.iv_my_shezhi:
			intent.setClass(getActivity(), MySheZhi.class);
			startActivity(intent);
			break;
		// 消息
		case R.id.iv_my_xiaoxi:
			if (Futil.isLogin()) {
				intent.setClass(getActivity(), MyXiaoXi.class);
				startActivity(intent);
			} else {
				Futil.showDialog(getActivity());
			}

			break;
		// 基本信息
		case R.id.my_information:
			if (Futil.isLogin()) {
				String phone = (String) Futil.getValue(getActivity(), "phone", 2);
				if (phone == null || phone.equals("")) {
					intent.setClass(getActivity(), MyPersonalBuQuanInformation.class);
					startActivity(intent);
				} else {
					intent.setClass(getActivity(), MyPersonalInformation.class);
					startActivity(intent);
				}
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		// 头像
		case R.id.tv_my_head:
			if (Futil.isLogin()) {
				String phone = (String) Futil.getValue(getActivity(), "phone", 2);
				if (phone == null || phone.equals("")) {
					intent.setClass(getActivity(), MyPersonalBuQuanInformation.class);
					startActivity(intent);
				} else {
					intent.setClass(getActivity(), MyPersonalInformation.class);
					startActivity(intent);
				}
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		// 登陆
		case R.id.tv_my_denglu:
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
		// 注册
		case R.id.tv_my_zhuce:
			intent.setClass(getActivity(), LandPhoneFastRegist.class);
			startActivity(intent);
			break;
		// 待付款
		case R.id.rl_my_daifukuan:
			if (Futil.isLogin()) {
				intent.setClass(getActivity(), MyOrder.class);
				// Both order rows open MyOrder. This row passes "id" 1, and the pending-receipt
				// row passes 2.
				intent.putExtra("id", 1);
				startActivity(intent);
			} else {
				Futil.showDialog(getActivity());
			}

			break;
		// 待收货
		case R.id.rl_my_daishouhuo:
			if (Futil.isLogin()) {
				intent.setClass(getActivity(), MyOrder.class);
				intent.putExtra("id", 2);
				startActivity(intent);
			} else {
				Futil.showDialog(getActivity());
			}
			break;
		// 我的买单
		case R.id.rl_my_wodemaidan:
			if (Futil.isLogin()) {
				intent.setClass(getActivity(), MyWoDeMaiDan.class);
				startActivity(intent);

			} else {
				Futil.showDialog(getActivity());
			}

			break;
		case R.id.ll_my_zhanghuyue:
			if (Futil.isLogin()) {
				intent.setClass(getActivity(), MyZhangHuYuE.class);
				startActivity(intent);

			} else {
				Futil.showDialog(getActivity());
			}
			break;
		case R.id.ll_my_jifen:
			if (Futil.isLogin()) {
				intent.setClass(getActivity(), MyJiFen.class);
				startActivity(intent);
			} else {
				Futil.showDialog(getActivity());
			}
			break;
		case R.id.ll_my_youhuiqun:
			if (Futil.isLogin()) {
				intent.setClass(getActivity(), MyYouHuiQuan.class);
				startActivity(intent);
			} else {
				Futil.showDialog(getActivity());
			}
			break;
		// 我的活动
		case R.id.rl_my_huodong:
			// Opens without a login check. onResume shows this row only while the user is logged
			// in.
			intent.setClass(getActivity(), MyWoDeHuoDong.class);
			startActivity(intent);
			break;
		// 消息
		case R.id.rl_my_xiaoxi:
			if (Futil.isLogin()) {
				intent.setClass(getActivity(), MyXiaoXi.class);
				startActivity(intent);
			} else {
				Futil.showDialog(getActivity());
			}
			break;
		// 意见
		case R.id.rl_my_yijian:
			if (Futil.isLogin()) {
				intent.setClass(getActivity(), MyYiJian.class);
				startActivity(intent);
			} else {
				Futil.showDialog(getActivity());
			}
			break;
		// 设置
		case R.id.rl_my_shezhi:
			intent.setClass(getActivity(), MySheZhi.class);
			startActivity(intent);
			break;
		}
	}
}
