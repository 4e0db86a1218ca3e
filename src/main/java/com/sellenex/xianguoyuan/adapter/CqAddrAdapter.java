/*
 * Lists CqAddrItem addresses (name, address and phone), each with a single-choice marker and an
 * edit icon. Selection lives in the parallel strs list, where "1" marks the chosen row. Tapping a
 * row's change icon rewrites strs, redraws the list through notifyDataSetChanged and stores the
 * chosen address fields with Futil.saveValue4. Tapping the edit icon starts
 * ShangPinXiangQingNewAddr for that row.
 */
package com.sellenex.xianguoyuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQingNewAddr;
import com.sellenex.xianguoyuan.bean.CqAddrItem;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;

public class CqAddrAdapter extends BaseAdapter {

	private ArrayList<CqAddrItem> list;
	/**
	 * Used both to start the edit activity and as the context passed to Futil.saveValue4.
	 */
	private Context context;
	private ArrayList<String> strs;

	public CqAddrAdapter(ArrayList<CqAddrItem> datas, Context context,
			ArrayList<String> strs) {
		list = datas;
		this.context = context;
		this.strs = strs;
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
	public View getView(final int position, View convertview, ViewGroup parent) {
		final ViewHolder holder;
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.cq_addr_item, null);
			holder.img_change = (ImageView)convertview.findViewById(R.id.img_change);
			holder.img_change1 = (ImageView)convertview.findViewById(R.id.img_change1);
			holder.img_input = (ImageView) convertview.findViewById(R.id.img_input);
			holder.name = (TextView) convertview.findViewById(R.id.name);
			holder.addr = (TextView) convertview.findViewById(R.id.addr);
			holder.phone = (TextView) convertview.findViewById(R.id.phone);
			convertview.setTag(holder);
		} else
			holder = (ViewHolder)convertview.getTag();
		holder.name.setText(list.get(position).getName());
		holder.addr.setText(list.get(position).getAddr());
		holder.phone.setText(list.get(position).getPhone());
		// A new listener is set on each bind, so a recycled view always captures the current
		// position. CqAddrItem is Serializable, so the row itself rides in the Intent.
		holder.img_input.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The extras are id fixed at 1, the whole row object under "item", and its id
				// again under "addr_id".
				context.startActivity(new Intent(context, ShangPinXiangQingNewAddr.class).putExtra("id", 1).putExtra("item", list.get(position)).putExtra("addr_id", list.get(position).getId()));
			}
		});
		// The two change icons swap using INVISIBLE rather than GONE, so both keep their space and
		// the row layout does not shift between the selected and unselected states.
		if (strs.get(position).equals("1")) {
			holder.img_change1.setVisibility(View.VISIBLE);
			holder.img_change.setVisibility(View.INVISIBLE);
		} else {
			holder.img_change1.setVisibility(View.INVISIBLE);
			holder.img_change.setVisibility(View.VISIBLE);
		}
		holder.img_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clears every flag and then sets only the tapped row, which leaves at most one
				// "1" in strs. With four rows and a tap on position 2, strs becomes 0,0,1,0.
				for (int i = 0; i < strs.size(); i++) {
					strs.set(i, "0");
				}
				strs.set(position, "1");
				// This makes the list call getView again for its visible rows, which swaps the
				// icons according to the updated flags.
				notifyDataSetChanged();
				//选择地址保存数据到本地 地址 id  姓名 电话
				Futil.saveValue4(context, "addr_name", list.get(position).getName(), 2);
				Futil.saveValue4(context, "addr_id", list.get(position).getId(), 2);
				Futil.saveValue4(context, "addr_addr", list.get(position).getAddr(), 2);
				Futil.saveValue4(context, "addr_phone", list.get(position).getPhone(), 2);
				
			}
		});
		return convertview;
	}

	class ViewHolder {
		private ImageView img_change,img_change1, img_input;
		private TextView name, addr, phone;
	}

}
