/*
 * Walks an order from the cart tab through ShangPinXiangQingConfirmBuy and the screens it opens:
 * the address list and editor, the pay-and-delivery options, the coupon picker, the success page
 * and the payment screen. checkout() opens the tab, taps 去结算 with every row selected and builds
 * the confirm screen from the started intent. payAndSend() and returnResult() carry a child
 * screen's result back to the confirm screen, whose labels and totals change only after that.
 * Totals are compared as formatted strings. The last test also checks the stored order, the
 * remaining cart rows and the coupon states on the server.
 */
package com.sellenex.xianguoyuan.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mrwujay.cascade.activity.MainActivity;
import com.payment.PaymentService;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.CqChangeAddrActivity;
import com.sellenex.xianguoyuan.activity.CqYouhuijuan;
import com.sellenex.xianguoyuan.activity.CqZhifuActivity;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.MyOrder;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQingConfirmBuy;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQingNewAddr;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQingNewTiJiaoSuccess;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQingPayAndSong;
import com.sellenex.xianguoyuan.bean.BinForYouHuiQuanG;
import com.sellenex.xianguoyuan.bean.BinForYouHuiQuanL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Checkout from the cart tab: rows, addresses, pay and delivery, coupons, submit and paying. */
public class CheckoutTest extends CartTestBase {
	/** The cart tab's 去结算, with every row selected. */
	private ActivityController<ShangPinXiangQingConfirmBuy> checkout() {
		FishingActivity main = open(FishingActivity.class);
		click(main, R.id.shop_car);
		// The tests rely on the default selection covering every row.
		click(main, R.id.tv_shopcar_below_jiesuan);
		return next(main, ShangPinXiangQingConfirmBuy.class);
	}

	/** 支付及配送: clicks the options on ShangPinXiangQingPayAndSong, then 确定. */
	private ShangPinXiangQingPayAndSong payAndSend(ShangPinXiangQingConfirmBuy buy, int... options) {
		click(buy, R.id.ps);
		// The options screen is built from the intent the confirm screen started.
		ShangPinXiangQingPayAndSong pas = next(buy, ShangPinXiangQingPayAndSong.class).get();
		for (int option : options) {
			click(pas, option);
		}
		click(pas, R.id.tv_pay_and_song_queding);
		// The result is handed back only when 确定 finishes the options screen. A refused choice
		// leaves the screen open, and the caller checks that case.
		if (pas.isFinishing()) {
			returnResult(pas, buy);
		}
		return pas;
	}

	/**
	 * Gives member 1 a copy of catalog coupon ticketId with status 1; the submit test sees that
	 * status turn to 0 once the coupon is used.
	 */
	private void ticket(String id, String ticketId) throws Exception {
		server.store.list("my_tickets").put(new JSONObject().put("id", id).put("m_id", "1").put("ticket_id", ticketId).put("status", "1"));
	}

