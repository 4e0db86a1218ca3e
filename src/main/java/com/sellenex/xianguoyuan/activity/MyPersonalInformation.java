/*
 * Shows the signed-in user's profile fields from locally saved values and lets the user replace
 * the avatar. Tapping a profile row opens a matching edit screen, and onResume reloads the values
 * so changes made there appear on return. The avatar flow runs through three activity results in
 * order: a gallery or camera pick, then a square crop started by startPhotoZoom, which sets
 * portraitName and file. Last comes getImageToView, which writes the cropped bitmap to that file,
 * stores its name under "head" and calls uploadFile. changePage draws whatever image the saved
 * "head" value names, so a new avatar appears once it has been saved.
 */
package com.sellenex.xianguoyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.bian51.R;
import com.sellenex.xianguoyuan.constant.Command;
import com.sellenex.xianguoyuan.constant.Futil;
import com.sellenex.xianguoyuan.view.RoundImageView;
import com.xutlstools.httptools.AppcationHome;
import com.xutlstools.httptools.GetJSONObjectPostFile;
import com.xutlstools.httptools.GetJsonListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPersonalInformation extends Activity implements View.OnClickListener {

    private ImageView iv_my_personal_back;

    private RoundImageView head;
    private RelativeLayout rl_my_personal_head;
    private RelativeLayout rl_my_personal_name;
    private RelativeLayout rl_my_personal_nickname;
    private RelativeLayout rl_my_personal_phone;
    private RelativeLayout rl_my_personal_qq;
    private RelativeLayout rl_my_personal_id;
    private RelativeLayout rl_my_personal_address;
    private RelativeLayout rl_my_personal_weixin;

    private TextView tv_my_personal_address;
    private TextView tv_my_personal_name;
    private TextView tv_my_personal_nickname;
    private TextView tv_my_personal_phone;
    private TextView tv_my_personal_qq;
    private TextView tv_my_personal_id;
    private TextView tv_my_personal_weixin;

    /**
     * Every edit-row case in onClick reuses this one Intent and only changes its target class with
     * setClass before starting it.
     */
    private Intent intent = new Intent();

    private View popView;
    private Button pop_quxiao;
    private Button choose_photo;
    private Button choose_album;

    /**
     * Built once in dealwithHead and reused. It is shown from the head row and closed by each
     * popup button and by touches on its background.
     */
    private PopupWindow popwindow;

    private Bitmap bm;
    private Bitmap photo;

    /**
     * File name of the latest cropped avatar. startPhotoZoom sets it, and getImageToView and
     * uploadFile read it. It stays empty until a crop has been started.
     */
    private String portraitName = "";

    /**
     * Output file for the crop, created in startPhotoZoom. getImageToView writes into it, so it
     * must be set before a RESULT_REQUEST_CODE result arrives.
     */
    private File file;
    private String url_image = "";

    private String sub = "";

    private String avatar;
    private String nikename;
    private String m_name;
    private String phone;
    private String qq;
    private String idcard;
    private String wechat;
    private String addr;

    /**
     * Request codes that tell onActivityResult which step finished: camera capture, gallery pick
     * or crop.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int RESULT_REQUEST_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_personal_information);
        // Views must be looked up before setListeners attaches handlers to them. intViews also
        // fills the text fields from saved values.
        intViews();
        setListeners();
        dealwithHead();
    }

    private Handler handler = new Handler();

    private void dealwithHead() {

        // The popup is full screen and focusable, with a translucent grey background so the page
        // behind stays visible.
        popView = LayoutInflater.from(this).inflate(R.layout.popwindow, null);
        popwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popwindow.setBackgroundDrawable(new ColorDrawable(0x99999999));
        // A touch that no button consumes reaches the popup's root view and closes the popup.
        // Returning false leaves the event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (popwindow.isShowing()) {
                    popwindow.dismiss();
                }
                return false;
            }
        });
        choose_album = (Button) popView
                .findViewById(R.id.choose_album);
        pop_quxiao = (Button) popView.findViewById(R.id.pop_quxiao);
        choose_photo = (Button) popView.findViewById(R.id.choose_photo);


        // The popup buttons share onClick with the page rows and are told apart there by view id.
        choose_album.setOnClickListener(this);
        pop_quxiao.setOnClickListener(this);
        choose_photo.setOnClickListener(this);
    }

    private void setListeners() {
        iv_my_personal_back.setOnClickListener(this);
        rl_my_personal_head.setOnClickListener(this);
        rl_my_personal_name.setOnClickListener(this);
        rl_my_personal_nickname.setOnClickListener(this);
        rl_my_personal_phone.setOnClickListener(this);
        rl_my_personal_qq.setOnClickListener(this);
        rl_my_personal_id.setOnClickListener(this);
        rl_my_personal_weixin.setOnClickListener(this);
        rl_my_personal_address.setOnClickListener(this);
    }

    private void intViews() {
        iv_my_personal_back = (ImageView) findViewById(R.id.iv_my_personal_back);
        rl_my_personal_head = (RelativeLayout) findViewById(R.id.rl_my_personal_head);
        rl_my_personal_name = (RelativeLayout) findViewById(R.id.rl_my_personal_name);
        rl_my_personal_nickname = (RelativeLayout) findViewById(R.id.rl_my_personal_nickname);
        rl_my_personal_phone = (RelativeLayout) findViewById(R.id.rl_my_personal_phone);
        rl_my_personal_qq = (RelativeLayout) findViewById(R.id.rl_my_personal_qq);
        rl_my_personal_id = (RelativeLayout) findViewById(R.id.rl_my_personal_id);
        rl_my_personal_weixin = (RelativeLayout) findViewById(R.id.rl_my_personal_weixin);
        rl_my_personal_address = (RelativeLayout) findViewById(R.id.rl_my_personal_address);

        head = (RoundImageView) findViewById(R.id.iv_my_personal_head);

        tv_my_personal_name = (TextView) findViewById(R.id.tv_my_personal_name);
        tv_my_personal_nickname = (TextView) findViewById(R.id.tv_my_personal_nickname);
        tv_my_personal_phone = (TextView) findViewById(R.id.tv_my_personal_phone);
        tv_my_personal_qq = (TextView) findViewById(R.id.tv_my_personal_qq);
        tv_my_personal_id = (TextView) findViewById(R.id.tv_my_personal_id);
        tv_my_personal_weixin = (TextView) findViewById(R.id.tv_my_personal_weixin);
        tv_my_personal_address = (TextView) findViewById(R.id.tv_my_personal_address);

        getLocalDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the avatar and text fields each time the screen comes back to the front, so
        // values saved while another screen was open are shown.
        changePage();
        getLocalDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_my_personal_back:
            this.finish();
            break;
        case R.id.rl_my_personal_head:
            // Opens the avatar source chooser at the bottom of the window.
            popwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            break;
        case R.id.rl_my_personal_name:
            intent.setClass(this, MyModifyName.class);
            startActivity(intent);
            break;
        case R.id.rl_my_personal_phone:
            intent.setClass(this, MyModifyPhone.class);
            startActivity(intent);
            break;
        case R.id.rl_my_personal_nickname:
            intent.setClass(this, MyModifyNickName.class);
            startActivity(intent);
            break;
        case R.id.rl_my_personal_qq:
            intent.setClass(this, MyModifyQQ.class);
            startActivity(intent);
            break;
        case R.id.rl_my_personal_id:
            intent.setClass(this, MyModifyID.class);
            startActivity(intent);
            break;
        case R.id.rl_my_personal_weixin:
            intent.setClass(this, MyModifyWeiXin.class);
            startActivity(intent);
            break;
        case R.id.rl_my_personal_address:
            intent.setClass(this, CqChangeAddrActivity.class);
            startActivity(intent);
            break;
        case R.id.choose_album:
              // Asks any app that returns image content for a picture. The result arrives as
              // IMAGE_REQUEST_CODE with the content Uri in data.
              Intent intentFromGallery = new Intent();
              intentFromGallery.setType("image/*");

              intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
              startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
              popwindow.dismiss();
              break;
          case R.id.choose_photo:
              Intent intentFromCapture = new Intent(
                      MediaStore.ACTION_IMAGE_CAPTURE);

              // The camera writes the full image to camera.jpg in Command.IMAGE_DIR.
              // onActivityResult falls back to this same path when the result Intent is null, so
              // the two paths must stay equal.
              intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                      Uri.fromFile(new File(Command.IMAGE_DIR,
                              "camera.jpg")));

              startActivityForResult(intentFromCapture,
                      CAMERA_REQUEST_CODE);
              popwindow.dismiss();
              break;
          case R.id.pop_quxiao:
              popwindow.dismiss();
              break;
        default:
            break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //重写onActivityResult方法，data为从相机或相册获取到的数据
        try {
            // Runs before the request check, so the avatar is redrawn from the saved "head" value
            // after every result, cancelled ones included.
            changePage();
            // A cancelled pick, capture or crop stops here and nothing further is started.
            if (resultCode != RESULT_CANCELED) {
                switch (requestCode) {
                    case IMAGE_REQUEST_CODE:
                        // Passes the picked image's content Uri straight to the crop step.
                        startPhotoZoom(data.getData());
                        break;
                    case CAMERA_REQUEST_CODE:
                        // Because EXTRA_OUTPUT was set, the camera may return no Intent. In that
                        // case the image is read back from the file named in onClick.
                        if (data != null) {
                            Uri uri = data.getData();

                            startPhotoZoom(uri);
                        } else {
                            Uri uri = Uri.fromFile(new File(Command.IMAGE_DIR,
                                    "camera.jpg"));
                            startPhotoZoom(uri);
                        }
                        break;
                    case RESULT_REQUEST_CODE:
                        //裁剪后的操作处理
                        if (data != null) {
                            getImageToView(data);
                        }

                        break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Futil.showMessage("图片设置失败");
        }

    }
    private void changePage() {
        // Reads the saved avatar file name. An empty value means no avatar has been stored, and
        // the current image is left as it is.
        String head_ = (String) Futil.getValue(this, "head", 2);
        if (!head_.equals("")) {
            sub = portraitName;
            bm = BitmapFactory.decodeFile(Command.IMAGE_DIR + head_);

            // decodeFile returns null when the file is missing or cannot be decoded, and the
            // existing image is then kept.
            if (bm != null) {
                head.setImageBitmap(bm);

            }
        }
    }
    /**
     * Starts the crop activity for the given image with a 1:1 frame and a 320 by 320 output. It
     * fixes the output file before launching.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是裁剪框宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪后生成图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // Four random digits keep names apart within the same second. Each digit comes from
        // nextInt(9), so it is 0 to 8; for example, draws of 3, 0, 8 and 5 give "3085".
        String sj = "";
        for (int i = 0; i < 4; i++) {
            sj += new Random().nextInt(9);
        }
        // The name has the form _<m_id>_<yyyyMMddHHmmss>_<digits>.jpg. For m_id 17 and digits 3085
        // it is _17_<timestamp>_3085.jpg.
        portraitName = "_"
                + Futil.getValue(AppcationHome.getContext(), "m_id", 2)
                .toString()
                + "_"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + "_" + sj + ".jpg";
        file = new File(Command.IMAGE_DIR, portraitName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // return-data asks the crop activity to put the bitmap in the result extras under "data",
        // which getImageToView reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Saves the cropped bitmap into the file chosen by startPhotoZoom, records its name and
     * uploads it. When the result has no extras, nothing happens.
     */
    private void getImageToView(Intent data) {
        Log.v("TAG", "保存裁剪之后的图片数据getImageToView执行了");
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bm = extras.getParcelable("data");
            url_image = file.getAbsolutePath();
            Log.v("TAG","url_image:"+url_image);
            try {
                FileOutputStream out = new FileOutputStream(file);
                // Writes JPEG at quality 100 and overwrites whatever the crop activity may already
                // have written to the same file.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                // Runs only after the stream is opened, written and closed without an IOException.
                // On such an exception the name is not stored and no upload starts.
                Futil.saveValue(this, "head", portraitName, 2);
                uploadFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts the avatar file from Command.IMAGE_DIR and portraitName, with option=avatar plus
     * whatever parameters Futil.AddHashMap adds to the map.
     */
    private void uploadFile() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("option", "avatar");
        Futil.AddHashMap(map);
        new GetJSONObjectPostFile(
                "http://shop.example/api/editUserInfo.php", map, Command.IMAGE_DIR + portraitName,
                new GetJsonListener() {

                    @Override
                    public void onSuccessed(JSONObject result) {
                        try {
                            String return_data = result
                                    .getString("return_data");
                            System.out
                                    .println("这里就是修改之后图片的数据" + return_data);
                            // A state of "1" and a state of "0" each show a toast. Any other state
                            // shows nothing, and a missing field only prints the JSONException.
                            if (result.getString("state").equals("1")) {
                                Futil.showMessage("图片设置成功");
                            } else if (result.getString("state").equals("0")) {
                                Futil.showMessage("图片设置失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(HttpException error, String msg) {
                        Futil.showMessage("头像上传失败");
                    }
                });
    }

    private void getLocalDatas() {
        // Each of the six saved fields (name, phone, qq, weixin, nickname, id) is copied to its
        // TextView only when present and non-empty. Otherwise the layout's text stays. The address
        // field is not filled here.
        if (Futil.getValue(AppcationHome.getContext(), "name", 2) != null
                && !Futil
                .getValue(AppcationHome.getContext(), "name", 2)
                .toString().equals("")) {
            tv_my_personal_name.setText(Futil.getValue(
                    AppcationHome.getContext(), "name", 2).toString());
        }
        if (Futil.getValue(AppcationHome.getContext(), "phone", 2) != null
                && !Futil
                .getValue(AppcationHome.getContext(), "phone", 2)
                .toString().equals("")) {
            tv_my_personal_phone.setText(Futil.getValue(
                    AppcationHome.getContext(), "phone", 2).toString());
        }
        if (Futil.getValue(AppcationHome.getContext(), "qq", 2) != null
                && !Futil.getValue(AppcationHome.getContext(), "qq", 2)
                .toString().equals("")) {
            tv_my_personal_qq.setText(Futil.getValue(
                    AppcationHome.getContext(), "qq", 2).toString());
        }
        if (Futil.getValue(AppcationHome.getContext(), "weixin", 2) != null
                && !Futil.getValue(AppcationHome.getContext(), "weixin", 2)
                .toString().equals("")) {
            tv_my_personal_weixin.setText(Futil.getValue(
                    AppcationHome.getContext(), "weixin", 2).toString());
        }
        if (Futil.getValue(AppcationHome.getContext(), "nickname", 2) != null
                && !Futil.getValue(AppcationHome.getContext(), "nickname", 2)
                .toString().equals("")) {
            tv_my_personal_nickname.setText(Futil.getValue(
                    AppcationHome.getContext(), "nickname", 2).toString());
        }
        if (Futil.getValue(AppcationHome.getContext(), "id", 2) != null
                && !Futil.getValue(AppcationHome.getContext(), "id", 2)
                .toString().equals("")) {
            tv_my_personal_id.setText(Futil.getValue(
                    AppcationHome.getContext(), "id", 2).toString());
        }
    }
}
