/*
 * Robolectric tests of MyWoDeMaiDan, a pager of two pull-to-refresh lists of the member's bills:
 * bills with code_pay "0" in tab 0 and "1" in tab 1. Each test adds bills to the store through
 * bill(), opens the screen logged in through myBills(), and checks rows, paging by 10, each tab's
 * detail screen and deletes confirmed in a dialog. Deletes are also checked against a changed
 * session, which the server must refuse, and for two overlapping deletes, which must each remove
 * their own bill. rows, text, pull, startPull, layOut and follow come from OrderTestBase or the
 * classes above it.
 */
package com.sellenex.xianguoyuan.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.MyWoDeMaiDan;
import com.sellenex.xianguoyuan.activity.MyWoDeMaiDanXiangQing;
import com.sellenex.xianguoyuan.activity.MyZhiFuMd;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.Store;

/** 我的买单 (MyWoDeMaiDan): the member's bills by kind, paged, their detail, delete. */
public class MyBillTest extends OrderTestBase {

	@Test
	public void billsListByKindPagedAndOpenTheirDetail() throws Exception {
		// Tab 0 should list 12 bills: the 11 here plus newest. The unpaid bill, the scan bill and
		// the bill of member 2 are not listed there.
		for (int i = 0; i < 11; i++) {
			bill("0", "1");
		}
		bill("0", "0"); // not paid: no bill of the member's
		JSONObject newest = bill("0", "1"), scan = bill("1", "1");
		bill("0", "1").put("m_id", "2"); // another member's
		MyWoDeMaiDan a = myBills();
		assertEquals(10, rows(list(a, 0)).size());
		// Row 0 is newest, the last bill added, with its amounts shown to two decimals.
		View row = rows(list(a, 0)).get(0);
		assertEquals("望京鲜果店", text(row, R.id.tv_my_wodemaidan_name));
		assertEquals(newest.getString("order_no"), text(row, R.id.tv_my_wodemaidan_number));
		assertEquals("消费 ¥30.00", text(row, R.id.tv_my_wodemaidan_total));
		assertEquals("实付 ¥30.00", text(row, R.id.tv_my_wodemaidan_pay));
		// pull(list, true) loads the next page, 10 + 2 = 12 rows; a second pull finds none and
		// shows a toast.
		pull(list(a, 0), true);
		assertEquals(12, rows(list(a, 0)).size());
		pull(list(a, 0), true);
		assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());

		// Position 1 is the first data row after the header. Tab 0 opens MyZhiFuMd and tab 1 opens
		// MyWoDeMaiDanXiangQing, each showing the bill's order number.
		list(a, 0).getRefreshableView().performItemClick(null, 1, 0);
		MyZhiFuMd md = follow(a, MyZhiFuMd.class);
		assertEquals("店铺名称：望京鲜果店", text(md, R.id.tv_name));
		assertEquals("实际支付：30.00元", text(md, R.id.tv_shiji_fee));
		assertEquals("订单编号：" + newest.getString("order_no"), text(md, R.id.tv_number));

