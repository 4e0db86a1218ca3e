/*
 * Checks the find tab and its 逛逛 screen. Tests open the main activity on the find tab or build
 * FindGuangGuang directly, add shops and products to the server's store, and read rows by building
 * views from the adapters. pullUp is public and static so the other test classes can share it: it
 * scrolls a pull-to-refresh list to its end and sends it a made-up drag, so the library itself
 * starts the load-more. Paging is checked at 10 rows a page, and a pull-down is expected to go
 * back to the first page, also when the pulls are made before the first reply arrives.
 */
package com.sellenex.xianguoyuan.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.ShopTestBase;
import com.sellenex.xianguoyuan.activity.FindGuangGuang;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.HomeDianJia;
import com.sellenex.xianguoyuan.activity.HomeHuoDongZhanShiMoreXiangQing;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQing;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The find tab: 逛逛 (shops and products) and the events list, against the stand-in. */
public class FindTabTest extends ShopTestBase {

	/**
	 * Each call opens a new FishingActivity and switches it to the find tab.
	 */
	private FishingActivity findTab() {
		FishingActivity main = open(FishingActivity.class);
		main.findViewById(R.id.find).performClick();
		settle();
		return main;
	}

	/** A finger dragging the list up from its end, as a user pulls for the next page. */
	public static void pullUp(PullToRefreshBase<? extends AbsListView> ptr) {
		AbsListView inner = ptr.getRefreshableView();
		inner.setSelection(inner.getCount() - 2); // the last row before a list's loading footer
		// Measuring and laying out again at the current size applies the selection before the
		// touches arrive.
		inner.measure(View.MeasureSpec.makeMeasureSpec(inner.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(inner.getHeight(), View.MeasureSpec.EXACTLY));
		inner.layout(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
		// The finger goes down at mid-width, 10 px above the bottom edge of the pull view.
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() - 10f;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// All events share one timestamp; the moves go 30, 32 and then 600 px up from the down
		// point, and the up is sent at the 600 px point.
		for (float dy : new float[] { 30, 32, 600 }) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - dy, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 600, 0));
	}

