/*
 * Shows the page at the url field in a WebView, loaded once in onCreate. The back image finishes
 * the activity.
 */
package com.sellenex.xianguoyuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sellenex.bian51.R;

public class XieYi extends Activity {
	private String url = "http://shop.example/api/protocol.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieyi);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView wv = (WebView) findViewById(R.id.wv);
		wv.loadUrl(url);
	}
}
