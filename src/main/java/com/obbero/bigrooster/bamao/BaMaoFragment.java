/*
 * Home-screen fragment that loads the user's balance when it is created, sends a plucking request
 * when the start button is tapped, and shows the result in a reusable popup that has share
 * buttons. firstPage and setRecommendcode send GET requests, each with an integer tag, and
 * backSuccessHttp switches on that tag to parse the reply and update the views. The reply to a
 * pluck writes the type and dizhi fields, and the share clicks read them, so sharing does nothing
 * until a pluck reply has arrived. A user whose stored flag is "2" first sees a recommend-code
 * dialog that cannot be cancelled.
 */
package com.obbero.bigrooster.bamao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseFragment;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.Mytools;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;

import org.json.JSONException;

/**
 * 首页——拔毛
 *
 */
public class BaMaoFragment extends BaseFragment implements View.OnClickListener {

	private TextView tvStartMao; // 开始拔毛按钮
	private TextView tvRecode; // 拔毛记录
	private TextView tvMoney; // 剩余鸡毛
	private Button btnMoney; // 充值
	private Dialog dialog;
	private Dialog dialogRecommed;
	private EditText etRecommendCode;
	private Button btnEntryApp;
	
	private View menuView;
	private ImageView ivDelete; // 删除按钮
	/**
	 * Overwritten from the "monery" key of each successful pluck reply and formatted into the
	 * popup text.
	 */
	private String money = "0"; // 今天被拔光几毛
	private String num;
	/**
	 * Stays null until the first successful pluck reply, so before that every share click matches
	 * neither branch.
	 */
	private String type; // 1——成功拔毛 2——失败被拔毛
	private String dizhi; // 链接地址
	private LinearLayout llWechat;
	private LinearLayout llMoment;
	private LinearLayout llQQ;
	private LinearLayout llSina;
	/**
	 * The %s position in each template must equal the offset passed to setColor: 7 here, 24 for
	 * tvDesp1, 4 for tvDesp3, and 5 for tvDesp5 and tvDesp6.
	 */
	private String mLeaveMoney = "当前鸡毛余额：%s毛";
	private String tvDesp1 = "别人的鸡仔毛都快被你拔光啦！勤劳的你一早上共拔了%s毛~";
	private String tvDesp2 = "因为你这只懒鸡仔睡得太死，鸡毛已经被勤劳的先锋鸡拔光啦！";
	private String tvDesp3 = "瞬时被拔%s毛~";
	private String tvDesp4 = "当前账户余额%s毛";
	private String tvDesp5 = "您是今天第%s个拔毛成功的人~";
	private String tvDesp6 = "您是今天第%s个被拔毛的人~";

