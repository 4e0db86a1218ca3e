/*
 * Covers the two pages of home's 新发现 fragment: the brand street on the left tab, with each brand's
 * discount list, and the coupon centre on the right, with platform coupons in a list and shop
 * coupons in a grid. Brand and discount lists page by 10 through the shared pullUp, and a
 * pull-down resets them, also when a pull is made before the first reply. remake detaches and
 * reattaches the fragment to check its rows are not doubled. Coupon claims are checked against
 * member 1's integral in the store: a points coupon, a free one, a refusal before login and a
 * refusal for too few points.
 */
package com.sellenex.xianguoyuan.find;

import static com.sellenex.xianguoyuan.find.FindTabTest.pullUp;
import static com.sellenex.xianguoyuan.find.FindTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.ShopTestBase;
import com.sellenex.xianguoyuan.Fragment.HomeXinFaXianLeft;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.HomePinPaiJieXiangQing;
import com.sellenex.xianguoyuan.activity.LoginActivity;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQing;
import com.sellenex.xianguoyuan.constant.Futil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home tab's 新发现: brand street and coupon centre, against the stand-in. */
public class XinFaXianTest extends ShopTestBase {

	/**
	 * tab is the id of the 新发现 tab heading to click, left or right.
	 */
	private FishingActivity homeTab(int tab) {
		FishingActivity main = open(FishingActivity.class);
		main.findViewById(tab).performClick();
		settle();
		return main;
	}

