/*
 * Runs the recharge screen through input checks and two payment round trips. The pay helper
 * presses pay, captures the payment activity that the screen starts for a result, runs it, and
 * hands its result code and intent back to the screen. The first round trip fails by default.
 * After WXPayEntryActivity.answerPaid() the second succeeds and credits the user.
 */
package com.obbero.bigrooster.bamao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import backend.Backend;
import backend.GameBackend;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Rule
	public Backend backend = new Backend();

	/** Pays through the payment stand-in and hands its answer back, as the system does. */
	private void pay(CongZhiActivity screen) {
		screen.findViewById(R.id.btn_zhifu).performClick();
		backend.settle();
		ShadowActivity shadow = shadowOf(screen);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(WXPayEntryActivity.class.getName(), started.intent.getComponent().getClassName());
		// The 12.5 typed by the test travels as 1250, the amount in hundredths.
		assertTrue(started.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"amount\":1250"));
		Activity payment = Robolectric.buildActivity(WXPayEntryActivity.class, started.intent).setup().get();
		// receiveResult delivers the payment result to the screen as if the system had returned
		// it.
		shadow.receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		backend.settle();
	}

	@Test
	public void unpaidFailsAndPaidRecharges() {
		GameBackend.User me = backend.signedIn("我");
		// Seeds the locally stored balance at 5 so the credit can be checked as a sum.
		UserInfoBean.setLeaveMoney(RuntimeEnvironment.getApplication(), "5");
		CongZhiActivity screen = backend.open(CongZhiActivity.class);
		// The empty amount is refused first, and the missing payment method only after an amount
		// is given.
		screen.findViewById(R.id.btn_zhifu).performClick();
		assertEquals("充值金额不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.editText1)).setText("12.5");
		screen.findViewById(R.id.btn_zhifu).performClick();
		assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.ll_weixin).performClick();

		pay(screen);
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(failed.isShowing());
		assertEquals("交易失败", shadowOf(failed).getMessage().toString());
		assertFalse(screen.isFinishing());
		// A failed payment leaves the screen open and credits no chickens.
		assertEquals(0, me.chicken);

		WXPayEntryActivity.answerPaid();
		pay(screen);
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// 12.5 paid becomes 125 chickens, and the stored balance becomes 5 + 125 = 130.
		assertEquals(125, me.chicken);
		assertEquals("130", UserInfoBean.getLeaveMoney(screen));
	}
}
