/*
 * On create each screen joins ActivityController. On destroy it first closes its wait spinner and
 * then leaves the list. The title bar is found by fixed view ids, so a subclass must set a content
 * view with those ids before calling setTitle. The waitDialog field is shared by showWaitDialog
 * and dismissWaitDialog, and both change it only on the main thread. Subclasses change behaviour
 * by overriding leftDoWhat, rightDoWhat, backSuccessHttp and backFailureHttp.
 */
package com.obbero.bigrooster;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.http.HttpStaticApi;
import com.obbero.http.ObserverCallBack;
import com.obbero.utils.LogUtil;

import java.util.Map;

/**
 * Base activity, the twin of BaseFragment: receives HTTP results through back() and turns them
 * into backSuccessHttp/backFailureHttp calls, and sets up the title bar.
 */
@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity implements ObserverCallBack {
	/**
	 * Side types for setTitleSide: 0 shows the text view, 1 shows the image view.
	 */
	protected final int TITLE_TYPE_TEXT = 0;
	protected final int TITLE_TYPE_IMG = 1;
	public Map<String, String> map;
	/**
	 * Null until a spinner is shown, and null again after it is dismissed; a new dialog is built
	 * whenever this is null or not showing.
	 */
	protected ProgressDialog waitDialog;
	protected TextView tvTitle, tvLeft, tvRight;
	protected ImageView ivLeft, ivRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityController.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// onDestroy runs on the main thread, so runOnUiThread dismisses the spinner at once,
		// before the screen leaves the list.
		dismissWaitDialog();
		ActivityController.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * A String title is shown as text, a positive Integer is a string resource, a non-positive
	 * Integer hides the title, and any other value leaves the title as it is. Example:
	 * setTitle(R.string.invitecontact, true, 1, R.drawable.to_left, false, -1, -1) shows the title
	 * from the resource, shows the to_left image on the left side and hides the right side.
	 */
	protected void setTitle(Object title, boolean left, int leftType, Object l,
			boolean right, int rightType, Object r) {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvLeft = (TextView) findViewById(R.id.tv_title_left);
		ivLeft = (ImageView) findViewById(R.id.iv_title_left);
		tvRight = (TextView) findViewById(R.id.tv_title_right);
		ivRight = (ImageView) findViewById(R.id.iv_title_right);
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_title_left);
		LinearLayout llRight = (LinearLayout) findViewById(R.id.ll_title_right);

		if (title instanceof String) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText((String) title);
		} else if (title instanceof Integer) {
			// INVISIBLE rather than GONE, so the title view keeps its space in the bar.
			if ((Integer) title > 0) {
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText((Integer) title);
			} else {
				tvTitle.setVisibility(View.INVISIBLE);
			}
		}

		if (left) {
			llLeft.setVisibility(View.VISIBLE);
			setTitleSide(tvLeft, ivLeft, leftType, l);
			// Only the left side gets its click listener here; the right side gets one below, and
			// only when it is shown.
			leftDo();
		} else {
			llLeft.setVisibility(View.INVISIBLE);
		}

		if (right) {
			llRight.setVisibility(View.VISIBLE);
			setTitleSide(tvRight, ivRight, rightType, r);
			llRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rightDoWhat();
				}
			});
		} else {
			llRight.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Type 0 shows the text (from a String or a resource id) and hides the image; type 1 shows an
	 * image, but only from an Integer resource. Any other type changes neither view.
	 */
	private void setTitleSide(TextView tv, ImageView iv, int type, Object value) {
		if (type == TITLE_TYPE_TEXT) {
			iv.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
			if (value instanceof String) {
				tv.setText((String) value);
			} else if (value instanceof Integer) {
				tv.setText((Integer) value);
			}
		} else if (type == TITLE_TYPE_IMG) {
			iv.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);
			if (value instanceof Integer) {
				iv.setImageResource((Integer) value);
			}
		}
	}

	/** 标题栏左侧返回 */
	protected void registerBack() {
		// Binds the left click without building the rest of the bar, for screens that never call
		// setTitle.
		leftDo();
	}

	private void leftDo() {
		findViewById(R.id.ll_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftDoWhat();
			}
		});
	}

	/**
	 * The default back action closes this screen; override it to do something else.
	 */
	protected void leftDoWhat() {
		finish();
	}

	protected void rightDoWhat() {
	}

	public void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * The work is posted to the main thread, so this can be called from a request thread. A second
	 * call while a spinner is showing builds nothing new.
	 */
	public void showWaitDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (waitDialog == null || !waitDialog.isShowing()) {
					waitDialog = new ProgressDialog(BaseActivity.this);
					waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					waitDialog.setCanceledOnTouchOutside(false);
					ImageView bar = new ImageView(BaseActivity.this);
					bar.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					Animation rotate = AnimationUtils.loadAnimation(BaseActivity.this, R.anim.rotate);
					bar.startAnimation(rotate);
					bar.setImageResource(R.drawable.loading);
					waitDialog.show();
					// The content is set after show because the dialog builds its own layout when
					// first shown, which would replace a view set earlier.
					waitDialog.setContentView(bar);
					LogUtil.i("waitDialong.......");
				}
			}
		});
	}

	public void dismissWaitDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
					// Cleared so that the next showWaitDialog builds a fresh dialog.
					waitDialog = null;
				}
			}
		});
	}

	public void dismissDialog() {
		dismissWaitDialog();
	}

	// 当接口返回数据时执行；
	@Override
	public void back(final String data, int resultCode, final int method) {
		// Any code other than the two HTTP results is ignored. The chosen handler is posted, so it
		// runs after back returns; on a network error data is null.
		switch (resultCode) {
		case HttpStaticApi.SUCCESS_HTTP:
			MyApplication.handler.post(new Runnable() {
				@Override
				public void run() {
					backSuccessHttp(data, method);
				}
			});
			break;
		case HttpStaticApi.FAILURE_HTTP:
			MyApplication.handler.post(new Runnable() {
				@Override
				public void run() {
					backFailureHttp(data, method);
				}
			});
			break;
		}
	}

	/**
	 * The default only hides the spinner, so an override must do that itself or call super.
	 */
	public void backSuccessHttp(String data, int requestType) {
		dismissWaitDialog();
	}

	public void backFailureHttp(String data, int requestType) {
		dismissWaitDialog();
	}

	/**
	 * Gives back the dialog without showing it; the caller calls show(), and a touch outside does
	 * not close it.
	 */
	public Dialog showDialog(View v) {
		Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		return dialog;
	}
}
