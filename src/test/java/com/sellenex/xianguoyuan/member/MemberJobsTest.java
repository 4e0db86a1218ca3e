/*
 * Robolectric tests of the member screens opened from the "my" tab of FishingActivity: points,
 * balance, recharge, messages, feedback, favourites and own coupons. fromMyTab logs in through
 * LoginActivity with a fixed phone number and password on its first call, keeps that
 * FishingActivity in main, and then clicks the requested entry. Later calls in the same test reuse
 * the logged-in main. Tests seed server.store lists before opening a screen, then check both the
 * screen and what the store holds afterwards. Some tests hold the server.store lock or wait on
 * request threads so that two user actions overlap before any reply is handled.
 */
package com.sellenex.xianguoyuan.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.payment.PaymentService;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.ShopTestBase;
import com.sellenex.xianguoyuan.activity.FindDiaoChang;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.HomeDianJia;
import com.sellenex.xianguoyuan.activity.LoginActivity;
import com.sellenex.xianguoyuan.activity.MyCongZhi;
import com.sellenex.xianguoyuan.activity.MyJiFen;
import com.sellenex.xianguoyuan.activity.MyJiFenGuiZe;
import com.sellenex.xianguoyuan.activity.MyJiFenShuoMing;
import com.sellenex.xianguoyuan.activity.MyShouCang;
import com.sellenex.xianguoyuan.activity.MyXiaoXi;
import com.sellenex.xianguoyuan.activity.MyXiaoXiXiangQing;
import com.sellenex.xianguoyuan.activity.MyYiJian;
import com.sellenex.xianguoyuan.activity.MyYouHuiQuan;
import com.sellenex.xianguoyuan.activity.MyZhangHuYuE;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQing;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Points, balance, recharge, messages, feedback, favourites and my coupons, from the "my" tab as a member. */
public class MemberJobsTest extends ShopTestBase {
	/**
	 * Null until fromMyTab first runs; JUnit makes a new test instance for each test method, so
	 * each test logs in once.
	 */
	private FishingActivity main;

	@After
	public void unpaid() {
		// Puts the paid flag back after every test, so the recharge test's setPaid(true) cannot
		// reach later tests.
		PaymentService.setPaid(false);
	}

