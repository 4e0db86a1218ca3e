/*
 * Checks the my tab and the profile screens against the test server's store: the tab's counts, the
 * profile fields, each edit screen, the head photo from album or camera through a crop, the
 * fill-in form for a member without a phone, and the settings screen. Records returned by member
 * are changed in place before a screen opens, so the screen must show those values. Photo tests
 * answer the picker, camera and crop intents by hand, using files written under Command.IMAGE_DIR,
 * and compare the uploaded avatar bytes with the cropped file.
 */
package com.sellenex.xianguoyuan.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.MyGuanYuXiangQing;
import com.sellenex.xianguoyuan.activity.MyModifyID;
import com.sellenex.xianguoyuan.activity.MyModifyName;
import com.sellenex.xianguoyuan.activity.MyModifyNickName;
import com.sellenex.xianguoyuan.activity.MyModifyPhone;
import com.sellenex.xianguoyuan.activity.MyModifyQQ;
import com.sellenex.xianguoyuan.activity.MyModifyWeiXin;
import com.sellenex.xianguoyuan.activity.MyPersonalBuQuanInformation;
import com.sellenex.xianguoyuan.activity.MyPersonalInformation;
import com.sellenex.xianguoyuan.activity.MySheZhi;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

/** Issue 9: the tab's counts, the profile, its edits, the head photo, the fill-in form, settings. */
public class ProfileTest extends AccountTestBase {
	private static final String SEED = "13800000000";

	private JSONObject seed() {
		return member(SEED);
	}

