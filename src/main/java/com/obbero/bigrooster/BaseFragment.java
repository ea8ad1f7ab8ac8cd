/*
 * Base fragment that builds a shared title bar, shows and hides a spinning wait dialog, and
 * receives HTTP results through ObserverCallBack. The network layer calls back(), which posts to
 * MyApplication.handler and then calls backSuccessHttp or backFailureHttp only while the fragment
 * is attached. Both default handlers dismiss the wait dialog, so subclasses that override them
 * should call super or dismiss it themselves. setTitle wires the title-bar click areas through
 * leftDo and rightDo, which search rootView, so subclasses must assign rootView before calling it.
 */
package com.obbero.bigrooster;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ObserverCallBack;
import com.obbero.utils.LogUtil;

import java.util.Map;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment implements ObserverCallBack {
	/**
	 * Values for leftType and rightType in setTitle; any other value leaves both the text and
	 * image views of that side as they were.
	 */
	protected final int TITLE_TYPE_TEXT = 0;
	protected final int TITLE_TYPE_IMG = 1;
	protected RequestQueue mQueue;
	public MyApplication application ;
	public Map<String,String> map;
	public String AccessType =null;
	protected ProgressDialog waitDialog;
	protected View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the app's Application class is MyApplication; otherwise it throws
		// ClassCastException.
		application=(MyApplication) getActivity().getApplicationContext();
	}
	
	@Override
	public void onDestroy() {
		dismissWaitDialog();
		super.onDestroy();
	}
	@Override
	public void onResume() {
	
		super.onResume();
	}

	protected void setTitle(View view, Object title,
			boolean left, int leftType, Object l, boolean right, int rightType,
			Object r) {
		// Any exception, such as a missing view or a null rootView, is swallowed by the empty
		// catch, so the bar may be left partly configured without any error.
		try {
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			TextView tvLeft = (TextView) view.findViewById(R.id.tv_title_left);
			LinearLayout llLeft = (LinearLayout) view
					.findViewById(R.id.ll_title_left);
			ImageView ivLeft =(ImageView)view.findViewById(R.id.iv_title_left);

			TextView tvRight = (TextView) view
					.findViewById(R.id.tv_title_right);
			ImageView ivRight =(ImageView)view.findViewById(R.id.iv_title_right);

			LinearLayout llRight = (LinearLayout) view
					.findViewById(R.id.ll_title_right);

			// A String title shows when non-empty; an Integer is a string resource id shown when
			// above zero; null or any other type leaves the title view unchanged.
			if (title != null && title instanceof String) {
				if (!TextUtils.isEmpty((String) title)) {
					tvTitle.setVisibility(View.VISIBLE);
					tvTitle.setText((String) title);
				} else {
					tvTitle.setVisibility(View.INVISIBLE);
				}
			} else if (title != null && title instanceof Integer) {
				if ((Integer) title > 0) {
					tvTitle.setVisibility(View.VISIBLE);
					tvTitle.setText((Integer) title);
				} else {
					tvTitle.setVisibility(View.INVISIBLE);
				}
			}

			if (left) {
				llLeft.setVisibility(View.VISIBLE);
				if (leftType == TITLE_TYPE_TEXT) {
					ivLeft.setVisibility(View.GONE);
					tvLeft.setVisibility(View.VISIBLE);
					if (l instanceof String) {
						tvLeft.setText((String) l);
					} else if (l instanceof Integer) {
						tvLeft.setText((Integer) l);
					}
				} else if (leftType == TITLE_TYPE_IMG) {
					ivLeft.setVisibility(View.VISIBLE);
					tvLeft.setVisibility(View.GONE);
					// The image side accepts only an Integer drawable id; a String here is
					// ignored.
					if (l instanceof Integer) {
						ivLeft.setImageResource((Integer) l);
					} 
				}
				// leftDo looks up the click area in rootView rather than in view, so rootView must
				// already hold this title bar.
				leftDo();
			} else {
				llLeft.setVisibility(View.INVISIBLE);
			}

			if (right) {
				llRight.setVisibility(View.VISIBLE);
				if (rightType == TITLE_TYPE_TEXT) {
					ivRight.setVisibility(View.GONE);
					tvRight.setVisibility(View.VISIBLE);
					if (r instanceof String) {
						tvRight.setText((String) r);
					} else if (r instanceof Integer) {
						tvRight.setText((Integer) r);
					}
				} else if (rightType == TITLE_TYPE_IMG) {
					ivRight.setVisibility(View.VISIBLE);
					tvRight.setVisibility(View.GONE);
					if (r instanceof Integer) {
						ivRight.setImageResource((Integer) r);
					}
				}
				rightDo();
			} else {
				llRight.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {

		}

	}

	protected void leftDo() {
		LinearLayout llLeft = (LinearLayout) rootView
				.findViewById(R.id.ll_title_left);
		llLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftDoWhat();
			}
		});
	}

	/**
	 * Empty hook run when the left title area is clicked; subclasses override it.
	 */
	protected void leftDoWhat() {
	}

	protected View rightDo() {
		LinearLayout llRight = (LinearLayout) rootView
				.findViewById(R.id.ll_title_right);
		llRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightDoWhat();
			}
		});
		return llRight;
	}

	protected void rightDoWhat() {
	}

	public void showWaitDialog() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Creates a new dialog only when none is showing, so repeated calls while it is
				// visible do not stack dialogs.
				if (waitDialog == null || !waitDialog.isShowing()) {
					waitDialog = new ProgressDialog(getActivity());
					waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					waitDialog.setCanceledOnTouchOutside(false);
					ImageView bar = new ImageView(getActivity());
					bar.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					Animation rotate = AnimationUtils.loadAnimation(getActivity(),
							R.anim.rotate);
					bar.startAnimation(rotate);
					rotate.start();
					bar.setImageResource(R.drawable.loading);
					waitDialog.show();
					// The dialog installs its own layout when first shown, so the rotating image
					// is set as content after show() to replace the default spinner.
					waitDialog.setContentView(bar);
					LogUtil.i("waitDialong.......");
				}
			}
		});

	}

	public void dismissWaitDialog() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
					waitDialog = null;
				}
			}
		});

	}

	// 当接口返回数据时执行；
	@Override
	public void back(final String data, int resultCode, final int method) {
		// Only SUCCESS_HTTP and FAILURE_HTTP are dispatched. Any other code produces no
		// callback, and the wait dialog stays up.
		switch (resultCode) {
		case HttpStaticApi.SUCCESS_HTTP:
			// The result is handled later on MyApplication.handler's thread; isAdded() drops it if
			// the fragment was detached in the meantime, since the handlers rely on getActivity().
			MyApplication.handler.post(new Runnable() {
				@Override
				public void run() {
					if (isAdded()) {
						backSuccessHttp(data, method);
					}
				}
			});
			break;
		case HttpStaticApi.FAILURE_HTTP:
			MyApplication.handler.post(new Runnable() {
				@Override
				public void run() {
					if (isAdded()) {
						backFailureHttp(data, method);
					}
				}
			});
			break;
		}

	}

	public void backSuccessHttp(String data, int requestType) {
	
		dismissWaitDialog();
	}

	public void backFailureHttp(String data, int requestType) {
		dismissWaitDialog();
	}
	@SuppressLint("NewApi") 
	public Dialog  showDialog(View v) {
		// Returns the dialog without showing it, so the caller must call show(); touching outside
		// does not cancel it.
		Dialog dialog = new Dialog(getActivity(),R.style.Theme_dialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		return dialog;
	}
}
