/*
 * Binds a list of BinForTeHuiDetai entries to rows that show the name, the current price, the
 * original price behind a "原价:" label and a network image. Views are inflated once and their
 * children are cached in a ViewHolder tag, so recycled rows skip the findViewById lookups.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForTeHuiDetai;
import com.xutlstools.httptools.AppcationHome;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

public class TeHuiDetaiAdapter extends BaseAdapter
{
	private ArrayList<BinForTeHuiDetai> list;
	public TeHuiDetaiAdapter(ArrayList<BinForTeHuiDetai> list) 
	{
		this.list = list;
	}
	@Override
	public int getCount() 
	{
		return list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	/**
	 * Single holder field reused by every getView call; it is overwritten on each call and is only
	 * meaningful within that call.
	 */
	private ViewHolder holder;

	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		if (view==null) {
			holder=new ViewHolder();
			view=LayoutInflater.from(parent.getContext()).inflate(R.layout.tehui_detail_item, null);
			holder.price=(TextView) view.findViewById(R.id.tv_tehui_detail_price_now);
			holder.title=(TextView) view.findViewById(R.id.tv_tehui_detail_name);
			holder.orgin_price=(TextView) view.findViewById(R.id.tv_tehui_detail_price_orgin);
			holder.img=(LoadNetImageView) view.findViewById(R.id.iv_tehui_detail_img);
			view.setTag(holder);
		}
		else {
			holder=(ViewHolder) view.getTag();
		}
		BinForTeHuiDetai bin=list.get(position);
		holder.title.setText(bin.getName());
		holder.price.setText(bin.getPrice_all());
		holder.orgin_price.setText("原价:"+bin.getOrgin_price_all());
		// Called on every bind with this item's URL, using the application-wide context from
		// AppcationHome instead of parent.getContext().
		holder.img.setImageUrl(AppcationHome.getContext(), bin.getImg());
		return view;
	}
	class ViewHolder{
		TextView title;
		TextView orgin_price;
		TextView price;
		LoadNetImageView img;
		
	}

}
