/*
 * Exercises a shop's page, HomeDianJia, a product's page, ShangPinXiangQing, and the screens they
 * open, against the seeded store through Robolectric. The shop, details and product helpers open
 * screens with intents carrying an "id" extra. Actions that need a member show a log-in prompt,
 * and logInFromPrompt follows it through LoginActivity. Tests check both what the views show and
 * what rows land in the store's favors, carts and bills lists. PaymentService's paid flag is
 * static and one test sets it, so an @After resets it.
 */
package com.sellenex.xianguoyuan.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.payment.PaymentService;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.ShopTestBase;
import com.sellenex.xianguoyuan.activity.HomeDianJia;
import com.sellenex.xianguoyuan.activity.HomeLingJiang;
import com.sellenex.xianguoyuan.activity.HomeQuarters;
import com.sellenex.xianguoyuan.activity.HomeLingJiangHou;
import com.sellenex.xianguoyuan.activity.HomeTuiJianYouJiang;
import com.sellenex.xianguoyuan.activity.LoginActivity;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQing;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQingConfirmBuy;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQingShouYinTai;
import com.sellenex.xianguoyuan.activity.XiangQingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;



/** Issue 12: a shop's page, favourites, a product's page, add to cart, refer a friend, pay at the shop. */
public class ShopPageTest extends ShopTestBase {
	@After
	public void unpaid() {
		// The flag is static and outlives a test; resetting it to false keeps later tests seeing
		// 支付未完成.
		PaymentService.setPaid(false);
	}

	/** Logs in as the seeded member through the log-in screen that the prompt's 确定 opens. */
	private void logInFromPrompt() throws Exception {
		// The positive button is the prompt's 确定, which opens the log-in screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// The prompt starts LoginActivity through the application, so the intent is read from the
		// application's shadow, not an activity's.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		logIn(open(LoginActivity.class, next));
	}

