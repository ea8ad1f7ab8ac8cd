/*
 * Adapts a list of string maps into leaderboard rows of name, time, result and amount. setData
 * replaces the list and notifies the view, and getView binds each row through a cached ViewHolder.
 * The first three positions show a medal drawable in the result cell in place of text, while each
 * later position shows its 1-based rank as grey text. The amount cell joins a prefix chosen by the
 * row's type, the "monery" value and a fixed unit suffix.
 */
package com.obbero.bigrooster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.bigrooster.R;
import com.obbero.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RankingAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> recordList;
	Context mContext;

	public RankingAdapter(Context context) {
		mContext = context;
		recordList = new ArrayList<HashMap<String, String>>();
	}

	/**
	 * A null list becomes an empty one, and notifyDataSetChanged makes the list redraw at once
	 * with the new rows.
	 */
	public void setData(ArrayList<HashMap<String, String>> recordList2) {
		if (null != recordList2) {
			recordList = recordList2;
		} else {
			recordList = new ArrayList<HashMap<String, String>>();
		}
		this.notifyDataSetChanged();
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
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_ranking, null);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.tvMoney = (TextView) convertView
					.findViewById(R.id.tv_money);
			viewHolder.tvResult = (TextView) convertView
					.findViewById(R.id.tv_result);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> map = recordList.get(position);
		// Positions 0, 1 and 2 map to icon_ranking_1, _2 and _3; the text is cleared so only the
		// icon shows, drawn above the cell.
		if (position == 0) {
			viewHolder.tvResult.setText("");// 1

			Drawable nav_up = mContext.getResources().getDrawable(
					R.drawable.icon_ranking_1);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set here to a
			// 20 by 20 square from dip2px; without bounds the icon would have no size.
			nav_up.setBounds(0, 0, StringUtil.dip2px(mContext, 20), StringUtil
					.dip2px(mContext, 20));
			viewHolder.tvResult.setCompoundDrawables(null, nav_up, null, null);
			// A top padding of 17 through dip2px offsets the medal within the cell.
			viewHolder.tvResult.setPadding(0,
					StringUtil.dip2px(mContext, 17), 0, 0);
		} else if (position == 1) {// 2
			viewHolder.tvResult.setText("");

			Drawable nav_up = mContext.getResources().getDrawable(
					R.drawable.icon_ranking_2);
			nav_up.setBounds(0, 0, StringUtil.dip2px(mContext, 20), StringUtil
					.dip2px(mContext, 20));
			viewHolder.tvResult.setCompoundDrawables(null, nav_up, null, null);
			viewHolder.tvResult.setPadding(0,
					StringUtil.dip2px(mContext, 17), 0, 0);
		} else if (position == 2) {// 3
			viewHolder.tvResult.setText("");

			Drawable nav_up = mContext.getResources().getDrawable(
					R.drawable.icon_ranking_3);
			nav_up.setBounds(0, 0, StringUtil.dip2px(mContext, 20), StringUtil
					.dip2px(mContext, 20));
			viewHolder.tvResult.setCompoundDrawables(null, nav_up, null, null);
			viewHolder.tvResult.setPadding(0,
					StringUtil.dip2px(mContext, 17), 0, 0);
		} else {
			// Clears any medal a recycled row kept from a top-three position before writing the
			// rank; for example position 4 shows "5".
			viewHolder.tvResult.setCompoundDrawables(null, null, null, null);
			viewHolder.tvResult.setTextColor(Color.parseColor("#8D8D8D"));
			viewHolder.tvResult.setText(String.valueOf(position + 1));
		}

		if (map.containsKey("name")) {
			// An empty name is written as an empty string instead of being skipped, so it
			// overwrites text left in a recycled row.
			if (!StringUtil.isEmpty(map.get("name"))) {
				viewHolder.tvName.setText(map.get("name"));
			} else {
				viewHolder.tvName.setText("");
			}

		}
		if (map.containsKey("add_time")) {
			viewHolder.tvDate.setText(map.get("add_time"));
		}
		// Type "1" or "2" picks one of two prefixes and any other or missing type leaves it empty;
		// for type "2" and monery "30" the cell reads the second prefix, then "30", then the unit.
		String pre = "";
		if (map.containsKey("type")) {
			String result = map.get("type");
			if ("1".equals(result)) {
				pre = "拔了";
			} else if ("2".equals(result)) {
				pre = "被拔";
			}
		}
		if (map.containsKey("monery")) {
			viewHolder.tvMoney.setText(pre + map.get("monery") + "毛");
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvName, tvDate, tvMoney, tvResult;
	}
}
