package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForIdAndName;

import java.util.ArrayList;

/**
 * 选择小区：左侧列表（省份/区县），cho 为 "1" 的条目高亮
 */
public class HomeChooseProvinceAdapter extends BaseAdapter {
	private ArrayList<BinForIdAndName> list;

	public HomeChooseProvinceAdapter(ArrayList<BinForIdAndName> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.home_choose_province_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BinForIdAndName bin = list.get(position);
		holder.tv_name.setText(bin.getName());
		// 选中的条目白底红字，其余灰底
		if ("1".equals(bin.getCho())) {
			holder.tv_name.setBackgroundResource(R.color.white);
			holder.tv_name.setTextColor(parent.getResources().getColor(R.color.red));
		} else {
			holder.tv_name.setBackgroundResource(R.color.fengxi);
			holder.tv_name.setTextColor(parent.getResources().getColor(R.color.title));
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_name;
	}
}
