/*
 * Shows a fixed message saying a voucher is in an account, with the account digits drawn in red;
 * it sets up no listeners and sends no requests.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.sellenex.bian51.R;

public class MyLingJiangHou extends Activity {
	private TextView iv_home_lingjiang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_lingjianghou);
		iv_home_lingjiang = (TextView) findViewById(R.id.iv_home_lingjiang);
		SpannableString ss = new SpannableString("推荐券已在账户13000000000中");
		// The prefix 推荐券已在账户 is 7 characters, so indices 7 to 18 (end exclusive) cover exactly the
		// 11 digits that follow; changing the text means recomputing these offsets.
		ss.setSpan(new ForegroundColorSpan(Color.RED), 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		iv_home_lingjiang.setText(ss);
		iv_home_lingjiang.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
