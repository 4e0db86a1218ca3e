/*
 * Binds a list of order items to list rows. Each row shows the item's image, name, standard, price
 * prefixed with "￥" and count prefixed with "x". getView inflates a row only when no recycled view
 * is handed in, and keeps the looked-up child views in a ViewHolder stored as the row's tag. Later
 * calls read that tag back and only rebind the data.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.CqMyOrderItem2;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.List;

/**
 * 订单中的商品列表，每行一个商品（点击由调用者处理）
 */
public class MyOrderListAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference, not copied, so the caller's later edits to this list appear after
	 * notifyDataSetChanged; a null list makes getCount throw.
	 */
	private List<CqMyOrderItem2> datas;
	
	public MyOrderListAdapter(List<CqMyOrderItem2> datas) {
		super();
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_order_list_item, null);
			holder.img = (LoadNetImageView) convertView.findViewById(R.id.iv_order_product_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_order_product_name);
			holder.standard = (TextView) convertView.findViewById(R.id.tv_order_product_standard);
			holder.price = (TextView) convertView.findViewById(R.id.tv_order_product_price);
			holder.num = (TextView) convertView.findViewById(R.id.tv_order_product_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CqMyOrderItem2 item = datas.get(position);
		holder.img.setImageUrl(parent.getContext(), item.getProduct_img());
		holder.name.setText(item.getProduct_name());
		holder.standard.setText(item.getProduct_standard());
		// Concatenation turns a price of "12.50" into "￥12.50"; a null price prints as "￥null".
		holder.price.setText("￥" + item.getProduct_price());
		holder.num.setText("x" + item.getProduct_num());
		return convertView;
	}

	class ViewHolder {
		private LoadNetImageView img;
		private TextView name, standard, price, num;
	}
}
