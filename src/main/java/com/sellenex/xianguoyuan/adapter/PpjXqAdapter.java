/*
 * Renders product rows with name, price, original price after the label 原价：, discount with 折 after
 * it, range and a network image. Rows are reused through a ViewHolder stored as the view's tag.
 * The holder field is overwritten on each getView call, so it only means something during that
 * call. Data comes from the caller's list and is not changed here.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForPpjXq;
import com.xutlstools.httptools.AppcationHome;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

/**
 * 首页品牌街data
 *
 */
public class PpjXqAdapter extends BaseAdapter {
	private ArrayList<BinForPpjXq> list;
	/**
	 * Shared scratch slot: each getView call points it at the row being bound, so it is valid only
	 * inside that call.
	 */
	private ViewHolder holder;

	@Override
	public int getCount() {
		return list.size();
	}

	public PpjXqAdapter(ArrayList<BinForPpjXq> list) {
		this.list = list;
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
			// Inflated with no parent; the ListView supplies layout params when it adds the row.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.home_ppj_xaingqing_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_home_ppj_xq_name);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_home_ppj_xq_price);
			holder.img = (LoadNetImageView) convertView
					.findViewById(R.id.iv_home_ppj_xq__img);
			holder.origin_price = (TextView) convertView
					.findViewById(R.id.tv_home_ppj_xq_orgin_price);
			holder.discount = (TextView) convertView
					.findViewById(R.id.tv_home_ppj_xq_discount);
			holder.range = (TextView) convertView
					.findViewById(R.id.tv_home_ppj_xq_range);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BinForPpjXq bin = list.get(position);
		holder.name.setText(bin.getName());
		// The price strings from the bean are shown as they are, with no formatting or currency
		// sign.
		holder.price.setText(bin.getPrice_all());
		holder.origin_price.setText("原价："
				+ bin.getOrgin_price_all());
		// String concatenation turns a null discount into the literal text "null" followed by 折.
		holder.discount.setText(bin.getDiscount() + "折");
		holder.range.setText(bin.getRange());
		// The image loader gets AppcationHome.getContext() here, not the parent's context the
		// other adapters pass.
		holder.img.setImageUrl(AppcationHome.getContext(), bin
				.getImg());
		return convertView;
	}

	class ViewHolder {
		private TextView name, origin_price, discount, price, range;
		private LoadNetImageView img;

	}

}
