/*
 * Fills a grid of coupon cells from a list of records, reusing recycled cells through a holder
 * kept in each cell's tag. A parallel string list, indexed by the same position, chooses the cell
 * background: "1" selects one drawable and anything else selects another. Both lists are held by
 * reference from the constructor, so changes the caller makes show up on the next bind.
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
import com.sellenex.xianguoyuan.bean.BinForYouHuiQuanG;

import java.util.ArrayList;
import java.util.List;

/**发现有优惠券界面右侧grindview适配器*/
public class HomeXinFaXianRightAdapterRight extends BaseAdapter {
	
	private ArrayList<BinForYouHuiQuanG> list;
	/**
	 * This field is shared across calls and overwritten from the tag on every bind, so outside
	 * getView it points only at the holder of the last cell bound.
	 */
	private ViewHolder holder;
	private List<String> strs;
class ViewHolder{
	ImageView image;
	TextView merchant_name_g;
	TextView limits;
	TextView amount_g;
	TextView start_time_g;
	TextView end_time_g;
	private LinearLayout home_linearlayout;
}
	
	public HomeXinFaXianRightAdapterRight(ArrayList<BinForYouHuiQuanG> list,List<String> strs){
		this.list=list;
		this.strs=strs;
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
			
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.home_youhuiquan_gridview_item, null);
			holder.home_linearlayout=(LinearLayout) convertView.findViewById(R.id.home_linearlayout);
			holder.merchant_name_g=(TextView) convertView.findViewById(R.id.tv_xfx_merchant_name_g);
			holder.limits=(TextView) convertView.findViewById(R.id.tv_xfx_limits);
			holder.amount_g=(TextView) convertView.findViewById(R.id.tv_xfx_amount_g);
			holder.start_time_g=(TextView) convertView.findViewById(R.id.tv_xfx_start_time_g);
			holder.end_time_g=(TextView) convertView.findViewById(R.id.tv_xfx_end_time_g);
			convertView.setTag(holder);
		}
		// Reading the holder back from the tag gives one path for both a just-created cell and a
		// recycled one.
		holder=(ViewHolder) convertView.getTag();
		BinForYouHuiQuanG bin=list.get(position);
		
		holder.merchant_name_g.setText(bin.getMerchant_name_g());
		// Example: limits of 50 shows "满50元使用".
		holder.limits.setText("满"+bin.getLimits()+"元使用");
		holder.amount_g.setText(bin.getAmount_g());
		holder.start_time_g.setText(bin.getStart_time_g());
		holder.end_time_g.setText(bin.getEnd_time_g());
		// strs must have an entry for each position in list; otherwise this get throws
		// IndexOutOfBoundsException.
		if(strs.get(position).equals("1")){
			holder.home_linearlayout.setBackgroundResource(R.drawable.icocq3);
		}else{
			holder.home_linearlayout.setBackgroundResource(R.drawable.icotu77);
		}
		return convertView;
	}

	
}
