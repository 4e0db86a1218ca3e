/*
 * Robolectric tests of the home tab's screens: choosing a community through province, city, county
 * and community lists, the home product grid, star shops with paging, sorting and filters, a
 * community's shops, discounts, vegetables and featured products. Each test seeds server.store
 * with shops or products copied from existing records and saves location or community values
 * through Futil, then opens a screen from FishingActivity by clicking an entry or builds it
 * directly with Robolectric. The private helpers unwrap pull-to-refresh adapters, read a row's
 * text from a freshly built row view, and check which activity was started next and with which
 * "id" extra. The assertions expect pages of 10 rows: 11 matching records give 10 rows, 11 after a
 * pull-up and 10 again after a pull-down.
 */
package com.sellenex.xianguoyuan.home;

import static com.sellenex.xianguoyuan.find.FindTabTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.ShopTestBase;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.HomeChooseDistrict;
import com.sellenex.xianguoyuan.activity.HomeChooseProvince;
import com.sellenex.xianguoyuan.activity.HomeDianJia;
import com.sellenex.xianguoyuan.activity.HomeQuarters;
import com.sellenex.xianguoyuan.activity.HomeShuCaiQu;
import com.sellenex.xianguoyuan.activity.HomeXingBiaoDian;
import com.sellenex.xianguoyuan.activity.HomeYuYouHui;
import com.sellenex.xianguoyuan.activity.HomeZhuanShuTuiJianMore;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQing;
import com.sellenex.xianguoyuan.constant.Futil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: location and home jobs, from the home tab, against the shop server stand-in. */
public class HomeJobsTest extends ShopTestBase {

	/** Keeps a location as HomeFragment's locator does (prefs "position"). */
	private static void locate(String province, String city) {
		// Each key is written on its own through Futil.saveValue3 with the same last argument 2
		// that the tests pass for community_id, so screens that read these keys find a city;
		// district is saved empty and the coordinates are fixed.
		for (String[] kv : new String[][] { { "province", province }, { "city", city }, { "district", "" },
				{ "latitude", "39.99" }, { "longitude", "116.47" } }) {
			Futil.saveValue3(RuntimeEnvironment.getApplication(), kv[0], kv[1], 2);
		}
	}

	/** Opens a home entry from the home tab. */
	private <T extends Activity> T fromHome(int entry, Class<T> screen) {
		// The entry click only asks for the next screen; follow is given the starting activity and
		// the expected class, and its result is returned typed as T.
		FishingActivity main = open(FishingActivity.class);
		main.findViewById(entry).performClick();
		return follow(main, screen);
	}

	private void click(AdapterView<?> v, int position) {
		// The row view is null and the id equals the position; settle() then runs so assertions
		// see what the click led to. On a pull-to-refresh list the position counts the header row:
		// in the discounts test, position 2 is data row 1, which is product 203.
		v.performItemClick(null, position, position);
		settle();
	}

	/** The adapter of the rows (without the pull-to-refresh header and footer). */
	private static Adapter rows(PullToRefreshListView lv) {
		// The refreshable ListView carries header and footer views, so its adapter is a
		// HeaderViewListAdapter; unwrapping it gives row counts and indices without those extras.
		return ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private static String text(Adapter a, int row, int id, View parent) {
		// A new row is built with no view to recycle, so the text is what the adapter binds for
		// that row index alone, whatever is on screen; the index is the adapter's own, with no
		// header offset.
		return ((TextView) a.getView(row, null, (ViewGroup) parent).findViewById(id)).getText().toString();
	}

	private static String started(Activity from, Class<?> screen, String extra) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call checks a
		// different start; with no start left the intent is null and the test fails on
		// getComponent.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next.getStringExtra(extra);
	}

	/** The content of the popup that the last tab click opened. */
	private static View popup() {
		// A popup that has already been dismissed fails the isShowing assertion instead of being
		// read.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		return p.getContentView();
	}

