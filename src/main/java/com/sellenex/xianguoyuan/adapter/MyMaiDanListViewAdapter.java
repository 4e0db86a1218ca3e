/*
 * Lists a user's bills with merchant, order number, time, total and paid amount, and gives each
 * row a delete control. Tapping it opens a confirmation dialog. When the dialog reports the
 * negative button, a POST with type "del" and the row's order id is sent through Futil.AddHashMap
 * and GetJSONObjectPostUtil. On a reply the server message is shown, the bill is dropped from the
 * list only when state is "1", and the list view is refreshed. The list belongs to the caller, so
 * removals made here change it for the caller too.
 */
package com.sellenex.xianguoyuan.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForMaiDan;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMaiDanListViewAdapter extends BaseAdapter {

    private List<BinForMaiDan> list;

    public MyMaiDanListViewAdapter(List<BinForMaiDan> list) {
        super();
        this.list = list;
    }

    class ViewHolder {
        TextView name;
        TextView number;
        TextView time;
        TextView total;
        TextView pay;
        TextView cancel;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position and parent are final so the anonymous listeners can capture them; parent also
     * supplies the dialog's context.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_wodemaidan_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_my_wodemaidan_name);
            holder.number = (TextView) convertView.findViewById(R.id.tv_my_wodemaidan_number);
            holder.time = (TextView) convertView.findViewById(R.id.tv_my_wodemaidan_time);
            holder.total = (TextView) convertView.findViewById(R.id.tv_my_wodemaidan_total);
            holder.pay = (TextView) convertView.findViewById(R.id.tv_my_wodemaidan_pay);
            holder.cancel = (TextView) convertView.findViewById(R.id.tv_my_wodemaidan_shanchu);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        // Final so the click and network callbacks keep referring to this exact bill after the row
        // view is rebound to another one.
        final BinForMaiDan bin = list.get(position);
        holder.name.setText(bin.getMerchant_name());
        holder.number.setText(bin.getOrder_no());
        holder.time.setText(bin.getOrder_time());
        // Example: a total of 25 shows "消费 ¥25"; the paid line uses the "实付 ¥" prefix the same
        // way.
        holder.total.setText("消费 ¥" + bin.getOrder_total());
        holder.pay.setText("实付 ¥" + bin.getOrder_pay());
        // The listener is replaced on every bind, so a recycled row always acts on the bill it
        // currently shows.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Futil.showDialog(parent.getContext(), "是否删除当前内容","取消", "删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the negative button sends the delete; any other button sends no
                        // request.
                        if (DialogInterface.BUTTON_NEGATIVE == which) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("type", "del");
                            // The order id is the bound row's own, so rows removed meanwhile do not
                            // shift it onto another bill.
                            map.put("order_id", bin.getOrder_id());
                            // Called after type and order_id are put, so it sees both keys before
                            // the map goes into the request.
                            Futil.AddHashMap(map);
                            new GetJSONObjectPostUtil("https://shop.example/api/order_buy.php", map, new GetJsonListener() {
                                        @Override
                                        public void onSuccessed(JSONObject result) {
                                            try {
                                                // getString throws JSONException when return_data is
                                                // missing; that is caught below, and the state check
                                                // after it still runs.
                                                String return_data = result.getString("return_data");
                                                Futil.showMessage(return_data);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // Only a delete the server made (state "1") removes
                                            // the row, the bill itself wherever it now stands.
                                            if (result.optString("state").equals("1")) list.remove(bin);
                                            // Runs whether or not the row was removed, so the list
                                            // redraws after every successful reply.
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFailed(HttpException error, String msg) {

                                        }
                                    }
                            );
                        }
                    }
                });
            }
        });
        return convertView;
    }
}
