package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** Stand-in for the ShareSDK sign-in and share service: the Wechat platform (see Platform). */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context, NAME);
	}

	@Override
	protected Throwable noAccount() {
		return new WechatClientNotExistException();
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
