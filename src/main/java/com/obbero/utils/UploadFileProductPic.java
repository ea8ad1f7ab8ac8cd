/*
 * A caller calls setListener first and then uploadImg. The listener and request code are read only
 * when the worker thread ends, so a later setListener changes where the result goes. Each upload
 * starts its own thread.
 */
package com.obbero.utils;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传图片：在后台线程以multipart方式POST，结果在该线程回调监听
 */
public class UploadFileProductPic {

	public interface OnUploadFileForResultListener {
		void onResultListener(boolean isUploadSuccess, String resultData, int requestCode);
	}

	private OnUploadFileForResultListener listener;
	private int requestCode;

	public void setListener(OnUploadFileForResultListener listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	public void uploadImg(final String url, final MultipartEntity entity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// An exception before the response code leaves false and "". One while reading the
				// body keeps the success value already set, with an empty text.
				boolean success = false;
				String result = "";
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					// The entity's Content-Type carries the multipart boundary that writeTo uses.
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					OutputStream out = conn.getOutputStream();
					entity.writeTo(out);
					out.close();
					// Only 200 counts as success; 201, for example, is reported as failure.
					success = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
					// On failure the error body is read instead; it may be null, and the loop
					// checks for that.
					InputStream in = success ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; in != null && (n = in.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					result = body.toString("UTF-8");
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Without a listener the result is dropped. The call runs on the worker thread, so
				// UI work must be posted.
				if (listener != null) {
					listener.onResultListener(success, result, requestCode);
				}
			}
		}).start();
	}
}
