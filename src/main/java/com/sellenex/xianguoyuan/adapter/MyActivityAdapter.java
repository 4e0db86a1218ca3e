/*
 * Renders a user's activity entries as list rows. Each row shows a title plus the activity name,
 * time, number and prize, with a fixed Chinese label in front of each value. Row views are
 * recycled through a holder kept in the view tag, so view lookups happen once per inflated row.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForMyActivity;

import java.util.ArrayList;

public class MyActivityAdapter extends BaseAdapter {
    private ArrayList<BinForMyActivity> list;
    class ViewHolder {
        private TextView title;
        private TextView name;
        private TextView num;
        private TextView time;
        private TextView prize;
    }

    /**
     * Holds the caller's list by reference; changes to it appear once the adapter is notified.
     */
    public MyActivityAdapter(ArrayList<BinForMyActivity> list) {
        super();
        this.list = list;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only for a row that has not been inflated yet; otherwise its tag
        // already holds a holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_activity_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.my_activity_title);
            holder.name = (TextView) convertView.findViewById(R.id.my_activity_name);
            holder.time = (TextView) convertView.findViewById(R.id.my_activity_time);
            holder.num = (TextView) convertView.findViewById(R.id.my_activity_num);
            holder.prize = (TextView) convertView.findViewById(R.id.my_activity_prize);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        BinForMyActivity bin = list.get(position);
        holder.title.setText(bin.getTitle());
        // Example: a name of "X" shows "活动名称：X"; the time, number and prize lines follow the same
        // label-plus-value form.
        holder.name.setText("活动名称："+bin.getName());
        holder.time.setText("活动时间："+bin.getTime());
        holder.num.setText("活动编号："+bin.getNum());
        holder.prize.setText("获得奖项："+bin.getPrize());
        return convertView;
    }
}
