/*
 * Binds BinForGgMingDian entries to find_gg_mingdian_item rows, showing a title, a price with a
 * trailing dash, a distance with an "m" suffix and an image loaded from a URL. Each row is
 * inflated once and tagged with a ViewHolder, and every call then rebinds it from the item at its
 * list position.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForGgMingDian;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

public class FindGgMingDianAdapter extends BaseAdapter{

	private ArrayList<BinForGgMingDian>list;
	
	public FindGgMingDianAdapter(ArrayList<BinForGgMingDian>list) {
		this.list=list;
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
	public View getView(int position, View convertview, ViewGroup parent) {
		if (convertview==null) {
			ViewHolder holder=new ViewHolder();
			convertview=LayoutInflater.from(parent.getContext()).inflate(R.layout.find_gg_mingdian_item, null);
			holder.name=(TextView)convertview.findViewById(R.id.tv_md_name);
			holder.price=(TextView)convertview.findViewById(R.id.tv_md_price);
			holder.time=(TextView)convertview.findViewById(R.id.tv_md_time);
			holder.distance=(TextView)convertview.findViewById(R.id.tv_md_distance);
			holder.img=(LoadNetImageView)convertview.findViewById(R.id.tv_md_img);
			convertview.setTag(holder);
		}
		// The holder is read from the tag for both fresh and recycled rows; the local variable in
		// the null branch serves only to build and attach it.
		ViewHolder holder=(ViewHolder)convertview.getTag();
		BinForGgMingDian binder=list.get(position);
		// The row's name view takes the bean's title field.
		holder.name.setText(binder.getTitle());
		holder.price.setText(binder.getPrice()+"-");
		// The suffix is appended here: a distance of 350 shows as "350m", and the price line above
		// shows 20 as "20-".
		holder.distance.setText(binder.getDistance()+"m");
		holder.img.setImageUrl(parent.getContext(),binder.getImg());
		return convertview;
	}
	class ViewHolder{
		TextView name,price,time,distance;
		LoadNetImageView img;
	}

}
