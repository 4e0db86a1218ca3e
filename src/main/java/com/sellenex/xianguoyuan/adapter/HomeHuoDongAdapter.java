/*
 * Binds BinForHuoDongX2 beans to rows with a name, image, struck-through market price, sale price,
 * sold count and a quantity stepper. The quantity lives in each bean's num field. The minus and
 * plus buttons change it in place, clamped to 0 through 99, and call notifyDataSetChanged so that
 * getView redraws the row from the updated bean. The list given to the constructor or to setList
 * is therefore both read and written by this adapter.
 */
package com.sellenex.xianguoyuan.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForHuoDongX2;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

public class HomeHuoDongAdapter extends BaseAdapter {
	private ArrayList<BinForHuoDongX2> list;

	public HomeHuoDongAdapter(ArrayList<BinForHuoDongX2> list) {
		this.list = list;
	}

	public ArrayList<BinForHuoDongX2> getList() {
		return list;
	}

	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged afterwards for rows
	 * to reflect the new list.
	 */
	public void setList(ArrayList<BinForHuoDongX2> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.home_huodong_item, null);
			holder.tv_jieshao = (TextView) convertView
					.findViewById(R.id.tv_jieshao);
			holder.img = (LoadNetImageView) convertView.findViewById(R.id.img);
			holder.tv_qian_before = (TextView) convertView
					.findViewById(R.id.tv_qian_before);
			holder.tv_qian = (TextView) convertView.findViewById(R.id.tv_qian);
			holder.tv_jian = (TextView) convertView.findViewById(R.id.tv_jian);
			holder.tv_shuzi = (TextView) convertView
					.findViewById(R.id.tv_shuzi);
			holder.tv_jia = (TextView) convertView.findViewById(R.id.tv_jia);
			holder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BinForHuoDongX2 bin = list.get(position);
		holder.tv_jieshao.setText(bin.getName());
		holder.tv_qian_before.setText(bin.getMarket_price());
		holder.tv_qian.setText(bin.getPrice());
		// Concatenating with an empty string selects the CharSequence overload; setText with a
		// bare int would look the number up as a string resource id.
		holder.tv_shuzi.setText(list.get(position).getNum() + "");
		holder.img.setImageUrl(parent.getContext(), bin.getImg());
		// ORs the strike-through bit into the existing paint flags, so other flags are kept and
		// repeating it on a recycled row changes nothing.
		holder.tv_qian_before.getPaint().setFlags(
				holder.tv_qian_before.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		holder.tv_left.setText("已售：" + bin.getSell_num());
		// Set again on each bind so a recycled row acts on the position it now shows; num 0 stays
		// 0 here, and 5 becomes 4.
		holder.tv_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = list.get(position).getNum();
				if (num > 0) {
					num = num - 1;
				}
				BinForHuoDongX2 bin = list.get(position);
				bin.setNum(num);
				notifyDataSetChanged();
			}
		});
		// Caps at 99: num 98 becomes 99, and 99 stays 99.
		holder.tv_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = list.get(position).getNum();
				if (num < 99) {
					num = num + 1;
				}
				BinForHuoDongX2 bin = list.get(position);
				bin.setNum(num);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView tv_qian_before, tv_qian, tv_jian, tv_shuzi, tv_jia,
				tv_jieshao, tv_left;
		private LoadNetImageView img;
	}
}
