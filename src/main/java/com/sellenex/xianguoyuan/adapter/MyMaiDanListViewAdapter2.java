/*
 * Shows a list of BinForMaiDan records as rows with merchant name, order number and order time,
 * each with its own delete control. getView inflates a row or reuses a recycled one through a
 * ViewHolder kept as the view's tag, fills the text, and then binds the delete listener again.
 * Tapping delete opens a Futil confirmation dialog. A confirmed choice posts a "del" request
 * carrying the record's order_id. The success callback shows the server's return_data and may
 * remove the record from the list the caller passed in, then refreshes the rows.
 */
package com.sellenex.xianguoyuan.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForMaiDan;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMaiDanListViewAdapter2 extends BaseAdapter{
	/**
	 * Kept by reference, so a removal here also changes the caller's list.
	 */
	private List<BinForMaiDan> list;

	public MyMaiDanListViewAdapter2(List<BinForMaiDan> list) {
		super();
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
		// The id is just the position, so ids shift after a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null){
			holder=new ViewHolder();
			// Inflated with no parent; the row gets its own layout params later, when the ListView
			// adds it.
			convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.my_wodemaidan_item2,null);
			holder.name=(TextView)convertView.findViewById(R.id.tv_my_wodemaidan_name2);
			holder.number=(TextView)convertView.findViewById(R.id.tv_my_wodemaidan_number2);
			holder.time=(TextView)convertView.findViewById(R.id.tv_my_wodemaidan_time2);
			holder.cancel=(TextView)convertView.findViewById(R.id.tv_my_wodemaidan_shanchu);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The listener below captures bin. Because getView replaces the listener on every bind, a
		// recycled row deletes only the record it currently shows.
		final BinForMaiDan bin=list.get(position);
		holder.name.setText(bin.getMerchant_name());
		holder.number.setText(bin.getOrder_no());
		holder.time.setText(bin.getOrder_time());


		holder.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Futil.showDialog(parent.getContext(), "是否删除当前内容", "取消", "删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the 删除 button (BUTTON_NEGATIVE) triggers the delete; any other button does
						// nothing.
						if (DialogInterface.BUTTON_NEGATIVE == which)
						{
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("type", "del");
							map.put("order_id", bin.getOrder_id());
							Futil.AddHashMap(map);
							new GetJSONObjectPostUtil("https://shop.example/api/order_buy.php", map,
									new GetJsonListener() {
										@Override
										public void onSuccessed(JSONObject result) {
											try {
												// If return_data is missing, getString throws and no
												// message appears. The state check below sits
												// outside this try, so it still runs.
												String return_data = result.getString("return_data");
												Futil.showMessage(return_data);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											// Only a delete the server made (state "1") removes
											// the row, the bill itself wherever it now stands.
											if (result.optString("state").equals("1")) list.remove(bin);
											// Runs on every success response, even when the state
											// is not "1" and nothing was removed.
											notifyDataSetChanged();

										}
										@Override
										public void onFailed(HttpException error, String msg) {
										}
									});
						}
					}
				});
			}
		});


		return convertView;
	}



	class ViewHolder{
		TextView name,number,time,total;
		TextView pay,cancel;
	}

}
