/*
 * Shows one shop's recommended products in a fragment. The first onCreateView inflates the view
 * and requests the list for the shop id found in the arguments under "id", and later calls reuse
 * that view. The handler fills the list, sets an adapter that is given this handler, and answers a
 * what of 0 from that adapter by opening the system share chooser. An item click opens the product
 * detail.
 */
package com.sellenex.xianguoyuan.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.activity.ShangPinXiangQing;
import com.sellenex.xianguoyuan.adapter.HomeDianJiaMiddleAdapter;
import com.sellenex.xianguoyuan.bean.BinForDianJiaMiddle;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//店家中间：本店推荐商品
public class HomeDianJiaMiddle extends Fragment implements AdapterView.OnItemClickListener {

	private View view;
	private ListView lv_home_dianjia_middle;
	/**
	 * Filled only by the handler and indexed directly by click position.
	 */
	private ArrayList<BinForDianJiaMiddle> list = new ArrayList<BinForDianJiaMiddle>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 视图只创建一次，翻页回来时不再重复请求
		if (view == null) {
			view = inflater.inflate(R.layout.home_dianjia_middle, null);
			lv_home_dianjia_middle = (ListView) view.findViewById(R.id.lv_home_dianjia_middle);
			lv_home_dianjia_middle.setOnItemClickListener(this);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "product_recommend");
			// The arguments must hold "id". Otherwise getArguments() is null and this throws.
			map.put("merchant_id", getArguments().getString("id"));
			Futil.xutils("http://shop.example/api/merchant.php", map, handler, Command.RESPONSE_CODE64, "1");
		}
		// The cached view may still sit in its previous container, and Android refuses a view that
		// already has a parent, so it is detached first.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == Command.RESPONSE_CODE64) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						JSONArray list1 = obj.getJSONObject("return_data").getJSONArray("list");
						// A repeated reply replaces the list and does not append to it.
						list.clear();
						for (int i = 0; i < list1.length(); i++) {
							JSONObject object = list1.getJSONObject(i);
							BinForDianJiaMiddle bin = new BinForDianJiaMiddle();
							bin.setId(object.getString("id"));
							bin.setTitle(object.getString("name"));
							bin.setImg(object.getString("img"));
							bin.setPrice_all(object.getString("price_all"));
							bin.setRange(object.getString("range"));
							list.add(bin);
						}
						// The adapter gets this handler so it can post messages back, and a
						// message with what 0 starts the share branch below.
						lv_home_dianjia_middle.setAdapter(new HomeDianJiaMiddleAdapter(list, handler));
					} else {
						Futil.showMessage(obj.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 0) {
				// 分享（适配器发来的消息不带位置）
				Intent intent = new Intent(Intent.ACTION_SEND);
				// The shared text is fixed, so every item shares the same words.
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, "我在水果商城发现了好东西，快来看看吧！");
				startActivity(Intent.createChooser(intent, "分享到"));
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ShangPinXiangQing.class);
		// No header row, so position indexes list directly.
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);
	}
}
