/*
 * Part of the shop server stand-in (see ShopServer): the shop page, product page, favourite, add-to-cart and pay-at-shop actions.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

class ShopApi {
	static void install(final ShopServer s) {
		// merchant.php type=info: a shop's details (HomeDianJiaRight); is_favor from the member's favourites
		s.on("merchant.php", "info", req -> {
			JSONObject shop = req.store.find("shops", "id", req.get("merchant_id"));
			if (shop == null) {
				return ShopServer.none("店铺不存在");
			}
			return ShopServer.ok(new JSONObject(shop, new String[] {"id", "name", "shop_rate", "img", "lon", "lat", "is_send",
					"send_time", "send_range", "send_start", "send_fee", "shop_notice", "intro", "call_name", "call_phone", "addr",
					"shop_cert"}).put("is_favor", favor(req, "0", shop.getString("id")) == null ? "0" : "1"));
		});

		// merchant.php type=product_info: a product's page, with its shop's phone and delivery terms
		s.on("merchant.php", "product_info", req -> {
			JSONObject p = req.store.find("products", "id", req.get("product_id"));
			if (p == null) {
				return ShopServer.none("商品不存在");
			}
			JSONObject shop = req.store.find("shops", "id", p.getString("merchant_id"));
			JSONObject d = new JSONObject(p, new String[] {"id", "img_info", "name", "price", "range", "standard1", "standard2", "info"});
			for (String f : new String[] {"call_phone", "send_info", "is_send", "send_time", "send_range", "send_start", "send_fee"}) {
				d.put(f, shop.get(f));
			}
			JSONArray imgs = new JSONArray();
			for (int i = 0; i < p.getJSONArray("img").length(); i++) {
				imgs.put(new JSONObject().put("img", p.getJSONArray("img").get(i)).put("img_original", p.getJSONArray("img").get(i)));
			}
			return ShopServer.ok(d.put("img", imgs).put("is_favor", favor(req, "1", p.getString("id")) == null ? "0" : "1"));
		});

		// merchant.php type=product_list (the shop's products) and product_recommend (its featured ones)
		for (final String type : new String[] {"product_list", "product_recommend"}) {
			s.on("merchant.php", type, req -> {
				JSONArray rows = new JSONArray(), all = req.store.list("products");
				for (int i = 0; i < all.length(); i++) {
					JSONObject p = all.getJSONObject(i);
					if (p.getString("merchant_id").equals(req.get("merchant_id"))
							&& (type.equals("product_list") || p.getString("feature").equals("1"))) {
						rows.put(new JSONObject().put("id", p.get("id")).put("name", p.get("name"))
								.put("img", p.getJSONArray("img").getString(0)).put("price_all", Store.perUnit(p, "price"))
								.put("standard", (p.getString("standard1") + " " + p.getString("standard2")).trim()).put("range", p.get("range")));
					}
				}
				return rows.length() == 0 ? ShopServer.none("暂无商品") : ShopServer.ok(new JSONObject().put("list", rows));
			});
		}

		// myfavor.php type=add / del_this: the member's favourite shop (favor_type "0") or product ("1")
		s.on("myfavor.php", "add", req -> {
			JSONObject m = req.member(), f = favor(req);
			if (m == null) {
				return ShopServer.refuse("请先登录");
			} else if (f != null) {
				return ShopServer.none("已收藏");
			} else if (!req.get("favor_type").matches("[01]")
					|| req.store.find(req.get("favor_type").equals("0") ? "shops" : "products", "id", req.get("shopping_id")) == null) {
				return ShopServer.none("收藏的内容不存在");
			}
			req.store.list("favors").put(new JSONObject().put("id", req.store.newId()).put("m_id", m.get("m_id"))
					.put("favor_type", req.get("favor_type")).put("shopping_id", req.get("shopping_id")));
			return ShopServer.ok("收藏成功");
		});
		s.on("myfavor.php", "del_this", req -> {
			JSONObject f = favor(req);
			if (req.member() == null) {
				return ShopServer.refuse("请先登录");
			} else if (f == null) {
				return ShopServer.none("未收藏");
			}
			req.store.remove("favors", f);
			return ShopServer.ok("已取消收藏");
		});

		// shopping_cart.php type=cart_add: adds num of the product to the member's cart row for it
		s.on("shopping_cart.php", "cart_add", req -> {
			JSONObject m = req.member();
			int num = req.num("num", 0);
			if (m == null) {
				return ShopServer.refuse("请先登录");
			} else if (req.store.find("products", "id", req.get("product_id")) == null || num < 1) {
				return ShopServer.none("商品或数量不正确");
			}
			JSONArray carts = req.store.list("carts");
			for (int i = 0; i < carts.length(); i++) {
				JSONObject c = carts.getJSONObject(i);
				if (c.getString("m_id").equals(m.getString("m_id")) && c.getString("product_id").equals(req.get("product_id"))) {
					c.put("num", String.valueOf(Integer.parseInt(c.getString("num")) + num));
					return ShopServer.ok("已加入购物车");
				}
			}
			carts.put(new JSONObject().put("id", req.store.newId()).put("m_id", m.get("m_id"))
					.put("product_id", req.get("product_id")).put("num", String.valueOf(num)));
			return ShopServer.ok("已加入购物车");
		});

		// order_buy.php type=add: a bill of the shop for the member (到店买单), unpaid; answers its order_id
		s.on("order_buy.php", "add", req -> {
			JSONObject m = req.member(), shop = req.store.find("shops", "id", req.get("merchant_id"));
			double total;
			try {
				total = Double.parseDouble(req.get("order_total"));
			} catch (NumberFormatException e) {
				total = 0;
			}
			if (m == null) {
				return ShopServer.refuse("请先登录");
			} else if (shop == null) {
				return ShopServer.none("店铺不存在");
			} else if (!(total > 0)) {
				return ShopServer.none("请输入正确的消费金额");
			}
			String id = req.store.newId();
			req.store.list("bills").put(new JSONObject().put("order_id", id).put("order_no", "MD" + System.currentTimeMillis() + id)
					.put("m_id", m.get("m_id")).put("merchant_id", shop.get("id")).put("merchant_name", shop.get("name"))
					.put("order_total", Store.money(total)).put("order_pay", Store.money(total)).put("code_pay", "0")
					.put("paid", "0").put("order_time", Store.now()));
			return ShopServer.ok(id);
		});

		// order_buy.php type=pay: the member's bill paid (sent after the payment service answered paid)
		s.on("order_buy.php", "pay", req -> {
			JSONObject m = req.member(), bill = req.store.find("bills", "order_id", req.get("order_id"));
			if (m == null) {
				return ShopServer.refuse("请先登录");
			} else if (bill == null || !bill.getString("m_id").equals(m.getString("m_id"))) {
				return ShopServer.none("买单不存在");
			} else if (bill.getString("paid").equals("1")) {
				return ShopServer.none("该买单已支付");
			}
			bill.put("paid", "1");
			return ShopServer.ok("支付成功");
		});
	}

	/** The member's favourite of the request's favor_type and shopping_id, or null. */
	private static JSONObject favor(ShopServer.Req req) throws Exception {
		return favor(req, req.get("favor_type"), req.get("shopping_id"));
	}

	/** The member's (if any) favourite shop (type "0") or product ("1") of that id, or null. */
	private static JSONObject favor(ShopServer.Req req, String type, String id) throws Exception {
		JSONObject m = req.member();
		JSONArray all = req.store.list("favors");
		for (int i = 0; m != null && i < all.length(); i++) {
			JSONObject f = all.getJSONObject(i);
			if (f.getString("m_id").equals(m.getString("m_id")) && f.getString("favor_type").equals(type)
					&& f.getString("shopping_id").equals(id)) {
				return f;
			}
		}
		return null;
	}
}
