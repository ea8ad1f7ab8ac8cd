/*
 * Shows a paged, pull-to-refresh list of fights that other users started against the current user,
 * and lets the user accept or refuse each one. onCreate binds the list and fetches page 1. Every
 * server reply comes back through backSuccessHttp, which switches on the request code sent with
 * the call. List replies are added to recordList, which the adapter shows. An accept or refuse
 * click from the adapter reaches myClick and sends a feedback request, and a successful reply
 * reloads the list from page 1.
 */
package com.obbero.bigrooster.douji;

import android.os.Bundle;
import android.view.View;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MainActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.MyClicker;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.adapter.BeDoujiAdapter;
import com.obbero.customview.RefreshableListView;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class BeDoujiActivity extends BaseActivity implements View.OnClickListener, MyClicker, RefreshableListView.OnRefreshListener{
	private RefreshableListView list;
	/**
	 * Holds the most recently parsed page. The adapter is built on it, and each list reply
	 * replaces it before its rows are copied into recordList.
	 */
	private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
	private BeDoujiAdapter adapter;
	/**
	 * The 1-based page sent as the page query value. Load-more increments it, while pull-down and
	 * a successful feedback reset it to 1.
	 */
	private int page = 1;
	/**
	 * When true, the next list reply replaces recordList. When false, the reply is appended to it.
	 */
	private boolean isRefresh = false;
	/**
	 * Rows accumulated across pages. This is what the adapter displays after each list reply.
	 */
	private ArrayList<HashMap<String, Object>> recordList = new ArrayList<HashMap<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bedouji);
		setTitle(R.string.bedouji, true, 1, R.drawable.to_left, false, -1, -1);
		// initView must run first because initListener and initData both use list.
		initView();
		initListener();
		initData();
		registerBack();
	}

	private void initView() {
		list = (RefreshableListView) findViewById(R.id.list);
	}

	private void initData() {
		adapter = new BeDoujiAdapter(this, arrayList, this);
		list.setAdapter(adapter);
		BeDouji(page+"");
	}

	private void BeDouji(String page) {
		showWaitDialog();
		// The user ID and token identify the caller, and page is already a string, so page 3 gives
		// page=3.
		String url = String.format(
				"http://www.app-host.example/index.php?r=default/fristpage/beicockinfo&id=%s&token=%s&page=%s",
				UserInfoBean.getUserID(this),
				UserInfoBean.getUserToken(this), page);
		// The reply arrives asynchronously in backSuccessHttp with method HttpStaticApi.BEDOUJI.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this, MyApplication.getRequestQueue(this), HttpStaticApi.BEDOUJI);
	}

	private void initListener() {
		list.setOnRefreshListener(this, 8);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		dismissWaitDialog();
		Bundle bundle = null;
		switch (method) {
		case HttpStaticApi.BEDOUJI:
			// Both the pull-down header and the load-more footer are closed before parsing, so
			// they stop whatever the reply contains.
			if (page == 1) {
				//下拉刷新
				list.finishRefreshing();
			}
			//上拉加载
			list.loadingComplete();
			try {
				bundle = ParserUtil.parserdoujiRecord(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A state of "1" updates the list and "0" shows the server's message. Any other state
			// changes nothing.
			if (bundle.containsKey("state")) {
				String state = bundle.getString("state");
				if ("1".equals(state)) {
					arrayList = (ArrayList<HashMap<String, Object>>) bundle
							.getSerializable("list");
					// Example: with pages 1 and 2 loaded, a pull-down sets isRefresh true and page
					// to 1, so the reply clears recordList and shows only page 1. A load-more then
					// sets isRefresh false, so page 2's rows are appended.
					if (isRefresh) {
						recordList.clear();
					}
					recordList.addAll(arrayList);
					adapter.setData(recordList);
				} else if ("0".equals(state)) {
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			}
			break;
		case HttpStaticApi.FANKUIDOUJI:
			try {
				bundle = ParserUtil.parserdoujiRecord(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (bundle.containsKey("state")) {
				String state = bundle.getString("state");
				if ("1".equals(state)) {
					// The main activity's red dot is refreshed with the user's ID and token only
					// while the fight tab fragment exists. Its static reference is cleared in
					// onDestroyView.
					if(DouJiFragment.douJiFragment!=null){
						MainActivity.instance.reddot(UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this));
					}
					// After an accept or refuse, the list is reloaded from page 1 and replaced, so
					// the handled row shows its new state.
					isRefresh = true;
					page = 1;
					BeDouji(page+"");
				} else if ("0".equals(state)) {
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void myClick(View view, int type) {
		switch (type) {
		case 0://接受
			HashMap<String, Object> tagMap = (HashMap<String, Object>) view.getTag();
			// Accept is sent only when the row's "pk" is "1" and it has an "id". Refuse, in case
			// 1, is sent for any row that has both keys, whatever pk holds.
			if (tagMap.containsKey("pk") && ((String)tagMap.get("pk")).equals("1") && tagMap.containsKey("id")) {
				String id = (String)tagMap.get("id");
				FanKui(id, "1");
			}
			break;

		case 1://拒绝
			HashMap<String, Object> tagMap2 = (HashMap<String, Object>) view.getTag();
			if (tagMap2.containsKey("pk")) {
				String pk2 = (String)tagMap2.get("pk");
				if (tagMap2.containsKey("id")) {
					String id2 = (String)tagMap2.get("id");
					FanKui(id2, "2");
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void myLongClick(View view, int type) {
	}

	private void FanKui(String id, String type) {
		showWaitDialog();
		// tid carries the tapped row's id, and type carries "1" for accept or "2" for refuse.
		String url = String.format("http://www.app-host.example/index.php?r=default/fristpage/accept&id=%s&token=%s&tid=%s&type=%s",
				UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this),
				id, type);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET,
				this, url, map, this,
				MyApplication.getRequestQueue(this),
				HttpStaticApi.FANKUIDOUJI);
	}
	@Override
	public void onDownPullRefresh() {
		isRefresh=true;
		page = 1;
		// With no network nothing is sent, and the header is closed at once. page and isRefresh
		// stay reset.
		if(StringUtil.isNetworkConnected(this)){
			BeDouji(page+"");
		}else{
			list.finishRefreshing();
		}
	}

	@Override
	public void onLoadingMore() {
		isRefresh=false;
		// The reply to this page is appended because isRefresh was just set to false.
		page++;
		if(StringUtil.isNetworkConnected(this)){
			BeDouji(page+"");
		}else{
			list.loadingComplete();
		}
	}
}
