/*
 * Stand-in for the xutlstools library's listener (outside code that no registry serves):
 * receives the parsed JSON answer of a request, or its failure, on the main thread.
 */
package com.xutlstools.httptools;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONObject;

public interface GetJsonListener {
	void onSuccessed(JSONObject result);

	void onFailed(HttpException error, String msg);
}
