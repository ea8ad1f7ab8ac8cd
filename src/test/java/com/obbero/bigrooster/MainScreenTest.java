/*
 * Covers the main screen against the backend: red dots follow the counts the server reports, and
 * the back key asks before closing every open screen. It also checks that replies arriving after
 * the screen is destroyed do nothing, and that an unknown user id gives a toast while a changed
 * token logs out.
 */
package com.obbero.bigrooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.GameBackend;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.bamao.BaMaoFragment;
import com.obbero.bigrooster.login.LoginActivity;
import com.obbero.bigrooster.rooster.SettingActivity;
import com.obbero.http.HttpStaticApi;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void redDotsFollowReddotCounts() {
		GameBackend.User me = backend.signedIn("我");
		GameBackend.User other = backend.user("13900000001", "123456", "他");
		// An open fight from the other user to this one; the server counts it for the first dot.
		GameBackend.Fight fight = new GameBackend.Fight();
		fight.id = "900";
		fight.from = other.id;
		fight.to = me.id;
		fight.fate = "3";
		fight.dai_monery = "100";
		backend.server.fights.put(fight.id, fight);
		other.invitedBy.clear();
		// A pending friend request from the other user, counted for the second dot.
		me.invitedBy.add(other.id);

		MainActivity main = backend.open(MainActivity.class);
		assertEquals(View.VISIBLE, main.imageView1.getVisibility());
		assertEquals(View.VISIBLE, main.imageView2.getVisibility());
		// Both counts are saved as "1", and the new-friend broadcast is the last one sent.
		assertEquals("1", UserInfoBean.getRed(main));
		assertEquals("1", UserInfoBean.getFriendsRed(main));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.obbero.bigrooster.MainActivity.newfriend", sent.get(sent.size() - 1).getAction());

		// The fight tab is opened first, so its view exists when checked below.
		main.findViewById(R.id.iv_douji).performClick();
		backend.settle();
		// With the request gone and the fight accepted, the next reddot call reports nothing.
		me.invitedBy.clear();
		fight.state = "accepted";
		main.reddot(me.id, me.token);
		backend.settle();
		assertEquals(View.INVISIBLE, main.imageView2.getVisibility());
		assertEquals(View.INVISIBLE, main.imageView1.getVisibility());
		// With no count, the saved value is the empty string and both dots are INVISIBLE.
		assertEquals("", UserInfoBean.getRed(main));
		assertFalse(main.douJiFragment.getView().findViewById(R.id.textView2).isShown());
	}

	@Test
	public void backAsksAndYesFinishesEveryScreen() {
		backend.signedIn("我");
		MainActivity main = backend.open(MainActivity.class);
		// A second screen is opened over the main one, so the exit must close both.
		SettingActivity setting = backend.open(SettingActivity.class);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals("确定退出应用?", ((TextView) ask.findViewById(R.id.content_tv)).getText().toString());
		// "No" only closes the dialog, and the main screen stays.
		ask.findViewById(R.id.no_btn).performClick();
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second back press shows the same dialog instance again.
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.yes_btn).performClick();
		assertTrue(main.isFinishing());
		// "Yes" finishes the screen underneath as well.
		assertTrue(setting.isFinishing());
	}

	@Test
	public void aReplyAfterTheMainScreenClosedIsDropped() {
		backend.signedIn("我");
		// Built directly, so the test tears it down itself before the replies arrive.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		BaMaoFragment pluck = main.get().baMaoFragment;
		main.pause().stop().destroy();
		// One success reply and one network error with null data are delivered to the fragment
		// after its activity is destroyed.
		pluck.back("{\"state\":\"1\",\"chicken\":\"5\",\"fig\":\"0\"}", HttpStaticApi.SUCCESS_HTTP, 1);
		pluck.back(null, HttpStaticApi.FAILURE_HTTP, 2);
		// settle runs the posted callbacks, so any failure in them surfaces here.
		backend.settle();
		assertFalse(pluck.isAdded());
	}

	@Test
	public void expiredTokenLogsOut() {
		GameBackend.User me = backend.signedIn("我");
		UserInfoBean.setAutoLogin(RuntimeEnvironment.getApplication(), true);
		MainActivity main = backend.open(MainActivity.class);
		// An id the server does not know gives the toast "用户不存在" but keeps the user signed in.
		UserInfoBean.setUserID(main, "999");
		main.jFen();
		backend.settle();
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		UserInfoBean.setUserID(main, me.id);
		// The server's token no longer matches the saved one, so the next reddot logs out: it
		// finishes the screen, clears auto-login and starts LoginActivity.
		me.token = "changed";
		main.reddot(UserInfoBean.getUserID(main), UserInfoBean.getUserToken(main));
		backend.settle();
		assertTrue(main.isFinishing());
		assertFalse(UserInfoBean.getAutoLogin(main));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
