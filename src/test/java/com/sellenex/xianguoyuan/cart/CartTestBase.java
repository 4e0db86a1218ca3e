package com.sellenex.xianguoyuan.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.ShopTestBase;
import com.sellenex.xianguoyuan.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


/** Logs in as the seeded member and fills its cart through the server's state. */
abstract class CartTestBase extends ShopTestBase {
	/**
	 * Runs before each test, so every test starts logged in as member 1.
	 */
	@Before
	public void logIn() throws Exception {
		logIn(open(LoginActivity.class));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	/** Puts a row into the member's cart (as cart_add would). */
	protected void cart(String id, String productId, int num) throws Exception {
		// Written straight into the store, so the app sees the row only on its next cart request.
		// num is kept as a string.
		server.store.list("carts").put(new JSONObject().put("id", id).put("m_id", "1")
				.put("product_id", productId).put("num", String.valueOf(num)));
	}

	/** Takes the network away: every request fails until online(). */
	protected void offline() {
		// Nothing serves this port, so every request fails.
		System.setProperty("shop.server", "http://127.0.0.1:1");
	}

	protected void online() {
		System.setProperty("shop.server", server.base);
	}

	/** The member's session ends on the server (signed in elsewhere): its requests are refused. */
	protected void endSession() throws Exception {
		// Only the server's key changes, so the app's copy no longer matches.
		server.store.find("members", "m_id", "1").put("session_key", "ended");
	}

	protected String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	/** The row view the list's adapter shows at the position. */
	protected View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a new view from its current data. Call again
		// after a change rather than reusing an older view.
		return list.getAdapter().getView(position, null, list);
	}

	/** Opens the screen the activity started last, keeping its controller. */
	protected <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// Consumes the started intent. If nothing was started, intent is null and the next line
		// throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume and makes the screen visible before any assert.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		settle();
		return c;
	}

	/** Hands the finished screen's result back to the screen that started it for a result. */
	protected void returnResult(Activity from, Activity to) {
		ShadowActivity.IntentForResult asked = shadowOf(to).getNextStartedActivityForResult();
		// The request code comes from the intent `to` started for a result. The code and data are
		// what `from` set before finishing.
		shadowOf(to).receiveResult(asked.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		settle();
	}
}
