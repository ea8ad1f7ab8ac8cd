/*
 * Shows a paged daily ranking list and lets the user share it from a dialog. Each page is fetched
 * with an asynchronous GET whose reply arrives in backSuccessHttp, which keeps the share link and
 * either replaces or extends recordList depending on isRefresh. Pull-down resets to page 1 and
 * sets isRefresh, while load-more clears it and advances page. The title bar's right button opens
 * the share dialog built from menuView, and each share option uses the stored link.
 */
package com.obbero.bigrooster.ranking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseFragment;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.adapter.RankingAdapter;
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
 * 每日排行榜
 */
public class RankingFragment extends BaseFragment implements RefreshableListView.OnRefreshListener, View.OnClickListener {
	private RefreshableListView lvRanking;
	private RankingAdapter adapter;
	private ArrayList<HashMap<String, String>> recordList;
	/**
	 * True only after a pull-down refresh; tells backSuccessHttp to clear recordList before adding
	 * the new page instead of appending to it.
	 */
	private boolean isRefresh = false;
	private int page = 1;
	private View menuView;
	private Dialog dialog;
	private LinearLayout llWechat, llMoment, llQQ, llSina;
	private ImageView ivDelete;
	/**
	 * Link returned with the last successful ranking response; onClick passes it to every share
	 * call.
	 */
	private String dizhi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept when the view is recreated, so setup and the first request run
		// only once per fragment instance.
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ranking, null);
			setTitle(rootView, "每日排行榜", false, -1, -1, true, 1, R.drawable.icon_share);
			initView();
			initListener();
			initData();
		} else {
			// A view can have only one parent, so the retained view is detached from its old
			// container before it is returned again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initView() {
		lvRanking = (RefreshableListView) rootView.findViewById(R.id.lv_record);
		menuView = ((LayoutInflater) RankingFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_ranking_share, null, true);
		ivDelete = (ImageView) menuView.findViewById(R.id.iv_delete);
		llWechat = (LinearLayout) menuView.findViewById(R.id.ll_wechat);
		llMoment = (LinearLayout) menuView.findViewById(R.id.ll_moment);
		llQQ = (LinearLayout) menuView.findViewById(R.id.ll_qq_space);
		llSina = (LinearLayout) menuView.findViewById(R.id.ll_sina);
		adapter = new RankingAdapter(getActivity());
		lvRanking.setAdapter(adapter);
		recordList = new ArrayList<HashMap<String, String>>();
		// The first page is requested during setup; without a connection nothing is fetched and
		// only a toast is shown.
		if (StringUtil.isNetworkConnected(getActivity())) {
			friendlist(UserInfoBean.getUserID(getActivity()), UserInfoBean.getUserToken(getActivity()), page);
		} else {
			ToastUtil.makeLongText(getActivity(), "请检查您的网络是否正常!");
		}
	}

	private void initListener() {
		lvRanking.setOnRefreshListener(this, 4);
		llWechat.setOnClickListener(this);
		llMoment.setOnClickListener(this);
		llQQ.setOnClickListener(this);
		llSina.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	protected void rightDoWhat() {
		// The dialog is created on first use and reused afterwards, so menuView is handed to
		// showDialog only once.
		if (dialog == null) {
			dialog = showDialog(menuView);
			dialog.show();
		} else {
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		String text = "我正在玩早起的起床神器，一起来围观下今日的起床明星吧~";
		switch (v.getId()) {
		case R.id.iv_delete:
			dialog.dismiss();
			break;
		case R.id.ll_wechat:// 微信好友
			dialog.dismiss();
			Mytools.ShareWeixinFriend(getActivity(), text, dizhi, "", Mytools.ShareHandler(getActivity()));
			break;
		case R.id.ll_moment:// 朋友圈
			dialog.dismiss();
			Mytools.ShareWEIXIN(getActivity(), dizhi, "", text, Mytools.ShareHandler(getActivity()));
			break;
		case R.id.ll_qq_space:// qq空间
			dialog.dismiss();
			Mytools.ShareQQSpace(getActivity(), dizhi, "", "大公鸡", Mytools.ShareHandler(getActivity()), text);
			break;
		case R.id.ll_sina:// 新浪微博
			dialog.dismiss();
			Mytools.ShareSina(getActivity(), dizhi, "", text + "点击链接地址：", Mytools.ShareHandler(getActivity()));
			break;
		default:
			break;
		}
	}

	private void friendlist(String id, String token, int page) {
		showWaitDialog();
		// The request is tagged with HttpStaticApi.FIRSTPAGE_SENIORITY so backSuccessHttp can
		// recognise its reply, and this fragment is passed as the callback.
		String url = "http://www.app-backend.example/index.php?r=default/fristpage/seniority" + "&id=" + id + "&token=" + token + "&page=" + page;
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, getActivity(), url, map, this, MyApplication.getRequestQueue(getActivity()), HttpStaticApi.FIRSTPAGE_SENIORITY);
	}

	@Override
	public void backSuccessHttp(String backString, int type) {
		super.backSuccessHttp(backString, type);
		dismissWaitDialog();
		switch (type) {
		case HttpStaticApi.FIRSTPAGE_SENIORITY:
			// Only a page-1 request can come from pull-down, so only then is the header indicator
			// stopped; the footer indicator is stopped in every case.
			if (page == 1) {
				lvRanking.finishRefreshing();
			}
			lvRanking.loadingComplete();
			Bundle bundle;
			try {
				bundle = ParserUtil.parserFriend(backString);
				int state = bundle.getInt("state");
				if (state == 1) {
					dizhi = bundle.getString("dizhi");
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> friendlist = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
					// Example: after pages 1 and 2 of ten rows each the list holds 20; a pull-down
					// clears it, and the new page 1 leaves 10.
					if (isRefresh) {
						recordList.clear();
					}
					recordList.addAll(friendlist);
					adapter.setData(recordList);
				} else {
					ToastUtil.makeLongText(getActivity(), bundle.getString("message"));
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
	public void onDownPullRefresh() {
		isRefresh = true;
		page = 1;
		if (StringUtil.isNetworkConnected(getActivity())) {
			friendlist(UserInfoBean.getUserID(getActivity()), UserInfoBean.getUserToken(getActivity()), page);
		} else {
			lvRanking.finishRefreshing();
		}
	}

	@Override
	public void onLoadingMore() {
		isRefresh = false;
		page++;
		if (StringUtil.isNetworkConnected(getActivity())) {
			friendlist(UserInfoBean.getUserID(getActivity()), UserInfoBean.getUserToken(getActivity()), page);
		} else {
			// Without a connection the increment is undone, so page 3 goes back to 2 and the next
			// load-more asks for page 3 again.
			page--;
			lvRanking.loadingComplete();
		}
	}
}
