/*
 * Lists time strings, one text row each, and reuses recycled row views.
 */
package com.obbero.bigrooster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.bigrooster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 打鸣时间选择列表
 */
public class TimeAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> timeList = new ArrayList<String>();

	public TimeAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(List<String> timeList) {
		// Keeps the caller's list itself and refreshes the list; a null list would make getCount
		// fail.
		this.timeList = timeList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return timeList.size();
	}

	@Override
	public Object getItem(int position) {
		return timeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given; the text view is looked up again on every
		// bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_time, null);
		}
		((TextView) convertView.findViewById(R.id.tv_time)).setText(timeList.get(position));
		return convertView;
	}
}
