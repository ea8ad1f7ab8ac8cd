/*
 * Second registration step: it shows the phone number and code passed from the previous screen and
 * checks the code the user types. onCreate fills the view and starts a 60-second resend countdown
 * at once. Resending restarts the countdown, POSTs the phone with type "1", and replaces code if
 * the reply has state "1". When the typed code matches, the screen opens RegisterPWDActivity with
 * the code and phone.
 */
package com.obbero.bigrooster.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
 * 注册验证
 */
public class RegisterCodeActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvPhone;
	private EditText etPhone;
	private Button btnCode;
	private Button btnNext;
	private TextView tvPhone1;
	private ImageView ivPhone;
	private TextView tvCode;
	private ImageView ivCode;
	
	private String strPhone = "";
	/**
	 * Starts as the "code" extra from the launching screen and is replaced by each successful
	 * resend.
	 */
	private String code = "";
	
	private TimeCount timeCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_code);
		setTitle("注册", true, 1, R.drawable.to_left, false, -1, -1);
		initView();
		initListener();
		initDate();
	}

	private void initDate() {
		// Both extras must be supplied by the activity that starts this screen.
		strPhone=getIntent().getStringExtra("phone");
		code=getIntent().getStringExtra("code");
		tvPhone.setText(strPhone);
		tvPhone.setTextColor(Color.parseColor("#828384"));
		// The countdown starts on entry, since a code has already been sent before this screen
		// opens.
		timeCount= new TimeCount(60000, 1000);
		timeCount.start();
		// Marks the step indicator: step two gets the highlighted icon and green text, step one
		// turns grey.
		ivCode.setImageResource(R.drawable.icon_register_code1);
		tvCode.setTextColor(Color.parseColor("#85D345"));
		tvPhone1.setTextColor(Color.parseColor("#828384"));
		ivPhone.setImageResource(R.drawable.icon_register_phone2);
	}

	private void initListener() {
		btnNext.setOnClickListener(this);
		btnCode.setOnClickListener(this);
	}

	private void initView() {
		tvPhone=(TextView) findViewById(R.id.tv_phone);
		etPhone = (EditText) findViewById(R.id.et_phone);
		btnCode = (Button) findViewById(R.id.btn_code);
		btnNext = (Button) findViewById(R.id.btn_login);
		tvPhone1=(TextView) findViewById(R.id.tv_register1);
		ivPhone = (ImageView) findViewById(R.id.iv_register1);
		tvCode=(TextView) findViewById(R.id.tv_register2);
		ivCode = (ImageView) findViewById(R.id.iv_register2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// The code is typed into etPhone; the phone number itself is shown only in tvPhone.
			String writecode=etPhone.getText().toString();
			if(StringUtil.isEmpty(writecode)){
				ToastUtil.makeLongText(this, "验证码不能为空");
				return;
			}
			// Exact string match against the stored code; an empty entry is rejected just above.
			if(!code.equals(writecode)){
				ToastUtil.makeLongText(this, "请输入正确的验证码");
				return;
			}
			Intent intent = new Intent(this, RegisterPWDActivity.class);
			intent.putExtra("code",code);
			intent.putExtra("phone",strPhone);
			startActivity(intent);
			break;
		case R.id.btn_code:
			// Here the countdown restarts before the request is sent, so the button is locked even
			// if the request fails.
			timeCount= new TimeCount(60000, 1000);
			timeCount.start();
			GetCode(strPhone);
			break;
		}
	}
	
	/**
	 * 获取验证码
	 * @param strPhone 手机号
	 */
	private void GetCode(String strPhone) {
		showWaitDialog();
		String url = String.format("http://www.service.example/index.php?r=default/logo/getCode");
		map = new HashMap<String, String>();
		map.put("accounts", strPhone);
		// Registration asks for codes with type "1", while ForgetPwdActivity asks with type "2".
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
		case HttpStaticApi.GETPHONECODE:
			try {
				bundle = ParserUtil.parserSendCode(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// State "1" with a "code" key replaces the stored code; state "0" shows the server's
			// message and leaves the old code in place.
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
			// Runs once the full 60000 ms have passed and makes the button usable again.
			btnCode.setText("重新发送");
			btnCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The lock is set again on every tick, so the button stays unclickable until onFinish.
			btnCode.setClickable(false);
			// Integer division drops the fraction, so 30999 ms remaining shows as 30.
			btnCode.setText("重新获取" + millisUntilFinished / 1000);
		}
	}
}
