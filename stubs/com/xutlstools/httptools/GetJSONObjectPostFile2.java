/*
 * Stand-in for the xutlstools library's second file upload (outside code that no registry
 * serves): the same multipart POST as GetJSONObjectPostFile.
 */
package com.xutlstools.httptools;

import java.util.HashMap;

public class GetJSONObjectPostFile2 extends GetJSONObjectPostFile {
	public GetJSONObjectPostFile2(String url, HashMap<String, String> params, String path, GetJsonListener listener) {
		super(url, params, path, listener);
	}
}
