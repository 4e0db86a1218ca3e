/*
 * Lets the user complete profile details and pick a head picture, then submits both. Phone and
 * nickname are prefilled from stored values, and a full-screen popup offers gallery or camera. A
 * chosen picture goes through a square crop; the cropped bitmap is written under a generated name
 * in the image directory and that name is stored under "head", which changePage reads back on
 * resume to show it and set sub. Submitting sends the field map with the head image path and, on
 * success, stores the fields locally and opens FishingActivity.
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
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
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
import com.xutlstools.httptools.GetJSONObjectPostFile2;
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

/**
 * 个人信息完善
 */

public class MyPersonalBuQuanInformation extends Activity implements
		View.OnClickListener {
	private RelativeLayout rl_my_personal_head;
	private ImageView iv_my_personal_back;
	// 七个输入框
	private EditText et_buquan_information_name;
	private EditText et_buquan_information_nickname;
	private EditText et_buquan_information_phone;
	private EditText et_buquan_information_qq;
	private EditText et_buquan_information_personal_id;
	private EditText et_buquan_information_weixin;
	private EditText et_buquan_information_address;
	private TextView tv_queding;
	// 点击头像弹出窗口
	private PopupWindow popwindow;
	private View popView;
	private Button choose_album;
	private Button pop_quxiao;
	private Button choose_photo;
	private RoundImageView head;
	/**
	 * Request codes for the three results handled in onActivityResult: gallery and camera results
	 * both lead to startPhotoZoom, whose crop comes back under RESULT_REQUEST_CODE.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private Bitmap bm;
	/**
	 * Generated anew in startPhotoZoom for each crop launch and read by getImageToView when the
	 * crop returns.
	 */
	private String portraitName = "";
	private String url_image = "";
	/**
	 * Crop target set in startPhotoZoom and written by getImageToView, so a crop result must
	 * follow a startPhotoZoom call in the same activity instance.
	 */
	private File file;
	/**
	 * Stored head file name copied in by changePage; it stays empty while nothing is stored, and
	 * onClick then reads the stored value again.
	 */
	private String sub = "";
	private RelativeLayout rl_my_personal_name;
	private RelativeLayout rl_my_personal_nickname;
	private RelativeLayout rl_my_personal_phone;
	private RelativeLayout rl_my_personal_qq;
	private RelativeLayout rl_my_personal_id;
	private RelativeLayout rl_my_personal_weixin;
	private RelativeLayout rl_my_personal_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_personal_buquan_information);
		intViews();
		setListeners();
		dealwithHead();
	}

	private void dealwithHead() {
		// 装载popupwindow界面
		popView = LayoutInflater.from(this).inflate(R.layout.popwindow, null);
		// Focusable so the popup takes input while shown; it is created once here and reused for
		// every head tap.
		popwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popwindow.setBackgroundDrawable(new ColorDrawable(0x99999999));// 设置点击空白处popwindow消失
		// A touch that reaches the root view rather than one of its buttons dismisses the popup;
		// returning false leaves the event unconsumed.
		popView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if (popwindow.isShowing()) {
					popwindow.dismiss();
				}
				return false;
			}
		});
		// 选中popupwindow组件的id
		choose_album = (Button) popView.findViewById(R.id.choose_album);
		pop_quxiao = (Button) popView.findViewById(R.id.pop_quxiao);
		choose_photo = (Button) popView.findViewById(R.id.choose_photo);
		// 注册点击事件
		choose_album.setOnClickListener(this);
		pop_quxiao.setOnClickListener(this);
		choose_photo.setOnClickListener(this);
	}

	private void setListeners() {
		iv_my_personal_back.setOnClickListener(this);
		rl_my_personal_head.setOnClickListener(this);
		tv_queding.setOnClickListener(this);
	}

	private void intViews() {
		rl_my_personal_head = (RelativeLayout) this.findViewById(R.id.rl_my_personal_head);
		iv_my_personal_back = (ImageView) this.findViewById(R.id.iv_my_personal_back);
		head = (RoundImageView) this.findViewById(R.id.iv_my_personal_head);
		
		et_buquan_information_name = (EditText) this.findViewById(R.id.et_buquan_information_name);
		et_buquan_information_nickname = (EditText) this.findViewById(R.id.et_buquan_information_nickname);
		et_buquan_information_phone = (EditText) this.findViewById(R.id.et_buquan_information_phone);
		et_buquan_information_qq = (EditText) this.findViewById(R.id.et_buquan_information_qq);
		et_buquan_information_personal_id = (EditText) this.findViewById(R.id.et_buquan_information_personal_id);
		et_buquan_information_weixin = (EditText) this.findViewById(R.id.et_buquan_information_weixin);
		et_buquan_information_address = (EditText) this.findViewById(R.id.et_buquan_information_address);
		tv_queding = (TextView) this.findViewById(R.id.tv_queding);
		
		
		//手机号从本地取
		String phone = Futil.getValue(AppcationHome.getContext(), "phone_number", 2).toString() ;
		// An empty stored value leaves the field as the layout defines it; the nickname below
		// follows the same rule.
		if(phone != null && !phone.equals("")){
			et_buquan_information_phone.setText(phone);
		}
		
		String nick_name = Futil.getValue(AppcationHome.getContext(), "nickname", 2).toString();
		if(nick_name != null && !nick_name.equals("")){
			et_buquan_information_nickname.setText(nick_name);
		}
		
	}

	/**
	 * onActivityResult runs before onResume, so a head saved by getImageToView is picked up here
	 * and shown when the screen returns.
	 */
	protected void onResume() {
		super.onResume();
		changePage();
	}

	public void onClick(View v) {
		HashMap<String, String> map;
		switch (v.getId()) {
		// 返回的我的界面
		case R.id.iv_my_personal_back:
			finish();
			break;
		// 点击了个人头像的时候
		case R.id.rl_my_personal_head:
			popwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		// 个人信息的确定
		case R.id.tv_queding:
			// Values are read from the fields at tap time and passed with the image path to
			// postDatas.
			map = new HashMap<String, String>();
			map.put("nikename",et_buquan_information_nickname.getText().toString());
			map.put("name", et_buquan_information_name.getText().toString());
			map.put("phone", et_buquan_information_phone.getText().toString());
			map.put("addr", et_buquan_information_address.getText().toString());
			map.put("idcard", et_buquan_information_personal_id.getText()
					.toString());
			map.put("qq", et_buquan_information_qq.getText().toString());
			map.put("wechat", et_buquan_information_weixin.getText().toString());
			Futil.AddHashMap(map);
			// sub wins when changePage has set it; otherwise the path is built from the stored
			// head value at this moment.
			if("".equals(sub)){
				postDatas(map,Command.IMAGE_DIR+Futil.getValue(this, "head", 2).toString());
			} else {
				postDatas(map,Command.IMAGE_DIR+sub);
			}
			break;
		// 相册
		case R.id.choose_album:
			// 获取相册图片
			Intent intentFromGallery = new Intent();
			intentFromGallery.setType("image/*"); // 设置文件类型
			intentFromGallery
					.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intentFromGallery,
					IMAGE_REQUEST_CODE);
			popwindow.dismiss();
			break;
		// 拍照
		case R.id.choose_photo:
			// The camera writes to camera.jpg in the image directory; onActivityResult falls back
			// to that file when the result carries no data.
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 拍照结果保存到指定路径
			intentFromCapture.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Command.IMAGE_DIR,
							"camera.jpg")));
			startActivityForResult(intentFromCapture,
					CAMERA_REQUEST_CODE);
			popwindow.dismiss();
			break;
		// 取消的按钮
		case R.id.pop_quxiao:
			popwindow.dismiss();
			break;
		default:
			break;
		}
	}

	private void postDatas(HashMap<String, String> map,String path) {
		new GetJSONObjectPostFile2("http://api.shop.example/api/fillUserInfo.php", map,path,
				new GetJsonListener() {
					@Override
					public void onSuccessed(JSONObject root) {
						try {
							// On state "1" the fields, read again at response time, are saved
							// locally and the screen hands over to FishingActivity; any other
							// state shows return_data as the message.
							if (root.getString("state").equals("1")) {
								Futil.showMessage("设置成功");
								// The result is not kept, but a missing or non-object return_data
								// throws JSONException here, which skips the saves and navigation
								// below.
								root.getJSONObject("return_data");
								
								//保存在本地配置文件中
								Futil.saveValue(AppcationHome.getContext(), "name", et_buquan_information_name.getText().toString(),2);
								Futil.saveValue(AppcationHome.getContext(), "nickname", et_buquan_information_nickname.getText().toString(),2);
								Futil.saveValue(AppcationHome.getContext(), "phone", et_buquan_information_phone.getText().toString(),2);
								Futil.saveValue(AppcationHome.getContext(), "qq", et_buquan_information_qq.getText().toString(),2);
								Futil.saveValue(AppcationHome.getContext(), "id", et_buquan_information_personal_id.getText().toString(),2);
								Futil.saveValue(AppcationHome.getContext(), "weixin",et_buquan_information_weixin.getText().toString(),2);
								Futil.saveValue(AppcationHome.getContext(), "addr",et_buquan_information_address.getText().toString(),2);
								startActivity(new Intent(MyPersonalBuQuanInformation.this,FishingActivity.class));
								finish();
							} else {
								Futil.showMessage(root.getString("return_data"));
							}
						} catch (JSONException e) {
							// A malformed response is only printed; the user sees no message.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(HttpException error, String msg) {
						Futil.showMessage("请检查网络");
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Runs first, before any new head is saved, so it shows the previous picture; the new
			// one appears through onResume.
			changePage();
			// On RESULT_CANCELED no crop or save happens.
			if (resultCode != RESULT_CANCELED) {
				switch (requestCode) {
				// 如果是直接从相册获取
				case IMAGE_REQUEST_CODE:
					// data is dereferenced without a check, so a null result here throws into the
					// catch below and shows the failure message.
					startPhotoZoom(data.getData());
					break;
				// 如果是调用相机拍照时
				case CAMERA_REQUEST_CODE:
					// With EXTRA_OUTPUT set the camera may return no intent, in which case the
					// crop reads the file named at launch.
					if (data != null) {
						Uri uri = data.getData();
						startPhotoZoom(uri);
					} else {
						Uri uri = Uri.fromFile(new File(Command.IMAGE_DIR, "camera.jpg"));
						startPhotoZoom(uri);
					}
					break;
				// 取得裁剪后的图片
				case RESULT_REQUEST_CODE:
					if (data != null) {
						getImageToView(data);
					}
					break;
				default:
					break;
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			// Any exception in the result chain, including one from getImageToView, ends here with
			// a single failure message, and the super call is skipped.
			Futil.showMessage("图片设置失败");
		}
	}

	private void changePage() {
		String head_ = (String) Futil.getValue(this, "head", 2);
		// sub takes the stored head name, if any, and the image is shown only if that file
		// decodes.
		if (!head_.equals("")) {
			sub = head_;
			bm = BitmapFactory.decodeFile(Command.IMAGE_DIR +head_);
			if (bm != null) {
				head.setImageBitmap(bm);
			}
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Builds a fresh file name and target file on every call, so each crop writes a new file
		// and earlier ones stay on disk.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		String sj = "";
		// Four digits, each from nextInt(9), so each is 0 to 8 and never 9.
		for (int i = 0; i < 4; i++) {
			sj = sj + new Random().nextInt(9);
		}
		// Example: m_id 12 and digits 3, 0, 7, 5 give "_12_" plus the yyyyMMddHHmmss timestamp
		// plus "_3075.jpg".
		portraitName = "_"
				+ Futil.getValue(AppcationHome.getContext(), "m_id",
						2).toString() + "_"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ "_" + sj + ".jpg";
		file = new File(Command.IMAGE_DIR, portraitName);
		intent.putExtra("output", Uri.fromFile(file));
		// getImageToView takes the bitmap from the result extras and writes it to file itself, so
		// it does not depend on the crop's own write to output.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param data
	 */
	private void getImageToView(Intent data) {

		Log.v("TAG", "保存裁剪之后的图片数据getImageToView执行了");
		// Without extras nothing is written and "head" keeps its old value.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap bm = extras.getParcelable("data");
			url_image = file.getAbsolutePath();
			Log.v("TAG", "url_image:" + url_image);
			try {
				FileOutputStream out = new FileOutputStream(file);
				// JPEG at quality 100 overwrites the crop target; a null bitmap throws outside the
				// IOException catch and reaches onActivityResult's handler.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				// The new name is kept only once its file is written, so a cancelled crop keeps
				// the last head.
				Futil.saveValue(this, "head", portraitName, 2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
