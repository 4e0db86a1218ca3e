/*
 * Drives the account screens, reached from the main activity's my tab, against the test server,
 * and checks both what the screens show and what the server's store holds afterwards. Screens are
 * reached through click and follow, which wait through settle, so every assertion sees finished
 * requests. Toast texts are the main signal of each outcome.
 */
package com.sellenex.xianguoyuan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.LandFindPassword;
import com.sellenex.xianguoyuan.activity.LandPhoneFastRegist;
import com.sellenex.xianguoyuan.activity.LoginActivity;
import com.sellenex.xianguoyuan.activity.MyPersonalBuQuanInformation;
import com.sellenex.xianguoyuan.activity.MySheZhi;
import com.sellenex.xianguoyuan.activity.XieYi;
import com.sellenex.xianguoyuan.constant.Futil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Issue 8: register, log in, reset the password, the agreement, log out. */
public class AccountTest extends AccountTestBase {
	/**
	 * An account that is not seeded, so member(NEW) is null until registration succeeds.
	 */
	private static final String NEW = "13900000001";

	@Test
	public void registerKeepsTheMemberAndOpensTheProfileForm() {
		LandPhoneFastRegist reg = follow(click(myTab(), R.id.tv_my_zhuce), LandPhoneFastRegist.class);
		type(reg, R.id.et_regist_phone, NEW);
		click(reg, R.id.tv_regist_yanzheng_number);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// Reads the code the server issued for this phone, so the test never has to guess it.
		String code = server.store.smsCode(NEW);
		type(reg, R.id.et_regist_password, "abc123");
		type(reg, R.id.et_regist_password_confirm, "abc123");

		type(reg, R.id.et_regist_yanzheng_number, code);
		click(reg, R.id.tv_land_phone_fast_regist_tijiao);
		// With the agreement box unticked, the submit is refused even though the code is right,
		// and the store gains no member.
		assertEquals("请同意协议!", ShadowToast.getTextOfLatestToast());
		assertNull(member(NEW));

		click(reg, R.id.iv_regist_agree);
		// Picks a code sure to differ from the issued one: if the server sent 000000 the test
		// types 111111, and otherwise 000000.
		type(reg, R.id.et_regist_yanzheng_number, code.equals("000000") ? "111111" : "000000");
		click(reg, R.id.tv_land_phone_fast_regist_tijiao);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(member(NEW));

		type(reg, R.id.et_regist_yanzheng_number, code);
		click(reg, R.id.tv_land_phone_fast_regist_tijiao);
		assertEquals("恭喜注册成功！", ShadowToast.getTextOfLatestToast());
		JSONObject m = member(NEW);
		// The server keeps the typed password and starts the balance at 0.00, and the app saves
		// the new m_id and session_key locally.
		assertEquals("abc123", m.optString("password"));
		assertEquals("0.00", m.optString("balance"));
		assertEquals(m.optString("m_id"), Futil.getValue(reg, "m_id", 2));
		assertEquals(m.optString("session_key"), Futil.getValue(reg, "session_key", 2));
		// Success opens the profile form with the new phone filled in and closes the registration
		// screen.
		MyPersonalBuQuanInformation form = follow(reg, MyPersonalBuQuanInformation.class);
		assertTrue(reg.isFinishing());
		assertEquals(NEW, text(form, R.id.et_buquan_information_phone));
	}

