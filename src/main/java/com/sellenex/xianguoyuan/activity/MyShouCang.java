/*
 * Shows the user's favourites on two ViewPager pages: products on page 0 and shops on page 1, each
 * page a ListView inflated from the same layout. onCreate has initViews start both list requests,
 * then calls dealwithViewPager, which sets lv_cp, lv_dp, ll1 and ll2, the views that handler fills
 * when the replies arrive. handler switches on msg.what: two codes fill list and list2 and wire
 * their item clicks and long-press deletes, and two codes answer the clear-all request sent from
 * onClick. Single deletes go through xUtils1 and xUtils2, which remove the row from the shared
 * list and refresh its adapter. Tapping a header or swiping keeps the pager and the header colours
 * in step.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.MyShouCangAdapter;
import com.sellenex.xianguoyuan.adapter.MyShouCangAdapter2;
import com.sellenex.xianguoyuan.adapter.ViewPagerAdapter;
import com.sellenex.xianguoyuan.bean.BinForMyScCp;
import com.sellenex.xianguoyuan.bean.BinForMyScSj;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能概要：我的收藏
 */
public class MyShouCang extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener
{
    private ImageView iv_my_shoucang_back;
    private RelativeLayout rl_my_chanpin, rl_my_dianpu;
    private TextView tv_my_chanpin, tv_my_dianpu, tv_my_chanpin_xian, tv_my_dianpu_xian;
    private ViewPager my_shoucang_viewPager;

    /**
     * Pages handed to ViewPagerAdapter. Index 0 is the product list and 1 the shop list, matching
     * getCurrentItem in onClick and the positions in onPageSelected.
     */
    private List<View> lists = new ArrayList<View>();
    private View view1, view2;

    private PullToRefreshListView lv_my_shoucang;

    /**
     * Held so the anonymous dialog and click listeners can pass the activity as a Context, since
     * inside them this is the listener.
     */
    private Context context = this;

    /**
     * Both adapters stay null until their first list reply has been parsed, and the clear-all
     * branches in handler test for that.
     */
    private MyShouCangAdapter adapter;
    private MyShouCangAdapter2 adapter2;


    /**
     * Backing data for the two lists. A position from lv_cp or lv_dp indexes straight into list or
     * list2, because each adapter is built over the very list the listeners read.
     */
    private ArrayList<BinForMyScCp> list = new ArrayList<BinForMyScCp>();
    private ArrayList<BinForMyScSj> list2 = new ArrayList<BinForMyScSj>();

    /**
     * These views come from the two inflated pager pages in dealwithViewPager, not from the
     * activity layout.
     */
    private ListView lv_cp, lv_dp;

