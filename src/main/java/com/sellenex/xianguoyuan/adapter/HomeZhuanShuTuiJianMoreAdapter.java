/*
 * Binds BinForTuiJianMore items to grid cells showing the name, the price in the content view, an
 * image and a new-item tag. A holder is created with each newly inflated cell and read back from
 * the tag on every call.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForTuiJianMore;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

/**
 * 专属推荐更多：商品网格适配器
 */
public class HomeZhuanShuTuiJianMoreAdapter extends BaseAdapter{

	private ArrayList<BinForTuiJianMore>list;
	public HomeZhuanShuTuiJianMoreAdapter(ArrayList<BinForTuiJianMore>list) {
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
			ViewHolder holder=new ViewHolder();
			convertview=LayoutInflater.from(parent.getContext()).inflate(R.layout.home_zhuanshu_tuijian_more_item,null);
			holder.title=(TextView)convertview.findViewById(R.id.tv_home_zhuanshu_title);
			holder.content=(TextView)convertview.findViewById(R.id.tv_home_zhuanshu_content);
			holder.new_=(TextView)convertview.findViewById(R.id.tv_home_zhuanshu_new);
			holder.img=(LoadNetImageView)convertview.findViewById(R.id.iv_home_zhuanshu);
			convertview.setTag(holder);
		}
		// Read from the tag in both cases, because a fresh cell got its holder just above.
		ViewHolder holder=(ViewHolder)convertview.getTag();
		BinForTuiJianMore binder=list.get(position);
		holder.title.setText(binder.getName());
		// The content view shows getPrice, not a description.
		holder.content.setText(binder.getPrice());
		holder.img.setImageUrl(parent.getContext(), binder.getImg());
		// new 为 1 显示“新品”标签，为 0 隐藏
		if (Integer.parseInt(binder.getNew_())==0) {
			holder.new_.setVisibility(View.GONE);
		}else if (Integer.parseInt(binder.getNew_())==1) {
			holder.new_.setVisibility(View.VISIBLE);
		}
		
		return convertview;
	}
	class ViewHolder{
		/**
		 * Caches one cell's three text views and image between calls to getView.
		 */
		TextView title,content,new_;
		LoadNetImageView img;
	}

}
