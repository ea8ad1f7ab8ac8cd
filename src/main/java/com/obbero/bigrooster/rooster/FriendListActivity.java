/*
 * Shows the user's friends in a pull-to-refresh list whose header holds a nickname search box and
 * three invite buttons, plus a new-friend entry with a red count badge. onResume and pull-down
 * load page 1, and load-more raises page by one; each request's reply comes back through
 * backSuccessHttp, matched on the request code, which merges the parsed rows into recordList and
 * hands that to the adapter. The field list keeps the most recently fetched page, so clearing the
 * search box can restore it. MyReceiver is registered in onCreate and unregistered in onDestroy,
 * and it redraws the badge from the stored count whenever the new-friend broadcast arrives.
 */
package com.obbero.bigrooster.rooster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MainActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.adapter.FriendListAdapter;
import com.obbero.bigrooster.douji.InviteContact;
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
 * ClassName:FriendListActivity <br/>
 * Function: 我的好友
 * 
 */
public class FriendListActivity extends BaseActivity implements View.OnClickListener, RefreshableListView.OnRefreshListener
{

	private RefreshableListView lvFriend;
	private FriendListAdapter friendAdapter;

	private View viewHead;

	/**
	 * One-based page number sent to the server; reset to 1 on resume and pull-down, raised on
	 * load-more.
	 */
	private int page = 1;

	private TextView tvPhoneContacts, tvQQContacts, tvWechatContacts;
	
	private LinearLayout llFriendTitle, llDouji;
	
	/**
	 * True means the next friend-list reply replaces recordList instead of being appended to it.
	 */
	private boolean isRefresh = false;
	/**
	 * Rows from the latest friend-list reply; copied back into recordList when the search box is
	 * emptied.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * The rows actually shown; both friend pages and search results are collected here before
	 * setData.
	 */
	private ArrayList<HashMap<String, String>> recordList;

	private EditText etSearch;

	private RelativeLayout rl_newfriend;

	private TextView iv_red;

