/*
 * Exercises the main screen's pluck tab end to end. The first test plucks once with success and
 * once with a time window that makes it fail, and tracks the balance through both. The second test
 * answers the referral-code dialog that the main screen shows to a user whose ftg flag is "2". The
 * third test shares a pluck result and checks the points reward per share. All server state lives
 * in the Backend rule's users, and settle() follows each action that makes a request.
 */
package com.obbero.bigrooster.bamao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import backend.GameBackend;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.MainActivity;
import com.obbero.bigrooster.R;
import com.obbero.utils.Mytools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluckTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Casts, so the id must name a TextView inside the dialog.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void openingPluckShowsBalanceAndPluckShowsResult() {
		GameBackend.User me = backend.signedIn("我");
		// Chicken sets the starting balance of 30, and monery sets the 5 that each pluck moves.
		me.chicken = 30;
		me.monery = "5";
		MainActivity main = backend.open(MainActivity.class);
		assertEquals("每天首次登录增加100分", ShadowToast.getTextOfLatestToast());
		TextView balance = (TextView) main.baMaoFragment.getView().findViewById(R.id.tv_money);
		assertEquals("当前鸡毛余额：30毛", balance.getText().toString());

		main.baMaoFragment.getView().findViewById(R.id.btn_bamao).performClick();
		backend.settle();
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(result.isShowing());
		assertEquals("够狠！", text(result, R.id.tv_title));
		assertEquals("别人的鸡仔毛都快被你拔光啦！勤劳的你一早上共拔了5毛~", text(result, R.id.tv_description));
		assertEquals("您是今天第1个拔毛成功的人~", text(result, R.id.tv_description1));
		// 30 + 5 = 35 after a successful pluck.
		assertEquals("当前鸡毛余额：35毛", balance.getText().toString());
		result.findViewById(R.id.iv_delete).performClick();

		// An empty time window makes the next pluck fail.
		me.ming_time = "0:00-0:00";
		main.baMaoFragment.getView().findViewById(R.id.btn_bamao).performClick();
		backend.settle();
		// The earlier dialog reference is showing again, so the fragment reuses one result dialog.
		assertTrue(result.isShowing());
		assertEquals("悲催~", text(result, R.id.tv_title));
		assertEquals("瞬时被拔5毛~", text(result, R.id.tv_description2));
		// The failed pluck takes the 5 back: 35 − 5 = 30 in the stored balance.
		assertEquals("30", UserInfoBean.getLeaveMoney(main));
	}

	@Test
	public void referralCodeDialogClosesOnIncode() {
		GameBackend.User inviter = backend.user("13900000002", "123456", "老李");
		GameBackend.User me = backend.signedIn("我");
		// Sets the flag on both the server and the device so they agree, and main then opens the
		// referral dialog on start.
		me.ftg = "2";
		UserInfoBean.setUserFtg(RuntimeEnvironment.getApplication(), "2");
		backend.open(MainActivity.class);
		Dialog ask = ShadowDialog.getShownDialogs().get(0);
		assertTrue(ask.isShowing());
		((EditText) ask.findViewById(R.id.et_recommend_code)).setText(inviter.codeinfo);
		ask.findViewById(R.id.btn_login).performClick();
		backend.settle();
		assertFalse(ask.isShowing());
		// Entering the inviter's code flips the local flag to "1" and links the two users as
		// friends on the server.
		assertEquals("1", UserInfoBean.getUserFtg(RuntimeEnvironment.getApplication()));
		assertTrue(me.friends.contains(inviter.id));
	}

	@Test
	public void shareGoesThroughSignInServiceAndEarnsPoints() {
		GameBackend.User me = backend.signedIn("我");
		MainActivity main = backend.open(MainActivity.class);
		// Switches to the rooster tab and back before plucking, so the pluck runs after a tab
		// round trip.
		main.findViewById(R.id.iv_rooster).performClick();
		main.findViewById(R.id.iv_baomao).performClick();
		main.baMaoFragment.getView().findViewById(R.id.btn_bamao).performClick();
		backend.settle();
		Dialog result = ShadowDialog.getLatestDialog();
		// Points are read after the pluck, so only the share reward is measured.
		int points = me.integration;
		// The name is changed only on the server; it shows on the rooster tab afterwards, so a
		// successful share reloads the profile.
		me.name = "改名了";
		// Gives the WeChat platform a stored user id before the share is started.
		ShareSDK.getPlatform(Wechat.NAME).getDb().put("userID", "wx-openid");
		result.findViewById(R.id.ll_wechat).performClick();
		backend.settle();
		assertEquals("分享成功，奖励积分", ShadowToast.getTextOfLatestToast());
		assertEquals(points + 10, me.integration);
		assertEquals("改名了", ((TextView) main.roosterFragment.getView().findViewById(R.id.tv_name)).getText().toString());

		// A WeChat invite earns nothing, and a later share elsewhere earns points again.
		Mytools.ShareWeixinFriend(main, "邀请", "", "1", Mytools.ShareHandler(main));
		backend.settle();
		// The invite share leaves points at +10.
		assertEquals(points + 10, me.integration);
		ShareSDK.getPlatform(QZone.NAME).getDb().put("userID", "qq-openid");
		result.findViewById(R.id.ll_qq_space).performClick();
		backend.settle();
		// Each rewarded share adds 10, so two shares make +20.
		assertEquals(points + 20, me.integration);
		// Clears the stored ids so they do not carry into other tests.
		ShareSDK.getPlatform(Wechat.NAME).removeAccount();
		ShareSDK.getPlatform(QZone.NAME).removeAccount();
	}
}