	/**
	 * The position is the adapter's, so lists with a pull header count that header as row 0.
	 */
	static String text(AbsListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void browseShopsAndProductsByTabAndSwipePagedAndOpenThem() throws Exception {
		// the phone stands at shop 101; the home tab keeps the point
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9960);
		here.setLongitude(116.4700);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// Copies of product 207 get ids 271 to 278 and are marked featured, so there are 13
		// featured products: a page of 10 and then 3.
		for (int i = 1; i <= 8; i++) {
			server.store.list("products").put(new JSONObject(server.store.find("products", "id", "207").toString())
					.put("id", "27" + i).put("name", "黄瓜" + i).put("feature", "1"));
		}
		FishingActivity main = findTab();
		main.findViewById(R.id.tv_find_guangguang).performClick();
		FindGuangGuang gg = follow(main, FindGuangGuang.class);

		ViewPager pager = (ViewPager) gg.findViewById(R.id.find_guangguang_viewPager);
		PullToRefreshBase<ListView> shops = (PullToRefreshBase<ListView>) gg.findViewById(R.id.lv_for_vp);
		ListView shopList = shops.getRefreshableView();
		// by rating, the nearest one (where the phone is) 0 m away; position 0 is the pull header
		assertEquals("中关村果园", text(shopList, 1, R.id.tv_md_name));
		assertEquals("望京鲜果店", text(shopList, 2, R.id.tv_md_name));
		// The second shop is 0 m away because the phone was placed at shop 101's point.
		assertEquals("0m", text(shopList, 2, R.id.tv_md_distance));

		gg.findViewById(R.id.rl_find_guangguang_chanpin).performClick();
		// Tapping the 产品 heading moves the pager to page 1 and turns that heading red.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(gg.getResources().getColor(R.color.red),
				((TextView) gg.findViewById(R.id.tv_find_guangguang_chanpin)).getCurrentTextColor());
		PullToRefreshBase<AbsListView> products = (PullToRefreshBase<AbsListView>) gg.findViewById(R.id.gv_for_vp);
		AbsListView grid = products.getRefreshableView();
		// The grid has no header, so its count is just the first page, 10.
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("红富士苹果", text(grid, 0, R.id.tv_find_gg_chanpin_title));
		assertEquals("12.80元/斤", text(grid, 0, R.id.tv_find_gg_chanpin_content));
		assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_find_gg_new).getVisibility());
		assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_find_gg_new).getVisibility());
		pullUp(products);
		settle();
		// 13 = 10 + 3 after the second page.
		assertEquals(13, grid.getAdapter().getCount());
		assertFalse(products.isRefreshing());
		// Position 12 is the last product; it is the eighth copy added, id "27" + 8 = "278".
		grid.performItemClick(null, 12, 12);
		Intent product = shadowOf(gg).getNextStartedActivity();
		assertEquals(ShangPinXiangQing.class.getName(), product.getComponent().getClassName());
		assertEquals("278", product.getStringExtra("id"));

		pager.setCurrentItem(0); // swiped back to the shops
		// Swiping back to page 0 turns the 名店 heading red.
		assertEquals(gg.getResources().getColor(R.color.red),
				((TextView) gg.findViewById(R.id.tv_find_guangguang_mingdian)).getCurrentTextColor());
		// Position 1 is the first shop under the header, here shop 103.
		shopList.performItemClick(null, 1, 1);
		Intent shop = shadowOf(gg).getNextStartedActivity();
		assertEquals(HomeDianJia.class.getName(), shop.getComponent().getClassName());
		assertEquals("103", shop.getStringExtra("id"));
	}

	@Test
	public void eventsListOpensAnEvent() {
		FishingActivity main = findTab();
		// The events list has a pull header, so events take positions 1 to 3.
		ListView events = ((PullToRefreshBase<ListView>) main.findViewById(R.id.lv_find_huodong)).getRefreshableView();
		assertEquals(Arrays.asList("亲子采摘节", "水果知识讲座", "秋季丰收节"), Arrays.asList(
				text(events, 1, R.id.tv_huodong_item_title), text(events, 2, R.id.tv_huodong_item_title),
				text(events, 3, R.id.tv_huodong_item_title)));
		assertEquals("望京花园社区活动室", text(events, 2, R.id.tv_huodong_item_name));
		// Position 2 is the second event, whose id is 902.
		events.performItemClick(null, 2, 2);
		Intent event = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals(HomeHuoDongZhanShiMoreXiangQing.class.getName(), event.getComponent().getClassName());
		assertEquals("902", event.getStringExtra("id"));
	}

	@Test
	public void shopsAndProductsPulledUpBeforeTheirFirstPageThenPulledDown() throws Exception {
		for (int i = 1; i <= 8; i++) { // 13 featured products, 12 shops: two pages each
			server.store.list("products").put(new JSONObject(server.store.find("products", "id", "207").toString())
					.put("id", "27" + i).put("name", "黄瓜" + i).put("feature", "1"));
			// Copies of shop 101 get ids 91 to 98.
			server.store.list("shops").put(new JSONObject(server.store.find("shops", "id", "101").toString())
					.put("id", "9" + i).put("name", "新店" + i));
		}
		PullToRefreshBase<ListView> shops;
		PullToRefreshBase<AbsListView> products;
		synchronized (server.store) { // the server answers only once the pulls are made
			FindGuangGuang gg = Robolectric.buildActivity(FindGuangGuang.class).setup().get();
			shops = (PullToRefreshBase<ListView>) gg.findViewById(R.id.lv_for_vp);
			products = (PullToRefreshBase<AbsListView>) gg.findViewById(R.id.gv_for_vp);
			refresh(shops).onPullUpToRefresh(shops);
			refresh(products).onPullUpToRefresh(products);
		}
		settle();
		// ListView counts include the header and footer views, hence 12 shops + 2; the grid below
		// has neither.
		assertEquals(12 + 2, shops.getRefreshableView().getCount());
		assertEquals(13, products.getRefreshableView().getCount());

		refresh(shops).onPullDownToRefresh(shops);
		// Each list is laid out and scrolled right after its pull-down and before the first-page
		// reply is handled.
		layOutAndScroll(shops.getRefreshableView());
		refresh(products).onPullDownToRefresh(products);
		layOutAndScroll(products.getRefreshableView());
		settle();
		// After the pull-downs both lists hold only the first page of 10.
		assertEquals(10 + 2, shops.getRefreshableView().getCount());
		assertEquals(10, products.getRefreshableView().getCount());
	}
}
