/*
 * Shows the signed-in user's shopping cart and a row of recommended products, and keeps the cart
 * total, selection and delivery hint up to date. Server replies arrive on shop_handler: code 101
 * loads the cart list and code 102 loads the recommendations, while 202 and 203 report selection
 * and quantity changes. datas1 and strs are parallel lists, so each removal or selection change
 * must touch both, and getPrice then recomputes the totals from them. onCreate fetches the
 * recommendations once, onResume reloads the cart each time, and onPause sends edited quantities
 * back only when a 203 message set the change flag.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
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

public class CqCar2Activity extends Activity implements View.OnClickListener{

	private TextView shop_clean;
	private ImageView shop_img_next;
	private HorizontalScrollView shop_hScrollView;//我喜欢的商品滚轴
	private RelativeLayout shop_i_like_text;
	private MyGridView shopGridView;//我喜欢的商品图片等信息gridview
	private TextView shop_text_song;//配送信息
	private RelativeLayout rl_xia_xia;//下二
	private TextView shop_text_count;//购物车合计
	private ImageView back;
	
	
	private ImageView iv_shopcar_below_yuan_jiesuan;//未全选
	private ImageView iv_shopcar_below_yuan_jiesuan1;//全选
	private TextView tv_shopcar_below_jiesuan;//去买单
	private ListView lv_shopcar;//购物车列表
	private RelativeLayout rl_empty_layout;//空布局
	private RelativeLayout car_zong;
	private TextView caigou;
	
	private ShopCarFragmentAdapter adapter;//购物车适配器
	private CqShopWantAdapter cqAdapter;
	
	private Context context;
	private Intent intent;
	private ProgressDialog dialog;
	private ArrayList<ShoppingCarItem1> datas1;
	private ArrayList<CqShopCarItem> datas2;
	/**
	 * Set by message 203 and cleared in onPause, so quantity edits are uploaded at most once per
	 * pause and only after an edit.
	 */
	private boolean change=false;
	/**
	 * Index i holds "1" or "0" for datas1.get(i); both lists must stay the same length and order.
	 */
	private ArrayList<String> strs;//用来判断选中状态的集合
	
	/**
	 * Both come from send_info in the cart reply; while is_send stays empty, getPrice shows the
	 * no-delivery text and never parses send_start.
	 */
	private String send_start="";
	private String is_send="";

	/**
	 * Both totals are rewritten by getPrice; count, the summed quantity of selected rows, also
	 * gates checkout and the clear-selection button.
	 */
	private float pricecount = 0;//合计
	private int count = 0;//购物车数量 = 数量之和

	/**
	 * Receives both the network replies and adapter events, and touches views directly, so
	 * messages must be handled on the thread that owns these views.
	 */
	private Handler shop_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (Command.RESPONSE_CODE101 == msg.what) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					// State "0" is treated as an empty cart and shows the empty layout and the
					// purchase button.
					if (jsonObject.getString("state").equals("0")) {
						rl_empty_layout.setVisibility(View.VISIBLE);
						caigou.setVisibility(View.VISIBLE);
						rl_xia_xia.setVisibility(View.GONE);
						if (dialog!=null) {
							dialog.cancel();
						}
						
					} else if (jsonObject.getString("state").equals("1")) {
						rl_xia_xia.setVisibility(View.VISIBLE);
						rl_empty_layout.setVisibility(View.GONE);
						JSONObject jsJsonObject = jsonObject.getJSONObject("return_data");
						JSONObject inf=jsJsonObject.getJSONObject("send_info");
						send_start=inf.getString("send_start");
						is_send=inf.getString("is_send");
						JSONArray return_data = jsJsonObject.getJSONArray("list");
						// Both lists are rebuilt from scratch on every reload, so selections made
						// before the reload are dropped and every row starts out selected.
						strs=new ArrayList<String>();
						datas1=new ArrayList<ShoppingCarItem1>();
						for (int i = 0; i < return_data.length(); i++) {
							ShoppingCarItem1 item = new ShoppingCarItem1();
							String id=return_data.getJSONObject(i)
									.getString("id");
							String merchant_id=return_data.getJSONObject(i)
									.getString("merchant_id");
							String merchant_name=return_data.getJSONObject(i)
									.getString("merchant_name");
							String product_id=return_data.getJSONObject(i)
									.getString("product_id");
							String product_name=return_data.getJSONObject(i)
									.getString("product_name");
							String product_standard1=return_data.getJSONObject(i)
									.getString("product_standard1");
							String product_standard2=return_data.getJSONObject(i)
									.getString("product_standard2");
							String product_img=return_data.getJSONObject(i)
									.getString("product_img");
							String product_price=return_data.getJSONObject(i)
									.getString("product_price");
							String product_num=return_data.getJSONObject(i)
									.getString("product_num");
							String product_standard=return_data.getJSONObject(i)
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
						// Totals must be computed before the adapter is attached so the footer
						// matches the fully selected list.
						getPrice(datas1, strs);
						// The handler is passed in so the adapter can post messages 202 and 203
						// back here.
						adapter=new ShopCarFragmentAdapter(datas1,strs,shop_handler);
						lv_shopcar.setAdapter(adapter);
						
						// Opens the product detail screen with the product id, not the cart row
						// id.
						lv_shopcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								intent = new Intent(context,
										ShangPinXiangQing.class);
								intent.putExtra("id",
										datas1.get(position).getProduct_id());
								startActivity(intent);
							}
						});
						lv_shopcar.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, final int position, long id) {
								
								// The cart row is deleted only when the dialog reports
								// BUTTON_NEGATIVE; position is captured so the same row is removed
								// from both lists after the server agrees.
								Futil.showDialog(context, "是否删除当前产品", "取消", "删除", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_NEGATIVE) {
											xutils4(datas1.get(position).getId(),position);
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
			} 
			else if (msg.what==202) {
				// Counts selected rows; if all are selected, the select-all icon is shown,
				// otherwise the unselected icon. With three rows and two selected, isall is 2, so
				// the unselected icon appears.
				int isall=0;
				for (int i = 0; i < strs.size(); i++) {
					if (strs.get(i).equals("1")) {
						isall+=1;
					}
				}
				
				if (isall==strs.size()) {
					iv_shopcar_below_yuan_jiesuan1.setVisibility(View.VISIBLE);
					iv_shopcar_below_yuan_jiesuan.setVisibility(View.GONE);
				}else {
					iv_shopcar_below_yuan_jiesuan1.setVisibility(View.GONE);
					iv_shopcar_below_yuan_jiesuan.setVisibility(View.VISIBLE);
				}
				getPrice(datas1, strs);
			}
			else if (msg.what==203) {
				// Only marks the cart as edited; the upload waits until onPause.
				change=true;
			}
			else if (Command.RESPONSE_CODE102==msg.what) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					if (jsonObject.getString("state").equals("1")) {
						JSONArray return_data = jsonObject.getJSONArray("return_data");
						// Recommendations are replaced as a whole, and the click listener reads
						// datas2 so it always uses the latest list.
						datas2=new ArrayList<CqShopCarItem>();
						for (int i = 0; i < return_data.length(); i++) {
							CqShopCarItem item = new CqShopCarItem();
							String product_id=return_data.getJSONObject(i)
									.getString("product_id");
							String product_name=return_data.getJSONObject(i)
									.getString("product_name");
							String product_standard=return_data.getJSONObject(i)
									.getString("product_standard");
							String product_img=return_data.getJSONObject(i)
									.getString("product_img");
							String product_price=return_data.getJSONObject(i)
									.getString("product_price");
							item.setProduct_id(product_id);
							item.setProduct_img(product_img);
							item.setProduct_name(product_name);
							item.setProduct_price(product_price);
							item.setProduct_standard(product_standard);
							datas2.add(item);
						}
						setGridView(datas2, shopGridView);
						shopGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								intent = new Intent(context,
										ShangPinXiangQing.class);
								intent.putExtra("id",
										datas2.get(position).getProduct_id());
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_car_fragment2);
		
		initViews();
		setListeners();
		setListViews();
		// Recommendations are requested once per creation; the cart list itself is loaded in
		// onResume.
		xutils3();
	}
	/**
	 * Lays the grid out as a single row by giving it one column per item and a fixed pixel width.
	 * For 3 items on a density-2 screen, the width is 3 * (100 + 4) * 2 = 624 px and each column
	 * is 200 px; the extra 4 per item leaves room for the spacing.
	 */
	private void setGridView(ArrayList<CqShopCarItem> cityList,
			MyGridView gridView) {
		int size = cityList.size();
		int length = 100;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);

		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, android.widget.LinearLayout.LayoutParams.FILL_PARENT);
		gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		gridView.setColumnWidth(itemWidth); // 设置列表项宽
		gridView.setHorizontalSpacing(5); // 设置列表项水平间距
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size); // 设置列数量=列表集合数

		cqAdapter = new CqShopWantAdapter(cityList, context);
		gridView.setAdapter(cqAdapter);
	}
	/**
	 * Runs on every return to this screen, so the cart reloads after checkout or product pages.
	 * The visibility set here is only a first guess until the 101 reply overwrites it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		xutils();
		// A stored value of "reserve" shows the cart footer at once; any other value shows the
		// empty layout.
		String shop_car = (String)Futil.getValue2(context, "shop_car", 2);
		if (!shop_car.equals("")&&shop_car.equals("reserve")) {
			rl_empty_layout.setVisibility(View.GONE);
			rl_xia_xia.setVisibility(View.VISIBLE);
		}
		else{
			rl_empty_layout.setVisibility(View.VISIBLE);
			rl_xia_xia.setVisibility(View.GONE);
		}
		
		// When the user is not signed in, the empty layout is forced and the purchase button
		// hidden, whatever the stored flag says.
		if (!Futil.isLogin()) {
			Futil.showDialog(context);
			rl_empty_layout.setVisibility(View.VISIBLE);
			caigou.setVisibility(View.GONE);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// The flag is reset before uploading, so another pause without edits sends nothing.
		if (change) {
			change=false;
			xutils2();
		}
		
	}

	private void setListViews() {
		
	}

	private void setListeners() {
		shop_clean.setOnClickListener(this);
		shop_i_like_text.setOnClickListener(this);
		iv_shopcar_below_yuan_jiesuan1.setOnClickListener(this);
		iv_shopcar_below_yuan_jiesuan.setOnClickListener(this);
		tv_shopcar_below_jiesuan.setOnClickListener(this);
		caigou.setOnClickListener(this);
	}

	private void initViews() {
		context = CqCar2Activity.this;
		shop_clean = (TextView) findViewById(R.id.shop_clean);
		shop_img_next = (ImageView) findViewById(R.id.shop_img_next);
		shop_hScrollView = (HorizontalScrollView) findViewById(R.id.shop_hScrollView);
		shop_i_like_text = (RelativeLayout) findViewById(R.id.shop_i_like_text);
		shopGridView = (MyGridView) findViewById(R.id.shopGridView);
		shop_text_song = (TextView) findViewById(R.id.shop_text_song);
		rl_xia_xia = (RelativeLayout)findViewById(R.id.rl_xia_xia);
		shop_text_count=(TextView) findViewById(R.id.shop_text_count);
		back=(ImageView) findViewById(R.id.car_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_shopcar_below_yuan_jiesuan = (ImageView) findViewById(R.id.iv_shopcar_below_yuan_jiesuan);
		iv_shopcar_below_yuan_jiesuan1 = (ImageView) findViewById(R.id.iv_shopcar_below_yuan_jiesuan1);
		tv_shopcar_below_jiesuan = (TextView) findViewById(R.id.tv_shopcar_below_jiesuan);
		lv_shopcar=(ListView) findViewById(R.id.lv_shopcar);
		rl_empty_layout=(RelativeLayout) findViewById(R.id.rl_empty_layout);
		// Hidden at start so the empty layout appears only after onResume or a server reply
		// decides.
		rl_empty_layout.setVisibility(View.GONE);
		car_zong = (RelativeLayout) findViewById(R.id.car_zong);
		caigou = (TextView) findViewById(R.id.caigou);
	}
	
	/**
	 * Cart list request; its reply goes to the handler as RESPONSE_CODE101.
	 */
	private void xutils() {
		String url = "https://shop.example/api/shopping_cart.php";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "cart_list");
		Futil.xutils(url, map, shop_handler, Command.RESPONSE_CODE101, "0");
	}
	
	/**
	 * Recommendation request; its reply goes to the handler as RESPONSE_CODE102.
	 */
	private void xutils3() {
		String url = "https://shop.example/api/shopping_cart.php";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "cart_recommend");
		Futil.xutils(url, map, shop_handler, Command.RESPONSE_CODE102, "0");
	}
	
	/**
	 * Deletes one cart row on the server, then drops that index from datas1 and strs together so
	 * the selection flags stay aligned.
	 */
	private void xutils4(String id, final int position) {
		String url = "https://shop.example/api/shopping_cart.php";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "cart_del");
		map.put("cart_id", id);
		Futil.AddHashMap(map);
		new GetJSONObjectPostUtil(url, map,
				new GetJsonListener() {

					@Override
					public void onSuccessed(JSONObject result) {
						try {
							if (result.getString("state").equals("1")) {
								datas1.remove(position);
								strs.remove(position);
								adapter.notifyDataSetChanged();
								getPrice(datas1, strs);
								// When the last row goes, the footer is swapped for the empty
								// layout and the stored "shopcar" value is cleared.
								if (datas1.size()==0) {
									rl_xia_xia.setVisibility(View.GONE);
									rl_empty_layout.setVisibility(View.VISIBLE);
									caigou.setVisibility(View.VISIBLE);
									Futil.clearValues(CqCar2Activity.this, "shopcar");
								}
							}
							else{
								// On a refused delete, the server's return_data text is shown and
								// local lists stay unchanged.
								Futil.showMessage(result.getString("return_data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(HttpException exception, String content) {

					}
				});
		
	}
	
	/**
	 * Uploads each cart row id and quantity as one string. Rows id 5 qty 2 and id 8 qty 1 give
	 * "|5_2|8_1", trimmed to "5_2|8_1".
	 */
	private void xutils2() {
		String url = "https://shop.example/api/shopping_cart.php";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "cart_update");
		Futil.AddHashMap(map);
		
		StringBuilder builder=new StringBuilder();
		for (int i = 0; i < datas1.size(); i++) {
			builder.append("|"+datas1.get(i).getId()+"_"+datas1.get(i).getProduct_num());
		}
		// Only strips the leading pipe when at least one row was appended, so an empty cart sends
		// an empty string.
		if (builder.length()!=0) {
			builder.deleteCharAt(0);
		}
		
		map.put("product", builder.toString());
		new GetJSONObjectPostUtil(url, map,
				new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
			}

			@Override
			public void onFailed(HttpException exception, String content) {

			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clearing needs a sign-in and a non-empty list; the server call runs only after the
		// dialog reports BUTTON_NEGATIVE.
		case R.id.shop_clean:
				if (Futil.isLogin()) {
					if (datas1==null||datas1.size()==0) {
						Futil.showMessage("购物车是空的");
					} else {
						Futil.showDialog(context, "是否清空购物车", "取消", "清空", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (DialogInterface.BUTTON_NEGATIVE == which) {
									String url="https://shop.example/api/shopping_cart.php";
									HashMap<String, String> map=new HashMap<String, String>();
									map.put("type", "del_all");
									Futil.AddHashMap(map);
									new GetJSONObjectPostUtil(url, map, new GetJsonListener() {
										
										@Override
										public void onSuccessed(JSONObject result) {
											// optString is used here, so a missing state reads as
											// empty, counts as failure, and just shows the
											// message.
											if (!result.optString("state").equals("1")) {
												Futil.showMessage(result.optString("return_data"));
												return;
											}
											Futil.showMessage("购物车已清空");
											rl_empty_layout.setVisibility(View.VISIBLE);
											caigou.setVisibility(View.VISIBLE);
											rl_xia_xia.setVisibility(View.GONE);
											Futil.clearValues(context, "shopcar");
											// The local list is emptied only after the server
											// confirms, then the totals are recomputed so the
											// footer reads zero.
											datas1.clear();
											adapter.notifyDataSetChanged();
											getPrice(datas1,strs);
										}
										
										@Override
										public void onFailed(HttpException exception, String content) {
											
										}
									});
								}
								
							}
						});
					}
				}
				else {
					Futil.showDialog(context);
				}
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
		// The unselected icon is the one visible when not every row is chosen; tapping it selects
		// every row.
		case R.id.iv_shopcar_below_yuan_jiesuan://不全选
			if (strs != null) {
				for (int i = 0; i < strs.size(); i++) {
					strs.set(i, "1");
				}
				iv_shopcar_below_yuan_jiesuan1.setVisibility(View.VISIBLE);
				iv_shopcar_below_yuan_jiesuan.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			getPrice(datas1,strs);

			break;
		case R.id.iv_shopcar_below_yuan_jiesuan1://全选
			// Tapping the all-selected icon clears every selection, unless count is zero, when
			// only a message is shown.
			if (count==0) {
				Futil.showMessage("暂无商品");
			}else {
				if (strs != null) {
					for (int i = 0; i < strs.size(); i++) {
						strs.set(i, "0");
					}
					iv_shopcar_below_yuan_jiesuan1.setVisibility(View.GONE);
					iv_shopcar_below_yuan_jiesuan.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				getPrice(datas1,strs);
			}
		break;
		case R.id.tv_shopcar_below_jiesuan:
			// count is the summed quantity of selected rows, so checkout is blocked when nothing
			// with a quantity is selected.
			if (count==0) {
				Futil.showMessage("请选择商品");
			}else {
			  Intent intent=new Intent(context, ShangPinXiangQingConfirmBuy.class);
			  StringBuilder builder=new StringBuilder();
			  // Only selected rows go into the order string, each as product id, quantity and both
			  // standards joined by underscores, then the leading pipe is removed.
			  for (int i = 0; i < datas1.size(); i++) {
				  if (strs.get(i).equals("1")) {
					builder.append("|"+datas1.get(i).getProduct_id()+"_"+datas1.get(i).getProduct_num()+"_"+datas1.get(i).getProduct_standard1()+"_"+datas1.get(i).getProduct_standard2());
				  }
					
			  }
			  builder.deleteCharAt(0);
			  intent.putExtra("product",builder.toString());
			  startActivity(intent);
			}
			break;
			
		case R.id.caigou:
			Intent intent2 = getIntent();
			// Returns result code 96 with the intent that started this screen, then closes.
			setResult(96, intent2);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sums quantity times price over selected rows and refreshes the checkout button, total and
	 * delivery hint. A selected row with quantity "2" and price "3.50" adds 7.0 to pricecount and
	 * 2 to count.
	 */
	private void getPrice(ArrayList<ShoppingCarItem1> datas,ArrayList<String> list){
		pricecount = 0;//合计
		count = 0;//购物车数量 = 数量之和
		
		DecimalFormat dcf = new DecimalFormat("0.00");
		for (int i = 0; i < datas.size(); i++) {
			if (list.get(i).equals("1")) {
				// Quantities and prices are stored as strings and parsed on every call; a value
				// that will not parse throws here.
				float f = Integer.parseInt(datas.get(i).getProduct_num()) * Float.parseFloat(datas.get(i).getProduct_price());
				pricecount+=f;
				count+=Integer.parseInt(datas.get(i).getProduct_num());
			}
		}
		
		tv_shopcar_below_jiesuan.setText("去结算"+"("+count+")");
		shop_text_count.setText("合计：￥"+dcf.format(pricecount));
		//判断配送信息：满起送金额免费配送
		if (is_send.equals("1")) {
			if (pricecount>=Float.parseFloat(send_start)) {
				shop_text_song.setText("商家免费配送哦");
			} else {
				shop_text_song.setText("还差"+dcf.format(Float.parseFloat(send_start)-pricecount)+"元免费配送哦");
			}
		} else {
			shop_text_song.setText("商家不支持配送哦");
		}
	}
}
