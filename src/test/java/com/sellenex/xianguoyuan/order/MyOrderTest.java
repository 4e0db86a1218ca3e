/*
 * Drives the member's order screen, MyOrder, through Robolectric against the in-process store.
 * Each test seeds orders straight into the store's "orders" list with placeOrderObject, then opens
 * MyOrder by logging in and clicking an entry on the "my" tab. It then reads the rows that each
 * tab's pull-to-refresh list renders and clicks their buttons. Leaving MyOrder and coming back
 * goes through away and back, which pause and stop the controller and then restart and resume it,
 * so the screen's reload-on-return path runs. Assertions check both the views and the store's
 * state, with settle after each step whose effect arrives as a request reply.
 */
package com.sellenex.xianguoyuan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.CqDetailActivity;
import com.sellenex.xianguoyuan.activity.CqZhifuActivity;
import com.sellenex.xianguoyuan.activity.CqquxiaoDingdan;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.MyOrder;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQing;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.OrderApi;
import shopserver.Store;

/** 我的订单 (MyOrder and its four tabs), the order's detail, cancel, confirm, delete, buy again and pay. */
public class MyOrderTest extends OrderTestBase {

	@Test
	public void tabsListTheMembersOrdersByStatus() throws Exception {
		// The online order lands in 待付款, and the cash order holds two products, so its row's
		// nested list has two items.
		String unpaid = placeOrder("1", "201"), cash = placeOrder("0", "202", "203");
		// placeOrderObject returns the same object it appended, so changing m_id here changes the
		// stored order; the tabs must leave this order out, which keeps the counts below at 1 and
		// 2.
		placeOrderObject("1", "204").put("m_id", "2"); // another member's
		// Opening from the 待付款 entry still loads the other tabs, as the reads of lv_all and
		// lv_all3 show.
		ActivityController<MyOrder> c = myOrders(R.id.rl_my_daifukuan);
		assertEquals(1, rows(c.get(), R.id.lv_all2).size()); // 待付款
		assertRow(rows(c.get(), R.id.lv_all2).get(0), unpaid, "待付款", "取消订单", "去付款");
		List<View> all = rows(c.get(), R.id.lv_all);
		assertEquals(2, all.size());
		// The cash order was placed after the unpaid one, so index 0 is the cash order.
		assertRow(all.get(0), cash, "待发货", "取消订单", "再次购买"); // newest first
		// Nested index 1 is the second product passed to placeOrder, 203.
		assertEquals("阳光玫瑰葡萄", text(nested(all.get(0)).getAdapter().getView(1, null, nested(all.get(0))), R.id.tv_order_product_name));
		// An order awaiting shipment also counts in the 待收货 tab.
		assertEquals(1, rows(c.get(), R.id.lv_all3).size()); // 待收货
		c.get().findViewById(R.id.tv_my_order_yiwancheng).performClick();
		settle();
		// None of the seeded orders is complete, so the 已完成 tab shows its empty placeholder.
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll4_none).getVisibility()); // 已完成: none
		// The app is not told of this change, so only a reload can pick it up.
		server.store.find("orders", "order_id", unpaid).put("status", "已取消"); // cancelled elsewhere
		// false pulls down, which reloads page one.
		pull((PullToRefreshListView) c.get().findViewById(R.id.lv_all2), false);
		assertEquals(0, rows(c.get(), R.id.lv_all2).size());
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll2_none).getVisibility());
	}

	@Test
	public void allTabPagesAndReloadsFromPageOneOnReturn() throws Exception {
		// Eleven orders is one more than the ten rows a page holds, so exactly one further page
		// exists.
		for (int i = 0; i < 11; i++) {
			placeOrder("1", "201");
		}
		ActivityController<MyOrder> c = myOrders(R.id.rl_my_daifukuan);
		c.get().findViewById(R.id.tv_my_order_all).performClick();
		assertEquals(10, rows(c.get(), R.id.lv_all).size());
		// true pulls up for page two, which appends the eleventh row.
		pull((PullToRefreshListView) c.get().findViewById(R.id.lv_all), true);
		assertEquals(11, rows(c.get(), R.id.lv_all).size());
		// A third page has nothing, so the list toasts that it is at its end.
		pull((PullToRefreshListView) c.get().findViewById(R.id.lv_all), true);
		assertEquals("当前已达最后一页", ShadowToast.getTextOfLatestToast());
		// Row 10 came from page two; clicking its nested list opens the detail screen.
		nested(rows(c.get(), R.id.lv_all).get(10)).performItemClick(null, 0, 0);
		CqDetailActivity detail = away(c, CqDetailActivity.class);
		detail.finish();
		back(c);
		// Back at MyOrder the list holds 10 rows, not 11, so the return reloaded from page one and
		// did not keep the appended page.
		assertEquals(10, rows(c.get(), R.id.lv_all).size());
	}

	@Test
	public void tabsEmptiedOnReturnTellTheirListsBeforeTheReload() throws Exception {
		// One order for each of 待付款, 待发货 and 已完成, so the 全部 tab expects 3 rows and every other tab
		// expects 1.
		placeOrder("1", "201");
		placeOrder("0", "202");
		server.store.find("orders", "order_id", placeOrder("0", "203")).put("status", "已完成");
		ActivityController<MyOrder> c = myOrders(R.id.rl_my_daifukuan);
		c.get().findViewById(R.id.tv_my_order_yiwancheng).performClick();
		settle();
		int[] lists = {R.id.lv_all, R.id.lv_all2, R.id.lv_all3, R.id.lv_all4};
		// Each list is laid out once so it holds rows before the adapters are emptied.
		for (int id : lists) {
			layOut((PullToRefreshListView) c.get().findViewById(id));
		}
		c.pause().stop();
		c.restart().resume(); // each tab empties its rows and asks for page 1 again
		for (int id : lists) {
			// This runs while the adapters are empty and the reply is still queued; if a tab
			// emptied its data without notifying its list, ListView's layout would throw
			// IllegalStateException here.
			layOutAndScroll(((PullToRefreshListView) c.get().findViewById(id)).getRefreshableView()); // before the reply
		}
		settle();
		assertEquals(3, rows(c.get(), R.id.lv_all).size());
		assertEquals(1, rows(c.get(), R.id.lv_all2).size());
		assertEquals(1, rows(c.get(), R.id.lv_all3).size());
		assertEquals(1, rows(c.get(), R.id.lv_all4).size());
	}

	@Test
	public void tabsEmptiedByPullDownTellTheirListsBeforeTheReload() throws Exception {
		placeOrder("0", "202");
		server.store.find("orders", "order_id", placeOrder("0", "203")).put("status", "已完成");
		ActivityController<MyOrder> c = myOrders(R.id.rl_my_daishouhuo);
		c.get().findViewById(R.id.tv_my_order_yiwancheng).performClick();
		settle();
		for (int id : new int[] {R.id.lv_all3, R.id.lv_all4}) {
			PullToRefreshListView list = (PullToRefreshListView) c.get().findViewById(id);
			layOut(list);
			// startPull leaves the reply queued, so the layout below sees the list right after the
			// tab emptied it.
			startPull(list, false);
			layOutAndScroll(list.getRefreshableView()); // before the reply
			settle();
			assertEquals(1, rows(list).size());
		}
	}

	@Test
	public void aRecycledRowOfAnUnknownStatusActsOnNoOtherOrder() throws Exception {
		placeOrder("1", "201"); // 待付款: 取消订单, 去付款
		// 退款中 is a status the rows give no button labels, and this order is the newest, so it is
		// row 0.
		server.store.find("orders", "order_id", placeOrder("0", "202")).put("status", "退款中");
		ActivityController<MyOrder> c = myOrders(R.id.rl_my_daifukuan);
		ListView lv = ((PullToRefreshListView) c.get().findViewById(R.id.lv_all)).getRefreshableView();
		ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// The older unpaid order's row gets both labelled buttons with their click handlers.
		View row = adapter.getView(1, null, lv); // the unpaid order
		// Handing the row back as convertView makes the adapter reuse it, so it must blank both
		// buttons and drop the unpaid order's handlers.
		row = adapter.getView(0, row, lv); // the same view, recycled for the newest order
		assertEquals("退款中", text(row, R.id.staus));
		assertEquals("", text(row, R.id.text_left));
		assertEquals("", text(row, R.id.text_right));
		row.findViewById(R.id.text_left).performClick();
		row.findViewById(R.id.text_right).performClick();
		// No started activity means neither the cancel screen nor the pay screen opened for the
		// unpaid order.
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	@Test
	public void detailShowsTheOrder() throws Exception {
		// The stored object is read back for the generated order_no and order_time.
		JSONObject o = server.store.find("orders", "order_id", placeOrder("0", "205"));
		ActivityController<MyOrder> c = myOrders(R.id.rl_my_daishouhuo);
		// The cash order is the only row in 待收货.
		nested(rows(c.get(), R.id.lv_all3).get(0)).performItemClick(null, 0, 0);
		CqDetailActivity d = away(c, CqDetailActivity.class);
		assertEquals(o.getString("order_no"), text(d, R.id.text_order));
		assertEquals("待发货", text(d, R.id.text_staus));
		assertEquals("收货人:张三\t\t\t13800000000", text(d, R.id.text_name));
		assertEquals("北京市朝阳区望京花园东门1号楼", text(d, R.id.text_addr));
		assertEquals("货到付款", text(d, R.id.zhifufangshi));
		assertEquals("商家配送", text(d, R.id.peisongfangshi));
		assertEquals("￥9.90", text(d, R.id.order));
		assertEquals("配送费:￥5.00", text(d, R.id.peisongfei));
		assertEquals(o.getString("order_time"), text(d, R.id.time1));
	}

	@Test
	public void cancelMovesAnUnpaidOrderToCancelledThenItIsDeleted() throws Exception {
		String id = placeOrder("1", "201");
		ActivityController<MyOrder> c = myOrders(R.id.rl_my_daifukuan);
		// On an unpaid row the left button is 取消订单, which opens CqquxiaoDingdan.
		rows(c.get(), R.id.lv_all2).get(0).findViewById(R.id.text_left).performClick();
		CqquxiaoDingdan q = away(c, CqquxiaoDingdan.class);
		q.findViewById(R.id.tv_quxiao_queding).performClick();
		settle();
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertTrue(q.isFinishing());
		assertEquals("已取消", status(id));
		// Returning reloads the tabs, so the lists now reflect 已取消.
		back(c);
		assertEquals(0, rows(c.get(), R.id.lv_all2).size()); // gone from 待付款
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll2_none).getVisibility());
		View row = rows(c.get(), R.id.lv_all).get(0);
		// A cancelled order leaves 待付款 but stays in 全部, now offering 删除订单.
		assertRow(row, id, "已取消", "删除订单", "再次购买");
		row.findViewById(R.id.text_left).performClick();
		// The delete confirmation uses its negative button as the confirming one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(c.get(), R.id.lv_all).size()); // gone from 全部
	}

	@Test
	public void shippedOrderIsConfirmedThenDeleted() throws Exception {
		String id = placeOrder("0", "206");
		// OrderApi.ship turns the order's status from 待发货 to 已发货 in the store.
		OrderApi.ship(server.store, id);
		ActivityController<MyOrder> c = myOrders(R.id.rl_my_daishouhuo);
		View row = rows(c.get(), R.id.lv_all3).get(0);
		assertRow(row, id, "已发货", "确认收货", "再次购买");
		row.findViewById(R.id.text_left).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认收货", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // labelled 确认
		settle();
		assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已完成", status(id));
		// No pull is made, so the screen itself reloaded 待收货 after the confirm.
		assertEquals(0, rows(c.get(), R.id.lv_all3).size()); // the tab reloads: gone from 待收货
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll3_none).getVisibility());

		c.get().findViewById(R.id.tv_my_order_yiwancheng).performClick();
		// A pull down reloads lv_all4 so that the order completed above shows.
		pull((PullToRefreshListView) c.get().findViewById(R.id.lv_all4), false);
		row = rows(c.get(), R.id.lv_all4).get(0);
		assertRow(row, id, "已完成", "删除订单", "再次购买");
		row.findViewById(R.id.text_left).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除订单", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Delete removes the order from the store rather than marking it.
		assertEquals(0, server.store.list("orders").length());
		assertEquals(0, rows(c.get(), R.id.lv_all4).size());
	}

	@Test
	public void buyAgainOpensTheFirstProductOfTheOrder() throws Exception {
		// The products are passed as 202 then 201, so the first product is 202, not the lower id.
		placeOrder("0", "202", "201"); // 待发货
		OrderApi.ship(server.store, placeOrder("0", "203")); // 已发货
		server.store.find("orders", "order_id", placeOrder("0", "204")).put("status", "已完成");
		server.store.find("orders", "order_id", placeOrder("0", "205")).put("status", "已取消");
		ActivityController<MyOrder> c = myOrders(R.id.rl_my_daifukuan);
		List<View> all = rows(c.get(), R.id.lv_all);
		// Expected first products for rows 0 to 3, newest first: cancelled 205, completed 204,
		// shipped 203, awaiting shipment 202; each of these statuses has 再次购买 on the right.
		String[] first = {"205", "204", "203", "202"};
		for (int i = 0; i < 4; i++) {
			all.get(i).findViewById(R.id.text_right).performClick();
			Intent next = shadowOf(c.get()).getNextStartedActivity();
			assertEquals(ShangPinXiangQing.class.getName(), next.getComponent().getClassName());
			assertEquals(first[i], next.getStringExtra("id"));
		}
	}

	@Test
	public void payOpensThePaymentScreenWhichStaysUnpaid() throws Exception {
		// Online payment with two products, so the order is 待付款.
		String id = placeOrder("1", "201", "202");
		ActivityController<MyOrder> c = myOrders(R.id.rl_my_daifukuan);
		rows(c.get(), R.id.lv_all2).get(0).findViewById(R.id.text_right).performClick();
		CqZhifuActivity pay = away(c, CqZhifuActivity.class);
		assertEquals(server.store.find("orders", "order_id", id).getString("order_no"), text(pay, R.id.text_order));
		assertEquals("￥24.30", text(pay, R.id.text_price));
		pay.findViewById(R.id.tv_zhifu).performClick();
		settle();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals("待付款", status(id));
		// A payment that does not complete leaves both the order's status and the pay screen
		// unchanged.
		assertTrue(!pay.isFinishing());
	}

	/** Places an order of the member as checkout does (pay_type "1" online: 待付款, "0" cash: 待发货), one of each product. */
	private JSONObject placeOrderObject(String payType, String... productIds) throws Exception {
		JSONArray products = new JSONArray();
		// product_num is always "1", so the total adds each product's price once.
		double total = 0;
		for (String pid : productIds) {
			JSONObject p = server.store.find("products", "id", pid);
			products.put(new JSONObject().put("product_id", pid).put("product_name", p.get("name"))
					.put("product_standard", p.get("standard1")).put("product_price", p.get("price")).put("product_num", "1")
					.put("product_img", p.getJSONArray("img").getString(0)));
			total += p.getDouble("price");
		}
		// order_no is built from the id, so tests read it back from the store instead of
		// predicting it.
		String id = server.store.newId();
		// Only payType "1" gives 待付款; any other value gives 待发货. m_id "1" is the member the tests
		// log in as.
		JSONObject o = new JSONObject().put("order_id", id).put("order_no", "2024" + id).put("m_id", "1")
				.put("merchant_id", "101").put("status", payType.equals("1") ? "待付款" : "待发货").put("products", products)
				.put("product_total", Store.money(total)).put("send_fee", "5.00").put("platform_ticket", "0.00")
				.put("shop_ticket", "0.00").put("order_total", Store.money(total + 5)).put("order_pay", Store.money(total + 5))
				.put("pay_type", payType).put("send_type", "1").put("send_date", "").put("addr_id", "1").put("rec_name", "张三")
				.put("rec_phone", "13800000000").put("rec_addr", "北京市朝阳区望京花园东门1号楼").put("order_time", Store.now())
				.put("pay_time", "");
		// The order is appended to the live store list, so the app sees it on its next request.
		server.store.list("orders").put(o);
		return o;
	}

	private String placeOrder(String payType, String... productIds) throws Exception {
		return placeOrderObject(payType, productIds).getString("order_id");
	}

	private String status(String id) {
		return server.store.find("orders", "order_id", id).optString("status");
	}

	/** Logs in, then opens 我的订单 from the given entry of the "my" tab. */
	private ActivityController<MyOrder> myOrders(int entry) {
		// The click only records an intent, so the test checks its target and then builds MyOrder
		// from that same intent, keeping any extras that say which tab to show.
		FishingActivity home = loggedInMyTab();
		home.findViewById(entry).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MyOrder.class.getName(), next.getComponent().getClassName());
		// setup runs create, start and resume, and settle then lets the first page replies arrive.
		ActivityController<MyOrder> c = Robolectric.buildActivity(MyOrder.class, next).setup();
		settle();
		return c;
	}

	/** Opens the screen MyOrder started, leaving MyOrder in the background. */
	private <T extends Activity> T away(ActivityController<MyOrder> c, Class<T> type) {
		// MyOrder is paused and stopped after the new screen opens, as it would be when covered by
		// it.
		T next = follow(c.get(), type);
		c.pause().stop();
		return next;
	}

	private void back(ActivityController<MyOrder> c) {
		// Restart then resume is the lifecycle MyOrder gets on return, and it is what triggers the
		// reloads.
		c.restart().resume();
		settle();
	}

	private static ListView nested(View row) {
		return (ListView) row.findViewById(R.id.listView);
	}

	private void assertRow(View row, String id, String status, String left, String right) {
		// Expected values are read from the store, so generated ids and order numbers need no
		// guessing; the price shown is order_total, which includes the send fee.
		assertEquals("订单编号:" + server.store.find("orders", "order_id", id).optString("order_no"), text(row, R.id.order));
		assertEquals(status, text(row, R.id.staus));
		assertEquals("￥" + server.store.find("orders", "order_id", id).optString("order_total"), text(row, R.id.price));
		assertEquals(left, text(row, R.id.text_left));
		assertEquals(right, text(row, R.id.text_right));
	}
}
