/*
 * Binds BinForHome items to cells of adapter_for_sp_item, each with a title, a total price, an
 * image and an optional tag label. On every bind the image height is forced to the value stored by
 * setHorizontalHalf. That setter therefore has to run before views are produced, because until
 * then screenWidth is 0 and images get height 0.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForHome;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

public class AdapterSPs extends BaseAdapter{

	private ArrayList<BinForHome> list;
	private ViewHolder holder;
	/**
	 * Pixel height applied to each cell's image; it keeps the Java default of 0 until
	 * setHorizontalHalf is called.
	 */
	private int screenWidth;
	public AdapterSPs(ArrayList<BinForHome>list) {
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
			holder=new ViewHolder();
			convertview=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_for_sp_item, null);
			holder.title=(TextView)convertview.findViewById(R.id.tv_home_item_title);
			holder.price=(TextView)convertview.findViewById(R.id.tv_home_item_price);
			holder.img=(LoadNetImageView)convertview.findViewById(R.id.iv_home_item_img);
			holder.time=(TextView)convertview.findViewById(R.id.tv_time);
			convertview.setTag(holder);
		}
		holder=(ViewHolder)convertview.getTag();
		// The layout params are rewritten on every bind, recycled or not, so a later change to
		// screenWidth reaches old cells when they are rebound.
		android.view.ViewGroup.LayoutParams layoutParams=holder.img.getLayoutParams();
		layoutParams.height=screenWidth;
		holder.img.setLayoutParams(layoutParams);
		BinForHome binder=list.get(position);
		holder.title.setText(binder.getName());
		holder.price.setText(binder.getPrice_all());
		holder.img.setImageUrl(parent.getContext(), binder.getImg());
		// An empty tag hides the label with GONE so it takes no space. A non-empty tag makes it
		// visible again, which is needed because a recycled cell may have been hidden for an
		// earlier item.
		if (!binder.getTag().equals("")) {
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(binder.getTag());
		}else {
			holder.time.setVisibility(View.GONE);
		}
		
		
		return convertview;
	}
	class ViewHolder{
		TextView time,title,price;
		LoadNetImageView img;
	}

}
