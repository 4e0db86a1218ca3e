/*
 * Binds shopping-cart rows that show each item's name, price, image and quantity, and handles
 * quantity and selection clicks. Quantity is kept in each item's product_num string and selection
 * in the parallel strs list, and both are read by row position. Each click changes one of them,
 * redraws the list, then sends messages 202 and 203 to the handler.
 */
package com.sellenex.xianguoyuan.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.ShoppingCarItem1;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

public class ShopCarFragmentAdapter extends BaseAdapter
{
	private ArrayList<ShoppingCarItem1> list;
	/**
	 * Selection flags parallel to list, where "1" means selected and any other value means
	 * unselected; strs must hold an entry for every position in list.
	 */
	private ArrayList<String> strs;
	/**
	 * Receives the empty messages 202 and 203 after every quantity or selection change; what they
	 * trigger is decided by the handler's owner.
	 */
	private Handler handler;
	public ShopCarFragmentAdapter(ArrayList<ShoppingCarItem1> list,ArrayList<String> strs,Handler handler) 
	{
		this.list = list;
		this.strs=strs;
		this.handler=handler;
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
	
	private ViewHolder holder;
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) 
	{
		if (view==null) 
		{
			holder=new ViewHolder();
			view=LayoutInflater.from(parent.getContext()).inflate(R.layout.shopcar_fragment_item,null);
			
			holder.title=(TextView) view.findViewById(R.id.tv_jieshao);
			holder.shopcar_image=(LoadNetImageView) view.findViewById(R.id.shopcar_image);
			holder.tv_qian=(TextView) view.findViewById(R.id.tv_qian);
			holder.iv_shopcar_quan=(ImageView)view.findViewById(R.id.iv_shopcar_quan);
			holder.iv_shopcar_quan1=(ImageView)view.findViewById(R.id.iv_shopcar_quan1);
			holder.tv_shopcar_jian=(TextView)view.findViewById(R.id.tv_shopcar_jian);
			holder.tv_shopcar_shuzi=(TextView)view.findViewById(R.id.tv_shopcar_shuzi);
			holder.tv_shopcar_jia=(TextView)view.findViewById(R.id.tv_shopcar_jia);
			
			view.setTag(holder);
		}
		else 
		{
			holder=(ViewHolder) view.getTag();
		}
		// Listeners are attached on every bind, not only at inflation, so a recycled row's buttons
		// act on its current position rather than an old one.
		holder.tv_shopcar_jian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int shuzi_int=Integer.parseInt(list.get(position).getProduct_num());
				// Floored at 1, so "5" becomes "4" and "1" stays "1"; the value is written back as
				// a plain integer string, and a non-numeric product_num makes parseInt throw.
				if(shuzi_int>1){
					shuzi_int--;
				}
				list.get(position).setProduct_num(shuzi_int+"");
				notifyDataSetChanged();
				   handler.sendEmptyMessage(202);
				   handler.sendEmptyMessage(203);
				
			}
		});
		holder.tv_shopcar_jia.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int shuzi_int=Integer.parseInt(list.get(position).getProduct_num());
				// Capped at 99, so "98" becomes "99" and "99" stays "99".
				if(shuzi_int<99){
					shuzi_int++;
				}
				list.get(position).setProduct_num(shuzi_int+"");
				notifyDataSetChanged();
				
				   handler.sendEmptyMessage(202);
				   handler.sendEmptyMessage(203);
			}
		});
	    
		holder.tv_qian.setText("￥"+list.get(position).getProduct_price());
		holder.title.setText(list.get(position).getProduct_name());
		holder.shopcar_image.setImageUrl(parent.getContext(), list.get(position).getProduct_img());
		holder.tv_shopcar_shuzi.setText(list.get(position).getProduct_num());
		
		
		// Exactly one of the two images is visible: iv_shopcar_quan1 for selected rows and
		// iv_shopcar_quan otherwise, and clicking either one flips the flag to the other state.
		if(strs.get(position).equals("1")){
			holder.iv_shopcar_quan1.setVisibility(View.VISIBLE);
			holder.iv_shopcar_quan.setVisibility(View.GONE);
		}else{
			holder.iv_shopcar_quan1.setVisibility(View.GONE);
			holder.iv_shopcar_quan.setVisibility(View.VISIBLE);
		}
		holder.iv_shopcar_quan1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				strs.set(position, "0");
				notifyDataSetChanged();
				handler.sendEmptyMessage(202);
				handler.sendEmptyMessage(203);
			}
		});
		holder.iv_shopcar_quan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				strs.set(position, "1");
				notifyDataSetChanged();
				handler.sendEmptyMessage(202);
				handler.sendEmptyMessage(203);
				
			}
		});
		
		
		
		return view;
	}
	class ViewHolder
	{
		private TextView title;
		private TextView tv_qian;
		private LoadNetImageView shopcar_image;
		private ImageView iv_shopcar_quan;
		private ImageView iv_shopcar_quan1;
		private TextView tv_shopcar_jian;
		private TextView tv_shopcar_shuzi;
		private TextView tv_shopcar_jia;
	}

}
