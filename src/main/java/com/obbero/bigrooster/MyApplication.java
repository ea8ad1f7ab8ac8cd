/*
 * Sets up app-wide state when the process starts. onCreate stores static references to itself,
 * creates the user bean, configures the image loader and starts JPush. Other classes read the
 * shared display options and the Volley queue through static members. The queue is created on
 * first request.
 */
package com.obbero.bigrooster;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obbero.bean.UserInfoBean;
import com.obbero.utils.Constant;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MyApplication extends BaseApplication {

	private static final String TAG = "MyApplication";

	// 全局变量，放在这里方便取数据
	public static String currentUserNick = "";

	/**
	 * Assigned in onCreate. It is null before the application has been created.
	 */
	public static Context applicationContext;

	/**
	 * Returned by getInstance. It stays null until onCreate runs.
	 */
	private static MyApplication application;

	/**
	 * 消息的handler
	 */
	public static Handler handler = new Handler();

	/** 当前经纬度 */
	public static String longitude = "";
	public static String latitude = "";

	/**
	 * 请求队列
	 */
	public static RequestQueue mQueue;

	public static DisplayImageOptions options;
	public static SimpleImageLoadingListener silisener;

	private UserInfoBean userinfobean;

	/**
	 * Builds the bean on first access from the application context, so it never returns null
	 * unless setUserinfobean stored null.
	 */
	public UserInfoBean getUserinfobean() {
		if (userinfobean == null) {
			userinfobean = new UserInfoBean(getApplicationContext());
		}
		return userinfobean;
	}

	public void setUserinfobean(UserInfoBean userinfobean) {
		this.userinfobean = userinfobean;
	}

	public final String PREF_USERNAME = "username";

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		applicationContext = this;
		// The bean is created before initConfig and the JPush setup.
		userinfobean = getUserinfobean();
		MyApplication.initConfig(getApplicationContext());
		// The default options show a loading drawable, cache images in memory and on disk, and
		// follow EXIF rotation.
		options = new DisplayImageOptions.Builder()//
				.showImageOnLoading(R.drawable.loading)//
				.cacheInMemory(true)//
				.cacheOnDisk(true)//
				.considerExifParams(true)//
				.build();
		
		// Debug mode is set before init so that it applies from initialization onward.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	public MyApplication() {
	}

	public static MyApplication getInstance() {
		return application;
	}

	public static RequestQueue getRequestQueue(Context context) {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context);
		}
		return mQueue;
	}

	/**
	 * Uses a cache folder under Constant.SDCARD_PATH plus "/cache/" and a 4 * 1024 * 1024 =
	 * 4,194,304-byte memory cache. It loads on 3 threads at priority NORM_PRIORITY - 2 = 3. LIFO
	 * order serves the newest request first, and downloads use a 5 s connect timeout and a 30 s
	 * read timeout.
	 */
	public static void initConfig(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				Constant.SDCARD_PATH + "/cache/");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024))
				.memoryCacheSize(4 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout
																				// (5
																				// s),
																				// readTimeout
																				// (30
																				// s)超时时间
				.writeDebugLogs()
				.build();
		// ImageLoader must be initialized before any image display, which is why onCreate calls
		// this method early.
		ImageLoader.getInstance().init(config);

	}
}
