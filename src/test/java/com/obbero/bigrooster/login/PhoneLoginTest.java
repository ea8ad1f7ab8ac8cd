/*
 * Tests phone-and-password login. The login helper builds a fresh LoginActivity, fills both
 * fields, clicks login and settles. Each test then checks navigation, the saved user data, toasts,
 * or the server's request counter.
 */
package com.obbero.bigrooster.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import backend.Backend;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.MainActivity;
import com.obbero.bigrooster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

	@Rule
	public Backend backend = new Backend();

	private LoginActivity login(String phone, String pwd) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.et_password)).setText(pwd);
		activity.findViewById(R.id.btn_login).performClick();
		backend.settle();
		return activity;
	}

	@Test
	public void rightPasswordSavesUserAndOpensMain() {
		backend.user("13812345678", "123456", "老王");
		LoginActivity activity = login("13812345678", "123456");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("老王", UserInfoBean.getUserName(activity));
		// The saved token must equal the server's token for the saved user id.
		assertEquals(backend.server.users.get(UserInfoBean.getUserID(activity)).token, UserInfoBean.getUserToken(activity));
		assertEquals("13812345678", UserInfoBean.getUserPhone(activity));
		assertTrue(UserInfoBean.getAutoLogin(activity));
	}

	@Test
	public void badInputIsRefusedBeforeAnyRequest() {
		login("12345", "123456");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		login("13812345678", "1234");
		assertEquals("请输入6位密码", ShadowToast.getTextOfLatestToast());
		// Both bad inputs are caught on the device; the server answered no requests.
		assertEquals(0, backend.server.answered);
	}

	@Test
	public void eyeShowsThenHidesThePassword() {
		// Login fails on the empty phone, but the screen is still usable for the eye toggle; the
		// password starts masked.
		LoginActivity activity = login("", "123456");
		EditText pwd = (EditText) activity.findViewById(R.id.et_password);
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		activity.findViewById(R.id.iv_password).performClick();
		assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		activity.findViewById(R.id.iv_password).performClick();
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void wrongPasswordShowsServersMessage() {
		backend.user("13812345678", "123456", "老王");
		LoginActivity activity = login("13812345678", "654321");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong password starts no screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
