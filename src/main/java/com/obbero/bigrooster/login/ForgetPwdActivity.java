/*
 * Runs the first step of password recovery: the user enters a phone number, asks the server for a
 * verification code, then types that code to continue. The get-code button checks the number and
 * POSTs it; backSuccessHttp starts a 60-second countdown on that button and stores the code the
 * server returns. The next button re-reads both inputs and checks the number format, a non-empty
 * entry and a match with the stored code. Only when all three pass does it open ResetPwdActivity
 * with the phone and code as extras.
 */
package com.obbero.bigrooster.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText etPhone;
	private EditText etCode;
	private Button btnNext;
	private Button btnCode;
	
	/**
	 * strPhone and writecode are re-read from the inputs on every click, so the values set in
	 * initData are replaced before they are used.
	 */
	private String strPhone = "";//手机号
	private String writecode = "";//验证码
	/**
	 * Code from the server's last successful reply. It stays empty until a reply with state "1"
	 * carries a "code" key, so any non-empty entry fails the comparison before then.
	 */
	private String code = "";
	private TimeCount timeCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		setTitle("忘记密码", true, 1, R.drawable.to_left, false, -1, -1);
		initView();
		initListener();
		initData();
	}
	/**
	 * Runs once in onCreate, when the inputs hold only their layout contents.
	 */
	private void initData() {
		strPhone=etPhone.getText().toString();
		writecode=etCode.getText().toString();
	}

	private void initView() {
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_code);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnCode = (Button) findViewById(R.id.btn_code);
	}

	private void initListener() {
		btnNext.setOnClickListener(this);
		btnCode.setOnClickListener(this);
	}
	@Override
	protected void rightDoWhat() {
		Intent intent = new Intent(this, RegisterPhoneActivity.class);
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			strPhone=etPhone.getText().toString();
			writecode=etCode.getText().toString();
			// 号码格式不正确
			if (!StringUtil.isPhoneNumber(strPhone)) {
				ToastUtil.makeLongText(this, "请输入正确的手机号");
				return;
			}
			if(StringUtil.isEmpty(writecode)){
				ToastUtil.makeLongText(this, "验证码不能为空");
				return;
			}
			// Exact string comparison: " 1234" does not match "1234".
			if(!code.equals(writecode)){
				ToastUtil.makeLongText(this, "请输入正确的验证码");
				return;
			}
			Intent intent = new Intent(this, ResetPwdActivity.class);
			intent.putExtra("phone",strPhone);
			// The code travels on to ResetPwdActivity together with the phone number.
			intent.putExtra("code",code);
			startActivity(intent);
			break;
		case R.id.btn_code:
			strPhone=etPhone.getText().toString();
			if (!StringUtil.isPhoneNumber(strPhone)) {
				ToastUtil.makeLongText(this, "请输入正确的手机号");
				return;
			}
			GetCode(strPhone);
			break;
		}
	}
	
	private void GetCode(String strPhone2) {
		// The wait dialog stays up until backSuccessHttp dismisses it.
		showWaitDialog();
		String url = String.format("http://www.service.example/index.php?r=default/logo/getCode");
		map = new HashMap<String, String>();
		map.put("accounts", strPhone2);
		// Recovery asks for codes with type "2", while RegisterCodeActivity asks with type "1".
		map.put("type", "2");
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
		case HttpStaticApi.GETPHONECODE:
			// The countdown starts on every successful GETPHONECODE response, before the state is
			// read, so the button is locked for 60 seconds even when the server answers state "0".
			timeCount= new TimeCount(60000, 1000);
			timeCount.start();
			// 解析
			try {
				bundle = ParserUtil.parserSendCode(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (bundle.containsKey("state")) {
				String state = bundle.getString("state");
				// 已发送
				if ("1".equals(state)) {
					if (bundle.containsKey("code")) {
						code=bundle.getString("code");
					}
					
				} else if ("0".equals(state)) {
					ToastUtil.makeShortText(this,
							bundle.getString("message"));
				}
			}
			break;
		}
	}
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Runs after the full 60000 ms and lets the user request a new code.
			btnCode.setText("重新发送");
			btnCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The lock is set again on each tick, so the button stays unclickable from the first
			// tick until onFinish.
			btnCode.setClickable(false);
			// Integer division drops the fraction, so 59500 ms remaining shows as 59.
			btnCode.setText("重新获取" + millisUntilFinished / 1000);
		}
	}
}