	@Test
	public void logInShowsTheMemberOnTheTab() {
		myTab();
		LoginActivity login = follow(click(main.get(), R.id.tv_my_denglu), LoginActivity.class);
		// The checks run in this order: empty phone, then empty password, then the server's
		// rejection of a wrong password, which keeps the screen open.
		click(login, R.id.tv_login_denglu);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_phone, "13800000000");
		click(login, R.id.tv_login_denglu);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_password, "654321");
		click(login, R.id.tv_login_denglu);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		login = logIn("13800000000", "123456");
		assertTrue(login.isFinishing());
		FishingActivity tab = main.get();
		// The expected values are the seeded member's: nickname 果果, balance 100.00, 500 points, no
		// coupons, and no unpaid order, so the unpaid badge is hidden.
		assertEquals(View.GONE, tab.findViewById(R.id.ll_my_login_qian).getVisibility());
		assertEquals("果果", text(tab, R.id.tv_my_shoujihao));
		assertEquals("100.00", text(tab, R.id.tv_my_zhanghuyue_count));
		assertEquals("500", text(tab, R.id.tv_my_jifen_count));
		assertEquals("0", text(tab, R.id.tv_my_youhuiqun_count));
		assertEquals(View.GONE, tab.findViewById(R.id.tv_waitPay).getVisibility());
	}

	@Test
	public void resetPasswordReplacesTheOldOne() {
		myTab();
		LoginActivity login = follow(click(main.get(), R.id.tv_my_denglu), LoginActivity.class);
		LandFindPassword reset = follow(click(login, R.id.tv_login_forget), LandFindPassword.class);
		type(reset, R.id.et_phone_forget, "13800000000");
		click(reset, R.id.tv_regist_yanzheng_number_forget);
		type(reset, R.id.et_yanzheng_number_forget, server.store.smsCode("13800000000"));
		// The first password field has a trailing space, yet the test expects the reset to succeed
		// and 654321 to log in afterwards.
		type(reset, R.id.et_password_forget, "654321 ");
		type(reset, R.id.et_password_confirm_forget, "654321");
		click(reset, R.id.tv_tijiao_forget);
		assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(reset.isFinishing());

		// The reset screen opens a fresh main screen. Its my tab leads to the log-in screen, where
		// the old password is now refused.
		FishingActivity next = follow(reset, FishingActivity.class);
		login = follow(click(click(next, R.id.my), R.id.tv_my_denglu), LoginActivity.class);
		type(login, R.id.et_login_phone, "13800000000");
		type(login, R.id.et_login_password, "123456");
		click(login, R.id.tv_login_denglu);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_password, "654321");
		click(login, R.id.tv_login_denglu);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Futil.isLogin());
	}

	@Test
	public void agreementLinkShowsTheServersAgreement() throws Exception {
		LandPhoneFastRegist reg = follow(click(myTab(), R.id.tv_my_zhuce), LandPhoneFastRegist.class);
		XieYi xieyi = follow(click(reg, R.id.tv_xiexi), XieYi.class);
		String url = shadowOf((WebView) xieyi.findViewById(R.id.wv)).getLastLoadedUrl();
		// Only the path of the URL the WebView loaded is reused, against server.base, and the page
		// served there must equal the store's agreement text exactly.
		try (InputStream in = new URL(server.base + Uri.parse(url).getPath()).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertEquals(server.store.data.getString("agreement"), page);
			assertTrue(page.contains("用户协议"));
		}
	}

	@Test
	public void logOutAsksToLogInAgain() throws Exception {
		// Gives the seeded member (m_id 1) one unpaid order, so the unpaid badge shows after
		// log-in and its disappearance after log-out can be checked.
		server.store.list("orders").put(new JSONObject().put("order_id", "9").put("m_id", "1").put("status", "待付款"));
		myTab();
		logIn("13800000000", "123456");
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.tv_waitPay).getVisibility());
		assertEquals(member("13800000000").getString("balance"), text(main.get(), R.id.tv_my_zhanghuyue_count));
		MySheZhi settings = follow(click(main.get(), R.id.rl_my_shezhi), MySheZhi.class);
		click(settings, R.id.tv_my_shezhi_tuichu);
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertTrue(settings.isFinishing());

		// Resuming the main screen makes it reload the tab in the logged-out state.
		FishingActivity tab = backToTab();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_my_login_qian).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.tv_my_shoujihao).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.tv_waitPay).getVisibility()); // the last member's figures gone
		assertEquals("", text(tab, R.id.tv_my_zhanghuyue_count));
		// With nobody logged in, the favourites row asks to log in first.
		click(tab, R.id.ll_my_shoucang);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未登录，现在马上登录？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// Confirming starts the log-in screen, which is read from the application's record of
		// started screens; the tab then has no further start waiting.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(tab).getNextStartedActivity());
	}
}
