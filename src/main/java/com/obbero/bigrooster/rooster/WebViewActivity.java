/*
 * Shows one of three server pages in a WebView, picked by the "title" extra: "1" agreement, "2"
 * about us, "3" detailed rules. Any other value leaves the url empty and the header blank. A wait
 * dialog appears before loading and is dismissed once the chrome client reports full progress, and
 * links clicked in the page load in the same WebView.
 */
package com.obbero.bigrooster.rooster;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.R;
import com.obbero.utils.LogUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;

/**
 * 我的-关于我们 之 协议
 */
public class WebViewActivity extends BaseActivity {

	private WebView webview;
	private String url = "", title;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setTitle("", true, 1, R.drawable.to_left, false, -1, -1);
		webview = (WebView) findViewById(R.id.webView1);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new MyWebViewClient());
		// This is the nested WebChromeClient below, which shadows the platform class of the same
		// name.
		webview.setWebChromeClient(new WebChromeClient());
		Intent it = getIntent();
		title = it.getStringExtra("title");
		if ("1".equals(title)) {
			tvTitle.setText("用户协议条款");
			url = "http://www.rooster-app.example/index.php?r=default/logo/agreements";
		} else if ("2".equals(title)) {
			tvTitle.setText("关于我们");
			url = "http://www.rooster-app.example/index.php?r=default/fristpage/mayinfo";
		} else if ("3".equals(title)) {
			tvTitle.setText("详细规则");
			url = "http://www.rooster-app.example/index.php?r=default/fristpage/regulation";
		}
		LogUtil.i("url", url);
		if (StringUtil.isNetworkConnected(this)) {
			showWaitDialog();
			webview.loadUrl(url);
		} else {
			ToastUtil.makeLongText(WebViewActivity.this, "当前没有网络!");
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The wait dialog shown in onCreate closes when progress reports 100.
			if (newProgress == 100) {
				// 网页加载完成
				dismissDialog();
			}
			super.onProgressChanged(view, newProgress);
		}
	}

}
