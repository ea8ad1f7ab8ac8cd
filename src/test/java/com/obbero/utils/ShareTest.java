package com.obbero.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Integer> codes = new ArrayList<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			codes.add(msg.arg1);
		}
	};

	@After
	public void signOut() {
		for (String name : new String[] { QQ.NAME, QZone.NAME, SinaWeibo.NAME, Wechat.NAME, WechatMoments.NAME }) {
			ShareSDK.getPlatform(name).removeAccount();
		}
	}

	private static Platform signedIn(String name) {
		Platform platform = ShareSDK.getPlatform(name);
		platform.getDb().put("userID", "u-" + name);
		return platform;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mytoolsParamsAndResultCodes() {
		char[] longTitle = new char[200];
		Arrays.fill(longTitle, '鸡');
		Platform qzone = signedIn(QZone.NAME);
		Mytools.ShareQQSpace(context, "", "", new String(longTitle), handler, "");
		assertEquals(180, ((String) qzone.shared.get("title")).length());
		assertEquals(200, ((String) qzone.shared.get("text")).length());
		assertEquals("http://www.portal.example", qzone.shared.get("titleUrl"));
		assertEquals("http://www.app-share.example/upload/users/1434536937.png", qzone.shared.get("imageUrl"));

		Mytools.ShareSina(context, "http://x.example/a", "", "", handler);
		assertEquals("大公鸡http://x.example/a", ShareSDK.getPlatform(SinaWeibo.NAME).shared.get("text"));
		Platform wechat = signedIn(Wechat.NAME);
		Mytools.ShareWeixinFriend(context, "来玩", "", "", handler);
		assertEquals("http://www.app-share.example/bigrooster.apk", wechat.shared.get("url"));
		assertEquals(Platform.SHARE_WEBPAGE, wechat.shared.get("shareType"));
		idle();
		assertEquals(Arrays.asList(0, 1, 4), codes);

		qzone.getPlatformActionListener().onCancel(qzone, Platform.ACTION_SHARE);
		idle();
		assertEquals(Integer.valueOf(2), codes.get(3));
	}

	@Test
	public void shareHandlerToastsByCode() {
		Handler toasts = Mytools.ShareHandler(context);
		Mytools.ShareQQFriend(context, "邀请", toasts);
		idle();
		assertEquals("抱歉分享出错了!", ShadowToast.getTextOfLatestToast());
		Mytools.ShareWEIXIN(context, "", "", "邀请", toasts);
		idle();
		assertEquals("您尚未安装微信客户端！", ShadowToast.getTextOfLatestToast());
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.getPlatformActionListener().onCancel(qq, Platform.ACTION_SHARE);
		idle();
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSdkUtilTellsItsOwnHandler() {
		ShareSDKUtil.ShareQQSpace(context, "http://x.example", "", "标题", "");
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		assertEquals("标题", qzone.shared.get("text"));
		idle();
		assertEquals("抱歉分享出错了!", ShadowToast.getTextOfLatestToast());
		signedIn(QZone.NAME);
		ShareSDKUtil.ShareQQSpace(context, "http://x.example", "", "标题", "内容");
		assertEquals("内容", qzone.shared.get("text"));
		idle();
		assertEquals("分享成功 !", ShadowToast.getTextOfLatestToast());
		signedIn(WechatMoments.NAME);
		ShareSDKUtil.ShareMoment(context, "", "", "标题", "内容");
		assertEquals(Platform.SHARE_IMAGE, ShareSDK.getPlatform(WechatMoments.NAME).shared.get("shareType"));
		idle();
		Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
		moments.getPlatformActionListener().onCancel(moments, Platform.ACTION_SHARE);
		idle();
		assertEquals("您选择了返回!", ShadowToast.getTextOfLatestToast());
	}
}
