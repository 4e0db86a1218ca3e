/*
 * Stand-in for the xutlstools library's Application class (outside code that no registry
 * serves): keeps the application context that the project reads through getContext().
 */
package com.xutlstools.httptools;

import android.app.Application;
import android.content.Context;

public class AppcationHome extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
