package com.sellenex.xianguoyuan.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.ShopTestBase;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.LoginActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The "my" tab as the user reaches it (FishingActivity → my), and logging in from it. */
abstract class AccountTestBase extends ShopTestBase {
	/**
	 * Kept so that backToTab pauses and resumes this same screen. Each myTab call replaces it with
	 * a new one.
	 */
	protected ActivityController<FishingActivity> main;

	protected FishingActivity myTab() {
		main = Robolectric.buildActivity(FishingActivity.class).setup();
		settle();
		return click(main.get(), R.id.my);
	}

	/** Back on the main screen after the screen opened over it closed. */
	protected FishingActivity backToTab() {
		// Pausing then resuming runs the screen's resume handling, as on returning from a closed
		// screen.
		main.pause().resume();
		settle();
		return main.get();
	}

	/** Like follow, keeping the screen's controller (to come back to it later). */
	protected <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(expected, next).setup();
		settle();
		return c;
	}

	protected <T extends Activity> T click(T a, int id) {
		a.findViewById(id).performClick();
		settle();
		return a;
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 登录 on the tab, the account and password typed into LoginActivity, then back on the tab. */
	protected LoginActivity logIn(String account, String password) {
		LoginActivity login = follow(click(main.get(), R.id.tv_my_denglu), LoginActivity.class);
		type(login, R.id.et_login_phone, account);
		type(login, R.id.et_login_password, password);
		click(login, R.id.tv_login_denglu);
		backToTab();
		return login;
	}

	protected JSONObject member(String account) {
		return server.store.find("members", "account", account);
	}
}
