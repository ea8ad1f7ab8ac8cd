/*
 * First registration step: checks that the typed text is a phone number, asks the server for a
 * verification code, and on state "1" opens RegisterCodeActivity with the phone and the code the
 * server returned. onClick validates and calls GetCode, and backSuccessHttp handles only the
 * GETPHONECODE reply, either navigating or showing the server's message.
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

/**
 * 注册，输入手机号，获取验证码
 */
public class RegisterPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText etPhone;
	private Button btnCode;
	/**
	 * Set at click time, so the response handler forwards the same number that passed validation.
	 */
	private String strPhone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register1);
		setTitle("注册", true, 1, R.drawable.to_left, false, -1, -1);
		initView();
		initListener();
		initDate();
	}

	private void initDate() {

	}

	private void initListener() {
		btnCode.setOnClickListener(this);
	}

	private void initView() {
		etPhone = (EditText) findViewById(R.id.et_phone);
		btnCode = (Button) findViewById(R.id.btn_login);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			strPhone = etPhone.getText().toString();
			// Only input accepted by StringUtil.isPhoneNumber triggers a network request; anything
			// else shows a toast.
			if (!StringUtil.isPhoneNumber(strPhone)) { // 不符合手机号，提示错误，否则获取验证码
				ToastUtil.makeLongText(RegisterPhoneActivity.this, "请输入正确的手机号");
			} else {
				GetCode(strPhone);
			}
			break;
		default:
			break;
		}
	}

	// 获取验证码
	private void GetCode(String strPhone) {
		showWaitDialog();
		String url = String
				.format("http://www.service.example/index.php?r=default/logo/getCode");
		// Replaces the inherited map field with fresh parameters for this request.
		map = new HashMap<String, String>();
		map.put("accounts", strPhone);
		// The request always sends the fixed type value "1" with the account.
		map.put("type", "1");
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
				this, url, map, this, MyApplication.getRequestQueue(this),
				HttpStaticApi.GETPHONECODE);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		dismissDialog();
		Bundle bundle = null;
		switch (method) {
		case HttpStaticApi.GETPHONECODE: // 获取验证码，跳转到输入验证码界面
			try {
				// A JSONException leaves bundle null, so nothing further happens after the dialog
				// closes.
				bundle = ParserUtil.parserSendCode(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (bundle != null && bundle.containsKey("state")) {
				String state = bundle.getString("state");
				if ("1".equals(state)) { // 获取成功
					Intent intent = new Intent(RegisterPhoneActivity.this,
							RegisterCodeActivity.class);
					intent.putExtra("phone", strPhone);
					// The code comes from the server response and is passed to the next screen
					// alongside the phone.
					intent.putExtra("code", bundle.getString("code"));
					startActivity(intent);

				} else if ("0".equals(state)) { // 获取失败
					ToastUtil.makeShortText(RegisterPhoneActivity.this,
							bundle.getString("message"));
				}
			}
			break;
		default:
			break;
		}
	}
}
