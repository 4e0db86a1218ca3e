/*
 * Part of the shop server stand-in (see ShopServer): the promotion-event and sign-up-event actions.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

class EventApi {
	static void install(final ShopServer s) {
		// discount.php action=list: the promotion events, paged; the page sits beside return_data
		s.on("discount.php", "list", req -> {
			JSONObject page = Store.page(req.store.list("discounts"), req.num("page", 1), HomeApi.PER_PAGE);
			JSONArray rows = new JSONArray(), list = page.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject d = list.getJSONObject(i);
				rows.put(new JSONObject().put("id", d.get("id")).put("name", d.get("name")).put("place", d.get("place"))
						.put("intro", d.get("intro")).put("time", d.get("time")).put("img", d.get("img")));
			}
			return ShopServer.ok(rows).put("page", page.get("page"));
		});

		// discount.php action=detail: one promotion event with its products
		s.on("discount.php", "detail", req -> {
			JSONObject d = req.store.find("discounts", "id", req.get("id"));
			return d == null ? ShopServer.none("活动不存在") : ShopServer.ok(d);
		});

		// discount.php action=order: the member orders products of an event ("productId_num|...")
		s.on("discount.php", "order", req -> {
			JSONObject m = req.member(), d = req.store.find("discounts", "id", req.get("id"));
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			if (d == null) {
				return ShopServer.none("活动不存在");
			}
			JSONArray products = new JSONArray();
			double total = 0;
			for (String item : req.get("products").split("\\|")) {
				String[] f = item.split("_");
				JSONObject p = null;
				for (int i = 0; p == null && i < d.getJSONArray("products").length(); i++) {
					JSONObject q = d.getJSONArray("products").getJSONObject(i);
					p = q.getString("id").equals(f[0]) ? q : null;
				}
				int num = f.length == 2 && f[1].matches("\\d{1,2}") ? Integer.parseInt(f[1]) : 0;
				if (p == null || num < 1) {
					return ShopServer.none("商品有误");
				}
				products.put(new JSONObject().put("id", p.get("id")).put("name", p.get("name"))
						.put("price", p.get("price")).put("num", num).put("img", p.get("img")));
				total += Double.parseDouble(p.getString("price")) * num;
			}
			String id = req.store.newId();
			req.store.list("event_orders").put(new JSONObject().put("order_id", id)
					.put("order_no", "HD" + Store.now().replaceAll("\\D", "") + id).put("m_id", m.get("m_id"))
					.put("discount_id", d.get("id")).put("status", "已下单").put("time", d.get("time"))
					.put("place", d.get("place")).put("products", products).put("total", Store.money(total)));
			return ShopServer.ok("下单成功");
		});

		// discount.php action=my_order: the member's event orders, newest first
		s.on("discount.php", "my_order", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			JSONArray rows = new JSONArray(), all = req.store.list("event_orders");
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject o = all.getJSONObject(i);
				if (o.getString("m_id").equals(m.getString("m_id"))) {
					JSONArray products = new JSONArray();
					for (int j = 0; j < o.getJSONArray("products").length(); j++) {
						JSONObject p = o.getJSONArray("products").getJSONObject(j);
						products.put(new JSONObject().put("id", p.get("id")).put("name", p.get("name"))
								.put("price", p.get("price")).put("num", p.get("num")));
					}
					rows.put(new JSONObject().put("order_no", o.get("order_no")).put("status", o.get("status"))
							.put("time", o.get("time")).put("place", o.get("place")).put("products", products));
				}
			}
			return rows.length() == 0 ? ShopServer.none("暂无活动订单") : ShopServer.ok(rows);
		});

		// activity.php type=detail: a sign-up event; join "0" closed, "2" signed up, "1" open
		s.on("activity.php", "detail", req -> {
			JSONObject a = req.store.find("activities", "id", req.get("id"));
			if (a == null) {
				return ShopServer.none("活动不存在");
			}
			String join = a.getString("open").equals("0") ? "0" : signup(req, a.getString("id")) != null ? "2" : "1";
			return ShopServer.ok(new JSONObject().put("intro", a.get("intro")).put("time", a.get("time"))
					.put("place", a.get("place")).put("rule", a.get("rule")).put("join", join)
					.put("entryfee", a.get("entryfee")));
		});

		// activity.php type=join: the member signs up (region and street address); answers the order id
		s.on("activity.php", "join", req -> {
			JSONObject m = req.member(), a = req.store.find("activities", "id", req.get("id"));
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			if (a == null || a.getString("open").equals("0")) {
				return ShopServer.none("报名已截止");
			}
			if (signup(req, a.getString("id")) != null) {
				return ShopServer.none("您已报名");
			}
			if (req.get("address").isEmpty() || req.get("dtlAddr").trim().isEmpty()) {
				return ShopServer.none("请填写地址");
			}
			String id = req.store.newId(), fee = a.getString("entryfee");
			req.store.list("signups").put(new JSONObject().put("order_id", id).put("m_id", m.get("m_id"))
					.put("activity_id", a.get("id")).put("address", req.get("address")).put("dtlAddr", req.get("dtlAddr"))
					.put("entryfee", fee).put("paid", Double.parseDouble(fee) == 0 ? "1" : "0").put("time", Store.now()));
			return ShopServer.ok(id);
		});

		// activity.php type=myAct: the member's sign-ups, newest first, paged; "0" with an empty page when none
		s.on("activity.php", "myAct", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			JSONArray rows = new JSONArray(), all = req.store.list("signups");
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject o = all.getJSONObject(i);
				JSONObject a = req.store.find("activities", "id", o.getString("activity_id"));
				if (o.getString("m_id").equals(m.getString("m_id")) && a != null) {
					rows.put(new JSONObject().put("title", a.get("title")).put("name", a.get("name"))
							.put("time", a.get("time")).put("num", a.get("id")).put("prize", a.get("prize")));
				}
			}
			JSONObject page = Store.page(rows, req.num("page", 1), HomeApi.PER_PAGE);
			return rows.length() == 0 ? ShopServer.none(page) : ShopServer.ok(page);
		});

		// activity.php type=pay: the sign-up fee was paid (sent after the payment service answered paid)
		s.on("activity.php", "pay", req -> {
			JSONObject m = req.member(), o = req.store.find("signups", "order_id", req.get("order_id"));
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			if (o == null || !o.getString("m_id").equals(m.getString("m_id"))) {
				return ShopServer.none("订单不存在");
			}
			o.put("paid", "1");
			return ShopServer.ok("支付成功");
		});
	}

	/** The requesting member's sign-up to the event, or null (also when not logged in). */
	private static JSONObject signup(ShopServer.Req req, String activityId) {
		JSONObject m = req.member();
		JSONArray all = req.store.list("signups");
		for (int i = 0; m != null && i < all.length(); i++) {
			JSONObject o = all.optJSONObject(i);
			if (o.optString("m_id").equals(m.optString("m_id")) && o.optString("activity_id").equals(activityId)) {
				return o;
			}
		}
		return null;
	}
}
