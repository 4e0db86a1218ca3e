/*
 * Provides static UI and storage helpers plus one request wrapper. It shows toasts through the
 * application context, keeps a single shared progress dialog, and builds two-button alert dialogs,
 * one of which can send the user to login. It reads and writes typed values in four
 * SharedPreferences files, choosing the type with a numeric flag. Login status is inferred from
 * whether two keys exist in "gml_share". xutils adds those stored credentials to a POST. It
 * forwards a parsed response to a Handler under a caller-chosen code, caches state "1" responses
 * in "shopcar", and replays the cached copy when the request fails.
 */
package com.sellenex.xianguoyuan.constant;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.sellenex.xianguoyuan.activity.LoginActivity;
import com.xutlstools.httptools.AppcationHome;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is in static fields, so at most one progress dialog is tracked for the whole app.
 */
public class Futil {
	/**
	 * Holds the handler of the most recent xutils request; each call overwrites it.
	 */
	private static HttpHandler<String> httpPost;
	private static HttpHandler<String> httpPost2;
	/**
	 * Shared by showProgress and dismissProgress; null means no dialog is being tracked.
	 */
	static ProgressDialog dialog;

	/**
	 * Uses the application context, so it works without an Activity, but like any Toast it must be
	 * called on a thread with a Looper.
	 */
	public static void showMessage(String msg) {
		Toast.makeText(AppcationHome.getContext(), msg, Toast.LENGTH_SHORT)
				.show();
	}

	public static void showProgress(Context mContext) {
		// Dismisses any earlier dialog first; otherwise overwriting the field would leave that
		// dialog on screen with no reference left to close it.
		dismissProgress();
		// Needs an Activity context, because a dialog shown with the application context has no
		// window token.
		dialog = new ProgressDialog(mContext);
		dialog.setMessage("加载中...");
		dialog.show();
	}

