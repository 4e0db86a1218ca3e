/*
 * Stand-in for xUtils' HttpException (outside code that no registry serves): the failure
 * that the replacement HTTP classes in com.xutlstools.httptools hand to GetJsonListener.onFailed.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(Throwable cause) {
		super(cause);
	}
}
