/*
 * Part of the shop server stand-in (see ShopServer): the search, browse, brand street, coupon centre and event-list actions.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

class FindApi {
	/** Products per search page: the search screen offers "more" only after a page of 11 or more. */
	static final int SEARCH_PAGE = 11;

	static void install(final ShopServer s) {
		// merchant.php type=search: the shops and products of the place whose names hold the term;
		// all matching shops, one page (dpage) of products; state "0" when nothing matches
		s.on("merchant.php", "search", req -> {
			String term = req.get("name").trim();
			JSONArray shops = new JSONArray(), products = new JSONArray();
			JSONArray all = req.store.list("shops");
			for (int i = 0; i < all.length(); i++) {
				JSONObject shop = all.getJSONObject(i);
				if (inPlace(req, shop) && shop.getString("name").contains(term)) {
					shops.put(new JSONObject().put("id", shop.get("id")).put("name", shop.get("name"))
							.put("logo", shop.get("logo")).put("shop_rate", shop.get("shop_rate"))
							.put("send_start", shop.get("send_start")).put("send_explain", shop.get("send_explain"))
							.put("distance", distance(req, shop)));
				}
			}
			all = req.store.list("products");
			for (int i = 0; i < all.length(); i++) {
				JSONObject p = all.getJSONObject(i);
				JSONObject shop = req.store.find("shops", "id", p.getString("merchant_id"));
				if (inPlace(req, shop) && p.getString("name").contains(term)) {
					products.put(new JSONObject().put("id", p.get("id")).put("name", p.get("name"))
							.put("img", p.getJSONArray("img").getString(0)).put("price", p.get("price"))
							.put("distance", distance(req, shop)));
				}
			}
			if (shops.length() == 0 && products.length() == 0) {
				return ShopServer.none("没有找到相关的店铺和商品");
			}
			JSONObject page = Store.page(products, req.num("dpage", 1), SEARCH_PAGE);
			return ShopServer.ok(new JSONObject().put("merchant_num", String.valueOf(shops.length()))
					.put("product_num", String.valueOf(products.length())).put("merchant_list", shops)
					.put("product_list", page.get("list")).put("product_page", page.get("page")));
		});

		// merchant.php type=brand: the brands, paged
		s.on("merchant.php", "brand", req -> {
			JSONArray rows = new JSONArray();
			JSONArray all = req.store.list("brands");
			for (int i = 0; i < all.length(); i++) {
				JSONObject b = all.getJSONObject(i);
				rows.put(new JSONObject().put("id", b.get("id")).put("name", b.get("name")).put("img", b.get("img")));
			}
			return ShopServer.ok(Store.page(rows, req.num("page", 1), HomeApi.PER_PAGE));
		});

		// ticket.php type=ticket: the coupons on offer (not yet ended): the platform's, bought with
		// points, and the shops' of the province and city sent
		s.on("ticket.php", "ticket", req -> {
			JSONArray platform = new JSONArray(), shop = new JSONArray();
			JSONArray all = req.store.list("tickets");
			for (int i = 0; i < all.length(); i++) {
				JSONObject t = all.getJSONObject(i);
				JSONObject owner = req.store.find("shops", "id", t.getString("merchant_id"));
				if (!onOffer(t)) {
					continue;
				} else if (t.getString("merchant_id").equals("0")) {
					platform.put(t);
				} else if (owner != null && owner.optString("province").startsWith(req.get("province"))
						&& owner.optString("city").startsWith(req.get("city"))) {
					shop.put(t);
				}
			}
			return ShopServer.ok(new JSONObject().put("is_platform", platform.length() > 0 ? "1" : "0")
					.put("is_shop", shop.length() > 0 ? "1" : "0").put("platform", platform).put("shop", shop));
		});

		// ticket.php type=add: the member takes a coupon on offer into my_tickets; a platform coupon
		// costs its integral points; answers the points left beside the message
		s.on("ticket.php", "add", req -> {
			JSONObject m = req.member();
			JSONObject t = req.store.find("tickets", "id", req.get("ticket_id"));
			if (m == null) {
				return ShopServer.refuse("请先登录");
			} else if (t == null || !onOffer(t)) {
				return ShopServer.refuse("该优惠券已下架");
			}
			JSONArray mine = req.store.list("my_tickets");
			for (int i = 0; i < mine.length(); i++) {
				JSONObject o = mine.getJSONObject(i);
				if (o.getString("m_id").equals(m.getString("m_id")) && o.getString("ticket_id").equals(t.getString("id"))) {
					return ShopServer.refuse("您已领取过该优惠券");
				}
			}
			int left = Integer.parseInt(m.optString("integral", "0"))
					- (t.getString("merchant_id").equals("0") ? Integer.parseInt(t.optString("integral", "0")) : 0);
			if (left < 0) {
				return ShopServer.refuse("积分不足，需要" + t.getString("integral") + "积分");
			}
			m.put("integral", String.valueOf(left));
			mine.put(new JSONObject().put("id", req.store.newId()).put("m_id", m.get("m_id"))
					.put("ticket_id", t.get("id")).put("status", "1"));
			return ShopServer.ok("领取成功，").put("integral", String.valueOf(left));
		});

		// activity.php type=list: the sign-up events, paged
		s.on("activity.php", "list", req -> {
			JSONArray rows = new JSONArray();
			JSONArray all = req.store.list("activities");
			for (int i = 0; i < all.length(); i++) {
				JSONObject a = all.getJSONObject(i);
				rows.put(new JSONObject().put("id", a.get("id")).put("title", a.get("title")).put("place", a.get("place"))
						.put("time", a.get("time")).put("img", a.get("img")));
			}
			return ShopServer.ok(Store.page(rows, req.num("page", 1), HomeApi.PER_PAGE));
		});
	}

	/** Whether the shop lies in the place the search sends (province, city, community id). */
	private static boolean inPlace(ShopServer.Req req, JSONObject shop) {
		return HomeApi.inPlace(shop, req.get("province"), req.get("city"), "", req.get("com_id"));
	}

	/** Metres from the sent point to the shop, or "" without a point. */
	private static String distance(ShopServer.Req req, JSONObject shop) {
		double d = HomeApi.distance(shop, req.get("lat"), req.get("lon"));
		return d == Double.MAX_VALUE ? "" : String.valueOf(Math.round(d));
	}

	/** Whether the coupon has not yet ended. */
	private static boolean onOffer(JSONObject ticket) {
		return ticket.optString("end_time").compareTo(Store.now().substring(0, 10)) >= 0;
	}
}
