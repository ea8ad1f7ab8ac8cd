/*
 * Covers the three-step registration: phone, code, then password and agreement. Each screen is
 * built from the intent returned by clicking through the previous one. The code screen runs a
 * resend countdown on the main looper, which the test advances with idleFor. A phone that is
 * already registered gets no code.
 */
package com.obbero.bigrooster.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import backend.Backend;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.MainActivity;
import com.obbero.bigrooster.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void threeStepsRegisterAndLogIn() {
		RegisterPhoneActivity phone = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
		backend.type(phone, R.id.et_phone, "13912345678");
		Intent toCode = backend.click(phone, R.id.btn_login);
		String sent = backend.server.codes.get("13912345678");
		// The issued code travels to the next screen as the "code" extra.
		assertEquals(sent, toCode.getStringExtra("code"));

		RegisterCodeActivity code = Robolectric.buildActivity(RegisterCodeActivity.class, toCode).setup().get();
		Button resend = (Button) code.findViewById(R.id.btn_code);
		assertEquals("重新获取59", resend.getText().toString());
		// Advancing the main looper 61 seconds runs the countdown past 59 to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新发送", resend.getText().toString());
		// The code is typed into this screen's et_phone field; the value is certain to differ from
		// the issued one.
		backend.type(code, R.id.et_phone, "000000".equals(sent) ? "111111" : "000000");
		assertNull(backend.click(code, R.id.btn_login));
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		backend.type(code, R.id.et_phone, sent);
		Intent toPwd = backend.click(code, R.id.btn_login);

		RegisterPWDActivity pwd = Robolectric.buildActivity(RegisterPWDActivity.class, toPwd).setup().get();
		// On the password screen, too, the input goes into et_phone.
		backend.type(pwd, R.id.et_phone, "654321");
		// The first click unchecks the agreement, so it starts checked; the second click checks it
		// again.
		pwd.findViewById(R.id.iv_check).performClick();
		assertNull(backend.click(pwd, R.id.btn_login));
		assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
		pwd.findViewById(R.id.iv_check).performClick();
		Intent toMain = backend.click(pwd, R.id.btn_login);
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		assertEquals("13912345678", UserInfoBean.getUserPhone(pwd));
		// The server user created for the new phone holds the chosen password.
		assertEquals("654321", backend.server.users.get(UserInfoBean.getUserID(pwd)).pwd);
	}

	@Test
	public void knownPhoneGetsNoCode() {
		// A user with this phone already exists, so registration must refuse it.
		backend.user("13912345678", "123456", "");
		RegisterPhoneActivity phone = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
		backend.type(phone, R.id.et_phone, "13912345678");
		assertNull(backend.click(phone, R.id.btn_login));
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
	}
}
