/*
 * Binds a list of BinForSJ shop records to rows of adapter_dj_item. Each row shows a name, a
 * starting send price, a distance, an explanation line, a logo loaded from a URL and a five-star
 * rating. The list given to the constructor is held by reference, so count, items and binding all
 * read it directly, and each row's id is its position. Each getView call inflates a row and stores
 * its ViewHolder as the view tag, or takes the holder from a recycled row, and then rebinds every
 * field from the item at that position.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForSJ;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.List;

public class AdapterSJ extends BaseAdapter{

	private List<BinForSJ>list;
	/**
	 * Scratch reference to the holder of the row being bound; it is reassigned on every getView
	 * call and carries nothing from one call to the next.
	 */
	private ViewHolder holder;
	
	public AdapterSJ(List<BinForSJ>list) {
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
			convertview=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dj_item, null);
			holder.title=(TextView)convertview.findViewById(R.id.tv_home_xingbiaodian_title);
			holder.price=(TextView)convertview.findViewById(R.id.tv_price);
			holder.distance=(TextView)convertview.findViewById(R.id.tv_distance);
			holder.start1=(ImageView)convertview.findViewById(R.id.start1);
			holder.start2=(ImageView)convertview.findViewById(R.id.start2);
			holder.start3=(ImageView)convertview.findViewById(R.id.start3);
			holder.start4=(ImageView)convertview.findViewById(R.id.start4);
			holder.start5=(ImageView)convertview.findViewById(R.id.start5);
			holder.explain=(TextView)convertview.findViewById(R.id.tv_send_explain);
			holder.img=(LoadNetImageView)convertview.findViewById(R.id.img);
			convertview.setTag(holder);
		}
		// The holder is read back from the tag for both a newly inflated row and a recycled one.
		holder=(ViewHolder)convertview.getTag();
		BinForSJ binder=list.get(position);
		holder.title.setText(binder.getName());
		// The dashes are added here, not stored in the data: a start price of 20 shows as "20-"
		// and a distance of 300 as "-300".
		holder.price.setText(binder.getSend_start()+"-");
		holder.distance.setText("-"+binder.getDistance());
		holder.explain.setText(binder.getSend_explain());
		holder.img.setImageUrl(parent.getContext(),binder.getLogo());
		// recycled rows may still have stars hidden from a previous item
		holder.start1.setVisibility(View.VISIBLE);
		holder.start2.setVisibility(View.VISIBLE);
		holder.start3.setVisibility(View.VISIBLE);
		holder.start4.setVisibility(View.VISIBLE);
		holder.start5.setVisibility(View.VISIBLE);
		// Shop_rate must parse as a decimal integer and gives one star per two points, rounded
		// down: 0 hides all five, 1–2 leave one, 3–4 two, 5–6 three and 7–8 four. Any other value,
		// such as 9, 10 or a negative number, leaves all five shown. For example, rate "6" hides
		// start4 and start5, leaving three stars.
		if (Integer.parseInt(binder.getShop_rate())==0) {
			holder.start1.setVisibility(View.GONE);
			holder.start2.setVisibility(View.GONE);
			holder.start3.setVisibility(View.GONE);
			holder.start4.setVisibility(View.GONE);
			holder.start5.setVisibility(View.GONE);
		}else if (	Integer.parseInt(binder.getShop_rate())==1||
				Integer.parseInt(binder.getShop_rate())==2	) {
			holder.start2.setVisibility(View.GONE);
			holder.start3.setVisibility(View.GONE);
			holder.start4.setVisibility(View.GONE);
			holder.start5.setVisibility(View.GONE);
		}else if (Integer.parseInt(binder.getShop_rate())==3||
				Integer.parseInt(binder.getShop_rate())==4) {
			holder.start3.setVisibility(View.GONE);
			holder.start4.setVisibility(View.GONE);
			holder.start5.setVisibility(View.GONE);
		}else if (Integer.parseInt(binder.getShop_rate())==5||
				Integer.parseInt(binder.getShop_rate())==6) {
			holder.start4.setVisibility(View.GONE);
			holder.start5.setVisibility(View.GONE);
		}else if (Integer.parseInt(binder.getShop_rate())==7||
				Integer.parseInt(binder.getShop_rate())==8) {
			holder.start5.setVisibility(View.GONE);
		}
		return convertview;
	}
	class ViewHolder{
		TextView title,price,distance,time,explain;
		LoadNetImageView img;
		ImageView start1,start2,start3,start4,start5;
	}

}
