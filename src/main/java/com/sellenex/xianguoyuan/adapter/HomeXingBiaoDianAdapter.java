/*
 * Shows a list of shops, each with title, price, distance, a network image and a row of stars
 * whose length follows a numeric grade. Each bind first makes all five star views visible, then
 * hides them from the top down according to the grade. Because of that reset, a recycled row never
 * keeps a previous row's star count. Grades arrive as strings and are parsed again for each
 * comparison.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForXingBiaoDian;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

/**首页右侧二级界面星标店listview适配器 */


public class HomeXingBiaoDianAdapter extends BaseAdapter{
	
	private ViewHolder holder;
	ArrayList<BinForXingBiaoDian> list;
	
	/**
	 * Keeps the caller's list; getCount and getView read it directly.
	 */
	public HomeXingBiaoDianAdapter(ArrayList<BinForXingBiaoDian> list){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder=new ViewHolder();
			
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.home_xingbiaodian_item, null);
			holder.title =(TextView) convertView.findViewById(R.id.tv_home_xingbiaodian_title);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.start1=(ImageView) convertView.findViewById(R.id.start1);
			holder.start2 = (ImageView) convertView.findViewById(R.id.start2);
			holder.start3 = (ImageView) convertView.findViewById(R.id.start3);
			holder.start4 = (ImageView) convertView.findViewById(R.id.start4);
			holder.start5 = (ImageView) convertView.findViewById(R.id.start5);
			holder.img=(LoadNetImageView) convertView.findViewById(R.id.img);
			
			convertView.setTag(holder);
		}
		ViewHolder holder=(ViewHolder) convertView.getTag();
		BinForXingBiaoDian bin=list.get(position);
		holder.title.setText(bin.getTitle());
		// Example: a price of 30 shows "30-".
		holder.price.setText(bin.getPrice()+"-");
		// The image is requested with the parent's context on every bind, including for recycled
		// rows.
		holder.img.setImageUrl(parent.getContext(), bin.getImg());
		// Example: a distance of 500 shows "500m".
		holder.distance.setText(bin.getDistance()+"m");
		// 复用的视图可能隐藏过星星，先全部显示
		holder.start1.setVisibility(View.VISIBLE);
		holder.start2.setVisibility(View.VISIBLE);
		holder.start3.setVisibility(View.VISIBLE);
		holder.start4.setVisibility(View.VISIBLE);
		holder.start5.setVisibility(View.VISIBLE);
		// A grade that is not an integer string throws NumberFormatException here. Grade 0 shows
		// no stars, 1–2 one star, 3–4 two, 5–6 three and 7–8 four. Any other value, such as 9 or
		// -1, falls through every branch and keeps all five visible. Example: grade "6" hides
		// start4 and start5, leaving three stars.
		if(Integer.parseInt(bin.getGrade())==0){
			holder.start1.setVisibility(View.GONE);
			holder.start2.setVisibility(View.GONE);
			holder.start3.setVisibility(View.GONE);
			holder.start4.setVisibility(View.GONE);
			holder.start5.setVisibility(View.GONE);
		}else if(Integer.parseInt(bin.getGrade())==1||Integer.parseInt(bin.getGrade())==2){
			holder.start2.setVisibility(View.GONE);
			holder.start3.setVisibility(View.GONE);
			holder.start4.setVisibility(View.GONE);
			holder.start5.setVisibility(View.GONE);
		}else if(Integer.parseInt(bin.getGrade())==3||Integer.parseInt(bin.getGrade())==4){
			holder.start3.setVisibility(View.GONE);
			holder.start4.setVisibility(View.GONE);
			holder.start5.setVisibility(View.GONE);
		}else if(Integer.parseInt(bin.getGrade())==5||Integer.parseInt(bin.getGrade())==6){
			holder.start4.setVisibility(View.GONE);
			holder.start5.setVisibility(View.GONE);
		}else if(Integer.parseInt(bin.getGrade())==7||Integer.parseInt(bin.getGrade())==8){
			holder.start5.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Holds one row's views, found once at inflation and reused whenever the row is recycled.
	 */
	class ViewHolder {
		TextView title;
		TextView price;
		ImageView start1;
		ImageView start2;
		ImageView start3;
		ImageView start4;
		ImageView start5;
		LoadNetImageView img;
		TextView time;
		TextView distance;
	}
	
}
