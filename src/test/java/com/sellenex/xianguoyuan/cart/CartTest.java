/*
 * Drives the cart tab of FishingActivity and the CqCar2Activity cart screen opened from a product
 * page. cart() seeds rows straight into the server's carts store before each screen opens. Each
 * test clicks views and runs settle() so queued work finishes, then checks totals, counters and
 * empty-state views against the server store. Quantity changes are checked on the server only
 * after the tab is left. The shared helper at the end runs two failure cases on whichever screen
 * holds exactly one row.
 */
package com.sellenex.xianguoyuan.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.CqCar2Activity;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQing;
import com.sellenex.xianguoyuan.bean.CqShopCarItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart: the tab (ShopCarFragment) and the product page's cart screen (CqCar2Activity). */
public class CartTest extends CartTestBase {
	@Test
	public void cartTabSelectsCountsAndKeepsQuantities() throws Exception {
		// Seeds 201 at quantity 2 and 202 at quantity 1. The later totals imply 12.80 for 201 and
		// 6.50 for 202, so the total is 2 × 12.80 + 6.50 = 32.10 and the checkout count is 3
		// items, not 2 rows.
		cart("c1", "201", 2);
		cart("c2", "202", 1);
		FishingActivity main = open(FishingActivity.class);
		click(main, R.id.shop_car);
		ListView list = (ListView) main.findViewById(R.id.lv_shopcar);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("合计：￥32.10", text(main, R.id.shop_text_count));
		assertEquals("去结算(3)", text(main, R.id.tv_shopcar_below_jiesuan));
		// The hint is the shortfall to free delivery: 32.10 plus 17.90 implies a threshold of
		// 50.00.
		assertEquals("还差17.90元免费配送哦", text(main, R.id.shop_text_song));

		// Unselecting row 1 (202) drops its 6.50 from the total: 32.10 − 6.50 = 25.60.
		row(list, 1).findViewById(R.id.iv_shopcar_quan1).performClick();
		settle();
		assertEquals("合计：￥25.60", text(main, R.id.shop_text_count));
		click(main, R.id.iv_shopcar_below_yuan_jiesuan); // select all
		assertEquals("合计：￥32.10", text(main, R.id.shop_text_count));
		click(main, R.id.iv_shopcar_below_yuan_jiesuan1); // select none
		assertEquals("去结算(0)", text(main, R.id.tv_shopcar_below_jiesuan));
		// Selects every row again so the quantity steps below count in the total.
		click(main, R.id.iv_shopcar_below_yuan_jiesuan);

		// Plus on 201 takes it to 3, and minus on 202, already at 1, leaves it there, so the total
		// becomes 3 × 12.80 + 6.50 = 44.90.
		row(list, 0).findViewById(R.id.tv_shopcar_jia).performClick();
		row(list, 1).findViewById(R.id.tv_shopcar_jian).performClick(); // stays at 1
		settle();
		assertEquals("合计：￥44.90", text(main, R.id.shop_text_count));
		assertEquals("3", ((TextView) row(list, 0).findViewById(R.id.tv_shopcar_shuzi)).getText().toString());
		click(main, R.id.home); // leaving the tab sends the quantities
		// The store is checked only after the switch to home, which is the point at which the tab
		// sends its quantities.
		assertEquals("3", server.store.find("carts", "id", "c1").getString("num"));
		assertEquals("1", server.store.find("carts", "id", "c2").getString("num"));

		click(main, R.id.shop_car);
		GridView liked = (GridView) main.findViewById(R.id.shopGridView);
		// Reopening the tab also fills the recommendation grid from the server; its count and
		// first product name are checked against what the server returns.
		assertEquals(6, liked.getAdapter().getCount());
		assertEquals("智利车厘子", ((CqShopCarItem) liked.getAdapter().getItem(0)).getProduct_name());
	}

