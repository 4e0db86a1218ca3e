/*
 * Shows a user's coupons and chooses each row's look from the record's status. Status "1" uses one
 * background and shows the spend limit, unless the merchant id is "0", in which case tv_ya
 * replaces the limit. Any other status uses a second background, always hides the limit, shows
 * tv_ya and marks the expiry line as expired. Both branches set the visibility of limits and tv_ya
 * explicitly, because a recycled row may still carry the other state.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForMyCoupons;

import java.util.ArrayList;

public class MyCouponsAdapter extends BaseAdapter {
	private ArrayList<BinForMyCoupons> list;
	class ViewHolder {
		private TextView merchant_name;
		private TextView limits;
		private TextView amount;
		private TextView start_time;
		private TextView end_time;
		private TextView integral;
		private LinearLayout ll_my_coupons;
		private TextView tv_ya;
	}

	public MyCouponsAdapter(ArrayList<BinForMyCoupons> list) {
		super();
		this.list = list;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_cpupons_item, null);
			holder.amount = (TextView) convertView
					.findViewById(R.id.tv_my_coupons_amount);
			holder.limits = (TextView) convertView
					.findViewById(R.id.tv_my_coupons_limits);
			holder.merchant_name = (TextView) convertView
					.findViewById(R.id.tv_my_coupons_merchant_name);
			holder.end_time = (TextView) convertView
					.findViewById(R.id.tv_my_coupons_end_time);
			holder.ll_my_coupons=(LinearLayout) convertView.findViewById(R.id.ll_my_coupons);
			holder.tv_ya=(TextView) convertView.findViewById(R.id.tv_ya);
			
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		BinForMyCoupons bin = list.get(position);
		
		// getStatus() must not return null, or equals throws NullPointerException.
		if(bin.getStatus().equals("1")){
			holder.ll_my_coupons.setBackgroundResource(R.drawable.icotu71);
			// Within this branch, a merchant id of "0" is the only case where the limit line is
			// hidden.
			if(bin.getMerchant_id().equals("0")){
				holder.limits.setVisibility(View.GONE);
				holder.tv_ya.setVisibility(View.VISIBLE);
			}else{
				holder.limits.setVisibility(View.VISIBLE);
				holder.tv_ya.setVisibility(View.GONE);
			}
			// Example: limits of 100 shows "满100使用"; this text is set only for status "1".
			holder.limits.setText("满" + bin.getLimits() + "使用");
			holder.end_time.setText("有效期至：" + bin.getEnd_time());
			holder.amount.setText(bin.getAmount());
			holder.merchant_name.setText(bin.getMerchant_name());
		}else{
			holder.ll_my_coupons.setBackgroundResource(R.drawable.icotu72);
			holder.limits.setVisibility(View.GONE);
			holder.tv_ya.setVisibility(View.VISIBLE);
			// Example: an end time T shows "已过期，有效期至：T".
			holder.end_time.setText("已过期，" + "有效期至：" + bin.getEnd_time());
			holder.amount.setText(bin.getAmount());
			holder.merchant_name.setText(bin.getMerchant_name());
		}
		return convertView;
	}

}
