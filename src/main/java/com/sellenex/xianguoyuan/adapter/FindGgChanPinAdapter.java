/*
 * Binds BinForGG_ChanPin products to find_gg_chanpin_item cells, each with a title, price text, an
 * image and a "new" badge driven by a numeric flag. The image height comes from screenWidth, which
 * setHorizontalHalf stores. Until that setter is called the field is 0, and each image gets height
 * 0.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForGG_ChanPin;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

public class FindGgChanPinAdapter extends BaseAdapter{

	private ArrayList<BinForGG_ChanPin>list;
	/**
	 * Image height in pixels, copied into each cell's layout params on every bind.
	 */
	private int screenWidth;
	public FindGgChanPinAdapter(ArrayList<BinForGG_ChanPin>list) {
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	/**
     * 设置图片高度（等宽）
     */
    public void setHorizontalHalf(int screenWidth) {
        this.screenWidth = screenWidth;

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
			convertview=LayoutInflater.from(parent.getContext()).inflate(R.layout.find_gg_chanpin_item,null);
			holder.title=(TextView)convertview.findViewById(R.id.tv_find_gg_chanpin_title);
			holder.content=(TextView)convertview.findViewById(R.id.tv_find_gg_chanpin_content);
			holder.new_=(TextView)convertview.findViewById(R.id.tv_find_gg_new);
			holder.img=(LoadNetImageView)convertview.findViewById(R.id.iv_home_zhuanshu2);
			convertview.setTag(holder);
		}
		ViewHolder holder=(ViewHolder)convertview.getTag();
		// Resizing on every bind keeps recycled cells in step with the latest value passed to
		// setHorizontalHalf.
		android.view.ViewGroup.LayoutParams layoutParams=holder.img.getLayoutParams();
		layoutParams.height=screenWidth;
		holder.img.setLayoutParams(layoutParams);
		BinForGG_ChanPin binder=list.get(position);
		holder.title.setText(binder.getName());
		// The content view shows the product's price string.
		holder.content.setText(binder.getPrice());
		holder.img.setImageUrl(parent.getContext(), binder.getImg());
		// New_ must parse as an integer: 0 hides the badge and 1 shows it. Any other value leaves
		// the badge as the recycled cell last had it, so a cell bound first with 1 and then with 2
		// still shows the badge.
		if (Integer.parseInt(binder.getNew_())==0) {
			holder.new_.setVisibility(View.GONE);
		}else if (Integer.parseInt(binder.getNew_())==1) {
			holder.new_.setVisibility(View.VISIBLE);
		}
		
		return convertview;
	}
	class ViewHolder{
		TextView title,content,new_;
		LoadNetImageView img;
	}

}
