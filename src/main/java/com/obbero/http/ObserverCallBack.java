package com.obbero.http;

/**
 * Receives the result of an AnsynHttpRequest: data is the body (null on a network error),
 * encoding HttpStaticApi.SUCCESS_HTTP or FAILURE_HTTP, method the request code handed in.
 */
public interface ObserverCallBack {
	public void back(String data, int encoding, int method);
}
