/*
 * Lists other users page by page, searches them by nickname or phone number when Enter is pressed,
 * and sends invitations. The paged list request and the search request are answered through the
 * same branch of backSuccessHttp, which replaces recordList on page 1 and appends otherwise.
 * Tapping a row passes its map through the view tag to myClick, which remembers it in mapp and
 * sends the invite; the invite reply then marks that row and redraws. Refresh and load-more fetch
 * only the plain user list; while the search box has text, they just stop the indicators.
 */
package com.obbero.bigrooster.rooster;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.MyClicker;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.adapter.AddFriendAdapter;
import com.obbero.customview.RefreshableListView;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 添加好友
 */
public class AddFriendActivity extends BaseActivity implements MyClicker, RefreshableListView.OnRefreshListener {
	private RefreshableListView lvFriend;
	private EditText et_search;
	private AddFriendAdapter adapter;
	private ArrayList<HashMap<String, String>> recordList;
	/**
	 * Row most recently tapped in myClick; the invite reply writes its new status into this map.
	 */
	private HashMap<String, String> mapp;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		setTitle("添加好友", true, 1, R.drawable.to_left, false, 1, R.drawable.add);
		initView();
		initListener();
		initData();
		registerBack();
		user();
	}

	private void initView() {
		lvFriend = (RefreshableListView) findViewById(R.id.refreshable_view);
		lvFriend.setOnRefreshListener(this, 0);
		et_search = (EditText) findViewById(R.id.et_search);
	}

	private void initListener() {
		et_search.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					switch (event.getAction()) {
					// Acting only on key-up runs one search per Enter press instead of one for
					// each key event.
					case KeyEvent.ACTION_UP:
						String name = et_search.getText() + "";
						// 输入内容为空时提醒用户输入信息
						if (StringUtil.isEmpty(name)) {
							ToastUtil.makeShortText(AddFriendActivity.this, "请输入昵称或手机号");
							break;
						}
						recordList.clear();
						search(name);
						break;
					}
					break;
				}
				// Returning false leaves the key event unconsumed, so the EditText still handles
				// it normally.
				return false;
			}
		});
	}

	private void initData() {
		recordList = new ArrayList<HashMap<String, String>>();
		// recordList is handed to the adapter once; later replies change it in place and call
		// notifyDataSetChanged.
		adapter = new AddFriendAdapter(this, this, recordList);
		lvFriend.setAdapter(adapter);
	}

	private void yaoqing(String fid) {
		showWaitDialog();
		String url = String.format("http://www.app-backend.example/index.php?r=default/fristpage/yaoqing&id=%s&token=%s&fid=%s", UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), fid);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this, MyApplication.getRequestQueue(this), HttpStaticApi.YAOQING);
	}

	private void search(String nickname) {
		showWaitDialog();
		// The query text is URL-encoded, and the fixed type value 1 is sent with every search.
		String url = String.format("http://www.app-backend.example/index.php?r=default/fristpage/sousuo&id=%s&token=%s&nickname=%s&type=%s", UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), Uri.encode(nickname), "1");
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this, MyApplication.getRequestQueue(this), HttpStaticApi.SOUSUO);
	}

	// 分页获取用户列表
	private void user() {
		String url = String.format("http://www.app-backend.example/index.php?r=default/fristpage/users&id=%s&token=%s&page=%s", UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), page);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this, MyApplication.getRequestQueue(this), HttpStaticApi.USERS);
	}

	@Override
	public void backSuccessHttp(String backString, int type) {
		super.backSuccessHttp(backString, type);
		dismissDialog();
		Bundle bundle = null;
		switch (type) {
		case HttpStaticApi.SOUSUO:
		case HttpStaticApi.USERS:
			// The indicators are stopped before parsing, so they stop even when the reply cannot
			// be parsed.
			if (page == 1) {
				lvFriend.finishRefreshing();
			}
			lvFriend.loadingComplete();
			try {
				bundle = ParserUtil.parserFriend(backString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (bundle != null && bundle.containsKey("state")) {
				// state is compared as text: 1 fills the list, 0 shows the server message, and any
				// other value changes nothing.
				String state = bundle.getInt("state") + "";
				if ("1".equals(state)) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
					if (page == 1) {
						recordList.clear();
					}
					if (list != null && list.size() > 0) {
						recordList.addAll(list);
					}
					adapter.notifyDataSetChanged();
				} else if ("0".equals(state)) {
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			}
			break;
		case HttpStaticApi.YAOQING:// 邀请
			// The reply body is not read: any success callback for an invite sets the tapped row's
			// ids to 2 and redraws the list.
			mapp.put("ids", "2");
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	public void myClick(View view, int position) {
		// 得到hashmap，（其中包含好友信息）
		mapp = (HashMap<String, String>) view.getTag();
		String fid = mapp.get("fid");
		yaoqing(fid);
	}

	@Override
	public void myLongClick(View view, int position) {
	}

	@Override
	public void onDownPullRefresh() {
		page = 1;
		String name = et_search.getText() + "";
		if (StringUtil.isNetworkConnected(this)) {
			if (StringUtil.isEmpty(name)) {
				user();
			} else {
				// Paging applies only to the full user list, so with search text the header is
				// stopped without a request.
				lvFriend.finishRefreshing();
			}
		}
		else
		{
			lvFriend.finishRefreshing();	
		}

	}

	@Override
	public void onLoadingMore() {
		page++;
		String name = et_search.getText() + "";
		if (StringUtil.isNetworkConnected(this)) {
			if (StringUtil.isEmpty(name)) {
				user();
			} else {
				lvFriend.loadingComplete();
			}
		}
		else
		{
			lvFriend.loadingComplete();	
		}
	}
}
