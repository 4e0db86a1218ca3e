/*
 * Feeds a ViewPager from a prepared list of fragments. getItem returns the list's existing
 * instance for a position and getCount is the list size, so the list must hold one fragment per
 * page.
 */
package com.sellenex.xianguoyuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 装载Fragment的ViewPager适配器
 */
public class VPcontainsFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> list;

	public VPcontainsFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
