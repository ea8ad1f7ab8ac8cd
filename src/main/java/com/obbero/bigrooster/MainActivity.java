/*
 * Hosts four tab fragments and shows one at a time, adding each on first selection and then hiding
 * or showing it. While the activity lives, a single background scheduler calls the reddot endpoint
 * every five seconds. backSuccessHttp turns each reply into badge dots, fragment red marks and a
 * newfriend broadcast. backFailureHttp forces a logout when the server reports an invalid session.
 * The back key opens an exit dialog instead of closing the screen.
 */
package com.obbero.bigrooster;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.bamao.BaMaoFragment;
import com.obbero.bigrooster.douji.DouJiFragment;
import com.obbero.bigrooster.login.LoginActivity;
import com.obbero.bigrooster.ranking.RankingFragment;
import com.obbero.bigrooster.rooster.RoosterFragment;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.ToastUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MainActivity";
	/**
	 * Built lazily by showAlertDialog on the first back press, then reused for every later press.
	 */
	private Dialog dialog;
	private View viewDialog;
	private Button btnCancle, btnSure;
	/**
	 * Static and assigned in initData, so initData must run before the first setTabSelection call,
	 * as onCreate orders it.
	 */
	private static FragmentManager fragmentManager;
	/**
	 * Each fragment field stays null until its tab is first selected, so hideFragments and the
	 * badge updates check for null first.
	 */
	public BaMaoFragment baMaoFragment;
	public DouJiFragment douJiFragment;
	public RankingFragment rankingFragment;
	public RoosterFragment roosterFragment;
	private ImageView iv_baomao, iv_douji, iv_ranking, iv_rooster;
	// 主界面的实例对象
	public static MainActivity instance = null;
	/**
	 * Created in initData and stopped with shutdownNow in onDestroy, so polling ends with the
	 * activity.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * imageView1 is the badge dot for tab 1 and imageView2 for tab 3, toggled by setRedDot and
	 * removeRedDot.
	 */
	public ImageView imageView1, imageView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		JPushInterface.init(getApplicationContext());
		// Views must be found before addListener attaches click handlers to them, and initData
		// must run before setTabSelection(0) because it sets fragmentManager.
		initView();
		addListener();
		initData();
		setTabSelection(0);
	}

	private void initView() {
		iv_baomao = (ImageView) findViewById(R.id.iv_baomao);
		iv_douji = (ImageView) findViewById(R.id.iv_douji);
		iv_ranking = (ImageView) findViewById(R.id.iv_ranking);
		iv_rooster = (ImageView) findViewById(R.id.iv_rooster);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		// Inflated once with no parent. Its two buttons are wired in addListener, so their clicks
		// arrive in this activity's onClick.
		viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_tuichu,
				null);
		((TextView) viewDialog.findViewById(R.id.content_tv)).setText("确定退出应用?");
		btnCancle = (Button) viewDialog.findViewById(R.id.no_btn);
		btnSure = (Button) viewDialog.findViewById(R.id.yes_btn);
		// The static reference is cleared again in onDestroy. backSuccessHttp calls badge methods
		// through it.
		instance = this;
	}

	private void addListener() {
		iv_baomao.setOnClickListener(this);
		iv_douji.setOnClickListener(this);
		iv_ranking.setOnClickListener(this);
		iv_rooster.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	private void initData() {
		fragmentManager = getSupportFragmentManager();
		// Sends one request at once. The scheduler then repeats it at 5, 10, 15 seconds and so on
		// after start.
		reddot(UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this));
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5,
				TimeUnit.SECONDS);
	}

	/**
	 * Only tabs 1 and 3 have badge dots, so any other index does nothing, here and in
	 * removeRedDot.
	 */
	public void setRedDot(int tab) {
		if (tab == 1) {
			imageView1.setVisibility(View.VISIBLE);
		} else if (tab == 3) {
			imageView2.setVisibility(View.VISIBLE);
		}
	}

	public void removeRedDot(int tab) {
		if (tab == 1) {
			imageView1.setVisibility(View.INVISIBLE);
		} else if (tab == 3) {
			imageView2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs on the scheduler's background thread and reads the id and token again on each tick, so
	 * a changed login is picked up on the next run.
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			reddot(UserInfoBean.getUserID(MainActivity.this),
					UserInfoBean.getUserToken(MainActivity.this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_baomao:
			setTabSelection(0);
			break;
		case R.id.iv_douji:
			setTabSelection(1);
			break;
		case R.id.iv_ranking:
			setTabSelection(2);
			break;
		case R.id.iv_rooster:
			setTabSelection(3);
			break;
		case R.id.no_btn:
			// The dialog buttons can only be pressed after showAlertDialog has created the dialog,
			// so it is non-null here.
			dialog.dismiss();
			break;
		case R.id.yes_btn:
			dialog.dismiss();
			ActivityController.finishAll();
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment,以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// For an index outside 0 to 3, every fragment is hidden and every icon shows as
		// unselected, and the transaction still commits.
		switch (index) {
		case 0:
			iv_baomao.setImageResource(R.drawable.baomao_selected);

			if (baMaoFragment == null) {// 如果baMaoFragment为空，则创建一个并添加到界面上
				baMaoFragment = new BaMaoFragment();
				transaction.add(R.id.content, baMaoFragment);
			} else {// 如果不为空，则直接将它显示出来
				transaction.show(baMaoFragment);

			}
			break;
		case 1:
			iv_douji.setImageResource(R.drawable.douji_selected);
			if (douJiFragment == null) {// 同上
				douJiFragment = new DouJiFragment();
				transaction.add(R.id.content, douJiFragment);
			} else {
				transaction.show(douJiFragment);
			}
			break;
		case 2:
			iv_ranking.setImageResource(R.drawable.ranking_selected);
			if (rankingFragment == null) {// 同上
				rankingFragment = new RankingFragment();
				transaction.add(R.id.content, rankingFragment);
			} else {
				transaction.show(rankingFragment);
			}
			break;
		case 3:
			iv_rooster.setImageResource(R.drawable.rooter_selected);
			if (roosterFragment == null) {// 同上
				roosterFragment = new RoosterFragment();
				transaction.add(R.id.content, roosterFragment);
			} else {
				transaction.show(roosterFragment);
			}
			break;
		}
		transaction.commit();// 使得事务提交生效
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// Resets every tab icon to its unselected drawable before setTabSelection highlights one.
		iv_rooster.setImageResource(R.drawable.rooter);
		iv_ranking.setImageResource(R.drawable.ranking);
		iv_douji.setImageResource(R.drawable.douji);
		iv_baomao.setImageResource(R.drawable.baomao);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Fragments are added once and then only hidden or shown, so each keeps its state between
		// tab switches.
		if (baMaoFragment != null) {
			transaction.hide(baMaoFragment);
		}
		if (douJiFragment != null) {
			transaction.hide(douJiFragment);
		}
		if (rankingFragment != null) {
			transaction.hide(rankingFragment);
		}
		if (roosterFragment != null) {
			transaction.hide(roosterFragment);
		}
	}

	// 按返回按钮退出，非注销
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key opens the dialog and consumes the event.
		// Key-up, repeats and other keys fall through to the default handling.
		boolean flag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			showAlertDialog();
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	private void showAlertDialog() {
		// showDialog is inherited and builds the dialog from the inflated view.
		if (dialog == null) {
			dialog = showDialog(viewDialog);
		}
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdownNow cancels future runs and interrupts a run in progress.
		instance = null;
		scheduledExecutorService.shutdownNow();
	}

	// 积分接口
	public void jFen() {
		// Shows the wait dialog. The reply arrives in backSuccessHttp under HttpStaticApi.JIFEN
		// and produces a toast.
		String url = String.format("http://www.server.example/index.php?r=default/fristpage/jifen&id=%s", UserInfoBean
				.getUserID(this));
		showWaitDialog();
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this,
				url, map, this, MyApplication.getRequestQueue(this), HttpStaticApi.JIFEN);
	}

	// 小红点接口
	public void reddot(String id, String token) {
		// Values are appended as given. For example, id 42 and token abc give
		// ...reddot&id=42&token=abc.
		String url = "http://www.server.example/index.php?r=default/fristpage/reddot";
		url = url + "&id=" + id;
		url = url + "&token=" + token;
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this,
				url, map, this, MyApplication.getRequestQueue(this), HttpStaticApi.FIRSTPAGE_REDDOT);
	}

	@Override
	public void backSuccessHttp(String data, int type) {
		super.backSuccessHttp(data, type);
		// The type code passed with each request picks the branch that handles its reply.
		switch (type) {
		case HttpStaticApi.JIFEN:
			ToastUtil.makeShortText(this, "分享成功，奖励积分");
			break;
		case HttpStaticApi.FIRSTPAGE_REDDOT:
			try {
				Bundle b = ParserUtil.parserRedDot(data);
				// Only state 1 updates badges. Any other state shows the server's message field as
				// a toast.
				int state = b.getInt("state");
				if (state == 1) {
					String strBei = b.getString("to_count");
					String strFriends = b.getString("count_friends");
					// A missing or empty to_count leaves the tab 1 badge as it was. For example,
					// "3" stores "3", marks the DouJi fragment with "3" and shows the dot, while
					// "0" clears all three.
					if (strBei != null && !strBei.equals("")) {
						// A non-numeric value makes parseInt throw NumberFormatException, which
						// the JSONException handler below does not catch.
						int beinum = Integer.parseInt(strBei);
						if (beinum > 0) {
							UserInfoBean.setRed(this, strBei);
							if (douJiFragment != null) {
								douJiFragment.setRed(true, strBei);
							}
							instance.setRedDot(1);
						} else {
							UserInfoBean.setRed(this, "");
							if (douJiFragment != null) {
								douJiFragment.setRed(false, "");
							}
							instance.removeRedDot(1);
						}
					}
					// Unlike to_count, a missing or empty count_friends clears the friends badge.
					// Every path of this block sends the newfriend broadcast so that listeners can
					// refresh.
					if (strFriends != null && !strFriends.equals("")) {
						int frsize = Integer.parseInt(strFriends);
						if (frsize > 0) { // 有好友申请
							UserInfoBean.setFriendsRed(this, strFriends);
							if (roosterFragment != null) {
								// The fragment is marked with empty text even when the count is
								// positive. Only the stored count keeps the number.
								roosterFragment.setRed(true, "");
							}
							instance.setRedDot(3);
							Intent intent = new Intent();
							intent.setAction("com.obbero.bigrooster.MainActivity.newfriend");
							sendBroadcast(intent);
						} else {
							UserInfoBean.setFriendsRed(this, "");
							if (roosterFragment != null) {
								roosterFragment.setRed(false, "");
							}
							instance.removeRedDot(3);
							Intent intent = new Intent();
							intent.setAction("com.obbero.bigrooster.MainActivity.newfriend");
							sendBroadcast(intent);
						}
					} else {
						UserInfoBean.setFriendsRed(this, "");
						if (roosterFragment != null) {
							roosterFragment.setRed(false, "");
						}
						instance.removeRedDot(3);
						Intent intent = new Intent();
						intent.setAction("com.obbero.bigrooster.MainActivity.newfriend");
						sendBroadcast(intent);
					}
				} else {
					ToastUtil.makeLongText(this, b.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void backFailureHttp(String data, int type) {
		super.backFailureHttp(data, type);
		// Failure bodies are parsed with the same reddot parser. Only state 0 with type "0"
		// triggers a logout, and any other failure is ignored here.
		if (data != null) {
			try {
				Bundle b = ParserUtil.parserRedDot(data);
				int state = b.getInt("state");
				String types = b.getString("type");
				// Logout order: auto-login is turned off, all activities are finished, then the
				// login screen starts.
				if (state == 0 && "0".equals(types)) {
					UserInfoBean.setAutoLogin(this, false);
					ActivityController.finishAll();
					String login = UserInfoBean.getLoginType(this);
					// For login type "2", the stored QQ, WeChat and Weibo authorizations are
					// removed so the next login starts fresh.
					if ("2".equals(login)) {
						Platform qqplat = new QQ(this);
						Platform wcplat = new Wechat(this);
						Platform sina = new SinaWeibo(this);
						qqplat.removeAccount();
						wcplat.removeAccount();
						sina.removeAccount();
					}
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
