/*
 * Drives LoginActivity's QQ, WeChat and Weibo rows under Robolectric against the Backend rule's
 * server. To sign in, a test seeds the platform's stored account (user id, nickname, icon) through
 * ShareSDK, clicks the row, settles the backend, and reads back the server user whose id the app
 * saved. The other test leaves the accounts empty to reach the failure and cancel toasts. The
 * After hook clears the accounts of the three platforms so that seeded ids don't carry over into
 * the next test.
 */
package com.obbero.bigrooster.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;


import backend.Backend;
import backend.GameBackend;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.MainActivity;
import com.obbero.bigrooster.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	@Rule
	public Backend backend = new Backend();

	@After
	public void signOut() {
		for (String name : new String[] { QQ.NAME, Wechat.NAME, SinaWeibo.NAME }) {
			ShareSDK.getPlatform(name).removeAccount();
		}
	}

	/**
	 * Returns the server user that belongs to the seeded openid. It fails first if the click did
	 * not go on to MainActivity.
	 */
	private GameBackend.User signIn(int row, String platform, String openid) {
		LoginActivity login = backend.open(LoginActivity.class);
		Platform account = ShareSDK.getPlatform(platform);
		account.getDb().put("userID", openid);
		account.getDb().put("nickname", "网友" + openid);
		account.getDb().put("icon", "http://www.app-share.example/" + openid + ".png");
		login.findViewById(row).performClick();
		backend.settle();
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		return backend.server.users.get(UserInfoBean.getUserID(login));
	}

	@Test
	public void eachPlatformsUserLogsInWithItsType() {
		// The server user's phone holds a platform type prefix before the openid: 4 for WeChat, 2
		// for QQ and 3 for Weibo. The name must equal the seeded nickname.
		assertEquals("4:wx1", signIn(R.id.rl_weixin, Wechat.NAME, "wx1").phone);
		assertEquals("2:qq1", signIn(R.id.rl_qq, QQ.NAME, "qq1").phone);
		GameBackend.User weibo = signIn(R.id.rl_sina, SinaWeibo.NAME, "wb1");
		assertEquals("3:wb1", weibo.phone);
		assertEquals("网友wb1", weibo.name);
		// A fresh LoginActivity reads back the stored login type, which the test expects to be 2
		// after the three sign-ins.
		assertEquals("2", UserInfoBean.getLoginType(backend.open(LoginActivity.class)));
	}

	@Test
	public void noAccountFailsAndCancelSaysSo() {
		LoginActivity login = backend.open(LoginActivity.class);
		// With no userID seeded, the QQ row ends in the authorization-failure toast, and the
		// WeChat row reports that its client is missing.
		login.findViewById(R.id.rl_qq).performClick();
		backend.settle();
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.rl_weixin).performClick();
		backend.settle();
		assertEquals("微信客户端不存在", ShadowToast.getTextOfLatestToast());
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		// The cancel path is reached by calling QQ's action listener directly, so this relies on
		// the QQ click above having registered one.
		qq.getPlatformActionListener().onCancel(qq, Platform.ACTION_USER_INFOR);
		backend.settle();
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
		// None of the three outcomes may open another screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
