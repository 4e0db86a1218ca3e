/*
 * Loads one activity's details by id and lets the user pick products from it to order. onCreate
 * sends a detail request. The handler's RESPONSE_CODE71 branch fills in the text and image, turns
 * each product into a BinForHuoDongX2 with quantity 0, and binds those objects to the list.
 * Submitting collects the entries whose getNum is nonzero into data and passes them, together with
 * time, place and the activity id, to HomeOrder. Submit reads the quantities from the same objects
 * that were handed to the adapter.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.HomeHuoDongAdapter;
import com.sellenex.xianguoyuan.bean.BinForHuoDongX2;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.sellenex.xianguoyuan.view.SetViewHeight;
import com.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动
 *
 */
public class HomeHuoDong extends Activity implements View.OnClickListener{
    /**
     * Hidden views become visible only after a reply whose state is "1".
     */
    private View subbmit;
    private TextView huodong_intro;
    private TextView huodong_time;
    private TextView huodong_place;
    private ListView lv;
    private LoadNetImageView iv_img;
    private ScrollView sc;
    /**
     * time, place and id are filled from a successful reply and forwarded on submit; until then
     * they are null.
     */
    private String time;
    private String place;
    private String id;
    /**
     * list holds every parsed product. data holds only the selected subset and is emptied in
     * onResume.
     */
    private ArrayList<BinForHuoDongX2> list = new ArrayList<BinForHuoDongX2>();
    private ArrayList<BinForHuoDongX2> data = new ArrayList<BinForHuoDongX2>();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case Command.RESPONSE_CODE71:
                // The reply is a JSONObject. When state is "1", return_data is an object;
                // otherwise return_data is a message string that is shown to the user.
                JSONObject obj_data = (JSONObject) msg.obj;
                try {
                    String state = obj_data.getString("state");
                    if (state.equals("1")) {
                    	sc.setVisibility(View.VISIBLE);
                        subbmit.setVisibility(View.VISIBLE);
                        JSONObject return_data = obj_data
                                .getJSONObject("return_data");
                        // This assigns the field id, which submit forwards. Inside the loop below,
                        // a local id shadows the field.
                        id = return_data.getString("id");
                        String name = return_data.getString("name");
                        String img = return_data.getString("img");
                        String intro = return_data.getString("intro");
                        time = return_data.getString("time");
                        place = return_data.getString("place");
                        huodong_intro.setText(intro);
                        huodong_time.setText(time);
                        huodong_place.setText(place);
                        iv_img.setImageUrl(HomeHuoDong.this,img);
                        // If any key is missing, a JSONException jumps to the catch block, and
                        // whatever views were already set stay as they are.
                        JSONArray products = return_data.getJSONArray("products");
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject object = products.getJSONObject(i);
                            String id = object.getString("id");
                            String name1 = object.getString("name");
                            String price = object.getString("price");
                            String market_price = object.getString("market_price");
                            String unit = object.getString("unit");
                            String img1 = object.getString("img");
                            String sell_num = object.getString("sell_num");
                            BinForHuoDongX2 bin = new BinForHuoDongX2();
                            bin.setImg(img1);
                            bin.setMarket_price(market_price);
                            bin.setName(name1);
                            bin.setPrice(price);
                            bin.setUnit(unit);
                            // Every product starts at quantity 0, so rows the user never changes
                            // are left out on submit.
                            bin.setNum(0);
                            bin.setId(id);
                            bin.setSell_num(sell_num);
                            list.add(bin);
                        }
                        // Each reply builds a new adapter over the accumulated list.
                        HomeHuoDongAdapter homeHuoDongAdapter = new HomeHuoDongAdapter(list);
                        lv.setAdapter(homeHuoDongAdapter);
                        SetViewHeight.setListViewHeightBasedOnChildren(lv);
                    } else {
                        String return_data = obj_data
                                .getString("return_data");
                        Futil.showMessage(return_data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_huo_dong);
        findViewById(R.id.back).setOnClickListener(this);
        subbmit = findViewById(R.id.subbmit);
        subbmit.setOnClickListener(this);
        huodong_intro = (TextView) findViewById(R.id.huodong_intro);
        huodong_time = (TextView) findViewById(R.id.huodong_time);
        huodong_place = (TextView) findViewById(R.id.huodong_place);
        sc = (ScrollView) findViewById(R.id.sc);
        iv_img = (LoadNetImageView) findViewById(R.id.img);
        Intent intent = getIntent();
        // This local id shadows the field, which stays null until the reply arrives.
        String id = intent.getStringExtra("id");
        lv = (ListView) findViewById(R.id.lv);
        // 活动详情接口
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "detail");
        map.put("id", id);
        Futil.AddHashMap(map);
        // The reply comes back to handler with what set to RESPONSE_CODE71.
        Futil.xutils("http://shop.example/api/discount.php", map, handler,
                Command.RESPONSE_CODE71, "0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing data here means that, after coming back from HomeOrder, the next submit gathers
        // the selection from scratch.
        if (!data.isEmpty()) {
            data.clear();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.subbmit:
                // Rebuilds data from products with a nonzero quantity; count counts them, and with
                // none selected the user is told nothing was chosen.
                if (list.size() != 0) {
                    int count = 0;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getNum() != 0) {
                            count = count + 1;
                            data.add(list.get(j));
                        }
                    }
                    if (count != 0) {
                        Intent intent = new Intent(this, HomeOrder.class);
                        // data is sent as an Object[] array; arrays go through the Serializable
                        // overload of putExtra.
                        intent.putExtra("list", data.toArray());
                        intent.putExtra("time",time);
                        intent.putExtra("place",place);
                        intent.putExtra("id",id);
                        startActivity(intent);
                    } else {
                        Futil.showMessage("您还未选择任何商品");
                    }
                }
                break;
        }
    }
}
