/*
 * Drives the pluck-records screen against the Backend rule's server data. The first test seeds
 * twelve records for the signed-in user, then checks the first page of ten, loading the rest,
 * deleting one row and clearing everything through a confirmation dialog. Every action that should
 * reach the server is followed by backend.settle() before the next assertion, and each change is
 * checked both in the adapter and in the user's server-side record list. The second test checks
 * the text of the pull-to-refresh header.
 */
package com.obbero.bigrooster.bamao;

import static backend.Backend.rows;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.GameBackend;

import com.obbero.bigrooster.R;
import com.obbero.customview.RefreshableListView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PluckRecordsTest {

	/**
	 * JUnit applies only public rule fields; this one instance holds the server-side user whose
	 * records the assertions read back.
	 */
	@Rule
	public Backend backend = new Backend();

	@Test
	public void pagesDeletesOneAndClearsAll() {
		GameBackend.User me = backend.signedIn("我");
		// Builds records r1 to r12; i % 10 makes r10 read "06:00" and r12 "06:02", and only r12
		// gets type "2".
		for (int i = 1; i <= 12; i++) {
			Map<String, String> rec = new LinkedHashMap<String, String>();
			rec.put("id", "r" + i);
			rec.put("datas", "2026-12-" + (i + 10));
			rec.put("times", "06:0" + (i % 10));
			rec.put("ming_time", "5:00-7:00");
			rec.put("monery", String.valueOf(i));
			rec.put("type", i == 12 ? "2" : "1");
			me.records.add(rec);
		}
		BaMaoRecordActivity records = backend.open(BaMaoRecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.lv_record);
		BaseAdapter rows = rows(list);
		// Twelve records exist, but the first page shows only ten.
		assertEquals(10, rows.getCount());
		TextView first = (TextView) rows.getView(0, null, list).findViewById(R.id.tv_result);
		// The top row comes from r12, the only type "2" record and the one with amount 12, so the
		// latest-added record is listed first.
		assertEquals("被拔12毛", first.getText().toString());

		// Loading more adds the remaining two rows: 10 + 2 = 12.
		records.onLoadingMore();
		backend.settle();
		assertEquals(12, rows.getCount());

		rows.getView(0, null, list).findViewById(R.id.bt_group_delete).performClick();
		backend.settle();
		assertEquals(11, rows.getCount());
		// The deletion reaches the server list as well, not just the view.
		assertEquals(11, me.records.size());

		records.findViewById(R.id.btn_clear).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Clearing happens only after the positive button is pressed.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		backend.settle();
		assertEquals(0, rows.getCount());
		assertEquals(0, me.records.size());
	}

	@Test
	public void pullingAgainTellsWhenTheListWasLastRefreshed() {
		backend.signedIn("我");
		BaMaoRecordActivity records = backend.open(BaMaoRecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.lv_record);
		SharedPreferences times = PreferenceManager.getDefaultSharedPreferences(records);
		// Moves the saved refresh time back by exactly one ONE_HOUR, so the header should report
		// one hour ago.
		times.edit().putLong("updated_at5", times.getLong("updated_at5", 0) - RefreshableListView.ONE_HOUR).commit();
		// A bare touch-down is enough to make the list rewrite the header's last-updated text.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals("上次更新于1小时前", ((TextView) list.findViewById(R.id.updated_at)).getText().toString());
	}
}
