/*
 * Feeds BinForDJ records into find_diaochang_item rows and reuses recycled rows through a
 * ViewHolder stored as the view tag. The constructor's list is read directly for count, items and
 * binding, and each row's id is its position.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForDJ;
import com.xutlstools.httptools.AppcationHome;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

/**
 * Adapter for venue rows showing a title, an address line with a prefix and an image, all taken
 * from BinForDJ's getName/getAddr/getImg.
 */
public class FindDiaoChangAdapter extends BaseAdapter{

	private ArrayList<BinForDJ>list;
	/**
	 * Scratch reference to the current row's holder; one of the two branches in getView sets it
	 * before any field is bound.
	 */
	private ViewHolder holder;
	
	public FindDiaoChangAdapter(ArrayList<BinForDJ> list) {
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
			holder=new ViewHolder();
			convertview=LayoutInflater.from(parent.getContext()).inflate(R.layout.find_diaochang_item, null);
			holder.title=(TextView)convertview.findViewById(R.id.tv_diaochang_item_tianxia);
			holder.address = (TextView)convertview.findViewById(R.id.tv_diaochang_item_address);
			holder.img=(LoadNetImageView)convertview.findViewById(R.id.iv_diaochang_item_picture);
			convertview.setTag(holder);
		}else{
			// Only recycled rows need the tag read, because a fresh row already has the holder
			// that was just built.
			holder=(ViewHolder)convertview.getTag();
		}
		BinForDJ binder=list.get(position);
		holder.title.setText(binder.getName());
		// The address always carries the 地址： prefix, so an address X shows as 地址：X.
		holder.address.setText("地址："+binder.getAddr());
		// Images load with the application-wide context from AppcationHome, not with the parent's
		// context.
		holder.img.setImageUrl(AppcationHome.getContext(), binder.getImg());	
		return convertview;
	}
	class ViewHolder{
		private LoadNetImageView img;
		private TextView title,address;
	}
}
