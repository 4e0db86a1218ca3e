package com.sellenex.xianguoyuan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import shopserver.ShopServer;

/**
 * Runs each test against a fresh shop server stand-in on a free port, with the app pointed at it
 * through the "shop.server" setting, and lets the app's requests finish on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port. server.base carries the real port, so the
		// property can only be set after start.
		server = ShopServer.start(0);
		System.setProperty("shop.server", server.base);
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared so that a later test cannot reach this stopped server through the old address.
		System.clearProperty("shop.server");
	}

	/** Runs the main thread until no request or image load is on its way and nothing is queued. */
	protected void settle() {
		// It gives up after 15 s of wall time, failing the test rather than hanging.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// busy() is checked before isIdle(). A thread that posts its reply and ends in between
			// still leaves that reply queued, so the loop runs again.
			if (!busy() && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("requests still running");
			}
			try {
				// This lets the background threads run before the next pass.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static boolean busy() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// The app's request and image threads must keep these names, or settle returns before
			// their replies arrive.
			if (t.isAlive() && (t.getName().equals("http-post") || t.getName().equals("image-load"))) {
				return true;
			}
		}
		return false;
	}

	/** Starts the activity as the system would, and lets its first requests finish. */
	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	protected <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Logs in as the seeded member (13800000000 / 123456) on the log-in screen; it closes. */
	protected void logIn(LoginActivity login) {
		((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
		login.findViewById(R.id.tv_login_denglu).performClick();
		settle();
		assertTrue(login.isFinishing());
	}

	/** Opens the screen that the given activity started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from, Class<T> expected) {
		// This takes the intent off the started list, so a second call sees the next one or null.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", next);
		if (!next.getComponent().getClassName().equals(expected.getName())) {
			fail("started " + next.getComponent().getClassName() + ", expected " + expected.getName());
		}
		return open(expected, next);
	}

	/**
	 * Lays the list out again where its parent moves it (one pixel down, without a new measure), then
	 * scrolls it a screen on, as a finger would while it loads.
	 */
	protected static void layOutAndScroll(AbsListView list) {
		// Top and bottom move by the same pixel, so the height stays the same.
		list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
		list.scrollListBy(list.getHeight());
	}

	/** What the pull-to-refresh view calls when a pull ends. */
	@SuppressWarnings("unchecked")
	protected static <V extends View> PullToRefreshBase.OnRefreshListener2<V> refresh(PullToRefreshBase<V> ptr) throws Exception {
		// This depends on the library's private field name. It returns null when no two-way
		// listener was set.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<V>) f.get(ptr);
	}
}
