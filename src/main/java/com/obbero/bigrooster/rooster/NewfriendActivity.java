/*
 * Shows the friend invitations sent to the user and lets each be accepted or rejected. onCreate
 * loads the list once with the yaoqinglist request, and each row click goes through myClick to a
 * beVerify request. Both replies come back through backSuccessHttp, told apart by their request
 * ids. The clicked row and the accept/reject choice are kept in fields between click and reply, so
 * a reply acts on whichever row was clicked most recently.
 */
package com.obbero.bigrooster.rooster;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.MyClicker;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.adapter.NewFriendAdapter;
import com.obbero.customview.RefreshableListView;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 新的朋友页面
 *
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class NewfriendActivity extends BaseActivity implements MyClicker, RefreshableListView.OnRefreshListener {

	private RefreshableListView lvFriend;
	private NewFriendAdapter adapter;
	private ArrayList<HashMap<String, String>> recordList;
	// True after an accept click and false after a reject click; read only when the BEVERIFY reply
	// arrives, to choose its toast.
	private boolean ispass;
	// Row map taken from the tag of the most recently clicked item; it is removed from recordList
	// when the BEVERIFY reply arrives.
	private HashMap<String, String> mapp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_out_record);
		setTitle("新的好友", true, 1, R.drawable.to_left, false, 1, R.drawable.add);
		initView();
		initData();
		registerBack();
		yaoqing();
		UserInfoBean.setFriendsRed(this, "");// 证明看了新朋友
	
	}

	private void initView() {
		lvFriend = (RefreshableListView) findViewById(R.id.refreshable_view);
		lvFriend.setOnRefreshListener(this, 2);
	}

	private void initData() {
		recordList = new ArrayList<HashMap<String, String>>();
		// The adapter is given recordList itself, so adding to or removing from that list and then
		// calling notifyDataSetChanged updates the screen.
		adapter = new NewFriendAdapter(this, recordList, this);
		lvFriend.setAdapter(adapter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void myClick(View v, int id) {
		// Each row view carries its HashMap as its tag, and its "tid" value names the invitation
		// for the server. Id 1 sends type "1" (accept) and id 2 sends type "2" (reject); any other
		// id sends nothing but still replaces mapp.
		mapp = (HashMap<String, String>) v.getTag();
		String tid = mapp.get("tid");
		switch (id) {
		case 1:
			beVerify(tid, "1");
			ispass = true;
			break;
		case 2:
			beVerify(tid, "2");
			ispass = false;
			break;
		}
	}

	@Override
	public void myLongClick(View v, int id) {
	}

	// 邀请的人
	private void yaoqing() {
		showWaitDialog();
		String url = String.format("http://www.api-server.example/index.php?r=default/fristpage/yaoqinglist&id=%s&token=%s",
				UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this));
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this, MyApplication.getRequestQueue(this), HttpStaticApi.YAOQINGLIST);
	}

	private void beVerify(String tid, String type) {
		showWaitDialog();
		String format = "http://www.api-server.example/index.php?r=default/fristpage/beVerify&id=%s&token=%s&tid=%s&type=%s";
		String url = String.format(format, UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), tid, type);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this, MyApplication.getRequestQueue(this), HttpStaticApi.BEVERIFY);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void backSuccessHttp(String data, int whichRequest) {
		super.backSuccessHttp(data, whichRequest);
		// The wait dialog is dismissed for every reply, whichever request it answers.
		dismissDialog();
		Bundle bundle = null;
		switch (whichRequest) {
		case HttpStaticApi.YAOQINGLIST:
			try {
				bundle = ParserUtil.parserFriend(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A parse failure leaves bundle null, so the list stays as it was. The state is
			// compared as text after appending "" to the int. New rows are appended, not swapped
			// in.
			if (bundle != null && bundle.containsKey("state")) {
				String state = bundle.getInt("state") + "";
				if ("1".equals(state)) {
					ArrayList<HashMap<String, String>> sousuo = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
					if (sousuo != null && sousuo.size() > 0) {
						recordList.addAll(sousuo);
					}
					adapter.notifyDataSetChanged();
				} else if ("0".equals(state)) {
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			}
			break;
		case HttpStaticApi.BEVERIFY:
			// The BEVERIFY reply body is not parsed, so the toast and the row removal follow any
			// successful response.
			if (ispass) {
				ToastUtil.makeShortText(this, "已接受");
			} else {
				ToastUtil.makeShortText(this, "已拒绝");
			}

			// ArrayList.remove uses HashMap.equals, so it removes the first row whose contents
			// match the clicked one.
			recordList.remove(mapp);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onDownPullRefresh() {
		// Pull-to-refresh and load-more only end their indicators; no data is requested again.
		lvFriend.finishRefreshing();
	}

	@Override
	public void onLoadingMore() {
		lvFriend.loadingComplete();
	}
}
