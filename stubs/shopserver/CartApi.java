/*
 * Part of the shop server stand-in (see ShopServer): the cart, checkout, address, coupon-choice and order-payment actions.
 * The cart and checkout screens read a shop's "send_start" as the sum from which delivery is free
 * (ShopCarFragment: "还差X元免费配送哦"; ConfirmBuy: fee 0 when the goods reach it), so they get the
 * shop's free_send under that name; a cart is taken to hold one shop's goods, as checkout does.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class CartApi {
	static void install(final ShopServer s) {
		// shopping_cart.php cart_list: the member's cart rows, with the delivery terms of its shop
		s.on("shopping_cart.php", "cart_list", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			JSONArray list = new JSONArray();
			JSONObject shop = null;
			for (JSONObject c : mine(req, "carts", m)) {
				JSONObject p = req.store.find("products", "id", c.getString("product_id"));
				shop = shop != null ? shop : req.store.find("shops", "id", p.getString("merchant_id"));
				list.put(new JSONObject().put("id", c.get("id")).put("merchant_id", p.get("merchant_id"))
						.put("merchant_name", req.store.find("shops", "id", p.getString("merchant_id")).get("name"))
						.put("product_id", p.get("id")).put("product_name", p.get("name"))
						.put("product_standard1", p.get("standard1")).put("product_standard2", p.get("standard2"))
						.put("product_standard", standard(p)).put("product_img", p.getJSONArray("img").get(0))
						.put("product_price", p.get("price")).put("product_num", c.get("num")));
			}
			if (shop == null) {
				return ShopServer.none("购物车是空的");
			}
			return ShopServer.ok(new JSONObject().put("list", list).put("send_info", new JSONObject()
					.put("send_start", shop.get("free_send")).put("is_send", shop.get("is_send"))));
		});

		// cart_recommend: best sellers not yet in the cart
		s.on("shopping_cart.php", "cart_recommend", req -> {
			List<String> inCart = new ArrayList<String>();
			JSONObject m = req.member();
			for (JSONObject c : m == null ? new ArrayList<JSONObject>() : mine(req, "carts", m)) {
				inCart.add(c.getString("product_id"));
			}
			List<JSONObject> ps = new ArrayList<JSONObject>();
			JSONArray all = req.store.list("products");
			for (int i = 0; i < all.length(); i++) {
				if (!inCart.contains(all.getJSONObject(i).getString("id"))) {
					ps.add(all.getJSONObject(i));
				}
			}
			ps.sort(Comparator.comparingInt((JSONObject p) -> -Integer.parseInt(p.optString("sell_num", "0"))));
			JSONArray out = new JSONArray();
			for (JSONObject p : ps.subList(0, Math.min(6, ps.size()))) {
				out.put(new JSONObject().put("product_id", p.get("id")).put("product_name", p.get("name"))
						.put("product_standard", standard(p)).put("product_img", p.getJSONArray("img").get(0))
						.put("product_price", p.get("price")));
			}
			return ShopServer.ok(out);
		});

		// cart_update: product = "cartId_num|..." (quantities kept within 1-99)
		s.on("shopping_cart.php", "cart_update", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			for (String part : req.get("product").split("\\|")) {
				String[] f = part.split("_");
				JSONObject c = f.length > 1 ? mineById(req, "carts", m, f[0]) : null;
				if (c != null && f[1].matches("\\d+")) {
					c.put("num", String.valueOf(Math.max(1, Math.min(99, Integer.parseInt(f[1])))));
				}
			}
			return ShopServer.ok("购物车已更新");
		});

		s.on("shopping_cart.php", "cart_del", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			JSONObject c = mineById(req, "carts", m, req.get("cart_id"));
			if (c == null) {
				return ShopServer.none("购物车中没有该商品");
			}
			req.store.remove("carts", c);
			return ShopServer.ok("删除成功");
		});

		s.on("shopping_cart.php", "del_all", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			for (JSONObject c : mine(req, "carts", m)) {
				req.store.remove("carts", c);
			}
			return ShopServer.ok("购物车已清空");
		});

		// order.php order_before_only: the rows of "pid_qty[_std1_std2]|..." and their shop
		s.on("order.php", "order_before_only", req -> {
			JSONArray rows = new JSONArray();
			JSONObject shop = null;
			for (String part : req.get("product").split("\\|")) {
				String[] f = part.split("_");
				JSONObject p = req.store.find("products", "id", f[0]);
				if (p == null || f.length < 2 || !f[1].matches("[1-9]\\d*")) {
					return ShopServer.none("商品不存在");
				}
				if (shop != null && !shop.getString("id").equals(p.getString("merchant_id"))) {
					return ShopServer.none("请分别结算不同商家的商品");
				}
				shop = req.store.find("shops", "id", p.getString("merchant_id"));
				rows.put(new JSONObject().put("product_id", p.get("id")).put("is_out", "0").put("product_num", f[1])
						.put("product_name", p.get("name")).put("product_standard", standard(p))
						.put("product_img", p.getJSONArray("img").get(0)).put("product_price", p.get("price")));
			}
			return ShopServer.ok(new JSONObject().put("merchant_id", shop.get("id"))
					.put("merchant_name", shop.get("name")).put("product", rows));
		});

		// order.php gain_send: a shop's delivery terms
		s.on("order.php", "gain_send", req -> {
			JSONObject shop = req.store.find("shops", "id", req.get("merchant_id"));
			if (shop == null) {
				return ShopServer.none("商家不存在");
			}
			return ShopServer.ok(new JSONObject().put("is_send", shop.get("is_send")).put("send_time", shop.get("send_time"))
					.put("send_range", shop.get("send_range")).put("send_start", shop.get("free_send"))
					.put("send_fee", shop.get("send_fee")));
		});

		// order.php submit: creates the order from "pid_qty_|...", the address, the ways and the coupons
		s.on("order.php", "submit", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			JSONArray rows = new JSONArray();
			JSONObject shop = null;
			double goods = 0;
			for (String part : req.get("product").split("\\|")) {
				String[] f = part.split("_");
				JSONObject p = req.store.find("products", "id", f[0]);
				if (p == null || f.length < 2 || !f[1].matches("[1-9]\\d*")
						|| shop != null && !shop.getString("id").equals(p.getString("merchant_id"))) {
					return ShopServer.none("商品有误");
				}
				shop = req.store.find("shops", "id", p.getString("merchant_id"));
				goods += p.getDouble("price") * Integer.parseInt(f[1]);
				rows.put(new JSONObject().put("product_id", p.get("id")).put("product_name", p.get("name"))
						.put("product_standard", standard(p)).put("product_price", p.get("price"))
						.put("product_num", f[1]).put("product_img", p.getJSONArray("img").get(0)));
			}
			JSONObject addr = mineById(req, "addrs", m, req.get("addr_id"));
			boolean delivery = req.get("send_type").equals("1");
			if (addr == null) {
				return ShopServer.none("请选择收货地址");
			}
			if (delivery && !shop.getString("is_send").equals("1")) {
				return ShopServer.none("当前商家不支持配送,请选择上门自提");
			}
			JSONObject[] tickets = new JSONObject[2];
			String[] fields = {"platform_ticket_id", "shop_ticket_id"};
			double off = 0;
			for (int i = 0; i < 2; i++) {
				if (!req.get(fields[i]).isEmpty()) {
					tickets[i] = mineById(req, "my_tickets", m, req.get(fields[i]));
					JSONObject t = tickets[i] == null ? null : req.store.find("tickets", "id", tickets[i].getString("ticket_id"));
					if (t == null || !usable(tickets[i], t, goods, i == 0 ? "0" : shop.getString("id"))) {
						return ShopServer.none("优惠券不可用");
					}
					off += t.getDouble("amount");
				}
			}
			double fee = delivery && goods < shop.getDouble("free_send") ? shop.getDouble("send_fee") : 0;
			String id = req.store.newId();
			JSONObject o = new JSONObject().put("order_id", id).put("order_no", Store.now().replaceAll("\\D", "") + id)
					.put("m_id", m.get("m_id")).put("merchant_id", shop.get("id"))
					.put("status", req.get("pay_type").equals("1") ? "待付款" : "待发货").put("products", rows)
					.put("product_total", Store.money(goods)).put("send_fee", Store.money(fee))
					.put("platform_ticket", Store.money(amount(req, tickets[0]))).put("shop_ticket", Store.money(amount(req, tickets[1])))
					.put("order_total", Store.money(goods + fee)).put("order_pay", Store.money(Math.max(0, goods - off) + fee))
					.put("pay_type", req.get("pay_type").equals("1") ? "1" : "0").put("send_type", delivery ? "1" : "0")
					.put("send_date", req.get("send_date")).put("addr_id", addr.get("id"))
					.put("rec_name", addr.get("name")).put("rec_phone", addr.get("phone"))
					.put("rec_addr", addr.getString("province") + addr.getString("city") + addr.getString("county") + addr.getString("addr"))
					.put("order_time", Store.now()).put("pay_time", "");
			req.store.list("orders").put(o);
			for (int i = 0; i < rows.length(); i++) {
				for (JSONObject c : mine(req, "carts", m)) {
					if (c.getString("product_id").equals(rows.getJSONObject(i).getString("product_id"))) {
						req.store.remove("carts", c);
					}
				}
			}
			for (JSONObject t : tickets) {
				if (t != null) {
					t.put("status", "0");
				}
			}
			return new JSONObject().put("state", "1").put("order_total", o.get("order_total")).put("send_fee", o.get("send_fee"))
					.put("order_no", o.get("order_no")).put("order_time", o.get("order_time")).put("order_id", id);
		});

		// order.php pay: after the payment service answered paid, 待付款 -> 待发货
		s.on("order.php", "pay", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			JSONObject o = req.store.find("orders", "order_id", req.get("order_id"));
			if (o == null || !o.getString("m_id").equals(m.getString("m_id")) || !o.getString("status").equals("待付款")) {
				return ShopServer.none("订单无需支付");
			}
			o.put("status", "待发货").put("pay_time", Store.now());
			return ShopServer.ok("支付成功");
		});

		// ticket.php list_can: the member's usable coupons that this order reaches, platform and shop
		s.on("ticket.php", "list_can", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			double total = Double.parseDouble(req.get("order_total").isEmpty() ? "0" : req.get("order_total"));
			JSONArray platform = new JSONArray(), shop = new JSONArray();
			for (JSONObject mt : mine(req, "my_tickets", m)) {
				JSONObject t = req.store.find("tickets", "id", mt.getString("ticket_id"));
				boolean isPlatform = t != null && t.getString("merchant_id").equals("0");
				if (t != null && usable(mt, t, total, isPlatform ? "0" : req.get("merchant_id"))) {
					(isPlatform ? platform : shop).put(new JSONObject(t.toString()).put("id", mt.get("id")));
				}
			}
			return ShopServer.ok(new JSONObject().put("is_platform", platform.length() > 0 ? "1" : "0").put("platform", platform)
					.put("is_shop", shop.length() > 0 ? "1" : "0").put("shop", shop));
		});

		// shopping_addr.php: the member's addresses
		s.on("shopping_addr.php", "list", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			JSONArray out = new JSONArray();
			for (JSONObject a : mine(req, "addrs", m)) {
				out.put(a);
			}
			return out.length() == 0 ? ShopServer.none("暂无收货地址，请新建") : ShopServer.ok(out);
		});

		ShopServer.Action save = req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			boolean add = req.get("type").equals("add");
			JSONObject a = add ? new JSONObject().put("id", req.store.newId()).put("m_id", m.get("m_id"))
					: mineById(req, "addrs", m, req.get("addr_id"));
			if (a == null) {
				return ShopServer.none("地址不存在");
			}
			for (String f : new String[] {"name", "phone", "province", "addr"}) {
				if (req.get(f).trim().isEmpty()) {
					return ShopServer.none("请填写完整的收货信息");
				}
			}
			for (String f : new String[] {"name", "phone", "province", "city", "county", "addr", "postcode"}) {
				a.put(f, req.get(f).trim());
			}
			if (add) {
				req.store.list("addrs").put(a);
			}
			return ShopServer.ok(add ? "添加成功" : "修改成功");
		};
		s.on("shopping_addr.php", "add", save);
		s.on("shopping_addr.php", "updatethis", save);

		s.on("shopping_addr.php", "del", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			JSONObject a = mineById(req, "addrs", m, req.get("addr_id"));
			if (a == null) {
				return ShopServer.none("地址不存在");
			}
			req.store.remove("addrs", a);
			return ShopServer.ok("删除成功");
		});
	}

	/** The member's items of a shared list (a copy of the list of them). */
	static List<JSONObject> mine(ShopServer.Req req, String list, JSONObject m) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = req.store.list(list);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("m_id").equals(m.getString("m_id"))) {
				out.add(all.getJSONObject(i));
			}
		}
		return out;
	}

	static JSONObject mineById(ShopServer.Req req, String list, JSONObject m, String id) throws Exception {
		for (JSONObject o : mine(req, list, m)) {
			if (o.getString("id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** Whether the member's coupon can go to an order of this goods total at this shop ("0": platform). */
	static boolean usable(JSONObject mine, JSONObject t, double goods, String merchantId) throws Exception {
		return mine.getString("status").equals("1") && t.getString("merchant_id").equals(merchantId)
				&& t.getDouble("limits") <= goods && t.getString("end_time").compareTo(Store.now().substring(0, 10)) >= 0;
	}

	static double amount(ShopServer.Req req, JSONObject mine) throws Exception {
		return mine == null ? 0 : req.store.find("tickets", "id", mine.getString("ticket_id")).getDouble("amount");
	}

	/** A product's standard as one text: "5斤装 一级果". */
	static String standard(JSONObject p) {
		return (p.optString("standard1") + " " + p.optString("standard2")).trim();
	}
}
