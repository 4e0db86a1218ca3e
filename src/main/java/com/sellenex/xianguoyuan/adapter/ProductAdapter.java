/*
 * Lists the products of an activity order, one row each with the name, the price prefixed with "￥"
 * and the quantity prefixed with "x". Inflated rows are reused through a tagged ViewHolder, so
 * child views are looked up only when a row is first created.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForHuoDongX2;

import java.util.ArrayList;

/**
 * 活动订单中的商品列表（名称、价格、数量）
 */
public class ProductAdapter extends BaseAdapter {
	
	/**
	 * The same reference the caller passed in, so edits show after notifyDataSetChanged; a null
	 * list makes getCount throw.
	 */
	private ArrayList<BinForHuoDongX2> list;
	
	public ProductAdapter(ArrayList<BinForHuoDongX2> list) {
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
					R.layout.huo_dong_order_product_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.num = (TextView) convertView.findViewById(R.id.tv_product_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BinForHuoDongX2 bin = list.get(position);
		holder.name.setText(bin.getName());
		holder.price.setText("￥" + bin.getPrice());
		// num is an int and is concatenated as a number: a quantity of 3 shows "x3", and an item
		// whose num was never set shows "x0".
		holder.num.setText("x" + bin.getNum());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView price;
		TextView num;
	}
}
