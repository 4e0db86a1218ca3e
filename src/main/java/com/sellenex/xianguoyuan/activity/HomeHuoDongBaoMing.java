/*
 * Collects a sign-up for a paid activity. The entry fee and the activity id arrive as intent
 * extras, and name and phone are prefilled from Futil.getValue. The region comes back from
 * MainActivity, which is started for a result. Submitting sends type join, the id, the region and
 * the detail address. A reply with state "1" passes the returned order id and the fee on to
 * HomeHuoDongZhiFuBaoMing. No request is sent while the fee is null or empty.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mrwujay.cascade.activity.MainActivity;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.AppcationHome;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeHuoDongBaoMing extends Activity implements View.OnClickListener {
    private RelativeLayout text_city;
    private ImageView iv_my_huodongbaoming_back;
    private TextView tv_home_huodongbaoming_tijiao;
    /**
     * These fields are set only in onActivityResult. Before a region is picked they are null, so
     * the joined address reads "null-null-null".
     */
    private String province;
    private String city;
    private String county;
    private TextView home_huodongbaoming_address1;
    private EditText et_address_xx;
    private TextView bm_name;
    private TextView bm_phone;
    /**
     * entryfee is shown on screen, gates submission, and is forwarded to the payment screen.
     */
    private String entryfee;
    private String id;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Command.RESPONSE_CODE58:
                    JSONObject obj_data = (JSONObject) msg.obj;
                    try {
                        String state = obj_data.getString("state");
                        if (state.equals("1")) {
                            // When state is "1", return_data holds the order id rather than a
                            // message.
                            String order_id = obj_data.getString("return_data");
                            Intent intent = new Intent(AppcationHome.getContext(), HomeHuoDongZhiFuBaoMing.class);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("entryfee", entryfee);
                            startActivity(intent);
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
        setContentView(R.layout.home_huodongbaoming);
        initViews();
        setListeners();
    }

    private void setListeners() {
        text_city.setOnClickListener(this);
        iv_my_huodongbaoming_back.setOnClickListener(this);
        tv_home_huodongbaoming_tijiao.setOnClickListener(this);
    }

    private void initViews() {
        home_huodongbaoming_address1 = (TextView) findViewById(R.id.home_huodongbaoming_address1);
        text_city = (RelativeLayout) findViewById(R.id.text_city);
        iv_my_huodongbaoming_back = (ImageView) findViewById(R.id.iv_my_huodongbaoming_back);
        tv_home_huodongbaoming_tijiao = (TextView) findViewById(R.id.tv_home_huodongbaoming_tijiao);
        bm_name = (TextView) findViewById(R.id.bm_name);
        bm_phone = (TextView) findViewById(R.id.bm_phone);
        // The fee is shown with a ¥ prefix; a missing extra would show as "¥ null".
        TextView tv_enroll_fee = (TextView) findViewById(R.id.tv_enroll_fee);
        et_address_xx = (EditText) findViewById(R.id.et_address_xx);
        Intent intent=getIntent();
        entryfee = intent.getStringExtra("entryfee");
        id = intent.getStringExtra("id");
        tv_enroll_fee.setText("¥ " + entryfee);
        bm_name.setText(Futil.getValue(this,"name",2).toString());
        bm_phone.setText(Futil.getValue(this,"phone",2).toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 123 and result code 321 is applied. Any other result,
        // such as a cancelled pick, leaves the previous region in place.
        if (requestCode==123&&resultCode==321){
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            county = data.getStringExtra("county");
            home_huodongbaoming_address1.setText("省、市、区：\t\t"+province+ "-" +city+ "-" +county);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_huodongbaoming_back://返回
                finish();
                break;
            case R.id.text_city://省市区
                Intent intent_chengshiquhao = new Intent(this, MainActivity.class);
                // Request code 123 here must match the check in onActivityResult.
                startActivityForResult(intent_chengshiquhao, 123);
                break;
            case R.id.tv_home_huodongbaoming_tijiao://提交报名
                // Example: an empty fee string returns immediately, so no request is made.
                if (entryfee == null || entryfee.equals("")) {
                    return;
                } else {
                    // 活动报名和支付
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", "join");
                    map.put("id", id);
                    // The region chosen in the picker, as province-city-county.
                    map.put("address", province + "-" + city + "-" + county);
                    // The detail address is sent exactly as typed, even if it is empty.
                    map.put("dtlAddr", et_address_xx.getText().toString());
                    Futil.AddHashMap(map);
                    Futil.xutils("http://shop.example/api/activity.php", map, handler, Command.RESPONSE_CODE58, id);
                }
                break;

            default:
                break;
        }
    }


}
