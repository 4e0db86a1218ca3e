/*
 * Part of the shop server stand-in (see ShopServer): the location (regions, communities) and
 * home-screen actions, and the shop and product lists that several screens share.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HomeApi {
	static final int PER_PAGE = 10;

	static void install(final ShopServer s) {
		// merchant.php type=all: the shops of a place (星标店, 逛逛, the community screen), filtered,
		// sorted and paged; state "0" when no shop matches
		s.on("merchant.php", "all", req -> {
			List<JSONObject> shops = new ArrayList<JSONObject>();
			JSONArray all = req.store.list("shops");
			for (int i = 0; i < all.length(); i++) {
				JSONObject shop = all.getJSONObject(i);
				if (inPlace(shop, req.get("province"), req.get("city"),
						req.has("county") ? req.get("county") : req.get("district"), req.get("com_id"))
						&& (req.get("shop_cat").isEmpty() || shop.getString("cat_id").equals(req.get("shop_cat")))) {
					shops.add(shop);
				}
			}
			if (shops.isEmpty()) {
				return ShopServer.none("暂无店铺");
			}
			final String order = req.get("order");
			if (order.equals("1") || order.equals("2")) {
				final String field = order.equals("1") ? "shop_rate" : "integral";
				shops.sort(Comparator.comparingInt((JSONObject o) -> Integer.parseInt(o.optString(field, "0"))).reversed());
			} else if (order.equals("3")) {
				shops.sort(Comparator.comparingDouble((JSONObject o) -> distance(o, req.get("lat"), req.get("lon"))));
			}
			JSONArray rows = new JSONArray();
			for (JSONObject shop : shops) {
				double d = distance(shop, req.get("lat"), req.get("lon"));
				rows.put(new JSONObject().put("id", shop.get("id")).put("name", shop.get("name"))
						.put("shop_rate", shop.get("shop_rate")).put("send_start", shop.get("send_start"))
						.put("send_explain", shop.get("send_explain")).put("send_info", shop.get("send_info"))
						.put("logo", shop.get("logo")).put("distance", d == Double.MAX_VALUE ? "" : String.valueOf(Math.round(d))));
			}
			return ShopServer.ok(Store.page(rows, req.num("dpage", 1), PER_PAGE));
		});

		// merchant.php type=feature: the featured products (专属推荐, 逛逛's products), paged
		s.on("merchant.php", "feature", req -> {
			JSONArray rows = new JSONArray();
			JSONArray all = req.store.list("products");
			for (int i = 0; i < all.length(); i++) {
				JSONObject p = all.getJSONObject(i);
				if (p.getString("feature").equals("1")) {
					rows.put(new JSONObject().put("id", p.get("id")).put("name", p.get("name"))
							.put("price", p.get("price")).put("price_all", Store.perUnit(p, "price"))
							.put("img", p.getJSONArray("img").getString(0)).put("new", p.get("new")));
				}
			}
			return ShopServer.ok(Store.page(rows, req.num("page", 1), PER_PAGE));
		});

		// merchant.php type=discount: discounted products, of a brand (id) or of a place, paged
		s.on("merchant.php", "discount", req -> {
			JSONArray rows = new JSONArray();
			JSONArray all = req.store.list("products");
			for (int i = 0; i < all.length(); i++) {
				JSONObject p = all.getJSONObject(i);
				JSONObject shop = req.store.find("shops", "id", p.getString("merchant_id"));
				boolean chosen = req.has("id") ? shop.getString("brand_id").equals(req.get("id"))
						: inPlace(shop, req.get("Province"), req.get("City"), req.get("county"), req.get("com_id"));
				if (chosen && !p.getString("discount").isEmpty()) {
					rows.put(discounted(p));
				}
			}
			return ShopServer.ok(Store.page(rows, req.num("page", 1), PER_PAGE));
		});

		// position.php: the region picker. province (default=1: with the first province's cities),
		// city (pid), county (cid; default=1: with the first county's communities), community (id);
		// state "0" with a message where the level holds nothing
		s.on("position.php", "province", req -> {
			JSONArray provinces = req.store.list("regions");
			if (provinces.length() == 0) {
				return ShopServer.none("暂无省份");
			}
			JSONObject data = new JSONObject().put("provinces", names(provinces));
			return ShopServer.ok(req.get("default").equals("1")
					? data.put("citys", names(provinces.getJSONObject(0).getJSONArray("cities"))) : data);
		});
		s.on("position.php", "city", req -> {
			JSONArray citys = children(req, 0, req.get("pid"));
			return citys.length() == 0 ? ShopServer.none("暂无城市") : ShopServer.ok(new JSONObject().put("citys", citys));
		});
		s.on("position.php", "county", req -> {
			JSONArray countys = children(req, 1, req.get("cid"));
			if (countys.length() == 0) {
				return ShopServer.none("暂无区县");
			}
			JSONObject data = new JSONObject().put("countys", countys);
			return ShopServer.ok(req.get("default").equals("1")
					? data.put("communitys", children(req, 2, countys.getJSONObject(0).getString("id"))) : data);
		});
		s.on("position.php", "community", req -> {
			JSONArray communitys = children(req, 2, req.get("id"));
			return communitys.length() == 0 ? ShopServer.none("暂无小区")
					: ShopServer.ok(new JSONObject().put("communitys", communitys));
		});

		// merchant.php type=shop_cat: the shop categories (星标店's category popup)
		s.on("merchant.php", "shop_cat", req -> ShopServer.ok(names(req.store.list("shop_cats"))));

		// pro_cate.php: the products of a category (cate) in a place (Province/City/county/com_id), paged
		s.on("pro_cate.php", "", req -> {
			JSONArray rows = new JSONArray();
			JSONArray all = req.store.list("products");
			for (int i = 0; i < all.length(); i++) {
				JSONObject p = all.getJSONObject(i);
				JSONObject shop = req.store.find("shops", "id", p.getString("merchant_id"));
				if (p.getString("cate").equals(req.get("cate"))
						&& inPlace(shop, req.get("Province"), req.get("City"), req.get("county"), req.get("com_id"))) {
					rows.put(discounted(p));
				}
			}
			return ShopServer.ok(Store.page(rows, req.num("page", 1), PER_PAGE));
		});

		// index.php: the home grid, every product with its label
		s.on("index.php", "", req -> {
			JSONArray rows = new JSONArray();
			JSONArray all = req.store.list("products");
			for (int i = 0; i < all.length(); i++) {
				JSONObject p = all.getJSONObject(i);
				rows.put(new JSONObject().put("id", p.get("id")).put("name", p.get("name"))
						.put("price_all", Store.perUnit(p, "price")).put("img", p.getJSONArray("img").getString(0))
						.put("tag", p.optString("tag")));
			}
			return ShopServer.ok(new JSONObject().put("list", rows));
		});
	}

	static final String[] LEVELS = { "cities", "countys", "communitys" };

	/** {id, name} of each item. */
	static JSONArray names(JSONArray items) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			a.put(new JSONObject().put("id", items.getJSONObject(i).get("id")).put("name", items.getJSONObject(i).get("name")));
		}
		return a;
	}

	/** {id, name} of the regions under the region of the level (0 province, 1 city, 2 county) with the id. */
	static JSONArray children(ShopServer.Req req, int level, String id) throws Exception {
		JSONArray nodes = req.store.list("regions");
		for (int depth = 0; depth < level; depth++) {
			JSONArray next = new JSONArray();
			for (int i = 0; i < nodes.length(); i++) {
				JSONArray sub = nodes.getJSONObject(i).getJSONArray(LEVELS[depth]);
				for (int j = 0; j < sub.length(); j++) {
					next.put(sub.get(j));
				}
			}
			nodes = next;
		}
		for (int i = 0; i < nodes.length(); i++) {
			if (nodes.getJSONObject(i).getString("id").equals(id)) {
				return names(nodes.getJSONObject(i).getJSONArray(LEVELS[level]));
			}
		}
		return new JSONArray();
	}

	/** A discounted product as the discount lists show it. */
	static JSONObject discounted(JSONObject p) throws Exception {
		return new JSONObject().put("id", p.get("id")).put("img", p.getJSONArray("img").getString(0))
				.put("name", p.get("name")).put("price", p.get("price")).put("price_all", Store.perUnit(p, "price"))
				.put("orgin_price", p.get("orgin_price")).put("orgin_price_all", Store.perUnit(p, "orgin_price"))
				.put("discount", p.get("discount")).put("range", p.get("range"));
	}

	/** Whether the shop lies in the place; an empty field does not narrow. */
	static boolean inPlace(JSONObject shop, String province, String city, String county, String communityId) {
		return (province.isEmpty() || shop.optString("province").equals(province))
				&& (city.isEmpty() || shop.optString("city").equals(city))
				&& (county.isEmpty() || shop.optString("county").equals(county))
				&& (communityId.isEmpty() || shop.optString("community_id").equals(communityId));
	}

	/** Metres from the point to the shop, or Double.MAX_VALUE when the point is not given. */
	static double distance(JSONObject shop, String lat, String lon) {
		try {
			double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(shop.getDouble("lat"));
			double dLon = Math.toRadians(shop.getDouble("lon") - Double.parseDouble(lon));
			double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(h));
		} catch (Exception e) {
			return Double.MAX_VALUE;
		}
	}
}
