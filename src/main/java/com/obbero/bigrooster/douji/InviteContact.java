/*
 * onCreate reads every phone row of the contacts provider in one query, sorted by display name,
 * into maps. The same list feeds a SimpleAdapter and the click handler, so a clicked position
 * points straight into contacts. A contact with several numbers gives one row per number.
 */
package com.obbero.bigrooster.douji;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.R;
import com.obbero.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 邀请通讯录好友：列出手机联系人，点击后发短信邀请
 */
public class InviteContact extends BaseActivity implements AdapterView.OnItemClickListener {

	private ArrayList<HashMap<String, String>> contacts = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitecontact);
		setTitle(R.string.invitecontact, true, 1, R.drawable.to_left, false, -1, -1);
		// The query runs on the main thread during onCreate; a null cursor leaves the list empty.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Columns 0 and 1 follow the projection order: display name, then number.
				map.put("name", cursor.getString(0));
				map.put("phone", cursor.getString(1));
				contacts.add(map);
			}
			cursor.close();
		}
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new SimpleAdapter(this, contacts, R.layout.item_invitecontact,
				new String[] { "name", "phone" }, new int[] { R.id.name, R.id.tv_phone }));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The invite text joins the share constants around the signed-in user's code.
		String text = Constant.sharetext1 + UserInfoBean.getUserCodeinfo(this)
				+ Constant.sharetext2 + Constant.shareurl;
		// The smsto URI with the row's number and the sms_body extra open a messaging app with the
		// text filled in; the user sends the message from there.
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("smsto:" + contacts.get(position).get("phone")));
		intent.putExtra("sms_body", text);
		startActivity(intent);
	}
}
