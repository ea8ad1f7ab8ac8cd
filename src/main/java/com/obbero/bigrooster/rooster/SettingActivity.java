/*
 * Settings screen that opens the agreement, about and feedback pages and handles logout through a
 * confirm dialog. The dialog view and its two buttons are inflated once in onCreate and share the
 * activity's onClick with the menu rows. Confirming turns off auto-login and finishes the open
 * activities. For login type "2" it also removes the QQ, WeChat and Sina Weibo accounts held by
 * ShareSDK, and it then opens LoginActivity.
 */
package com.obbero.bigrooster.rooster;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.ActivityController;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.login.LoginActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements OnClickListener {
	private TextView tvAgreement, tvAbout, tvFeedback, btnLoginOut;// 用户协议、关于我们、意见反馈、退出登陆
	private Button btnCancle, btnSure;// 取消，确定

	private View viewDialog;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setTitle("鸡仔设置", true, 1, R.drawable.to_left, false, -1, -1);
		tvAgreement = (TextView) findViewById(R.id.tv_agreement);
		tvAbout = (TextView) findViewById(R.id.tv_about);
		tvFeedback = (TextView) findViewById(R.id.tv_feedback);
		btnLoginOut = (TextView) findViewById(R.id.tv_login_out);

		// The dialog is built once here and only shown or dismissed afterwards, so its buttons
		// keep the listeners set in initListener.
		viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_tuichu, null);
		btnCancle = (Button) viewDialog.findViewById(R.id.no_btn);
		btnSure = (Button) viewDialog.findViewById(R.id.yes_btn);
		dialog = showDialog(viewDialog);
		initListener();
	}

	/**
	 * 事件监听
	 */
	private void initListener() {
		tvAgreement.setOnClickListener(this);
		tvAbout.setOnClickListener(this);
		tvFeedback.setOnClickListener(this);
		btnLoginOut.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_agreement:
			intent = new Intent(this, WebViewActivity.class);
			// The extra "1" selects the user agreement page in WebViewActivity, and "2" below
			// selects the about page.
			intent.putExtra("title", "1");
			startActivity(intent);
			break;
		case R.id.tv_about:
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "2");
			startActivity(intent);
			break;
		case R.id.tv_feedback:
			intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_login_out:
			dialog.show();
			break;
		case R.id.no_btn:
			dialog.dismiss();
			break;
		case R.id.yes_btn:
			dialog.dismiss();
			// Turned off first, before the activity stack is closed and the login screen started.
			UserInfoBean.setAutoLogin(this, false);
			finish();
			// finishAll closes the other tracked activities; the login screen is started only
			// afterwards, so that call does not close it.
			ActivityController.finishAll();
			String login = UserInfoBean.getLoginType(this);
			// Only login type "2" clears the social platform accounts; other types skip this
			// block.
			if ("2".equals(login)) {
				Platform qqplat = new QQ(this);
				Platform wcplat = new Wechat(this);
				Platform sina = new SinaWeibo(this);
				qqplat.removeAccount();// 退出qq
				wcplat.removeAccount();// 推出微信
				sina.removeAccount();// 退出新浪
			}
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

}
