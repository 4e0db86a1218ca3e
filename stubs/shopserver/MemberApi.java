/*
 * Part of the shop server stand-in (see ShopServer): the points, balance, recharge, message, feedback, favourites-list and my-coupons actions.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

class MemberApi {
	static void install(final ShopServer s) {
		// ucenter.php integral: the member's points and what they are for (我的积分)
		s.on("ucenter.php", "integral", req -> {
			JSONObject m = req.member();
			return m == null ? ShopServer.refuse("请先登录") : ShopServer.ok(new JSONObject()
					.put("integral", m.getString("integral")).put("content", req.store.data.getString("integral_content")));
		});
		// ucenter.php integralRule: the points rules (积分规则)
		s.on("ucenter.php", "integralRule", req -> ShopServer.ok(new JSONObject().put("content", req.store.data.getString("integral_rule"))));
		// ucenter.php balance: the member's balance with its title and text (账户余额)
		s.on("ucenter.php", "balance", req -> {
			JSONObject m = req.member();
			return m == null ? ShopServer.refuse("请先登录") : ShopServer.ok(new JSONObject().put("balance", m.getString("balance"))
					.put("title", req.store.data.getString("balance_title")).put("content", req.store.data.getString("balance_content")));
		});

		// recharge.php list: the amounts on offer (recharge_money credited, privilege_money paid)
		s.on("recharge.php", "list", req -> ShopServer.ok(new JSONObject().put("list", req.store.list("recharges"))));
		// recharge.php pay: after a paid answer, the balance rises by the amount and the recharge is logged
		s.on("recharge.php", "pay", req -> {
			JSONObject m = req.member(), r = req.store.find("recharges", "recharge_id", req.get("recharge_id"));
			if (m == null || r == null) {
				return ShopServer.refuse(m == null ? "请先登录" : "充值金额不存在");
			}
			m.put("balance", Store.money(Double.parseDouble(m.getString("balance")) + Double.parseDouble(r.getString("recharge_money"))));
			req.store.list("recharge_log").put(new JSONObject().put("id", req.store.newId()).put("m_id", m.get("m_id"))
					.put("recharge_id", r.get("recharge_id")).put("money", r.get("recharge_money")).put("time", Store.now()));
			return ShopServer.ok("充值成功，余额" + m.getString("balance") + "元");
		});

		// fishing.php list: the places; with exchang "1" only the points-exchange ones
		s.on("fishing.php", "list", req -> {
			JSONArray rows = new JSONArray(), all = req.store.list("fishing");
			for (int i = 0; i < all.length(); i++) {
				JSONObject p = all.getJSONObject(i);
				if (!req.get("exchang").equals("1") || p.getString("exchang").equals("1")) {
					rows.put(new JSONObject().put("name", p.get("name")).put("addr", p.get("addr")).put("img", p.get("img")));
				}
			}
			return rows.length() == 0 ? ShopServer.none("暂无钓场") : ShopServer.ok(rows);
		});

		// message.php msg: the messages, newest first, paged
		s.on("message.php", "msg", req -> {
			if (req.member() == null) {
				return ShopServer.refuse("请先登录");
			}
			JSONArray all = req.store.list("messages"), rows = new JSONArray();
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject o = all.getJSONObject(i);
				rows.put(new JSONObject().put("title", o.get("title")).put("publish", o.get("publish"))
						.put("content", o.get("content")).put("img", o.get("img")));
			}
			return ShopServer.ok(Store.page(rows, req.num("page", 1), HomeApi.PER_PAGE));
		});
		// message.php feedback: keeps the member's text; an empty one is refused
		s.on("message.php", "feedback", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			if (req.get("content").trim().isEmpty()) {
				return ShopServer.none("请输入反馈内容");
			}
			req.store.list("feedback").put(new JSONObject().put("id", req.store.newId()).put("m_id", m.get("m_id"))
					.put("content", req.get("content")).put("time", Store.now()));
			return ShopServer.ok("提交成功，感谢您的反馈");
		});

		// myfavor.php favor_pro_list / favor_mer_list: the member's favourite products / shops
		s.on("myfavor.php", "favor_pro_list", req -> favors(req, "1"));
		s.on("myfavor.php", "favor_mer_list", req -> favors(req, "0"));
		// myfavor.php del: one of the member's favourites, by its id
		s.on("myfavor.php", "del", req -> {
			JSONObject m = req.member(), f = req.store.find("favors", "id", req.get("favor_id"));
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			if (f == null || !f.getString("m_id").equals(m.getString("m_id"))) {
				return ShopServer.none("收藏不存在");
			}
			req.store.remove("favors", f);
			return ShopServer.ok("删除成功");
		});
		// myfavor.php del_all: all the member's favourites of favor_type ("1" products, "0" shops)
		s.on("myfavor.php", "del_all", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			int n = 0;
			JSONArray all = req.store.list("favors");
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject f = all.getJSONObject(i);
				if (f.getString("m_id").equals(m.getString("m_id")) && f.getString("favor_type").equals(req.get("favor_type"))) {
					all.remove(i);
					n++;
				}
			}
			return n == 0 ? ShopServer.none(req.get("favor_type").equals("1") ? "您还未收藏任何商品" : "您还未收藏任何店铺")
					: ShopServer.ok("已清空");
		});

		// ticket.php list_all: the member's coupons with the coupon's fields; status "0" when used or past end_time; paged
		s.on("ticket.php", "list_all", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			String today = Store.now().substring(0, 10);
			JSONArray rows = new JSONArray(), all = req.store.list("my_tickets");
			for (int i = 0; i < all.length(); i++) {
				JSONObject mine = all.getJSONObject(i), t = req.store.find("tickets", "id", mine.getString("ticket_id"));
				if (mine.getString("m_id").equals(m.getString("m_id")) && t != null) {
					boolean usable = mine.getString("status").equals("1") && t.getString("end_time").compareTo(today) >= 0;
					rows.put(new JSONObject(t.toString()).put("id", mine.get("id")).put("status", usable ? "1" : "0"));
				}
			}
			JSONObject page = Store.page(rows, req.num("page", 1), HomeApi.PER_PAGE);
			return rows.length() == 0 ? ShopServer.none(page) : ShopServer.ok(page);
		});
	}

	/** The member's favourites of the type, as MyShouCang's two tabs read them; "0" when there are none. */
	static JSONObject favors(ShopServer.Req req, String type) throws Exception {
		JSONObject m = req.member();
		if (m == null) {
			return ShopServer.refuse("请先登录");
		}
		JSONArray rows = new JSONArray(), all = req.store.list("favors");
		for (int i = 0; i < all.length(); i++) {
			JSONObject f = all.getJSONObject(i);
			if (!f.getString("m_id").equals(m.getString("m_id")) || !f.getString("favor_type").equals(type)) {
				continue;
			}
			JSONObject p = req.store.find(type.equals("1") ? "products" : "shops", "id", f.getString("shopping_id"));
			if (p != null && type.equals("1")) {
				rows.put(new JSONObject().put("id", f.get("id")).put("product_id", p.get("id")).put("product_name", p.get("name"))
						.put("product_standard", p.get("standard1")).put("product_price", p.get("price"))
						.put("product_img", p.getJSONArray("img").getString(0)));
			} else if (p != null) {
				rows.put(new JSONObject().put("id", f.get("id")).put("merchant_id", p.get("id")).put("merchant_name", p.get("name"))
						.put("merchant_logo", p.get("logo")));
			}
		}
		return rows.length() == 0 ? ShopServer.none(type.equals("1") ? "暂无收藏的商品" : "暂无收藏的店铺") : ShopServer.ok(new JSONObject().put("list", rows));
	}
}
