/*
 * Part of the shop server stand-in (see ShopServer): the order and bill actions.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

public class OrderApi {
	static void install(final ShopServer s) {
		// order.php type=my_order: the member's orders whose status the tab (order_status) selects,
		// newest first, paged by dpage; state "0" when the tab has none
		s.on("order.php", "my_order", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			String tab = req.get("order_status");
			JSONArray rows = new JSONArray();
			JSONArray all = req.store.list("orders");
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject o = all.getJSONObject(i);
				String st = o.getString("status");
				if (o.getString("m_id").equals(m.getString("m_id")) && (tab.equals("0") || tab.equals("1") && st.equals("待付款")
						|| tab.equals("7") && (st.equals("待发货") || st.equals("已发货")) || tab.equals("4") && st.equals("已完成"))) {
					JSONObject row = new JSONObject().put("order_status", st).put("order_product", o.getJSONArray("products"));
					for (String f : new String[] {"order_id", "order_no", "product_total", "send_fee", "order_total",
							"platform_ticket", "shop_ticket", "order_pay", "order_time"}) {
						row.put(f, o.getString(f));
					}
					rows.put(row);
				}
			}
			return rows.length() == 0 ? ShopServer.none("暂无订单") : ShopServer.ok(Store.page(rows, req.num("dpage", 1), HomeApi.PER_PAGE));
		});

		// order.php type=info: one of the member's orders (detail and payment screens)
		s.on("order.php", "info", req -> {
			JSONObject o = order(req);
			if (o == null) {
				return req.member() == null ? ShopServer.refuse("请先登录") : ShopServer.none("订单不存在");
			}
			JSONObject info = new JSONObject().put("order_status", o.getString("status"))
					.put("pay_type", o.getString("pay_type").equals("1") ? "在线支付" : "货到付款")
					.put("send_type", o.getString("send_type").equals("1") ? "商家配送" : "上门自取");
			for (String f : new String[] {"order_no", "rec_name", "rec_phone", "rec_addr", "product_total", "send_fee",
					"order_pay", "order_time", "pay_time"}) {
				info.put(f, o.getString(f));
			}
			return ShopServer.ok(info);
		});

		// order.php type=cancel / confirm_receipt / del: the member moves an order on
		s.on("order.php", "cancel", req -> change(req, "取消", "已取消", "待付款", "待发货"));
		s.on("order.php", "confirm_receipt", req -> change(req, "确认收货", "已完成", "已发货"));
		s.on("order.php", "del", req -> change(req, "删除", null, "已完成", "已取消"));

		// order_buy.php type=my_order: the member's paid bills of one kind (code_pay), newest first, paged
		s.on("order_buy.php", "my_order", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			JSONArray rows = new JSONArray();
			JSONArray all = req.store.list("bills");
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject b = all.getJSONObject(i);
				if (b.getString("m_id").equals(m.getString("m_id")) && b.getString("code_pay").equals(req.get("code_pay"))
						&& b.getString("paid").equals("1")) {
					JSONObject row = new JSONObject();
					for (String f : new String[] {"order_id", "order_no", "merchant_id", "merchant_name", "order_total",
							"order_pay", "order_time"}) {
						row.put(f, b.getString(f));
					}
					rows.put(row);
				}
			}
			JSONObject page = Store.page(rows, req.num("dpage", 1), HomeApi.PER_PAGE);
			return rows.length() == 0 ? ShopServer.none(page) : ShopServer.ok(page);
		});

		// order_buy.php type=del: the member deletes one of the bills
		s.on("order_buy.php", "del", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			JSONObject b = req.store.find("bills", "order_id", req.get("order_id"));
			if (b == null || !b.getString("m_id").equals(m.getString("m_id"))) {
				return ShopServer.none("买单不存在");
			}
			req.store.remove("bills", b);
			return ShopServer.ok("删除成功");
		});
	}

	/** The member's order named by order_id, or null. */
	private static JSONObject order(ShopServer.Req req) {
		JSONObject m = req.member(), o = req.store.find("orders", "order_id", req.get("order_id"));
		return m == null || o == null || !o.optString("m_id").equals(m.optString("m_id")) ? null : o;
	}

	/** Moves the member's order to the status (null: deletes it) when it is in one of the states from. */
	private static JSONObject change(ShopServer.Req req, String what, String to, String... from) throws Exception {
		JSONObject o = order(req);
		if (o == null) {
			return req.member() == null ? ShopServer.refuse("请先登录") : ShopServer.none("订单不存在");
		}
		if (!Arrays.asList(from).contains(o.getString("status"))) {
			return ShopServer.none(o.getString("status") + "的订单不能" + what);
		}
		if (to == null) {
			req.store.remove("orders", o);
		} else {
			o.put("status", to);
		}
		return ShopServer.ok(what + "成功");
	}

	/** The shop ships the order (the shop's side, no part of the app): 待发货 → 已发货; false when it is not 待发货. */
	public static boolean ship(Store store, String orderId) throws Exception {
		synchronized (store) {
			JSONObject o = store.find("orders", "order_id", orderId);
			if (o == null || !o.getString("status").equals("待发货")) {
				return false;
			}
			o.put("status", "已发货");
			return true;
		}
	}
}