	@Test
	public void tabCountsComeFromTheMembersState() throws Exception {
		// Of the seeded member's two tickets only the one with status 1 counts, and member 9's
		// ticket is ignored, so the tab shows 1 coupon.
		server.store.list("my_tickets").put(new JSONObject("{id:'1',m_id:'1',ticket_id:'401',status:'1'}"))
				.put(new JSONObject("{id:'2',m_id:'1',ticket_id:'402',status:'0'}"))
				.put(new JSONObject("{id:'3',m_id:'9',ticket_id:'401',status:'1'}"));
		// Each entry is m_id:status. The seeded member's single 待付款 order gives tv_waitPay 1, the
		// expected 2 for tv_waitPro comes from its remaining orders, and member 9's order must not
		// count.
		for (String st : new String[] { "1:待付款", "1:待发货", "1:已发货", "1:已完成", "9:待付款" }) {
			server.store.list("orders").put(new JSONObject().put("m_id", st.split(":")[0]).put("status", st.split(":")[1]));
		}
		seed().put("balance", "88.50").put("integral", "120");
		myTab();
		FishingActivity tab = main.get();
		logIn(SEED, "123456");
		assertEquals("88.50", text(tab, R.id.tv_my_zhanghuyue_count));
		assertEquals("120", text(tab, R.id.tv_my_jifen_count));
		assertEquals("1", text(tab, R.id.tv_my_youhuiqun_count));
		assertEquals("1", text(tab, R.id.tv_waitPay));
		assertEquals("2", text(tab, R.id.tv_waitPro));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_waitPro).getVisibility());
	}

	/** Logged in as the seeded member, the profile opened from the tab's info row. */
	private ActivityController<MyPersonalInformation> profile() {
		// Logs in first because the profile row needs a member. The controller is returned so the
		// caller can pause and resume the profile to make it reload.
		myTab();
		logIn(SEED, "123456");
		return start(click(main.get(), R.id.my_information), MyPersonalInformation.class);
	}

	@Test
	public void profileShowsTheKeptFields() throws Exception {
		// Sets qq, wechat and idcard on the stored record before the profile opens, so the screen
		// must read them from the server.
		seed().put("qq", "12345").put("wechat", "guoguo").put("idcard", "110101199001011234");
		MyPersonalInformation p = profile().get();
		assertEquals("张三", text(p, R.id.tv_my_personal_name));
		assertEquals(SEED, text(p, R.id.tv_my_personal_phone));
		assertEquals("12345", text(p, R.id.tv_my_personal_qq));
		assertEquals("guoguo", text(p, R.id.tv_my_personal_weixin));
		assertEquals("果果", text(p, R.id.tv_my_personal_nickname));
		assertEquals("110101199001011234", text(p, R.id.tv_my_personal_id));
	}

	/** Opens the edit screen from the profile row, types the value and saves. */
	private <T extends Activity> T edit(ActivityController<MyPersonalInformation> p, int row, Class<T> screen, int field,
			String value, int save) {
		// follow checks that the row started exactly this screen. The value is then typed and
		// saved, and the screen is returned so callers can check that it finished.
		T e = follow(click(p.get(), row), screen);
		type(e, field, value);
		return click(e, save);
	}

	@Test
	public void editedFieldsAreKeptOnTheServerAndShown() throws Exception {
		ActivityController<MyPersonalInformation> p = profile();
		// A ten-digit number is refused with a toast and the stored idcard stays empty; the
		// eighteen-digit number then saves and closes the screen.
		MyModifyID id = edit(p, R.id.rl_my_personal_id, MyModifyID.class, R.id.et_my_id, "1101011990", R.id.tv_my_baocun);
		assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
		assertEquals("", seed().getString("idcard"));
		type(id, R.id.et_my_id, "110101199001011234");
		assertTrue(click(id, R.id.tv_my_baocun).isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		edit(p, R.id.rl_my_personal_nickname, MyModifyNickName.class, R.id.et_my_nickname, "小果", R.id.tv_my_nickname_baocun);
		edit(p, R.id.rl_my_personal_qq, MyModifyQQ.class, R.id.et_my_qq, "54321", R.id.tv_my_qq_baocun);
		assertTrue(edit(p, R.id.rl_my_personal_weixin, MyModifyWeiXin.class, R.id.et_my_weixinhao, "gg88", R.id.tv_my_baocun)
				.isFinishing());
		assertEquals("110101199001011234", seed().getString("idcard"));
		// The server's field names differ from the screen's: the nickname lands in nikename and
		// the weixin value in wechat.
		assertEquals("小果", seed().getString("nikename"));
		assertEquals("54321", seed().getString("qq"));
		assertEquals("gg88", seed().getString("wechat"));

		// Pause and resume make the profile reload, so the new values must come back from the
		// server.
		p.pause().resume();
		assertEquals("110101199001011234", text(p.get(), R.id.tv_my_personal_id));
		assertEquals("小果", text(p.get(), R.id.tv_my_personal_nickname));
		assertEquals("54321", text(p.get(), R.id.tv_my_personal_qq));
		assertEquals("gg88", text(p.get(), R.id.tv_my_personal_weixin));
	}

	@Test
	public void nameAndPhoneAreKeptLocallyAndShown() {
		ActivityController<MyPersonalInformation> p = profile();
		edit(p, R.id.rl_my_personal_name, MyModifyName.class, R.id.et_my_name, "李四", R.id.tv_my_name_baocun);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		edit(p, R.id.rl_my_personal_phone, MyModifyPhone.class, R.id.et_my_phone, "13700000000", R.id.tv_my_phone_baocun);
		p.pause().resume();
		assertEquals("李四", text(p.get(), R.id.tv_my_personal_name));
		assertEquals("13700000000", text(p.get(), R.id.tv_my_personal_phone));
	}

	/** Writes a picture as the photo apps do. */
	private static File picture(File f, int size) throws Exception {
		// Creates any missing folders, then writes a blank size×size JPEG at quality 90.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** Clicks a button of the screen's head-photo popup. */
	private void popup(Activity a, int button) {
		click(a, R.id.rl_my_personal_head);
		// The popup is found as the application's latest PopupWindow, and its button is pressed
		// directly.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		settle();
	}

	/** Answers the crop the screen started as the crop app does: the file written, the bitmap returned. */
	private File crop(Activity a, Uri from) throws Exception {
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		// The crop must use the standard crop action on the very picture that was picked or shot.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(from, crop.intent.getData());
		// Writes a 320 px picture where the crop was told to put its output, and also returns a
		// red 320 px bitmap as data. The upload is later compared with the file, not with the
		// bitmap.
		File out = picture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 320);
		Bitmap data = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		data.eraseColor(Color.RED);
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", data));
		settle();
		return out;
	}

	private static byte[] avatar(JSONObject m) {
		// Strips the JPEG data-URI prefix and decodes the Base64 rest; a missing avatar gives an
		// empty array.
		return Base64.getDecoder().decode(m.optString("avatar").replace("data:image/jpeg;base64,", ""));
	}

	@Test
	public void headPhotoFromTheAlbumIsUploadedAndShownOnTheTab() throws Exception {
		MyPersonalInformation p = profile().get();
		// The album pick is an ACTION_GET_CONTENT request, and the reply carries the URI of a 640
		// px file as its data.
		popup(p, R.id.choose_album);
		IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Uri album = Uri.fromFile(picture(new File(Command.IMAGE_DIR, "album.jpg"), 640));
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(album));
		File head = crop(p, album);
		assertEquals("图片设置成功", ShadowToast.getTextOfLatestToast());
		// The uploaded avatar must match the cropped file byte for byte.
		assertArrayEquals(Files.readAllBytes(head.toPath()), avatar(seed()));

		popup(p, R.id.choose_album); // another pick, its crop cancelled: the head stays
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(album));
		// A cancelled crop with null data must leave the saved head name at the first crop's file.
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(head.getName(), Futil.getValue(p, "head", 2));

		ImageView tabHead = (ImageView) backToTab().findViewById(R.id.tv_my_head);
		// The 640 px pick was cropped to 320 px, and that width must reach the tab's head image.
		assertEquals(320, ((BitmapDrawable) tabHead.getDrawable()).getBitmap().getWidth());
	}

	/** A member whose profile has no phone yet: the tab's head opens the fill-in form. */
	private MyPersonalBuQuanInformation form() throws Exception {
		// An empty phone on the stored record makes the tab's head open the fill-in form, which
		// still fills in the log-in account.
		seed().put("phone", "");
		myTab();
		logIn(SEED, "123456");
		MyPersonalBuQuanInformation f = follow(click(main.get(), R.id.tv_my_head), MyPersonalBuQuanInformation.class);
		assertEquals(SEED, text(f, R.id.et_buquan_information_phone));
		return f;
	}

	@Test
	public void fillInWithoutPhotoKeepsTheProfile() throws Exception {
		MyPersonalBuQuanInformation f = form();
		type(f, R.id.et_buquan_information_name, "王五");
		type(f, R.id.et_buquan_information_nickname, "五五");
		type(f, R.id.et_buquan_information_qq, "888");
		type(f, R.id.et_buquan_information_personal_id, "110101199001011234");
		type(f, R.id.et_buquan_information_weixin, "ww5");
		type(f, R.id.et_buquan_information_address, "幸福小区3号楼");
		click(f, R.id.tv_queding);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		JSONObject m = seed();
		// Joins seven fields and the avatar. With no photo the avatar is empty, so the expected
		// string ends in a bare separator.
		assertEquals("王五|五五|13800000000|888|110101199001011234|ww5|幸福小区3号楼|", m.getString("name") + "|"
				+ m.getString("nikename") + "|" + m.getString("phone") + "|" + m.getString("qq") + "|" + m.getString("idcard")
				+ "|" + m.getString("wechat") + "|" + m.getString("addr") + "|" + m.getString("avatar"));
		// The local keys differ from the server's: nickname against nikename, id against idcard,
		// and weixin against wechat.
		for (String kv : new String[] { "name=王五", "nickname=五五", "phone=13800000000", "qq=888", "id=110101199001011234",
				"weixin=ww5", "addr=幸福小区3号楼" }) {
			assertEquals(kv.split("=")[1], Futil.getValue(f, kv.split("=")[0], 2));
		}
		follow(f, FishingActivity.class);
		assertTrue(f.isFinishing());
	}

	@Test
	public void fillInWithCameraPhotoUploadsIt() throws Exception {
		MyPersonalBuQuanInformation f = form();
		popup(f, R.id.choose_photo);
		IntentForResult shot = shadowOf(f).getNextStartedActivityForResult();
		Uri camera = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is told to write IMAGE_DIR/camera.jpg, and the test writes the shot there
		// itself.
		assertEquals(new File(Command.IMAGE_DIR, "camera.jpg").getPath(), camera.getPath());
		picture(new File(camera.getPath()), 640);
		// The camera returns no data because the picture is already at the output path, and the
		// crop then starts from that URI.
		shadowOf(f).receiveResult(shot.intent, Activity.RESULT_OK, null);
		File head = crop(f, camera);
		type(f, R.id.et_buquan_information_name, "王五");
		click(f, R.id.tv_queding);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("王五", seed().getString("name"));
		assertArrayEquals(Files.readAllBytes(head.toPath()), avatar(seed()));
	}

	@Test
	public void settingsCheckUpdateClearCacheAndAbout() throws Exception {
		myTab();
		MySheZhi s = follow(click(main.get(), R.id.iv_my_shezhi), MySheZhi.class);
		click(s, R.id.rl_my_shezhi_gengxin);
		assertEquals("当前版本为最新版本", ShadowToast.getTextOfLatestToast());
		// Raising the server's android_ver above the app's 1.0 turns the check into an install
		// prompt.
		server.store.data.getJSONObject("version").put("android_ver", "1.1");
		click(s, R.id.rl_my_shezhi_gengxin);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否安装？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent install = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// Accepting the prompt opens the server's APK link in a viewer.
		assertEquals(server.base + "/download/shop.apk", install.getDataString());

		// The shopcar preferences hold answers saved from earlier requests, and clearing the cache
		// must empty them.
		assertFalse(s.getSharedPreferences("shopcar", 0).getAll().isEmpty()); // the saved answers
		click(s, R.id.rl_my_shezhi_huancun);
		// The toast and the emptied preferences are checked only after the main looper's clock has
		// moved on one second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertTrue(s.getSharedPreferences("shopcar", 0).getAll().isEmpty());

		MyGuanYuXiangQing about = follow(click(s, R.id.rl_my_shezhi_guanyu), MyGuanYuXiangQing.class);
		// The about screen shows the installed version, not the one raised on the server.
		assertEquals("版本号：1.0", text(about, R.id.tv_my_guanyu_version));
	}
}
