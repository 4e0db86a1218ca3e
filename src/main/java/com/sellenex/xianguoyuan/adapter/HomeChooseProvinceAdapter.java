/*
 * Reuses the parent's row building and then colours each name by the item's cho flag.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForIdAndName;

import java.util.ArrayList;

/**
 * 选择小区：左侧列表（省份/区县），cho 为 "1" 的条目高亮
 */
public class HomeChooseProvinceAdapter extends HomeChooseCityAdapter {

	public HomeChooseProvinceAdapter(ArrayList<BinForIdAndName> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent fills in the name and handles recycling; this method only changes colours.
		View view = super.getView(position, convertView, parent);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		// 选中的条目白底红字，其余灰底
		if ("1".equals(((BinForIdAndName) getItem(position)).getCho())) {
			tv_name.setBackgroundResource(R.color.white);
			tv_name.setTextColor(parent.getResources().getColor(R.color.red));
		} else {
			tv_name.setBackgroundResource(R.color.fengxi);
			tv_name.setTextColor(parent.getResources().getColor(R.color.title));
		}
		return view;
	}
}
