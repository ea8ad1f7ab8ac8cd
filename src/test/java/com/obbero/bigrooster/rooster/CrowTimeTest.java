/*
 * Walks ModifyDaMingActivity's save flow. Saving is refused until a crow time is picked from the
 * popup list and a feather count is typed. A full save then finishes the screen and writes both
 * values to the server user and to local storage.
 */
package com.obbero.bigrooster.rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;
import backend.GameBackend;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrowTimeTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void pickTimeCheckFieldsAndSave() {
		GameBackend.User me = backend.signedIn("我");
		ModifyDaMingActivity screen = backend.open(ModifyDaMingActivity.class);
		// The refusal toast is read without settling, so this check happens on the click itself,
		// before any request.
		screen.findViewById(R.id.btn_save).performClick();
		assertEquals("请选择打鸣时间", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.rl_time).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView times = (ListView) popup.getContentView().findViewById(R.id.listView1);
		assertEquals(4, times.getAdapter().getCount());
		// Item 1 of the four-entry popup list sets the time label to 5:00-7:00.
		shadowOf(times).performItemClick(1);
		assertEquals("5:00-7:00", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());

		screen.findViewById(R.id.btn_save).performClick();
		assertEquals("自愿拔毛数不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.et_money)).setText("6");
		// Only with both fields filled does the save reach the server. After settling, the server
		// user and the locally stored values must all hold 5:00-7:00 and 6.
		screen.findViewById(R.id.btn_save).performClick();
		backend.settle();
		assertTrue(screen.isFinishing());
		assertEquals("5:00-7:00", me.ming_time);
		assertEquals("6", me.monery);
		assertEquals("5:00-7:00", UserInfoBean.getDaMing(screen));
		assertEquals("6", UserInfoBean.getBaMao(screen));
	}
}
