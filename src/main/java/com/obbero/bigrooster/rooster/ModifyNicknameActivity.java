/*
 * Lets the user edit their nickname. The field is prefilled from the name stored in UserInfoBean,
 * and the right title button ("保存") checks it and sends a GET request. The reply arrives in
 * backSuccessHttp, which saves the name locally and closes the screen only when the server answers
 * with state 1. The name saved there is read again from the EditText when the reply arrives, not
 * kept from the moment of sending.
 */
package com.obbero.bigrooster.rooster;

import android.annotation.SuppressLint;
import android.graphics.Color;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 更改昵称页面
 *
 */
@SuppressLint("NewApi")
public class ModifyNicknameActivity extends BaseActivity {

	private EditText etNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nickname);
		setTitle("", true, 0, "取消", true, 0, "保存");
		tvRight.setTextColor(Color.parseColor("#FF142E"));
		etNickName = (EditText) findViewById(R.id.editText1);
		// The field is only prefilled when a stored name exists; otherwise it keeps whatever the
		// layout gives it.
		String name = UserInfoBean.getUserName(this);
		if (!StringUtil.isEmpty(name)) {
			etNickName.setText(name);
		}
	}

	@Override
	protected void rightDoWhat() {
		super.rightDoWhat();
		String strName = etNickName.getText().toString();
		// The empty check runs before the network check, so an empty name never starts a request,
		// even when offline.
		if (StringUtil.isEmpty(strName)) {
			ToastUtil.makeLongText(this, "昵称不能为空");
		} else {
			if (StringUtil.isNetworkConnected(this)) {

				nickname(UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), strName);
			} else {
				ToastUtil.makeLongText(this, "请检查您的网络是否正常!");
			}
		}

	}

	private void nickname(String id, String token, String nickname) {
		String encodedName;
		try {
			// Percent-encodes the name so spaces, ampersands or non-ASCII text cannot break the
			// query string, for example "a b&c" becomes "a+b%26c"; id and token are appended
			// without encoding.
			encodedName = URLEncoder.encode(nickname, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		String url = "http://www.api-server.example/index.php?r=default/fristpage/nickname&id=" + id + "&token=" + token + "&name=" + encodedName;
		// FIRSTPAGE_NICKNAME is the request id that backSuccessHttp switches on to pick this reply
		// out from others.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this, MyApplication.getRequestQueue(this),
				HttpStaticApi.FIRSTPAGE_NICKNAME);
	}

	@Override
	public void backSuccessHttp(String data, int whichRequest) {
		super.backSuccessHttp(data, whichRequest);
		switch (whichRequest) {
		case HttpStaticApi.FIRSTPAGE_NICKNAME:
			Bundle bundle;
			try {
				bundle = ParserUtil.parserFirstPage(data);
				int state = bundle.getInt("state");
				// Any other state shows the server's message and keeps the screen open; a
				// JSONException is only logged and nothing is saved.
				if (state == 1) {
					String strName = etNickName.getText().toString();
					UserInfoBean.setUserName(this, strName);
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
