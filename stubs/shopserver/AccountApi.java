/*
 * Part of the shop server stand-in (see ShopServer): the account, profile and app-version actions.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;

class AccountApi {
	/** The profile fields a member can set (server names). */
	private static final String[] PROFILE = { "nikename", "name", "phone", "addr", "idcard", "qq", "wechat" };

	static void install(final ShopServer s) {
		// update.php: the current app version and its download address
		s.on("update.php", "check_update", req -> ShopServer.ok(req.store.data.getJSONObject("version")));

		// register: text a code to a phone not yet registered, then create the member with it
		s.on("sendRegSMS.php", "", req -> {
			String phone = req.get("account").trim();
			if (!phone.matches("1\\d{10}")) {
				return ShopServer.none("请输入正确的手机号");
			}
			if (req.store.find("members", "account", phone) != null) {
				return ShopServer.none("该手机号已注册");
			}
			req.store.sendSms(phone);
			return ShopServer.ok("验证码已发送");
		});
		s.on("register.php", "", req -> {
			String phone = req.get("account"), refusal = checkCode(req);
			if (refusal != null) {
				return ShopServer.none(refusal);
			}
			if (req.store.find("members", "account", phone) != null) {
				return ShopServer.none("该手机号已注册");
			}
			JSONObject m = new JSONObject().put("m_id", req.store.newId()).put("session_key", req.store.newSessionKey())
					.put("account", phone).put("password", req.get("password")).put("avatar", "")
					.put("balance", "0.00").put("integral", "0");
			for (String f : PROFILE) {
				m.put(f, "");
			}
			req.store.list("members").put(m);
			return ShopServer.ok(new JSONObject().put("m_id", m.get("m_id")).put("session_key", m.get("session_key")));
		});

		// login: account and password; the answer carries the member's keys and profile
		s.on("login.php", "", req -> {
			JSONObject m = req.store.find("members", "account", req.get("account"));
			if (m == null || !m.optString("password").equals(req.get("password"))) {
				return ShopServer.none("账号或密码错误");
			}
			if (m.optString("session_key").isEmpty()) {
				m.put("session_key", req.store.newSessionKey());
			}
			JSONObject out = new JSONObject();
			for (String f : new String[] { "m_id", "session_key", "nikename", "name", "phone", "account", "qq", "wechat", "idcard" }) {
				out.put(f, m.optString(f));
			}
			return ShopServer.ok(out);
		});

		// reset password: text a code to a registered phone, then set the new password with it
		s.on("sendRestSMS.php", "", req -> {
			String phone = req.get("account").trim();
			if (req.store.find("members", "account", phone) == null) {
				return ShopServer.none("该手机号未注册");
			}
			req.store.sendSms(phone);
			return ShopServer.ok("验证码已发送");
		});
		s.on("resetPassword.php", "", req -> {
			JSONObject m = req.store.find("members", "account", req.get("account"));
			String refusal = m == null ? "该手机号未注册" : checkCode(req);
			if (refusal != null) {
				return ShopServer.none(refusal);
			}
			m.put("password", req.get("password"));
			return ShopServer.ok("密码已重置，请重新登录");
		});

		// the user agreement (XieYi's WebView)
		s.page("protocol.php", req -> req.store.data.getString("agreement"));

		// the "my" tab's counts
		s.on("ucenter.php", "pubInfo", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.none("请先登录"); // the "my" tab asks logged out too: no counts, no toast
			}
			String id = m.getString("m_id");
			int ticket = 0, waitPay = 0, waitPro = 0;
			JSONArray mine = req.store.list("my_tickets");
			for (int i = 0; i < mine.length(); i++) {
				JSONObject t = mine.getJSONObject(i);
				ticket += t.optString("m_id").equals(id) && t.optString("status").equals("1") ? 1 : 0;
			}
			JSONArray orders = req.store.list("orders");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject o = orders.getJSONObject(i);
				String st = o.optString("status");
				if (o.optString("m_id").equals(id)) {
					waitPay += st.equals("待付款") ? 1 : 0;
					waitPro += st.equals("待发货") || st.equals("已发货") ? 1 : 0;
				}
			}
			return ShopServer.ok(new JSONObject().put("balance", m.optString("balance")).put("integral", m.optString("integral"))
					.put("ticket", String.valueOf(ticket)).put("waitPay", String.valueOf(waitPay)).put("waitPro", String.valueOf(waitPro)));
		});

		// one profile field (option + val), or the head photo (option=avatar, multipart)
		s.on("editUserInfo.php", "", req -> {
			JSONObject m = req.member();
			String option = req.get("option");
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			if (option.equals("avatar")) {
				if (req.file == null || req.file.length == 0) {
					return ShopServer.none("请选择图片");
				}
				keepAvatar(m, req);
				return ShopServer.ok("头像已更新");
			}
			if (!option.matches("nikename|qq|wechat|idcard")) {
				return ShopServer.none("修改失败");
			}
			m.put(option, req.get("val"));
			return ShopServer.ok("资料已更新");
		});

		// the whole profile after registering (multipart, the photo optional)
		s.on("fillUserInfo.php", "", req -> {
			JSONObject m = req.member();
			if (m == null) {
				return ShopServer.refuse("请先登录");
			}
			JSONObject out = new JSONObject().put("m_id", m.get("m_id"));
			for (String f : PROFILE) {
				m.put(f, req.get(f));
				out.put(f, req.get(f));
			}
			if (req.file != null && req.file.length > 0) {
				keepAvatar(m, req);
			}
			return ShopServer.ok(out);
		});
	}

	/** The register/reset checks: the code texted to the account, and the password given twice. */
	private static String checkCode(ShopServer.Req req) {
		String code = req.store.smsCode(req.get("account"));
		if (code == null || !code.equals(req.get("captcha"))) {
			return "验证码错误";
		}
		if (req.get("password").isEmpty()) {
			return "请输入密码";
		}
		return req.get("password").equals(req.get("againPassword")) ? null : "两次输入的密码不一致";
	}

	/** Keeps the uploaded photo on the member, as a data URL that holds the file. */
	private static void keepAvatar(JSONObject m, ShopServer.Req req) throws Exception {
		m.put("avatar", "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(req.file));
	}
}
