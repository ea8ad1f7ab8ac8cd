/*
 * Covers SettingActivity's rows and FeedbackActivity. The agreement and about rows open
 * WebViewActivity with a matching title and page. Logout first asks for confirmation, then forgets
 * auto-login and the QQ account and returns to login. Feedback is refused when empty and otherwise
 * reaches the server's feedback list unchanged.
 */
package com.obbero.bigrooster.rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void agreementAndAboutPages() {
		backend.signedIn("我");
		SettingActivity setting = backend.open(SettingActivity.class);
		// rows, titles and pages are parallel arrays. Each row must start WebViewActivity with the
		// matching visible title and a loaded URL ending in the matching path.
		int[] rows = { R.id.tv_agreement, R.id.tv_about };
		String[] titles = { "用户协议条款", "关于我们" };
		String[] pages = { "logo/agreements", "fristpage/mayinfo" };
		for (int i = 0; i < 2; i++) {
			setting.findViewById(rows[i]).performClick();
			Intent page = shadowOf(setting).getNextStartedActivity();
			// The captured intent is used to build a fresh WebViewActivity, so what that screen
			// shows comes from the intent the settings row sent.
			WebViewActivity web = backend.open(WebViewActivity.class, page);
			TextView title = (TextView) web.findViewById(R.id.tv_title);
			assertEquals(titles[i], title.getText().toString());
			assertEquals(View.VISIBLE, title.getVisibility());
			assertTrue(shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl().endsWith(pages[i]));
			// The title bar's left button must finish the web screen.
			web.findViewById(R.id.ll_title_left).performClick();
			assertTrue(web.isFinishing());
		}
		setting.findViewById(R.id.tv_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutAsksThenForgetsTheLogin() {
		backend.signedIn("我");
		// Auto-login, a QQ login type and a stored QQ user id are set up first so that the logout
		// has something to clear.
		UserInfoBean.setAutoLogin(RuntimeEnvironment.getApplication(), true);
		UserInfoBean.setLoginType(RuntimeEnvironment.getApplication(), "2");
		ShareSDK.getPlatform(QQ.NAME).getDb().put("userID", "qq-openid");
		SettingActivity setting = backend.open(SettingActivity.class);
		setting.findViewById(R.id.tv_login_out).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals("确定退出登录?", ((TextView) ask.findViewById(R.id.content_tv)).getText().toString());
		// Confirming clears auto-login and the QQ user id, finishes the screen and starts
		// LoginActivity. All of this is checked without settling.
		ask.findViewById(R.id.yes_btn).performClick();
		assertFalse(UserInfoBean.getAutoLogin(setting));
		assertEquals("", ShareSDK.getPlatform(QQ.NAME).getDb().getUserId());
		assertTrue(setting.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackNeedsContentThenIsSent() {
		backend.signedIn("我");
		FeedbackActivity feedback = backend.open(FeedbackActivity.class);
		// Sending with no content is refused with a toast before any request.
		feedback.findViewById(R.id.ll_title_right).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.editText1)).setText("早上 6:00 提醒 & 更多");
		feedback.findViewById(R.id.ll_title_right).performClick();
		backend.settle();
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		// The text contains a colon, spaces and &, and it must reach the server's feedback list
		// unchanged.
		assertEquals("早上 6:00 提醒 & 更多", backend.server.feedback.get(0));
	}
}
