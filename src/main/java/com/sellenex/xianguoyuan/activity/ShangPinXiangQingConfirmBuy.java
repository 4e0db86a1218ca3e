/*
 * Runs the order-confirmation screen for a product selection: onCreate reads the "product" extra
 * and sends an "order_before_only" request, and handler turns the reply into the order list and
 * goods total. Payment/delivery and coupon choices come back from other screens through
 * onActivityResult (request 123 with result 321, and request 124 with result 421), which
 * recomputes the delivery fee and payable total from shared fields. Date and time pickers check
 * choices against a time snapshot taken once at creation. Submitting sends a "submit" request
 * built from those fields and, on success, opens the success screen with the server's order
 * details.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.adapter.CqOrderAdapter;
import com.sellenex.xianguoyuan.bean.BinForYouHuiQuanG;
import com.sellenex.xianguoyuan.bean.BinForYouHuiQuanL;
import com.sellenex.xianguoyuan.bean.CqOrderItem;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.sellenex.xianguoyuan.view.SetViewHeight;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangPinXiangQingConfirmBuy extends Activity
  implements View.OnClickListener
{
  /**
   * Set to the instance in initViews and returned by getActivity.
   */
  private static Activity act;
  private CqOrderAdapter adapter;
  private List<CqOrderItem> datas;
  private int day;
  private DecimalFormat dcf;
  private int hour;
  private Intent intent;
  private BinForYouHuiQuanL item1;
  private BinForYouHuiQuanG item2;
  private ImageView iv_home_spxq_confirm_back;
  private ListView listView;
  private LinearLayout ll_cho;
  private String merchant_id;
  private int minute;
  private int month;
  /**
   * Goods total copied from price once the order loads; used for the free-delivery threshold, for
   * the coupon comparison and as the "price" extra for the coupon screen.
   */
  private float price_ft;
  private String product;
  private RelativeLayout rl_all;
  private RelativeLayout rl_all2;
  private RelativeLayout rl_home_spxq_confirm_payandsong;
  private RelativeLayout rl_shopcar_below_jiesuan;
  private ScrollView shangpin_scrollView;
  private TextView text_all_price;
  private TextView text_price;
  private TextView text_send_price;
  private TextView text_title;
  private TextView tv_cho;
  private TextView tv_cho_date;
  private TextView tv_cho_time;
  private TextView tv_home_spxq_confirm_newaddr;
  private TextView tv_home_spxq_confirm_tijiao;
  private int year;
  private RelativeLayout youhuijuan;
  private int count = 1;
  private Context context = this;
  /**
   * Running sum of quantity × unit price over the loaded products, accumulated in handler.
   */
  private float price = 0.0F;
  // Receives the pre-order details (message -103) and fills the order list and prices
  @SuppressLint({"HandlerLeak"})
  private Handler handler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      if (msg.what == Command.RESPONSE_CODE103)
      {
        JSONObject jsonObject = (JSONObject)msg.obj;
        try
        {
          // State "1" means success; any other state carries a message in return_data, which is
          // shown while rl_all is hidden.
          if (jsonObject.getString("state").equals("1"))
          {
            JSONObject object = jsonObject.getJSONObject("return_data");
            merchant_id = object.getString("merchant_id");
            String merchant_name = object.getString("merchant_name");
            text_title.setText("商铺名称：" + merchant_name);
            JSONArray array = object.getJSONArray("product");
            // A new list is built for each reply; the adapter gets this list, and xutils_order
            // reads it later to build the product string.
            datas = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i)
            {
              CqOrderItem item = new CqOrderItem();

              String product_id = array.getJSONObject(i).getString("product_id");
              String is_out = array.getJSONObject(i).getString("is_out");
              String product_num = array.getJSONObject(i).getString("product_num");
              String product_name = array.getJSONObject(i).getString("product_name");
              String product_standard = array.getJSONObject(i).getString("product_standard");
              String product_img = array.getJSONObject(i).getString("product_img");
              String product_price = array.getJSONObject(i).getString("product_price");
              item.setIs_out(is_out);
              item.setProduct_id(product_id);
              item.setProduct_img(product_img);
              item.setProduct_name(product_name);
              item.setProduct_num(product_num);
              item.setProduct_price(product_price);
              item.setProduct_standard(product_standard);
              datas.add(item);
              // Unit price times quantity, for example 2 × 3.50 + 1 × 8 = 15.00.
              price += Integer.parseInt(product_num) * Float.parseFloat(product_price);
            }
            price_ft = price;
            // dcf always gives two decimals, so 15 shows as "￥15.00"; the payable total starts
            // equal to the goods total until a fee or coupon changes it.
            text_price.setText("￥" + dcf.format(price));
            text_all_price.setText("￥" + dcf.format(price));
            // The order views are made visible only after a successful reply.
            shangpin_scrollView.setVisibility(View.VISIBLE);
            rl_shopcar_below_jiesuan.setVisibility(View.VISIBLE);
            adapter = new CqOrderAdapter(datas, context);
            listView.setAdapter(adapter);
            SetViewHeight.setListViewHeightBasedOnChildren(listView);
            adapter.notifyDataSetChanged();
            rl_all.setVisibility(View.VISIBLE);
          }
          else
          {
            rl_all.setVisibility(View.GONE);
            Futil.showMessage(jsonObject.getString("return_data"));
          }
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
  };

  /**
   * 1 means online payment, 2 means cash on delivery, as the labels in onActivityResult show;
   * change2 is 1 for merchant delivery and 2 for pickup.
   */
  private int change1 = 1;
  private int change2 = 1;
  /**
   * Minimum goods total for free delivery; a total at or above it sets send_fee to "0".
   */
  private String send_start = "0";

  private String send_fee = "0";

  /**
   * Becomes true only after the payment/delivery screen returns; xutils_order refuses to submit
   * until then.
   */
  private boolean isChange_send = false;

  private boolean isChange_send2 = false;

  /**
   * Coupon amounts from item1 and item2; both are 0 while no coupon is chosen.
   */
  private float youhui1 = 0.0F;

  private float youhui2 = 0.0F;
  /**
   * "-1" marks "no coupon"; only other ids are passed back to the coupon screen.
   */
  private String yhjId1 = "-1";
  private String yhjId2 = "-1";

  /**
   * String copies of change1 and change2, passed to the payment/delivery screen as the current
   * selection.
   */
  private String cho1 = "1";

  private String cho2 = "1";
  // true when the chosen delivery date is today, so the time must be checked too
  private boolean dateIsToday = false;
  /**
   * Date in year-month-day form with a one-based month and no zero padding, set in showDate.
   */
  private String sub_date = "";

  /**
   * Time in "H:m" form without padding, so 09:05 becomes "9:5".
   */
  private String sub_time = "";

  public static Activity getActivity() {
    return act;
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Result from the payment/delivery screen opened with request 123; a missing choice extra
    // falls back to 1.
    if (requestCode == 123 && resultCode == 321) {
      this.isChange_send = true;
      this.change1 = data.getIntExtra("change1", 1);
      this.change2 = data.getIntExtra("change2", 1);
      this.cho1 = this.change1 + "";
      this.cho2 = this.change2 + "";
      // ll_cho is shown for merchant delivery and hidden for pickup.
      if (this.change1 == 1 && this.change2 == 1) {
        this.tv_cho.setText("在线支付，商家配送");
        this.ll_cho.setVisibility(View.VISIBLE);
      } else if (this.change1 == 1 && this.change2 == 2) {
        this.tv_cho.setText("在线支付，上门自取");
        this.ll_cho.setVisibility(View.GONE);
      } else if (this.change1 == 2 && this.change2 == 1) {
        this.tv_cho.setText("货到付款，商家配送");
        this.ll_cho.setVisibility(View.VISIBLE);
      } else if (this.change1 == 2 && this.change2 == 2) {
        this.tv_cho.setText("货到付款，上门自取");
        this.ll_cho.setVisibility(View.GONE);
      }

      this.send_start = data.getStringExtra("send_start");
      this.send_fee = data.getStringExtra("send_fee");
      // Delivery is free for pickup or when goods reach send_start: with send_start "20" and goods
      // 15, the fee is charged; with goods 25, it becomes "0".
      if (this.change2 == 2 || this.price_ft >= Float.parseFloat(this.send_start)) {
        this.send_fee = "0";
        this.text_send_price.setText("￥0.0");
      } else {
        this.text_send_price.setText("￥" + this.send_fee);
      }
      // When coupons cover the goods, only the fee is payable: coupons 10 + 8 on goods of 15 with
      // a fee of 5 give 5.00.
      if (this.youhui1 + this.youhui2 >= this.price_ft) {
        Log.v("TAG", "优惠1" + this.youhui1 + "优惠2" + this.youhui2);
        this.text_all_price.setText("￥" + this.dcf.format(Float.parseFloat(this.send_fee)));
      } else {
        // Payable amount is goods plus fee minus both coupons. For example, 15 + 5 − 3 − 0 =
        // 17.00.
        this.text_all_price.setText("￥" + this.dcf.format(this.price_ft + Float.parseFloat(this.send_fee) - this.youhui1 - this.youhui2));
      }
    }

    // Result from the coupon screen opened with request 124; a missing item extra clears that
    // coupon, its amount and its id.
    if (requestCode == 124 && resultCode == 421) {
      if (data.getSerializableExtra("item1") != null) {
        this.item1 = (BinForYouHuiQuanL) data.getSerializableExtra("item1");
        this.youhui1 = Float.parseFloat(this.item1.getAmount());
        Log.v("TAG", "优惠1返回" + this.youhui1);
        this.yhjId1 = this.item1.getId();
      } else {
        this.item1 = null;
        this.youhui1 = 0.0F;
        this.yhjId1 = "-1";
      }
      if (data.getSerializableExtra("item2") != null) {
        this.item2 = (BinForYouHuiQuanG) data.getSerializableExtra("item2");
        this.youhui2 = Float.parseFloat(this.item2.getAmount_g());
        Log.v("TAG", "优惠2返回" + this.youhui2);
        this.yhjId2 = this.item2.getId();
      } else {
        this.item2 = null;
        this.youhui2 = 0.0F;
        this.yhjId2 = "-1";
      }
      // The total is recomputed with the current send_fee, which stays "0" if no payment/delivery
      // choice has returned yet.
      if (this.isChange_send)
      {
        if (this.youhui1 + this.youhui2 >= this.price_ft)
          this.text_all_price.setText("￥" + this.dcf.format(Float.parseFloat(this.send_fee)));
        else
          this.text_all_price.setText("￥" + this.dcf.format(this.price_ft + Float.parseFloat(this.send_fee) - this.youhui1 - this.youhui2));
      }
      else if (this.youhui1 + this.youhui2 >= this.price_ft)
        this.text_all_price.setText("￥" + this.dcf.format(Float.parseFloat(this.send_fee)));
      else
        this.text_all_price.setText("￥" + this.dcf.format(this.price_ft + Float.parseFloat(this.send_fee) - this.youhui1 - this.youhui2));
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.shangpinxiangqing_confirmbuy);
    initViews();
    setListeners();
  }

  /**
   * The address is read again on every resume, so changes made in the address screen show when the
   * user comes back.
   */
  protected void onResume()
  {
    super.onResume();
    if (Futil.getValue4(this.context, "addr_id", 2) == null || 
      Futil.getValue4(this.context, "addr_id", 2).toString()
      .equals(""))
    {
      // xutils_order compares against this exact text to detect that no address is set, so the two
      // strings must stay identical.
      this.tv_home_spxq_confirm_newaddr.setText("新建收货地址以确保商品准确到达");
    }
    else
      this.tv_home_spxq_confirm_newaddr.setText("收货人：" + 
        Futil.getValue4(this.context, "addr_name", 2).toString() + "\t\t\t" + 
        Futil.getValue4(this.context, "addr_phone", 2).toString() + 
        "\n收货地址:" + 
        Futil.getValue4(this.context, "addr_addr", 2).toString());
  }

  private void setListeners()
  {
    this.youhuijuan.setOnClickListener(this);
    this.iv_home_spxq_confirm_back.setOnClickListener(this);
    this.tv_home_spxq_confirm_tijiao.setOnClickListener(this);
    this.tv_home_spxq_confirm_newaddr.setOnClickListener(this);
    this.rl_home_spxq_confirm_payandsong.setOnClickListener(this);
  }

  private void initViews()
  {
    // "0.00" pattern: always two decimals, for example 17 becomes "17.00".
    this.dcf = new DecimalFormat("0.00");
    this.dcf.setMaximumFractionDigits(2);
    act = this;
    this.intent = getIntent();
    // The pre-order request goes out before the views below are looked up; handler, which receives
    // its reply, writes to those views.
    this.product = this.intent.getStringExtra("product");
    xutils(this.product);
    this.youhuijuan = (RelativeLayout) findViewById(R.id.youhuijuan);
    this.rl_all = (RelativeLayout) findViewById(R.id.rl_all);

    this.shangpin_scrollView = (ScrollView) findViewById(R.id.shangpin_scrollView);
    this.text_all_price = (TextView) findViewById(R.id.text_all_price);
    this.text_send_price = (TextView) findViewById(R.id.text_send_price);
    this.text_price = (TextView) findViewById(R.id.text_price);
    this.listView = (ListView) findViewById(R.id.listView);
    this.text_title = (TextView) findViewById(R.id.text_title);
    this.tv_cho = (TextView) findViewById(R.id.tv_cho);
    this.ll_cho = (LinearLayout) findViewById(R.id.ll_cho);
    this.rl_shopcar_below_jiesuan = (RelativeLayout) findViewById(R.id.rl_shopcar_below_jiesuan);
    this.iv_home_spxq_confirm_back = (ImageView) findViewById(R.id.iv_home_spxq_confirm_back);
    this.tv_home_spxq_confirm_tijiao = (TextView) findViewById(R.id.tv_home_spxq_confirm_tijiao);
    this.tv_home_spxq_confirm_newaddr = (TextView) findViewById(R.id.tv_home_spxq_confirm_newaddr);
    this.rl_home_spxq_confirm_payandsong = (RelativeLayout) findViewById(R.id.ps);
    this.tv_cho_time = (TextView) findViewById(R.id.tv_cho_time);
    RelativeLayout rl_cho_time = (RelativeLayout)findViewById(R.id.rl_cho_time);
    rl_cho_time.setOnClickListener(this);
    this.tv_cho_date = (TextView) findViewById(R.id.tv_cho_date);
    RelativeLayout rl_cho_date = (RelativeLayout)findViewById(R.id.rl_cho_date);
    rl_cho_date.setOnClickListener(this);
    // Takes the time snapshot the pickers start from and check against.
    getCurrentTime();
  }

  /**
   * Takes a snapshot of the current year, one-based month, day, hour (0–23) and minute; it is not
   * refreshed later, so later checks compare against the time of creation.
   */
  private void getCurrentTime() {
    Date date = new Date();
    DateFormat df1 = new SimpleDateFormat("yyyy");
    this.year = Integer.parseInt(df1.format(date));
    DateFormat df2 = new SimpleDateFormat("MM");
    this.month = Integer.parseInt(df2.format(date));
    DateFormat df3 = new SimpleDateFormat("dd");
    this.day = Integer.parseInt(df3.format(date));
    DateFormat df4 = new SimpleDateFormat("HH");
    this.hour = Integer.parseInt(df4.format(date));
    DateFormat df5 = new SimpleDateFormat("mm");
    this.minute = Integer.parseInt(df5.format(date));
  }

  /**
   * Sends the pre-order query; the reply reaches handler tagged with Command.RESPONSE_CODE103.
   */
  private void xutils(String product) {
    HashMap<String, String> map = new HashMap<>();
    map.put("type", "order_before_only");
    map.put("product", product);
    Futil.xutils("http://shop-api.example/api/order.php", map, this.handler, Command.RESPONSE_CODE103, "0");
  }

  /**
   * time becomes send_date: a "date time" string, or a fixed label for pickup or immediate
   * delivery.
   */
  private void xutils_order(String time)
  {
    HashMap<String, String> map = new HashMap<>();
    map.put("type", "submit");
    map.put("send_date", time);
    // Products are sent as "id_num_" entries joined by '|'
    StringBuilder builder = new StringBuilder();
    // Products (7, qty 2) and (9, qty 1) give "|7_2_|9_1_"; deleteCharAt(0) below removes the
    // leading '|' to give "7_2_|9_1_". datas must be non-empty, since deleteCharAt(0) on an empty
    // builder throws.
    for (int i = 0; i < this.datas.size(); ++i) {
      String string = "|" + 
        this.datas.get(i).getProduct_id() + 
        "_" + 
        this.datas.get(i).getProduct_num() + 
        "_";
      builder.append(string);
    }
    Futil.AddHashMap(map);
    map.put("product", builder.deleteCharAt(0).toString());

    // Checks are made in order: first the address, then the payment/delivery choice; the first
    // failure shows a message and nothing is sent.
    if (this.tv_home_spxq_confirm_newaddr.getText().toString()
      .equals("新建收货地址以确保商品准确到达")) {
      Futil.showMessage("请选择地址");
    } else if (!this.isChange_send) {
      Futil.showMessage("请选择支付及配送方式");
    } else {
      map.put("addr_id", Futil.getValue4(this.context, 
        "addr_id", 2).toString());
      // Online payment (1) maps to pay_type "1", cash on delivery to "0"; merchant delivery maps
      // to send_type "1", pickup to "0".
      if (this.change1 == 1) {
        map.put("pay_type", "1");
      } else {
        map.put("pay_type", "0");
      }
      if (this.change2 == 1) {
        map.put("send_type", "1");
      } else {
        map.put("send_type", "0");
      }
      // Coupon ids are sent only for chosen coupons, so unused coupons add no keys.
      if (this.item1 != null) {
        map.put("platform_ticket_id", this.item1.getId());
      }

      if (this.item2 != null) {
        map.put("shop_ticket_id", this.item2.getId());
      }

      new GetJSONObjectPostUtil("http://shop-api.example/api/order.php", 
        map, new GetJsonListener() {
        public void onSuccessed(JSONObject result) {
          try {
            // On success, the server's order fields, the payment choice and the total shown on
            // screen are handed to the success screen.
            if (result.getString("state").equals("1")) {
              String order_total = result.getString("order_total");
              String send_fee = result.getString("send_fee");
              String order_no = result.getString("order_no");
              String order_time = result.getString("order_time");
              String order_id = result.getString("order_id");
              intent = new Intent(context, ShangPinXiangQingNewTiJiaoSuccess.class);
              intent.putExtra("order_total", order_total);
              intent.putExtra("send_fee", send_fee);
              intent.putExtra("order_no", order_no);
              intent.putExtra("order_time", order_time);
              intent.putExtra("order_id", order_id);
              intent.putExtra("change1", change1);
              intent.putExtra("price", text_all_price.getText().toString());
              startActivity(intent);
            } else {
              Futil.showMessage(result.getString("return_data"));
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        public void onFailed(HttpException error, String msg)
        {
        }
      });
    }
  }

  /**
   * Dispatches clicks on the coupon row, back arrow, date and time rows, payment/delivery row,
   * address text and submit button.
   */
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.youhuijuan:
      this.intent = new Intent(this.context, CqYouhuijuan.class);
      this.intent.putExtra("id", this.merchant_id);
      // Passes the goods total without fee so the coupon screen can judge against it; only chosen
      // coupon ids are added.
      this.intent.putExtra("price", this.price_ft);
      if (!this.yhjId1.equals("-1")) {
        this.intent.putExtra("yhjId1", this.yhjId1);
      }
      if (!this.yhjId2.equals("-1")) {
        this.intent.putExtra("yhjId2", this.yhjId2);
      }

      startActivityForResult(this.intent, 124);
      break;
    case R.id.iv_home_spxq_confirm_back:
      finish();

      break;
    case R.id.rl_cho_date:
      showDate();
      break;
    case R.id.rl_cho_time:
      showTime();
      break;
    case R.id.ps:
      // Reuses the current intent object, so extras already put on it, such as "product" or the
      // coupon extras, go along too.
      this.intent.setClass(this, ShangPinXiangQingPayAndSong.class);
      this.intent.putExtra("id", this.merchant_id);
      this.intent.putExtra("cho1", this.cho1);
      this.intent.putExtra("cho2", this.cho2);
      startActivityForResult(this.intent, 123);
      break;
    case R.id.tv_home_spxq_confirm_newaddr:
      this.intent.setClass(this, CqChangeAddrActivity.class);
      startActivity(this.intent);
      break;
    case R.id.tv_home_spxq_confirm_tijiao:
      // Pickup sends its label as the date; if either label reads "立即送达" that label is sent;
      // otherwise the chosen date and time are joined with a space.
      if (this.change2 == 2)
        xutils_order("上门自取");
      else if (this.tv_cho_date.getText().toString().equals("立即送达") || this.tv_cho_time.getText().toString().equals("立即送达"))
        xutils_order("立即送达");
      else
        xutils_order(this.sub_date + " " + this.sub_time); 
      break;
    default:
      break;
    }
  }

  /**
   * The picker opens at the snapshot time in 24-hour mode. When the chosen date is today
   * (dateIsToday), the time must be later than the snapshot.
   */
  public void showTime() {
    // Picker starts at the snapshot hour and minute in 24-hour mode.
    TimePickerDialog timePicker = new TimePickerDialog(this, 
      new TimePickerDialog.OnTimeSetListener() {
      public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
        // For today, judgeTime updates the label itself and sub_time changes only if the time is
        // later than the snapshot; a rejected time leaves sub_time as it was.
        if (dateIsToday) {
          if (judgeTime(hourOfDay, minuteOfHour))
            sub_time = hourOfDay + 
              ":" + minuteOfHour;
          else
            Futil.showMessage("不能选择过去的时间");
        }
        else {
          // For a later date any time is accepted, for example 8:00 on a later day.
          tv_cho_time.setText(hourOfDay + "点" + minuteOfHour + "分");
          sub_time = hourOfDay + 
            ":" + minuteOfHour;
        }
      }
    }
    , this.hour, this.minute, true);

    timePicker.show();
  }

  /**
   * Returns true only for a time strictly after the snapshot, for example 14:31 against 14:30;
   * 14:30 itself is rejected. On success it also writes the label. An empty date label gives a
   * prompt to pick the date first and returns false.
   */
  protected boolean judgeTime(int hourOfDay, int minuteOfHour)
  {
    boolean b = false;
    if (this.tv_cho_date.getText().toString().equals(""))
      Futil.showMessage("请先选择日期");
    else if (hourOfDay > this.hour)
      this.tv_cho_time.setText(hourOfDay + "点" + minuteOfHour + "分");
    else if (hourOfDay == this.hour && minuteOfHour > this.minute)
      this.tv_cho_time.setText(hourOfDay + "点" + minuteOfHour + "分");
    else
      return b;
    b = true;
    return b;
  }

  /**
   * Opens on the snapshot date; DatePickerDialog months are zero-based, hence this.month - 1 here
   * and monthOfYear + 1 below.
   */
  public void showDate()
  {
    DatePickerDialog picker = new DatePickerDialog(this, 
      new DatePickerDialog.OnDateSetListener()
    {
      public void onDateSet(DatePicker view, int yearOf, int monthOfYear, int dayOfMonth)
      {
        // judgeDate writes the date label; sub_date changes only when the date is accepted.
        if (!judgeDate(yearOf, monthOfYear, dayOfMonth))
          Futil.showMessage("不能选择过去的日期");
        else
          sub_date = yearOf + 
            "-" + (monthOfYear + 1) + "-" + dayOfMonth; }
    }
    , this.year, this.month - 1, this.day);
    picker.show();
  }

  /**
   * Accepts today or any later date and shows it. Today sets dateIsToday to true so that the chosen
   * time is checked as well; later dates clear it. Earlier dates return false and leave the shown
   * date unchanged.
   */
  protected boolean judgeDate(int yearOf, int monthOfYear, int dayOfMonth) {
    boolean b = true;
    if (yearOf > this.year) {
      this.tv_cho_date.setText(yearOf + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
      this.dateIsToday = false;
    } else if (yearOf == this.year) {
      // monthOfYear is zero-based while this.month is one-based, so index 2 matches a snapshot
      // month of 3.
      if (monthOfYear + 1 > this.month) {
        this.tv_cho_date.setText(yearOf + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
        this.dateIsToday = false;
      } else if (monthOfYear + 1 == this.month) {
        if (dayOfMonth > this.day) {
          this.tv_cho_date.setText(yearOf + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
          this.dateIsToday = false;
        } else if (dayOfMonth == this.day) {
          this.tv_cho_date.setText(yearOf + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
          this.dateIsToday = true;
        } else {
          b = false;
        }
      } else {
        b = false;
      }
    } else
      b = false;
    return b;
  }
}
