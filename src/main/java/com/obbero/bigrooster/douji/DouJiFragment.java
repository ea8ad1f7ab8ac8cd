/*
 * Fight tab that shows the user's avatar, name and a red badge count, and opens the record,
 * start-fight and be-fought screens. The view is inflated once and reused across onCreateView
 * calls. Cached user info fills the header on every onResume, and one profile request made at
 * first creation can overwrite the logo and name with server values. The static douJiFragment lets
 * other screens tell whether this tab currently exists.
 */
package com.obbero.bigrooster.douji;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseFragment;
import com.obbero.bigrooster.MainActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.customview.RoundImageView;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;

public class DouJiFragment extends BaseFragment implements View.OnClickListener {
	private RoundImageView head;
	private TextView name, record;
	private RelativeLayout btn_godouji, btn_bedouji;
	/** 红点 */
	private TextView tvRedBei;
	/**
	 * Set in onCreateView and cleared in onDestroyView. BeDoujiActivity checks it before asking
	 * the main activity to refresh its red dot.
	 */
	public static DouJiFragment douJiFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		douJiFragment = this;
		// rootView comes from BaseFragment and is built, wired and loaded only the first time.
		if (rootView == null) {
			this.rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_douji, null);
			setTitle(rootView, R.string.douji, false, -1, -1, false, -1, -1);
			initView();
			initListener();
			initData();
		} else {
			// A View can have only one parent, so the cached view is detached from its old
			// container before being returned. Adding it again while still attached would throw
			// IllegalStateException.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initView() {
		head = (RoundImageView) rootView.findViewById(R.id.head);
		name = (TextView) rootView.findViewById(R.id.name);
		record = (TextView) rootView.findViewById(R.id.record);
		btn_godouji = (RelativeLayout) rootView.findViewById(R.id.btn_godouji);
		btn_bedouji = (RelativeLayout) rootView.findViewById(R.id.btn_bedouji);
		// The badge that shows how many fights are pending against the user.
		tvRedBei = (TextView) rootView.findViewById(R.id.textView2);
	}

	private void initListener() {
		btn_bedouji.setOnClickListener(this);
		record.setOnClickListener(this);
		btn_godouji.setOnClickListener(this);
	}

	private void initData() {
		getInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading from stored user info on each resume picks up changes saved while another
		// screen was in front.
		ImageLoader.getInstance().displayImage(UserInfoBean.getUserLogo(getActivity()), head, MyApplication.options);
		name.setText(UserInfoBean.getUserName(getActivity()));
		String strBei = UserInfoBean.getRed(getActivity());
		// The badge is shown only for a non-empty stored value above zero. For example, "3" shows
		// 3, while "0" or "" hides it with GONE.
		if (!StringUtil.isEmpty(strBei) && Integer.parseInt(strBei) > 0) {
			tvRedBei.setVisibility(View.VISIBLE);
			tvRedBei.setText(strBei);
		}else{
			tvRedBei.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		douJiFragment=null;
	}

	/**
	 * 设置红点显示
	 * @param red 是否显示
	 * @param text  显示的文字
	 */
	public void setRed(Boolean red, String text) {
		// Unlike onResume, hiding here uses INVISIBLE, which keeps the badge's layout space.
		if (red) {
			tvRedBei.setVisibility(View.VISIBLE);
			tvRedBei.setText(text);
		}else{
			tvRedBei.setVisibility(View.INVISIBLE);
		}
	}

	private void getInfo() {
		// The reply comes back through backSuccessHttp with method HttpStaticApi.DOUJIINFO.
		showWaitDialog();
		String url = String.format("http://www.app-host.example/index.php?r=default/fristpage/cockfighting&id=%s&token=%s",
				UserInfoBean.getUserID(getActivity()),
				UserInfoBean.getUserToken(getActivity()));
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET,
				getActivity(), url, map, this,
				MyApplication.getRequestQueue(getActivity()),
				HttpStaticApi.DOUJIINFO);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record:// 记录
			Intent intent = new Intent(getActivity(),
					DoujiRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_godouji:// 发起斗鸡
			Intent intent1 = new Intent(getActivity(), GoDoujiActivity.class);
			startActivity(intent1);
			break;
		case R.id.btn_bedouji:// 被斗鸡
			Intent intent2 = new Intent(getActivity(), BeDoujiActivity.class);
			// Clears the main activity's dot at index 1 and the stored count before opening the
			// screen, so onResume hides this badge on return.
			MainActivity.instance.removeRedDot(1);//去掉红点
			UserInfoBean.setRed(getActivity(), "");
			startActivity(intent2);
			break;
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
		case HttpStaticApi.DOUJIINFO:
			try {
				// Logo and name are applied only when present in the reply, and a state of "0"
				// shows the server's message.
				bundle = ParserUtil.parserSendCode(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (bundle.containsKey("state")) {
				String state = bundle.getString("state");
				if ("1".equals(state)) {
					if (bundle.containsKey("logo")) {
						String logo = bundle.getString("logo");
						ImageLoader.getInstance().displayImage(logo, head, MyApplication.options);
					}
					if (bundle.containsKey("name")) {
						String nickname = bundle.getString("name");
						name.setText(nickname);
					}
				} else if ("0".equals(state)) {
					ToastUtil.makeShortText(getActivity(),
							bundle.getString("message"));
				}
			}
			
			break;

		default:
			break;
		}
	}
}
