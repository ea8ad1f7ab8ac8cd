/*
 * Feeds a list of friend candidates, one string map per row, to a list view, and fills in a
 * nickname, an avatar and an add button for each row. The constructor keeps the caller's list as
 * it is, or an empty list for null. getView binds one map per row through a cached ViewHolder.
 * Each add button carries its row map as its tag. A row gets an active button only when its "ids"
 * is "3", and then a click hands the button to the shared MyClicker with code 0, so the clicker
 * can read the row back from the tag.
 */
package com.obbero.bigrooster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.MyClicker;
import com.obbero.bigrooster.R;
import com.obbero.customview.RoundImageView;
import com.obbero.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class AddFriendAdapter extends BaseAdapter {

	Context mContext;
	private ArrayList<HashMap<String, String>> recordList;

	private MyClicker myClicker;

	public AddFriendAdapter(Context mContext, MyClicker myClicker,
			ArrayList<HashMap<String, String>> recordList) {
		super();
		this.mContext = mContext;
		this.myClicker = myClicker;
		// setData is private, so the list passed in here is the one the adapter reads for its
		// whole life.
		setData(recordList);
	}

	private void setData(ArrayList<HashMap<String, String>> recordList) {
		if (recordList != null) {
			this.recordList = recordList;
		} else
			this.recordList = new ArrayList<HashMap<String, String>>();
	}

	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when there is no recycled view; otherwise the holder stored as
		// the view's tag saves the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_add_friend, null);
			viewHolder.nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			viewHolder.addbtn = (TextView) convertView
					.findViewById(R.id.addbtn);
			viewHolder.riv_logo = (RoundImageView) convertView
					.findViewById(R.id.riv_logo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> map = recordList.get(position);
		// The tag is set before the state branches, so on a recycled view the button always points
		// at the map of the row it now shows.
		viewHolder.addbtn.setTag(map);
		// When the key is absent, the nickname keeps the text left by the row this view showed
		// before.
		if (map.containsKey("name")) {
			String nameString = map.get("name");
			if (!StringUtil.isEmpty(nameString)) {
				viewHolder.nickname.setText(nameString);
			} else {
				viewHolder.nickname.setText("未设置");
			}
		}

		if (map.containsKey("logo")) {
			String logo = map.get("logo");
			// An empty logo falls back to the bundled person drawable; otherwise ImageLoader
			// fetches the URL asynchronously with the app-wide options.
			if (StringUtil.isEmpty(logo)) {
				viewHolder.riv_logo.setImageResource(R.drawable.person);
			} else {
				ImageLoader.getInstance().displayImage(logo,
						viewHolder.riv_logo, MyApplication.options);
			}
		}

		// <!-- 1为已经添加过,2为待验证(加过了),3为加好友 -->
		String ids = "";
		// Without the key, ids stays empty, so no branch below matches and the button keeps the
		// text, background and listener of its previous row.
		if (map.containsKey("ids")) {
			ids = map.get("ids");
		}
		if ("1".equals(ids)) {
			viewHolder.addbtn.setText("已添加");
			// The listener is cleared so that a recycled view that last showed state 3 cannot
			// still trigger an add.
			viewHolder.addbtn.setOnClickListener(null);
			viewHolder.addbtn.setBackgroundResource(R.drawable.gray);
		} else if ("2".equals(ids)) {
			viewHolder.addbtn.setText("已申请");
			viewHolder.addbtn.setBackgroundResource(R.drawable.yellow);
			viewHolder.addbtn.setOnClickListener(null);
		} else if ("3".equals(ids)) {
			viewHolder.addbtn.setText("添加");
			viewHolder.addbtn.setBackgroundResource(R.drawable.green);
			// A fresh listener is made on each bind; it passes no position, only code 0, and
			// relies on the button's tag to identify the row.
			viewHolder.addbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myClicker.myClick(v, 0);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView nickname;
		RoundImageView riv_logo;
		TextView addbtn;
	}

}