	private static void tap(android.widget.AbsListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Idling the main looper runs work posted by the click before the caller settles.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private String integral() throws Exception {
		// Member 1's points as the server stored them, read as a string.
		return server.store.find("members", "m_id", "1").getString("integral");
	}

	@Test
	public void brandsPagedThenABrandsDiscountsPagedThenAProduct() throws Exception {
		// Adds brands 311 to 319 and copies of product 201 as 211 to 219.
		for (int i = 1; i <= 9; i++) {
			server.store.list("brands").put(new JSONObject().put("id", "31" + i).put("name", "品牌" + i).put("img", ""));
			server.store.list("products").put(new JSONObject(server.store.find("products", "id", "201").toString())
					.put("id", "21" + i).put("name", "苹果" + i));
		}
		FishingActivity main = homeTab(R.id.tv_home_tab_left);
		PullToRefreshListView brands = (PullToRefreshListView) main.findViewById(R.id.lv_home_yuyouhui_left);
		ListView brandList = brands.getRefreshableView();
		assertEquals("果园优选", text(brandList, 1, R.id.tv_home_yuyouhui_left_title));
		pullUp(brands);
		settle();
		// Position 11 is the first row of page 2: the header is 0, and page 1 fills 1 to 10 from 2
		// seeded brands plus 8 added.
		assertEquals("品牌9", text(brandList, 11, R.id.tv_home_yuyouhui_left_title));
		// The pull-up leaves the list scrolled toward its end.
		assertTrue(brandList.getFirstVisiblePosition() > 0);

		brandList.performItemClick(null, 1, 1);
		HomePinPaiJieXiangQing brand = follow(main, HomePinPaiJieXiangQing.class);
		assertEquals("果园优选", ((TextView) brand.findViewById(R.id.tv_name)).getText().toString());
		PullToRefreshListView discounts = (PullToRefreshListView) brand.findViewById(R.id.lv_ppj_xaingqing);
		ListView rows = discounts.getRefreshableView();
		assertEquals("红富士苹果", text(rows, 1, R.id.tv_home_ppj_xq_name));
		assertEquals("12.80元/斤", text(rows, 1, R.id.tv_home_ppj_xq_price));
		assertEquals("原价：16.00元/斤", text(rows, 1, R.id.tv_home_ppj_xq_orgin_price));
		// The discount is the price over the original price, 12.80 / 16.00 = 0.8, shown as 8折.
		assertEquals("8折", text(rows, 1, R.id.tv_home_ppj_xq_discount));
		pullUp(discounts);
		settle();
		assertFalse(discounts.isRefreshing());
		assertEquals("苹果9", text(rows, 12, R.id.tv_home_ppj_xq_name));
		assertTrue(rows.getFirstVisiblePosition() > 0);
		rows.performItemClick(null, 12, 12);
		Intent product = shadowOf(brand).getNextStartedActivity();
		assertEquals(ShangPinXiangQing.class.getName(), product.getComponent().getClassName());
		// The last copy added, "21" + 9 = "219".
		assertEquals("219", product.getStringExtra("id"));

		brand.onPullDownToRefresh(discounts);
		layOutAndScroll(rows);
		settle();
		// One page of 10 plus header and footer.
		assertEquals(10 + 2, rows.getCount());
		((HomeXinFaXianLeft) main.getSupportFragmentManager().findFragmentById(R.id.fl_home_xinfaxian))
				.onPullDownToRefresh(brands);
		layOutAndScroll(brandList);
		settle();
		assertEquals(10 + 2, brandList.getCount());
	}

	@Test
	public void brandDiscountsPulledUpBeforeTheFirstPage() {
		HomePinPaiJieXiangQing brand;
		synchronized (server.store) { // the server answers only once the pull is made
			brand = Robolectric.buildActivity(HomePinPaiJieXiangQing.class, new Intent(RuntimeEnvironment.getApplication(),
					HomePinPaiJieXiangQing.class).putExtra("id", "301").putExtra("name", "果园优选")).setup().get();
			brand.onPullUpToRefresh((PullToRefreshListView) brand.findViewById(R.id.lv_ppj_xaingqing));
		}
		settle();
		ListView rows = ((PullToRefreshListView) brand.findViewById(R.id.lv_ppj_xaingqing)).getRefreshableView();
		// Row 1 still shows the first product, so the early pull did not leave the list empty.
		assertEquals("红富士苹果", text(rows, 1, R.id.tv_home_ppj_xq_name));
	}

	/** The new-find page shown is taken off and put back, so it makes its view again. */
	private void remake(FishingActivity main) {
		FragmentManager fm = main.getSupportFragmentManager();
		Fragment page = fm.findFragmentById(R.id.fl_home_xinfaxian);
		// Each transaction is run at once, so the page's view is torn down and made again before
		// settle.
		fm.beginTransaction().detach(page).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(page).commit();
		fm.executePendingTransactions();
		settle();
	}

	@Test
	public void couponAndBrandPagesMadeAgainShowTheirRowsOnce() {
		FishingActivity main = homeTab(R.id.tv_home_tab_right);
		remake(main);
		// 2 platform coupons and 1 shop coupon, the same as a first showing, with no rows added
		// twice.
		assertEquals(2, ((ListView) main.findViewById(R.id.lv_home_youhuiquan)).getAdapter().getCount());
		assertEquals(1, ((GridView) main.findViewById(R.id.gv_home_youhuiquan)).getAdapter().getCount());
		main.findViewById(R.id.tv_home_tab_left).performClick();
		settle();
		remake(main);
		// The 2 seeded brands plus header and footer.
		assertEquals(2 + 2, ((PullToRefreshListView) main.findViewById(R.id.lv_home_yuyouhui_left)).getRefreshableView().getCount());
	}

	@Test
	public void couponsOnOfferClaimedByAMemberForPointsOrFree() throws Exception {
		Futil.saveValue3(RuntimeEnvironment.getApplication(), "province", "上海市", 2); // the phone stands in 上海
		Futil.saveValue3(RuntimeEnvironment.getApplication(), "city", "上海市", 2);
		// Ticket 405 copies 403 for shop 104, which is in 上海, so the shop grid shows it alone.
		server.store.list("tickets").put(new JSONObject(server.store.find("tickets", "id", "403").toString())
				.put("id", "405").put("merchant_id", "104").put("merchant_name", "陆家嘴生鲜"));
		FishingActivity main = homeTab(R.id.tv_home_tab_right);
		ListView platform = (ListView) main.findViewById(R.id.lv_home_youhuiquan);
		GridView shops = (GridView) main.findViewById(R.id.gv_home_youhuiquan);
		assertEquals(2, platform.getAdapter().getCount());
		assertEquals("平台通用", text(platform, 0, R.id.tv_xfx_merchant_name));
		assertEquals("5", text(platform, 0, R.id.tv_xfx_amount));
		assertEquals("将消耗100积分", text(platform, 0, R.id.tv_xfx_integral));
		assertEquals(1, shops.getAdapter().getCount()); // 上海's only
		assertEquals("陆家嘴生鲜", text(shops, 0, R.id.tv_xfx_merchant_name_g));
		assertEquals("满20元使用", text(shops, 0, R.id.tv_xfx_limits));

		logIn(open(LoginActivity.class));
		tap(platform, 0);
		settle();
		// The member starts with 500 points, as the refusal test shows; this coupon costs 100,
		// leaving 400.
		assertEquals("领取成功，剩余400积分", ShadowToast.getTextOfLatestToast());
		tap(shops, 0);
		settle();
		// The shop coupon is free, so the same 400 is reported and stored.
		assertEquals("领取成功，剩余400积分", ShadowToast.getTextOfLatestToast());
		assertEquals("400", integral());
		assertEquals(2, server.store.list("my_tickets").length());
		JSONObject taken = server.store.find("my_tickets", "ticket_id", "405");
		assertEquals("1", taken.getString("m_id"));
		// Both claims are saved for member 1, and ticket 405's record has status "1".
		assertEquals("1", taken.getString("status"));
	}

	@Test
	public void claimRefusedWithoutLoginOrForWantOfPoints() throws Exception {
		FishingActivity main = homeTab(R.id.tv_home_tab_right);
		ListView platform = (ListView) main.findViewById(R.id.lv_home_youhuiquan);
		tap(platform, 1);
		settle();
		// Before login the claim is refused with a login prompt.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		logIn(open(LoginActivity.class));
		tap(platform, 1);
		settle();
		// Row 1 needs 1000 points against the member's 500, so nothing is spent and no ticket is
		// saved.
		assertEquals("积分不足，需要1000积分", ShadowToast.getTextOfLatestToast());
		assertEquals("500", integral());
		assertEquals(0, server.store.list("my_tickets").length());
	}
}
