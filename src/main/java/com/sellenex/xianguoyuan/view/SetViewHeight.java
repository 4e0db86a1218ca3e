/*
 * Measures each adapter item off-screen, adds up the heights and writes the total into the list's
 * or grid's layout params, which must already exist.
 */
package com.sellenex.xianguoyuan.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按全部子项的高度设置列表的高度（列表放在ScrollView中时使用）
 */
public class SetViewHeight {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// getView with a null convertView builds a fresh view for each item, which is then
			// measured with no size limit to get its natural height.
			height += measure(adapter.getView(i, null, listView));
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three 50 px rows with 2 px dividers give 150 + 2×2 =
		// 154, and an empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		// Only the first item of each row is measured, and its height is taken as the row's: 7
		// items in 3 columns measure items 0, 3 and 6.
		for (int i = 0; i < adapter.getCount(); i += numColumns) {
			height += measure(adapter.getView(i, null, gridView));
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = height;
		gridView.setLayoutParams(params);
	}

	private static int measure(View item) {
		item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return item.getMeasuredHeight();
	}
}
