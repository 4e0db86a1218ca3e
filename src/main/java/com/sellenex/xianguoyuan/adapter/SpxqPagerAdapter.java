/*
 * Pages through the given views exactly as ViewPagerAdapter does, adding no behaviour of its own.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * 商品详情轮播图的适配器：第i页即第i个View
 */
public class SpxqPagerAdapter extends ViewPagerAdapter {

	public SpxqPagerAdapter(ArrayList<View> list) {
		super(list);
	}
}
