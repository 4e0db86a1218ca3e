/*
 * Renders BinForAddm entries as chips in addm_adapter_item and styles each one as selected or not
 * from a parallel flag list, where "1" means selected. Both lists are held by reference and read
 * at the same position, so strs must be at least as long as list wherever names are non-empty.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForAddm;

import java.util.ArrayList;

public class AddmAdapter extends BaseAdapter{

	private ArrayList<BinForAddm> list;//数据源
	private ArrayList<String> strs;//状态标记
	public AddmAdapter(ArrayList<BinForAddm>list,ArrayList<String> strs) {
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
		// Prints the list size to standard output on every bind.
		System.out.println("颜色：list"+list.size());
		// A blank name overrides any flag: the row shows placeholder text in the title colour on a
		// white background, and strs is not read.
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
