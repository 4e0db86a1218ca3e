/*
 * Drives the event screens end to end in Robolectric, reading and seeding the in-process server's
 * store through server.store. The first test goes from home to the events list, picks products for
 * one event, places the order, and then finds that order both in the store and in the member's
 * event-order list. The second opens an event detail by id, fills the sign-up form with a region
 * returned by the cascade picker, and pays once with payment off and once with it on. The third
 * checks the empty state and paging by 10 of the member's own events, and checks that a pull-down
 * resets to the first page. Each test starts by logging in.
 */
package com.sellenex.xianguoyuan.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.payment.PaymentService;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.ShopTestBase;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.HomeHuoDong;
import com.sellenex.xianguoyuan.activity.HomeHuoDongBaoMing;
import com.sellenex.xianguoyuan.activity.HomeHuoDongZhanShiMore;
import com.sellenex.xianguoyuan.activity.HomeHuoDongZhanShiMoreXiangQing;
import com.sellenex.xianguoyuan.activity.HomeHuoDongZhiFuBaoMing;
import com.sellenex.xianguoyuan.activity.HomeOrder;
import com.sellenex.xianguoyuan.activity.LoginActivity;
import com.sellenex.xianguoyuan.activity.MyHuoDongOrder;
import com.sellenex.xianguoyuan.activity.MyWoDeHuoDong;
import com.sellenex.xianguoyuan.find.FindTabTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


/** The events jobs: promotion events and their orders, sign-up events, my events. */
public class EventsTest extends ShopTestBase {

	@Test
	public void promotionEventOrderShowsInEventOrders() throws Exception {
		logIn();
		FishingActivity main = open(FishingActivity.class);
		main.findViewById(R.id.tv_home_huodong).performClick();
		HomeHuoDongZhanShiMore more = follow(main, HomeHuoDongZhanShiMore.class);
		ListView events = ((PullToRefreshListView) more.findViewById(R.id.lv_home_huodong_zhanshi)).getRefreshableView();
		// Position 1, not 0: the pull-to-refresh list keeps its header at position 0, so the first
		// event row sits at 1.
		View row = events.getAdapter().getView(1, null, events);
		assertEquals("活动名称周末水果节", text(row, R.id.tv_huodong_zhanshi_more_item_name));
		events.performItemClick(row, 1, 0);

		HomeHuoDong event = follow(more, HomeHuoDong.class);
		// Submitting with nothing picked must only show a toast; the same button is pressed again
		// once products are chosen, and only that press leads to HomeOrder.
		event.findViewById(R.id.subbmit).performClick();
		assertEquals("您还未选择任何商品", ShadowToast.getTextOfLatestToast());
		ListView products = event.findViewById(R.id.lv);
		View apple = products.getAdapter().getView(0, null, products);
		assertEquals("已售：56", text(apple, R.id.tv_left));
		// Two taps on the first product and one on the second give two order lines, the first with
		// num 2, as the store check below expects.
		apple.findViewById(R.id.tv_jia).performClick();
		apple.findViewById(R.id.tv_jia).performClick();
		products.getAdapter().getView(1, null, products).findViewById(R.id.tv_jia).performClick();
		event.findViewById(R.id.subbmit).performClick();

		HomeOrder order = follow(event, HomeOrder.class);
		// The total comes from the server's prices for 2 of the first product plus 1 of the
		// second.
		assertEquals("¥49.70", text(order, R.id.tv_home_order_total));
		order.findViewById(R.id.tv_home_order_tijiao).performClick();
		settle();
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		// Index 0 assumes the order just placed is the first entry in the store's event_orders
		// list.
		JSONObject saved = server.store.list("event_orders").getJSONObject(0);
		assertEquals("49.70", saved.getString("total"));
		assertEquals(2, saved.getJSONArray("products").getJSONObject(0).getInt("num"));

		// The My tab is opened inside the same main activity before its event-order row can be
		// clicked.
		main.findViewById(R.id.my).performClick();
		settle();
		main.findViewById(R.id.rl_my_huo_dong_order).performClick();
		MyHuoDongOrder orders = follow(main, MyHuoDongOrder.class);
		ListView list = orders.findViewById(R.id.lv_my_huodong_order);
		View o = list.getAdapter().getView(0, null, list);
		// order_no is read from the saved record, so the row must show the number the server made,
		// not one made by the app.
		assertEquals(saved.getString("order_no"), text(o, R.id.order));
		assertEquals("望京鲜果店", text(o, R.id.place));
		ListView items = o.findViewById(R.id.lv);
		// The nested ListView in an order row holds one row per product line, so its count is 2
		// here.
		assertEquals(2, items.getAdapter().getCount());
		assertEquals("x2", text(items.getAdapter().getView(0, null, items), R.id.tv_product_num));
	}