	@Test
	public void checkoutShowsTheCartRowsAndTotal() throws Exception {
		cart("c1", "201", 2);
		cart("c2", "202", 1);
		ShangPinXiangQingConfirmBuy buy = checkout().get();
		assertEquals(2, ((ListView) buy.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals("商铺名称：望京鲜果店", text(buy, R.id.text_title));
		// 201 ×2 and 202 come to 32.10. With no delivery chosen yet, the payable total equals the
		// goods price.
		assertEquals("￥32.10", text(buy, R.id.text_price));
		assertEquals("￥32.10", text(buy, R.id.text_all_price));
	}

	@Test
	public void addressesAreAddedChosenEditedAndDeleted() throws Exception {
		cart("c1", "201", 2);
		ActivityController<ShangPinXiangQingConfirmBuy> buy = checkout();
		// With no stored address, the address list opens and toasts that none exist.
		click(buy.get(), R.id.tv_home_spxq_confirm_newaddr);
		ActivityController<CqChangeAddrActivity> list = next(buy.get(), CqChangeAddrActivity.class);
		assertEquals("暂无收货地址，请新建", ShadowToast.getTextOfLatestToast());

		click(list.get(), R.id.text_new);
		ShangPinXiangQingNewAddr add = next(list.get(), ShangPinXiangQingNewAddr.class).get();
		((EditText) add.findViewById(R.id.edit1)).setText("王五");
		((EditText) add.findViewById(R.id.edit2)).setText("13900000000");
		((EditText) add.findViewById(R.id.edit3)).setText("100102");
		((EditText) add.findViewById(R.id.edit5)).setText("望京花园1号楼");
		// relative4 starts the region picker for a result. The test answers it directly with code
		// 321 and the three region extras, which the form joins with hyphens.
		click(add, R.id.relative4);
		Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(MainActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(add).receiveResult(picker, 321,
				new Intent().putExtra("province", "北京市").putExtra("city", "北京市").putExtra("county", "朝阳区"));
		assertEquals("北京市-北京市-朝阳区", text(add, R.id.edit4));
		// Saving finishes the editor, and the stored row keeps the region split into province,
		// city and county.
		click(add, R.id.tv_spxq_new_addr_reserve);
		assertTrue(add.isFinishing());
		JSONObject saved = server.store.list("addrs").getJSONObject(0);
		assertEquals("王五|13900000000|北京市|北京市|朝阳区|望京花园1号楼|100102", saved.getString("name") + "|" + saved.getString("phone")
				+ "|" + saved.getString("province") + "|" + saved.getString("city") + "|" + saved.getString("county")
				+ "|" + saved.getString("addr") + "|" + saved.getString("postcode"));

		// Pausing and resuming the list makes it show the newly saved address.
		list.pause().resume();
		settle();
		ListView rows = (ListView) list.get().findViewById(R.id.listView);
		assertEquals(1, rows.getAdapter().getCount());
		// img_change picks the row for the order, and img_input opens it in the editor.
		row(rows, 0).findViewById(R.id.img_change).performClick(); // choose it
		row(rows, 0).findViewById(R.id.img_input).performClick(); // edit it
		ShangPinXiangQingNewAddr edit = next(list.get(), ShangPinXiangQingNewAddr.class).get();
		((EditText) edit.findViewById(R.id.edit1)).setText("王六");
		click(edit, R.id.tv_spxq_new_addr_reserve);
		// saved is the JSONObject held by the store, so the edit shows in it directly; fields left
		// unchanged, such as the province, keep their values.
		assertEquals("王六", saved.getString("name"));
		assertEquals("北京市", saved.getString("province"));
		// text_sure confirms the choice, and the confirm screen shows it only after it is paused
		// and resumed.
		click(list.get(), R.id.text_sure);
		buy.pause().resume();
		assertEquals("收货人：王六\t\t\t13900000000\n收货地址:望京花园1号楼", text(buy.get(), R.id.tv_home_spxq_confirm_newaddr));

		list.pause().resume();
		settle();
		// Clearing the phone makes the save fail with 请填写完整的收货信息. The confirm screen must still
		// show the last saved 王六 entry.
		row(rows, 0).findViewById(R.id.img_input).performClick(); // an edit the server refuses
		ShangPinXiangQingNewAddr refused = next(list.get(), ShangPinXiangQingNewAddr.class).get();
		((EditText) refused.findViewById(R.id.edit1)).setText("赵七");
		((EditText) refused.findViewById(R.id.edit2)).setText("");
		click(refused, R.id.tv_spxq_new_addr_reserve);
		assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
		buy.pause().resume();
		assertEquals("收货人：王六\t\t\t13900000000\n收货地址:望京花园1号楼", text(buy.get(), R.id.tv_home_spxq_confirm_newaddr));
		// Long-pressing the row and choosing 删除 removes the address from the store.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 删除
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.store.list("addrs").length());
	}

	@Test
	public void deliveryFeeJoinsTheTotalAndPickupDropsIt() throws Exception {
		cart("c1", "201", 2);
		ShangPinXiangQingConfirmBuy buy = checkout().get();
		// Online payment with shop delivery adds the 5.00 fee: 25.60 + 5.00 = 30.60.
		payAndSend(buy, R.id.rl_zaixian, R.id.rl_shangjia);
		assertEquals("在线支付，商家配送", text(buy, R.id.tv_cho));
		assertEquals("￥5.00", text(buy, R.id.text_send_price));
		assertEquals("￥30.60", text(buy, R.id.text_all_price));
		// Switching to pickup drops the fee. The fee label is formatted as ￥0.0 here, unlike the
		// two-decimal totals.
		payAndSend(buy, R.id.rl_ziqu);
		assertEquals("在线支付，上门自取", text(buy, R.id.tv_cho));
		assertEquals("￥0.0", text(buy, R.id.text_send_price));
		assertEquals("￥25.60", text(buy, R.id.text_all_price));
	}

	@Test
	public void deliveryIsRefusedWhenTheShopDoesNotDeliver() throws Exception {
		cart("c1", "204", 1);
		ShangPinXiangQingConfirmBuy buy = checkout().get();
		// Product 204's shop does not deliver, so shop delivery is refused with a toast. The
		// options screen stays open, and payAndSend therefore hands back no result.
		ShangPinXiangQingPayAndSong pas = payAndSend(buy, R.id.rl_huodao, R.id.rl_shangjia);
		assertEquals("当前商家不支持配送,请选择上门自提", ShadowToast.getTextOfLatestToast());
		assertFalse(pas.isFinishing());
		// Switching to pickup lets 确定 finish the screen, and its result is then handed back here.
		click(pas, R.id.rl_ziqu);
		click(pas, R.id.tv_pay_and_song_queding);
		returnResult(pas, buy);
		assertEquals("货到付款，上门自取", text(buy, R.id.tv_cho));
		// No fee is added, so the 8.00 is the goods alone.
		assertEquals("￥8.00", text(buy, R.id.text_all_price));
	}

	@Test
	public void payAndSendSaysWhenTheShopsTermsCannotBeHad() throws Exception {
		cart("c1", "201", 2);
		ShangPinXiangQingConfirmBuy buy = checkout().get();
		// The network goes away while the options screen loads the shop's terms. The screen must
		// toast 请检查网络 and dismiss its loading dialog, and online() is restored before the checks.
		offline();
		click(buy, R.id.ps);
		next(buy, ShangPinXiangQingPayAndSong.class);
		online();
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // 加载中...
	}

	@Test
	public void onlyCouponsTheOrderReachesAreOfferedAndTakenOff() throws Exception {
		ticket("t1", "401"); // platform 5 off from 30: offered
		ticket("t2", "402"); // platform 20 off from 100: not reached
		ticket("t3", "403"); // this shop's 3 off from 20: offered
		ticket("t4", "404"); // another shop's
		cart("c1", "201", 2);
		cart("c2", "202", 1);
		ShangPinXiangQingConfirmBuy buy = checkout().get();
		click(buy, R.id.youhuijuan);
		CqYouhuijuan coupons = next(buy, CqYouhuijuan.class).get();
		ListView platform = (ListView) coupons.findViewById(R.id.listView);
		GridView shop = (GridView) coupons.findViewById(R.id.gridView);
		// Only the reachable platform coupon and this shop's coupon are listed. 32.10 falls short
		// of t2's 100 limit, and t4 belongs to another shop.
		assertEquals(1, platform.getAdapter().getCount());
		assertEquals("t1", ((BinForYouHuiQuanL) platform.getAdapter().getItem(0)).getId());
		assertEquals(1, shop.getAdapter().getCount());
		assertEquals("t3", ((BinForYouHuiQuanG) shop.getAdapter().getItem(0)).getId());
		// Picking both coupons and confirming takes 5 + 3 off: 32.10 − 8.00 = 24.10.
		platform.performItemClick(null, 0, 0);
		shop.performItemClick(null, 0, 0);
		click(coupons, R.id.cq_youhuijuan);
		returnResult(coupons, buy);
		assertEquals("￥24.10", text(buy, R.id.text_all_price));
	}

	@Test
	public void submittedOrderIsStoredShownAndPaidOnlyWhenThePaymentSaysSo() throws Exception {
		// Adds catalog coupon 409: 30 off at this shop with a limit of 30, which the 32.10 in
		// goods reaches.
		server.store.list("tickets").put(new JSONObject("{id:'409',merchant_id:'101',merchant_name:'望京鲜果店',amount:'30',"
				+ "limits:'30',integral:'0',start_time:'2026-01-01',end_time:'2027-12-31'}"));
		ticket("t1", "401");
		ticket("t9", "409");
		server.store.list("addrs").put(new JSONObject().put("id", "a1").put("m_id", "1").put("name", "张三").put("phone", "13800000000")
				.put("province", "北京市").put("city", "北京市").put("county", "朝阳区").put("addr", "望京花园2号楼").put("postcode", ""));
		cart("c1", "201", 2);
		cart("c2", "202", 1);
		cart("c3", "206", 1);
		FishingActivity main = open(FishingActivity.class);
		click(main, R.id.shop_car);
		ListView cartRows = (ListView) main.findViewById(R.id.lv_shopcar);
		// Unselecting row 2 (206) keeps it in the cart, so the order takes 201 ×2 and 202, 32.10
		// in goods.
		row(cartRows, 2).findViewById(R.id.iv_shopcar_quan1).performClick(); // 车厘子 stays in the cart
		settle();
		click(main, R.id.tv_shopcar_below_jiesuan);
		ActivityController<ShangPinXiangQingConfirmBuy> buyScreen = next(main, ShangPinXiangQingConfirmBuy.class);
		ShangPinXiangQingConfirmBuy buy = buyScreen.get();

		click(buy, R.id.tv_home_spxq_confirm_newaddr);
		CqChangeAddrActivity addrs = next(buy, CqChangeAddrActivity.class).get();
		// Choosing the seeded address a1 and resuming the confirm screen makes a1 the order's
		// address.
		row((ListView) addrs.findViewById(R.id.listView), 0).findViewById(R.id.img_change).performClick();
		buyScreen.pause().resume();
		click(buy, R.id.youhuijuan);
		CqYouhuijuan coupons = next(buy, CqYouhuijuan.class).get();
		((ListView) coupons.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		((GridView) coupons.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		click(coupons, R.id.cq_youhuijuan);
		// The platform list offers t1 (5 off) and the shop grid offers t9 (30 off). 32.10 − 35.00
		// would go below zero, so the payable total stops at 0.00.
		returnResult(coupons, buy);
		assertEquals("￥0.00", text(buy, R.id.text_all_price)); // the coupons cover the goods
		// Shop delivery then adds its 5.00 fee, which the coupons do not reduce.
		payAndSend(buy, R.id.rl_shangjia);
		assertEquals("￥5.00", text(buy, R.id.text_all_price)); // only the delivery fee is left
		// Submitting stores the order, removes the ordered rows from the cart and marks both
		// coupons used.
		click(buy, R.id.tv_home_spxq_confirm_tijiao);

		JSONObject order = server.store.list("orders").getJSONObject(0);
		// The stored figures are kept in full: order_total is goods plus fee, 32.10 + 5.00 =
		// 37.10, and order_pay is what remains after 5.00 and 30.00 in coupons, which is 5.00.
		assertEquals("待付款|1|1|立即送达|a1|32.10|5.00|5.00|30.00|37.10|5.00", order.getString("status") + "|" + order.getString("pay_type")
				+ "|" + order.getString("send_type") + "|" + order.getString("send_date") + "|" + order.getString("addr_id")
				+ "|" + order.getString("product_total") + "|" + order.getString("send_fee") + "|" + order.getString("platform_ticket")
				+ "|" + order.getString("shop_ticket") + "|" + order.getString("order_total") + "|" + order.getString("order_pay"));
		assertEquals(2, order.getJSONArray("products").length());
		assertEquals("2", order.getJSONArray("products").getJSONObject(0).getString("product_num"));
		// Only the unselected 206 row stays in the cart.
		assertEquals(1, server.store.list("carts").length());
		assertEquals("0", server.store.find("my_tickets", "id", "t1").getString("status"));
		assertEquals("0", server.store.find("my_tickets", "id", "t9").getString("status"));

		ShangPinXiangQingNewTiJiaoSuccess placed = next(buy, ShangPinXiangQingNewTiJiaoSuccess.class).get();
		assertEquals("订单编号:" + order.getString("order_no"), text(placed, R.id.text3));
		assertEquals("订单金额:￥5.00", text(placed, R.id.text2));
		assertEquals("运费金额:￥5.00", text(placed, R.id.text1));
		click(placed, R.id.tv_spxq_tijiao_success_fukuan);
		CqZhifuActivity pay = next(placed, CqZhifuActivity.class).get();
		assertEquals("￥5.00", text(pay, R.id.text_price));
		// While PaymentService reports unpaid, paying toasts 支付未完成, leaves the screen open and
		// keeps the order at 待付款.
		click(pay, R.id.tv_zhifu);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		assertEquals("待付款", order.getString("status"));
		// setPaid is static state that later tests would see, so it is reset in finally even if
		// the click throws.
		PaymentService.setPaid(true);
		try {
			click(pay, R.id.tv_zhifu);
		} finally {
			PaymentService.setPaid(false);
		}
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("待发货", order.getString("status"));
		// A second attempt on the now 待发货 order is turned away with 订单无需支付 before the payment
		// service is asked, so the screen stays open.
		click(placed, R.id.tv_spxq_tijiao_success_fukuan); // once more, now paid
		CqZhifuActivity again = next(placed, CqZhifuActivity.class).get();
		PaymentService.setPaid(true);
		try {
			click(again, R.id.tv_zhifu);
		} finally {
			PaymentService.setPaid(false);
		}
		assertEquals("订单无需支付", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing()); // the payment service was not asked

		// tv_confirm starts 我的订单 and also finishes the confirm screen beneath the success page.
		click(placed, R.id.tv_confirm); // → 我的订单
		assertEquals(MyOrder.class.getName(), shadowOf(placed).getNextStartedActivity().getComponent().getClassName());
		assertTrue(buy.isFinishing());
	}
}