    private LinearLayout ll1, ll2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_shoucang);

        // initViews starts the requests before dealwithViewPager sets the views their replies use,
        // so the handler depends on that setup having run by the time a reply is handled.
        initViews();
        dealwithViewPager();

    }

    private void initViews()
    {
        iv_my_shoucang_back = (ImageView) findViewById(R.id.iv_my_shoucang_back);
        rl_my_chanpin = (RelativeLayout) findViewById(R.id.ll_my_chanpin);
        rl_my_dianpu = (RelativeLayout) findViewById(R.id.ll_my_dianpu);
        rl_my_chanpin.setOnClickListener(this);
        rl_my_dianpu.setOnClickListener(this);

        tv_my_chanpin = (TextView) findViewById(R.id.tv_my_chanpin);
        tv_my_dianpu = (TextView) findViewById(R.id.tv_my_dianpu);
        tv_my_chanpin_xian = (TextView) findViewById(R.id.tv_my_chanpin_xian);
        tv_my_dianpu_xian = (TextView) findViewById(R.id.tv_my_dianpu_xian);
        my_shoucang_viewPager = (ViewPager) findViewById(R.id.my_shoucang_viewPager);
        TextView clear = (TextView) findViewById(R.id.tv_my_collection_clear);
        clear.setOnClickListener(this);

        iv_my_shoucang_back.setOnClickListener(this);
        my_shoucang_viewPager.setOnPageChangeListener(this);


        // Product favourites (type favor_pro_list), answered under RESPONSE_CODE37. Every request
        // in this file passes its map through Futil.AddHashMap before sending.
        HashMap<String, String> map0 = new HashMap<>();
        map0.put("type","favor_pro_list");
        Futil.AddHashMap(map0);
        Futil.xutils("http://shop.example/api/myfavor.php", map0, handler, Command.RESPONSE_CODE37, "0");

        // Shop favourites (type favor_mer_list), answered under RESPONSE_CODE40.
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("type","favor_mer_list");
        Futil.AddHashMap(map1);
        Futil.xutils("http://shop.example/api/myfavor.php", map1, handler, Command.RESPONSE_CODE40, "0");


    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. msg.obj is cast to the parsed JSONObject reply, and msg.what is the code given to
     * Futil.xutils.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == Command.RESPONSE_CODE37)
            {
                JSONObject obj = (JSONObject) msg.obj;
                try
                {
                    // State "0" shows ll1 and any other state hides it. Parsing goes on either
                    // way; if return_data or list is missing, the catch below is reached and
                    // nothing is added.
                    if (obj.getString("state").equals("0"))
                    {
                        ll1.setVisibility(View.VISIBLE);
                    } else
                    {
                        ll1.setVisibility(View.GONE);
                    }
                    JSONObject return_data = obj.getJSONObject("return_data");
                    JSONArray jsonList = return_data.getJSONArray("list");
                    // A missing field throws mid-loop, so entries before it stay in list, but no
                    // adapter is set for this reply.
                    for (int i = 0; i < jsonList.length(); i++)
                    {
                        JSONObject object = jsonList.getJSONObject(i);

                        String id = object.getString("id");
                        String product_id = object.getString("product_id");
                        String product_name = object.getString("product_name");
                        String product_standard = object.getString("product_standard");
                        String product_price = object.getString("product_price");
                        String product_img = object.getString("product_img");
                        BinForMyScCp bin = new BinForMyScCp();

                        bin.setId(id);
                        bin.setProduct_id(product_id);
                        bin.setProduct_name(product_name);
                        bin.setProduct_price(product_price);
                        bin.setProduct_img(product_img);
                        bin.setProduct_standard(product_standard);

                        list.add(bin);
                    }
                    // Each reply appends to list and then sets a new adapter over the whole list.
                    adapter = new MyShouCangAdapter(list);
                    lv_cp.setAdapter(adapter);
                    lv_cp.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(MyShouCang.this, ShangPinXiangQing.class);
                            // The detail screen gets product_id under the key id, not the
                            // favourite row id that deletion uses.
                            intent.putExtra("id",list.get(position).getProduct_id());
                            startActivity(intent);
                        }
                    });

                    // Returning true consumes the long press, so the item click does not fire as
                    // well.
                    lv_cp.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
                    {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)             {
                            final BinForMyScCp row = list.get(position);
                            Futil.showDialog(context, "是否删除当前内容", "取消", "删除", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Only a BUTTON_NEGATIVE answer sends the delete; any other
                                    // button does nothing here.
                                    if (which == DialogInterface.BUTTON_NEGATIVE)
                                    {
                                        //删除
                                        xUtils1(row.getId(), row);
                                    }
                                }
                            });

                            return true;
                        }
                    });

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            } else if (msg.what == Command.RESPONSE_CODE40)
            {
                JSONObject obj = (JSONObject) msg.obj;
                try
                {
                    // Same rule as the product reply: state "0" shows ll2, anything else hides it.
                    if (obj.getString("state").equals("0"))
                    {
                        ll2.setVisibility(View.VISIBLE);
                    } else
                    {
                        ll2.setVisibility(View.GONE);
                    }
                    JSONObject return_data = obj.getJSONObject("return_data");

                    System.out.println("return_data" + return_data);

                    JSONArray jsonList = return_data.getJSONArray("list");
                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject object = jsonList.getJSONObject(i);

                        // A shop favourite carries merchant_id, used to open the shop, and id, the
                        // favourite row used to delete it.
                        String id = object.getString("id");
                        String merchant_id = object.getString("merchant_id");
                        String merchant_name = object.getString("merchant_name");
                        String merchant_logo = object.getString("merchant_logo");

                        BinForMyScSj bin = new BinForMyScSj();

                        bin.setId(id);
                        bin.setMerchant_id(merchant_id);
                        bin.setMerchant_name(merchant_name);
                        bin.setMerchant_logo(merchant_logo);

                        list2.add(bin);
                    }
                    adapter2 = new MyShouCangAdapter2(list2);
                    lv_dp.setAdapter(adapter2);
                    lv_dp.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            Intent intent = new Intent(MyShouCang.this,HomeDianJia.class);
                            // HomeDianJia receives merchant_id under the key id.
                            intent.putExtra("id",list2.get(position).getMerchant_id());
                            startActivity(intent);
                        }
                    });

                    lv_dp.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
                    {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
                        {
                            final BinForMyScSj row = list2.get(position);
                            Futil.showDialog(context, "是否删除当前店铺", "取消", "删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Deletion is keyed by the favourite id from row, as in the
                                    // product list.
                                    if (which == DialogInterface.BUTTON_NEGATIVE)
                                    {
                                        //删除
                                        xUtils2(row.getId(), row);
                                    }
                                }
                            });

                            return true;
                        }
                    });

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }else if (msg.what == Command.RESPONSE_CODE39)
            {
                // Reply to clearing all product favourites.
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    String state = obj.getString("state");
                    // Clear-all is confirmed before the request (onClick); state "1" means the server
                    // has cleared them, so the local list is cleared too.
                    if (state.equals("1"))
                    {
                                    // list is never null, so this test turns on whether a product
                                    // reply has created adapter yet; before that, a notice is
                                    // shown instead of a refresh.
                                    if (list != null && adapter != null)
                                    {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                    }else
                                    {
                                        Futil.showMessage("您还未收藏任何商品");
                                    }

                    } else if (state.equals("0"))
                    {
                        // State "0" shows return_data as text; any other state is ignored.
                        Futil.showMessage(obj.getString("return_data"));
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }else if (msg.what == Command.RESPONSE_CODE42)
            {
                // Reply to clearing all shop favourites. It works as the product case does, on
                // list2 and adapter2.
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    String state = obj.getString("state");
                    if (state.equals("1"))
                    {
                                    if (list2 != null && adapter2 != null)
                                    {
                                        list2.clear();
                                        adapter2.notifyDataSetChanged();
                                    }else
                                    {
                                        Futil.showMessage("您还未收藏任何店铺");
                                    }

                    } else if (state.equals("0"))
                    {
                        Futil.showMessage(obj.getString("return_data"));
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Deletes one product favourite by its favour row id. The row is taken when the dialog opens
     * and removed by itself, as other deletes' replies may have moved it since.
     */
    private void xUtils1(String id, final BinForMyScCp row)
    {
        // favor_id is the favourite row id (BinForMyScCp.getId), not product_id.
        HashMap<String, String> map = new HashMap<>();
        map.put("type","del");
        map.put("favor_id",id);
        Futil.AddHashMap(map);
        new GetJSONObjectPostUtil("http://shop.example/api/myfavor.php", map, new GetJsonListener() {
            @Override
            public void onSuccessed(JSONObject result) {
                try {
                    // return_data is read only as a check: if it is missing, the JSONException
                    // skips the removal and the row stays listed.
                    result.getString("return_data");
                    list.remove(row);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing, and the row stays listed.
            @Override
            public void onFailed(HttpException error, String msg) {

            }
        });
    }

    /**
     * Deletes one shop favourite by its row id. Unlike xUtils1, the row is removed once any reply
     * arrives, even without return_data, because the removal sits outside the try.
     */
    private void xUtils2(String id, final BinForMyScSj row)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("type","del");
        map.put("favor_id",id);
        Futil.AddHashMap(map);
        new GetJSONObjectPostUtil("http://shop.example/api/myfavor.php", map, new GetJsonListener() {
            @Override
            public void onSuccessed(JSONObject result) {
                try {
                    result.getString("return_data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                    // The row is removed by itself, not by its place, which an earlier delete's
                    // reply may have changed.
                    list2.remove(row);
                    adapter2.notifyDataSetChanged();
            }

            // On failure the row stays in list2.
            @Override
            public void onFailed(HttpException error, String msg) {

            }
        });
    }

    /**
     * Both pages inflate the same layout, so lv_for_vp_no and ll are looked up on each page view
     * to tell the two apart. The local adapter here is the pager's and hides the adapter field
     * only within this method.
     */
    private void dealwithViewPager()
    {
        view1 = getLayoutInflater().inflate(R.layout.listview_for_viewpager_no_dpage, null);
        view2 = getLayoutInflater().inflate(R.layout.listview_for_viewpager_no_dpage, null);
        lists.add(view1);
        lists.add(view2);

        ViewPagerAdapter adapter = new ViewPagerAdapter(lists);
        my_shoucang_viewPager.setAdapter(adapter);

        lv_cp = (ListView) view1.findViewById(R.id.lv_for_vp_no);
        lv_dp = (ListView) view2.findViewById(R.id.lv_for_vp_no);

        ll1 = (LinearLayout) view1.findViewById(R.id.ll);
        ll2 = (LinearLayout) view2.findViewById(R.id.ll);

        // These view-level listeners return false and leave the event unconsumed; item long
        // presses are handled by the listeners set in handler.
        lv_cp.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        lv_dp.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                return false;
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the clicked view's id: back, clear all, and the two page headers.
        switch (v.getId()) {
            case R.id.iv_my_shoucang_back://返回
                finish();
                break;
            case R.id.tv_my_collection_clear://清空
                // The current page picks what to clear. Page 0 sends favor_type "1" for products
                // with answer code -39, and page 1 sends favor_type "0" for shops with -42, once confirmed.
                Futil.showDialog(context, my_shoucang_viewPager.getCurrentItem() == 0 ? "是否删除所有收藏的商品" : "是否删除所有收藏的店铺", "取消", "删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                // The page is read again when the dialog is answered, not when it was opened.
                if (which == DialogInterface.BUTTON_NEGATIVE && my_shoucang_viewPager.getCurrentItem() == 0)
                {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type","del_all");
                    map.put("favor_type","1");
                    Futil.AddHashMap(map);
                    Futil.xutils("http://shop.example/api/myfavor.php", map, handler, Command.RESPONSE_CODE39, "0");
                }else if (which == DialogInterface.BUTTON_NEGATIVE && my_shoucang_viewPager.getCurrentItem() == 1)
                {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type","del_all");
                    map.put("favor_type","0");
                    Futil.AddHashMap(map);
                    Futil.xutils("http://shop.example/api/myfavor.php", map, handler, Command.RESPONSE_CODE42, "0");
                }
                    }
                });
                break;
            // setCurrentItem makes the ViewPager call onPageSelected when the page changes, which
            // recolours the headers.
            case R.id.ll_my_chanpin://产品
                my_shoucang_viewPager.setCurrentItem(0);
                break;
            case R.id.ll_my_dianpu://店铺
                my_shoucang_viewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    /**
     * The selected header gets red text and a red underline; the other gets the title colour and a
     * white underline. Only positions 0 and 1 exist.
     */
    @Override
    public void onPageSelected(int position)
    {
        switch (position) {
            case 0:
                tv_my_chanpin.setTextColor(getResources().getColor(R.color.red));
                tv_my_dianpu.setTextColor(getResources().getColor(R.color.title));
                tv_my_chanpin_xian.setBackgroundResource(R.color.red);
                tv_my_dianpu_xian.setBackgroundResource(R.color.white);

                break;
            case 1:
                tv_my_chanpin.setTextColor(getResources().getColor(R.color.title));
                tv_my_dianpu.setTextColor(getResources().getColor(R.color.red));
                tv_my_chanpin_xian.setBackgroundResource(R.color.white);
                tv_my_dianpu_xian.setBackgroundResource(R.color.red);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
