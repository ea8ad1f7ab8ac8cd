/*
 * Checks the ranking tab of MainActivity. Plucks seeded from five users become list rows, the top
 * three ranks show an icon instead of a number, and a pluck's type changes how its money is
 * worded. The share button in the tab's title bar opens a dialog; its QQ zone item closes the
 * dialog and, in this environment, ends in the share-error toast.
 */
package com.obbero.bigrooster.ranking;

import static backend.Backend.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.GameBackend;

import com.obbero.bigrooster.MainActivity;
import com.obbero.bigrooster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void rowsWithTopThreeIconsAndSharePopup() {
		backend.signedIn("我");
		// User i plucked i, and the timestamps run from 9 s ago for i=1 to 5 s ago for i=5. The
		// fifth entry has type 2 and the rest have type 1.
		for (int i = 1; i <= 5; i++) {
			GameBackend.Pluck p = new GameBackend.Pluck();
			p.user = backend.user("1390000001" + i, "123456", "鸡" + i).id;
			p.type = i == 5 ? "2" : "1";
			p.monery = String.valueOf(i);
			p.time = System.currentTimeMillis() - (10 - i) * 1000;
			backend.server.plucks.add(p);
		}
		MainActivity main = backend.open(MainActivity.class);
		main.findViewById(R.id.iv_ranking).performClick();
		backend.settle();
		View ranking = main.rankingFragment.getView();
		ListView list = (ListView) ranking.findViewById(R.id.lv_record);
		BaseAdapter rows = rows(list);
		assertEquals(5, rows.getCount());
		// Rows are built straight from the adapter. Row 0 is 鸡1, the first-added and oldest entry.
		View first = rows.getView(0, null, list);
		assertEquals("鸡1", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("拔了1毛", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());
		TextView firstRank = (TextView) first.findViewById(R.id.tv_result);
		// Index 1 of getCompoundDrawables is the top drawable, which is where a top-three rank
		// carries its icon; rank 4 has none and shows its number instead.
		assertNotNull(firstRank.getCompoundDrawables()[1]);
		TextView fourth = (TextView) rows.getView(3, null, list).findViewById(R.id.tv_result);
		assertEquals("4", fourth.getText().toString());
		assertNull(fourth.getCompoundDrawables()[1]);
		// The type 2 entry is worded as being plucked (被拔) rather than having plucked (拔了).
		assertEquals("被拔5毛", ((TextView) rows.getView(4, null, list).findViewById(R.id.tv_money)).getText().toString());

		ranking.findViewById(R.id.ll_title_right).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.ll_qq_space).performClick();
		backend.settle();
		assertFalse(share.isShowing());
		assertEquals("抱歉分享出错了!", ShadowToast.getTextOfLatestToast());
	}
}
