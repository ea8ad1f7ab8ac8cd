/*
 * Adapts a list of string maps into friend-request rows, each showing a name, a round avatar
 * loaded through the shared ImageLoader, and accept and refuse buttons. getView inflates or reuses
 * a row, caches its child views in a ViewHolder, and tags both buttons with that row's map. The
 * adapter is itself the buttons' click listener and forwards each tap to the MyClicker given at
 * construction, with a code saying which button was hit.
 */
package com.obbero.bigrooster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.MyClicker;
import com.obbero.bigrooster.R;
import com.obbero.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class NewFriendAdapter extends BaseAdapter implements View.OnClickListener {
	Context mContext;
	private MyClicker myClicker;
	private ArrayList<HashMap<String, String>> recordList;

	public NewFriendAdapter(Context context,ArrayList<HashMap<String, String>> recordList,MyClicker myClicker) {
		mContext = context;
		this.myClicker=myClicker;
		setData(recordList);
	}

	
	/**
	 * A null list is swapped for an empty one so getCount and getView never see null; a non-null
	 * list is kept by reference rather than copied.
	 */
	private void setData(ArrayList<HashMap<String, String>> recordList2) {
		
		if (null != recordList2) {
			recordList = recordList2;
		} else {
			recordList = new ArrayList<HashMap<String, String>>();
		}
		
	}


	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the row map; listeners reach the map through the button tags
		// instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and the findViewById lookups happen once per new row; a recycled convertView
		// already carries its ViewHolder as its tag.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_new_friend, null);
			viewHolder.nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			viewHolder.refuse = (TextView) convertView
					.findViewById(R.id.refuse);
			viewHolder.recieve = (TextView) convertView
					.findViewById(R.id.recieve);
			viewHolder.addbtn = (TextView) convertView
					.findViewById(R.id.addbtn);
			viewHolder.riv_logo = (RoundImageView) convertView
					.findViewById(R.id.riv_logo);
			viewHolder.rl_btn = (RelativeLayout) convertView
					.findViewById(R.id.rl_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> map = recordList.get(position);
		// Tags are set again on every bind because a recycled row may still hold another
		// position's map, so the callee can always read the current row from v.getTag().
		viewHolder.recieve.setTag(map);
		viewHolder.refuse.setTag(map);
		viewHolder.recieve.setOnClickListener(this);
		viewHolder.refuse.setOnClickListener(this);
		if (map.containsKey("name")) {
			viewHolder.nickname.setText(map.get("name"));
		}
		if (map.containsKey("logo")) {
			ImageLoader.getInstance().displayImage(map.get("logo"),
					viewHolder.riv_logo, MyApplication.options);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recieve:
			// Accept reports code 1 and refuse reports code 2, passing the tapped view so its tag
			// identifies the request.
			myClicker.myClick(v, 1);
			break;
		case R.id.refuse:
			myClicker.myClick(v, 2);
			break;
		default:
			break;
		}
	}

	class ViewHolder {
		RoundImageView riv_logo;
		TextView nickname, recieve, refuse, addbtn;
		RelativeLayout rl_btn;
	}
}