	private MyReceiver receiver=null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_out_record);
		setTitle("我的好友列表", true, 1, R.drawable.to_left, false, 1, R.drawable.add);

		lvFriend = (RefreshableListView) findViewById(R.id.refreshable_view);
		// The header is inflated without a parent and added with addHeaderView, so its views are
		// looked up through viewHead, not the activity.
		viewHead = LayoutInflater.from(this).inflate(R.layout.head_go_douji, null);
		lvFriend.addHeaderView(viewHead);

		etSearch = (EditText) viewHead.findViewById(R.id.et_search);
		etSearch.setHint("输入昵称");
		
		tvPhoneContacts = (TextView) viewHead.findViewById(R.id.tv_invitecontact);
		tvQQContacts = (TextView) viewHead.findViewById(R.id.tv_inviteQQfriend);
		tvWechatContacts = (TextView) viewHead.findViewById(R.id.tv_inviteWeixinfriend);
		
		rl_newfriend=(RelativeLayout) findViewById(R.id.rl_newfriend);
		iv_red=(TextView) findViewById(R.id.iv_red);

		llFriendTitle = (LinearLayout) viewHead.findViewById(R.id.ll_friend);
		llDouji = (LinearLayout) viewHead.findViewById(R.id.ll_douji);

		// The shared header layout serves two screens; here the friend section is shown and the
		// other section is hidden.
		llFriendTitle.setVisibility(View.VISIBLE);
		llDouji.setVisibility(View.GONE);

		
		friendAdapter = new FriendListAdapter(this);
		lvFriend.setAdapter(friendAdapter);
		// Created before initListener, because both text listeners clear and refill it.
		recordList=new ArrayList<HashMap<String, String>>();
		initListener();
		
		receiver=new MyReceiver();
		IntentFilter filter=new IntentFilter();
		// This action string must match the one the broadcaster sends, or the badge will not
		// update while this screen is open.
		filter.addAction("com.obbero.bigrooster.MainActivity.newfriend");
		registerReceiver(receiver, filter);

	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	private void initListener()
	{

		tvPhoneContacts.setOnClickListener(this);
		tvQQContacts.setOnClickListener(this);
		tvWechatContacts.setOnClickListener(this);
		lvFriend.setOnRefreshListener(this, 1);

		etSearch.setOnKeyListener(new View.OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Reacts only to Enter on key-up, so one press sends a single search; returning
				// false leaves the event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_ENTER)
				{
					switch (event.getAction())
					{
						case KeyEvent.ACTION_UP:

							String name = etSearch.getText() + "";
							if (StringUtil.isEmpty(name))
							{
								ToastUtil.makeShortText(FriendListActivity.this, "请输入昵称");
								break;
							}
							// Cleared first because the SOUSUO reply appends its rows to
							// recordList.
							recordList.clear();
							search(name);
							break;

						default:
							break;
					}
				}
				return false;
			}
		});

		etSearch.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Runs only when the box becomes empty, putting back the last fetched page (list)
				// in place of search results; typing text by itself sends no request.
				if (StringUtil.isEmpty(etSearch.getText() + ""))
				{
					recordList.clear();
					if (list != null && list.size() > 0)
					{
						recordList.addAll(list);
					}
					friendAdapter.setData(recordList);

				}
			}
		});
		
		rl_newfriend.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				openActivity(NewfriendActivity.class);
				iv_red.setVisibility(View.INVISIBLE);
				// Hides the badge here, clears the main screen's dot, and clears the rooster
				// fragment's mark only when that fragment exists.
				MainActivity.instance.removeRedDot(3);
				if(MainActivity.instance.roosterFragment!=null){
					MainActivity.instance.roosterFragment.setRed(false, "");
				}
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloads from page 1 on every return to the screen, so rows added elsewhere appear.
		isRefresh=true;
		page = 1;
		if (StringUtil.isNetworkConnected(this))
		{
			friendlist(UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), page);
		} else
		{
			ToastUtil.makeLongText(this, "请检查您的网络是否正常!");
		}
		
		String strFriends=UserInfoBean.getFriendsRed(this);
		// The stored count must be a decimal integer string; for example "3" shows the badge
		// reading 3, while empty or "0" hides it.
		if(!StringUtil.isEmpty(strFriends)&&Integer.parseInt(strFriends)>0){
			iv_red.setVisibility(View.VISIBLE);
			iv_red.setText(strFriends);
		}else{
			iv_red.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v)
	{
		String codeinfo = UserInfoBean.getUserCodeinfo(this);
		// The same invite text, carrying the user's invite code, is used for the QQ and WeChat
		// shares.
		String text = "早起神器，填写邀请码：" + codeinfo + "一起赚钱还好玩。下载地址：http://www.service.example/bigrooster.apk";
		switch (v.getId())
		{
			case R.id.tv_invitecontact:
				Intent intent = new Intent(this, InviteContact.class);
				startActivity(intent);
				break;
			case R.id.tv_inviteQQfriend:
				Mytools.ShareQQFriend(this, text, Mytools.ShareHandler(this));
				break;
			case R.id.tv_inviteWeixinfriend:
				Mytools.ShareWeixinFriend(this, text, "http://www.service.example/bigrooster.apk", "1", Mytools.ShareHandler(this));
				break;

			default:
				break;
		}
	}
	
	private void friendlist(String id, String token, int page)
	{
		showWaitDialog();
		String url = "http://www.service.example/index.php?r=default/fristpage/friendsinfo&id=%s&token=%s&page=%s";
		// %s formats the int page as its decimal string, so page 2 is sent as "2".
		url = String.format(url, id, token, page);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this, MyApplication.getRequestQueue(this), HttpStaticApi.FIRSTPAGE_FRIENDINFO);
	}
	
	private void search(String name)
	{
		showWaitDialog();
		String url = "http://www.service.example/index.php?r=default/fristpage/sousuo&id=%s&token=%s&nickname=%s&type=%s";
		// Uri.encode percent-encodes the nickname so spaces and Chinese characters survive in the
		// query string.
		url = String.format(url, UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), Uri.encode(name), "");

		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this, MyApplication.getRequestQueue(this), HttpStaticApi.SOUSUO);
	}
	
	@Override
	public void backSuccessHttp(String data, int method)
	{
		super.backSuccessHttp(data, method);
		dismissDialog();
		Bundle bundle = null;
		switch (method)
		{
			case HttpStaticApi.FIRSTPAGE_FRIENDINFO:
				// Only a page-1 reply ends the pull-down header animation; loadingComplete ends
				// the load-more footer in both cases.
				if (page == 1)
				{
					lvFriend.finishRefreshing();
				}
				lvFriend.loadingComplete();
				try
				{
					bundle = ParserUtil.parserFriend(data);
					int state = bundle.getInt("state");
					if (state == 1)
					{
						list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
						// On refresh the old rows are dropped; on load-more the new page is
						// appended below the ones already shown.
						if (isRefresh)
						{
							recordList.clear();
						}
						if (list != null && list.size() > 0)
						{
							recordList.addAll(list);
						}
						// An empty result shows a tip drawable as the list background, and any
						// rows remove it again.
						if (recordList.size() > 0)
						{
							lvFriend.setBackgroundResource(0);
						}else
						{
							lvFriend.setBackgroundResource(R.drawable.friend_bgtips);
						}
						friendAdapter.setData(recordList);
					} else
					{
						// When state is not 1, the server's message is shown and the displayed
						// rows stay as they were.
						ToastUtil.makeLongText(this, bundle.getString("message"));
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			case HttpStaticApi.SOUSUO:
				lvFriend.loadingComplete();
				try
				{
					// If parsing throws, bundle stays null and the check below skips the reply
					// without a message.
					bundle = ParserUtil.parserFriend(data);

				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				if (bundle != null && bundle.containsKey("state"))
				{
					// The int state is turned into a string to be compared; states other than "1"
					// and "0" are ignored silently.
					String state = bundle.getInt("state") + "";
					if ("1".equals(state))
					{
						ArrayList<HashMap<String, String>> sousuo = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
						if (sousuo != null && sousuo.size() > 0)
						{
							recordList.addAll(sousuo);

						}
						friendAdapter.setData(recordList);
					} else if ("0".equals(state))
					{
						ToastUtil.makeShortText(this, bundle.getString("message"));
					}
				}
				break;
		}

	}
	@Override
	public void onDownPullRefresh()
	{
		isRefresh = true;
		page = 1;
		if (StringUtil.isNetworkConnected(this))
		{
			friendlist(UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), page);
		} else
		{
			// Without a network the header is closed at once, so it does not keep spinning while
			// no request runs.
			lvFriend.finishRefreshing();
		}
	}

	@Override
	public void onLoadingMore()
	{
		// Appending mode, so the next reply is added after the rows already loaded.
		isRefresh = false;
		page++;
		if (StringUtil.isNetworkConnected(this))
		{
			friendlist(UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), page);
		} else
		{
			lvFriend.loadingComplete();
		}
	}

	
	/**
	 * Reads the count from stored user info, not from the intent, so the sender must store it
	 * before broadcasting.
	 */
	public  class MyReceiver extends BroadcastReceiver   
	{
		@Override  
		public void onReceive(Context context, Intent intent)   
		{
			String strFriends=UserInfoBean.getFriendsRed(FriendListActivity.this);
			if(!StringUtil.isEmpty(strFriends)&&Integer.parseInt(strFriends)>0){
				iv_red.setVisibility(View.VISIBLE);
				iv_red.setText(strFriends);
			}else{
				iv_red.setVisibility(View.INVISIBLE);
			}
		} 	  
	}
}
