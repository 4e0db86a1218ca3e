/*
 * Binds discount-offer records to list rows showing name, total price, original price, discount,
 * range and a network image. Rows are recycled through a holder stored as the view tag, and the
 * holder field is reset from that tag on every call.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForYuYouHui;
import com.xutlstools.httptools.AppcationHome;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

/**首页右侧二级界面预优惠listview适配器 */
public class HomeYuYouHuiAdapter extends BaseAdapter{
	
	private ArrayList<BinForYuYouHui> list;
	private ViewHolder holder;
	class ViewHolder{
		TextView range;
		TextView price;
		TextView orgin_price;
		TextView title;
		TextView discount;
		LoadNetImageView img;
	}
		
	/**
	 * Keeps the caller's list by reference, so later changes to it are read on the next bind.
	 */
	public HomeYuYouHuiAdapter(ArrayList<BinForYuYouHui> list){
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
		
		// Only fresh rows go through inflation and view lookup.
		if (convertView==null) {
			holder=new ViewHolder();
			
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.home_yuyouhui_item, null);
			holder.price=(TextView) convertView.findViewById(R.id.tv_home_price);
			holder.title=(TextView) convertView.findViewById(R.id.tv_home_title);
			holder.orgin_price=(TextView) convertView.findViewById(R.id.tv_home_orgin_price);
			holder.discount=(TextView) convertView.findViewById(R.id.tv_home_discount);
			holder.range=(TextView) convertView.findViewById(R.id.tv_home_range);
			holder.img=(LoadNetImageView) convertView.findViewById(R.id.iv_home_yyh_img);
			convertView.setTag(holder);
		}
		holder=(ViewHolder) convertView.getTag();
		
		BinForYuYouHui bin = list.get(position);
		holder.title.setText(bin.getName());
		holder.price.setText(bin.getPrice_all());
		// Prefixes the original price with "原价:", so 88 shows "原价:88".
		holder.orgin_price.setText("原价:"+bin.getOrgin_price_all());
		// Example: a discount of 8.5 shows "8.5折".
		holder.discount.setText(bin.getDiscount()+"折");
		// Loads the image with the context returned by AppcationHome.getContext(), not the
		// parent's context.
		holder.img.setImageUrl(AppcationHome.getContext(), bin.getImg());
		holder.range.setText(bin.getRange());
		return convertView;
	}

}
