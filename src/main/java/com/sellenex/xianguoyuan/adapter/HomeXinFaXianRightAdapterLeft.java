/*
 * Binds coupon records to list rows, inflating a row only when none is recycled and keeping its
 * child views in a holder stored as the view's tag. A second string list is read at the same
 * position as each record and picks the row background: "1" gives one drawable, and any other
 * value gives the other. Both lists come in through the constructor and are read directly, so strs
 * needs an entry for every position in list_l. If strs is shorter, binding throws
 * IndexOutOfBoundsException.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForYouHuiQuanL;

import java.util.ArrayList;
import java.util.List;

/** 首页有优惠券界面的左侧listview适配器 */

public class HomeXinFaXianRightAdapterLeft extends BaseAdapter {
	ArrayList<BinForYouHuiQuanL> list_l ;
	private List<String> strs;
	
	/**
	 * Caches the child views found once per inflated row, so later binds skip findViewById.
	 */
	class ViewHolder {
		ImageView image;
		TextView merchant_name;
		TextView integral;
		TextView amount;
		TextView start_time;
		TextView end_time;
		private LinearLayout home_linearlayout;
	}

	public HomeXinFaXianRightAdapterLeft(ArrayList<BinForYouHuiQuanL> list_l,List<String> strs) {
		super();
		this.list_l = list_l;
		this.strs=strs;
	}

	@Override
	public int getCount() {
		// The count comes from list_l alone and strs is never checked here, so strs needs at least
		// this many entries.
		return list_l.size();
	}

	@Override
	public Object getItem(int position) {
		return list_l.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and searched; a recycled convertView already carries its
		// holder in the tag.
		if (convertView == null) {
			holder=new ViewHolder();
			
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.home_youhuiquan_listview_item, null);
			holder.home_linearlayout=(LinearLayout) convertView.findViewById(R.id.home_linearlayout);
			holder.merchant_name=(TextView) convertView.findViewById(R.id.tv_xfx_merchant_name);
			holder.integral=(TextView) convertView.findViewById(R.id.tv_xfx_integral);
			holder.amount=(TextView) convertView.findViewById(R.id.tv_xfx_amount);
			holder.start_time=(TextView) convertView.findViewById(R.id.tv_xfx_start_time);
			holder.end_time=(TextView) convertView.findViewById(R.id.tv_xfx_end_time);
			convertView.setTag(holder);
		}
		
		holder=(ViewHolder) convertView.getTag();
		BinForYouHuiQuanL bin=list_l.get(position);
		
		holder.merchant_name.setText(bin.getMerchant_name());
		// Example: an integral of 20 shows "将消耗20积分".
		holder.integral.setText("将消耗"+bin.getIntegral()+"积分");
		holder.amount.setText(bin.getAmount());
		holder.start_time.setText(bin.getStart_time());
		holder.end_time.setText(bin.getEnd_time());
		// equals is called on the string at this position, so a null entry throws
		// NullPointerException.
		if(strs.get(position).equals("1")){
			holder.home_linearlayout.setBackgroundResource(R.drawable.icocq1);
		}else{
			holder.home_linearlayout.setBackgroundResource(R.drawable.icotu76);
		}
		return convertView;
	}
	
}
