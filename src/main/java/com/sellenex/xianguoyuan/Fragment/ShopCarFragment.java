/*
 * Shows the user's shopping cart from the server, lets them select, delete or clear items and go
 * to checkout, and shows a horizontal strip of recommended products. Requests made through
 * Futil.xutils deliver their JSON to shop_handler under a message code; the handler fills datas1
 * with cart items and the parallel list strs with selection flags ("1" selected, "0" not). The
 * list adapter is given those same lists and the handler, so it reports selection changes (202)
 * and quantity changes (203) back here. getPrice recomputes the total and unit count after every
 * change, and that count decides whether select-none and checkout may proceed. Quantity changes
 * are only marked when they happen and are sent to the server later, in onPause, through xutils2.
 */
package com.sellenex.xianguoyuan.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.FishingActivity;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQing;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQingConfirmBuy;
import com.sellenex.xianguoyuan.adapter.CqShopWantAdapter;
import com.sellenex.xianguoyuan.adapter.ShopCarFragmentAdapter;
import com.sellenex.xianguoyuan.bean.CqShopCarItem;
import com.sellenex.xianguoyuan.bean.ShoppingCarItem1;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.sellenex.xianguoyuan.view.MyGridView;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarFragment extends Fragment implements View.OnClickListener {
	/**
	 * Cached root view: it survives repeated onCreateView calls, so the layout is inflated and
	 * wired only once per fragment instance.
	 */
	private View view;
	private Context context;
	private Intent intent;

	private TextView shop_clean, shop_text_song, shop_text_count,
			tv_shopcar_below_jiesuan, caigou;
	private RelativeLayout shop_i_like_text, rl_below_jiesuan,
			rl_empty_layout, rl_xia_xia,car_zong;
	private ImageView shop_img_next, iv_shopcar_below_yuan_jiesuan,
			iv_shopcar_below_yuan_jiesuan1;
	private MyGridView shopGridView;
	private HorizontalScrollView shop_hScrollView;
	private ListView lv_shopcar;
	private ShopCarFragmentAdapter adapter;
	private CqShopWantAdapter cqAdapter;
	private ArrayList<ShoppingCarItem1> datas1;
	private ArrayList<CqShopCarItem> datas2;
	private ArrayList<String> strs;

	/**
	 * Set when the adapter reports a quantity change (203) and cleared in onPause once the
	 * quantities have been sent.
	 */
	private boolean change = false;

	/**
	 * Delivery settings from the cart-list response's send_info. Until that response arrives,
	 * is_send is "", so getPrice shows the no-delivery text.
	 */
	private String send_start = "", is_send = "";
	/**
	 * Recomputed from scratch by getPrice; count is the total number of selected units (the sum of
	 * product_num), not the number of selected rows.
	 */
	private float pricecount = 0;
	private int count = 0;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup and the recommendation request (xutils3) run only on the first call; the cart list
		// itself is re-requested on every onResume.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.shop_car_fragment, null);
			initViews();
			setListeners();
			setListViews();
			xutils3();
		}

		// A reused view may still be attached to the previous container, and adding a view that
		// already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null)
			parent.removeView(view);

		return view;
	}

	/**
	 * Makes the grid one row wide enough for every item, so the enclosing HorizontalScrollView can
	 * scroll it. Example: 5 items at density 2.0 give a grid width of 5 * (100 + 4) * 2 = 1040 px
	 * and a column width of 200 px.
	 */
	private void setGridView(ArrayList<CqShopCarItem> cityList,
			MyGridView gridView) {
		int size = cityList.size();
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		gridView.setHorizontalSpacing(5);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size);
		cqAdapter = new CqShopWantAdapter(cityList, context);
		gridView.setAdapter(cqAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		xutils();
		// When the stored "shop_car" value is "reserve", the cart area is shown before the list
		// response arrives; otherwise it stays hidden until shop_handler decides.
		String value2 = (String) Futil.getValue2(getActivity(), "shop_car", 2);
		if (value2 != null && !value2.equals("") && value2.equals("reserve")) {
			rl_empty_layout.setVisibility(View.GONE);
			rl_xia_xia.setVisibility(View.VISIBLE);
		} else
			rl_xia_xia.setVisibility(View.GONE);
		// The cart request has already been sent above; a logged-out user additionally gets the
		// login prompt and the empty layout, without the caigou button.
		if (Futil.isLogin() == false) {
			Futil.showDialog(getActivity());
			rl_empty_layout.setVisibility(View.VISIBLE);
			caigou.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The flag is reset before syncing, so one round of quantity edits produces one
		// cart_update request.
		if (change) {
			change = false;
			xutils2();
		}
	}

	private void setListViews() {

	}

	/**
	 * All six targets are handled by this fragment's onClick, which switches on the view id.
	 */
	private void setListeners() {
		shop_clean.setOnClickListener(this);
		shop_i_like_text.setOnClickListener(this);
		iv_shopcar_below_yuan_jiesuan1.setOnClickListener(this);
		iv_shopcar_below_yuan_jiesuan.setOnClickListener(this);
		tv_shopcar_below_jiesuan.setOnClickListener(this);
		caigou.setOnClickListener(this);
	}

	private void initViews() {
		context = getActivity();
		shop_clean = (TextView) view.findViewById(R.id.shop_clean);

		shop_img_next = (ImageView) view.findViewById(R.id.shop_img_next);
		shop_hScrollView = (HorizontalScrollView) view
				.findViewById(R.id.shop_hScrollView);
		shop_i_like_text = (RelativeLayout) view
				.findViewById(R.id.shop_i_like_text);
		shopGridView = (MyGridView) view.findViewById(R.id.shopGridView);

		shop_text_song = (TextView) view.findViewById(R.id.shop_text_song);
		shop_text_count = (TextView) view.findViewById(R.id.shop_text_count);
		iv_shopcar_below_yuan_jiesuan = (ImageView) view
				.findViewById(R.id.iv_shopcar_below_yuan_jiesuan);
		iv_shopcar_below_yuan_jiesuan1 = (ImageView) view
				.findViewById(R.id.iv_shopcar_below_yuan_jiesuan1);
		tv_shopcar_below_jiesuan = (TextView) view
				.findViewById(R.id.tv_shopcar_below_jiesuan);

		lv_shopcar = (ListView) view.findViewById(R.id.lv_shopcar);
		
		rl_xia_xia = (RelativeLayout) view.findViewById(R.id.rl_xia_xia);
		rl_empty_layout = (RelativeLayout) view
				.findViewById(R.id.rl_empty_layout);
		// Hidden until the cart-list response says whether the cart is empty.
		rl_empty_layout.setVisibility(View.GONE);
		car_zong = (RelativeLayout) view.findViewById(R.id.car_zong);
		caigou = (TextView) view.findViewById(R.id.caigou);
	}

	/**
	 * Requests the cart list; the JSON result reaches shop_handler under Command.RESPONSE_CODE101.
	 */
	private void xutils() {
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "cart_list");
		Futil.xutils("https://shop.example/api/shopping_cart.php", map, shop_handler, Command.RESPONSE_CODE101, "0");
	}

	// -101: cart list, -102: recommendations, 202: selection changed, 203: quantity changed
	@SuppressWarnings("deprecation")
	private Handler shop_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (Command.RESPONSE_CODE101 == msg.what) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// State "0" means an empty cart: the empty layout and the caigou button are
					// shown and the cart area is hidden.
					if (obj.getString("state").equals("0")) {
						rl_empty_layout.setVisibility(View.VISIBLE);
						caigou.setVisibility(View.VISIBLE);
						rl_xia_xia.setVisibility(View.GONE);
						if (dialog != null)
							dialog.cancel();
					} else if (obj.getString("state").equals("1")) {
						
						rl_xia_xia.setVisibility(View.VISIBLE);
						rl_empty_layout.setVisibility(View.GONE);
						// State "1": return_data holds send_info (delivery threshold and flag) and
						// list (the cart rows).
						JSONObject object = obj.getJSONObject("return_data");
						JSONObject send_info = object
								.getJSONObject("send_info");
						send_start = send_info.getString("send_start");
						is_send = send_info.getString("is_send");
						JSONArray array = object.getJSONArray("list");
						// strs runs parallel to datas1, index for index, and every loaded row
						// starts selected. getPrice, checkout and delete all index both lists by
						// the same position, so they must grow and shrink together.
						strs = new ArrayList<String>();
						datas1 = new ArrayList<ShoppingCarItem1>();
						for (int i = 0; i < array.length(); i++) {
							ShoppingCarItem1 item = new ShoppingCarItem1();
							String id = array.getJSONObject(i).getString("id");
							String merchant_id = array.getJSONObject(i)
									.getString("merchant_id");
							String merchant_name = array.getJSONObject(i)
									.getString("merchant_name");
							String product_id = array.getJSONObject(i)
									.getString("product_id");
							String product_name = array.getJSONObject(i)
									.getString("product_name");
							String product_standard1 = array.getJSONObject(i)
									.getString("product_standard1");
							String product_standard2 = array.getJSONObject(i)
									.getString("product_standard2");
							String product_img = array.getJSONObject(i)
									.getString("product_img");
							String product_price = array.getJSONObject(i)
									.getString("product_price");
							String product_num = array.getJSONObject(i)
									.getString("product_num");

							String product_standard = array.getJSONObject(i)
									.getString("product_standard");
							item.setProduct_standard(product_standard);

							item.setId(id);
							item.setMerchant_id(merchant_id);
							item.setMerchant_name(merchant_name);
							item.setProduct_id(product_id);
							item.setProduct_img(product_img);
							item.setProduct_name(product_name);
							item.setProduct_num(product_num);
							item.setProduct_price(product_price);
							item.setProduct_standard1(product_standard1);
							item.setProduct_standard2(product_standard2);
							datas1.add(item);

							strs.add("1");
						}

						// Fills in the totals and the checkout count for the freshly loaded, fully
						// selected cart.
						getPrice(datas1, strs);

						// The adapter shares these list objects, so flag or quantity edits it
						// makes are seen directly by getPrice and xutils2.
						adapter = new ShopCarFragmentAdapter(datas1, strs,
								shop_handler);
						lv_shopcar.setAdapter(adapter);
						lv_shopcar
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										intent = new Intent(context,
												ShangPinXiangQing.class);
										intent.putExtra("id", datas1.get(
												position).getProduct_id());
										startActivity(intent);
									}
								});

						lv_shopcar
								.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

									@Override
									public boolean onItemLongClick(
											AdapterView<?> parent, View view,
											final int position, long id) {
										// A long press asks for confirmation, then deletes the row
										// on the server through xutils4, passing the server cart
										// id and the list position.
										Futil.showDialog(context, "是否删除当前产品", "取消",
												"删除",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// The delete request is sent only when the dialog
														// reports BUTTON_NEGATIVE; any other button does
														// nothing.
														if (which == DialogInterface.BUTTON_NEGATIVE) {
															xutils4(
																	datas1.get(
																			position)
																			.getId(),
																	position);
														}
													}
												});
										return true;
									}
								});

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 202) {
				// Counts the selected rows. If every row is selected, the jiesuan1 icon is shown
				// (its click deselects all); otherwise the other icon is shown (its click selects
				// all). An empty strs gives 0 == 0 and counts as all selected.
				int all = 0;
				for (int i = 0; i < strs.size(); i++) {
					if (strs.get(i).equals("1")) {
						all++;
					}
				}
				if (all == strs.size()) {
					iv_shopcar_below_yuan_jiesuan1.setVisibility(View.VISIBLE);
					iv_shopcar_below_yuan_jiesuan.setVisibility(View.GONE);
				} else {
					iv_shopcar_below_yuan_jiesuan1.setVisibility(View.GONE);
					iv_shopcar_below_yuan_jiesuan.setVisibility(View.VISIBLE);
				}
				getPrice(datas1, strs);
			} else if (msg.what == 203) {
				// Only marks the change; the new quantities go to the server in onPause.
				change = true;
			} else if (Command.RESPONSE_CODE102 == msg.what) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// Recommendations: any state other than "1" leaves the grid untouched.
					if (obj.getString("state").equals("1")) {
						JSONArray array = obj.getJSONArray("return_data");
						datas2 = new ArrayList<CqShopCarItem>();
						for (int i = 0; i < array.length(); i++) {
							CqShopCarItem item = new CqShopCarItem();
							String product_id = array.getJSONObject(i)
									.getString("product_id");
							String product_name = array.getJSONObject(i)
									.getString("product_name");
							String product_standard = array.getJSONObject(i)
									.getString("product_standard");
							String product_img = array.getJSONObject(i)
									.getString("product_img");
							String product_price = array.getJSONObject(i)
									.getString("product_price");

							item.setProduct_id(product_id);
							item.setProduct_img(product_img);
							item.setProduct_name(product_name);
							item.setProduct_price(product_price);
							item.setProduct_standard(product_standard);
							datas2.add(item);
						}
						setGridView(datas2, shopGridView);
						shopGridView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										intent = new Intent(context,
												ShangPinXiangQing.class);
										intent.putExtra("id", datas2.get(
												position).getProduct_id());
										startActivity(intent);
									}
								});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private ProgressDialog dialog;

	/**
	 * Requests recommended products; the result reaches shop_handler under
	 * Command.RESPONSE_CODE102.
	 */
	private void xutils3() {
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "cart_recommend");
		Futil.xutils("https://shop.example/api/shopping_cart.php", map, shop_handler, Command.RESPONSE_CODE102, "0");
	}

	/**
	 * Deletes one cart row on the server. The position is captured when the request is made and
	 * used after success to remove the same index from both datas1 and strs.
	 */
	private void xutils4(String id, final int position) {
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "cart_del");
		map.put("cart_id", id);

		Futil.AddHashMap(map);
		new GetJSONObjectPostUtil("https://shop.example/api/shopping_cart.php", map,
				new GetJsonListener() {

					@Override
					public void onSuccessed(JSONObject result) {
						try {
							if (result.getString("state").equals("1")) {
								datas1.remove(position);
								strs.remove(position);
								adapter.notifyDataSetChanged();
								getPrice(datas1, strs);
								// When the last row is gone, the empty state is shown and the
								// stored "shopcar" values are cleared.
								if (datas1.size() == 0) {
									rl_xia_xia
											.setVisibility(View.GONE);
									rl_empty_layout.setVisibility(View.VISIBLE);
									caigou.setVisibility(View.VISIBLE);
									Futil.clearValues(
											getActivity(),
											"shopcar");
								}
							} else
								Futil.showMessage(result
										.getString("return_data"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(HttpException error, String msg) {
					}
				});
	}

	// Sends the current quantities of all cart items to the server
	private void xutils2() {
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "cart_update");

		Futil.AddHashMap(map);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < datas1.size(); i++) {
			builder.append("|" + datas1.get(i).getId() + "_"
					+ datas1.get(i).getProduct_num());
		}

		// With an empty cart the builder stays empty, so no character is removed and "" is sent.
		if (builder.length() != 0)
			builder.deleteCharAt(0);
		map.put("product", builder.toString());

		new GetJSONObjectPostUtil("https://shop.example/api/shopping_cart.php", map,
				new GetJsonListener() {

					@Override
					public void onSuccessed(JSONObject result) {
					}

					@Override
					public void onFailed(HttpException error, String msg) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_clean:
			// Clearing is refused when the user is logged out or when no cart has been loaded or
			// the cart is empty.
			if (Futil.isLogin() == false) {
				Futil.showDialog(getActivity());
				break;
			}
			if (datas1 == null || datas1.size() == 0) {
				Futil.showMessage("购物车是空的");
				break;
			}

			Futil.showDialog(getActivity(), "是否清空购物车", "取消", "清空",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The del_all request is sent only when the dialog reports
							// BUTTON_NEGATIVE.
							if (DialogInterface.BUTTON_NEGATIVE == which) {
								HashMap<String, String> map = new HashMap<>();
								map.put("type", "del_all");

								Futil.AddHashMap(map);
								new GetJSONObjectPostUtil(
										"https://shop.example/api/shopping_cart.php", map,
										new GetJsonListener() {

											@Override
											public void onSuccessed(
													JSONObject result) {
												// optString returns "" for a missing key instead of
												// throwing, so a malformed reply shows the server
												// message and leaves the cart unchanged.
												if (!result.optString("state").equals("1")) {
													Futil.showMessage(result.optString("return_data"));
													return;
												}
												Futil.showMessage("购物车已清空");
												rl_empty_layout
														.setVisibility(View.VISIBLE);
												rl_xia_xia
														.setVisibility(View.GONE);
												caigou.setVisibility(View.VISIBLE);
												Futil.clearValues(getActivity(), "shopcar");
												// After the clear, getPrice sees an empty datas1 and
												// sets count to 0 and the total to 0.00.
												datas1.clear();
												adapter.notifyDataSetChanged();
												getPrice(datas1, strs);
											}

											@Override
											public void onFailed(
													HttpException error,
													String msg) {
											}
										});
							}
						}
					});
			break;

		case R.id.shop_i_like_text:
			// Toggles the recommendation strip and switches the arrow icon to match.
			if (shop_hScrollView.getVisibility() == View.VISIBLE) {
				shop_hScrollView.setVisibility(View.GONE);
				shop_img_next.setImageResource(R.drawable.icotu17);
			} else {
				shop_hScrollView.setVisibility(View.VISIBLE);
				shop_img_next.setImageResource(R.drawable.icotu17_pressed);
			}
			break;
		// Marks every row selected, then redraws the list and recomputes the totals.
		case R.id.iv_shopcar_below_yuan_jiesuan:
			if (strs != null) {
				for (int i = 0; i < strs.size(); i++) {
					strs.set(i, "1");
				}
				iv_shopcar_below_yuan_jiesuan1.setVisibility(View.VISIBLE);
				iv_shopcar_below_yuan_jiesuan.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			getPrice(datas1, strs);
			break;
		// A zero count means no units are selected, so deselect-all is refused with a message.
		case R.id.iv_shopcar_below_yuan_jiesuan1:
			if (count == 0) {
				Futil.showMessage("暂无商品");
				break;
			}
			if (strs != null) {
				for (int i = 0; i < strs.size(); i++) {
					strs.set(i, "0");
				}
				iv_shopcar_below_yuan_jiesuan1.setVisibility(View.GONE);
				iv_shopcar_below_yuan_jiesuan.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			getPrice(datas1, strs);
			break;
		// Checkout needs count > 0, which means at least one selected row was appended, so the
		// builder is non-empty when its leading '|' is removed.
		case R.id.tv_shopcar_below_jiesuan:
			if (count == 0) {
				Futil.showMessage("请选择商品");
				break;
			}

			Intent intent = new Intent(getActivity(),
					ShangPinXiangQingConfirmBuy.class);
			StringBuilder builder = new StringBuilder();
			// Each selected row becomes product_quantity_standard1_standard2, joined by '|'.
			// Example: product 12, quantity 3, standards a and b give "12_3_a_b".
			for (int i = 0; i < datas1.size(); i++) {
				if (strs.get(i).equals("1")) {
					builder.append("|" + datas1.get(i).getProduct_id() + "_"
							+ datas1.get(i).getProduct_num() + "_"
							+ datas1.get(i).getProduct_standard1()
							+ "_" + datas1.get(i).getProduct_standard2());
				}
			}
			builder.deleteCharAt(0);
			intent.putExtra("product", builder.toString());
			startActivity(intent);
			break;
		case R.id.caigou:
			// Requires the fragment to be hosted by FishingActivity; any other host makes this
			// cast throw ClassCastException.
			FishingActivity act = (FishingActivity) getActivity();
			act.change();
			break;

		}
	}

	/**
	 * Sums quantity × price over the selected rows and counts their units. Example: selected row
	 * with quantity 2 at 3.50 and an unselected row with quantity 1 at 10 give pricecount 7.00 and
	 * count 2. A non-numeric quantity or price throws NumberFormatException.
	 */
	private void getPrice(ArrayList<ShoppingCarItem1> datas1,
			ArrayList<String> strs) {
		pricecount = 0;
		count = 0;
		DecimalFormat dcf = new DecimalFormat("0.00");
		for (int i = 0; i < datas1.size(); i++) {
			if (strs.get(i).equals("1")) {
				float f = Integer.parseInt(datas1.get(i).getProduct_num())
						* Float.parseFloat(datas1.get(i).getProduct_price());
				pricecount += f;
				count += Integer.parseInt(datas1.get(i).getProduct_num());
			}
		}

		tv_shopcar_below_jiesuan.setText("去结算(" + count + ")");
		shop_text_count.setText("合计：￥" + dcf.format(pricecount));
		// When delivery is supported, the total is compared with send_start. Example: total 7.00
		// with send_start "20" shows a shortfall of 13.00; a total of 20.00 or more shows the
		// free-delivery text.
		if (is_send.equals("1")) {
			if (pricecount >= Float.parseFloat(send_start)) {
				shop_text_song.setText("商家免费配送哦");
			} else {
				shop_text_song.setText("还差"
						+ dcf.format(Float.parseFloat(send_start) - pricecount)
						+ "元免费配送哦");
			}
		} else
			shop_text_song.setText("商家不支持配送");
	}
}