	@Test
	public void deletingRowsAndClearingEmptyTheCart() throws Exception {
		// Three rows: 201 ×2, 202 and 206. After 201 is deleted, the remaining two sum to 65.50,
		// which puts 206 at 59.00.
		cart("c1", "201", 2);
		cart("c2", "202", 1);
		cart("c3", "206", 1);
		FishingActivity main = open(FishingActivity.class);
		click(main, R.id.shop_car);
		ListView list = (ListView) main.findViewById(R.id.lv_shopcar);
		row(list, 0).findViewById(R.id.iv_shopcar_quan1).performClick(); // unselect 红富士
		settle();
		// Long-pressing position 0 opens the confirm dialog, whose negative button is 删除. Deleting
		// works on the unselected row, and afterwards both remaining rows count in the total.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 删除
		settle();
		assertEquals(2, server.store.list("carts").length());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_xia_xia).getVisibility());
		assertEquals("合计：￥65.50", text(main, R.id.shop_text_count));

		// 清空 removes every row on the server. The empty layout is checked only after the tab is
		// left and reopened, since that is when the tab reloads.
		click(main, R.id.shop_clean);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 清空
		settle();
		assertEquals("购物车已清空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.store.list("carts").length());
		click(main, R.id.home);
		click(main, R.id.shop_car);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_empty_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rl_xia_xia).getVisibility());

		// A row put straight into the store shows once the tab is reopened, which swaps the empty
		// layout back for the bottom bar.
		cart("c4", "202", 1); // added again (elsewhere)
		click(main, R.id.home);
		click(main, R.id.shop_car);
		assertEquals(View.GONE, main.findViewById(R.id.rl_empty_layout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_xia_xia).getVisibility());
	}

	@Test
	public void cartTabKeepsWhatTheServerDidNotDelete() throws Exception {
		cart("c1", "201", 2);
		FishingActivity main = open(FishingActivity.class);
		click(main, R.id.shop_car);
		// Runs the shared failure checks on the tab while it holds the single 201 row.
		failedDeleteAndRefusedClearKeepTheCart(main);
	}

	@Test
	public void productPageCartDeletesAndClearsOnlyWhatTheServerDid() throws Exception {
		cart("c1", "201", 2);
		cart("c2", "202", 1);
		// The product page opens with extra id 201. Its cart icon starts CqCar2Activity, which
		// next() builds from the started intent.
		ShangPinXiangQing product = open(ShangPinXiangQing.class,
				new Intent(RuntimeEnvironment.getApplication(), ShangPinXiangQing.class).putExtra("id", "201"));
		click(product, R.id.car_relativeLayout);
		CqCar2Activity car = next(product, CqCar2Activity.class).get();
		ListView list = (ListView) car.findViewById(R.id.lv_shopcar);
		// With 香蕉 unselected and 红富士 then deleted, the one row left is unselected, so the total
		// reads 0.00 while the bottom bar stays visible.
		row(list, 1).findViewById(R.id.iv_shopcar_quan1).performClick(); // unselect 海南香蕉
		settle();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 删除 红富士
		settle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("合计：￥0.00", text(car, R.id.shop_text_count));
		assertEquals(View.VISIBLE, car.findViewById(R.id.rl_xia_xia).getVisibility());
		// The screen now holds exactly one row, which is the precondition of the shared checks.
		failedDeleteAndRefusedClearKeepTheCart(car);
	}

	/** On a cart of one row: a 删除 that never reaches the server and a 清空 it refuses keep the row and the bar. */
	private void failedDeleteAndRefusedClearKeepTheCart(Activity screen) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.lv_shopcar);
		// offline() points shop.server at a closed local port, so the delete request fails.
		// online() is restored right after settle() so that the clear below reaches the server.
		offline();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 删除, no network
		settle();
		online();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_xia_xia).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.rl_empty_layout).getVisibility());

		// Marking the member's session as ended makes the server refuse the clear with 请先登录. The
		// single row and the bottom bar must survive the refusal.
		endSession();
		click(screen, R.id.shop_clean);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 清空, refused
		settle();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_xia_xia).getVisibility());
	}

	@Test
	public void productPageCartShowsRowsAndGoShoppingClosesBoth() throws Exception {
		// Product 204's shop does not deliver, hence the 商家不支持配送哦 hint in place of a shortfall to
		// free delivery.
		cart("c1", "204", 1);
		ShangPinXiangQing product = open(ShangPinXiangQing.class,
				new Intent(RuntimeEnvironment.getApplication(), ShangPinXiangQing.class).putExtra("id", "204"));
		click(product, R.id.car_relativeLayout);
		ActivityController<CqCar2Activity> c = next(product, CqCar2Activity.class);
		CqCar2Activity car = c.get();
		assertEquals(View.GONE, car.findViewById(R.id.rl_empty_layout).getVisibility());
		assertEquals("合计：￥8.00", text(car, R.id.shop_text_count));
		assertEquals("商家不支持配送哦", text(car, R.id.shop_text_song));

		ListView list = (ListView) car.findViewById(R.id.lv_shopcar);
		// Deleting the only row empties both the store and the screen, which then shows the empty
		// layout.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals(0, server.store.list("carts").length());
		assertEquals(View.VISIBLE, car.findViewById(R.id.rl_empty_layout).getVisibility());
		// 去采购 finishes CqCar2Activity with a result. Handing that result back to the product page,
		// which started it for a result, makes the product page finish too.
		click(car, R.id.caigou); // 去采购
		assertTrue(car.isFinishing());
		returnResult(car, product);
		assertTrue(product.isFinishing());
	}
}
