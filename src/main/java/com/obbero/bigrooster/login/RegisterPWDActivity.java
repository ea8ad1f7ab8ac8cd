/*
 * Collects a six-character password for the phone number and code passed in the launching Intent,
 * posts a registration request, and on success logs in with the same credentials straight away.
 * onCreate binds the views, then the listeners, then reads the extras. onClick validates the input
 * and calls GetRegist. backSuccessHttp switches on the method value, which uses the same
 * HttpStaticApi constants the two requests are sent with. A successful registration chains into
 * login; a successful login stores the returned profile fields through UserInfoBean and opens
 * MainActivity, so the phone and strPwd fields are shared between the click handler and both
 * response branches.
 */
package com.obbero.bigrooster.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MainActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.rooster.WebViewActivity;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.LogUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;

public class RegisterPWDActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText etPwd;
	private Button btnCode;
	private ImageView ivAgree, ivPhone, ivCode;
	private TextView tvAgree, tvPhone1, tvCode;
	private RelativeLayout rlAgreement;
	/**
	 * Starts as true, so the agreement counts as accepted until the checkbox is tapped once.
	 */
	private boolean isAgree = true;
	/**
	 * These defaults are replaced in initDate by getStringExtra, which gives null when the extra
	 * is missing.
	 */
	private String phone = "";
	private String code = "";
	/**
	 * Kept in a field because the registration response handler reuses it for the follow-up login.
	 */
	private String strPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_pwd);
		setTitle("注册", true, 1, R.drawable.to_left, false, -1, -1);
		initView();
		initListener();
		// Runs after initView because it restyles views that initView looked up.
		initDate();
	}

	private void initListener() {
		btnCode.setOnClickListener(this);
		ivAgree.setOnClickListener(this);
		rlAgreement.setOnClickListener(this);
		tvAgree.setOnClickListener(this);
	}

	private void initDate() {
		tvAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		ivCode.setImageResource(R.drawable.icon_register_code1);
		tvCode.setTextColor(Color.parseColor("#85D345"));
		tvPhone1.setTextColor(Color.parseColor("#828384"));
		ivPhone.setImageResource(R.drawable.icon_register_phone2);
		// These two values are forwarded unchanged to the registration request in GetRegist.
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
	}

	private void initView() {
		etPwd = (EditText) findViewById(R.id.et_phone);
		btnCode = (Button) findViewById(R.id.btn_login);
		ivAgree = (ImageView) findViewById(R.id.iv_check);
		tvAgree = (TextView) findViewById(R.id.tv_agree);
		rlAgreement = (RelativeLayout) findViewById(R.id.rl_agreement);
		tvPhone1 = (TextView) findViewById(R.id.tv_register1);
		ivPhone = (ImageView) findViewById(R.id.iv_register1);
		tvCode = (TextView) findViewById(R.id.tv_register3);
		ivCode = (ImageView) findViewById(R.id.iv_register3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_check:// 是否同意协议
			// Each tap flips the flag and swaps the checkbox icon to match.
			if (isAgree) {
				isAgree = false;
				ivAgree.setImageResource(R.drawable.icon_checkbox_unchecked);
			} else {
				isAgree = true;
				ivAgree.setImageResource(R.drawable.icon_checkbox_checked);
			}
			break;
		case R.id.btn_login:// 下一步
			strPwd = etPwd.getText().toString();
			// The length must be exactly six, so "12345" and "1234567" are both rejected. The
			// password is checked before the agreement flag, so an invalid password shows its
			// message even when the box is unchecked.
			if (StringUtil.isEmpty(strPwd) || strPwd.length() != 6) {
				ToastUtil.makeLongText(RegisterPWDActivity.this, "请输入6位密码");
			} else {
				if (!isAgree) {
					ToastUtil.makeLongText(RegisterPWDActivity.this, "请勾选协议");
				} else
					GetRegist(phone, strPwd, code);
			}
			break;
		case R.id.tv_agree:
			// Opens the agreement page, passing "1" as the title extra.
			Intent intent = new Intent(RegisterPWDActivity.this,
					WebViewActivity.class);
			intent.putExtra("title", "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 注册
	private void GetRegist(String phone, String pwd, String code) {
		showWaitDialog();
		String url = String
				.format("http://www.service.example/index.php?r=default/logo/dologo");
		// Replaces the inherited map field, so each request gets a fresh parameter set.
		map = new HashMap<String, String>();
		map.put("accounts", phone);
		map.put("pwd", pwd);
		map.put("code", code);

		// Asynchronous POST; its reply arrives later in backSuccessHttp tagged GETREGIST.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
				this, url, map, this, MyApplication.getRequestQueue(this),
				HttpStaticApi.GETREGIST);
	}

	// 登入
	private void login(String account, String pwd, String logintype) {
		showWaitDialog();
		String url = String
				.format("http://www.service.example/index.php?r=default/logo/dologin");
		map = new HashMap<String, String>();
		// Login sends the account under "ID" rather than "accounts".
		map.put("ID", account);
		map.put("pwd", pwd);
		map.put("type", logintype);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
				this, url, map, this, MyApplication.getRequestQueue(this),
				HttpStaticApi.LOGIN);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		dismissDialog();
		Bundle bundle = null;
		switch (method) {
		case HttpStaticApi.GETREGIST: // 注册，成功后登录并跳转到主界面
			try {
				// If parsing throws, bundle stays null and the branch below does nothing; the wait
				// dialog has already been dismissed.
				bundle = ParserUtil.parserSendCode(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (bundle != null && bundle.containsKey("state")) {
				String state = bundle.getString("state");
				// A state other than "1" or "0" is ignored without feedback.
				if ("1".equals(state)) { // 注册成功
					// Uses the phone and strPwd fields, not values from the response, with login
					// type "1".
					login(phone, strPwd, "1");
					if (bundle.containsKey("id")) {
						LogUtil.i("id", bundle.getString("id"));
					}
					if (bundle.containsKey("ftg")) {
						LogUtil.i("ftg", bundle.getString("ftg"));
					}
				} else if ("0".equals(state)) { // 注册失败
					ToastUtil.makeShortText(RegisterPWDActivity.this,
							bundle.getString("message"));
				}
			}
			break;
		case HttpStaticApi.LOGIN:
			// 保存用户信息
			try {
				bundle = ParserUtil.parserSendCode(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (bundle != null && bundle.containsKey("state")) {
				String state = bundle.getString("state");
				if ("1".equals(state)) { // 登录成功
					// Each field is saved only when its key is present; a missing key skips that
					// setter.
					if (bundle.containsKey("users_id")) {
						String users_id = bundle.getString("users_id");
						UserInfoBean.setUserID(this, users_id);
					}
					if (bundle.containsKey("token")) {
						String token = bundle.getString("token");
						UserInfoBean.setUserToken(this, token);
					}
					if (bundle.containsKey("name")) {
						String name = bundle.getString("name");
						UserInfoBean.setUserName(this, name);
					}
					if (bundle.containsKey("logo")) {
						String logo = bundle.getString("logo");
						UserInfoBean.setUserLogo(this, logo);
					}
					if (bundle.containsKey("ftg")) {
						String ftg = bundle.getString("ftg");
						UserInfoBean.setUserFtg(this, ftg);
					}
					if (bundle.containsKey("integration")) {
						String integration = bundle.getString("integration");
					}
					if (bundle.containsKey("codeinfo")) {
						String codeinfo = bundle.getString("codeinfo");
						// The same codeinfo value is written through two separate setters.
						UserInfoBean.setUserCodeinfo(this, codeinfo);
						UserInfoBean.setUserCode(this, codeinfo);
					}
					if (bundle.containsKey("num")) {
						String num = bundle.getString("num");
						UserInfoBean.setLoginCount(this, num);
					}
					// 写入手机号
					UserInfoBean.setUserPhone(this, phone);
					Intent intent = new Intent(this, MainActivity.class);
					// MainActivity is started without finishing this screen.
					startActivity(intent);
				} else if ("0".equals(state)) { // 登录失败
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			}
			break;
		default:
			break;
		}
	}
}
