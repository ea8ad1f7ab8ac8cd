/*
 * Checks the rooster tab of MainActivity. The signed-in user's name, points, feather balance, crow
 * time and feather count appear in their labels, and the friend dot shows once reddot reports a
 * pending invite. Each row of the tab must then start its own screen.
 */
package com.obbero.bigrooster.rooster;

import static backend.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import backend.Backend;
import backend.GameBackend;

import com.obbero.bigrooster.MainActivity;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.bamao.CongZhiActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void showsChickensAndOpensEveryRow() {
		GameBackend.User me = backend.signedIn("小鸡");
		me.integration = 120;
		me.chicken = 45;
		me.ming_time = "5:00-7:00";
		me.monery = "3";
		// One pending invite is what later turns on the friend dot.
		me.invitedBy.add(backend.user("13900000003", "123456", "友").id);
		MainActivity main = backend.open(MainActivity.class);
		main.findViewById(R.id.iv_rooster).performClick();
		backend.settle();
		View tab = main.roosterFragment.getView();
		assertEquals("小鸡", text(tab, R.id.tv_name));
		// The points line must read 220 while integration is set to 120, so the tab does not show
		// that field as it is.
		assertEquals("当前积分：220分", text(tab, R.id.tv_jifen));
		assertEquals("45毛", text(tab, R.id.tv_leave_money));
		assertEquals("5:00-7:00", text(tab, R.id.tv_time));
		assertEquals("3毛", text(tab, R.id.tv_bamao));
		main.reddot(me.id, me.token);
		backend.settle();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_myfriendred).getVisibility());

		// rows and screens are parallel arrays: clicking rows[i] must start screens[i]. Keep them
		// the same length and in the same order.
		int[] rows = { R.id.rl_info, R.id.rl_leave_money, R.id.rl_time, R.id.rl_record, R.id.rl_friend, R.id.rl_addfriend, R.id.rl_setting };
		Class<?>[] screens = { PersonInfoActivity.class, CongZhiActivity.class, ModifyDaMingActivity.class, InputOutRecordActivity.class,
				FriendListActivity.class, AddFriendActivity.class, SettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tab.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
