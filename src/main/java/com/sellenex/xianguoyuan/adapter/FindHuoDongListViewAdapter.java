/*
 * Binds a list of BinForHotActivity beans to list rows, one row per element. Counts and items come
 * straight from the list given to the constructor, so the owner changes that list and then calls
 * notifyDataSetChanged to refresh. getView inflates a row only when no recycled view is offered,
 * keeps its child views in a ViewHolder stored as the view's tag, and then writes the bean's
 * title, place, time and image into it.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForHotActivity;
import com.xutlstools.httptools.AppcationHome;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.List;

public class FindHuoDongListViewAdapter extends BaseAdapter {
	private List<BinForHotActivity> list;
	/**
	 * Overwritten at the start of every getView call and read only inside that call, so no row
	 * data passes between calls through it.
	 */
	private ViewHolder holder;
	public FindHuoDongListViewAdapter(List<BinForHotActivity> list){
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
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_zhaojig_item, null);
			holder.place = (TextView) convertView.findViewById(R.id.tv_huodong_item_name);
			holder.title = (TextView) convertView.findViewById(R.id.tv_huodong_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_diaochang_item_time);
			holder.img = (LoadNetImageView) convertView.findViewById(R.id.iv_huodong_item_picture);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		BinForHotActivity bin = list.get(position);
		holder.title.setText(bin.getTitle());
		holder.place.setText(bin.getPlace());
		holder.time.setText("活动时间："+bin.getTime());
		holder.img.setImageUrl(AppcationHome.getContext(), bin.getImg());
		return convertView;
	}
	class ViewHolder{
		TextView title,place,time;
		LoadNetImageView img;
	}
}
