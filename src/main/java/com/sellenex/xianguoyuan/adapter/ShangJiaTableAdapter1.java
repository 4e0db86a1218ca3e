package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinTable;

import java.util.ArrayList;

/**
 * 商家分类列表（星标店“全部”弹窗）
 */
public class ShangJiaTableAdapter1 extends BaseAdapter
{
	private ArrayList<BinTable> list;

	public ShangJiaTableAdapter1(ArrayList<BinTable> list) 
	{
		this.list = list;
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
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		ViewHolder holder;
		if (view==null) {
			holder=new ViewHolder();
			view=LayoutInflater.from(parent.getContext()).inflate(R.layout.table_item, null);
			holder.name=(TextView) view.findViewById(R.id.tv_table_item);
			view.setTag(holder);
		}
		else 
		{
			holder=(ViewHolder) view.getTag();
		}
		holder.name.setText(list.get(position).getName());
		return view;
	}
	
	class ViewHolder
	{
		private TextView name;
	}

}