	public static void dismissProgress() {
		// The null check makes repeated calls harmless, and clearing the field lets the next
		// showProgress start fresh.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public static void showDialog(Context mContext, String msg,
			String positive, String negative, android.content.DialogInterface.OnClickListener onClickListener) {
		// The same listener is attached to both buttons, so it must check its which argument to
		// tell them apart.
		AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setMessage(msg);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, positive, onClickListener);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative, onClickListener);
		dialog.show();
	}

	public static String getVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		// Stays empty when the package lookup throws, so callers get "" rather than null.
		String version = "";
		try {
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static void showDialog(Context mContext) {
		showDialog(mContext, "您还未登录，现在马上登录？", "确定", "取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The negative button and other dismissals fall through this check and do nothing.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					Intent intent = new Intent(AppcationHome.getContext(),
							LoginActivity.class);
					// Required because the start comes from the application context rather than an
					// Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppcationHome.getContext().startActivity(intent);
				}
			}
		});
	}

	public static boolean isLogin() {
		SharedPreferences sp = AppcationHome.getContext()
				.getSharedPreferences("gml_share", Context.MODE_PRIVATE);
		// Only the presence of both keys is checked, not their values.
		if(sp.contains(Command.MEMBER_ID)&&sp.contains(Command.SESSION_KEY)){
			return true;
		}
		return false;
	}
	/**
	 * 清除保存信息
	 * 
	 * @param mcontext
	 *            上下文
	 * @param fileName
	 *            文件名
	 */
	public static void clearValues(Context mcontext, String fileName) {
		// Removes every key in the named file. commit writes synchronously and its boolean result
		// is ignored.
		SharedPreferences sp = mcontext
				.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 清除保存信息
	 * 
	 * @param mcontext
	 *            上下文
	 * @param fileName
	 *            文件名
	 */
	public static void clearValues4(Context mcontext, String fileName) {
		// Same body as clearValues.
		SharedPreferences sp = mcontext
				.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}
	/**
	 * 自定义保存函数
	 * 
	 * @param mcontext
	 *            上下文
	 * @param key
	 *            保存的key
	 * @param obj
	 *            保存的对象
	 * @param flag
	 *            保存的类型 1 int 2 string 3boolean
	 */
	public static void saveValue(Context mcontext, String key, Object obj,
			int flag) {
		SharedPreferences sp = mcontext.getSharedPreferences("gml_share",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Flag 1, 2 and 3 map to int, String and boolean; obj must have the matching boxed type or
		// the cast throws ClassCastException. Example: key "x", obj 5, flag 1 stores int 5. Any
		// other flag writes nothing, yet commit still runs.
		switch (flag) {
		case 1:
			editor.putInt(key, (Integer) obj);
			break;
		case 2:
			editor.putString(key, (String) obj);
			break;
		case 3:
			editor.putBoolean(key, (Boolean) obj);
		}
		editor.commit();
	}

	public static void saveValue2(Context mcontext, String key, Object obj,
			int flag) {
		// Identical to saveValue except for the file. xutils uses this "shopcar" file as its
		// response cache.
		SharedPreferences sp = mcontext.getSharedPreferences("shopcar",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		switch (flag) {
		case 1:
			editor.putInt(key, (Integer) obj);
			break;
		case 2:
			editor.putString(key, (String) obj);
			break;
		case 3:
			editor.putBoolean(key, (Boolean) obj);
		}
		editor.commit();
	}

	public static void saveValue3(Context mcontext, String key, Object obj,
			int flag) {
		// Same pattern, writing to the "position" file.
		SharedPreferences sp = mcontext.getSharedPreferences("position",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		switch (flag) {
		case 1:
			editor.putInt(key, (Integer) obj);
			break;
		case 2:
			editor.putString(key, (String) obj);
			break;
		case 3:
			editor.putBoolean(key, (Boolean) obj);
		}
		editor.commit();
	}

	public static void saveValue4(Context mcontext, String key, Object obj,
			int flag) {
		// Same pattern, writing to the "addr" file.
		SharedPreferences sp = mcontext.getSharedPreferences("addr",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		switch (flag) {
		case 1:
			editor.putInt(key, (Integer) obj);
			break;
		case 2:
			editor.putString(key, (String) obj);
			break;
		case 3:
			editor.putBoolean(key, (Boolean) obj);
		}
		editor.commit();
	}

	/**
	 * 自定义读取函数
	 * 
	 * @param mcontext
	 *            上下文
	 * @param key
	 *            存储的key
	 * @param flag
	 *            保存的类型 1 int 2 string 3boolean
	 */
	public static Object getValue(Context mcontext, String key, int flag) {
		SharedPreferences sp = mcontext.getSharedPreferences("gml_share",
				Context.MODE_PRIVATE);
		// An unknown flag returns null. A missing key gives 0 for flag 1, "" for flag 2 and false
		// for flag 3.
		Object obj = null;
		switch (flag) {
		case 1:
			obj = sp.getInt(key, 0);
			break;
		case 2:
			if (sp.getString(key, "") != null) {
				obj = sp.getString(key, "");
			}
			break;
		case 3:
			obj = sp.getBoolean(key, false);
		}
		return obj;
	}
	public static Object getValue2(Context mcontext, String key, int flag) {
		SharedPreferences sp = mcontext.getSharedPreferences("shopcar",
				Context.MODE_PRIVATE);
		Object obj = null;
		switch (flag) {
		case 1:
			obj = sp.getInt(key, 0);
			break;
		case 2:
			// A missing key yields "", not null, so a non-null result does not prove an entry was
			// stored.
			obj = sp.getString(key, "");
			break;
		case 3:
			obj = sp.getBoolean(key, false);
		}
		return obj;
	}

	public static Object getValue3(Context mcontext, String key, int flag) {
		SharedPreferences sp = mcontext.getSharedPreferences("position",
				Context.MODE_PRIVATE);
		Object obj = null;
		switch (flag) {
		case 1:
			obj = sp.getInt(key, 0);
			break;
		case 2:
			obj = sp.getString(key, "");
			break;
		case 3:
			obj = sp.getBoolean(key, false);
		}
		return obj;
	}

	public static Object getValue4(Context mcontext, String key, int flag) {
		SharedPreferences sp = mcontext.getSharedPreferences("addr",
				Context.MODE_PRIVATE);
		Object obj = null;
		switch (flag) {
		case 1:
			obj = sp.getInt(key, 0);
			break;
		case 2:
			obj = sp.getString(key, "");
			break;
		case 3:
			obj = sp.getBoolean(key, false);
		}
		return obj;
	}

	/**
	 * Mutates the caller's map and overwrites any m_id or session_key already in it. When the user
	 * is not logged in, the map is left unchanged.
	 */
	public static void AddHashMap(HashMap<String, String> lg) {
		if(isLogin()){
		String memberId=(String) Futil.getValue(AppcationHome.getContext(), "m_id", 2);
		String sessionKey=(String) Futil.getValue(AppcationHome.getContext(), "session_key", 2);
			lg.put(Command.MEMBER_ID, memberId);
			lg.put(Command.SESSION_KEY, sessionKey);
		}
	}

	public static void xutils(String url,HashMap<String, String> params,final Handler handler,final int code,final String sqlmainkey) {
		Futil.AddHashMap(params);
		// The lock covers only building the request and assigning httpPost; the callbacks run
		// later, outside it.
		synchronized (AppcationHome.getContext()) {

			httpPost = new GetJSONObjectPostUtil(url, params,new GetJsonListener() {

				@Override
				public void onSuccessed(JSONObject result) {
					try {
						// A response without "state" throws here; the exception is caught and the
						// handler receives nothing.
						String sign = result.getString("state");
						// State "0" is forwarded without caching, "1" is cached and then
						// forwarded, and every other state only toasts return_data, so the handler
						// receives no message for those.
						if (sign.equals("0")) {
							Message msg=new Message();
							msg.obj=result;
							msg.what=code;
							handler.sendMessage(msg);
						} else if (sign.equals("1")) {
							// cache the successful response for offline fallback
							Futil.saveValue2(AppcationHome.getContext(), url+code+sqlmainkey, result.toString(), 2);
							Message msg=new Message();
							msg.obj=result;
							msg.what=code;
							handler.sendMessage(msg);
							
						} else if (sign.equals("2")) {
							// States "2", "3" and any other value are handled identically.
							Futil.showMessage(result.getString("return_data"));
						} else if (sign.equals("3")) {

							Futil.showMessage(result.getString("return_data"));
						} else {
							Futil.showMessage(result.getString("return_data"));
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}

				@Override
				public void onFailed(HttpException error, String msg) {
					
					// With no cached entry getValue2 returns "", and parsing that throws
					// JSONException; the exception is caught and nothing is sent.
					if (Futil.getValue2(AppcationHome.getContext(), url+code+sqlmainkey, 2) != null) {
						try {
							JSONObject result = new JSONObject(
									Futil.getValue2(AppcationHome.getContext(), url+code+sqlmainkey ,2)
											.toString());
							// The replayed message uses the same what code as a live one, so the
							// handler cannot tell cached data from fresh data.
							Message message=new Message();
							message.obj=result;
							message.what=code;
							handler.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).getHttpHandler();
		}

	}


}
