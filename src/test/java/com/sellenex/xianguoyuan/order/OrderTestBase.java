package com.sellenex.xianguoyuan.order;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.ShopTestBase;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/** What the order and bill tests share: logging in from the "my" tab, a list's rows, pulling a list. */
abstract class OrderTestBase extends ShopTestBase {

	/** Logs the seeded member in through the "my" tab and LoginActivity; the app stays on the "my" tab. */
	protected FishingActivity loggedInMyTab() {
		FishingActivity home = open(FishingActivity.class);
		// The "my" tab has to be shown before its log-in entry can be clicked.
		home.findViewById(R.id.my).performClick();
		settle();
		home.findViewById(R.id.tv_my_denglu).performClick();
		logIn(follow(home, LoginActivity.class));
		return home;
	}

	/** The rows a pull-to-refresh list shows. */
	protected static List<View> rows(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		ListAdapter adapter = lv.getAdapter();
		// PullToRefreshListView wraps its adapter with header and footer views. Unwrapping it
		// keeps those views out of the row count.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<View> rows = new ArrayList<View>();
		// A null adapter gives no rows. Each row is a fresh view, since convertView is null, and
		// not one of the list's children.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, lv));
		}
		return rows;
	}

	protected static List<View> rows(Activity a, int listId) {
		return rows((PullToRefreshListView) a.findViewById(listId));
	}

	/** Pulls the list down (reload) or up (next page): what the user's gesture calls. */
	protected void pull(PullToRefreshListView list, boolean up) throws Exception {
		startPull(list, up);
		settle();
	}

	/** Pulls the list, leaving the reply of its request queued until the main thread idles. */
	protected static void startPull(PullToRefreshListView list, boolean up) throws Exception {
		// Calling the refresh listener directly does what the gesture would do, without dragging
		// the view.
		PullToRefreshBase.OnRefreshListener2<ListView> l = refresh(list);
		if (up) {
			l.onPullUpToRefresh(list);
		} else {
			l.onPullDownToRefresh(list);
		}
	}

	/** Lays the list out on a short screen, as it shows before the user drags it. */
	protected static void layOut(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		// The size is measured EXACTLY at 480 × 50 px, so it does not depend on the rows.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 50);
	}

	protected static String text(Object parent, int id) {
		// parent must be an Activity or a View; anything else throws ClassCastException.
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
