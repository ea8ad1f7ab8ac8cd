/*
 * Share helpers that report results through one shared static Handler rather than one the caller
 * passes in. Each share method first calls initHandler, which creates mhandler once and maps the
 * five result codes declared here to toasts, with a Wechat success only logged. Each then
 * initialises ShareSDK, fills that platform's ShareParams, registers a listener that posts its
 * code in msg.arg1 to mhandler, and starts the share. Because mhandler is public and static, every
 * share in the process reports to the same handler.
 */
package com.obbero.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/** 
 * 分享工具类 
 */
@SuppressLint("SimpleDateFormat")
public class ShareSDKUtil {

	/**
	 * These codes travel in msg.arg1 and are read only by the switch inside mhandler.
	 */
	public static final int SUCESS = 0;
	public static final int ERROR = 1;
	public static final int CANCEL = 2;
	public static final int WEIXINERROR = 3;
	public static final int WEIXINSUCESS = 4;
	/**
	 * Created lazily by initHandler; the listeners dereference it, which is why every share method
	 * calls initHandler before registering them.
	 */
	public static Handler mhandler;


	/** 
	* @Title: ShareQQSpace 
	* @Description: 分享QQ空间
	* @return void 
	*/ 
	public static void ShareQQSpace(Context context,String url,String picurl,String title,String content)
	{
		initHandler(context);
		ShareSDK.initSDK(context);
		QZone.ShareParams sp = new QZone.ShareParams();

		// title, picurl and content must be non-null. A title of 200 or more characters is cut to
		// 180, one under 200 is kept whole, and an empty one sets no title.
		if (!title.equals("")) {
			if (title.length()< 200) {
				sp.setTitle(title);
			}else {
				sp.setTitle(title.substring(0, 180));
			}
		}
		// An empty picurl leaves the share with no image.
		if (!picurl.equals("")) {
			sp.setImageUrl(picurl); 
		}
		if (!content.equals("")) {
			sp.setText(content); 
		}else {
			sp.setText(title);
		}
		sp.setSite("发布分享的网站名称");  
		sp.setSiteUrl("发布分享网站的地址");
		Platform qzone = ShareSDK.getPlatform (QZone.NAME);
		qzone.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Message msg=mhandler.obtainMessage();
				msg.arg1=ERROR;
				mhandler.sendMessage(msg);
			}
			@Override
			public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
				Message msg=mhandler.obtainMessage();
				msg.arg1=SUCESS;
				mhandler.sendMessage(msg);
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Message msg=mhandler.obtainMessage();
				msg.arg1=CANCEL;
				mhandler.sendMessage(msg);
			}
		});
		// 执行分享
		qzone.share(sp);

	}
	/** 
	* @Title: ShareSina 
	* @Description: 分享新浪微博
	* @return void 
	*/
	public static void ShareSina(Context context,String url,String picurl,String title)
	{
		initHandler(context);
		ShareSDK.initSDK(context);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// An empty url or title is replaced with a fixed default before the text is built as title
		// immediately followed by url.
		if (url.equals("")) {
			url="http://www.portal.example";
		}
		if (title.equals("")) {
			title="中国佛教";
		}
		sp.setText(title+url);   
		if (picurl.equals("")) {
		}

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.SSOSetting(true);
		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Message msg=mhandler.obtainMessage();
				msg.arg1=ERROR;
				mhandler.sendMessage(msg);
			}
			@Override
			public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
				Message msg=mhandler.obtainMessage();
				msg.arg1=SUCESS;
				mhandler.sendMessage(msg);
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Message msg=mhandler.obtainMessage();
				msg.arg1=CANCEL;
				mhandler.sendMessage(msg);
			}
		});
		// 执行图文分享 
		weibo.share(sp);

	}

	/** 
	* @Title: ShareMoment 
	* @Description: 微信朋友圈分享
	* @return void 
	*/
	public static void ShareMoment(Context context,String url,String picurl,String title,String content)
	{
		initHandler(context);
		ShareSDK.initSDK(context);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setText(title); 
		sp.setText(content); 
		if (!picurl.equals("")) {
			sp.setImageUrl(picurl);
		}else {
			sp.setImageUrl("http://www.app-share.example/upload/users/1434536937.png");
		}

		// The share is sent as an image, taken from picurl or else from a fixed default address.
		sp.setShareType(Platform.SHARE_IMAGE);

		Platform weixin = ShareSDK.getPlatform (WechatMoments.NAME);
		weixin.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action,Throwable arg2) {
				// Errors other than these three Wechat exception classes send nothing, so no toast
				// appears.
				String expname = arg2.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expname)
						|| "WechatTimelineNotSupportedException".equals(expname)
						|| "WechatFavoriteNotSupportedException".equals(expname)) {
					Message msg=mhandler.obtainMessage();
					msg.arg1=WEIXINERROR;
					mhandler.sendMessage(msg);
				}
			}
			@Override
			public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
				Message msg=mhandler.obtainMessage();
				msg.arg1=WEIXINSUCESS;
				mhandler.sendMessage(msg);
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Message msg=mhandler.obtainMessage();
				msg.arg1=CANCEL;
				mhandler.sendMessage(msg);
			}
		});

		// 执行图文分享 
		weixin.share(sp);
	}

	/** 
	* @Title: ShareWEIXIN 
	* @Description: 微信好友分享
	* @return void 
	*/
	public static void ShareWEIXIN(Context context,String url,String picurl,String title,String content)
	{
		initHandler(context);
		ShareSDK.initSDK(context);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle(title); 
		sp.setText(content); 
		if (!picurl.equals("")) {
			sp.setImageUrl(picurl);
		}else {
			sp.setImageUrl("http://www.app-share.example/upload/users/1434536937.png");
		}

		sp.setShareType(Platform.SHARE_IMAGE);

		// The Wechat friends platform receives this share.
		Platform weixin = ShareSDK.getPlatform (Wechat.NAME);
		weixin.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1,Throwable arg2) {
				// Only these three exception classes send WEIXINERROR; any other error is ignored.
				String expname = arg2.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expname)
						|| "WechatTimelineNotSupportedException".equals(expname)
						|| "WechatFavoriteNotSupportedException".equals(expname)) {
					Message msg=mhandler.obtainMessage();
					msg.arg1=WEIXINERROR;
					mhandler.sendMessage(msg);
				}
			}
			@Override
			public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
				Message msg=mhandler.obtainMessage();
				msg.arg1=WEIXINSUCESS;
				mhandler.sendMessage(msg);
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Message msg=mhandler.obtainMessage();
				msg.arg1=CANCEL;
				mhandler.sendMessage(msg);
			}
		});

		// 执行图文分享 
		weixin.share(sp);
	}

	/** 
	* @Title: initHandler 
	* @Description: 初始化Handler
	* @return void 
	*/
	public static void initHandler(Context caller)
	{
		// The handler is created only on the first call, on that caller's thread. Its toasts use the
		// application's context, so no screen is kept alive by it.
		final Context context = caller.getApplicationContext();
		// Later calls reuse the existing handler, so the first caller's application context serves
		// every toast that follows.
		if (mhandler==null) {
			mhandler = new Handler() {  
				public void handleMessage(Message msg) {   

					switch (msg.arg1) {
					case SUCESS:
						ToastUtil.makeShortText(context,"分享成功 !");
						break;
					case ERROR:
						ToastUtil.makeShortText(context,"抱歉分享出错了!");
						break;
					case CANCEL:
						ToastUtil.makeShortText(context,"您选择了返回!");
						break;
					case WEIXINERROR:
						ToastUtil.makeShortText(context,"您尚未安装微信客户端！");
						break;
					// A Wechat success shows no toast and is only written to the log.
					case WEIXINSUCESS:
						LogUtil.e("分享微信成功");
						break;
					default:
						break;
					}
				}
			}; 
		}

	}
}
