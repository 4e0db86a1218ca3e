/*
 * Lists the user's activity entries from a paged server list in a pull-to-refresh ListView that
 * can be pulled both ways. initViews sends the first request, and handler parses each reply into
 * list, records page_no and page_total, and sets a new adapter over the whole list. Pulling down
 * clears list and asks for the first page again. Pulling up asks for the next page while
 * page_total exceeds page_no, so its rows are appended below those already shown.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.MyActivityAdapter;
import com.sellenex.xianguoyuan.bean.BinForMyActivity;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能概要：我的活动
 */
public class MyWoDeHuoDong extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>
{

    private PullToRefreshListView lv_my_activity;
    private ImageView iv_my_activity_back;
    /**
     * Kept as the server's strings and parsed to numbers only in onPullUpToRefresh.
     */
    private String page_total;
    private LinearLayout ll_none;
    private String page_no;
    /**
     * Collects rows across pages; only a pull down clears it.
     */
    private ArrayList<BinForMyActivity> list = new ArrayList<>();
    private MyActivityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wo_de_huo_dong);
        initViews();

    }

    private void initViews()
    {
        lv_my_activity = (PullToRefreshListView) findViewById(R.id.lv_my_activity);
        lv_my_activity.setOnRefreshListener(this);
        // BOTH enables pull down and pull up, which call the two OnRefreshListener2 methods below.
        lv_my_activity.setMode(PullToRefreshBase.Mode.BOTH);
        ll_none = (LinearLayout) findViewById(R.id.ll_none);
        iv_my_activity_back = (ImageView) findViewById(R.id.iv_my_activity_back);
        iv_my_activity_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("type","myAct");
        Futil.AddHashMap(map);
        // The first request sends no page key.
        Futil.xutils("http://shop.example/api/activity.php", map, handler, Command.RESPONSE_CODE46, "0");

    }

    /**
     * Runs on the main thread, since it is created during construction there. Every reply comes
     * back under RESPONSE_CODE46, whichever pull sent it.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == Command.RESPONSE_CODE46)
            {
                JSONObject obj = (JSONObject) msg.obj;
                try
                {
                    // State "0" shows ll_none and "1" hides it; any other state leaves it as it
                    // was.
                    if (obj.getString("state").equals("0"))
                    {
                        ll_none.setVisibility(View.VISIBLE);
                    }else if (obj.getString("state").equals("1"))
                    {
                        ll_none.setVisibility(View.GONE);
                    }
                    JSONObject return_data = obj.getJSONObject("return_data");
                    JSONObject page = return_data.getJSONObject("page");
                    // record_total and per_num are read only to check they are present. A missing
                    // one throws, and if record_total is the one missing, page_total and page_no
                    // keep their previous values.
                    page.getString("record_total");
                    page_total = page.getString("page_total");
                    page_no = page.getString("page_no");
                    page.getString("per_num");

                    JSONArray jsonList = return_data.getJSONArray("list");
                    for (int i = 0; i < jsonList.length(); i++)
                    {
                        JSONObject object = jsonList.getJSONObject(i);
                        String title = object.getString("title");
                        String name = object.getString("name");
                        String time = object.getString("time");
                        String num = object.getString("num");
                        String prize = object.getString("prize");

                        BinForMyActivity bin = new BinForMyActivity();

                        bin.setName(name);
                        bin.setNum(num);
                        bin.setPrize(prize);
                        bin.setTime(time);
                        bin.setTitle(title);

                        list.add(bin);

                    }
                    // A fresh adapter is built over the whole list on every reply, and then the
                    // pull state ends.
                    adapter = new MyActivityAdapter(list);
                    lv_my_activity.setAdapter(adapter);
                    lv_my_activity.onRefreshComplete();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // The list is cleared, and its adapter told, before the reply arrives, so it stays empty
        // until the request returns.
        list.clear();
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type","myAct");
        Futil.AddHashMap(map);
        Futil.xutils("http://shop.example/api/activity.php", map, handler, Command.RESPONSE_CODE46, "0");

        // The pull is ended after 1000 ms with a success notice, whatever the reply.
        lv_my_activity.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_my_activity.onRefreshComplete();
                Futil.showMessage("刷新成功");
            }
        }, 1000);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // page_total and page_no stay null until the first reply has been parsed; pulling up
        // before that finds no more pages. Example: page_total "3" and page_no "1" request page 2.
        if (page_total != null && Integer.parseInt(page_total) > Integer.parseInt(page_no)) //还有更多
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("type","myAct");
            Futil.AddHashMap(map);
            int page = Integer.parseInt(page_no);
            page++;

            map.put("page", String.valueOf(page));
            // The handler ends the refresh when the page's reply arrives.
            Futil.xutils("http://shop.example/api/activity.php", map, handler, Command.RESPONSE_CODE46, "0");
        } else        //无更多内容
        {
            // With no more pages the pull must still be ended, here after 1000 ms.
            lv_my_activity.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_my_activity.onRefreshComplete();
                    Futil.showMessage("无更多内容");
                }
            }, 1000);
        }
    }
}
