/*
 * Shows a read-only list of pairs, one object map per row: two names, two avatars loaded by URL,
 * and a status button whose background and label follow "pkinfo". It handles no clicks. setData
 * replaces the list, with null becoming empty, and refreshes. getView reuses recycled rows through
 * a ViewHolder.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class DoujiRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<HashMap<String, Object>> arrayList;

	public DoujiRecordAdapter(Context context,
			ArrayList<HashMap<String, Object>> arrayList) {
		super();
		this.context = context;
		// setData does not use the inflater, so calling it before the inflater is assigned is
		// fine.
		setData(arrayList);
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<HashMap<String, Object>> arrayList) {
		if (arrayList == null) {
			this.arrayList = new ArrayList<HashMap<String, Object>>();
		} else
			this.arrayList = arrayList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Values are cast to String, so each one present must be a String.
		HashMap<String, Object> hashMap = arrayList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.itemdoujirecord, null);
			holder.btn = (TextView) convertView.findViewById(R.id.btn);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.name2 = (TextView) convertView.findViewById(R.id.name2);
			holder.head = (RoundImageView) convertView.findViewById(R.id.head);
			holder.head2 = (RoundImageView) convertView.findViewById(R.id.head2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (hashMap.containsKey("pkinfo")) {
			String pkinfo = (String) hashMap.get("pkinfo");
			// Only "1", "2" and "3" restyle the button; any other value leaves the previous row's
			// style, and a null value throws.
			if (pkinfo.equals("1")) {
				holder.btn.setBackgroundResource(R.drawable.btn_pking);
				holder.btn.setText("PK中");
			} else if (pkinfo.equals("2")) {
				holder.btn.setBackgroundResource(R.drawable.btn_finished);
				holder.btn.setText("结束");
			} else if (pkinfo.equals("3")) {
				holder.btn.setBackgroundResource(R.drawable.btn_waitpk);
				holder.btn.setText("待PK");
			}
		}

		// Each missing key leaves the recycled row's text or image in place.
		if (hashMap.containsKey("name")) {
			String name = (String) hashMap.get("name");
			holder.name.setText(name);
		}
		if (hashMap.containsKey("to_name")) {
			String to_name = (String) hashMap.get("to_name");
			holder.name2.setText(to_name);
		}
		if (hashMap.containsKey("logo")) {
			String logo = (String) hashMap.get("logo");
			// The URL goes to ImageLoader with no empty check; it loads asynchronously, and
			// MyApplication.options governs how the image is shown.
			ImageLoader.getInstance().displayImage(logo, holder.head,
					MyApplication.options);
		}
		if (hashMap.containsKey("to_logo")) {
			String to_logo = (String) hashMap.get("to_logo");
			ImageLoader.getInstance().displayImage(to_logo, holder.head2,
					MyApplication.options);
		}
		return convertView;
	}

	class ViewHolder {
		RoundImageView head, head2;
		TextView name, name2, btn;
	}

}
