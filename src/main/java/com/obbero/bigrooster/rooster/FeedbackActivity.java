/*
 * Sends free-text feedback under the current user id and token, and closes the screen once the
 * server accepts it. The title bar's right button triggers validation and the request, and
 * backSuccessHttp reads the reply.
 */
package com.obbero.bigrooster.rooster;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;

import org.json.JSONException;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
	private EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle("意见反馈", true, 1, R.drawable.to_left, true, 0, "提交");
		etContent = (EditText) findViewById(R.id.editText1);

	}

	@Override
	protected void rightDoWhat() {
		super.rightDoWhat();
		String strContent = etContent.getText().toString();
		// Empty content and a missing connection are each rejected with a toast, so no request is
		// sent in those cases.
		if (StringUtil.isEmpty(strContent)) {
			ToastUtil.makeLongText(this, "反馈内容不能为空");
		} else {
			if (StringUtil.isNetworkConnected(this)) {
				feedback(UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), strContent);
			} else {
				ToastUtil.makeLongText(this, "请检查您的网络是否正常!");
			}
		}
	}

	private void feedback(String id, String token, String content) {
		showWaitDialog();
		// The content is URL-encoded because it is free text placed in the query string.
		String url = "http://www.app-backend.example/index.php?r=default/fristpage/feedback" + "&id=" + id + "&token=" + token + "&content=" + Uri.encode(content);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this, MyApplication.getRequestQueue(this), HttpStaticApi.FIRSTPAGE_FEEDBACK);
	}

	@Override
	public void backSuccessHttp(String backString, int type) {
		super.backSuccessHttp(backString, type);
		dismissDialog();
		Bundle bundle = null;
		switch (type) {
		case HttpStaticApi.FIRSTPAGE_FEEDBACK:
			try {
				bundle = ParserUtil.parserFirstPage(backString);
				int state = bundle.getInt("state");
				// On state 1 the screen closes after the toast; otherwise it stays open with the
				// server message so the text can be sent again.
				if (state == 1) {
					ToastUtil.makeLongText(this, "反馈成功");
					finish();
				} else {
					ToastUtil.makeLongText(this, bundle.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
}
