/*
 * Binds BinForPinPaiJie beans to rows with a name and an image, reusing recycled rows through the
 * ViewHolder in their tag and inflating only when none is offered.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForPinPaiJie;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

public class HomeXinFaXianLeftAdapter extends BaseAdapter{
	ArrayList<BinForPinPaiJie> list;
	/**
	 * Overwritten at the start of every getView call and used only within it.
	 */
	private ViewHolder holder;
	public HomeXinFaXianLeftAdapter(ArrayList<BinForPinPaiJie> list){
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
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_xinfaxian_left_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_home_yuyouhui_left_title);
			holder.img = (LoadNetImageView) convertView.findViewById(R.id.iv_home_yuyouhui_left_image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		BinForPinPaiJie bin = list.get(position);
		holder.title.setText(bin.getName());
		
		// getImg must be non-null because equals is called on it. An empty string shows the
		// bundled placeholder drawable, and every bind takes one of the two branches, so the image
		// is set anew for each row.
		if(!bin.getImg().equals("")){
			holder.img.setImageUrl(parent.getContext(), bin.getImg());
		}else{
			holder.img.setImageResource(R.drawable.wutu);
		}
		return convertView;
	}
	class ViewHolder{
		TextView title;
		LoadNetImageView img;
	}
}
