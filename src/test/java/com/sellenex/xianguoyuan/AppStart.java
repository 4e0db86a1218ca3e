/*
 * Builds and shows the launcher activity with a GPS position, a saved community and a geocoder
 * that names a fixed district already in place. It then lets the activity's requests finish,
 * prints the text and list sizes of the visible views, and renders the window to a PNG. The server
 * comes from ShopTestBase, which starts it before the test and stops it after.
 */
package com.sellenex.xianguoyuan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.constant.Futil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The start: the shop server stand-in on a free port, then the app's launcher screen in the
 * host (Robolectric), as a user in 望京花园 (北京市朝阳区) who chose that community before sees it.
 * Prints what the main screen shows and saves it as target/main-screen.png.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppStart.HostGeocoder.class)
public class AppStart extends ShopTestBase {

	/** The host's geocoder: names the place of the device's position. */
	@Implements(Geocoder.class)
	public static class HostGeocoder {
		/**
		 * Ignores the coordinates and maxResults and returns one address whose admin area and
		 * locality are 北京市 and whose sub-locality is 朝阳区.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address a = new Address(Locale.CHINA);
			a.setAdminArea("北京市");
			a.setLocality("北京市");
			a.setSubLocality("朝阳区");
			return Collections.singletonList(a);
		}
	}

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9955);
		here.setLongitude(116.4705);
		// The provider is enabled and given a last known location, so a lookup of the last GPS
		// position returns here at once.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// Both values are saved before the activity is built, so they are already there when it
		// starts.
		Futil.saveValue3(app, "community_id", "1111", 2);
		Futil.saveValue3(app, "community_addr", "望京花园", 2);

		System.out.println("shop server stand-in at " + server.base);
		FishingActivity main = Robolectric.buildActivity(FishingActivity.class).setup().visible().get();
		settle();
		// A second settle runs any work queued after the first one found the main thread idle.
		settle();
		View root = main.getWindow().getDecorView();
		StringBuilder shown = new StringBuilder();
		describe(root, shown);
		System.out.println("The main screen shows:\n" + shown);

		// visible() gave the window a size: the configured w360dp-h640dp at xhdpi (2 px per dp) is
		// 720×1280 px. A zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Walks the tree depth first. A view that is not VISIBLE is skipped together with all its
	 * children, a TextView adds its text when it is not empty, and an AdapterView with an adapter
	 * adds its item count.
	 */
	private static void describe(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append("  ").append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			out.append("  [").append(((AdapterView<?>) v).getAdapter().getCount()).append(" rows]\n");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				describe(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