	@Test
	public void signUpSendsPickedRegionThenShowsSignedUp() throws Exception {
		logIn();
		// the find tab's event row opens the detail with the event's id
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), HomeHuoDongZhanShiMoreXiangQing.class).putExtra("id", "901");
		HomeHuoDongZhanShiMoreXiangQing x = open(HomeHuoDongZhanShiMoreXiangQing.class, detail);
		assertEquals("活动地址：北京市昌平区草莓园", text(x, R.id.huodong_place));
		assertEquals("每户限报2人，报名费含往返大巴。", text(x, R.id.huodong_rule));
		x.findViewById(R.id.tv_home_huodong_zhanshi_more_xaingqing_canjia).performClick();

		HomeHuoDongBaoMing form = follow(x, HomeHuoDongBaoMing.class);
		assertEquals("¥ 30.00", text(form, R.id.tv_enroll_fee));
		form.findViewById(R.id.text_city).performClick();
		// Tapping the city field starts an outside picker activity named by class; the picker
		// never runs, and its result is fed in directly.
		Intent picker = shadowOf(form).getNextStartedActivity();
		assertEquals("com.mrwujay.cascade.activity.MainActivity", picker.getComponent().getClassName());
		// The reply carries result code 321 and the three region parts; the store check below
		// shows the form joins them with "-".
		shadowOf(form).receiveResult(picker, 321, new Intent().putExtra("province", "北京市")
				.putExtra("city", "北京市").putExtra("county", "朝阳区"));
		((EditText) form.findViewById(R.id.et_address_xx)).setText("建国路1号");
		form.findViewById(R.id.tv_home_huodongbaoming_tijiao).performClick();
		settle();
		// The sign-up saved by the submit is looked up by its activity_id, 901.
		JSONObject signup = server.store.find("signups", "activity_id", "901");
		assertEquals("北京市-北京市-朝阳区", signup.getString("address"));
		assertEquals("建国路1号", signup.getString("dtlAddr"));

		// The submit also moves on to the pay screen, which shows the same fee as the form.
		HomeHuoDongZhiFuBaoMing pay = follow(form, HomeHuoDongZhiFuBaoMing.class);
		assertEquals("¥ 30.00", text(pay, R.id.tv_zhifu_baoming_fee));
		pay.findViewById(R.id.tv_zhifu_baoming_zhifu).performClick();
		settle();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		// signup is never fetched again, so the later "1" check relies on the store updating this
		// same object in place.
		assertEquals("0", signup.getString("paid"));
		// setPaid is a static switch shared by every test; the finally block turns it off again
		// even when the click or settle throws.
		PaymentService.setPaid(true);
		try {
			pay.findViewById(R.id.tv_zhifu_baoming_zhifu).performClick();
			settle();
		} finally {
			PaymentService.setPaid(false);
		}
		assertEquals("1", signup.getString("paid"));

		int join = R.id.tv_home_huodong_zhanshi_more_xaingqing_canjia;
		// A fresh detail for 901 now shows the signed-up label.
		assertEquals("已报名", text(open(HomeHuoDongZhanShiMoreXiangQing.class, detail), join));
		// Event 903 shows the closed-sign-up label instead.
		assertEquals("终止报名", text(open(HomeHuoDongZhanShiMoreXiangQing.class, detail.putExtra("id", "903")), join));
	}

	@Test
	public void myEventsEmptyThenPaged() throws Exception {
		logIn();
		FishingActivity main = open(FishingActivity.class);
		main.findViewById(R.id.my).performClick();
		settle();
		main.findViewById(R.id.rl_my_huodong).performClick();
		MyWoDeHuoDong mine;
		PullToRefreshListView lv;
		synchronized (server.store) { // the server can't answer the first page before the pull-up
			// The activity is built from the intent main started, so both its first-page request
			// and the pull-up are made while the lock is held.
			mine = Robolectric.buildActivity(MyWoDeHuoDong.class, shadowOf(main).getNextStartedActivity()).setup().get();
			lv = mine.findViewById(R.id.lv_my_activity);
			mine.onPullUpToRefresh(lv);
		}
		settle();
		// With no sign-ups for the member, the empty view is shown.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_none).getVisibility());
		// Idling the main looper for a second lets posted work run, and the no-more toast is only
		// checked after that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("无更多内容", ShadowToast.getTextOfLatestToast());

		// Eleven activities, each with a sign-up by member 1: one more than a page of 10, so a
		// second page is needed.
		for (int i = 0; i < 11; i++) {
			server.store.list("activities").put(new JSONObject().put("id", "a" + i).put("title", "活动" + i)
					.put("name", "名称" + i).put("time", "2026-12-0" + i % 9).put("prize", "奖" + i));
			server.store.list("signups").put(new JSONObject().put("order_id", "s" + i).put("m_id", "1").put("activity_id", "a" + i));
		}
		mine.onPullDownToRefresh(lv);
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pull-down's own end has run
		assertEquals(View.GONE, mine.findViewById(R.id.ll_none).getVisibility());
		ListAdapter rows = ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
		assertEquals(10, rows.getCount());
		// Row 0 shows a10, the last one added, and after the pull-up row 10 shows 活动0, so the list
		// runs newest first.
		assertEquals("活动编号：a10", text(rows.getView(0, null, lv.getRefreshableView()), R.id.my_activity_num));
		FindTabTest.pullUp(lv);
		settle();
		assertFalse(lv.isRefreshing()); // the page's reply ends the pull-up
		rows = ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
		// 11 = the first page of 10 plus the single row on page 2.
		assertEquals(11, rows.getCount());
		assertEquals("活动0", text(rows.getView(10, null, lv.getRefreshableView()), R.id.my_activity_title));

		mine.onPullDownToRefresh(lv);
		layOutAndScroll(lv.getRefreshableView()); // before page 1 comes back
		settle();
		// Header and footer views are taken off the count; 10 means the pull-down replaced the 11
		// rows with one page rather than adding to them.
		assertEquals(10, lv.getRefreshableView().getCount() - lv.getRefreshableView().getHeaderViewsCount()
				- lv.getRefreshableView().getFooterViewsCount());
	}

	/** Logs in as the seeded member through the real LoginActivity. */
	private void logIn() throws Exception {
		logIn(open(LoginActivity.class));
	}

	private static String text(Activity a, int id) {
		// Reading from the decor view lets an id be found anywhere in the activity's window.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		// A missing id throws NullPointerException, and a view that is not a TextView throws
		// ClassCastException.
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
