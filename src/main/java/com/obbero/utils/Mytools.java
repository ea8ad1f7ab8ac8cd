/*
 * Static helpers for an Android app: hiding the soft keyboard, turning a seconds timestamp into a
 * date string, checking mobile numbers, building a timestamped file path on external storage, and
 * starting ShareSDK shares to QZone, Sina Weibo, Wechat Moments, Wechat friends and QQ. Each share
 * method initialises ShareSDK, fills that platform's ShareParams, and registers a listener that
 * posts a result code in msg.arg1 to a Handler the caller supplies. ShareHandler builds such a
 * Handler, and on success it calls MainActivity.instance.jFen() and, when present,
 * RoosterFragment.instance.chickens(). ShareHandler resets the static weixin field, so it must be
 * created before ShareWeixinFriend stores a type, or that type is cleared.
 */
package com.obbero.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obbero.bigrooster.MainActivity;
import com.obbero.bigrooster.rooster.RoosterFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 * 基本控制工具类 
 */
@SuppressLint("SimpleDateFormat")
public class Mytools {
	/**
	 * Type of the current share: ShareHandler clears it, and ShareWeixinFriend then stores its own.
	 * A non-empty type makes SUCESS and WEIXINSUCESS in ShareHandler skip the jFen and chickens calls.
	 */
	private static String weixin="";
	/** 
	 * @Title: Closekeyboard 
	 * @Description: 关闭软键盘
	 * @return void 
	 */ 
	public static void Closekeyboard(Activity activity)
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The keyboard is hidden only while the input method is active and a focused view with a
		// window token exists; this guard stops a null focus from throwing when nothing has focus.
		if (imm.isActive())
	   	{
	   		if(activity.getCurrentFocus()!=null&&activity.getCurrentFocus().getWindowToken()!=null)
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/** 
	* @Title: LongTimeChange 
	* @Description: 时间转换
	* @return String 
	*/ 
	public static String LongTimeChange(String time)
	{
		// The input is Unix time in seconds as a decimal string, and multiplying by 1000 gives the
		// milliseconds Date expects; for example "86400" becomes 86400000 ms, which formats to
		// 1970-01-02 in UTC. Null or non-numeric input throws NumberFormatException.
		long longtime=Long.parseLong(time)*1000;
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe; it
		// uses the device's default time zone, so the same input can give a different day on
		// devices in other zones.
		SimpleDateFormat  format = new  SimpleDateFormat("yyyy-MM-dd"); 
		String date =  format.format(new Date(longtime)); 
		return date;
	}
	
	/** 
	* @Title: ShareQQSpace 
	* @Description: 分享QQ空间
	* @return void 
	*/ 
	public static void ShareQQSpace(Context context,String url,String picurl,String title,final Handler handler,String content)
	{
		ShareSDK.initSDK(context);
		QZone.ShareParams sp = new QZone.ShareParams();
		// url, picurl, title and content must be non-null, since equals is called on each. An
		// empty title sets no title; one under 200 characters is kept whole, and one of 200 or
		// more is cut to its first 180, so 250 characters become 180.
		if (!title.equals("")) {
			if (title.length()< 200) {
				sp.setTitle(title);
			}else {
				sp.setTitle(title.substring(0, 180));
			}

		}
		// Empty url and picurl are each replaced with a fixed default, so the share always carries
		// a link and an image.
		if (!url.equals("")) {
			sp.setTitleUrl(url); 
		}else {
			sp.setTitleUrl("http://www.portal.example"); 
		}

		if (!picurl.equals("")) {
			sp.setImageUrl(picurl); 
		}else {
			sp.setImageUrl("http://www.app-share.example/upload/users/1434536937.png");
		}

		// An empty content makes the title the share text, and that text is empty too when both
		// are empty.
		if (!content.equals("")) {
			sp.setText(content); 
		}else {
			sp.setText(title);
		}
		sp.setSite("发布分享的网站名称");  
		sp.setSiteUrl("发布分享网站的地址");
		Platform qzone = ShareSDK.getPlatform (QZone.NAME);
		// Results go to the handler as arg1: Constant.SUCESS, ERROR or CANCEL.
		// ShareHandler reads these codes.
		qzone.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Message msg=handler.obtainMessage();
				msg.arg1=Constant.ERROR;
				handler.sendMessage(msg);
			}
			@Override
			public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
				Message msg=handler.obtainMessage();
				msg.arg1=Constant.SUCESS;
				handler.sendMessage(msg);
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Message msg=handler.obtainMessage();
				msg.arg1=Constant.CANCEL;
				handler.sendMessage(msg);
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
	public static void ShareSina(Context context,String url,String picurl,String title,final Handler handler)
	{
		ShareSDK.initSDK(context);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// An empty title is replaced with the app's name text, and the text is title and url
		// joined with no separator, so title "Hi" and url "/p" give "Hi/p".
		if (title.equals("")) {
			title="大公鸡";
		}
		sp.setText(title+url);   
		// An empty picurl is replaced with a fixed default image address before it is set.
		if (picurl.equals("")) {
			picurl="http://www.app-share.example/upload/users/1434536937.png";
		}
		sp.setImageUrl(picurl);

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.SSOSetting(true);
		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Message msg=handler.obtainMessage();
				msg.arg1=Constant.ERROR;
				handler.sendMessage(msg);
			}
			@Override
			public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
				Message msg=handler.obtainMessage();
				msg.arg1=Constant.SUCESS;
				handler.sendMessage(msg);
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Message msg=handler.obtainMessage();
				msg.arg1=Constant.CANCEL;
				handler.sendMessage(msg);
			}
		});
		// 执行图文分享 
		weibo.share(sp);

	}

	/** 
	* @Title: ShareWEIXIN 
	* @Description: 微信朋友圈分享
	* @return void 
	*/
	public static void ShareWEIXIN(Context context,String url,String picurl,String title,final Handler handler)
	{
		ShareSDK.initSDK(context);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// The title serves as both the text and the title, and SHARE_WEBPAGE below makes url the
		// link target; url is passed unchanged, even when empty.
		sp.setText(title); 
		sp.setTitle(title);
		if (!picurl.equals("")) {
			sp.setImageUrl(picurl);
		}else {
			sp.setImageUrl("http://www.app-share.example/upload/users/1434536937.png");
		}

		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);

		// This local variable shadows the static weixin field, so this method leaves the stored
		// share type untouched.
		Platform weixin = ShareSDK.getPlatform (WechatMoments.NAME);
		weixin.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action,Throwable arg2) {
				// Only these three Wechat exception classes, matched by simple name, produce
				// WEIXINERROR. Any other error sends no message, so the caller gets no feedback.
				String expname = arg2.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expname)
						|| "WechatTimelineNotSupportedException".equals(expname)
						|| "WechatFavoriteNotSupportedException".equals(expname)) {
					Message msg=handler.obtainMessage();
					msg.arg1=Constant.WEIXINERROR;
					handler.sendMessage(msg);
				}
			}
			@Override
			public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
				Message msg=handler.obtainMessage();
				// Wechat success reports WEIXINSUCESS instead of SUCESS. ShareHandler treats both
				// the same way.
				msg.arg1=Constant.WEIXINSUCESS;
				handler.sendMessage(msg);
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Message msg=handler.obtainMessage();
				msg.arg1=Constant.CANCEL;
				handler.sendMessage(msg);
			}
		});

		// 执行图文分享 
		weixin.share(sp);
	}

	/** 
	* @Title: ShareWeixinFriend 
	* @Description: 微信好友分享
	* @return void 
	*/ 
	public static void ShareWeixinFriend(Context context,String text,String url,String type,final Handler handler)
	{
		ShareSDK.initSDK(context);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setText(text);  
		// An empty url, as judged by StringUtil.isEmpty, falls back to a fixed download link.
		if (StringUtil.isEmpty(url)) {
			sp.setUrl("http://www.app-share.example/bigrooster.apk");
		}else {
			sp.setUrl(url);
		}
		// The type is stored statically and read by ShareHandler's handler only when a result
		// arrives, so it also applies to success messages from later shares until ShareHandler is
		// called again.
		weixin=type;
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin1 = ShareSDK.getPlatform (Wechat.NAME);
		weixin1.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// As with the Moments share, only the three named Wechat exception classes send
				// WEIXINERROR, and any other error sends no message.
				String expname = arg2.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expname)
						|| "WechatTimelineNotSupportedException".equals(expname)
						|| "WechatFavoriteNotSupportedException".equals(expname)) {
					Message msg=handler.obtainMessage();
					msg.arg1=Constant.WEIXINERROR;
					handler.sendMessage(msg);
				}
			}
			@Override
			public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
				Message msg=handler.obtainMessage();
				msg.arg1=Constant.WEIXINSUCESS;
				handler.sendMessage(msg);
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Message msg=handler.obtainMessage();
				msg.arg1=Constant.CANCEL;
				handler.sendMessage(msg);
			}
		});
		weixin1.share(sp);
	}
	/** 
	* @Title: ShareQQFriend 
	* @Description: QQ好友分享
	* @return void 
	*/ 
	public static void ShareQQFriend(Context context,String text,final Handler handler)
	{
		ShareSDK.initSDK(context);
		QZone.ShareParams sp = new QZone.ShareParams();
		// Title and link are fixed, so only the text varies between QQ friend shares.
		sp.setTitle("大公鸡");
		sp.setTitleUrl("http://www.app-share.example/bigrooster.apk");
		sp.setText(text); 
		sp.setSite("发布分享的网站名称");  
		sp.setSiteUrl("发布分享网站的地址");
		Platform qq = ShareSDK.getPlatform (QQ.NAME);
		qq.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Message msg=handler.obtainMessage();
				msg.arg1=Constant.ERROR;
				handler.sendMessage(msg);
			}
			@Override
			public void onComplete(Platform arg0, int arg1,HashMap<String, Object> arg2) {
				Message msg=handler.obtainMessage();
				msg.arg1=Constant.SUCESS;
				handler.sendMessage(msg);
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Message msg=handler.obtainMessage();
				msg.arg1=Constant.CANCEL;
				handler.sendMessage(msg);
			}
		});
		// 执行分享
		qq.share(sp);
	}

	/** 
	* @Title: ShareHandler 
	* @Description: 分享结果
	* @return Handler 
	*/ 
	public static Handler ShareHandler(final Context context)
	{
		// Clearing the type here means a handler made just before ShareWeixinFriend keeps that
		// call's type, while one made after it discards the type.
		weixin="";
		// The no-argument Handler binds to the calling thread's Looper, so this method must run on
		// a thread that has one, such as the main thread.
		Handler mhandler = new Handler() {  
			public void handleMessage(Message msg) {   

				// Only arg1 is read; the what and obj fields of the message are ignored.
				switch (msg.arg1) {
				case Constant.SUCESS:
					if (StringUtil.isEmpty(weixin)) {
						// RoosterFragment.instance is checked for null, but MainActivity.instance
						// is called directly, so a MainActivity instance must exist whenever a
						// success arrives with an empty type.
						MainActivity.instance.jFen();
						if (RoosterFragment.instance!=null) {
							RoosterFragment.instance.chickens();
						}
					}
					break;
				case Constant.ERROR:
					ToastUtil.makeShortText(context,"抱歉分享出错了!");
					break;
				case Constant.CANCEL:
					ToastUtil.makeShortText(context,"分享取消");
					break;
				// This toast appears for any of the three Wechat exception classes that the
				// listeners turn into WEIXINERROR.
				case Constant.WEIXINERROR:
					ToastUtil.makeShortText(context,"您尚未安装微信客户端！");
					break;
				case Constant.WEIXINSUCESS:
					if (StringUtil.isEmpty(weixin)) {
						MainActivity.instance.jFen();
						if (RoosterFragment.instance!=null) {
							RoosterFragment.instance.chickens();
						}
					}
					break;
				default:
					break;
				}
			}
		}; 
		
		return mhandler;
	}

	/** 
	* @Title: isMobileNO 
	* @Description: 判断号码是否合法
	* @return boolean 
	*/ 
	public static boolean isMobileNO(String mobiles) {
		// A number matches only if it is exactly 11 digits, starting 13, 14, 15, 17 or 18 and
		// followed by 8 digits: "13812345678" matches, while "16812345678" or a number with a
		// "+86" prefix fails because the pattern is anchored at both ends. Null input throws.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9])|(14[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@SuppressLint("NewApi")
	/** 
	* @Title: ScardPathUtil 
	* @Description: 组装图片路径
	* @return String 
	*/ 
	public static String ScardPathUtil (Context content,String path, String type) {
		// When external storage is not mounted, a toast asks for an SD card and null is returned.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dateDir =Environment.getExternalStorageDirectory();	
			String out_file_path=null;
			try {
				// path is appended directly to the storage root's canonical path, so it must start
				// and end with a separator; with root "/storage/emulated/0" and path "/app/img/",
				// the result lies in "/storage/emulated/0/app/img/".
				out_file_path = dateDir.getCanonicalPath() + path;
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (out_file_path.isEmpty()) {
				Toast.makeText(content, "路径为空", Toast.LENGTH_SHORT).show();
				return null;
			} else {
				File dir = new File(out_file_path);
				// Missing directories are created so that the returned file's parent folder
				// exists.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The file name is the current millisecond time plus "." and type, so type is
				// given without a dot ("jpg"); two calls in the same millisecond return the same
				// path.
				String capturePath = out_file_path + System.currentTimeMillis()+ "."+type;
				return capturePath;
			}
		} else {
			Toast.makeText(content, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
			return null;
		}
	}
}
