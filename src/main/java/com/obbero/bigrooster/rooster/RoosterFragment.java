/*
 * Shows the signed-in user's profile tab: avatar, name, points, time, balance figures and a
 * friends badge, with rows that open related screens. The view is inflated once and reused, and on
 * later creations it is only detached from its old parent. Values cached in UserInfoBean fill the
 * views on every resume. A single GET request fired from initData also refreshes them, and on a
 * state of 1 it writes time, balance and name back into that cache. A static instance field
 * exposes the live fragment between view setup and onDestroyView.
 */
package com.obbero.bigrooster.rooster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseFragment;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.bamao.CongZhiActivity;
import com.obbero.customview.RoundImageView;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;

public class RoosterFragment extends BaseFragment implements OnClickListener {
	
	/**
	 * tvJifen is filled only from the network reply; the other text views are also refreshed from
	 * the cache in onResume.
	 */
	private TextView tvName, tvJifen, tvTime, tvBamao, tvLeaveMoney;
	private TextView tvMyFriendsRed;
	private RoundImageView ivHead;// 头象
	private RelativeLayout rlInfo, rlLeaveMoney, rlTime, rlRecord, rlFriend, rlSetting, rl_addfriend;
	private static final int PERSONALINFO = 0;
	/**
	 * Set in initView and cleared in onDestroyView, so it is non-null only while this fragment's
	 * view exists; any caller, for example one calling setRed, must check for null first.
	 */
	public static RoosterFragment instance;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflate and wire the layout only on first creation; the fields and listeners set then
		// stay valid for the cached view.
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rooster, null);
			setTitle(rootView, "鸡仔", false, -1, -1, false, -1, -1);
			initView();// 初始化页面
			initListener();// 初始化事件处理
			initData();// 初始化数据
		} else {
			// A reused view may still be attached to the container from the previous creation, and
			// adding a view that already has a parent throws IllegalStateException, so it is
			// detached first.
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
				p.removeView(rootView);
			}
		}
		return rootView;
	}
	


	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this tab, so values stored in UserInfoBean since the last visit
		// appear without a new request; tvJifen is not touched here.
		ImageLoader.getInstance().displayImage(UserInfoBean.getUserLogo(getActivity()), ivHead, MyApplication.options);
		tvName.setText(UserInfoBean.getUserName(getActivity()));
		tvTime.setText(UserInfoBean.getDaMing(getActivity()));
		tvBamao.setText(UserInfoBean.getBaMao(getActivity()));
		tvLeaveMoney.setText(UserInfoBean.getLeaveMoney(getActivity()));
		String strFriends = UserInfoBean.getFriendsRed(getActivity());//从缓存中读取是否有好友红包
		// The cached count is text: "3" shows the badge, while "0" or an empty value hides it.
		// INVISIBLE keeps the badge's space in the layout.
		if (!StringUtil.isEmpty(strFriends) && Integer.parseInt(strFriends) > 0) {
			tvMyFriendsRed.setVisibility(View.VISIBLE);
		}else {
			tvMyFriendsRed.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		// Published together with the view lookups below, so whoever reads instance finds the
		// views already initialised.
		instance = this;
		ivHead = (RoundImageView) rootView.findViewById(R.id.iv_head);
		tvName = (TextView) rootView.findViewById(R.id.tv_name);
		tvJifen = (TextView) rootView.findViewById(R.id.tv_jifen);
		tvTime = (TextView) rootView.findViewById(R.id.tv_time);
		tvBamao = (TextView) rootView.findViewById(R.id.tv_bamao);
		tvMyFriendsRed = (TextView) rootView.findViewById(R.id.tv_myfriendred);
		tvLeaveMoney = (TextView) rootView.findViewById(R.id.tv_leave_money);

		rlInfo = (RelativeLayout) rootView.findViewById(R.id.rl_info);
		rlLeaveMoney = (RelativeLayout) rootView.findViewById(R.id.rl_leave_money);
		rlTime = (RelativeLayout) rootView.findViewById(R.id.rl_time);
		rlRecord = (RelativeLayout) rootView.findViewById(R.id.rl_record);
		rlFriend = (RelativeLayout) rootView.findViewById(R.id.rl_friend);
		rlSetting = (RelativeLayout) rootView.findViewById(R.id.rl_setting);
		rl_addfriend = (RelativeLayout) rootView.findViewById(R.id.rl_addfriend);
	}

	/**
	 * 设置事件监听
	 */
	private void initListener() {
		// Each view routes to this fragment's onClick, which dispatches on the view id.
		rlInfo.setOnClickListener(this);
		rlLeaveMoney.setOnClickListener(this);
		rlTime.setOnClickListener(this);
		rlRecord.setOnClickListener(this);
		rlFriend.setOnClickListener(this);
		rlSetting.setOnClickListener(this);
		rl_addfriend.setOnClickListener(this);
		ivHead.setOnClickListener(this);
	}

	/**
	 * 设置基本数据
	 */
	private void initData() {
		// initData runs only on first inflation, so without a connection the screen keeps what
		// onResume reads from the cache and just shows a toast.
		if (StringUtil.isNetworkConnected(getActivity())) {
			chickens();
		}else {
			ToastUtil.makeLongText(getActivity(), "请检查您的网络是否正常!");
		}
	}
	
	
	/**
	 * Only the flag picks the badge visibility, using the same VISIBLE and INVISIBLE pair as
	 * onResume.
	 */
	public void setRed(Boolean red, String text) {
		if (red) {
			tvMyFriendsRed.setVisibility(View.VISIBLE);
		}else {
			tvMyFriendsRed.setVisibility(View.INVISIBLE);
		}
	}
	
	
	@Override
	public void onDestroyView() {
		// Cleared before the superclass tears the view down, so no caller reaches views that are
		// going away.
		instance = null;
		super.onDestroyView();
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Each case opens a separate screen; only the profile row waits for a result, under
		// PERSONALINFO.
		switch (v.getId()) {
		case R.id.rl_time:
			intent = new Intent(getActivity(), ModifyDaMingActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_info:
			intent = new Intent(getActivity(), PersonInfoActivity.class);
			startActivityForResult(intent, PERSONALINFO);
			break;
		case R.id.rl_leave_money:
			intent = new Intent(getActivity(), CongZhiActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_record:
			intent = new Intent(getActivity(),InputOutRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_friend:
			intent = new Intent(getActivity(), FriendListActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_addfriend:
			intent = new Intent(getActivity(), AddFriendActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setting:
			intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		}

	}
	/**
	 * 进入我的首页
	 */
	public void chickens() {
		// Identifies the user by the id and token stored in UserInfoBean; the reply comes back
		// through backSuccessHttp tagged with FIRSTPAGE_CHICKENS.
		String url = "http://www.rooster-app.example/index.php?r=default/fristpage/chickens&id=" + UserInfoBean.getUserID(getActivity()) + "&token=" + UserInfoBean.getUserToken(getActivity());
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, getActivity(), url, map,
				RoosterFragment.this, MyApplication.getRequestQueue(getActivity()), HttpStaticApi.FIRSTPAGE_CHICKENS);
	}

	@Override
	public void backSuccessHttp(String url, int code) {
		super.backSuccessHttp(url, code);
		// Only the FIRSTPAGE_CHICKENS code is handled here; other codes do nothing beyond the
		// superclass call.
		switch (code) {
		case HttpStaticApi.FIRSTPAGE_CHICKENS:
			try {
				Bundle bundle = ParserUtil.parserChickens(url);
				// A state other than 1 shows the server message as a toast and updates only name,
				// points and leftover money before returning, leaving avatar, time, tvBamao and
				// the cached values as they were.
				if (bundle.getInt("state") != 1) {
					ToastUtil.makeLongText(getActivity(), bundle.getString("message"));
					String logo = bundle.getString("logo");
					String message = bundle.getString("name");
					String integration = bundle.getString("integration");
					String chicken = bundle.getString("chicken");
					String ming_time = bundle.getString("ming_time");
					String monery = bundle.getString("monery");
					tvName.setText(message);
					// Numbers are shown as text with fixed labels: integration "20" gives 当前积分：20分
					// and chicken "5" gives 5毛.
					tvJifen.setText("当前积分：" + integration + "分");
					tvLeaveMoney.setText(chicken + "毛");
					return;
				}
				String logo = bundle.getString("logo");
				String message = bundle.getString("name");
				String integration = bundle.getString("integration");
				String chicken = bundle.getString("chicken");
				String ming_time = bundle.getString("ming_time");
				String monery = bundle.getString("monery");
				ImageLoader.getInstance().displayImage(logo, ivHead,MyApplication.options);
				tvName.setText(message);
				tvJifen.setText("当前积分：" + integration + "分");
				tvLeaveMoney.setText(chicken + "毛");
				tvTime.setText(ming_time);
				tvBamao.setText(monery + "毛");
				// Writing these back lets onResume show the same time, balance and name on later
				// visits before any new reply arrives.
				UserInfoBean.setDaMing(getActivity(), ming_time);
				UserInfoBean.setBaMao(getActivity(), monery);
				UserInfoBean.setUserName(getActivity(), message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PERSONALINFO:
				break;
			default:
				break;
			}
		}
	}
	
}
