/*
 * Renders orders as rows with order number, status, total, a nested list of the order's items, and
 * two action buttons whose labels and handlers depend on the status text. Each bind gives the
 * nested ListView a fresh MyOrderListAdapter and sets its height through SetViewHeight. A tap on
 * any item opens CqDetailActivity for the order. Pay, cancel and buy-again start activities with
 * the order or product id. Confirm-receipt and delete first ask through a Futil dialog, then post
 * to order.php with xutils_shouhuo or xutils_del. After a success those send message 401 to the
 * caller's Handler, so reloading the data is the caller's job, not the adapter's.
 */
package com.sellenex.xianguoyuan.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.CqDetailActivity;
import com.sellenex.xianguoyuan.activity.CqZhifuActivity;
import com.sellenex.xianguoyuan.activity.CqquxiaoDingdan;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQing;
import com.sellenex.xianguoyuan.bean.CqMyOrderItem2;
import com.sellenex.xianguoyuan.bean.CqMyOrderListItem;
import com.sellenex.xianguoyuan.constant.Futil;
import com.sellenex.xianguoyuan.view.SetViewHeight;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAllAdapter extends BaseAdapter {
	
	private List<CqMyOrderListItem> datas;
	/**
	 * Shared by all click handlers and rebuilt on each click; it never carries data from one click
	 * to the next.
	 */
	private Intent intent;
	/**
	 * Holds only the nested adapter of the row bound most recently; each getView call replaces it.
	 */
	private MyOrderListAdapter adpapter;
	/**
	 * Gets message 401 after a confirm or delete succeeds. A null handler would throw at that
	 * point.
	 */
	private Handler handler;
	public MyOrderAllAdapter(List<CqMyOrderListItem> datas,	Handler handler) {
		super();
		this.datas = datas;
		this.handler=handler;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not identify an order once datas changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_order_quanbu_item, null);
			holder.order = (TextView) convertView.findViewById(R.id.order);
			holder.staus = (TextView) convertView.findViewById(R.id.staus);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.text_left = (TextView) convertView.findViewById(R.id.text_left); 
			holder.text_right = (TextView) convertView.findViewById(R.id.text_right);

			holder.listView = (ListView) convertView.findViewById(R.id.listView); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.order.setText("订单编号:" + datas.get(position).getOrder_no());
		holder.staus.setText(datas.get(position).getOrder_status());
		holder.price.setText("￥"+datas.get(position).getOrder_total());
		// A new adapter on every bind, including for recycled rows, so the nested list always
		// shows this order's items.
		adpapter = new MyOrderListAdapter(datas.get(position).getItems());
		holder.listView.setAdapter(adpapter);
		// Called after setAdapter, so it works on the items just bound.
		SetViewHeight.setListViewHeightBasedOnChildren(holder.listView);
		adpapter.notifyDataSetChanged();
		
		// The handler uses the outer position and ignores position2. A tap on any item in the
		// nested list therefore opens the detail of the whole order.
		holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position2, long id) {
				parent.getContext().startActivity(
						new Intent(parent.getContext(), CqDetailActivity.class)
						.putExtra("id", datas.get(position).getOrder_id()));
			}
		});
		
		// Status strings must match the server text exactly. An unmatched status clears both
		// buttons, so a recycled row keeps no label or action of the order it showed before. A
		// null status throws here.
		if (datas.get(position).getOrder_status().equals("待付款")) {
			// Pending payment: the right button pays through CqZhifuActivity with an "order_id"
			// extra. The left button cancels through CqquxiaoDingdan with an "id" extra. The two
			// screens read different extra keys.
			holder.text_right.setText("去付款");
			holder.text_left.setText("取消订单");
			holder.text_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(parent.getContext(), CqZhifuActivity.class);
					intent.putExtra("order_id", datas.get(position).getOrder_id());
					parent.getContext().startActivity(intent);
				}
			});
			holder.text_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(parent.getContext(),	CqquxiaoDingdan.class);
					intent.putExtra("id", datas.get(position).getOrder_id());
					parent.getContext().startActivity(intent);
				}
			});
		} else if (datas.get(position).getOrder_status().equals("待发货")) {
			// Awaiting shipment: buy-again opens ShangPinXiangQing for the first item's product
			// only. getItems().get(0) throws if the order has no items.
			holder.text_right.setText("再次购买");
			holder.text_left.setText("取消订单");
			holder.text_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(parent.getContext(), ShangPinXiangQing.class);
					intent.putExtra("id", datas.get(position).getItems().get(0).getProduct_id());
					parent.getContext().startActivity(intent);
				}
			});
			holder.text_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(parent.getContext(),	CqquxiaoDingdan.class);
					intent.putExtra("id", datas.get(position).getOrder_id());
					parent.getContext().startActivity(intent);
				}
			});

		} else if (datas.get(position).getOrder_status().equals("已发货")) {
			// Shipped: the left button confirms receipt, but only after the dialog.
			holder.text_right.setText("再次购买");
			holder.text_left.setText("确认收货");
			holder.text_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(parent.getContext(), ShangPinXiangQing.class);
					intent.putExtra("id", datas.get(position).getItems().get(0).getProduct_id());
					parent.getContext().startActivity(intent);
				}
			});
			holder.text_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Futil.showDialog(parent.getContext(), "是否确认收货", "取消", "确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the 确认 button (BUTTON_NEGATIVE) confirms the action.
							if (which == DialogInterface.BUTTON_NEGATIVE) {
								// The id is read from datas when the dialog button is pressed, not
								// when the row was bound.
								xutils_shouhuo(datas.get(position).getOrder_id());
							}
						}
					});
					
				}
			});
			
		}else if (datas.get(position).getOrder_status().equals("已完成")) {
			// Completed and cancelled orders share the same pair of buttons: buy-again and delete.
			holder.text_right.setText("再次购买");
			holder.text_left.setText("删除订单");
			holder.text_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(parent.getContext(), ShangPinXiangQing.class);
					intent.putExtra("id", datas.get(position).getItems().get(0).getProduct_id());
					parent.getContext().startActivity(intent);
				}
			});
			
			holder.text_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Futil.showDialog(parent.getContext(), "是否删除订单", "取消", "确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_NEGATIVE) {
								// xutils_del sends a request and does not change datas itself. The
								// row only goes away once the caller reacts to message 401.
								xutils_del(datas.get(position).getOrder_id());
							}
						}
					});
				}
			});
			
		} else if (datas.get(position).getOrder_status().equals("已取消")) {
			holder.text_right.setText("再次购买");
			holder.text_left.setText("删除订单");
			holder.text_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(parent.getContext(), ShangPinXiangQing.class);
					intent.putExtra("id", datas.get(position).getItems().get(0).getProduct_id());
					parent.getContext().startActivity(intent);
				}
			});
			holder.text_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Futil.showDialog(parent.getContext(), "是否删除订单", "取消", "确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_NEGATIVE) {
								xutils_del(datas.get(position).getOrder_id());
							}
						}
					});
				}
			});

		} else {
			holder.text_right.setText("");
			holder.text_left.setText("");
			holder.text_right.setOnClickListener(null);
			holder.text_left.setOnClickListener(null);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView order, staus, price, text_right, text_left;
		private ListView listView;

	}
	/**
	 * Posts type=confirm_receipt with the order_id to order.php, after Futil.AddHashMap has worked
	 * on the map. The response is handled on two levels. If return_data is missing, the outer
	 * catch skips the state check too, so no 401 is sent. If only state is missing, the message is
	 * still shown.
	 */
	private void xutils_shouhuo(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "confirm_receipt");
		map.put("order_id", id);
		Futil.AddHashMap(map);
		new GetJSONObjectPostUtil("https://shop.example/api/order.php", map,
				new GetJsonListener() {

					@Override
					public void onSuccessed(JSONObject result) {
						try {
							String msg = result.getString("return_data");
							Futil.showMessage(msg);
								try {
									if (result.getString("state").equals("1")) {
										// 401 is the only signal of success the caller gets; the
										// adapter's own data stays as it is.
										handler.sendEmptyMessage(401);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(HttpException error, String msg) {
					}
				});
	}
	/**
	 * Same flow as xutils_shouhuo, with type=del on the same endpoint. A success also sends 401,
	 * so the caller cannot tell a delete from a confirmed receipt by the message.
	 */
	private void xutils_del(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "del");
		map.put("order_id", id);
		Futil.AddHashMap(map);
		new GetJSONObjectPostUtil("https://shop.example/api/order.php", map,
				new GetJsonListener() {

					@Override
					public void onSuccessed(JSONObject result) {
						try {
							String msg = result.getString("return_data");
							Futil.showMessage(msg);
								try {
									if (result.getString("state").equals("1")) {
										handler.sendEmptyMessage(401);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(HttpException error, String msg) {
					}
				});
	}

}
