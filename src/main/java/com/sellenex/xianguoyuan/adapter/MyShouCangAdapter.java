/*
 * Shows the caller's list of favourited products as rows with name, price with "¥" in front, and a
 * network image loaded through LoadNetImageView. Rows are reused through a ViewHolder stored as
 * the view's tag. The adapter only reads the list, so the caller must call notifyDataSetChanged
 * after changing it.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForMyScCp;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

public class MyShouCangAdapter extends BaseAdapter {
	ArrayList<BinForMyScCp> list;

	public MyShouCangAdapter(ArrayList<BinForMyScCp> list) {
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
			// Inflated with no parent; the ListView supplies layout params when it adds the row.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_shoucang_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_sc_cp_title);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_sc_cp_price);
			holder.img = (LoadNetImageView) convertView
					.findViewById(R.id.iv_sc_cp_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BinForMyScCp bin = list.get(position);
		holder.title.setText(bin.getProduct_name());
		// The price is put after the symbol as given, with no number formatting.
		holder.price.setText("¥" + bin.getProduct_price());
		// The URL is set on every bind, so a recycled row asks for this item's image.
		holder.img.setImageUrl(parent.getContext(), bin.getProduct_img());
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView price;
		LoadNetImageView img;
	}

}
