package com.obbero.utils;

/**
 * 异步任务，后台执行doInBackground，主线程执行onPreExecute和onPostExecute
 */
public abstract class AsyncTask<Params, Progress, Result> extends
		android.os.AsyncTask<Params, Progress, Result> {
}
