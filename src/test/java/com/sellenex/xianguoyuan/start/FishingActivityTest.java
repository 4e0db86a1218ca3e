package com.sellenex.xianguoyuan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.Fragment.FindFragment;
import com.sellenex.xianguoyuan.Fragment.HomeFragment;
import com.sellenex.xianguoyuan.Fragment.MyFragment;
import com.sellenex.xianguoyuan.Fragment.ShopCarFragment;
import com.sellenex.xianguoyuan.AppStart;
import com.sellenex.xianguoyuan.ShopTestBase;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.constant.Futil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: the launcher screen, its four tabs, the update check and the home tab's locator. */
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

	@Test
	@Config(shadows = AppStart.HostGeocoder.class)
	public void homeKeepsTheDevicesPlaceForTheListsThatFilterByIt() {
		Context app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.99);
		here.setLongitude(116.47);
		Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		open(FishingActivity.class);
		assertEquals("北京市", Futil.getValue3(app, "province", 2));
		assertEquals("北京市", Futil.getValue3(app, "city", 2));
		assertEquals("朝阳区", Futil.getValue3(app, "district", 2));
		assertEquals("39.99", Futil.getValue3(app, "latitude", 2));
		assertEquals("116.47", Futil.getValue3(app, "longitude", 2));
	}

	private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
		return org.robolectric.Shadows.shadowOf(d);
	}
}
