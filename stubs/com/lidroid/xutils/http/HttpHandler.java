/*
 * Stand-in for xUtils' HttpHandler (outside code that no registry serves): the handle of a
 * running request, as GetJSONObjectPostUtil.getHttpHandler() returns it. The project calls
 * no member of it.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
