/*
 * Shows one shop's products in a fragment. The shop id comes from the fragment arguments under
 * "id". The first onCreateView inflates the view and requests the product list, and later calls
 * return the same view. The handler rebuilds the list from the reply and sets a new adapter. An
 * item click opens the product detail with that item's id.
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
import com.sellenex.xianguoyuan.adapter.HomeDianJiaLeftAdapter;
import com.sellenex.xianguoyuan.bean.BinForChanPinClassfy;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//店家左侧：本店商品
public class HomeDianJiaLeft extends Fragment implements AdapterView.OnItemClickListener {

	private View view;
	private ListView lv_home_dianjia_left;
	/**
	 * Filled only by the handler. Clicks index it by position directly, because a plain ListView
	 * has no header row here.
	 */
	private ArrayList<BinForChanPinClassfy> list = new ArrayList<BinForChanPinClassfy>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 视图只创建一次，翻页回来时不再重复请求
		if (view == null) {
			// Inflated without a parent so the same view can be handed to a new container later.
			view = inflater.inflate(R.layout.home_dianjia_left, null);
			lv_home_dianjia_left = (ListView) view.findViewById(R.id.lv_home_dianjia_left);
			lv_home_dianjia_left.setOnItemClickListener(this);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "product_list");
			// The fragment must be created with arguments that hold "id". Without them,
			// getArguments() returns null and this throws.
			map.put("merchant_id", getArguments().getString("id"));
			Futil.xutils("http://shop.example/api/merchant.php", map, handler, Command.RESPONSE_CODE63, "1");
		}
		// The cached view can still be attached to its old container. Android rejects adding a
		// view that already has a parent, so it is detached before being returned.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == Command.RESPONSE_CODE63) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						JSONArray list1 = obj.getJSONObject("return_data").getJSONArray("list");
						// Clearing before filling makes a repeated reply replace the list instead
						// of appending to it.
						list.clear();
						for (int i = 0; i < list1.length(); i++) {
							JSONObject object = list1.getJSONObject(i);
							BinForChanPinClassfy bin = new BinForChanPinClassfy();
							bin.setId(object.getString("id"));
							bin.setTitle(object.getString("name"));
							bin.setStandard(object.getString("standard"));
							bin.setPrice_all(object.getString("price_all"));
							bin.setImg(object.getString("img"));
							list.add(bin);
						}
						// A new adapter is set on every successful reply instead of notifying an
						// existing one.
						lv_home_dianjia_left.setAdapter(new HomeDianJiaLeftAdapter(list));
					} else {
						Futil.showMessage(obj.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ShangPinXiangQing.class);
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);
	}
}
