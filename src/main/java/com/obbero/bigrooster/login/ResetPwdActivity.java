/*
 * Final step of a password reset: takes the phone and verification code from the launching Intent,
 * checks that the new password was typed twice identically and is six characters long, and posts
 * it to the server. backSuccessHttp handles the REPASSWORD reply, opening LoginActivity on state
 * "1" or showing the server's message on state "0".
 */
package com.obbero.bigrooster.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText etPwd, etPwdSure;
	private Button btnNext;

	private String strPhone = "";
	private String code = "";
	private String pwd = "";
	/**
	 * Holds the second entry, compared with pwd before any request is sent.
	 */
	private String confrimPwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
		setTitle("重置密码", true, 1, R.drawable.to_left, false, -1, -1);
		initView();
		initListener();
		initDate();
	}

	private void initDate() {
		// getStringExtra yields null if the extra is absent, replacing the empty-string defaults.
		strPhone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
	}

	private void initView() {
		etPwd = (EditText) findViewById(R.id.et_password);
		etPwdSure = (EditText) findViewById(R.id.et_password_reset);
		btnNext = (Button) findViewById(R.id.btn_next);
	}

	private void initListener() {
		btnNext.setOnClickListener(this);
	}

	@Override
	protected void rightDoWhat() {
		Intent intent = new Intent(ResetPwdActivity.this,
				RegisterPhoneActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			pwd = etPwd.getText().toString();
			confrimPwd = etPwdSure.getText().toString();
			// Checks run in order: empty, then length, then equality. For example, "123456" and
			// "123465" pass the first two and fail with the mismatch message.
			if (StringUtil.isEmpty(pwd)) {
				ToastUtil.makeLongText(this, "新密码不能为空");
			} else if (pwd.length() != 6) {
				ToastUtil.makeLongText(this, "请输入6位密码");
			} else if (!pwd.equals(confrimPwd)) {
				ToastUtil.makeLongText(this, "两次输入的密码不一致");
			} else {
				// Only reached when both entries match and are six characters long.
				RePassword(strPhone, code, pwd);
			}
			break;
		default:
			break;
		}
	}

	// 重置密码
	private void RePassword(String phone, String code, String pwd) {
		showWaitDialog();
		String url = String
				.format("http://www.service.example/index.php?r=default/logo/newpwd");
		map = new HashMap<String, String>();
		map.put("accounts", phone);
		map.put("code", code);
		map.put("pwd", pwd);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
				this, url, map, this, MyApplication.getRequestQueue(this),
				HttpStaticApi.REPASSWORD);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		dismissDialog();
		Bundle bundle = null;
		switch (method) {
		case HttpStaticApi.REPASSWORD: // 重置密码
			try {
				// A parse failure leaves bundle null and the reply is dropped silently.
				bundle = ParserUtil.parserSendCode(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (bundle != null && bundle.containsKey("state")) {
				String state = bundle.getString("state");
				if ("1".equals(state)) { // 密码修改成功
					// LoginActivity is started without finishing this screen.
					Intent intent = new Intent(this,
							LoginActivity.class);
					startActivity(intent);
				} else if ("0".equals(state)) { // 密码修改失败
					ToastUtil.makeShortText(this,
							bundle.getString("message"));
				}
			}
			break;
		default:
			break;
		}
	}
}
