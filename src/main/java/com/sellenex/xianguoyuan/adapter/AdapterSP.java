/*
 * Binds BinForSP product records to rows of adapter_sp_item, showing a name, a price with a yuan
 * sign, distance text and an image loaded from a URL. The constructor's list is used directly.
 * getView inflates a row and tags it with a ViewHolder only when no recycled view is passed in,
 * and then rebinds all four views.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForSP;
import com.xutlstools.httptools.AppcationHome;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.List;

public class AdapterSP extends BaseAdapter{
	private ViewHolder holder;
	private List<BinForSP> list;
	
	public AdapterSP(List<BinForSP>list) {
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
	public View getView(int position, View convertview, ViewGroup parent) {
		if (convertview==null) {
			holder=new ViewHolder();
			convertview=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sp_item,null);
			holder.price=(TextView)convertview.findViewById(R.id.tv_home_price);
			holder.title=(TextView)convertview.findViewById(R.id.tv_home_title);
			holder.range=(TextView)convertview.findViewById(R.id.tv_home_range);
			holder.img=(LoadNetImageView)convertview.findViewById(R.id.iv_home_yyh_img);
			convertview.setTag(holder);
		}
		// Reading the tag back covers both the fresh row and the recycled one.
		holder=(ViewHolder)convertview.getTag();
		BinForSP binder=list.get(position);
	     holder.title.setText(binder.getName());
	     // A price of 12.5 shows as ¥12.5.
	     holder.price.setText("¥"+binder.getPrice());
	     // The image loader gets its context from AppcationHome.getContext() rather than from the
	     // parent view.
	     holder.img.setImageUrl(AppcationHome.getContext(), binder.getImg());
	     holder.range.setText(binder.getDistance());
		return convertview;
	}
    class ViewHolder{
    	LoadNetImageView img;
    	TextView title,price,range;
    	
    }
}
