/*
 * Binds a list of BinForTable entries to single-text rows, highlighting a row in the fengxi colour
 * when its parallel flag in strs is "1" and painting it white otherwise. Both lists are read by
 * the same position, so strs needs an entry for every row.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForTable;

import java.util.ArrayList;

public class TableAdapter extends BaseAdapter
{
	private ArrayList<BinForTable> list;
	/**
	 * Highlight flags parallel to list; only the exact string "1" highlights, and this adapter
	 * never changes them.
	 */
	private ArrayList<String> strs;

	public TableAdapter(ArrayList<BinForTable> list,ArrayList<String> str) 
	{
		this.list = list;
		this.strs=str;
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
	
	private ViewHolder holder;
	
	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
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
		BinForTable bin=list.get(position);
		holder.name.setText(bin.getName());
		if(strs.get(position).equals("1")){
			// Both branches set the background, so a recycled row never keeps the previous row's
			// highlight.
			holder.name.setBackgroundResource(R.color.fengxi);
		}else{
			holder.name.setBackgroundResource(R.color.white);
		}
		return view;
	}
	
	
	class ViewHolder
	{
		private TextView name;
	}


}
