package com.obbero.bigrooster.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the payment service's activity, which CongZhiActivity starts by class name with the
 * charge in "com.pingplusplus.android.PaymentActivity.CHARGE". It takes no payment: it answers
 * RESULT_OK with pay_result "fail" at once. Only a test's own call of answerPaid makes the next
 * charge answer "success".
 */
public class WXPayEntryActivity extends Activity {

	private static boolean paid;

	/** For tests only: the next charge answers paid. */
	public static void answerPaid() {
		paid = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
		Intent result = new Intent();
		if (paid && charge != null) {
			result.putExtra("pay_result", "success");
		} else {
			result.putExtra("pay_result", "fail");
			result.putExtra("error_msg", charge == null ? "no charge" : "unpaid");
		}
		paid = false;
		setResult(RESULT_OK, result);
		finish();
	}
}