	/** Logs in through LoginActivity from the "my" tab, then opens the tab's entry. */
	private <T extends Activity> T fromMyTab(int entry, Class<T> screen) {
		// Logging in works only through the LoginActivity started from the tab, and the login
		// screen must be finishing, which is taken as a successful login.
		if (main == null) {
			main = open(FishingActivity.class);
			click(main, R.id.my);
			click(main, R.id.tv_my_denglu);
			LoginActivity login = follow(main, LoginActivity.class);
			((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000000");
			((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
			click(login, R.id.tv_login_denglu);
			assertTrue(login.isFinishing());
		}
		// The entry is clicked on the same FishingActivity whether or not this call logged in.
		click(main, entry);
		return follow(main, screen);
	}

	private void click(Activity a, int id) {
		// settle() follows each click so the screen's request and reply have run before the test
		// asserts.
		a.findViewById(id).performClick();
		settle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String rowText(ListView lv, int position, int id) {
		// The position indexes the list's own adapter, which on a pull-to-refresh list includes
		// the header, so callers add getHeaderViewsCount() for the first data row.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	private void dialogButton(int which) {
		// which is a DialogInterface BUTTON_ constant; these screens use the negative button to
		// confirm a delete and the positive one to cancel.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		settle();
	}

	private JSONObject favor(String type, String id) throws Exception {
		// m_id "1" is the member these tests log in as. The tests below show that favor_type "1"
		// fills the products page and opens ShangPinXiangQing, while "0" fills the shops page and
		// opens HomeDianJia.
		JSONObject f = new JSONObject().put("id", server.store.newId()).put("m_id", "1").put("favor_type", type).put("shopping_id", id);
		server.store.list("favors").put(f);
		return f;
	}

	private int favors(String type) {
		// optString turns a missing favor_type into an empty string, so such entries are not
		// counted for any type.
		int n = 0;
		JSONArray all = server.store.list("favors");
		for (int i = 0; i < all.length(); i++) {
			n += all.optJSONObject(i).optString("favor_type").equals(type) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void pointsShowCountRulesExplanationAndExchangePlaces() {
		// The points screen shows the count and text from the server, and each of its three
		// buttons starts a different screen, each checked with follow.
		MyJiFen points = fromMyTab(R.id.ll_my_jifen, MyJiFen.class);
		assertEquals("500", text(points, R.id.my_jifen_count));
		assertEquals("积分可用于兑换优惠券和到指定地点兑换礼品。", text(points, R.id.tv_integral_explain));

		click(points, R.id.my_jifen_jifenguize);
		assertTrue(text(follow(points, MyJiFenGuiZe.class), R.id.tv_integral_rule).startsWith("1. 每消费1元得1积分"));
		click(points, R.id.my_jifen_xiangxishuoming);
		follow(points, MyJiFenShuoMing.class);
		click(points, R.id.my_jifen_duihuan);
		// The exchange button leads to the places list; two places are shown, with rows read by
		// index because a plain ListView has no header.
		FindDiaoChang places = follow(points, FindDiaoChang.class);
		ListView lv = (ListView) places.findViewById(R.id.lv_find_diaochang);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("望京积分兑换点", rowText(lv, 0, R.id.tv_diaochang_item_tianxia));
		assertEquals("地址：北京市海淀区中关村大街1号", rowText(lv, 1, R.id.tv_diaochang_item_address));
	}

	@Test
	public void balanceShowsAmountTitleAndText() {
		MyZhangHuYuE balance = fromMyTab(R.id.ll_my_zhanghuyue, MyZhangHuYuE.class);
		assertEquals("100.00元", text(balance, R.id.tv_my_yue));
		assertEquals("账户余额", text(balance, R.id.tv_yue_title));
		assertEquals("余额可用于在线支付订单，充值享优惠。", text(balance, R.id.tv_yue_content));
	}

	@Test
	public void rechargeRaisesTheBalanceOnlyWhenPaid() throws Exception {
		MyCongZhi recharge = fromMyTab(R.id.ll_my_congzhi, MyCongZhi.class);
		ListView lv = (ListView) recharge.findViewById(R.id.lv_congzhi);
		// There are three recharge options; row 1's text is its reduced price. The item is clicked
		// with its real row view to select it.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("（优惠价：95元）", rowText(lv, 1, R.id.tv_now));
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);

		// While PaymentService is unpaid, the recharge shows a toast and changes neither the
		// member's balance nor recharge_log.
		click(recharge, R.id.tv_my_congzhi);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals("100.00", server.store.find("members", "m_id", "1").getString("balance"));
		assertEquals(0, server.store.list("recharge_log").length());

		// Once paid, the screen finishes, the balance goes from 100.00 to 200.00, and the log
		// records 100, the chosen option's amount rather than the reduced price shown.
		PaymentService.setPaid(true);
		click(recharge, R.id.tv_my_congzhi);
		assertTrue(recharge.isFinishing());
		assertEquals("充值成功，余额200.00元", ShadowToast.getTextOfLatestToast());
		assertEquals("200.00", server.store.find("members", "m_id", "1").getString("balance"));
		assertEquals("100", server.store.list("recharge_log").getJSONObject(0).getString("money"));
	}

	@Test
	public void messagesArePagedReloadedAndOpen() throws Exception {
		// The titles run from 0 to 11 and the publish day cycles through 1 to 9 (i % 9 + 1). The
		// first data row shows the last message added.
		for (int i = 0; i < 12; i++) {
			server.store.list("messages").put(new JSONObject().put("title", "通知" + i).put("publish", "2026-12-0" + (i % 9 + 1))
					.put("content", "内容" + i).put("img", ""));
		}
		MyXiaoXi messages = fromMyTab(R.id.rl_my_xiaoxi, MyXiaoXi.class);
		PullToRefreshListView ptr = (PullToRefreshListView) messages.findViewById(R.id.lv_my_xiaoxi);
		ListView lv = ptr.getRefreshableView();
		// Row counts leave out headers and footers: page 1 holds 10. The first pull-up brings the
		// total to 15; the next shows a toast and adds nothing.
		assertEquals(10, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		assertEquals("通知11", rowText(lv, lv.getHeaderViewsCount(), R.id.tv_my_xiaoxi_title));

		messages.onPullUpToRefresh(ptr);
		settle();
		assertEquals(15, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		messages.onPullUpToRefresh(ptr);
		settle();
		assertEquals("暂无更多内容", ShadowToast.getTextOfLatestToast());
		assertEquals(15, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());

		messages.onPullDownToRefresh(ptr);
		// The list is laid out before the reload's reply, and after settle() only page 1's 10 rows
		// may remain.
		layOutAndScroll(lv); // before page 1 comes back
		settle();
		assertEquals(10, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		// Position 1 is the first data row after the header; clicking it opens the message detail
		// screen.
		lv.performItemClick(null, 1, 0);
		assertEquals(MyXiaoXiXiangQing.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messagesPulledUpBeforeTheFirstReplyShowBothPages() throws Exception {
		for (int i = 0; i < 8; i++) {
			server.store.list("messages").put(new JSONObject().put("title", "通知" + i).put("publish", "2026-12-01")
					.put("content", "内容" + i).put("img", ""));
		}
		// logIn from the base class signs in directly, and MyXiaoXi is built on its own rather
		// than reached from the tab.
		logIn(open(LoginActivity.class));
		MyXiaoXi messages;
		// Page 1 and the pull-up's page 2 are both requested under the lock, so their replies come
		// together; the list must show all 11 messages once.
		synchronized (server.store) { // the server can't answer page 1 before the pull-up
			messages = Robolectric.buildActivity(MyXiaoXi.class).setup().get();
			messages.onPullUpToRefresh((PullToRefreshListView) messages.findViewById(R.id.lv_my_xiaoxi));
		}
		settle();
		ListView lv = ((PullToRefreshListView) messages.findViewById(R.id.lv_my_xiaoxi)).getRefreshableView();
		assertEquals(11, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
	}

	@Test
	public void feedbackReachesTheServerAndEmptyIsRefused() throws Exception {
		MyYiJian feedback = fromMyTab(R.id.rl_my_yijian, MyYiJian.class);
		// An empty text is refused with a toast, the screen stays open and nothing is stored; with
		// text, the feedback is stored with the member's m_id and the screen finishes.
		click(feedback, R.id.iv_my_yijian_tijiao);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		assertEquals(0, server.store.list("feedback").length());

		((EditText) feedback.findViewById(R.id.et_fankui)).setText("配送很快");
		click(feedback, R.id.iv_my_yijian_tijiao);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		JSONObject kept = server.store.list("feedback").getJSONObject(0);
		assertEquals("配送很快", kept.getString("content"));
		assertEquals("1", kept.getString("m_id"));
	}

	private ListView page(MyShouCang favourites, int i) {
		// The pager's i-th child is taken as tab i's page, which needs both pages already created
		// as children in tab order.
		return (ListView) ((ViewPager) favourites.findViewById(R.id.my_shoucang_viewPager)).getChildAt(i).findViewById(R.id.lv_for_vp_no);
	}

	@Test
	public void favouritesListOpenAndDeleteOne() throws Exception {
		favor("1", "201");
		favor("1", "202");
		favor("0", "101");
		MyShouCang favourites = fromMyTab(R.id.ll_my_shoucang, MyShouCang.class);
		ListView products = page(favourites, 0), shops = page(favourites, 1);
		assertEquals(2, products.getAdapter().getCount());
		assertEquals("红富士苹果", rowText(products, 0, R.id.tv_sc_cp_title));
		assertEquals(1, shops.getAdapter().getCount());

		// Product row 1 opens its product and shop row 0 opens its shop, each with the favourite's
		// shopping_id as the "id" extra.
		products.performItemClick(null, 1, 0);
		Intent next = shadowOf(favourites).getNextStartedActivity();
		assertEquals(ShangPinXiangQing.class.getName(), next.getComponent().getClassName());
		assertEquals("202", next.getStringExtra("id"));
		shops.performItemClick(null, 0, 0);
		next = shadowOf(favourites).getNextStartedActivity();
		assertEquals(HomeDianJia.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("id"));

		// Long-clicking row 0 and confirming removes favourite 201 from both the list and the
		// store, leaving 202.
		products.getOnItemLongClickListener().onItemLongClick(products, null, 0, 0);
		dialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, products.getAdapter().getCount());
		assertEquals(1, favors("1"));
		assertEquals("202", server.store.list("favors").getJSONObject(0).getString("shopping_id"));
	}

	/** Deletes the list's first two rows, the second confirmed before the first delete's reply is handled. */
	private void deleteTwoRows(ListView lv) throws Exception {
		// While the lock is held, the first confirm's request is started by idling the main
		// looper. The second long-click then still sees the list unchanged, so position 1 is the
		// second row.
		synchronized (server.store) { // the server can't answer the first delete yet
			lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		// Polls every 5 ms until no live thread is named "http-post", so both requests are done
		// before settle() handles the replies.
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.isAlive() && t.getName().equals("http-post"))) {
			Thread.sleep(5); // the first reply waits on the main thread, behind the second confirm
		}
		settle();
	}

	@Test
	public void twoRowsDeletedBeforeTheFirstReplyBothGo() throws Exception {
		favor("1", "201");
		favor("1", "202");
		favor("0", "101");
		favor("0", "103");
		MyShouCang favourites = fromMyTab(R.id.ll_my_shoucang, MyShouCang.class);
		for (int i = 0; i < 2; i++) {
			deleteTwoRows(page(favourites, i));
			assertEquals(0, page(favourites, i).getAdapter().getCount());
		}
		assertEquals(0, server.store.list("favors").length());
	}

	@Test
	public void clearingATabAsksFirstAndCancelKeepsIt() throws Exception {
		favor("1", "201");
		favor("0", "101");
		favor("0", "103");
		MyShouCang favourites = fromMyTab(R.id.ll_my_shoucang, MyShouCang.class);
		// ll_my_dianpu switches to the shops page before the clear; the positive button cancels
		// and keeps both shop favourites.
		click(favourites, R.id.ll_my_dianpu);
		click(favourites, R.id.tv_my_collection_clear);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, favors("0"));
		assertEquals(2, page(favourites, 1).getAdapter().getCount());

		click(favourites, R.id.tv_my_collection_clear);
		// The negative button clears only the shops page: shop favourites go to 0 while the one
		// product favourite stays.
		dialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, favors("0"));
		assertEquals(1, favors("1"));
		assertEquals(0, page(favourites, 1).getAdapter().getCount());
	}

	@Test
	public void myCouponsArePagedAndExpiredOnesMarked() throws Exception {
		// Ticket 403 gets a far-off end date. Only the first of the 11 coupons points to ticket
		// 404, and its row is the one marked expired.
		server.store.find("tickets", "id", "403").put("end_time", "2099-12-31");
		for (int i = 0; i < 11; i++) {
			server.store.list("my_tickets").put(new JSONObject().put("id", server.store.newId()).put("m_id", "1")
					.put("ticket_id", i == 0 ? "404" : "403").put("status", "1"));
		}
		MyYouHuiQuan coupons = fromMyTab(R.id.ll_my_youhuiqun, MyYouHuiQuan.class);
		PullToRefreshListView ptr = (PullToRefreshListView) coupons.findViewById(R.id.lv_my_coupons);
		ListView lv = ptr.getRefreshableView();
		// Computed once and reused, since the header and footer counts stay the same while the
		// rows are reloaded.
		int extra = lv.getHeaderViewsCount() + lv.getFooterViewsCount();
		assertEquals(10, lv.getAdapter().getCount() - extra);
		assertEquals("已过期，有效期至：2026-06-30", rowText(lv, lv.getHeaderViewsCount(), R.id.tv_my_coupons_end_time));
		assertEquals("有效期至：2099-12-31", rowText(lv, lv.getHeaderViewsCount() + 1, R.id.tv_my_coupons_end_time));
		assertEquals("满20使用", rowText(lv, lv.getHeaderViewsCount() + 1, R.id.tv_my_coupons_limits));

		// Paging follows the messages test: 10, then 11, then a "no more" toast with 11 rows kept,
		// and a pull-down with layout before the reply brings it back to 10.
		coupons.onPullUpToRefresh(ptr);
		settle();
		assertEquals(11, lv.getAdapter().getCount() - extra);
		coupons.onPullUpToRefresh(ptr);
		settle();
		assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(11, lv.getAdapter().getCount() - extra);

		coupons.onPullDownToRefresh(ptr);
		layOutAndScroll(lv); // before page 1 comes back
		settle();
		assertEquals(10, lv.getAdapter().getCount() - extra);
	}
}
