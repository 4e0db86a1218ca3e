/*
 * Settings screen offering an update check, cache clearing, an about page and logout. The update
 * check sends a check_update request through Futil.xutils, and the reply comes back to the handler
 * field as a RESPONSE_CODE44 message. The handler compares the server's android_ver with the
 * version read at startup, then either reports that the app is current or offers to open the
 * download address. Clearing the cache removes the "shopcar" saved values and shows a progress
 * dialog for one second. Logout removes the "gml_share" values and closes the screen.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.xutlstools.httptools.AppcationHome;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MySheZhi extends Activity implements View.OnClickListener {
    private ImageView iv_my_shezhi_back;
    private RelativeLayout rl_my_shezhi_gengxin;
    private RelativeLayout rl_my_shezhi_huancun;
    private RelativeLayout rl_my_shezhi_guanyu;
    private TextView tv_my_shezhi_tuichu;
    private ProgressDialog dialog;
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_shezhi);
        intViews();
        setListeners();
    }

    private void setListeners() {
        rl_my_shezhi_gengxin.setOnClickListener(this);
        rl_my_shezhi_huancun.setOnClickListener(this);
        rl_my_shezhi_guanyu.setOnClickListener(this);
        iv_my_shezhi_back.setOnClickListener(this);
        tv_my_shezhi_tuichu.setOnClickListener(this);
    }

    private void intViews() {
        rl_my_shezhi_gengxin = (RelativeLayout) findViewById(R.id.rl_my_shezhi_gengxin);
        rl_my_shezhi_huancun = (RelativeLayout) findViewById(R.id.rl_my_shezhi_huancun);
        rl_my_shezhi_guanyu = (RelativeLayout) findViewById(R.id.rl_my_shezhi_guanyu);
        iv_my_shezhi_back = (ImageView) findViewById(R.id.iv_my_shezhi_back);
        tv_my_shezhi_tuichu = (TextView) findViewById(R.id.tv_my_shezhi_tuichu);

        // Read once when the screen starts. The update handler compares it by exact string
        // equality, so any difference from the server's value, higher or lower, offers an install.
        version = Futil.getVersion(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_my_shezhi_back:
            finish();
            break;
        case R.id.rl_my_shezhi_gengxin:
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "check_update");
            // The reply is delivered to the handler field below, with what set to RESPONSE_CODE44.
            Futil.xutils("https://shop.example/api/update.php", map, handler, Command.RESPONSE_CODE44, "0");
            break;
        case R.id.rl_my_shezhi_huancun:
            // The values are removed before the dialog appears. The dialog and the toast only
            // follow after.
            Futil.clearValues(MySheZhi.this, "shopcar");
            dialog = new ProgressDialog(MySheZhi.this);
            dialog.setMessage("即将清除缓存");
            dialog.show();
            // This local Handler shadows the field of the same name and is used only to close the
            // dialog after 1000 ms.
            Handler handler = new Handler() {
            };
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The user may already have closed the dialog, so it is cancelled only while
                    // it is still showing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    Toast.makeText(AppcationHome.getContext(), "缓存已清除", Toast.LENGTH_SHORT)
                            .show();
                }
            }, 1000);

            break;
        case R.id.rl_my_shezhi_guanyu:
            Intent intent = new Intent(MySheZhi.this, MyGuanYuXiangQing.class);
            startActivity(intent);
            break;
        case R.id.tv_my_shezhi_tuichu:
            // Clears the "gml_share" saved values before closing the screen. No request is sent.
            Futil.clearValues(MySheZhi.this, "gml_share");
            Toast.makeText(AppcationHome.getContext(),
                    "已退出登录", Toast.LENGTH_SHORT).show();
            finish();
            break;
        default:
            break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only RESPONSE_CODE44 messages are handled, and msg.obj is cast to the JSONObject
            // reply.
            if (msg.what == Command.RESPONSE_CODE44) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        JSONObject return_data = obj
                                .getJSONObject("return_data");
                        // Its value is not kept, but getString throws when the key is missing.
                        // That lands in the catch and reports a failed check.
                        return_data.getString("check_update");
                        final String android_ver = return_data
                                .getString("android_ver");
                        final String android_url = return_data
                                .getString("android_url");
                        Log.v("TAG", "版本号" + android_ver + "-----下载地址"
                                + android_url);
                        if (android_ver.equals(version)) {
                            Futil.showMessage("当前版本为最新版本");
                        } else {
                            new AlertDialog.Builder(MySheZhi.this)
                                    .setMessage("发现新版本，是否安装？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("安装",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // Opens android_url with ACTION_VIEW, leaving the
                                                    // download to whatever app handles the address.
                                                    Intent intent = new Intent(
                                                            Intent.ACTION_VIEW,
                                                            Uri.parse(android_url));
                                                    startActivity(intent);
                                                }
                                            }).show();
                        }

                    } else {
                        // For any state other than "1", return_data is shown as the message text.
                        Futil.showMessage(obj.getString("return_data"));
                    }
                } catch (JSONException e) {
                    // A missing or wrongly typed field in the reply ends up here and is reported
                    // as a failed update check.
                    e.printStackTrace();
                    Futil.showMessage("检查更新失败");
                }
            }
        }
    };
}
