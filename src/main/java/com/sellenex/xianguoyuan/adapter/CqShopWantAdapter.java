/*
 * Binds each CqShopCarItem to a cq_shop_want_item cell showing its image, name and price with a ￥
 * prefix. A ViewHolder stored as the cell's tag keeps the three child views, so recycled cells
 * skip findViewById.
 */
package com.sellenex.xianguoyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.CqShopCarItem;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

/**
 * 购物车 推荐商品（横向GridView）适配器，每格显示图片、名称、价格
 */
public class CqShopWantAdapter extends BaseAdapter {
	private ArrayList<CqShopCarItem> list;
	private Context context;

	public CqShopWantAdapter(ArrayList<CqShopCarItem> list, Context context) {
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
		// A holder is built only for a newly inflated cell; a recycled one returns it from getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cq_shop_want_item, null);
			holder.img = (LoadNetImageView) convertView.findViewById(R.id.want_img);
			holder.name = (TextView) convertView.findViewById(R.id.want_name);
			holder.price = (TextView) convertView.findViewById(R.id.want_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CqShopCarItem item = list.get(position);
		holder.img.setImageUrl(context, item.getProduct_img());
		holder.name.setText(item.getProduct_name());
		// Example: price "8" shows as ￥8.
		holder.price.setText("￥" + item.getProduct_price());
		return convertView;
	}

	/**
	 * Holds one cell's image and two text views between calls to getView.
	 */
	class ViewHolder {
		private LoadNetImageView img;
		private TextView name, price;
	}
}