	private HomeDianJia shop(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDianJia.class);
		intent.putExtra("id", id);
		intent.putExtra("option", "1");
		return open(HomeDianJia.class, intent);
	}

	/** The shop's page, with its details tab (the third) showing. */
	private HomeDianJia details(String id) {
		HomeDianJia a = shop(id);
		// The click selects the third page of the shop's pager.
		a.findViewById(R.id.tv_home_faxian_xiangqing).performClick();
		settle();
		return a;
	}

	private ShangPinXiangQing product(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShangPinXiangQing.class);
		intent.putExtra("id", id);
		return open(ShangPinXiangQing.class, intent);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private JSONArray list(String name) {
		return server.store.list(name);
	}

	@Test
	public void shopPageShowsProductsRecommendationsAndDetailsByTabAndSwipe() throws Exception {
		HomeQuarters quarters = open(HomeQuarters.class);
		ListView shops = (ListView) quarters.findViewById(R.id.lv_quarters);
		// Position 0 of the quarter's shop list is the shop whose page is checked below.
		shops.performItemClick(shops, 0, 0); // 望京鲜果店
		HomeDianJia a = follow(quarters, HomeDianJia.class);
		ListView products = (ListView) a.findViewById(R.id.lv_home_dianjia_left);
		// The products tab lists three products and the recommendations tab lists two.
		assertEquals(3, products.getAdapter().getCount());
		View row = products.getAdapter().getView(0, null, products);
		assertEquals("红富士苹果", ((TextView) row.findViewById(R.id.tv_home_dianjia_left_title)).getText().toString());
		assertEquals("5斤装 一级果", ((TextView) row.findViewById(R.id.tv_home_dianjia_left_standard)).getText().toString());
		assertEquals("12.80元/斤", ((TextView) row.findViewById(R.id.tv_home_dianjia_left_fee)).getText().toString());
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_home_dianjia_middle)).getAdapter().getCount());

		a.findViewById(R.id.tv_home_faxian_xiangqing).performClick();
		settle();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_home_dianjia_viewPager);
		// Pager index 2 is the details page, and its tab text turns red when selected.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(a.getResources().getColor(R.color.red), ((TextView) a.findViewById(R.id.tv_home_faxian_xiangqing)).getCurrentTextColor());
		assertEquals("望京鲜果店", text(a, R.id.tv_dianjia_right_name));
		// start4 shown and start5 hidden means four of five stars.
		assertEquals(View.VISIBLE, a.findViewById(R.id.start4).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.start5).getVisibility());
		assertEquals("09:00-21:00", text(a, R.id.peisong_time));
		assertEquals("¥ 20.00", text(a, R.id.qisong_price));
		assertEquals("¥ 5.00", text(a, R.id.peisong_price));
		assertEquals("每天上午到货，新鲜直达。", text(a, R.id.notice));
		assertEquals("联系人：王经理", text(a, R.id.contact));
		assertEquals("联系电话：01088880001", text(a, R.id.phone));
		assertEquals(1, ((GridView) a.findViewById(R.id.gv)).getAdapter().getCount());
		a.findViewById(R.id.ll_dianjia_tel).performClick();
		// The phone row starts an intent whose data is a tel: URI of the shop's number.
		assertEquals("tel:01088880001", shadowOf(a).getNextStartedActivity().getDataString());

		// setCurrentItem stands in for a swipe; the tab colour must follow the pager, not only tab
		// clicks.
		pager.setCurrentItem(1); // a swipe
		settle();
		assertEquals(a.getResources().getColor(R.color.red), ((TextView) a.findViewById(R.id.tv_home_dianjia_tuijian)).getCurrentTextColor());
		a.findViewById(R.id.tv_home_dianjia_chanpin).performClick();
		settle();
		// Position 1 of the product list is product 202, which goes out as the "id" extra.
		products.performItemClick(products, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShangPinXiangQing.class.getName(), next.getComponent().getClassName());
		assertEquals("202", next.getStringExtra("id"));

		// Shop 102 does not deliver, so it shows do_not_send and hides its delivery hours row.
		HomeDianJia other = details("102");
		assertEquals(View.VISIBLE, other.findViewById(R.id.do_not_send).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.ll_dianjia_time).getVisibility());
	}

	@Test
	public void recycledRecommendationRowShowsItsOwnStars() {
		// The second getView reuses the first row, so each row must set every star's visibility
		// rather than only hide some.
		HomeDianJia a = shop("101");
		ListView recommended = (ListView) a.findViewById(R.id.lv_home_dianjia_middle);
		View row = recommended.getAdapter().getView(1, null, recommended); // 海南香蕉, range 6: three stars
		assertEquals(View.GONE, row.findViewById(R.id.start4).getVisibility());
		row = recommended.getAdapter().getView(0, row, recommended); // the row recycled for 红富士苹果, range 8: four
		assertEquals(View.VISIBLE, row.findViewById(R.id.start4).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.start5).getVisibility());
	}

	@Test
	public void favouriteShopAndProductAsMemberOnly() throws Exception {
		HomeDianJia a = details("101");
		a.findViewById(R.id.ll_dianjia_collection).performClick();
		// Without a member, the click only prompts and stores no favourite.
		assertEquals("您还未登录，现在马上登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		logInFromPrompt();
		// Logging in from the prompt does not finish the favourite, so the click is repeated on a
		// fresh page.
		assertEquals(0, list("favors").length());

		a = details("101");
		a.findViewById(R.id.ll_dianjia_collection).performClick();
		settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已收藏", text(a, R.id.sc));
		JSONObject favor = list("favors").getJSONObject(0);
		// favor_type is 0 for a shop and 1 for a product; the three fields are joined so one
		// assertion checks them all.
		assertEquals("1/0/101", favor.getString("m_id") + "/" + favor.getString("favor_type") + "/" + favor.getString("shopping_id"));
		// A freshly opened page reads the favourite back from the store.
		assertEquals("已收藏", text(details("101"), R.id.sc));
		// A second click on the same page toggles the favourite off and deletes the row.
		a.findViewById(R.id.ll_dianjia_collection).performClick();
		settle();
		assertEquals("收藏", text(a, R.id.sc));
		assertEquals(0, list("favors").length());

		ShangPinXiangQing p = product("203");
		p.findViewById(R.id.ll_spzq_collection).performClick();
		settle();
		assertEquals("已收藏", text(p, R.id.sc));
		favor = list("favors").getJSONObject(0);
		assertEquals("1/1/203", favor.getString("m_id") + "/" + favor.getString("favor_type") + "/" + favor.getString("shopping_id"));
		p = product("203");
		assertEquals("已收藏", text(p, R.id.sc));
		p.findViewById(R.id.ll_spzq_collection).performClick();
		settle();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏", text(p, R.id.sc));
		assertEquals(0, list("favors").length());
	}

	@Test
	public void productPageShowsTheProductAndOpensDetailAndDialer() {
		ShangPinXiangQing p = product("201");
		assertEquals("红富士苹果", text(p, R.id.xq_name));
		assertEquals("¥ 12.80", text(p, R.id.tv_home_shangpin_xiangqing_fee));
		assertEquals("5斤装", text(p, R.id.xq_standart1));
		assertEquals("一级果", text(p, R.id.xq_standart2));
		assertEquals("运费：满50元免配送费", text(p, R.id.send_info));
		assertEquals(4, ((ViewPager) p.findViewById(R.id.vp_home_shangpin_xiangqing)).getAdapter().getCount()); // two pictures
		p.findViewById(R.id.iv_spxq_tel).performClick();
		Intent dial = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01088880001", dial.getDataString());
		p.findViewById(R.id.xq_info).performClick();
		XiangQingActivity detail = follow(p, XiangQingActivity.class);
		// The detail URL is built from the test server's base address.
		assertEquals(server.base + "/img/p201_info.png", detail.getIntent().getStringExtra("url"));

		// Product 204 does not deliver, so its freight line says so.
		assertEquals("此商品不支持配送", text(product("204"), R.id.send_info));
		ShangPinXiangQing missing = product("999");
		// An unknown id hides the page's whole content and toasts 商品不存在.
		assertEquals(View.GONE, missing.findViewById(R.id.rl_zong).getVisibility());
		assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void productWithoutPicturesShowsAndLeavingEndsTheCarousel() throws Exception {
		// Index 2 of the products list is product 203; giving it no pictures checks that the page
		// still loads.
		list("products").getJSONObject(2).put("img", new JSONArray()); // 阳光玫瑰葡萄
		// Carousel threads from earlier tests may still run in this JVM, so the count is taken
		// before and compared after.
		int running = carousels();
		ActivityController<ShangPinXiangQing> c = Robolectric.buildActivity(ShangPinXiangQing.class,
				new Intent(RuntimeEnvironment.getApplication(), ShangPinXiangQing.class).putExtra("id", "203")).setup();
		settle();
		assertEquals("阳光玫瑰葡萄", text(c.get(), R.id.xq_name));
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.rl_zong).getVisibility());
		// Opening the page starts exactly one carousel thread, even with no pictures.
		assertEquals(running + 1, carousels());

		c.pause().stop().destroy(); // back
		// The loop notices it should end only at its next step, so this polls for up to 6 s rather
		// than asserting at once.
		long end = System.currentTimeMillis() + 6000; // longer than the carousel's 5 s step
		while (carousels() > running && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(running, carousels());
	}

	/** Threads running a product page's carousel loop. */
	private static int carousels() {
		// Counts threads, not frames: the break stops after the first matching frame, so each
		// thread counts at most once.
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement f : stack) {
				// A match is a run frame in a nested or anonymous class of ShangPinXiangQing.
				if (f.getClassName().startsWith(ShangPinXiangQing.class.getName() + "$") && f.getMethodName().equals("run")) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	@Test
	public void addToCartAndBuyNowWithTheChosenQuantity() throws Exception {
		ShangPinXiangQing p = product("201");
		p.findViewById(R.id.tv_spxq_add_shopcar).performClick();
		settle();
		// Adding to the cart without a member shows the log-in prompt and writes no cart row.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(0, list("carts").length());
		logInFromPrompt();

		p.findViewById(R.id.rl_spxq_chooce_model).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Minus at 1 leaves the quantity at 1; the two plus clicks below take it to 3 before 确定
		// applies it.
		pop.findViewById(R.id.tv_model_jian).performClick(); // stays at 1
		assertEquals("1", ((TextView) pop.findViewById(R.id.tv_model_shuzi)).getText().toString());
		pop.findViewById(R.id.tv_model_jia).performClick();
		pop.findViewById(R.id.tv_model_jia).performClick();
		pop.findViewById(R.id.tv_model_qd).performClick();
		assertEquals("数量：3", text(p, R.id.tv_chooce_model));
		p.findViewById(R.id.tv_spxq_add_shopcar).performClick();
		settle();
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		// sp_dian appears once the cart holds something.
		assertEquals(View.VISIBLE, p.findViewById(R.id.sp_dian).getVisibility());
		p.findViewById(R.id.tv_spxq_add_shopcar).performClick();
		settle();
		// Adding twice with quantity 3 merges into one cart row, so there is one row, not two.
		assertEquals(1, list("carts").length());
		JSONObject row = list("carts").getJSONObject(0);
		// num is 6, the two adds of 3 summed.
		assertEquals("1/201/6", row.getString("m_id") + "/" + row.getString("product_id") + "/" + row.getString("num"));

		p.findViewById(R.id.buy_now).performClick();
		Intent next = shadowOf(p).getNextStartedActivity();
		assertEquals(ShangPinXiangQingConfirmBuy.class.getName(), next.getComponent().getClassName());
		// Buy now passes the product as the id and the chosen quantity joined by an underscore,
		// here 201_3.
		assertEquals("201_3", next.getStringExtra("product"));
	}

	@Test
	public void referAFriendFromShopDetails() throws Exception {
		// Logging in first means the refer and pay actions do not prompt.
		logIn(open(LoginActivity.class));
		HomeDianJia a = details("101");
		a.findViewById(R.id.rl_home_dianjia_right_tuijianyoujiang).performClick();
		HomeTuiJianYouJiang refer = follow(a, HomeTuiJianYouJiang.class);
		refer.findViewById(R.id.tv_home_tuijian_lingjiang).performClick();
		HomeLingJiang claim = follow(refer, HomeLingJiang.class);
		// The claim screen prefills the member's phone; the test replaces it and expects the new
		// number on the done screen.
		assertEquals("13800000000", text(claim, R.id.phone));
		((EditText) claim.findViewById(R.id.phone)).setText("13912345678");
		claim.findViewById(R.id.tv_home_lingjiang_lingqu).performClick();
		// The claim screen finishes itself as it opens the done screen.
		assertTrue(claim.isFinishing());
		HomeLingJiangHou done = follow(claim, HomeLingJiangHou.class);
		assertEquals("推荐券已在账号13912345678中", text(done, R.id.iv_home_lingjiang));
	}

	@Test
	public void payAtTheShopMakesABillThatStaysUnpaidUntilPaid() throws Exception {
		logIn(open(LoginActivity.class));
		HomeDianJia a = details("101");
		a.findViewById(R.id.rl_home_dianjia_right_faodianmaidan).performClick();
		ShangPinXiangQingShouYinTai pay = follow(a, ShangPinXiangQingShouYinTai.class);
		pay.findViewById(R.id.tv_shouyintai_qd).performClick();
		settle();
		// An empty amount is rejected before any bill is made.
		assertEquals("请输入消费金额", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list("bills").length());

		((EditText) pay.findViewById(R.id.et_shouyintai_money)).setText("35.5");
		pay.findViewById(R.id.tv_shouyintai_qd).performClick();
		settle();
		// A payment that does not complete keeps the screen open but has already stored a bill.
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		JSONObject bill = list("bills").getJSONObject(0);
		// The amount 35.5 is stored as 35.50, and the bill is stored with paid "0".
		assertEquals("1/101/望京鲜果店/35.50/0/0", bill.getString("m_id") + "/" + bill.getString("merchant_id") + "/"
				+ bill.getString("merchant_name") + "/" + bill.getString("order_total") + "/" + bill.getString("code_pay") + "/" + bill.getString("paid"));

		// With the flag set, payment completes, so the next attempt succeeds.
		PaymentService.setPaid(true);
		pay.findViewById(R.id.tv_shouyintai_qd).performClick();
		settle();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		// The paid attempt adds a second bill with paid "1" and leaves the first bill at "0".
		assertEquals("0", list("bills").getJSONObject(0).getString("paid"));
		assertEquals("1", list("bills").getJSONObject(1).getString("paid"));
	}
}
