/*
 * Drives SouSou, the search screen opened from home's search box: a term is typed into its field
 * and the confirm button pressed, then the shop list (lv_sj), the product list (lv_sp) and the
 * history list (lv) are read. Tests cover results limited to a saved community, the empty result,
 * and history kept across reopenings, each term once in the order first searched. They also cover
 * clearing the history through a confirm dialog and paging: shops show 10, with a "more" that
 * shows the rest without waiting on the server, while products load more through a button. A new
 * term always starts from the first page.
 */
package com.sellenex.xianguoyuan.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.ShopTestBase;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.HomeDianJia;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQing;
import com.sellenex.xianguoyuan.activity.SouSou;
import com.sellenex.xianguoyuan.constant.Futil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search (home's search box → SouSou) against the stand-in. */
public class SearchTest extends ShopTestBase {
	/**
	 * Kept across calls so each search screen is opened from the same main activity.
	 */
	private FishingActivity home;

	private SouSou openSearch() {
		if (home == null) {
			home = open(FishingActivity.class);
		}
		home.findViewById(R.id.tv_home_sousou).performClick();
		settle();
		return follow(home, SouSou.class);
	}

	private void search(SouSou s, String term) {
		((EditText) s.findViewById(R.id.et)).setText(term);
		// settle follows the confirm press so the results are in place before the caller reads
		// them.
		s.findViewById(R.id.qd).performClick();
		settle();
	}

	static List<String> texts(ListView lv, int textId) {
		List<String> out = new ArrayList<String>();
		// A list with no adapter yet yields an empty list rather than throwing.
		for (int i = 0; i < (lv.getAdapter() == null ? 0 : lv.getAdapter().getCount()); i++) {
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(textId)).getText().toString());
		}
		return out;
	}

	private static int shown(SouSou s, int id) {
		return s.findViewById(id).getVisibility();
	}

	private static void tap(SouSou s, int listId, int position) {
		ListView lv = (ListView) s.findViewById(listId);
		// A freshly made row view is passed as the clicked view, with the position also used as
		// the id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	@Test
	public void termShowsShopsAndProductsOfTheCommunityAndOpensThem() {
		// the community chosen as HomeChooseDistrict saves it: its id and its name
		Futil.saveValue3(RuntimeEnvironment.getApplication(), "community_id", "1111", 2);
		Futil.saveValue3(RuntimeEnvironment.getApplication(), "community_addr", "望京花园", 2);
		SouSou s = openSearch();
		search(s, "果");
		assertEquals(View.VISIBLE, shown(s, R.id.ll3_have));
		// Only one shop and one product in community 1111 match 果.
		assertEquals(Arrays.asList("望京鲜果店"), texts((ListView) s.findViewById(R.id.lv_sj), R.id.tv_home_xingbiaodian_title));
		assertEquals(Arrays.asList("红富士苹果"), texts((ListView) s.findViewById(R.id.lv_sp), R.id.tv_home_title));

		tap(s, R.id.lv_sj, 0);
		Intent shop = shadowOf(s).getNextStartedActivity();
		assertEquals(HomeDianJia.class.getName(), shop.getComponent().getClassName());
		assertEquals("101", shop.getStringExtra("id"));
		tap(s, R.id.lv_sp, 0);
		Intent product = shadowOf(s).getNextStartedActivity();
		assertEquals(ShangPinXiangQing.class.getName(), product.getComponent().getClassName());
		assertEquals("201", product.getStringExtra("id"));

		// 榴莲 matches nothing: the none view shows, the results view hides, and a toast says so.
		search(s, "榴莲");
		assertEquals(View.VISIBLE, shown(s, R.id.ll2_none));
		assertEquals(View.GONE, shown(s, R.id.ll3_have));
		assertEquals("没有找到相关的店铺和商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historyKeptAcrossSearchesSearchesAgainAndIsCleared() {
		SouSou s = openSearch();
		assertEquals(View.VISIBLE, shown(s, R.id.no_soso));
		search(s, "果");
		search(s, "香蕉");
		search(s, "果");
		// Finishing and reopening shows that history outlives the screen.
		s.finish();

		s = openSearch();
		ListView history = (ListView) s.findViewById(R.id.lv);
		assertEquals(View.VISIBLE, shown(s, R.id.ll1_history));
		// 果 was searched twice but appears once, still before 香蕉, so a repeat keeps the term's
		// first place.
		assertEquals(Arrays.asList("果", "香蕉"), texts(history, R.id.tv));
		// Tapping a history row fills the field with its term and runs the search.
		tap(s, R.id.lv, 1);
		settle();
		assertEquals("香蕉", ((EditText) s.findViewById(R.id.et)).getText().toString());
		assertEquals(Arrays.asList("海南香蕉"), texts((ListView) s.findViewById(R.id.lv_sp), R.id.tv_home_title));

		((EditText) s.findViewById(R.id.et)).setText("");
		assertEquals(View.VISIBLE, shown(s, R.id.ll1_history));
		s.findViewById(R.id.clear).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// history is the ListView from before the clear; its adapter is emptied in place.
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.VISIBLE, shown(s, R.id.no_soso));
	}

	@Test
	public void moreShopsAndProductsThenANewSearchStartsFromItsFirstPage() throws Exception {
		for (int i = 1; i <= 12; i++) {
			// Shops 111 to 1112 copy shop 103, and products 221 to 2212 copy product 202, all
			// matching 鲜果.
			server.store.list("shops").put(new JSONObject(server.store.find("shops", "id", "103").toString())
					.put("id", "11" + i).put("name", "鲜果坊" + i));
			server.store.list("products").put(new JSONObject(server.store.find("products", "id", "202").toString())
					.put("id", "22" + i).put("name", "鲜果拼盘" + i));
		}
		SouSou s = openSearch();
		ListView shops = (ListView) s.findViewById(R.id.lv_sj), products = (ListView) s.findViewById(R.id.lv_sp);
		search(s, "鲜果");
		assertEquals(10, shops.getAdapter().getCount());
		assertEquals(View.VISIBLE, shown(s, R.id.tv_more));
		// The first product page here holds 11 rows, and "more" then brings it to 12 and hides the
		// button.
		assertEquals(11, products.getAdapter().getCount());
		s.findViewById(R.id.tv_gd).performClick();
		settle();
		assertEquals(12, products.getAdapter().getCount());
		assertEquals(View.GONE, shown(s, R.id.tv_gd));

		// new terms typed over the old: one shop and no "more"; then products from their first page
		search(s, "鲜果店");
		assertEquals(1, shops.getAdapter().getCount());
		assertEquals(View.GONE, shown(s, R.id.tv_more));
		search(s, "拼盘1");
		// 拼盘1 matches 鲜果拼盘1, 10, 11 and 12.
		assertEquals(Arrays.asList("鲜果拼盘1", "鲜果拼盘10", "鲜果拼盘11", "鲜果拼盘12"), texts(products, R.id.tv_home_title));
		// With no shop matching, the whole shop section is hidden.
		assertEquals(View.GONE, shown(s, R.id.ll_sj));

		// the first term again from the history: both sections shown, all shops on "more"
		((EditText) s.findViewById(R.id.et)).setText("");
		// Row 0 is 鲜果, the first term searched, because history keeps first-searched order.
		tap(s, R.id.lv, 0);
		settle();
		assertEquals(View.VISIBLE, shown(s, R.id.ll_sj));
		assertEquals(View.VISIBLE, shown(s, R.id.ll_sp));
		// 11 again, so the load-more from before does not carry into the new search.
		assertEquals(11, products.getAdapter().getCount());
		s.findViewById(R.id.tv_more).performClick();
		// The "more" click is not followed by settle, yet all 13 matching shops show, 12 copies
		// plus 望京鲜果店.
		assertEquals(13, shops.getAdapter().getCount());
	}
}
