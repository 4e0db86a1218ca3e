/*
 * Shows a user's orders in four pages of a ViewPager, one fragment per order state, with a row of
 * four tab labels and four underline bars above it. onCreate looks up the views, attaches
 * listeners, then builds the pages and opens the one named by the launching intent's "id" extra. A
 * tab tap only moves the pager, and onPageSelected then recolours the labels and bars, so the
 * pager alone decides which tab looks selected. Page indices 0 to 3 tie together the fragment list
 * order, the click switch and the page-selected switch.
 */
package com.sellenex.xianguoyuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.Fragment.MyOrderAllFragment;
import com.sellenex.xianguoyuan.Fragment.MyOrderDaiFuKuanFragment;
import com.sellenex.xianguoyuan.Fragment.MyOrderDaiShouHuoFragment;
import com.sellenex.xianguoyuan.Fragment.MyOrderYiWanChengFragment;
import com.sellenex.xianguoyuan.adapter.VPcontainsFragmentAdapter;

import java.util.ArrayList;

/**
 * Acts as its own click and page-change listener, so both switches below must be kept in step with
 * the views they are registered on.
 */
public class MyOrder extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	private Intent intent;
	private ImageView iv_my_order_back;
	private TextView tv_my_order_daifukuan;
	private TextView tv_my_order_all;
	private TextView tv_my_order_daishouhuo;
	private TextView tv_my_order_yiwancheng;
	private ViewPager vp;
	/**
	 * Bars under the four labels, in the same order as the pages; the selected page's bar gets a
	 * red background and the rest white.
	 */
	private TextView tv_my_order_xian1;
	private TextView tv_my_order_xian2;
	private TextView tv_my_order_xian3;
	private TextView tv_my_order_xian4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myorder);
		// intViews must run first because setListeners and vpDealWith dereference the fields it
		// fills; setListeners comes before vpDealWith so the page listener is already attached
		// when the start page is set.
		intViews();
		setListeners();
		vpDealWith();
	}

	// 四个订单分类页面处理
	private void vpDealWith() {
		// 获取选中的哪个
		intent = getIntent();
		// Insertion order fixes each page's index, 0 for the all-orders fragment through 3 for the
		// last one added, and onClick and onPageSelected use those same indices.
		ArrayList<Fragment> list = new ArrayList<>();
		// 全部
		MyOrderAllFragment myorderallfragment = new MyOrderAllFragment();
		list.add(myorderallfragment);
		// 待付款
		MyOrderDaiFuKuanFragment myorderdaifukuanfragment = new MyOrderDaiFuKuanFragment();
		list.add(myorderdaifukuanfragment);
		// 待收货
		MyOrderDaiShouHuoFragment myorderdaishouhuofragment = new MyOrderDaiShouHuoFragment();
		list.add(myorderdaishouhuofragment);
		// 已完成
		MyOrderYiWanChengFragment myorderyiwanchengFragment = new MyOrderYiWanChengFragment();
		list.add(myorderyiwanchengFragment);
		VPcontainsFragmentAdapter adapter = new VPcontainsFragmentAdapter(
				this.getSupportFragmentManager(), list);
		vp.setAdapter(adapter);

		// Without an "id" extra the pager opens on page 1; a caller passing 3, for example, opens
		// the fourth page.
		int id = intent.getIntExtra("id", 1);// 1为待付款订单
		vp.setCurrentItem(id);
	}

	private void setListeners() {
		iv_my_order_back.setOnClickListener(this);
		tv_my_order_daifukuan.setOnClickListener(this);
		tv_my_order_all.setOnClickListener(this);
		tv_my_order_daishouhuo.setOnClickListener(this);
		tv_my_order_yiwancheng.setOnClickListener(this);
		vp.setOnPageChangeListener(this);
	}

	private void intViews() {
		iv_my_order_back = (ImageView) this
				.findViewById(R.id.iv_my_order_back_);
		tv_my_order_daifukuan = (TextView) this
				.findViewById(R.id.tv_my_order_daifukuan);
		tv_my_order_all = (TextView) this.findViewById(R.id.tv_my_order_all);
		tv_my_order_daishouhuo = (TextView) this
				.findViewById(R.id.tv_my_order_daishouhuo);
		tv_my_order_yiwancheng = (TextView) this
				.findViewById(R.id.tv_my_order_yiwancheng);
		vp = (ViewPager) this.findViewById(R.id.pager_my_order);

		tv_my_order_xian1 = (TextView) this.findViewById(R.id.tv_my_order_xian1);
		tv_my_order_xian2 = (TextView) this.findViewById(R.id.tv_my_order_xian2);
		tv_my_order_xian3 = (TextView) this.findViewById(R.id.tv_my_order_xian3);
		tv_my_order_xian4 = (TextView) this.findViewById(R.id.tv_my_order_xian4);
	}

	/**
	 * Required by the page-change interface; scroll progress drives nothing here, only the final
	 * selection does.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Each case sets the chosen label red and the other three to the title colour, then gives
		// the same-index bar a red background and the rest white; a position outside 0 to 3 leaves
		// all colours unchanged.
		switch (position) {
		case 0:
			tv_my_order_all.setTextColor(getResources().getColor(R.color.red));
			tv_my_order_daifukuan.setTextColor(getResources().getColor(R.color.title));
			tv_my_order_daishouhuo.setTextColor(getResources().getColor(R.color.title));
			tv_my_order_yiwancheng.setTextColor(getResources().getColor(R.color.title));
			
			tv_my_order_xian1.setBackgroundResource(R.color.red);
			tv_my_order_xian2.setBackgroundResource(R.color.white);
			tv_my_order_xian3.setBackgroundResource(R.color.white);
			tv_my_order_xian4.setBackgroundResource(R.color.white);

			break;
		case 1:
			tv_my_order_all.setTextColor(getResources().getColor(R.color.title));
			tv_my_order_daifukuan.setTextColor(getResources().getColor(R.color.red));
			tv_my_order_daishouhuo.setTextColor(getResources().getColor(R.color.title));
			tv_my_order_yiwancheng.setTextColor(getResources().getColor(R.color.title));
			
			tv_my_order_xian1.setBackgroundResource(R.color.white);
			tv_my_order_xian2.setBackgroundResource(R.color.red);
			tv_my_order_xian3.setBackgroundResource(R.color.white);
			tv_my_order_xian4.setBackgroundResource(R.color.white);
			break;
		case 2:
			tv_my_order_all.setTextColor(getResources().getColor(R.color.title));
			tv_my_order_daifukuan.setTextColor(getResources().getColor(R.color.title));
			tv_my_order_daishouhuo.setTextColor(getResources().getColor(R.color.red));
			tv_my_order_yiwancheng.setTextColor(getResources().getColor(R.color.title));
			
			tv_my_order_xian1.setBackgroundResource(R.color.white);
			tv_my_order_xian2.setBackgroundResource(R.color.white);
			tv_my_order_xian3.setBackgroundResource(R.color.red);
			tv_my_order_xian4.setBackgroundResource(R.color.white);
			break;
		case 3:
			tv_my_order_all.setTextColor(getResources().getColor(R.color.title));
			tv_my_order_daifukuan.setTextColor(getResources().getColor(R.color.title));
			tv_my_order_daishouhuo.setTextColor(getResources().getColor(R.color.title));
			tv_my_order_yiwancheng.setTextColor(getResources().getColor(R.color.red));
			
			tv_my_order_xian1.setBackgroundResource(R.color.white);
			tv_my_order_xian2.setBackgroundResource(R.color.white);
			tv_my_order_xian3.setBackgroundResource(R.color.white);
			tv_my_order_xian4.setBackgroundResource(R.color.red);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; each label maps to its page index, and the resulting page
		// change, not this method, updates the tab colours.
		switch (v.getId()) {
		case R.id.iv_my_order_back_:
			finish();
			break;
		case R.id.tv_my_order_all:
			vp.setCurrentItem(0);
			break;
		case R.id.tv_my_order_daifukuan:
			vp.setCurrentItem(1);
			break;
		case R.id.tv_my_order_daishouhuo:
			vp.setCurrentItem(2);
			break;
		case R.id.tv_my_order_yiwancheng:
			vp.setCurrentItem(3);
		default:
			break;
		}
	}

}
