/*
 * Login screen that accepts either a phone number with a 6-character password or a WeChat, QQ or
 * Sina Weibo account through ShareSDK. Both paths POST to the same login endpoint with
 * HttpStaticApi.LOGIN. The field type records which path was taken: "1" for phone, "2" for third
 * party. A third-party login first calls authorize. The platform listener passes each result to
 * handler as a message. Handler reads the user id, avatar and nickname and calls login2 with a
 * platform code. backSuccessHttp stores the returned user data in UserInfoBean and opens
 * MainActivity. If auto-login is already saved, onCreate skips straight to MainActivity.
 */
package com.obbero.bigrooster.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MainActivity;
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
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText etPhone;
	private EditText etPassword;
	private TextView tvForgetPwd;
	private Button btnLogin;
	/**
	 * ivAutoLigin toggles isAuto; ivPassword toggles pwdbl and the password visibility.
	 */
	private ImageView ivAutoLigin;
	private ImageView ivPassword;
	private RelativeLayout rlWeixin, rlQQ, rlSina;

	/**
	 * Saved as the auto-login flag only after a successful login, so toggling it alone changes
	 * nothing stored.
	 */
	private Boolean isAuto = true;// 自动登录
	boolean pwdbl = false;// 密码显示不显示

	/**
	 * Message codes that handler switches on.
	 */
	private static final int MSG_AUTH_CANCEL = 2;// 取消
	private static final int MSG_AUTH_ERROR = 3;// 失败
	private static final int MSG_AUTH_COMPLETE = 4;
	private static final int WECHATNOTEXIT = 5;
	
	/**
	 * Set just before each login attempt and read in backSuccessHttp; only "1" causes the phone
	 * number to be saved.
	 */
	private String type;//1手机，2第三方
	private String logintype = "";//2qq；3sina；4weixin；
	/**
	 * Holds the ShareSDK platform name passed to authorize; handler maps it to the numeric login
	 * type sent to the server.
	 */
	private String Mytype = "";//点击的类型
	private String strPhone = "";//手机号
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitle("登录", false, -1, -1, true, 0, "注册");
		// finish() does not return from onCreate, so initView and initListener below still run in
		// this case.
		if (UserInfoBean.getAutoLogin(LoginActivity.this)) {
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		initView();
		initListener();
	}

	/* 初始化视图 */
	private void initView() {
		// ShareSDK is set up here, before any platform is looked up in authorize.
		ShareSDK.initSDK(this);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etPassword = (EditText) findViewById(R.id.et_password);
		tvForgetPwd = (TextView) findViewById(R.id.tv_forget);
		tvForgetPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		btnLogin = (Button) findViewById(R.id.btn_login);
		ivAutoLigin = (ImageView) findViewById(R.id.iv_check);
		ivPassword = (ImageView) findViewById(R.id.iv_password);
		rlWeixin = (RelativeLayout) findViewById(R.id.rl_weixin);
		rlQQ = (RelativeLayout) findViewById(R.id.rl_qq);
		rlSina = (RelativeLayout) findViewById(R.id.rl_sina);
		// Prefills the phone field with the number stored by the last phone login, if there is
		// one.
		String name = UserInfoBean.getUserPhone(LoginActivity.this);
		if (!name.equals("")) {
			etPhone.setText(name);
		}
	}

	private void initListener() {
		btnLogin.setOnClickListener(this);
		ivAutoLigin.setOnClickListener(this);
		rlWeixin.setOnClickListener(this);
		rlQQ.setOnClickListener(this);
		rlSina.setOnClickListener(this);
		tvForgetPwd.setOnClickListener(this);
		ivPassword.setOnClickListener(this);
	}
	@Override
	protected void rightDoWhat() {
		Intent intent = new Intent(this, RegisterPhoneActivity.class);
		startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_password:
			// pwdbl is true while the password is shown; each click flips the icon, the input type
			// and the flag together.
			if (pwdbl) {
				ivPassword.setImageResource(R.drawable.icon_eye);
				etPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
				pwdbl = false;
			} else {
				ivPassword.setImageResource(R.drawable.icon_eye2);
				etPassword
						.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pwdbl = true;
			}
			break;
		case R.id.iv_check:
			// 自动登录
			if (isAuto) {
				isAuto = false;
				ivAutoLigin
						.setImageResource(R.drawable.icon_checkbox_unchecked);
			} else {
				isAuto = true;
				ivAutoLigin.setImageResource(R.drawable.icon_checkbox_checked);
			}
			break;
		case R.id.tv_forget:
			// 忘记密码
			Intent intent = new Intent(this, ForgetPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			// 登录
			strPhone = etPhone.getText().toString();
			// 号码格式不正确
			if (!StringUtil.isPhoneNumber(strPhone)) {
				ToastUtil.makeLongText(this, "请输入正确的手机号");
				return;
			}
			String strPwd = etPassword.getText().toString();
			// Exactly 6 characters are required: "12345" and "1234567" are both rejected.
			if (strPwd.length() != 6) {
				ToastUtil.makeLongText(LoginActivity.this, "请输入6位密码");
				return;
			}
			type="1";
			login(strPhone, strPwd,"1");
			break;
		// 微信登录
		case R.id.rl_weixin:
			type="2";
			// The login type "2" is stored as soon as authorization starts, before the server has
			// answered.
			UserInfoBean.setLoginType(this, "2");
			authorize(Wechat.NAME);
			break;
		// qq登录
		case R.id.rl_qq:
			type="2";
			UserInfoBean.setLoginType(this, "2");
			authorize(QQ.NAME);
			break;
		// 微博
		case R.id.rl_sina:
			type="2";
			UserInfoBean.setLoginType(this, "2");
			authorize(SinaWeibo.NAME);
			break;
		}
	}

	/**
	 * 登陆请求
	 * 
	 * @param account
	 *            手机号
	 * @param password
	 *            密码
	 * @param logintype
	 *            登录类型
	 */
	private void login(String account, String password,String logintype) {
		// The dialog opened here is dismissed in backSuccessHttp.
		showWaitDialog();
			String url = String.format("http://www.service.example/index.php?r=default/logo/dologin");
			map = new HashMap<String, String>();
			map.put("ID", account);// 账号
			map.put("pwd", password);// 密码
			map.put("type", logintype);//登录类型1手机
			AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
					this, url, map, this, MyApplication.getRequestQueue(this),
					HttpStaticApi.LOGIN);
		
	}
	/**
	 * 第三方登陆请求
	 * 
	 * @param account
	 *            第三方用户id
	 * @param logintype
	 *            登录类型
	 * @param picture
	 *            头像
	 * @param name
	 *            昵称
	 */
	private void login2(String account, String logintype,String picture,String name) {
				// Opens no wait dialog of its own: on this path the one from authorize is still
				// showing, and backSuccessHttp dismisses it.
				String url = String.format("http://www.service.example/index.php?r=default/logo/dologin");
				map = new HashMap<String, String>();
				map.put("ID", account);
				map.put("type", logintype);//登录类型：2qq，3sina，4weixin
				map.put("picture", picture);//头像
				map.put("name", name);//昵称
				AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
						this, url, map, this, MyApplication.getRequestQueue(this),
						HttpStaticApi.LOGIN);
			
		}
	 /**
     * 授权登录
     */
    private void authorize(String type) {
    	// The dialog is closed by handler on cancel, error or a missing WeChat client, or by
    	// backSuccessHttp after login2.
    	showWaitDialog();
    	Mytype=type;
        Platform plat = ShareSDK.getPlatform(type);
        plat.setPlatformActionListener(platformActionLister);
        // false here turns SSO off for the platform, and showUser(null) asks it for the current
        // user's profile, whose result arrives at platformActionLister.
        plat.SSOSetting(false);
        plat.showUser(null);
    }
	/**
	 * The callbacks only post messages to handler and leave all UI work to it.
	 */
	PlatformActionListener platformActionLister = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int action, final Throwable t) {
			String expName = t.getClass().getSimpleName();
			// The WeChat-client exceptions are recognised by their simple class name, so any of
			// the three becomes WECHATNOTEXIT.
			if ("WechatClientNotExistException".equals(expName)
					|| "WechatTimelineNotSupportedException".equals(expName)
					|| "WechatFavoriteNotSupportedException".equals(expName)) {
				handler.sendEmptyMessage(WECHATNOTEXIT);
			} else {
				// Other errors produce a message only for action 8; for other actions the trace is
				// just printed.
				if (action == 8) {// 获取用户资料失败
					handler.sendEmptyMessage(MSG_AUTH_ERROR);
				}
				t.printStackTrace();
			}
		}

		@Override
		public void onComplete(Platform platfrom, int action,
				HashMap<String, Object> res) {
			if (action == 8) {// 获取到用户资料回调
				Message msg = new Message();
				msg.what = MSG_AUTH_COMPLETE;
				// Sends the platform name together with the result map; handler uses only the name
				// and reads the profile again from the platform's stored data.
				msg.obj = new Object[] { platfrom.getName(), res };
				handler.sendMessage(msg);

			}
		}

		@Override
		public void onCancel(Platform platform, int action) {
			if (action == 8) {
				handler.sendEmptyMessage(MSG_AUTH_CANCEL);
			}
		}
	};

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and can touch
	 * views and toasts.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_AUTH_CANCEL:
				ToastUtil.makeLongText(LoginActivity.this, "取消授权");
				dismissDialog();
				break;
			case MSG_AUTH_ERROR:
				ToastUtil.makeLongText(LoginActivity.this, "授权失败");
				dismissDialog();
				break;
			case MSG_AUTH_COMPLETE:
				ToastUtil.makeLongText(LoginActivity.this, "授权成功");
				Object[] objs = (Object[]) msg.obj;
				String name = (String) objs[0];
				// 获取平台数据DB
				final Platform platform = ShareSDK.getPlatform(name);
				// 获取图片
				String icon = platform.getDb().getUserIcon();
				String username = platform.getDb().getUserName();
				// 获取Openid
				String openid =platform.getDb().getUserId();
				platform.getDb().getUserGender();
				// Maps the clicked platform to the server's login type: QQ gives "2", Sina Weibo
				// "3" and "Wechat" "4". If Mytype matches none of these, no login request is sent.
				if(Mytype.equals(QQ.NAME)){
					login2(openid, "2", icon, username);
				}
				if(Mytype.equals(SinaWeibo.NAME)){
					login2(openid, "3", icon, username);
				}
				if(Mytype.equals("Wechat")){
					login2(openid, "4", icon, username);
				}
				break;
			case WECHATNOTEXIT:
				ToastUtil.makeShortText(getApplicationContext(), "微信客户端不存在");
				dismissDialog();
				break;
			}
		};
	};

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		dismissDialog();
		Bundle bundle = null;
		switch (method) {
		case HttpStaticApi.LOGIN:
			// 解析
			try {
				// The login reply is parsed with the same parser used for verification-code
				// replies.
				bundle = ParserUtil.parserSendCode(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (bundle.containsKey("state")) {
				String state = bundle.getString("state");
				// 登录成功
				if ("1".equals(state)) {
					// Auto-login and the login type are saved only on state "1", together with the
					// user fields below.
					UserInfoBean.setAutoLogin(LoginActivity.this, isAuto);
					UserInfoBean.setLoginType(LoginActivity.this, type);
					if (bundle.containsKey("users_id")) {
						String name = bundle.getString("users_id");
						UserInfoBean.setUserID(LoginActivity.this, name);
					}
					if (bundle.containsKey("token")) {
						String token = bundle.getString("token");
						UserInfoBean.setUserToken(LoginActivity.this, token);
					}
					if (bundle.containsKey("name")) {
						String name = bundle.getString("name");
						UserInfoBean.setUserName(LoginActivity.this, name);
					}
					if (bundle.containsKey("logo")) {
						String logo = bundle.getString("logo");
						UserInfoBean.setUserLogo(LoginActivity.this, logo);
					}
					if (bundle.containsKey("ftg")) {
						String ftg = bundle.getString("ftg");
						UserInfoBean.setUserFtg(LoginActivity.this, ftg);
					}
					if (bundle.containsKey("integration")) {
						bundle.getString("integration");
					}
					if (bundle.containsKey("codeinfo")) {
						String codeinfo = bundle
								.getString("codeinfo");
						// codeinfo is stored twice, once through setUserCodeinfo and once through
						// setUserCode.
						UserInfoBean.setUserCodeinfo(LoginActivity.this,
								codeinfo);
						UserInfoBean.setUserCode(LoginActivity.this, codeinfo);
					}
					if (bundle.containsKey("num")) {
						String name = bundle.getString("num");
						UserInfoBean
								.setLoginCount(LoginActivity.this, name);
					}
					// Only a phone login records the number, which initView then uses to prefill
					// the field on the next launch.
					if ("1".equals(type)) {
						UserInfoBean.setUserPhone(LoginActivity.this, strPhone);
					}
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					// The login screen is finished so that going back from MainActivity does not
					// return to it.
					finish();
				} else if ("0".equals(state)) {
					ToastUtil.makeShortText(this,
							bundle.getString("message"));
				}
			}
			break;
		}
	}
}
