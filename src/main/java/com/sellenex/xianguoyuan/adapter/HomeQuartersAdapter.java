/*
 * Binds BinForHomeQuarters beans to rows with a logo, name, send info and a five-star rating taken
 * from the shop_rate string. When the logo string is empty, the row shows a bundled drawable
 * instead. Stars are all hidden at the start of each bind, and setstart then turns on the subset
 * the rating calls for, so star state from a recycled row never carries over.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForHomeQuarters;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

/**
 * title 总店适配器
 */
public class HomeQuartersAdapter extends BaseAdapter {
	private ArrayList<BinForHomeQuarters> list;
	View[] num;

	public HomeQuartersAdapter(ArrayList<BinForHomeQuarters> list) {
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
					R.layout.home_quarter_item, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			holder.start1 = (ImageView) convertView.findViewById(R.id.start1);
			holder.start2 = (ImageView) convertView.findViewById(R.id.start2);
			holder.start3 = (ImageView) convertView.findViewById(R.id.start3);
			holder.start4 = (ImageView) convertView.findViewById(R.id.start4);
			holder.start5 = (ImageView) convertView.findViewById(R.id.start5);
			holder.img = (LoadNetImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BinForHomeQuarters bin = list.get(position);
		// getLogo must not return null, since equals is called on it; an empty string selects the
		// placeholder drawable instead of a network load.
		if (!bin.getLogo().equals("")) {
			holder.img.setImageUrl(parent.getContext(), bin.getLogo());
		} else {
			holder.img.setImageResource(R.drawable.wutu);
		}
		holder.tv_title.setText(bin.getName());
		holder.tv_info.setText(bin.getSend_info());
		// An empty rate skips stars entirely. Otherwise it must parse as an integer: 0 shows none,
		// 1-2 one star, 3-4 two, 5-6 three, 7-8 four, anything else all five. A recycled row's stars
		// are hidden first, as the branches only make stars visible.
		for (ImageView star : new ImageView[] {holder.start1, holder.start2, holder.start3, holder.start4, holder.start5}) star.setVisibility(View.GONE);
		// getShop_rate must be non-null, as equals is called on it; the value is parsed again by
		// each test.
		if (!bin.getShop_rate().equals("")) {
			if (Integer.parseInt(bin.getShop_rate()) == 0) {
				// Example: rate "0" builds an empty array, so setstart changes nothing and all
				// five stars stay hidden from the reset above.
				View[] num = new View[] {};
				setstart(num, holder);
			} else if (Integer.parseInt(bin.getShop_rate()) == 1 || Integer.parseInt(bin.getShop_rate()) == 2) {
				View[] num = new View[] { holder.start1 };
				setstart(num,holder);
			} else if (Integer.parseInt(bin.getShop_rate()) == 3 || Integer.parseInt(bin.getShop_rate()) == 4) {
				View[] num = new View[] { holder.start1,holder.start2};
				setstart(num,holder);
			} else if (Integer.parseInt(bin.getShop_rate()) == 5 || Integer.parseInt(bin.getShop_rate()) == 6) {
				View[] num = new View[] { holder.start1,holder.start2,holder.start3};
				setstart(num,holder);
			} else if (Integer.parseInt(bin.getShop_rate()) == 7 || Integer.parseInt(bin.getShop_rate()) == 8) {
				// Example: rate "8" reaches this branch and turns on stars 1 to 4; rate "9" or
				// "-1" falls through to the else and shows all five.
				View[] num = new View[] { holder.start1,holder.start2,holder.start3,holder.start4};
				setstart(num,holder);
			}else {
				View[] num = new View[] { holder.start1,holder.start2,holder.start3,holder.start4,holder.start5 };
				setstart(num,holder);
			}
		}
		return convertView;
	}
	/**
	 * Makes each view in num visible and touches no others; hiding is left to the reset in
	 * getView, so calling this alone cannot lower a row's star count.
	 */
	private void setstart(View[]num,ViewHolder holder){
		for (int i = 0; i < num.length; i++) {
			num[i].setVisibility(View.VISIBLE);
		}
	}
	class ViewHolder {
		private TextView tv_title, tv_info;
		private LoadNetImageView img;
		private ImageView start1,start2,start3,start4,start5;
	}
}
