/*
 * Lists activities page by page in a pull-to-refresh list. Pulling down empties the list and
 * reloads page 1; pulling up requests the next page. Each reply appends its rows and binds a new
 * adapter over the whole list. The request side and the handler share page and page_total. Once
 * the total is known and page is past it, the reply is not parsed and "暂无更多数据" is shown. Tapping a
 * row opens HomeHuoDong with that row's id.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.HomeHuoDongZhanShiMoreAdapter;
import com.sellenex.xianguoyuan.bean.BinForZhanShi;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表（更多）
 */
public class HomeHuoDongZhanShiMore extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private ImageView iv_home_huodong_zhanshi_back;
    private PullToRefreshListView lv_home_huodong_zhanshi;
    private List<BinForZhanShi> list = new ArrayList<BinForZhanShi>();
    /**
     * A value of 0 means the total is not known yet, which is the state before the first
     * successful reply.
     */
    private int page_total = 0;
    /**
     * Page numbers start at 1.
     */
    private int page = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Command.RESPONSE_CODE25:
                    // This runs before any parsing, so the refresh indicator stops whether the
                    // reply succeeds or fails.
                    lv_home_huodong_zhanshi.onRefreshComplete();
                    JSONObject obj_data = (JSONObject) msg.obj;
                    try {
                        String state = obj_data.getString("state");
                        if (state.equals("1")) {
                            // Example: with page_total 3, a pull-up requests page 4 and lands
                            // here. page is not set back, so later pull-ups keep landing here
                            // until a pull-down resets page to 1.
                            if (page_total != 0 && page > page_total) {
                                Futil.showMessage("暂无更多数据");
                            } else {
                                JSONObject page_data = obj_data.getJSONObject("page");
                                page_total = Integer.parseInt(page_data.getString("page_total"));
                                JSONArray return_data = obj_data.getJSONArray("return_data");
                                for (int i = 0; i < return_data.length(); i++) {
                                    JSONObject object = return_data.getJSONObject(i);
                                    String id = object.getString("id");
                                    // Both title and name come from the "name" key.
                                    String title = object.getString("name");
                                    String name = object.getString("name");
                                    String intro = object.getString("intro");
                                    String time = object.getString("time");
                                    String img = object.getString("img");
                                    BinForZhanShi binForZhanShi = new BinForZhanShi();
                                    binForZhanShi.setId(id);
                                    binForZhanShi.setTitle(title);
                                    binForZhanShi.setImg(img);
                                    binForZhanShi.setName(name);
                                    binForZhanShi.setTime(time);
                                    binForZhanShi.setIntro(intro);
                                    list.add(binForZhanShi);
                                }
                                // Because the adapter is rebuilt over the full list, appended
                                // pages show together with the earlier rows.
                                HomeHuoDongZhanShiMoreAdapter homeHuoDongZhanShiMoreAdapter = new HomeHuoDongZhanShiMoreAdapter(list);
                                lv_home_huodong_zhanshi.setAdapter(homeHuoDongZhanShiMoreAdapter);
                            }
                        } else {
                            String return_data = obj_data.getString("return_data");
                            Futil.showMessage(return_data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_huodong_zhanshi_more);
        initViews();
        setListeners();
    }

    private void setListeners() {
        iv_home_huodong_zhanshi_back.setOnClickListener(this);
        lv_home_huodong_zhanshi.setOnItemClickListener(this);
    }

    private void initViews() {
        iv_home_huodong_zhanshi_back = (ImageView) findViewById(R.id.iv_home_huodong_zhanshi_back);
        lv_home_huodong_zhanshi = (PullToRefreshListView) findViewById(R.id.lv_home_huodong_zhanshi);
        // BOTH enables pulling in both directions; the listener set next routes the pulls to
        // onPullDownToRefresh and onPullUpToRefresh.
        lv_home_huodong_zhanshi.setMode(PullToRefreshBase.Mode.BOTH);
        lv_home_huodong_zhanshi.setOnRefreshListener(this);
        // The first page is requested as soon as the views are set up.
        xutils();
    }

    private void xutils() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "list");
        map.put("page", page + "");
        Futil.xutils("http://shop.example/api/discount.php", map, handler, Command.RESPONSE_CODE25, "0");
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so any click that reaches here
        // closes the screen.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, HomeHuoDong.class);
        // Positions from this list are shifted by one, so row 1 maps to list entry 0.
        intent.putExtra("id", list.get(position - 1).getId());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (list != null) {
            // The list is emptied before page 1 is reloaded so that its rows are not duplicated;
            // page_total keeps its previous value until the reply arrives.
            list.clear();
        }
        page = 1;
        xutils();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is requested even when it is past page_total; the handler checks the limit
        // when the reply arrives.
        page = page + 1;
        xutils();
    }
}
