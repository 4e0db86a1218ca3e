/*
 * Binds BinForZhanShi beans to rows with a title, name, time and a network image, reusing recycled
 * rows through the ViewHolder in their tag. Every bind overwrites all three text views and
 * requests the current bean's image.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForZhanShi;
import com.xutlstools.httptools.AppcationHome;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.List;

public class HomeHuoDongZhanShiMoreAdapter extends BaseAdapter{
	/**
	 * Overwritten at the start of every getView call and used only within that call.
	 */
	private ViewHolder holder;
	private List<BinForZhanShi> list;
	
	public HomeHuoDongZhanShiMoreAdapter(List<BinForZhanShi> list){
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_huodong_zhanshi_more_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_huodong_zhanshi_more_item_name);
			holder.title = (TextView) convertView.findViewById(R.id.tv_huodong_zhanshi_more_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_huodong_zhanshi_more_item_content);
			holder.img = (LoadNetImageView) convertView.findViewById(R.id.iv_huodong_zhanshi_more_item_picture);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		BinForZhanShi bin = list.get(position);
		holder.title.setText(bin.getTitle());
		// Name and time each follow a fixed label with no separator, and the time is written into
		// the content view; a null value appears as the word null.
		holder.name.setText("活动名称"+bin.getName());
		holder.content.setText("活动时间"+bin.getTime());
		holder.img.setImageUrl(AppcationHome.getContext(), bin.getImg());
		return convertView;
		
	}
	
	class ViewHolder{
		TextView name,title,content;
		LoadNetImageView img;
	}
}
