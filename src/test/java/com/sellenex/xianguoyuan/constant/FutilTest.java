/*
 * Calls Futil.xutils directly against a local HTTP server started by serve(), with shop.server
 * pointing at that server, and collects what reaches a main-looper Handler. settle() runs the
 * looper so that replies arrive before the assertions. One test checks that a state 1 answer is
 * passed on and replayed after the server goes away. The other checks that a state 2 answer is
 * toasted and never handed to the handler.
 */
package com.sellenex.xianguoyuan.constant;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sellenex.xianguoyuan.ShopTestBase;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Futil.xutils, the path of every server call, through the real HTTP replacement. */
public class FutilTest extends ShopTestBase {
	private HttpServer http;
	private String answer;
	private final List<Message> received = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain copies the message, because the looper recycles the original once
			// handleMessage returns.
			received.add(Message.obtain(msg));
		}
	};

	private String serve() throws Exception {
		// Port 0 lets the system pick a free port. Every path answers with status 200 and the
		// current answer.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	@After
	public void stopHttp() {
		if (http != null) {
			http.stop(0);
		}
	}

	@Test
	public void answerReachesHandlerAndIsKeptForALaterFailure() throws Exception {
		System.setProperty("shop.server", serve());
		answer = "{\"state\":\"1\",\"return_data\":{\"n\":\"7\"}}";
		Futil.xutils("http://api.example/api/x.php", new HashMap<String, String>(), handler, -5, "0");
		settle();
		assertEquals(1, received.size());
		assertEquals(-5, received.get(0).what);
		assertEquals("7", ((JSONObject) received.get(0).obj).getJSONObject("return_data").getString("n"));

		// Stopping the server makes the second call fail, yet the handler still receives the
		// earlier answer with n = 7.
		http.stop(0);
		http = null;
		Futil.xutils("http://api.example/api/x.php", new HashMap<String, String>(), handler, -5, "0");
		settle();
		assertEquals(2, received.size());
		assertEquals("7", ((JSONObject) received.get(1).obj).getJSONObject("return_data").getString("n"));
	}

	@Test
	public void refusalIsToastedAndReachesNoHandler() throws Exception {
		System.setProperty("shop.server", serve());
		answer = "{\"state\":\"2\",\"return_data\":\"请先登录\"}";
		Futil.xutils("http://api.example/api/x.php", new HashMap<String, String>(), handler, -5, "0");
		settle();
		assertEquals(0, received.size());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", Futil.getValue2(RuntimeEnvironment.getApplication(), "http://api.example/api/x.php-50", 2));
	}
}
