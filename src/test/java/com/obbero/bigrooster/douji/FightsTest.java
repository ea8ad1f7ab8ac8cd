/*
 * Covers the fight feature's screens: the fight tab, challenging friends, accepting and refusing
 * incoming fights, the record list, and the two detail screens. The friend helper and the fight
 * helper write straight into backend.server, and each test then opens a screen and reads what it
 * shows. Fights differ in their acceptance time, measured in DAY units back from now, and in their
 * fate. The row states the tests expect follow from those two values. The me field must be set
 * before friend() is called, because friend() links each new user to it.
 */
package com.obbero.bigrooster.douji;

import static backend.Backend.rows;
import static backend.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.Backend;
import backend.GameBackend;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.MainActivity;
import com.obbero.bigrooster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FightsTest {

	/**
	 * One day in milliseconds; the long literal keeps the product from overflowing int.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Rule
	public Backend backend = new Backend();

	private GameBackend.User me;

	/**
	 * Derives a distinct phone number from the user count, so with three users the number is
	 * "13700001003". Friendship is added in both directions.
	 */
	private GameBackend.User friend(String name) {
		GameBackend.User f = backend.user("1370000" + (1000 + backend.server.users.size()), "123456", name);
		f.friends.add(me.id);
		me.friends.add(f.id);
		return f;
	}

	/** A fight accepted acceptedDaysAgo days ago (negative: still waiting to be accepted). */
	private GameBackend.Fight fight(GameBackend.User from, GameBackend.User to, int acceptedDaysAgo, String fate) {
		GameBackend.Fight f = new GameBackend.Fight();
		// Ids "f0", "f1" and so on stay distinct while fights are only ever added.
		f.id = "f" + backend.server.fights.size();
		f.from = from.id;
		f.to = to.id;
		f.fate = fate;
		f.dai_monery = "100";
		// A negative age leaves state unset, so the fight still waits for acceptance; 0 means
		// accepted just now.
		if (acceptedDaysAgo >= 0) {
			f.state = "accepted";
			f.acceptedAt = System.currentTimeMillis() - acceptedDaysAgo * DAY;
		}
		backend.server.fights.put(f.id, f);
		return f;
	}

	@Test
	public void fightTabShowsProfileCountAndOpensItsScreens() {
		me = backend.signedIn("斗士");
		me.logo = "";
		// One incoming fight that is still waiting should produce a red-dot count of 1.
		fight(friend("甲"), me, -1, "3");
		MainActivity main = backend.open(MainActivity.class);
		main.findViewById(R.id.iv_douji).performClick();
		backend.settle();
		View tab = main.douJiFragment.getView();
		assertEquals("斗士", text(tab, R.id.name));
		main.reddot(me.id, me.token);
		backend.settle();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.textView2).getVisibility());
		assertEquals("1", text(tab, R.id.textView2));

		tab.findViewById(R.id.btn_godouji).performClick();
		assertEquals(GoDoujiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tab.findViewById(R.id.record).performClick();
		assertEquals(DoujiRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tab.findViewById(R.id.btn_bedouji).performClick();
		assertEquals(BeDoujiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Opening the incoming-fights screen hides the main red dot and clears the stored red
		// value.
		assertEquals(View.INVISIBLE, main.imageView1.getVisibility());
		assertEquals("", UserInfoBean.getRed(main));
	}

	@Test
	public void challengeChecksItsFieldsThenRefreshes() {
		me = backend.signedIn("我");
		GameBackend.User idle = friend("甲");
		GameBackend.Fight on = fight(me, friend("乙"), 2, "3");
		GameBackend.Fight soon = fight(me, friend("丙"), 0, "3");
		GameBackend.Fight asked = fight(me, friend("丁"), -1, "3");
		GoDoujiActivity screen = backend.open(GoDoujiActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Rows follow friend creation order: the friend with no fight, the fight accepted 2 days
		// ago, the one accepted now, and the one not yet accepted.
		String[] states = { "挑斗", "PK中", "待PK", "待接受" };
		for (int i = 0; i < 4; i++) {
			assertEquals(states[i], text(rows(list).getView(i, null, list), R.id.tv__state));
		}

		// An ongoing fight opens the finished-detail screen and a pending one opens the
		// waiting-detail screen; both pass the fight id as "recordid".
		rows(list).getView(1, null, list).findViewById(R.id.tv__state).performClick();
		Intent finished = shadowOf(screen).getNextStartedActivity();
		assertEquals(RecordDetilForfinishActivity.class.getName(), finished.getComponent().getClassName());
		assertEquals(on.id, finished.getStringExtra("recordid"));
		rows(list).getView(2, null, list).findViewById(R.id.tv__state).performClick();
		Intent waiting = shadowOf(screen).getNextStartedActivity();
		assertEquals(RecordDetilForWaitActivity.class.getName(), waiting.getComponent().getClassName());
		assertEquals(soon.id, waiting.getStringExtra("recordid"));

		rows(list).getView(0, null, list).findViewById(R.id.tv__state).performClick();
		Dialog setting = ShadowDialog.getLatestDialog();
		EditText price = (EditText) setting.findViewById(R.id.et_price);
		EditText days = (EditText) setting.findViewById(R.id.et_date);
		// Checks run in this order: empty price, price below 100, days above 10.
		setting.findViewById(R.id.btn_confirm).performClick();
		assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
		price.setText("99");
		days.setText("3");
		setting.findViewById(R.id.btn_confirm).performClick();
		assertEquals("价格不能小于100!", ShadowToast.getTextOfLatestToast());
		price.setText("100");
		days.setText("11");
		setting.findViewById(R.id.btn_confirm).performClick();
		assertEquals("时间不能大于10!", ShadowToast.getTextOfLatestToast());
		// A day count too large for an int still gets the same "too long" message.
		days.setText("99999999999");
		setting.findViewById(R.id.btn_confirm).performClick();
		assertEquals("时间不能大于10!", ShadowToast.getTextOfLatestToast());
		// 100 and 10 sit exactly on the limits and are accepted.
		days.setText("10");
		setting.findViewById(R.id.btn_confirm).performClick();
		backend.settle();
		assertTrue(!setting.isShowing());
		assertEquals("待接受", text(rows(list).getView(0, null, list), R.id.tv__state));
		// Index 3 assumes the fights map keeps insertion order: three fights from the helper, then
		// this new one.
		GameBackend.Fight made = backend.server.fights.values().toArray(new GameBackend.Fight[0])[3];
		assertEquals(idle.id, made.to);
		assertEquals("10", made.fate);
		assertEquals("100", made.dai_monery);
		assertEquals("待接受", text(rows(list).getView(3, null, list), R.id.tv__state));
		assertEquals("wait", asked.state);

		// Eight more friends make twelve rows, ten on the first page and two from loading more.
		for (int i = 0; i < 8; i++) {
			friend("戊" + i);
		}
		screen.onDownPullRefresh();
		backend.settle();
		screen.onLoadingMore();
		backend.settle();
		assertEquals(12, rows(list).getCount());
		rows(list).getView(11, null, list).findViewById(R.id.tv__state).performClick();
		setting = ShadowDialog.getLatestDialog();
		((EditText) setting.findViewById(R.id.et_price)).setText("100");
		((EditText) setting.findViewById(R.id.et_date)).setText("1");
		setting.findViewById(R.id.btn_confirm).performClick();
		backend.settle();
		// Challenging the last friend and loading more again still gives 12, so no rows are
		// appended twice.
		screen.onLoadingMore();
		backend.settle();
		assertEquals(12, rows(list).getCount());
	}

	@Test
	public void acceptAndRefuseReload() {
		me = backend.signedIn("我");
		// Two incoming fights: the first is accepted with iv_state, the second refused with
		// iv_state2.
		GameBackend.Fight first = fight(friend("甲"), me, -1, "3");
		GameBackend.Fight second = fight(friend("乙"), me, -1, "3");
		BeDoujiActivity screen = backend.open(BeDoujiActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(2, rows(list).getCount());
		assertEquals("100", text(rows(list).getView(0, null, list), R.id.money));
		rows(list).getView(0, null, list).findViewById(R.id.iv_state).performClick();
		backend.settle();
		assertEquals("accepted", first.state);
		rows(list).getView(1, null, list).findViewById(R.id.iv_state2).performClick();
		backend.settle();
		assertEquals("refused", second.state);
		// After the reload the first row no longer offers the refuse button.
		assertEquals(View.GONE, rows(list).getView(0, null, list).findViewById(R.id.iv_state2).getVisibility());
	}

	@Test
	public void recordsPageClearAndOpenTheirDetails() {
		me = backend.signedIn("我");
		GameBackend.User rival = friend("乙");
		GameBackend.Fight on = fight(me, rival, 2, "3");
		GameBackend.Fight ended = fight(rival, me, 9, "3");
		GameBackend.Fight soon = fight(me, rival, 0, "3");
		// Nine older fights bring the total to twelve, ten on the first page.
		for (int i = 0; i < 9; i++) {
			fight(me, rival, 20 + i, "1");
		}
		DoujiRecordActivity screen = backend.open(DoujiRecordActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(10, rows(list).getCount());
		// The running fight was accepted 2 days ago on a fate of 3, the ended one 9 days ago on a
		// fate of 3, and the pending one today.
		assertEquals("PK中", text(rows(list).getView(0, null, list), R.id.btn));
		assertEquals("结束", text(rows(list).getView(1, null, list), R.id.btn));
		assertEquals("待PK", text(rows(list).getView(2, null, list), R.id.btn));
		screen.onLoadingMore();
		backend.settle();
		assertEquals(12, rows(list).getCount());

		Class<?>[] details = { RecordDetilForfinishActivity.class, RecordDetilForfinishActivity.class, RecordDetilForWaitActivity.class };
		String[] ids = { on.id, ended.id, soon.id };
		for (int i = 0; i < 3; i++) {
			// List positions are one ahead of the rows here: position i + 1 opens row i's record.
			shadowOf(list).performItemClick(i + 1);
			Intent detail = shadowOf(screen).getNextStartedActivity();
			assertEquals(details[i].getName(), detail.getComponent().getClassName());
			assertEquals(ids[i], detail.getStringExtra("recordid"));
		}

		screen.findViewById(R.id.btn_clear).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		backend.settle();
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(list).getCount());
	}

	@Test
	public void finishedDetailShowsMarksButtonAndRounds() {
		me = backend.signedIn("我");
		GameBackend.User rival = friend("乙");
		// Fate "2" and accepted 5 days ago; on each of the two following days the user plucks a
		// minute before the rival.
		GameBackend.Fight ended = fight(me, rival, 5, "2");
		for (long day = 0; day < 2; day++) {
			GameBackend.Pluck mine = new GameBackend.Pluck();
			mine.user = me.id;
			mine.time = ended.acceptedAt + (day + 1) * DAY;
			GameBackend.Pluck theirs = new GameBackend.Pluck();
			theirs.user = rival.id;
			theirs.time = mine.time + 60000;
			backend.server.plucks.add(mine);
			backend.server.plucks.add(theirs);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDetilForfinishActivity.class);
		intent.putExtra("recordid", ended.id);
		intent.putExtra("pkinfo", "2");
		RecordDetilForfinishActivity screen = backend.open(RecordDetilForfinishActivity.class, intent);
		assertEquals("我PK乙", text(screen.getWindow().getDecorView(), R.id.tv_title));
		ListView list = (ListView) screen.findViewById(R.id.list);
		// The cost and fate come from the fight, and the two rows are one per pluck day.
		assertEquals("100", text(list, R.id.tv_doujicost));
		assertEquals("2", text(list, R.id.tv_teasedate));
		assertEquals(View.VISIBLE, list.findViewById(R.id.victory).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.defeated2).getVisibility());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.defeated).getVisibility());
		// With the victory mark on the user's side, the button offers to take back the 100 stake.
		assertEquals("拔回100毛", text(list, R.id.btn_price));
		assertEquals(2, rows(list).getCount());
	}

	@Test
	public void waitingDetailShowsNamesDatesAndCost() {
		me = backend.signedIn("我");
		GameBackend.Fight soon = fight(me, friend("乙"), 0, "4");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDetilForWaitActivity.class);
		intent.putExtra("recordid", soon.id);
		RecordDetilForWaitActivity screen = backend.open(RecordDetilForWaitActivity.class, intent);
		assertEquals("我PK乙", text(screen.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("乙", text(screen.getWindow().getDecorView(), R.id.name2));
		assertEquals("100", text(screen.getWindow().getDecorView(), R.id.tv_doujicost));
		// Fate "4" is shown as the day count.
		assertEquals("4", text(screen.getWindow().getDecorView(), R.id.tv_teasedate));
		// The start and end dates are joined by "~".
		assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_startenddate).contains("~"));
	}
}
