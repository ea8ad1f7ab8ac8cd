/*
 * Shows a ledger of records, one string map each, as rows with a type label, a date and an amount
 * with a fixed unit suffix. The type chooses the label text and one color shared by the label and
 * the amount. The list starts empty and is replaced through setData, which refreshes the view.
 * getView reuses recycled rows through a ViewHolder.
 */
package com.obbero.bigrooster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.bigrooster.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InputOutRecordAdapter extends BaseAdapter {

	Context mContext;
	private ArrayList<HashMap<String, String>> recordList;

	public InputOutRecordAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.recordList = new ArrayList<HashMap<String, String>>();
	}

	/**
	 * Keeps a reference to the caller's list, not a copy, then triggers a redraw.
	 */
	public void setData(ArrayList<HashMap<String, String>> recordList) {
		if (recordList != null) {
			this.recordList = recordList;
		} else
			new ArrayList<HashMap<String, Object>>();
		notifyDataSetChanged();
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_input_out_record, null);
			viewHolder.tvType = (TextView) convertView
					.findViewById(R.id.tv_type);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.tvMoney = (TextView) convertView
					.findViewById(R.id.tv_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> map = recordList.get(position);
		String type = map.get("type");// 1为拔回,2为被拔,3为邀请,4为充值
		// "1", "3" and "4" share one color and "2" uses another; any other type leaves the label
		// and both colors from the recycled row.
		if ("1".equals(type)) {
			viewHolder.tvType.setText("拔回鸡毛");
			viewHolder.tvType.setTextColor(Color.parseColor("#85D345"));
			viewHolder.tvMoney.setTextColor(Color.parseColor("#85D345"));
		} else if ("3".equals(type)) {
			viewHolder.tvType.setText("邀请");
			viewHolder.tvType.setTextColor(Color.parseColor("#85D345"));
			viewHolder.tvMoney.setTextColor(Color.parseColor("#85D345"));
		} else if ("2".equals(type)) {
			viewHolder.tvType.setText("被拔鸡毛");
			viewHolder.tvType.setTextColor(Color.parseColor("#E51219"));
			viewHolder.tvMoney.setTextColor(Color.parseColor("#E51219"));
		} else if ("4".equals(type)) {
			viewHolder.tvType.setText("充值");
			viewHolder.tvType.setTextColor(Color.parseColor("#85D345"));
			viewHolder.tvMoney.setTextColor(Color.parseColor("#85D345"));
		}

		// These keys are read without containsKey.
		String add_time = map.get("add_time");
		viewHolder.tvDate.setText(add_time);
		String monery = map.get("monery");
		// A missing amount concatenates to "null" before the suffix; "12" shows as 12毛.
		viewHolder.tvMoney.setText(monery + "毛");
		return convertView;
	}

	class ViewHolder {
		TextView tvType;// 类型
		TextView tvDate;// 日期
		TextView tvMoney;// 金额

	}

}
