/*
 * Shows a list of records, one string map each, in swipeable MoveGroupLayout rows with three date
 * or time fields, a result label and a delete button. The list starts empty and is replaced
 * through setData, which also refreshes the view. getView builds each row directly from
 * MoveGroupLayout and looks up its children by id. It styles the result label from "type" and, on
 * every bind, passes the delete button and its position to the DeleteInterface given at
 * construction, which wires up the delete action.
 */
package com.obbero.bigrooster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obbero.bigrooster.R;
import com.obbero.customview.MoveGroupLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class BaMaoRecordAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> recordList;

	Context mContext;

	public BaMaoRecordAdapter(Context mContext,
			DeleteInterface deleteInterface) {
		super();
		this.mContext = mContext;
		this.deleteInter = deleteInterface;
		// Starting with an empty list makes getCount return 0 until setData is called.
		this.recordList = new ArrayList<HashMap<String, String>>();
	}

	/**
	 * Keeps a reference to the caller's list, not a copy, then asks the list view to redraw.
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

	/**
	 * Called from getView on every bind, so it must not be null by the time the list is shown.
	 */
	DeleteInterface deleteInter;

	public interface DeleteInterface {
		public void deleteButton(View v, int pos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// No layout is inflated; the ids below are looked up among the children of the
			// MoveGroupLayout just constructed.
			convertView = new MoveGroupLayout(mContext);
			viewHolder = new ViewHolder();
			viewHolder.tvDate1 = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.btDel = (Button) convertView
					.findViewById(R.id.bt_group_delete);
			viewHolder.tvDate2 = (TextView) convertView
					.findViewById(R.id.tv_date_set);
			viewHolder.tvDate3 = (TextView) convertView
					.findViewById(R.id.tv_date_bamao);
			viewHolder.tvResult = (TextView) convertView
					.findViewById(R.id.tv_result);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = recordList.get(position);

		// Each field is set only when its key is present; otherwise a recycled row keeps its
		// earlier text.
		if (map.containsKey("datas")) {
			String datas = map.get("datas");
			viewHolder.tvDate1.setText(datas);
		}

		if (map.containsKey("ming_time")) {
			String ming_time = map.get("ming_time");
			viewHolder.tvDate2.setText(ming_time);
		}

		if (map.containsKey("times")) {
			String times = map.get("times");
			viewHolder.tvDate3.setText(times);
		}

		if (map.containsKey("monery")) {
			String monery = map.get("monery");
			// The type is read only when "monery" exists. "2" and "3" get their own prefix and
			// colors, and anything else, including a missing type, gets the third prefix; for
			// example type "2" with monery "5" shows 被拔5毛.
			String type = map.get("type");
			if ("2".equals(type)) {
				viewHolder.tvResult.setText("被拔" + monery + "毛");
				viewHolder.tvResult.setTextColor(Color.parseColor("#12A3FF"));
				viewHolder.tvResult
						.setBackgroundResource(R.drawable.btn_blue_round_border);
			} else if ("3".equals(type)) {
				viewHolder.tvResult.setText("邀请" + monery + "毛");
				viewHolder.tvResult.setTextColor(Color.parseColor("#FFA200"));
				viewHolder.tvResult
						.setBackgroundResource(R.drawable.btn_yellow_round_border);
			} else {
				viewHolder.tvResult.setText("拔回" + monery + "毛");
				viewHolder.tvResult.setTextColor(Color.parseColor("#FFA200"));
				viewHolder.tvResult
						.setBackgroundResource(R.drawable.btn_yellow_round_border);
			}
		}

		// The position is stored again on each bind because recycled buttons move between rows.
		viewHolder.btDel.setTag(position);
		// The owner receives the button on every bind, new or recycled, together with the position
		// the row shows now.
		deleteInter.deleteButton(viewHolder.btDel, position);

		return convertView;
	}

	class ViewHolder {
		TextView tvDate1;// 日期
		TextView tvDate2;// 时间
		TextView tvDate3;// 巴卯
		TextView tvResult;// 结果
		Button btDel;// 删除
	}

}
