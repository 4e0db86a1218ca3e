/*
 * Cursor adapter that lists addresses, inflating location_item for each row and filling its text
 * from the cursor's address column.
 */
package com.sellenex.xianguoyuan.activity;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.bian51.R;

public class SearchLiShiAdapter extends CursorAdapter {
	
	public SearchLiShiAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}

	@Override
	public void bindView(View view, Context arg1, Cursor curse) {
		TextView address=(TextView) view.findViewById(R.id.tv_address);
		// getColumnIndex returns -1 when the cursor has no address column, so the query feeding
		// this adapter must select that column.
		String addr=curse.getString(curse.getColumnIndex("address"));
		address.setText(addr);
	}

	@Override
	public View newView(Context arg0, Cursor arg1, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.location_item, null);
	}
}
