/*
 * Shows BinForAddm names as selectable chips in addm_adapter_item. Selection is held in a parallel
 * list of strings where "1" marks a selected entry. Both lists are kept by reference and read at
 * the same position, so strs needs at least as many entries as list for any row with a non-empty
 * name.
 */
package com.sellenex.xianguoyuan.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForAddm;

import java.util.ArrayList;

public class AddlAdapter extends BaseAdapter{

	private ArrayList<BinForAddm> list;
	private ArrayList<String> strs;
	public AddlAdapter(ArrayList<BinForAddm>list,ArrayList<String> strs) {
		this.list=list;
		this.strs=strs;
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
			convertview=LayoutInflater.from(parent.getContext()).inflate(R.layout.addm_adapter_item,null);
			holder.name=(TextView)convertview.findViewById(R.id.addm_name);
			convertview.setTag(holder);
		}
		ViewHolder holder=(ViewHolder)convertview.getTag();
		BinForAddm binder=list.get(position);
		holder.name.setText(binder.getName());
		// Logs the list size, the list itself and the current name under the tag TAG on every
		// bind.
		Log.v("TAG","型号：list的siaze()"+list.size());
		Log.v("TAG","型号：list的是否为空"+list);
		Log.v("TAG", "条件：<"+list.get(position).getName().toString()+">");
		// The empty-name test comes first, so strs is never read for such a row. The chip gets the
		// title colour on white, and placeholder text replaces the blank name.
		if (list.get(position).getName().toString().equals("")) {
			holder.name.setTextColor(parent.getResources().getColor(R.color.title));
			holder.name.setBackgroundResource(R.color.white);
			holder.name.setText("暂无分类");
		}else if (strs.get(position).equals("1")) {
			holder.name.setTextColor(parent.getResources().getColor(R.color.white));
			holder.name.setBackgroundResource(R.drawable.ico_btn3);
		}else {
			holder.name.setTextColor(parent.getResources().getColor(R.color.title));
			holder.name.setBackgroundResource(R.drawable.ico_btn2_pressed);
		}
		return convertview;
	}
	class ViewHolder{
		private TextView name;
	}

}
