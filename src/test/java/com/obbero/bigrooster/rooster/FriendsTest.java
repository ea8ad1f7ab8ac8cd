/*
 * Exercises the friend screens against the Backend rule's server, which holds mutual friend lists
 * and pending invites per user. The tests cover the friend list (paging, name search, the red
 * count of pending invites and the share invites), accepting and refusing invites, searching
 * strangers and asking to befriend them, and inviting a phone contact by SMS. Contacts answers the
 * device contact query with two fixed people so that the invite screen has rows. A search is typed
 * into a field and confirmed with the Enter key, and the backend is settled before each assertion
 * on server-fed rows.
 */
package com.obbero.bigrooster.rooster;

import static backend.Backend.rows;
import static backend.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.GameBackend;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbero.bigrooster.MainActivity;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.douji.InviteContact;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Sets the text and then sends an Enter key-up, the event these screens search on. Setting the
	 * text alone doesn't trigger a search.
	 */
	private static void enter(EditText field, String text) {
		field.setText(text);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	private GameBackend.User friendOf(GameBackend.User me, String name) {
		// The phone number grows with the user count so that each friend gets a distinct one; with
		// three users stored it is 13600001003. The friendship is recorded on both sides.
		GameBackend.User f = backend.user("1360000" + (1000 + backend.server.users.size()), "123456", name);
		f.friends.add(me.id);
		me.friends.add(f.id);
		return f;
	}

	@Test
	public void friendListSearchRedCountAndInvites() {
		GameBackend.User me = backend.signedIn("我");
		friendOf(me, "阿花");
		friendOf(me, "阿草");
		// Two pending invites from other users produce the red count of 2.
		me.invitedBy.add(backend.user("13600000009", "123456", "新").id);
		me.invitedBy.add(backend.user("13600000008", "123456", "新").id);
		// MainActivity is opened so that its reddot refresh can be called further down.
		MainActivity main = backend.open(MainActivity.class);
		FriendListActivity screen = backend.open(FriendListActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.refreshable_view);
		assertEquals(2, rows(list).getCount());
		assertEquals("阿花", text(rows(list).getView(0, null, list), R.id.nickname));
		TextView red = (TextView) screen.findViewById(R.id.iv_red);
		assertEquals(View.VISIBLE, red.getVisibility());
		assertEquals("2", red.getText().toString());

		EditText search = (EditText) screen.findViewById(R.id.et_search);
		// An empty search is refused with a toast before any request.
		enter(search, "");
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		enter(search, "草");
		backend.settle();
		assertEquals(1, rows(list).getCount());
		assertEquals("阿草", text(rows(list).getView(0, null, list), R.id.nickname));

		// After one invite is dropped, rerunning MainActivity.reddot must change the count on the
		// open friend list to 1. Opening the new-friend screen then hides the badge.
		me.invitedBy.remove(me.invitedBy.iterator().next());
		main.reddot(me.id, me.token);
		backend.settle();
		assertEquals("1", red.getText().toString());
		screen.findViewById(R.id.rl_newfriend).performClick();
		assertEquals(NewfriendActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.INVISIBLE, red.getVisibility());

		screen.findViewById(R.id.tv_invitecontact).performClick();
		assertEquals(InviteContact.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Both invite rows share one text, built from the user's invite code and the download
		// address. After settling, each platform's last shared text must equal it.
		screen.findViewById(R.id.tv_inviteQQfriend).performClick();
		screen.findViewById(R.id.tv_inviteWeixinfriend).performClick();
		backend.settle();
		String invite = "早起神器，填写邀请码：" + me.codeinfo + "一起赚钱还好玩。下载地址：http://www.service.example/bigrooster.apk";
		assertEquals(invite, ShareSDK.getPlatform(QQ.NAME).shared.get("text"));
		assertEquals(invite, ShareSDK.getPlatform(Wechat.NAME).shared.get("text"));
	}

	@Test
	public void friendListReturnsToPageOneAndSearchesNamesWithSymbols() {
		GameBackend.User me = backend.signedIn("我");
		// Ten friends fill the first page exactly, so the eleventh, whose name contains &, arrives
		// only with load-more.
		for (int i = 0; i < 10; i++) {
			friendOf(me, "友" + i);
		}
		friendOf(me, "友&鸡");
		ActivityController<FriendListActivity> controller = Robolectric.buildActivity(FriendListActivity.class).setup();
		backend.settle();
		FriendListActivity screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.refreshable_view);
		screen.onLoadingMore();
		backend.settle();
		assertEquals(11, rows(list).getCount());
		// A full restart cycle must reload from page one, so the count drops back from 11 to 10.
		controller.pause().stop().restart().start().resume();
		backend.settle();
		assertEquals(10, rows(list).getCount());
		assertEquals("友0", text(rows(list).getView(0, null, list), R.id.nickname));

		// Searching for the name with & must return exactly that friend, so the symbol has to
		// reach the server intact.
		enter((EditText) screen.findViewById(R.id.et_search), "友&鸡");
		backend.settle();
		assertEquals(1, rows(list).getCount());
		assertEquals("友&鸡", text(rows(list).getView(0, null, list), R.id.nickname));
		controller.pause().stop().destroy();
	}

	@Test
	public void newFriendsAcceptAndRefuse() {
		GameBackend.User me = backend.signedIn("我");
		GameBackend.User a = backend.user("13600000001", "123456", "甲");
		GameBackend.User b = backend.user("13600000002", "123456", "乙");
		me.invitedBy.add(a.id);
		me.invitedBy.add(b.id);
		NewfriendActivity screen = backend.open(NewfriendActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.refreshable_view);
		assertEquals(2, rows(list).getCount());
		// Accepting the first row (甲) makes that user a friend and removes the row. Refusing the
		// remaining row (乙) removes it without a friendship.
		rows(list).getView(0, null, list).findViewById(R.id.recieve).performClick();
		backend.settle();
		assertEquals("已接受", ShadowToast.getTextOfLatestToast());
		assertTrue(me.friends.contains(a.id));
		assertEquals(1, rows(list).getCount());
		rows(list).getView(0, null, list).findViewById(R.id.refuse).performClick();
		backend.settle();
		assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
		assertFalse(me.friends.contains(b.id));
		assertEquals(0, rows(list).getCount());
	}

	@Test
	public void addFriendPagesSearchesAndInvites() {
		GameBackend.User me = backend.signedIn("我");
		for (int i = 0; i < 12; i++) {
			// Twelve strangers are named 路人0 to 路人10 and 小明11. Ten show at first, and load-more
			// adds the last two.
			backend.user("1350000000" + i, "123456", (i == 11 ? "小明" : "路人") + i);
		}
		AddFriendActivity screen = backend.open(AddFriendActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.refreshable_view);
		assertEquals(10, rows(list).getCount());
		screen.onLoadingMore();
		backend.settle();
		assertEquals(12, rows(list).getCount());

		enter((EditText) screen.findViewById(R.id.et_search), "小明");
		backend.settle();
		assertEquals(1, rows(list).getCount());
		View row = rows(list).getView(0, null, list);
		assertEquals("添加", text(row, R.id.addbtn));
		row.findViewById(R.id.addbtn).performClick();
		backend.settle();
		assertEquals("已申请", text(rows(list).getView(0, null, list), R.id.addbtn));
		// me was stored first and the twelve strangers after it, so index 12 is 小明11, the user
		// just asked. This holds only while the server's user map keeps insertion order.
		GameBackend.User ming = backend.server.users.values().toArray(new GameBackend.User[0])[12];
		assertTrue(ming.invitedBy.contains(me.id));
	}

	/** The device's contacts, as the phone's contacts provider answers them. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the URI, selection, arguments and sort order and always answers the same two
		 * rows. Each row has two values, so the projection must name two columns; they receive the
		 * name first and then the number.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "张三", "13512345678" });
			cursor.addRow(new Object[] { "李四", "13612345678" });
			return cursor;
		}

		/**
		 * Nothing else is supported: type lookup and inserts return null, and delete and update
		 * report zero rows.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void inviteContactBySms() {
		GameBackend.User me = backend.signedIn("我");
		// Registering the provider under the contacts authority routes the screen's contact query
		// to Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		InviteContact screen = backend.open(InviteContact.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("李四", text(list.getAdapter().getView(1, null, list), R.id.name));
		// Clicking 李四 starts an SMS compose intent to that number, and its body carries the user's
		// invite code.
		shadowOf(list).performItemClick(1);
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13612345678", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(me.codeinfo));
	}
}
