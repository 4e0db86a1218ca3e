/*
 * Binds each CqOrderItem to a cq_order_item row showing its image, name, standard, price with a ￥
 * prefix and count with an x prefix. Child views are found once per inflated row and kept in a
 * ViewHolder tag, so recycled rows skip findViewById.
 */
package com.sellenex.xianguoyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.CqOrderItem;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.List;

/**
 * 确认订单 商品列表适配器，每行显示图片、名称、规格、单价、数量
 */
public class CqOrderAdapter extends BaseAdapter {
	private List<CqOrderItem> list;
	private Context context;

	public CqOrderAdapter(List<CqOrderItem> list, Context context) {
		this.list = list;
		this.context = context;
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
		// Only new rows get a holder; a recycled convertView already carries one set through
		// setTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cq_order_item, null);
			holder.img = (LoadNetImageView) convertView.findViewById(R.id.order_img);
			holder.name = (TextView) convertView.findViewById(R.id.order_name);
			holder.standard = (TextView) convertView.findViewById(R.id.order_standard);
			holder.price = (TextView) convertView.findViewById(R.id.order_price);
			holder.num = (TextView) convertView.findViewById(R.id.order_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CqOrderItem item = list.get(position);
		holder.img.setImageUrl(context, item.getProduct_img());
		holder.name.setText(item.getProduct_name());
		holder.standard.setText(item.getProduct_standard());
		// Example: price "12.5" and count 3 show as ￥12.5 and x3.
		holder.price.setText("￥" + item.getProduct_price());
		holder.num.setText("x" + item.getProduct_num());
		return convertView;
	}

	/**
	 * Holds the five child views of one row; it is attached as the row's tag.
	 */
	class ViewHolder {
		private LoadNetImageView img;
		private TextView name, standard, price, num;
	}
}
