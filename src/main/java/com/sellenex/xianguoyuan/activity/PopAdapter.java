/*
 * Adapter for recharge options, where each row shows the recharge amount, its discounted price and
 * a selection icon. Row data comes from list, and selection flags come from the parallel strs list
 * at the same position. Both lists must therefore stay the same length, and the caller marks the
 * chosen row with "1".
 */
package com.sellenex.xianguoyuan.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.PopBin;

import java.util.ArrayList;

public class PopAdapter extends BaseAdapter{
	private ArrayList<PopBin> list;
	/**
	 * Per-position flags; "1" makes the row show the pressed icon.
	 */
	private ArrayList<String> strs;
	public PopAdapter(ArrayList<PopBin> list,ArrayList<String> str){
		this.list=list;
		this.strs=str;
		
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
		// The position doubles as the id because rows carry no stable id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated and cached in a ViewHolder only for new rows; recycled rows reuse the
		// tag.
		if(convertView==null){
			ViewHolder holder=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_congzhi_item, null);
			holder.old=(TextView) convertView.findViewById(R.id.tv_old);
			holder.now=(TextView) convertView.findViewById(R.id.tv_now);
			holder.img=(ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		}
		ViewHolder holder=(ViewHolder) convertView.getTag();
		PopBin bin=	list.get(position);
		holder.old.setText(bin.getRecharge_money()+"元");
		holder.now.setText("（优惠价："+bin.getPrivilege_money()+"元）");
		// Both branches set an image, so a recycled view never keeps a previous row's selection.
		if(strs.get(position).equals("1")){
			holder.img.setImageResource(R.drawable.icotu75_pressed);
		}else{
			holder.img.setImageResource(R.drawable.icotu75);
		}
		return convertView;
	}
	class ViewHolder{
		TextView old,now;
		ImageView img;
	}
}