	private void addShops(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			// The toString and parse round trip gives each new shop its own JSON copy of shop 101,
			// so the edits leave 101 as it was. With n = 9 the ids run from "90" to "98", and
			// shop_rate "1" keeps the copies below the seeded shops when sorting by stars.
			server.store.list("shops").put(new JSONObject(server.store.find("shops", "id", "101").toString())
					.put("id", "9" + i).put("name", "新店" + i).put("shop_rate", "1"));
		}
	}

	private void addProducts(int n, String cate, String feature) throws Exception {
		for (int i = 0; i < n; i++) {
			// Copies product 204 the same way with ids "80" upward; addProducts(6, "0", "1")
			// creates ids 80 to 85, which is why the eleventh featured row opens "85".
			server.store.list("products").put(new JSONObject(server.store.find("products", "id", "204").toString())
					.put("id", "8" + i).put("name", "新品" + i).put("cate", cate).put("feature", feature));
		}
	}

	@Test
	public void chooseCommunity() {
		// The picker chain runs community screen, province and city screen, county and community
		// screen, then back to the home tab. Before any click, the city list already shows the
		// first province's cities.
		HomeQuarters quarters = fromHome(R.id.tv_home_community, HomeQuarters.class);
		quarters.findViewById(R.id.tv_quarters_change).performClick();
		HomeChooseProvince province = follow(quarters, HomeChooseProvince.class);
		ListView provinces = (ListView) province.findViewById(R.id.lv1), cities = (ListView) province.findViewById(R.id.lv2);
		assertEquals(4, provinces.getCount());
		assertEquals("北京市", text(cities.getAdapter(), 0, R.id.tv_name, cities));

		// A province without cities hides the city list, shows the tv_no label and shows a toast;
		// choosing province 0 afterwards must bring the list back.
		click(provinces, 3); // 海南省: no cities
		assertEquals(View.VISIBLE, province.findViewById(R.id.tv_no).getVisibility());
		assertEquals(View.GONE, cities.getVisibility());
		assertEquals("暂无城市", ShadowToast.getTextOfLatestToast());
		click(provinces, 0);
		assertEquals(View.VISIBLE, cities.getVisibility());
		click(cities, 0);

		// Choosing a city starts the county screen; its community list starts out filled for the
		// first county and changes with the county clicked.
		HomeChooseDistrict district = follow(province, HomeChooseDistrict.class);
		ListView countys = (ListView) district.findViewById(R.id.lv1), communitys = (ListView) district.findViewById(R.id.lv2);
		assertEquals(2, countys.getCount()); // 朝阳区, 海淀区
		assertEquals(2, communitys.getCount()); // the first county's
		click(countys, 1);
		assertEquals(1, communitys.getCount());
		click(communitys, 0); // 中关村小区
		// The chosen community's id is saved under community_id, and all three picker screens must
		// be finishing, so the back stack returns to a new FishingActivity rather than to a
		// picker.
		assertEquals("1121", Futil.getValue3(district, "community_id", 2));
		assertTrue(quarters.isFinishing() && province.isFinishing() && district.isFinishing());

		FishingActivity main = follow(district, FishingActivity.class);
		TextView community = (TextView) main.findViewById(R.id.tv_home_community);
		assertEquals("中关村小区", community.getText().toString());
		community.performClick();
		// Reopening the community screen now lists only the chosen community's shop.
		quarters = follow(main, HomeQuarters.class);
		ListView shops = (ListView) quarters.findViewById(R.id.lv_quarters);
		assertEquals(1, shops.getCount());
		assertEquals("中关村果园", text(shops.getAdapter(), 0, R.id.tv_title, shops));
	}
	@Test
	public void homeGridOpensProducts() {
		FishingActivity main = open(FishingActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.gv_home);
		// The home grid shows every product in the store, with no paging, and a GridView has no
		// header, so position 1 is product 202.
		assertEquals(server.store.list("products").length(), grid.getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("红富士苹果", ((TextView) first.findViewById(R.id.tv_home_item_title)).getText().toString());
		assertEquals("12.80元/斤", ((TextView) first.findViewById(R.id.tv_home_item_price)).getText().toString());
		assertEquals("热销", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
		click(grid, 1);
		assertEquals("202", started(main, ShangPinXiangQing.class, "id"));
	}

	@Test
	public void starShopsPagedSortedAndOpened() throws Exception {
		// Community 1111 holds the two seeded shops plus nine copies, 11 in all: one page of 10,
		// then 11 after onPullUpToRefresh, which is called directly rather than by dragging.
		locate("北京市", "北京市");
		Futil.saveValue3(RuntimeEnvironment.getApplication(), "community_id", "1111", 2);
		Futil.saveValue3(RuntimeEnvironment.getApplication(), "community_addr", "望京花园", 2);
		addShops(9); // 11 shops in 望京花园
		HomeXingBiaoDian s = fromHome(R.id.tv_home_xingbiaodian, HomeXingBiaoDian.class);
		PullToRefreshListView lv = (PullToRefreshListView) s.findViewById(R.id.lv_home_xingbiaodian);
		assertEquals(10, rows(lv).getCount());
		s.onPullUpToRefresh(lv);
		settle();
		assertEquals(11, rows(lv).getCount());

		// The sort popup is opened from its tab; row 0 of its list picks the star sort, whose
		// label replaces the tab text, and the rows follow shop_rate from the highest down.
		s.findViewById(R.id.rl_home_xingbiaodian_3).performClick();
		click((ListView) popup().findViewById(R.id.lv_zhineng), 0); // 星级
		assertEquals("星级", ((TextView) s.findViewById(R.id.tv_home_xingbiaodian_3)).getText().toString());
		assertEquals("望京鲜果店", text(rows(lv), 0, R.id.tv_home_xingbiaodian_title, lv)); // rate 8
		assertEquals("朝阳蔬菜铺", text(rows(lv), 1, R.id.tv_home_xingbiaodian_title, lv)); // rate 6
		// Position 2 skips the header and opens data row 1, the rate 6 shop.
		click(lv.getRefreshableView(), 2);
		assertEquals("102", started(s, HomeDianJia.class, "id"));
	}

	@Test
	public void filtersNarrowShopsAndARefreshKeepsTheLastChoice() {
		// With only a city saved and no community, three shops are listed.
		locate("北京市", "北京市");
		HomeXingBiaoDian s = fromHome(R.id.tv_home_xingbiaodian, HomeXingBiaoDian.class);
		PullToRefreshListView lv = (PullToRefreshListView) s.findViewById(R.id.lv_home_xingbiaodian);
		assertEquals(3, rows(lv).getCount());
		s.findViewById(R.id.rl_home_xingbiaodian_1).performClick();
		click((ListView) popup().findViewById(R.id.lv_quanbu), 1); // 蔬菜
		assertEquals("蔬菜", ((TextView) s.findViewById(R.id.tv_home_xingbiaodian_1)).getText().toString());
		assertEquals(1, rows(lv).getCount());
		assertEquals("朝阳蔬菜铺", text(rows(lv), 0, R.id.tv_home_xingbiaodian_title, lv));

		// only opening and closing the district popup changes no filter
		s.findViewById(R.id.rl_home_xingbiaodian_2).performClick();
		// The second click on the district tab closes its popup. The pull-down refresh that
		// follows must keep the category filter, so one row remains.
		s.findViewById(R.id.rl_home_xingbiaodian_2).performClick();
		s.onPullDownToRefresh(lv);
		// The list is laid out and scrolled while the reload is still pending, before settle()
		// handles the reply.
		layOutAndScroll(lv.getRefreshableView());
		settle();
		assertEquals(1, rows(lv).getCount());
		assertEquals("朝阳蔬菜铺", text(rows(lv), 0, R.id.tv_home_xingbiaodian_title, lv));

		s.findViewById(R.id.rl_home_xingbiaodian_2).performClick();
		// The district popup lists four entries; after the second is picked and the list
		// refreshed, one shop is listed.
		ListView districts = (ListView) popup().findViewById(R.id.lv_quancheng);
		assertEquals(4, districts.getCount()); // 北京市's in province_data.xml
		click(districts, 1); // 海淀区
		s.onPullDownToRefresh(lv);
		layOutAndScroll(lv.getRefreshableView());
		settle();
		assertEquals(1, rows(lv).getCount());
		assertEquals("中关村果园", text(rows(lv), 0, R.id.tv_home_xingbiaodian_title, lv));

		s.findViewById(R.id.rl_home_xingbiaodian_1).performClick();
		// Choosing the "all" item in the category popup reloads the list without a pull, and all
		// three shops come back.
		popup().findViewById(R.id.tv_qb).performClick(); // 全部
		layOutAndScroll(lv.getRefreshableView());
		settle();
		assertEquals(3, rows(lv).getCount());
	}

	@Test
	public void starShopsPulledUpBeforeTheFirstPage() throws Exception {
		locate("北京市", "北京市");
		Futil.saveValue3(RuntimeEnvironment.getApplication(), "community_id", "1111", 2);
		addShops(9); // 11 shops in 望京花园
		PullToRefreshListView lv;
		// The screen's first-page request and the pull-up are both made while the lock is held, so
		// neither reply is handled before both requests exist; the list must end with the 11 shops
		// of the two pages, each once.
		synchronized (server.store) { // the server answers only once the pull is made
			HomeXingBiaoDian s = Robolectric.buildActivity(HomeXingBiaoDian.class).setup().get();
			lv = (PullToRefreshListView) s.findViewById(R.id.lv_home_xingbiaodian);
			s.onPullUpToRefresh(lv);
		}
		settle();
		assertEquals(11, rows(lv).getCount());
	}

	@Test
	public void communityShopRowRecycledShowsItsOwnStars() {
		// Row 0 is built first and then handed back as the view to recycle for row 1, so the star
		// views must be reset for each shop. The two star checks follow the rates in the comments:
		// four stars for rate 8, three for rate 6.
		Futil.saveValue3(RuntimeEnvironment.getApplication(), "community_id", "1111", 2);
		HomeQuarters quarters = fromHome(R.id.tv_home_community, HomeQuarters.class);
		ListView shops = (ListView) quarters.findViewById(R.id.lv_quarters);
		View row = shops.getAdapter().getView(0, null, shops); // 望京鲜果店, rate 8: four stars
		assertEquals(View.VISIBLE, row.findViewById(R.id.start4).getVisibility());
		row = shops.getAdapter().getView(1, row, shops); // the row recycled for 朝阳蔬菜铺, rate 6: three
		assertEquals(View.VISIBLE, row.findViewById(R.id.start3).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.start4).getVisibility());
	}

	@Test
	public void withoutLocationVegetablesAndStarShopsAskToLocate() {
		// Nothing is located in this test. Both screens show the same toast, so the test counts
		// toasts to prove the star shop screen shows its own, and its district popup is empty.
		fromHome(R.id.tv_home_shucaiqu, HomeShuCaiQu.class);
		assertEquals("请先定位", ShadowToast.getTextOfLatestToast());
		int shown = ShadowToast.shownToastCount();
		HomeXingBiaoDian s = fromHome(R.id.tv_home_xingbiaodian, HomeXingBiaoDian.class);
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("请先定位", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.rl_home_xingbiaodian_2).performClick();
		assertEquals(0, ((ListView) popup().findViewById(R.id.lv_quancheng)).getCount());
	}

	@Test
	public void discountsOfTheCommunity() throws Exception {
		// Community 1111 gives four discounted products from two shops. Row 0 shows its original
		// price and discount, and position 2 opens row 1, product 203.
		locate("北京市", "北京市");
		Futil.saveValue3(RuntimeEnvironment.getApplication(), "community_id", "1111", 2);
		HomeYuYouHui y = fromHome(R.id.tv_home_yuyouhui, HomeYuYouHui.class);
		PullToRefreshListView lv = (PullToRefreshListView) y.findViewById(R.id.lv_home_yuyouhui);
		assertEquals(4, rows(lv).getCount()); // 201, 203 of shop 101; 204, 205 of shop 102
		assertEquals("红富士苹果", text(rows(lv), 0, R.id.tv_home_title, lv));
		assertEquals("原价:16.00元/斤", text(rows(lv), 0, R.id.tv_home_orgin_price, lv));
		assertEquals("8折", text(rows(lv), 0, R.id.tv_home_discount, lv));
		click(lv.getRefreshableView(), 2);
		assertEquals("203", started(y, ShangPinXiangQing.class, "id"));

		// Seven more copies make 11 discounts. The pull-down brings the list back to page 1 with
		// 10 rows; pullUp from FindTabTest then loads row 11, and the list must not be back at its
		// top afterwards.
		addProducts(7, "1", "0"); // 11 discounts
		y.onPullDownToRefresh(lv);
		layOutAndScroll(lv.getRefreshableView());
		settle();
		assertEquals(10, rows(lv).getCount());
		pullUp(lv);
		settle();
		assertEquals(11, rows(lv).getCount());
		assertTrue(lv.getRefreshableView().getFirstVisiblePosition() > 0);
	}

	@Test
	public void vegetablesOfTheCommunityPaged() throws Exception {
		// The two seeded vegetables plus nine copies make 11. After the second page, position 11
		// is data row 10, the last copy, id "88", and a pull-down cuts the list back to 10.
		locate("北京市", "北京市");
		Futil.saveValue3(RuntimeEnvironment.getApplication(), "community_id", "1111", 2);
		Futil.saveValue3(RuntimeEnvironment.getApplication(), "community_addr", "望京花园", 2);
		addProducts(9, "1", "0"); // 11 vegetables in 望京花园; 黄瓜 is 中关村's
		HomeShuCaiQu v = fromHome(R.id.tv_home_shucaiqu, HomeShuCaiQu.class);
		PullToRefreshListView lv = (PullToRefreshListView) v.findViewById(R.id.lv_home_yuyouhui);
		assertEquals(10, rows(lv).getCount());
		assertEquals("有机西兰花", text(rows(lv), 0, R.id.tv_home_title, lv));
		pullUp(lv);
		settle();
		assertEquals(11, rows(lv).getCount());
		assertTrue(lv.getRefreshableView().getFirstVisiblePosition() > 0);
		click(lv.getRefreshableView(), 11);
		assertEquals("88", started(v, ShangPinXiangQing.class, "id"));

		v.onPullDownToRefresh(lv);
		layOutAndScroll(lv.getRefreshableView());
		settle();
		assertEquals(10, rows(lv).getCount());
	}

	@Test
	public void featuredGridPagedAndOpened() throws Exception {
		// Six copies flagged as featured make 11. The grid comes from getRefreshableView and has
		// no header, so click position 10 is row 10, id "85".
		addProducts(6, "0", "1"); // 11 featured
		HomeZhuanShuTuiJianMore z = fromHome(R.id.tv_home_zhuanshu, HomeZhuanShuTuiJianMore.class);
		PullToRefreshGridView gv = (PullToRefreshGridView) z.findViewById(R.id.gv_home_zhuanshu);
		GridView grid = gv.getRefreshableView();
		assertEquals(10, grid.getCount());
		assertEquals("红富士苹果", text(grid.getAdapter(), 0, R.id.tv_home_zhuanshu_title, grid));
		z.onPullUpToRefresh(gv);
		settle();
		assertEquals(11, grid.getCount());
		click(grid, 10);
		assertEquals("85", started(z, ShangPinXiangQing.class, "id"));

		z.onPullDownToRefresh(gv);
		layOutAndScroll(grid);
		settle();
		assertEquals(10, grid.getCount());
	}

	@Test
	public void featuredPulledUpBeforeTheFirstPage() throws Exception {
		// As in the star shop test, the first page and the pull-up are both requested under the
		// lock, and the grid must show all 11 products once.
		addProducts(6, "0", "1"); // 11 featured
		PullToRefreshGridView gv;
		synchronized (server.store) { // the server answers only once the pull is made
			HomeZhuanShuTuiJianMore z = Robolectric.buildActivity(HomeZhuanShuTuiJianMore.class).setup().get();
			gv = (PullToRefreshGridView) z.findViewById(R.id.gv_home_zhuanshu);
			z.onPullUpToRefresh(gv);
		}
		settle();
		assertEquals(11, gv.getRefreshableView().getCount());
	}
}
