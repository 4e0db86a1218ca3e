/*
 * Binds favourited shops to rows that show each shop's name and logo. Rows are reused through a
 * ViewHolder kept in the row tag, so the name and logo views are looked up only once per inflated
 * row.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForMyScSj;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

/**
 * 收藏的店铺：店铺名称和店铺logo
 */
public class MyShouCangAdapter2 extends BaseAdapter {
	/**
	 * Held by reference from the constructor, so rows follow its current contents; a null list
	 * makes getCount throw.
	 */
	ArrayList<BinForMyScSj> list;

	public MyShouCangAdapter2(ArrayList<BinForMyScSj> list) {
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
					R.layout.my_shoucang_dianpu_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_sc_sj_name);
			holder.logo = (LoadNetImageView) convertView
					.findViewById(R.id.iv_sc_sj_logo);
			convertView.setTag(holder);
		} else {
			// A recycled row is assumed to carry the ViewHolder set above; any other tag would
			// make this cast fail.
			holder = (ViewHolder) convertView.getTag();
		}
		BinForMyScSj bin = list.get(position);
		holder.name.setText(bin.getMerchant_name());
		// 每次都重设图片，复用的行不会留着上一家店的logo
		holder.logo.setImageResource(R.drawable.wutu);
		holder.logo.setImageUrl(parent.getContext(), bin.getMerchant_logo());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		LoadNetImageView logo;
	}

}
