/*
 * Runs a search screen that keeps past search terms in the SQLite table "sou" and sends the typed
 * term, with stored location values and a page number, to a remote merchant search. The confirm
 * button stores a new term, resets paging and calls xutils, whose reply reaches handler; handler
 * switches between the history, no-result and result layouts and fills the merchant and product
 * lists. Merchants are capped at 10 until tv_more expands them, while products build up page by
 * page through tv_gd. The fields list, list_sj, list_sp, merchant_list, page and page_total are
 * shared by the click handlers and the reply handler, and tapping a row opens a detail screen with
 * its "id".
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.AdapterSJ;
import com.sellenex.xianguoyuan.adapter.AdapterSP;
import com.sellenex.xianguoyuan.bean.BinForSJ;
import com.sellenex.xianguoyuan.bean.BinForSP;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.sellenex.xianguoyuan.view.SetViewHeight;
import com.xutlstools.httptools.AppcationHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SouSou extends Activity implements View.OnClickListener {
	private TextView no_soso, qd, tv_sj, tv_gd, tv_sp;

	/**
	 * Merchant array from the last reply. It stays null until a reply sets it, so tv_more shows a
	 * message until then.
	 */
	private JSONArray merchant_list;
	private String province, city, longitude, latitude, com_id;
	private List<BinForSJ> list_sj = new ArrayList<BinForSJ>();
	private List<BinForSP> list_sp = new ArrayList<BinForSP>();
	private EditText et;
	private TextView tv_more;
	private LinearLayout ll1_history, ll2_none, ll3_have, ll_sj, ll_sp;
	private View v_more, v1, v2, v3, v_gd;
	private ImageView repeat;
	private ListView lv, lv_sj, lv_sp;
	/**
	 * Holds the stored history terms, rebuilt by bianLi. Its order matches the history adapter
	 * because both run the same unordered query, so a tapped row's position maps straight to its
	 * text.
	 */
	private ArrayList<String> list;
	private TextView clear;
	private DBhelper db;
	private SQLiteDatabase write;

	private SimpleCursorAdapter adapter;
	/**
	 * The current history cursor. refresh replaces it through changeCursor, which closes the
	 * previous cursor.
	 */
	private Cursor cursor;

	/**
	 * One Intent is shared by both detail screens. Each tap resets its target class and overwrites
	 * the "id" extra.
	 */
	private Intent intent = new Intent();
	/**
	 * Total product pages from the last accepted reply. Zero means no reply has set it yet, which
	 * lets a request through the page check in handler.
	 */
	private int page_total = 0;
	/**
	 * The product page requested next. It goes back to 1 for every new search (and when the search
	 * box is cleared).
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sousou);
		initViews();

		db = new DBhelper(this);
		write = db.getWritableDatabase();
		adapter = new SimpleCursorAdapter(this, R.layout.sou_sou_item, null,
				new String[] { "item" }, new int[] { R.id.tv });
		lv.setAdapter(adapter);
		// refresh must run before the count check because it assigns cursor. No stored terms shows
		// the empty-history text and v1; otherwise clear, v2 and v3 show.
		refresh();
		if (cursor.getCount() == 0) {
			no_soso.setVisibility(View.VISIBLE);
			clear.setVisibility(View.GONE);
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.GONE);
			v3.setVisibility(View.GONE);

		} else {
			no_soso.setVisibility(View.GONE);
			clear.setVisibility(View.VISIBLE);
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.VISIBLE);
			v3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Queries every "sou" row in table order and hands it to the history adapter. It is called
	 * after each insert or delete so the list matches the table.
	 */
	private void refresh() {
		SQLiteDatabase read = db.getReadableDatabase();
		cursor = read.query("sou", null, null, null, null, null, null);
		adapter.changeCursor(cursor);
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		qd = (TextView) findViewById(R.id.qd);
		tv_sj = (TextView) findViewById(R.id.tv_sj);
		tv_gd = (TextView) findViewById(R.id.tv_gd);
		v_gd = findViewById(R.id.v_gd);
		tv_sp = (TextView) findViewById(R.id.tv_sp);
		et = (EditText) findViewById(R.id.et);
		repeat = (ImageView) findViewById(R.id.repeat);
		lv = (ListView) findViewById(R.id.lv);
		lv_sj = (ListView) findViewById(R.id.lv_sj);
		lv_sp = (ListView) findViewById(R.id.lv_sp);
		clear = (TextView) findViewById(R.id.clear);
		tv_more = (TextView) findViewById(R.id.tv_more);
		ll1_history = (LinearLayout) findViewById(R.id.ll1_history);
		ll2_none = (LinearLayout) findViewById(R.id.ll2_none);
		ll3_have = (LinearLayout) findViewById(R.id.ll3_have);
		ll_sj = (LinearLayout) findViewById(R.id.ll_sj);
		ll_sp = (LinearLayout) findViewById(R.id.ll_sp);
		v_more = findViewById(R.id.v_more);
		no_soso = (TextView) findViewById(R.id.no_soso);
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		v3 = findViewById(R.id.v3);

		tv_more.setOnClickListener(this);
		qd.setOnClickListener(this);
		repeat.setOnClickListener(this);
		clear.setOnClickListener(this);
		tv_gd.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (list != null)
					list.clear();
				if (list_sj != null)
					list_sj.clear();
				if (list_sp != null)
					list_sp.clear();

				bianLi();
				// setText triggers afterTextChanged. The text here is never empty, so the history
				// view stays as it is; the search starts again from the first page.
				et.setText(list.get(position));
				page = 1;
				xutils();
			}
		});

		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an emptied box resets the screen: history returns, results and both more
				// buttons hide, and paging restarts. Other edits leave the results as they are
				// until a search runs.
				if (et.getText().toString().equals("")) {
					ll1_history.setVisibility(View.VISIBLE);
					ll2_none.setVisibility(View.GONE);
					ll3_have.setVisibility(View.GONE);
					tv_gd.setVisibility(View.GONE);
					v_gd.setVisibility(View.GONE);
					tv_more.setVisibility(View.GONE);
					v_more.setVisibility(View.GONE);
					page = 1;
				}
			}
		});

		// These location and community values are read once, at creation, and sent unchanged with
		// every search.
		province = (String) Futil.getValue3(AppcationHome.getContext(),
				"province", 2);
		city = (String) Futil
				.getValue3(AppcationHome.getContext(), "city", 2);
		longitude = (String) Futil.getValue3(AppcationHome.getContext(),
				"longitude", 2);
		latitude = (String) Futil.getValue3(AppcationHome.getContext(),
				"latitude", 2);
		com_id = (String) Futil.getValue3(AppcationHome.getContext(),
				"community_id", 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The history area takes its non-empty look first. The term is stored only if it is
		// non-empty and not already saved; with history [a, b], typing b adds no row and typing c
		// inserts one.
		case R.id.qd:
			no_soso.setVisibility(View.GONE);
			clear.setVisibility(View.VISIBLE);
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.VISIBLE);
			v3.setVisibility(View.VISIBLE);
			bianLi();
			if (list.size() == 0 && !(et.getText().toString().equals(""))) {
				ContentValues values = new ContentValues();
				values.put("item", et.getText().toString());
				write.insert("sou", null, values);
				list.add(et.getText().toString());
			} else if (!(list.contains(et.getText().toString()))
					&& !(et.getText().toString().equals(""))) {
				ContentValues values = new ContentValues();
				values.put("item", et.getText().toString());
				write.insert("sou", null, values);
				list.add(et.getText().toString());
			}
			refresh();
			if (list_sj != null)
				list_sj.clear();
			// list_sp is set when the activity is constructed and is never reassigned, so this
			// branch runs: products start over from page 1 and the request goes out.
			if (list_sp != null) {
				list_sp.clear();
				page = 1;
				xutils();
			}
			break;

		case R.id.repeat:
			// setText also fires afterTextChanged, which hides the result buttons and resets page.
			et.setText("");
			ll1_history.setVisibility(View.VISIBLE);
			ll2_none.setVisibility(View.GONE);
			ll3_have.setVisibility(View.GONE);
			break;
		case R.id.clear:
			// Every history row is deleted only when the positive button is pressed. The negative
			// button just closes the dialog.
			final SQLiteDatabase write2 = db.getWritableDatabase();
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(
					"确定清除所有搜索历史吗？").setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					write2.delete("sou", null, null);
					if (list != null)
						list.clear();
					no_soso.setVisibility(View.VISIBLE);
					clear.setVisibility(View.GONE);
					v1.setVisibility(View.VISIBLE);
					v2.setVisibility(View.GONE);
					v3.setVisibility(View.GONE);
					refresh();
				}
			}).show();

			break;
		// Rebuilds the merchant list from the whole stored array instead of the first 10. For
		// example, 15 merchants show 10 after a reply and all 15 after this tap.
		case R.id.tv_more:
			if (merchant_list != null && list_sj != null) {
				list_sj.clear();
				setMyAdapter(merchant_list.length(), merchant_list);
				tv_more.setVisibility(View.GONE);
				v_more.setVisibility(View.GONE);
			} else
				Futil.showMessage("请检查网络");
			break;
		case R.id.tv_gd:
			// Asks for the next product page. handler appends its rows to list_sp rather than
			// replacing them.
			page++;
			xutils();
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the current box text with location, community id and page (as "dpage"). handler acts
	 * only on messages whose what equals the Command.RESPONSE_CODE61 passed here.
	 */
	private void xutils() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "search");
		map.put("name", et.getText().toString());
		map.put("province", province);
		map.put("city", city);
		map.put("dpage", page + "");
		map.put("lat", latitude);
		map.put("lon", longitude);
		map.put("com_id", "" + com_id);
		Futil.xutils("https://shop.example/api/merchant.php", map, handler, Command.RESPONSE_CODE61,
				"0");
	}

	/**
	 * Replaces list with a fresh copy of the stored terms, so callers see the table as it is at
	 * that moment.
	 */
	private void bianLi() {
		SQLiteDatabase read = db.getReadableDatabase();
		Cursor c = read.query("sou", null, null, null, null, null, null);
		list = new ArrayList<String>();
		if (list != null)
			list.clear();

		// Copies every stored term in cursor order. An empty table leaves list empty. The cursor c
		// is closed after.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			list.add(c.getString(c.getColumnIndex("item")));
		}
		c.close();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// state "0" shows the no-result layout and a message; state "1" shows results.
			// return_data is then read as an object in both cases; if it is not one, getJSONObject
			// throws and the catch skips the rest.
			if (msg.what == Command.RESPONSE_CODE61) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					JSONObject return_data = null;
					String state = obj.getString("state");
					if (state.equals("0")) {
						ll1_history.setVisibility(View.GONE);
						ll2_none.setVisibility(View.VISIBLE);
						ll3_have.setVisibility(View.GONE);
						Futil.showMessage(obj.getString("return_data"));
					} else if (state.equals("1")) {
						ll1_history.setVisibility(View.GONE);
						ll2_none.setVisibility(View.GONE);
						ll3_have.setVisibility(View.VISIBLE);
					}
					return_data = obj.getJSONObject("return_data");
					Log.v("TAG", "信息一览：" + return_data);
					String merchant_num = return_data
							.getString("merchant_num");
					String product_num = return_data.getString("product_num");
					merchant_list = return_data.getJSONArray("merchant_list");
					Log.v("TAG", "店铺列表" + merchant_list);
					JSONArray product_list = return_data
							.getJSONArray("product_list");
					Log.v("TAG", "商品列表" + product_list);

					// Hides whichever section came back empty and shows both when both have rows.
					// If both are empty, only the merchant section is hidden.
					if (merchant_list.length() == 0) {
						ll_sj.setVisibility(View.GONE);
						ll_sp.setVisibility(View.VISIBLE);
					} else if (product_list.length() == 0) {
						ll_sp.setVisibility(View.GONE);
						ll_sj.setVisibility(View.VISIBLE);
					} else {
						ll_sj.setVisibility(View.VISIBLE);
						ll_sp.setVisibility(View.VISIBLE);
					}

					tv_more.setVisibility(View.GONE);
					v_more.setVisibility(View.GONE);
					// Eleven or more merchants show the first 10 and reveal tv_more. One to ten
					// show them all, and none leaves list_sj and lv_sj unchanged.
					if (merchant_list.length() >= 11) {
						if (list_sj != null)
							list_sj.clear();
						tv_more.setVisibility(View.VISIBLE);
						v_more.setVisibility(View.VISIBLE);
						setMyAdapter(10, merchant_list);
					} else if (merchant_list.length() == 0) {
					} else {
						if (list_sj != null)
							list_sj.clear();
						setMyAdapter(merchant_list.length(), merchant_list);
					}

					// Products are added only while page has not passed page_total. With
					// page_total 3 and page 4, the no-more message shows and nothing is added.
					if (page_total == 0 || page <= page_total) {

						// tv_gd appears only when this page returned 11 or more products.
						if (product_list.length() >= 11) {
							tv_gd.setVisibility(View.VISIBLE);
							v_gd.setVisibility(View.VISIBLE);
						} else {
							tv_gd.setVisibility(View.GONE);
							v_gd.setVisibility(View.GONE);
						}

						JSONObject obj_product = return_data
								.getJSONObject("product_page");
						page_total = Integer.parseInt(obj_product
								.getString("page_total"));

						for (int j = 0; j < product_list.length(); j++) {
							JSONObject object = product_list.getJSONObject(j);
							String id = object.getString("id");
							String name = object.getString("name");
							String img = object.getString("img");
							String price = object.getString("price");
							String distance = object.getString("distance");

							BinForSP bin = new BinForSP();
							bin.setDistance(distance);
							bin.setId(id);
							bin.setImg(img);
							bin.setName(name);
							bin.setPrice(price);

							list_sp.add(bin);
						}
						// The adapter is rebuilt over the whole accumulated list_sp, which then
						// goes to SetViewHeight.
						AdapterSP adapter = new AdapterSP(list_sp);
						lv_sp.setAdapter(adapter);
						SetViewHeight.setListViewHeightBasedOnChildren(lv_sp);
						lv_sp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								intent.setClass(SouSou.this,
										ShangPinXiangQing.class);
								// position indexes list_sp directly, since the adapter was built
								// over that list.
								intent.putExtra("id", list_sp.get(position).getId());
								startActivity(intent);
							}
						});
					} else {
						Futil.showMessage("无更多商品信息");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Appends the first i merchants to list_sj (callers clear it first) and rebinds lv_sj. An
	 * index past the end or an entry missing a field throws JSONException; that entry is logged
	 * and skipped while the others still load.
	 */
	private void setMyAdapter(int i, JSONArray merchant_list) {
		for (int j = 0; j < i; j++) {
			try {
				JSONObject object = merchant_list.getJSONObject(j);
				String id = object.getString("id");
				String name = object.getString("name");
				String logo = object.getString("logo");
				String shop_rate = object.getString("shop_rate");
				String send_start = object.getString("send_start");
				String distance = object.getString("distance");
				String send_explain = object.getString("send_explain");
				BinForSJ bin = new BinForSJ();
				bin.setDistance(distance);
				bin.setId(id);
				bin.setLogo(logo);
				bin.setName(name);
				bin.setSend_start(send_start);
				bin.setShop_rate(shop_rate);
				bin.setSend_explain(send_explain);

				list_sj.add(bin);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		AdapterSJ adapter = new AdapterSJ(list_sj);
		lv_sj.setAdapter(adapter);
		SetViewHeight.setListViewHeightBasedOnChildren(lv_sj);
		lv_sj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A merchant tap opens HomeDianJia with that merchant's id, reusing the shared
				// intent.
				intent.setClass(SouSou.this, HomeDianJia.class);
				intent.putExtra("id", list_sj.get(position).getId());
				startActivity(intent);
			}
		});
	}
}
