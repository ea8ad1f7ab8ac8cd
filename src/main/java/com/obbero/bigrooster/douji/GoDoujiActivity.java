/*
 * Shows a paged, pull-to-refresh list of PK entries loaded from the server, and lets the user
 * challenge an entry through a settings dialog or open its detail screen. GoDouJi sends the list
 * request, and every server reply comes back through backSuccessHttp, which picks a branch by the
 * HttpStaticApi type, merges rows into arrayList and pushes them to the adapter. The page and
 * isRefresh fields are shared between the refresh and load-more callbacks and the reply handler: a
 * refresh resets page to 1 and makes the next reply clear the list, while load-more advances page
 * and appends. Row widgets call back through myClick with a type. Type 0 opens the dialog whose
 * confirm button validates the input and sends TiaoDou, and a successful reply to that reloads
 * page 1.
 */
package com.obbero.bigrooster.douji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.MyClicker;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.adapter.GoDoujiAdapter;
import com.obbero.customview.RefreshableListView;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.Mytools;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 去斗鸡（正在pk、完成pk）
 */
public class GoDoujiActivity extends BaseActivity implements View.OnClickListener, MyClicker,
		RefreshableListView.OnRefreshListener {
	/**
	 * Supports pull-down refresh and load-more; initListener registers this activity for both
	 * callbacks.
	 */
	private RefreshableListView list;
	/**
	 * The one list the adapter shows; reply handlers change it in place and then call
	 * adapter.setData.
	 */
	private ArrayList<HashMap<String, Object>> arrayList;
	private GoDoujiAdapter adapter;
	/**
	 * Rows of the most recent GODOUJI reply, before they are merged into arrayList.
	 */
	private ArrayList<HashMap<String, Object>> friends;// 存储返回的列表

	/**
	 * Set by myClick when the dialog opens and read by the confirm button in onClick; if the row
	 * map has no "tid", the previous value stays.
	 */
	private String tid= "";// 进行调戏交流的id
	/**
	 * Built anew on each myClick of type 0; dismissed by the back icon and by either state of the
	 * TIAODOU reply.
	 */
	private Dialog dialogRecommed;// 斗鸡设置Dialog
	private Button btn_confirm;
	private ImageView iv_back;
	private EditText et_price;
	private EditText et_date;
	/**
	 * 1-based page number sent to the server; onLoadingMore adds one and a refresh resets it to 1.
	 */
	private int page= 1;
	/**
	 * Read when a GODOUJI reply arrives: true clears the list before adding rows, false appends.
	 * It starts false, so the first load appends to an empty list.
	 */
	private boolean isRefresh= false;
	/**
	 * Type value that the adapter passes to myClick to ask for the challenge dialog.
	 */
	private static final int DOUJISETTING= 0;// 斗鸡设置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_go_douji);
		setTitle(R.string.godouji, true, 1, R.drawable.to_left, false, -1, -1);

		// initView must run first because initListener and initData both use list; initData starts
		// the first request.
		initView();
		initListener();
		initData();
		registerBack();
	}

	private void initView() {
		list= (RefreshableListView) findViewById(R.id.list);
	}

	private void initData() {
		arrayList= new ArrayList<HashMap<String, Object>>();
		friends= new ArrayList<HashMap<String, Object>>();
		// The adapter gets this activity as its MyClicker, so row taps come back to myClick.
		adapter= new GoDoujiAdapter(this, arrayList, this);
		list.setAdapter(adapter);

		// First load uses page 1 with isRefresh false; the list is empty, so appending gives the
		// same result as replacing.
		GoDouJi(page + "");
	}

	/**
	 * Shows the wait dialog and sends a GET with the user id, token and page; the reply is handled
	 * under HttpStaticApi.GODOUJI in backSuccessHttp.
	 */
	private void GoDouJi(String page) {
		showWaitDialog();
		String id= UserInfoBean.getUserID(this);
		String token= UserInfoBean.getUserToken(this);
		String url= String
				.format("http://www.app-host.example/index.php?r=default/fristpage/qucockinfo&id=%s&token=%s&page=%s",
						id, token, page);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this,
				MyApplication.getRequestQueue(this), HttpStaticApi.GODOUJI);
	}

	private void initListener() {
		list.setOnRefreshListener(this, 7);
	}

	@Override
	public void onClick(View v) {

		// The share text is built on every click, although only the two share cases use it.
		String getRecommedCode= UserInfoBean.getUserCodeinfo(this);// 获取推荐至码
		String shareUrl= "http://www.app-host.example/app.apk";
		String shareInfo= "早起神器，填写邀请码：" + getRecommedCode + "一起赚钱还好玩。下载地址：http://www.app-host.example/app.apk";
		switch (v.getId()) {
		// Confirm needs both fields non-empty, a date of at most 10 that is not below 0, and a
		// price of at least 100. For example, date "3" with price "150" is sent, while price "99"
		// stops at the price check.
		case R.id.btn_confirm:
			String date= et_date.getText().toString().trim();
			String price= et_price.getText().toString().trim();
			if (date.isEmpty() || price.isEmpty()) {
				ToastUtil.makeShortText(this, "价格不能为空");
				return;
			}
			if (StringUtil.strToDouble(date) < 0) {
				ToastUtil.makeShortText(this, "日期不能为空!");
				return;
			}
			if (StringUtil.strToDouble(date) > 10) {
				ToastUtil.makeShortText(this, "时间不能大于10!");
				return;
			}
			if (StringUtil.strToDouble(date) < 0) {
				ToastUtil.makeShortText(this, "时间不能小于0!");
				return;
			}
			if (StringUtil.strToDouble(price) < 100) {
				ToastUtil.makeShortText(this, "价格不能小于100!");
				return;
			}

			// Sends the challenge for the tid captured when the dialog was opened.
			TiaoDou(tid, date, price);

			break;
		case R.id.iv_back:
			// The dialog's back icon closes it without sending anything.
			dialogRecommed.dismiss();
			break;
		case R.id.tv_invitecontact:
			// "smsto:" with no number opens an SMS composer with no recipient; the body is
			// prefilled through the "sms_body" extra.
			Uri uri= Uri.parse("smsto:");
			Intent sendIntent= new Intent(Intent.ACTION_VIEW, uri);
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			sendIntent.putExtra("sms_body",
					"我正在玩“大公鸡”，邀请你一起加入挑斗PK中！快来点击下载跟我一起来PK吧！！推荐码：" + UserInfoBean.getUserCode(this)
							+ "，下载地址：http://www.app-host.example/app.apk");
			startActivity(sendIntent);
			break;
		case R.id.tv_inviteQQfriend:
			Mytools.ShareQQFriend(this, shareInfo, Mytools.ShareHandler(this));
			break;
		case R.id.tv_inviteWeixinfriend:
			Mytools.ShareWeixinFriend(this, shareInfo, shareUrl, "1", Mytools.ShareHandler(this));
			break;
		default:
			break;
		}
	}

	/**
	 * 调戏
	 */
	private void TiaoDou(String id2, String date, String money) {
		showWaitDialog();
		String id= UserInfoBean.getUserID(this);
		String token= UserInfoBean.getUserToken(this);
		// The dialog's date value is sent as the "fate" parameter and the price as "dai_monery".
		String fate= date;
		String url= String
				.format("http://www.app-host.example/index.php?r=default/fristpage/flirtation&id=%s&token=%s&tid=%s&fate=%s&dai_monery=%s",
						id, token, id2, fate, money);
		// The reply comes back to backSuccessHttp as HttpStaticApi.TIAODOU.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this,
				MyApplication.getRequestQueue(this), HttpStaticApi.TIAODOU);
	}

	@Override
	public void myClick(View view, int type) {
		// The cast assumes the adapter stored the row's HashMap as the clicked view's tag.
		HashMap<String, Object> map= (HashMap<String, Object>) view.getTag();
		switch (type) {
		case DOUJISETTING:
			LayoutInflater mInflater= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null root, so the dialog supplies the parent when showDialog wraps
			// it.
			View codeuView= mInflater.inflate(R.layout.activity_douji_setting, null, true);

			iv_back= (ImageView) codeuView.findViewById(R.id.iv_back);
			et_price= (EditText) codeuView.findViewById(R.id.et_price);
			et_date= (EditText) codeuView.findViewById(R.id.et_date);
			btn_confirm= (Button) codeuView.findViewById(R.id.btn_confirm);
			iv_back.setOnClickListener(this);
			btn_confirm.setOnClickListener(this);

			dialogRecommed= showDialog(codeuView);
			dialogRecommed.show();
			if (map.containsKey("tid")) {
				tid= (String) map.get("tid");
			}
			break;
		// Type 1 opens the finished-PK detail. pkinfo "1" picks its state image, and recordid is
		// built by concatenation, so a missing "tids" key becomes the text "null".
		case 1:
			Intent intent= new Intent(this, RecordDetilForfinishActivity.class);
			intent.putExtra("pkinfo", "1");
			intent.putExtra("recordid", map.get("tids") + "");
			startActivity(intent);
			break;
		// Type 2 opens the waiting detail; recordid is an empty string when the row has no "tids".
		case 2:
			String tids= "";
			if (map.containsKey("tids")) {
				tids= (String) map.get("tids");
			}
			Intent intent2= new Intent(this, RecordDetilForWaitActivity.class);
			intent2.putExtra("recordid", tids);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public void myLongClick(View view, int type) {

	}

	/**
	 * 按昵称搜索
	 * 
	 * @param name
	 *            昵称
	 */
	private void search(String name) {
		// The nickname is escaped with Uri.encode so that spaces and non-ASCII text survive in the
		// query; type is sent empty.
		showWaitDialog();
		String id= UserInfoBean.getUserID(this);
		String token= UserInfoBean.getUserToken(this);
		String url= String
				.format("http://www.app-host.example/index.php?r=default/fristpage/sousuo&id=%s&token=%s&nickname=%s&type=%s",
						id, token, Uri.encode(name), "");
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this,
				MyApplication.getRequestQueue(this), HttpStaticApi.SOUSUO);
	}

	@Override
	public void backSuccessHttp(String json, int type) {
		super.backSuccessHttp(json, type);
		// Each reply closes the wait dialog before its type is handled.
		dismissWaitDialog();
		Bundle bundle= null;
		switch (type) {
		// Search results are appended to the current list without clearing it.
		case HttpStaticApi.SOUSUO:
			try {
				bundle= ParserUtil.parserdoujiRecord(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (bundle.containsKey("state")) {
				String state= bundle.getString("state");
				if ("1".equals(state)) {
					ArrayList<HashMap<String, Object>> sousuo= (ArrayList<HashMap<String, Object>>) bundle
							.getSerializable("list");
					if (sousuo != null && sousuo.size() > 0) {
						arrayList.addAll(sousuo);
					}

					adapter.setData(arrayList);
				} else if ("0".equals(state)) {
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			}
			break;
		// On success the dialog closes and page 1 is reloaded as a refresh, so the list shows the
		// new challenge. On state "0" the server message is shown and the dialog also closes.
		case HttpStaticApi.TIAODOU:
			try {
				bundle= ParserUtil.parserSendCode(json);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (bundle.containsKey("state")) {
				String state= bundle.getString("state");
				if ("1".equals(state)) {
					dialogRecommed.dismiss();
					isRefresh= true;
					page= 1;
					GoDouJi(1 + "");
				} else if ("0".equals(state)) {
					ToastUtil.makeShortText(this, bundle.getString("message"));
					dialogRecommed.dismiss();
				}
			}
			break;
		case HttpStaticApi.GODOUJI:
			// The refresh header is only finished for a page-1 reply, while the load-more footer
			// is completed for every reply.
			if (page == 1) {
				list.finishRefreshing();
			}
			list.loadingComplete();

			try {
				bundle= ParserUtil.parserdoujiRecord(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (bundle.containsKey("state")) {
				String state= bundle.getString("state");
				if ("1".equals(state)) {
					friends= (ArrayList<HashMap<String, Object>>) bundle.getSerializable("list");
					// Clears only for a refresh, so a load-more reply adds its page after the rows
					// already shown.
					if (isRefresh) {
						arrayList.clear();
					}
					if (friends != null && friends.size() > 0) {
						arrayList.addAll(friends);
					}
					// An empty result shows the tips drawable as the background; resource 0
					// removes it again once there are rows.
					if (arrayList.size() > 0) {
						list.setBackgroundResource(0);
					} else {
						list.setBackgroundResource(R.drawable.friend_bgtips);
					}
					adapter.setData(arrayList);
				} else if ("0".equals(state)) {
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			}
			break;
		default:
			break;
		}

	}

	// 下拉刷新
	@Override
	public void onDownPullRefresh() {
		// Offline, the header is just stopped and the list is left as it was, although page has
		// already been reset to 1.
		isRefresh= true;
		page= 1;
		boolean result= StringUtil.isNetworkConnected(this);
		if (result) {
			GoDouJi(page + "");
		} else {
			list.finishRefreshing();
		}
	}

	@Override
	public void onLoadingMore() {
		// page is advanced before the connectivity check; when offline, only the footer is
		// completed.
		isRefresh= false;
		page+= 1;
		boolean result= StringUtil.isNetworkConnected(this);
		if (result) {
			GoDouJi(page + "");
		} else {
			list.loadingComplete();
		}
	}

}
