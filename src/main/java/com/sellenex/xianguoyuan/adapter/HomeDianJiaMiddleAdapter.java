/*
 * Binds BinForDianJiaMiddle beans to rows with a title, image, price text, a share button and a
 * five-star rating. The rating comes from the bean's range string, which is turned into a count of
 * visible stars or, for zero, a text view shown in place of the stars. Taps on share are not
 * handled here: each one posts an empty message with what 0 to the Handler passed to the
 * constructor, so whoever owns that Handler decides what happens.
 */
package com.sellenex.xianguoyuan.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.bean.BinForDianJiaMiddle;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

public class HomeDianJiaMiddleAdapter extends BaseAdapter {
	private ArrayList<BinForDianJiaMiddle> list;
	/**
	 * Overwritten at the start of every getView call and only used inside it.
	 */
	private ViewHolder holder;
	private Handler handler;

	public HomeDianJiaMiddleAdapter(ArrayList<BinForDianJiaMiddle> list,
			Handler handler) {
		this.list = list;
		this.handler = handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.home_dianjia_middle_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.rl_home_dianjia_middle_title);// 标题
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_find_gg_chanpin_content);// 内容
			holder.share = (TextView) convertView
					.findViewById(R.id.iv_home_dianjia_middle_share);
			holder.start1 = (ImageView) convertView.findViewById(R.id.start1);
			holder.start2 = (ImageView) convertView.findViewById(R.id.start2);
			holder.start3 = (ImageView) convertView.findViewById(R.id.start3);
			holder.start4 = (ImageView) convertView.findViewById(R.id.start4);
			holder.start5 = (ImageView) convertView.findViewById(R.id.start5);
			holder.tv =  (TextView) convertView.findViewById(R.id.tv);
			holder.img = (LoadNetImageView) convertView
					.findViewById(R.id.iv_home_dianjia_middle_picture);// 图片
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BinForDianJiaMiddle bin = list.get(position);
		holder.title.setText(bin.getTitle());
		holder.img.setImageUrl(parent.getContext(), bin.getImg());
		// The content view receives the price string from getPrice_all, not a separate content
		// field.
		holder.content.setText(bin.getPrice_all());
		// getRange must parse as an integer; a non-numeric or null value throws here. Range 0
		// shows the text view and hides all five stars; 1-2 keeps one star, 3-4 two, 5-6 three,
		// 7-8 four, and other values all five. A recycled row is reset first, as branches only hide.
		holder.tv.setVisibility(View.GONE);
		// Example: a row last bound with range 2 had stars 2 to 5 hidden; if it is reused for
		// range 9, no branch matches, so only this loop brings all five back.
		for (ImageView star : new ImageView[] {holder.start1, holder.start2, holder.start3, holder.start4, holder.start5}) star.setVisibility(View.VISIBLE);
		// Example: range "3" fails the 0 test and the 1-2 test, then matches the third test, which
		// hides stars 3 to 5 and leaves two visible.
		if (Integer.parseInt(bin.getRange()) == 0) {
			holder.tv.setVisibility(View.VISIBLE);
			holder.start1.setVisibility(View.GONE);
			holder.start2.setVisibility(View.GONE);
			holder.start3.setVisibility(View.GONE);
			holder.start4.setVisibility(View.GONE);
			holder.start5.setVisibility(View.GONE);
		} else if (Integer.parseInt(bin.getRange()) == 1 ||Integer.parseInt(bin.getRange()) == 2) {
			holder.tv.setVisibility(View.GONE);
			holder.start2.setVisibility(View.GONE);
			holder.start3.setVisibility(View.GONE);
			holder.start4.setVisibility(View.GONE);
			holder.start5.setVisibility(View.GONE);
		} else if (Integer.parseInt(bin.getRange()) == 3 || Integer.parseInt(bin.getRange()) == 4) {
			holder.tv.setVisibility(View.GONE);
			holder.start3.setVisibility(View.GONE);
			holder.start4.setVisibility(View.GONE);
			holder.start5.setVisibility(View.GONE);
		} else if (Integer.parseInt(bin.getRange()) == 5 || Integer.parseInt(bin.getRange()) == 6) {
			holder.tv.setVisibility(View.GONE);
			holder.start4.setVisibility(View.GONE);
			holder.start5.setVisibility(View.GONE);
		} else if (Integer.parseInt(bin.getRange()) == 7 || Integer.parseInt(bin.getRange()) == 8) {
			holder.tv.setVisibility(View.GONE);
			holder.start5.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind, replacing the one a recycled row carried. The
		// message holds no position or bean, so the Handler cannot tell from it which row was
		// tapped.
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(0);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView title, content, shoucang, share,tv;
		LoadNetImageView img;
		ImageView start1,start2,start3,start4,start5;
	}
}
