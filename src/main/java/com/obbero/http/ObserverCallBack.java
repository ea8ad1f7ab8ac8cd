package com.obbero.http;

/**
 * Receives the result of an AnsynHttpRequest: data is the body (null on a network error),
 * resultCode HttpStaticApi.SUCCESS_HTTP or FAILURE_HTTP, method the request code handed in.
 */
public interface ObserverCallBack {
	public void back(String data, int resultCode, int method);
}
