package com.sellenex.xianguoyuan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.Fragment.FindFragment;
import com.sellenex.xianguoyuan.Fragment.HomeFragment;
import com.sellenex.xianguoyuan.Fragment.MyFragment;
import com.sellenex.xianguoyuan.Fragment.ShopCarFragment;
import com.sellenex.xianguoyuan.ShopTestBase;
import com.sellenex.xianguoyuan.activity.FishingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: the launcher screen, its four tabs and the update check. */
public class FishingActivityTest extends ShopTestBase {

	private Fragment shown(FishingActivity main) {
		Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fl_fishing);
		assertTrue(f.isVisible());
		return f;
	}

	@Test
	public void eachTabShowsItsFragmentAndHomeComesBack() {
		FishingActivity main = open(FishingActivity.class);
		assertTrue(shown(main) instanceof HomeFragment);
		Fragment home = shown(main);
		int[] tabs = { R.id.find, R.id.shop_car, R.id.my, R.id.home };
		Class<?>[] fragments = { FindFragment.class, ShopCarFragment.class, MyFragment.class, HomeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			settle();
			assertEquals(fragments[i], shown(main).getClass());
		}
		assertTrue(home == shown(main) && home.getView().findViewById(R.id.gv_home) != null);
	}

	@Test
	public void updatePromptOnlyWhenTheServersVersionDiffers() throws Exception {
		open(FishingActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		server.store.data.getJSONObject("version").put("android_ver", "1.1");
		open(FishingActivity.class);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("发现新版本，是否安装？", shadowOf(prompt).getMessage().toString());
	}

	private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
		return org.robolectric.Shadows.shadowOf(d);
	}
}
