/*
 * Binds BinForChanPinClassfy beans to rows with a title, standard, total price and a network
 * image, reusing recycled rows through the ViewHolder stored in their tag. Each bind sets all four
 * views, so a recycled row needs no separate text reset.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForChanPinClassfy;
import com.xutlstools.httptools.AppcationHome;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

public class HomeDianJiaLeftAdapter extends BaseAdapter {
	ArrayList<BinForChanPinClassfy> list;
	private ViewHolder holder;

	/**
	 * Leaves list null; getCount, getItem and getView all dereference it, so the package-visible
	 * list field has to be assigned before the adapter is attached to a view.
	 */
	public HomeDianJiaLeftAdapter() {
	}

	public HomeDianJiaLeftAdapter(ArrayList<BinForChanPinClassfy> list) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.home_dianjia_left_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_home_dianjia_left_title);
			holder.standard = (TextView) convertView
					.findViewById(R.id.tv_home_dianjia_left_standard);
			holder.price_all = (TextView) convertView
					.findViewById(R.id.tv_home_dianjia_left_fee);
			holder.img = (LoadNetImageView) convertView.findViewById(R.id.tu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BinForChanPinClassfy bin = list.get(position);
		holder.title.setText(bin.getTitle());
		holder.standard.setText(bin.getStandard());
		holder.price_all.setText(bin.getPrice_all());
		// The image loader is given the context from AppcationHome.getContext() rather than the
		// parent view's context.
		holder.img.setImageUrl(AppcationHome.getContext(), bin.getImg());

		return convertView;
	}

	class ViewHolder {
		TextView title, standard, price_all;
		LoadNetImageView img;
	}
}
