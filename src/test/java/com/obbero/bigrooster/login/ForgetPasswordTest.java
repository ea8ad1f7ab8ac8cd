/*
 * Walks the forgot-password flow through the Backend rule's type and click helpers. click returns
 * the Intent that a click starts, or null when it starts nothing. The flow asks for a code for a
 * registered phone and rejects a wrong code. It then requires two equal passwords on the reset
 * screen before it returns to login with the server password changed. The second test shows that
 * an unregistered phone gets no code.
 */
package com.obbero.bigrooster.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import backend.Backend;
import backend.GameBackend;

import com.obbero.bigrooster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void codeThenTwoEqualPasswordsResetIt() {
		GameBackend.User user = backend.user("13712345678", "111111", "阿花");
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		backend.type(forget, R.id.et_phone, "13712345678");
		backend.click(forget, R.id.btn_code);
		// The code the server issued for this phone.
		String sent = backend.server.codes.get("13712345678");
		// Picks a wrong code that is certain to differ from the issued one.
		backend.type(forget, R.id.et_code, "000000".equals(sent) ? "111111" : "000000");
		assertNull(backend.click(forget, R.id.btn_next));
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		backend.type(forget, R.id.et_code, sent);
		Intent toReset = backend.click(forget, R.id.btn_next);

		// The reset screen is built from the intent that the forgot screen produced.
		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, toReset).setup().get();
		backend.type(reset, R.id.et_password, "222222");
		backend.type(reset, R.id.et_password_reset, "222223");
		assertNull(backend.click(reset, R.id.btn_next));
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		backend.type(reset, R.id.et_password_reset, "222222");
		Intent toLogin = backend.click(reset, R.id.btn_next);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The new password is stored on the server user.
		assertEquals("222222", user.pwd);
	}

	@Test
	public void unknownPhoneGetsNoCode() {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		backend.type(forget, R.id.et_phone, "13712345678");
		backend.click(forget, R.id.btn_code);
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
	}
}
