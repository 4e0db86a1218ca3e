/*
 * Shows the caller's list of messages as rows with title, content and an optional image. A row
 * that is inflated gets a new ViewHolder stored as its tag. Every row, new or recycled, then reads
 * its holder back from the tag into a local variable before the fields are filled. Messages with
 * no image URL get the wutu drawable.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForMyXiaoXi;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

public class MyXiaoXiAdapter extends BaseAdapter {
	ArrayList<BinForMyXiaoXi> list;

	public MyXiaoXiAdapter(ArrayList<BinForMyXiaoXi> list) {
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
			// This assigns to the holder field, not the local declared further down. The field is
			// only a carrier for tagging the new view.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_xiaoxi_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_my_xiaoxi_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_my_xiaoxi_content);
			holder.img = (LoadNetImageView) convertView
					.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		}
		// Reads the holder from the tag on both paths, so new and recycled rows are filled the
		// same way.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		BinForMyXiaoXi bin = list.get(position);
		holder.title.setText(bin.getTitle());
		holder.content.setText(bin.getContent());
		// A null or empty URL shows the placeholder. Setting it explicitly keeps a recycled row
		// from showing the previous message's image.
		if (bin.getImg()==null||bin.getImg().equals("")) {
			holder.img.setImageResource(R.drawable.wutu);
		} else {
			holder.img.setImageUrl(parent.getContext(), bin.getImg());
		}
		return convertView;
	}

	/**
	 * Written only when a row is inflated; getView reads the tag instead, so this field has no
	 * effect on what a row shows.
	 */
	private ViewHolder holder;

	class ViewHolder {
		TextView title;
		TextView content;
		LoadNetImageView img;
	}

}