	private TextView tvPopLeaveMoney;
	private TextView tvPopTitle;
	private TextView tvDescription0;
	private TextView tvDescription1;
	private TextView tvDescription2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once. Later calls reuse the same rootView, so
		// listeners and field state survive recreation of the fragment's view.
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_bamao, null);
			setTitle(rootView, "鸡来了", false, -1, -1, false, -1, -1);
			initView();
			initListener();
			initData();
		} else {
			// A reused view may still be attached to its old parent. It must be detached before it
			// is returned, because Android refuses to add a view that already has a parent.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	private void initView() {
		tvStartMao = (TextView) rootView.findViewById(R.id.btn_bamao);
		tvRecode = (TextView) rootView.findViewById(R.id.tv_recode);
		tvMoney = (TextView) rootView.findViewById(R.id.tv_money);
		btnMoney = (Button) rootView.findViewById(R.id.btn_money);
		// Shows 0 until onResume or the first reply supplies a stored or fetched balance.
		tvMoney.setText(setColor(mLeaveMoney, "0", 7));

		 // The popup content is inflated once here and kept in menuView, so the pluck dialog built
		 // from it later can be shown again without rebuilding its views.
		 menuView = ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.pop_bamao_1,null,true);
		 
		
		ivDelete = (ImageView) menuView.findViewById(R.id.iv_delete);
		tvPopTitle= (TextView) menuView.findViewById(R.id.tv_title);
		tvDescription0= (TextView) menuView.findViewById(R.id.tv_description);
		tvDescription1= (TextView) menuView.findViewById(R.id.tv_description1);
		tvDescription2= (TextView) menuView.findViewById(R.id.tv_description2);
		tvPopLeaveMoney = (TextView) menuView.findViewById(R.id.tv_leave_money);
		llWechat = (LinearLayout) menuView.findViewById(R.id.ll_wechat);
		llMoment = (LinearLayout) menuView.findViewById(R.id.ll_moment);
		llQQ = (LinearLayout) menuView.findViewById(R.id.ll_qq_space);
		llSina = (LinearLayout) menuView.findViewById(R.id.ll_sina);

		//显示推荐码弹出对话框
		 View dialogRecommend = ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.dialog_recommend_code, null, true);
		 etRecommendCode = (EditText) dialogRecommend.findViewById(R.id.et_recommend_code);
		 btnEntryApp=(Button) dialogRecommend.findViewById(R.id.btn_login);
		 
		if(UserInfoBean.getUserFtg(getActivity()).equals("2")){
			 dialogRecommed = showDialog(dialogRecommend);
			 dialogRecommed.show();
			 // The dialog cannot be cancelled, so it stays open until a TUIJIANMA reply with state
			 // "1" or "0" dismisses it.
			 dialogRecommed.setCancelable(false);
			}
	}

	private void initListener() {
		tvStartMao.setOnClickListener(this);
		tvRecode.setOnClickListener(this);
		btnMoney.setOnClickListener(this);
		llWechat.setOnClickListener(this);
		llMoment.setOnClickListener(this);
		llQQ.setOnClickListener(this);
		llSina.setOnClickListener(this);
		btnEntryApp.setOnClickListener(this);

		ivDelete.setOnClickListener(this);
	}

	private void initData() {

		// Type "1" is the automatic request made on load. Its reply only refreshes the balance and
		// never opens the popup.
		if (StringUtil.isNetworkConnected(getActivity())) {
			firstPage(UserInfoBean.getUserID(getActivity()),
					UserInfoBean.getUserToken(getActivity()), "1", HttpStaticApi.FIRSTPAGE);
		} else {
			ToastUtil.makeLongText(getActivity(), "请检查您的网络是否正常!");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 设置当前账户余额
		String chiken = UserInfoBean.getLeaveMoney(getActivity());
		tvMoney.setText(setColor(mLeaveMoney, chiken, 7));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			String strCode=etRecommendCode.getText().toString();
			// An empty code is rejected locally and no request is sent.
			if(StringUtil.isEmpty(strCode)){
				ToastUtil.makeLongText(getActivity(), "推荐码不能为空");
				return;
			}
			setRecommendcode(strCode);
		
			
			break;
		case R.id.tv_recode:
			Intent intent = new Intent(getActivity(), BaMaoRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_bamao:
			if (StringUtil.isNetworkConnected(getActivity())) {
				// Removing the listener blocks repeated taps while a request is pending. The
				// listener is put back in the FIRSTPAGE_BAMAO success branch or in
				// backFailureHttp.
				tvStartMao.setOnClickListener(null);
				firstPage(UserInfoBean.getUserID(getActivity()),
						UserInfoBean.getUserToken(getActivity()), "2", HttpStaticApi.FIRSTPAGE_BAMAO);
			} else {
				ToastUtil.makeLongText(getActivity(), "请检查您的网络是否正常!");
			}

			break;
		case R.id.btn_money:
			Intent intent1 = new Intent(getActivity(), CongZhiActivity.class);
			startActivity(intent1);
			break;

		case R.id.iv_delete: // 删除按钮
			// The delete icon is inside menuView, which is only visible once dialog has been
			// created in the pluck reply.
			dialog.dismiss();
			break;
		case R.id.ll_wechat: // 微信好友
			if ("1".equals(type)) {
				Mytools.ShareWeixinFriend(getActivity(), "我正在玩早起的起床神器，快来看看今天我的拔毛战果吧~", dizhi , "",Mytools.ShareHandler(getActivity()));
			} else if ("2".equals(type)) {
				Mytools.ShareWeixinFriend(getActivity(), "我正在玩早起的起床神器，快来看看今天我的拔毛战果吧~", dizhi , "",Mytools.ShareHandler(getActivity()));
			}
			break;
		case R.id.ll_moment: // 微信朋友圈
			if ("1".equals(type)) {
				Mytools.ShareWEIXIN(getActivity(), dizhi, "","我正在玩早起的起床神器，快来看看今天我的拔毛战果吧~",Mytools.ShareHandler(getActivity()));
			} else if ("2".equals(type)) {
				Mytools.ShareWEIXIN(getActivity(), dizhi, "","我正在玩早起的起床神器，快来看看今天我的拔毛战果吧~",Mytools.ShareHandler(getActivity()));
			}
			break;
		case R.id.ll_qq_space: // QQ空间
			if ("1".equals(type)) {
				Mytools.ShareQQSpace(getActivity(), dizhi, "", "大公鸡",Mytools.ShareHandler(getActivity()),"我正在玩早起的起床神器，快来看看今天我的拔毛战果吧~");
			} else if ("2".equals(type)) {
				Mytools.ShareQQSpace(getActivity(), dizhi, "", "大公鸡",Mytools.ShareHandler(getActivity()),"我正在玩早起的起床神器，快来看看今天我的拔毛战果吧~");
			}
			break;
		case R.id.ll_sina: // 新浪微博
			if ("1".equals(type)) {
				Mytools.ShareSina(getActivity(), dizhi,"","我正在玩早起的起床神器，快来看看今天我的拔毛战果吧~" + "点击链接地址：", Mytools.ShareHandler(getActivity()));
			} else if ("2".equals(type)) {
				Mytools.ShareSina(getActivity(), dizhi,"","我正在玩早起的起床神器，快来看看今天我的拔毛战果吧~" + "点击链接地址：", Mytools.ShareHandler(getActivity()));
			}
			break;
		}
	}

	/**
	 * 提交推荐码
	 * @param strCode
	 */
	private void setRecommendcode(String strCode) {
		showWaitDialog();
		// Only the code is URI-encoded, so characters such as & or spaces entered by the user
		// cannot split the query string.
		String url = String.format("http://www.morning-app.example/index.php?r=default/logo/incode&id=%s&yaoqingma=%s", UserInfoBean.getUserID(getActivity()),Uri.encode(strCode));
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, getActivity(), url, map, this, MyApplication.getRequestQueue(getActivity()), HttpStaticApi.TUIJIANMA);
		
	}

	/**
	 * 设置不同的颜色
	 */
	private SpannableString setColor(String ds, String money, int position) {
		// Example: setColor(mLeaveMoney, "12", 7) formats the text to 当前鸡毛余额：12毛 and colours
		// indices 7 to 9, which is exactly "12".
		SpannableString ss = new SpannableString(String.format(ds, money));
		// money must not be null, because its length sets where the span ends. An offset that does
		// not match the template colours the wrong characters, or throws if the span runs past the
		// end.
		ss.setSpan(
				new ForegroundColorSpan(Color.parseColor("#FFA200")),
				position,
				money.length() + position,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * 访问接口 1——自动拔毛 2——点击拔毛
	 */
	private void firstPage(String id, String token, String type,int httpStaticApi) {
		showWaitDialog(); // 显示加载对话框
		// The type value tells the server whether the pluck is automatic or was tapped. The
		// httpStaticApi tag only decides which branch of backSuccessHttp handles the reply.
		String url = "http://www.morning-app.example/index.php?r=default/fristpage/index&id=" + id + "&token=" + token
				+ "&type=" + type;
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, getActivity(),
				url, map, this,MyApplication.getRequestQueue(getActivity()),
				httpStaticApi);

	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		// The wait dialog is closed for every tag before the reply is parsed.
		dismissWaitDialog();
		Bundle bundle = null;
		switch (method) {
		case HttpStaticApi.FIRSTPAGE: // 自动拔毛
			try {
				bundle = ParserUtil.parserFirstPage(data);
				int state = bundle.getInt("state");
				if (state == 1) {
					String chicken = bundle
							.getString("chicken");
					String fig = bundle.getString("fig");
					// A fig value of "1" marks the first login of the day and triggers a toast.
					if (fig.equals("1")) {
						ToastUtil.makeLongText(getActivity(), "每天首次登录增加100分");
					}
					tvMoney.setText(setColor(mLeaveMoney, chicken, 7));
					// The balance is stored so that onResume can show it later.
					UserInfoBean.setLeaveMoney(getActivity(), chicken);
				} else {
					ToastUtil.makeLongText(getActivity(),
							bundle.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpStaticApi.FIRSTPAGE_BAMAO: // 点击拔毛
			try {
				// The listener is restored before parsing, so the button works again even if
				// parsing throws a JSONException.
				tvStartMao.setOnClickListener(this);
				bundle = ParserUtil.parserFirstPage(data);
				int state = bundle.getInt("state");
				if (state == 1) {
					money = bundle.getString("monery"); // 今日被拔了几毛
					String chicken = bundle
							.getString("chicken");
					type = bundle.getString("type");
					dizhi = bundle.getString("dizhi");
					String rank = bundle.getString("rank");
					tvPopLeaveMoney.setText(String.format(tvDesp4,chicken));
					tvMoney.setText(setColor(mLeaveMoney, chicken, 7));
					// The balance is stored as well as displayed, so it stays consistent with the
					// automatic refresh path.
					UserInfoBean.setLeaveMoney(getActivity(), chicken);

					// 1——成功拔毛 2——失败被拔毛
					if ("1".equals(type)) {
						tvPopTitle.setText("够狠！");
						tvDescription0.setText(setColor(tvDesp1, money, 24));
						tvDescription1.setText(setColor(tvDesp5, rank, 5));
						// The success layout uses two lines, and the failure layout below uses
						// three, so visibility must be set on every show because the popup view is
						// reused.
						tvDescription2.setVisibility(View.GONE);
						// The dialog is created lazily on the first result and then reused, so the
						// texts set above update the same menuView.
						if (dialog == null) {
							dialog = showDialog(menuView);
							dialog.show();
						} else {
							dialog.show();
						}
					} else if ("2".equals(type)) {
						tvPopTitle.setText("悲催~");
						tvDescription0.setText(tvDesp2);
						tvDescription1.setText(setColor(tvDesp6, rank, 5));
						tvDescription2.setText(setColor(tvDesp3,money,4));
						tvDescription2.setVisibility(View.VISIBLE);
						if (dialog == null) {
							dialog = showDialog(menuView);
							dialog.show();
						} else {
							dialog.show();
						}
					}
				} else {
					ToastUtil.makeLongText(getActivity(),
							bundle.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
			
		case HttpStaticApi.TUIJIANMA: // 提交推荐码
			try {
				bundle = ParserUtil.parserSendCode(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// bundle stays null if parsing threw, and then the recommend dialog stays open without
			// any message.
			if (bundle != null && bundle.containsKey("state")) {
				String state=bundle.getString("state");
				if("1".equals(state)){
					// Setting the flag to "1" stops initView from showing the recommend dialog
					// again.
					UserInfoBean.setUserFtg(getActivity(), "1");
					dialogRecommed.dismiss();
				}else if("0".equals(state)){
					dialogRecommed.dismiss();
					ToastUtil.makeShortText(getActivity(), bundle.getString("message"));
				}
				
			}
			break;
		}
	}

	@Override
	public void backFailureHttp(String data, int method) {
		super.backFailureHttp(data, method);
		// Runs for failures of any request tag, and restores the start button even if it was never
		// disabled.
		tvStartMao.setOnClickListener(this);
	}

}
