package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK sign-in and share service: one platform. It reaches no platform; it
 * acts for the account in its PlatformDb and tells its listener after showUser() or share() has
 * returned: onComplete with an account, onError without one.
 */
public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	private static final HashMap<String, PlatformDb> dbs = new HashMap<String, PlatformDb>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private final String name;
	private PlatformActionListener listener;
	/** what the last share() sent */
	public ShareParams shared;

	protected Platform(Context context, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		synchronized (dbs) {
			PlatformDb db = dbs.get(name);
			if (db == null) {
				db = new PlatformDb();
				dbs.put(name, db);
			}
			return db;
		}
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformActionListener getPlatformActionListener() {
		return listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public void removeAccount() {
		getDb().clear();
	}

	public void showUser(String account) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("userID", getDb().getUserId());
		res.put("nickname", getDb().getUserName());
		res.put("icon", getDb().getUserIcon());
		answer(ACTION_USER_INFOR, res);
	}

	public void share(ShareParams params) {
		shared = params;
		answer(ACTION_SHARE, params);
	}

	/** What onError is given when the platform has no account. */
	protected Throwable noAccount() {
		return new IllegalStateException("no account on " + name);
	}

	private void answer(final int action, final HashMap<String, Object> res) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (!getDb().getUserId().isEmpty()) {
					listener.onComplete(Platform.this, action, res);
				} else {
					listener.onError(Platform.this, action, noAccount());
				}
			}
		});
	}

	/** What a share sends, by the platform's field names. */
	public static class ShareParams extends HashMap<String, Object> {

		public void setTitle(String title) {
			put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			put("url", url);
		}

		public void setSite(String site) {
			put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			put("shareType", shareType);
		}
	}
}
