/*
 * Binds BinForTeHui beans to rows showing a name, a time and a network image, reading counts and
 * items directly from the list handed to the constructor. getView reuses a recycled row through
 * the ViewHolder kept in its tag and inflates a new one only when none is offered. Every bind
 * rewrites both text views and requests the current bean's image.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForTeHui;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

/**
 * title 特惠适配器
 */
public class FindTeHuiAdapter extends BaseAdapter {
	private ArrayList<BinForTeHui> list;
	private ViewHolder holder;
	public FindTeHuiAdapter(ArrayList<BinForTeHui> list){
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
		// The position doubles as the id, so ids shift when elements are inserted or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_tehui_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_tehui_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_tehui_time);
			holder.iv = (LoadNetImageView) convertView.findViewById(R.id.iv_tehui_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		BinForTeHui bin = list.get(position);
		holder.name.setText(bin.getName());
		holder.time.setText(bin.getTime());
		holder.iv.setImageUrl(parent.getContext(), bin.getImg());
		return convertView;
	}
	class ViewHolder{
		TextView name,time;
		LoadNetImageView iv;
	}
}
