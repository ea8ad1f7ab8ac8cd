/*
 * Shows one row per friend map from the list held since the last setData. setData keeps the
 * caller's list itself, not a copy, so the caller must not pass null and later changes show up
 * after a refresh. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.obbero.bigrooster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.customview.RoundImageView;
import com.obbero.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的好友列表，每行读"name"和"logo"
 */
public class FriendListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty, so the list shows no rows before setData.
	 */
	private ArrayList<HashMap<String, String>> recordList = new ArrayList<HashMap<String, String>>();

	public FriendListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(ArrayList<HashMap<String, String>> recordList) {
		this.recordList = recordList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and looks up views only when no recycled row is handed in; a reused row takes
		// its holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_friend_list, null);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			viewHolder.riv_logo = (RoundImageView) convertView.findViewById(R.id.riv_logo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = recordList.get(position);
		String name = map.get("name");
		// A missing or empty name shows "未设置".
		viewHolder.nickname.setText(StringUtil.isEmpty(name) ? "未设置" : name);
		String logo = map.get("logo");
		// The default picture is set explicitly, because a recycled row may still show the
		// previous friend's picture.
		if (StringUtil.isEmpty(logo)) {
			viewHolder.riv_logo.setImageResource(R.drawable.person);
		} else {
			// Image loading runs asynchronously with the shared display options, so the picture
			// can appear after the row does.
			ImageLoader.getInstance().displayImage(logo, viewHolder.riv_logo, MyApplication.options);
		}
		return convertView;
	}

	class ViewHolder {
		TextView nickname;
		RoundImageView riv_logo;
	}
}
