/*
 * Adapts a list of BinImg to a grid of network images, inflating adapter_img_item only when no
 * recycled cell is supplied and setting the picture on every call.
 */
package com.sellenex.xianguoyuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.Fragment.BinImg;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;

/**
 * 店家资格证书的GridView适配器：每格显示一张缩略图
 */
public class AdapterImg extends BaseAdapter {
	private ArrayList<BinImg> list;

	public AdapterImg(ArrayList<BinImg> list) {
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
		// Cells are reused, so the image is set on every call below; otherwise a reused cell would
		// keep its previous picture.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_img_item, null);
		}
		LoadNetImageView img = (LoadNetImageView) convertView.findViewById(R.id.iv_img);
		// 缩略图为空时显示默认图片
		if (!list.get(position).getImgs().equals("")) {
			img.setImageUrl(parent.getContext(), list.get(position).getImgs());
		} else {
			img.setImageResource(R.drawable.wutu);
		}
		return convertView;
	}
}
