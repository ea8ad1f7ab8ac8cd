/*
 * Runs a top-up screen: the user enters an amount, picks one of two payment channels and pays. pay
 * posts a JSON channel-and-amount request to the payment server through PaymentTask with OkHttp,
 * then passes the returned charge string to the activity named packageName +
 * ".wxapi.WXPayEntryActivity" by startActivityForResult. onActivityResult reads "pay_result". On
 * "success", recharge reports the amount to the app server, and backSuccessHttp adds it to the
 * stored balance and closes the screen. The pay button's listener is removed when a payment starts
 * and put back on failure, cancel or recharge success, which blocks a second payment while one
 * runs.
 */
package com.obbero.bigrooster.bamao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.AsyncTask;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class CongZhiActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivWeixin, ivZhifu;
	private LinearLayout llWeixin, llZhifu;
	private Button btnZhiFu;
	private EditText etMoney;
	/**
	 * At most one channel is chosen: tapping one row clears the other, and tapping the chosen row
	 * clears it, so both can be false.
	 */
	private boolean isWeixin = false, isZhiFu = false;
	/**
	 * text keeps the amount as typed for recharge and the balance update; money is its two-decimal
	 * form passed to pay.
	 */
	private String money, text, id, token;
	// 微信
	public static final String CHANNEL_WECHAT = "wx";
	// 支付宝
	public static final String CHANNEL_ALIPAY = "alipay";
	// 银联
	public static final String CHANNEL_UPMP = "upmp";
	// 百度
	public static final String CHANNEL_BFB = "bfb";

	/**
	 * Matched in onActivityResult to pick out the payment activity's result.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final String URL = "http://www.app-server.example/pay.php";

	/**
	 * Set in initData and cleared in onDestroy, so it is non-null only while this screen exists.
	 */
	public static CongZhiActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_congzhi);
		setTitle("充值", true, 1, R.drawable.to_left, false, -1, -1);
		initData();
		initView();
		initListener();
	}

	private void initData() {
		instance = this;
		id = UserInfoBean.getUserID(this);
		token = UserInfoBean.getUserToken(this);
	}

	private void initView() {
		etMoney = (EditText) findViewById(R.id.editText1);
		llWeixin = (LinearLayout) findViewById(R.id.ll_weixin);
		llZhifu = (LinearLayout) findViewById(R.id.ll_zhifubao);
		ivWeixin = (ImageView) findViewById(R.id.iv_weixin);
		ivZhifu = (ImageView) findViewById(R.id.iv_zhifu);
		btnZhiFu = (Button) findViewById(R.id.btn_zhifu);
	}

	private void initListener() {
		llWeixin.setOnClickListener(this);
		llZhifu.setOnClickListener(this);
		btnZhiFu.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_weixin:
			isZhiFu = false;
			ivZhifu.setImageResource(R.drawable.icon_congzhi_unchecked);
			if (isWeixin) {
				isWeixin = false;
				ivWeixin.setImageResource(R.drawable.icon_congzhi_unchecked);
			} else {
				isWeixin = true;
				ivWeixin.setImageResource(R.drawable.icon_congzhi_checked);
			}
			break;
		case R.id.ll_zhifubao:
			isWeixin = false;
			ivWeixin.setImageResource(R.drawable.icon_congzhi_unchecked);
			if (isZhiFu) {
				isZhiFu = false;
				ivZhifu.setImageResource(R.drawable.icon_congzhi_unchecked);
			} else {
				isZhiFu = true;
				ivZhifu.setImageResource(R.drawable.icon_congzhi_checked);
			}
			break;
		case R.id.btn_zhifu:
			text = etMoney.getText() + "";
			if (StringUtil.isEmpty(text)) {
				ToastUtil.makeLongText(this, "充值金额不能为空");
			} else {
				if (isWeixin || isZhiFu) {
					// text must be a decimal number, since BigDecimal throws NumberFormatException
					// otherwise. Example: "12.345" becomes 12.35 and "5" becomes 5.00.
					BigDecimal bd = new BigDecimal(text).setScale(2,
							BigDecimal.ROUND_HALF_UP);
					money = bd + "";
					// Detached so repeated taps cannot start a second payment before the result
					// arrives.
					btnZhiFu.setOnClickListener(null);
					if (isWeixin) {
						pay(CHANNEL_WECHAT, money);
					} else if (isZhiFu) {
						pay(CHANNEL_ALIPAY, money);
					}
				} else {
					ToastUtil.makeLongText(this, "请选择一种支付方式");
				}
			}
			break;
		}
	}

	public void pay(String channel, String amountText) {
		// Builds a regex character class holding the China-locale currency symbol, comma, space,
		// whitespace and period, so all of these are stripped from the amount.
		String replaceable = String.format("[%s, \\s.]",
				NumberFormat.getCurrencyInstance(Locale.CHINA)
						.getCurrency().getSymbol(Locale.CHINA));
		String cleanString = amountText.replaceAll(replaceable, "");
		// Since money always has two decimals, dropping the period gives hundredths: "12.35"
		// becomes "1235", so amount is 1235, and "0.50" becomes "050", so amount is 50.
		int amount = Integer.valueOf(new BigDecimal(cleanString).toString());
		new PaymentTask().execute(new PaymentRequest(channel, amount));
	}

	class PaymentRequest {
		String channel;
		int amount;

		public PaymentRequest(String channel, int amount) {
			this.channel = channel;
			this.amount = amount;
		}
	}

	class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(PaymentRequest... pr) {
			PaymentRequest paymentRequest = pr[0];

			String data = null;
			// Gson writes the two fields, e.g. {"channel":"alipay","amount":1235}.
			String json = new Gson().toJson(paymentRequest);
			try {
				data = postJson(URL, json);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return data;
		}

		@Override
		protected void onPostExecute(String data) {
			Intent intent = new Intent();
			String packageName = getApplication().getPackageName();
			// The target class name is built from the app's own package name.
			ComponentName componentName = new ComponentName(packageName,
					packageName + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
			// The charge string from the payment server goes under this extra key.
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// The payment activity reports its outcome in "pay_result"; any value other than
				// "success" leads to the failure path.
				String result = data.getExtras().getString("pay_result");
				if ("success".equals(result)) {
					// 支付成功
					recharge();
				} else {
					btnZhiFu.setOnClickListener(this);
					String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
					String extraMsg = data.getExtras().getString("extra_msg");
					showMsg(result, errorMsg, extraMsg);
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {// 由用户取消
				// A cancel puts the pay button back so the user can try again.
				btnZhiFu.setOnClickListener(this);
				showMsg("交易取消", "", "");
			}
		}
	}

	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("交易失败");
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();

	}

	/**
	 * Blocks until the whole response body is read: it posts json as UTF-8 application/json with a
	 * new OkHttpClient for each call, and a network error throws IOException to the caller.
	 */
	private static String postJson(String url, String json) throws IOException {
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(JSON, json);
		Request request = new Request.Builder().url(url).post(body).build();
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	/**
	 * 充值
	 */
	public void recharge(){
		showWaitDialog();
		// The amount parameter carries text as typed, not the rounded money.
		String url="http://www.app-server.example/index.php?r=default/fristpage/recharge"+"&id="+id+"&token="+token+"&monery="+text;
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this,url , map, this, MyApplication.getRequestQueue(this), HttpStaticApi.RECHARGE);
	}
	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		dismissWaitDialog();
		switch(method){
		case HttpStaticApi.RECHARGE:
			ToastUtil.makeShortText(this, "充值成功");
			btnZhiFu.setOnClickListener(this);
			String chiken = UserInfoBean.getLeaveMoney(this);
			// Example: text "12.5" gives 125, and a stored balance "300" becomes "425". The cast
			// truncates, so "1.25" gives 12.
			int addMoney = (int) (StringUtil.strToDouble(text) * 10);
			chiken = (StringUtil.strToInt(chiken) + addMoney) + "";
			UserInfoBean.setLeaveMoney(this, chiken);
			// Closes the screen only after the new balance is saved.
			finish();
			break;
		}
	}
}
