/*
 * Stand-in for the xutlstools library's network image view (outside code that no registry
 * serves): an ImageView whose setImageUrl fetches the image over HTTP on a background thread
 * (through the "shop.server" setting, as GetJSONObjectPostUtil does) and shows it.
 */
package com.xutlstools.httptools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadNetImageView extends ImageView {
	private String url;

	public LoadNetImageView(Context context) {
		super(context);
	}

	public LoadNetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(Context context, final String url) {
		this.url = url;
		if (url == null || url.isEmpty()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = GetJSONObjectPostUtil.readAll(GetJSONObjectPostUtil.target(url).openStream());
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (bitmap != null && url.equals(LoadNetImageView.this.url)) {
								setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// the image stays as it was
				}
			}
		}, "image-load").start();
	}
}
