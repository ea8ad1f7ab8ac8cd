/*
 * Checks the cold start: the login screen shows its title and reports resume and pause to the push
 * interface. It also checks that a remembered login forwards to the main screen, where each tab
 * click shows its fragment and hides the rest.
 */
package com.obbero.bigrooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.Backend;

import cn.jpush.android.api.JPushInterface;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void launcherShowsLoginScreenAndTellsPush() {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = c.get();
		assertEquals("登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
		assertFalse(login.isFinishing());
		// Resuming the screen must have set up push and recorded this screen as the resumed one;
		// pausing clears it.
		assertTrue(JPushInterface.initialized);
		assertEquals(login, JPushInterface.resumed);
		c.pause();
		assertEquals(null, JPushInterface.resumed);
	}

	@Test
	public void rememberedLoginOpensMainWithFourTabs() {
		// The saved account and the auto-login flag make LoginActivity start MainActivity at once
		// and finish itself.
		backend.signedIn("我");
		UserInfoBean.setAutoLogin(RuntimeEnvironment.getApplication(), true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The started intent is only recorded, not launched, so the test opens MainActivity with
		// it.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());

		MainActivity main = backend.open(MainActivity.class, next);
		assertEquals(main, JPushInterface.resumed);
		// The first tab is visible on opening.
		assertTrue(main.baMaoFragment.isVisible());
		main.findViewById(R.id.iv_douji).performClick();
		main.findViewById(R.id.iv_ranking).performClick();
		main.findViewById(R.id.iv_rooster).performClick();
		// Runs the pending fragment transactions from the clicks before their state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// Only the last tab clicked stays visible; the others are hidden, not removed.
		assertTrue(main.roosterFragment.isVisible());
		assertTrue(main.douJiFragment.isHidden());
		assertTrue(main.rankingFragment.isHidden());
		assertTrue(main.baMaoFragment.isHidden());
		assertEquals("鸡仔", ((TextView) main.roosterFragment.getView().findViewById(R.id.tv_title)).getText().toString());
	}
}
