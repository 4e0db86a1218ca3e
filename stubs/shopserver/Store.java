/*
 * The state of the shop server stand-in: the shop's own data, seeded at start from
 * shop-data.json, and everything users change (members, carts, orders, ...), kept in memory.
 * Image and download fields in the seed hold paths ("/img/...", "/download/...") on this server;
 * they are made full URLs here.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class Store {
	public final JSONObject data;
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Random random = new Random();
	private int nextId = 1000;
	private byte[] png;

	Store(String base) {
		try (InputStream in = Store.class.getResourceAsStream("shop-data.json")) {
			data = (JSONObject) withBase(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)), base);
		} catch (Exception e) {
			throw new IllegalStateException("shop-data.json", e);
		}
	}

	private static Object withBase(Object v, String base) throws Exception {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				o.put(k, withBase(o.get(k), base));
			}
		} else if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			for (int i = 0; i < a.length(); i++) {
				a.put(i, withBase(a.get(i), base));
			}
		} else if (v instanceof String && (((String) v).startsWith("/img/") || ((String) v).startsWith("/download/"))) {
			return base + v;
		}
		return v;
	}

	/** The named list of the data (created empty when the seed has none). */
	public JSONArray list(String name) {
		JSONArray a = data.optJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			try {
				data.put(name, a);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return a;
	}

	/** The first item of the named list whose field equals the value, or null. */
	public JSONObject find(String name, String field, String value) {
		JSONArray a = list(name);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && o.optString(field).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** Removes the item from the named list; true when it was there. */
	public boolean remove(String name, JSONObject item) {
		JSONArray a = list(name);
		for (int i = 0; i < a.length(); i++) {
			if (a.opt(i) == item) {
				a.remove(i);
				return true;
			}
		}
		return false;
	}

	/** A new id, unique in this server. */
	public String newId() {
		return String.valueOf(nextId++);
	}

	/** The member with this m_id and session_key, or null. */
	public JSONObject member(String mId, String sessionKey) {
		JSONObject m = find("members", "m_id", mId);
		return m != null && !sessionKey.isEmpty() && m.optString("session_key").equals(sessionKey) ? m : null;
	}

	/** Stands in for texting a code: keeps it (and prints it) for the phone. */
	public String sendSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("SMS code for " + phone + ": " + code);
		return code;
	}

	/** The code last "texted" to the phone, or null: what the user would read on the phone. */
	public String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** A new random session key. */
	public String newSessionKey() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	/**
	 * One page of the items: {page:{record_total, page_total, page_no, per_num}, list:[...]}.
	 * A page past the end has an empty list.
	 */
	public static JSONObject page(JSONArray all, int pageNo, int perNum) throws Exception {
		pageNo = Math.max(1, pageNo);
		int total = all.length();
		JSONArray list = new JSONArray();
		for (int i = (pageNo - 1) * perNum; i < Math.min(total, pageNo * perNum); i++) {
			list.put(all.get(i));
		}
		JSONObject page = new JSONObject().put("record_total", String.valueOf(total))
				.put("page_total", String.valueOf((total + perNum - 1) / perNum))
				.put("page_no", String.valueOf(pageNo)).put("per_num", String.valueOf(perNum));
		return new JSONObject().put("page", page).put("list", list);
	}

	/** Money as the app shows it: two decimals. */
	public static String money(double value) {
		return String.format("%.2f", value);
	}

	/** A product's price field with its unit, as the lists show it: "12.80元/斤". */
	public static String perUnit(JSONObject product, String field) {
		return product.optString(field) + "元/" + product.optString("unit");
	}

	/** The time now, as the server writes it. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	byte[] placeholderPng() throws IOException {
		if (png == null) {
			try (InputStream in = Store.class.getResourceAsStream("placeholder.png")) {
				png = in.readAllBytes();
			}
		}
		return png;
	}
}
