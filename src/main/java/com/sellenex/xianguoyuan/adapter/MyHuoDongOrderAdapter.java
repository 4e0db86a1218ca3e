/*
 * Lists activity orders, each row showing order number, status, time and place above an inner
 * ListView of that order's products. On every bind a new ProductAdapter is built from the record's
 * product list and set on the inner list. The inner list's height is then adjusted so it can sit
 * inside the outer row.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForHuoDongOrder;
import com.sellenex.xianguoyuan.view.SetViewHeight;

import java.util.ArrayList;

public class MyHuoDongOrderAdapter extends BaseAdapter {
class ViewHolder{
	TextView order;
	TextView staus;
	TextView time;
	TextView place;
	ListView lv;
}
private ViewHolder holder;
private ArrayList<BinForHuoDongOrder> list;

public MyHuoDongOrderAdapter(ArrayList<BinForHuoDongOrder> list){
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
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.huo_dong_order_item, null);
			holder.order=(TextView) convertView.findViewById(R.id.order);
			holder.staus=(TextView) convertView.findViewById(R.id.staus);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.place=(TextView) convertView.findViewById(R.id.place);
			holder.lv=(ListView) convertView.findViewById(R.id.lv);
			convertView.setTag(holder);
		}
		holder=(ViewHolder) convertView.getTag();
		BinForHuoDongOrder bin=list.get(position);
		holder.order.setText(bin.getOrder_no());
		holder.staus.setText(bin.getStatus());
		holder.time.setText(bin.getTime());
		holder.place.setText(bin.getPlace());
		// A new adapter on every bind replaces whatever products the recycled row showed before.
		ProductAdapter adapter=new ProductAdapter(bin.getProducts());
		holder.lv.setAdapter(adapter);
		// This runs after setAdapter, so the height is worked out from this order's products
		// rather than those of the row the view last held.
		SetViewHeight.setListViewHeightBasedOnChildren(holder.lv);
		return convertView;
	}

}