		assertEquals(1, rows(list(a, 1)).size()); // 扫码买单
		list(a, 1).getRefreshableView().performItemClick(null, 1, 0);
		MyWoDeMaiDanXiangQing xq = follow(a, MyWoDeMaiDanXiangQing.class);
		assertEquals(scan.getString("order_no"), text(xq, R.id.number));
	}

	@Test
	public void deleteAsksThenRemovesTheBillAndARefusedDeleteKeepsIt() throws Exception {
		bill("0", "1");
		bill("0", "1");
		bill("1", "1");
		MyWoDeMaiDan a = myBills();
		// The delete link sits inside the row; its dialog must ask first, and the confirmed delete
		// removes one of the three stored bills and one tab 0 row.
		rows(list(a, 0)).get(0).findViewById(R.id.tv_my_wodemaidan_shanchu).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除当前内容", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // labelled 删除
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.store.list("bills").length());
		assertEquals(1, rows(list(a, 0)).size());

		// A different session_key in the store makes the server refuse deletes: on each tab a
		// toast asks for login, the row stays and the store still holds two bills.
		server.store.find("members", "m_id", "1").put("session_key", "another phone's");
		for (int tab = 0; tab < 2; tab++) {
			rows(list(a, tab)).get(0).findViewById(R.id.tv_my_wodemaidan_shanchu).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			settle();
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
			assertEquals(1, rows(list(a, tab)).size());
		}
		assertEquals(2, server.store.list("bills").length());
	}

	@Test
	public void aSecondDeleteAskedBeforeTheFirstEndedDeletesItsOwnBill() throws Exception {
		// The two tabs' rows show the order number in different views.
		int[] number = {R.id.tv_my_wodemaidan_number, R.id.tv_my_wodemaidan_number2};
		for (int tab = 0; tab < 2; tab++) {
			bill(tab + "", "1");
			bill(tab + "", "1");
			bill(tab + "", "1");
		}
		MyWoDeMaiDan a = myBills();
		for (int tab = 0; tab < 2; tab++) {
			List<View> rows = rows(list(a, tab)); // newest first
			// Rows run newest first, so rows 0 and 1 are deleted and row 2 must remain. The second
			// dialog is opened before settle() handles the first reply and is confirmed
			// afterwards.
			String kept = text(rows.get(2), number[tab]);
			rows.get(0).findViewById(R.id.tv_my_wodemaidan_shanchu).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			rows.get(1).findViewById(R.id.tv_my_wodemaidan_shanchu).performClick(); // asked before the first reply
			AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
			settle();
			second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			settle();
			assertEquals(1, rows(list(a, tab)).size());
			assertEquals(kept, text(rows(list(a, tab)).get(0), number[tab]));
			// Tab 0's three bills were added before tab 1's. Once each tab keeps only its oldest
			// bill, those bills sit at store indices 0 and 1, matching tab.
			assertEquals(kept, server.store.list("bills").getJSONObject(tab).getString("order_no"));
		}
	}

	@Test
	public void pullDownEmptiesTheBillsAndTellsTheListBeforeTheReload() throws Exception {
		bill("0", "1");
		bill("1", "1");
		MyWoDeMaiDan a = myBills();
		for (int tab = 0; tab < 2; tab++) {
			layOut(list(a, tab));
			// startPull(list, false) starts a pull-down; the list is laid out and scrolled before
			// the reply, and after settle() the tab's one bill is shown.
			startPull(list(a, tab), false);
			layOutAndScroll(list(a, tab).getRefreshableView()); // before the reply
			settle();
			assertEquals(1, rows(list(a, tab)).size());
		}
	}

	/** A bill of the member's at shop 101 as pay-at-shop leaves it (code_pay "0" the pay screen, "1" scan). */
	private JSONObject bill(String codePay, String paid) throws Exception {
		// order_no is "B2024" plus the store's new id, so each bill has its own number.
		String id = server.store.newId();
		JSONObject b = new JSONObject().put("order_id", id).put("order_no", "B2024" + id).put("m_id", "1")
				.put("merchant_id", "101").put("merchant_name", "望京鲜果店").put("order_total", "30.00")
				.put("order_pay", "30.00").put("code_pay", codePay).put("paid", paid).put("order_time", Store.now());
		server.store.list("bills").put(b);
		return b;
	}

	/** The list of the tab (0 支付买单, 1 扫码买单): the pager's pages in their order. */
	private static PullToRefreshListView list(MyWoDeMaiDan a, int tab) {
		// The pager is only read as a ViewGroup; its child at index tab must already exist.
		return (PullToRefreshListView) ((ViewGroup) a.findViewById(R.id.my_maidan_viewPager)).getChildAt(tab).findViewById(R.id.lv_for_vp);
	}

	/** Logs in, then opens 我的买单 from the "my" tab. */
	private MyWoDeMaiDan myBills() {
		// loggedInMyTab from the base class returns the home activity with the member logged in
		// and the "my" tab open.
		FishingActivity home = loggedInMyTab();
		home.findViewById(R.id.rl_my_wodemaidan).performClick();
		return follow(home, MyWoDeMaiDan.class);
	}
}
