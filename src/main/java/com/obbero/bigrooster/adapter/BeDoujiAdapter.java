/*
 * Lists records, one object map each, with a name, a time, an amount and one or two state icons
 * chosen by "pk". The adapter itself is the click listener for both icons. Each icon carries its
 * row map as its tag, and onClick turns the clicked view's id into code 0 for the first icon or 1
 * for the second before calling the MyClicker given to the constructor. setData swaps in a new
 * list, with null becoming empty, and refreshes.
 */
package com.obbero.bigrooster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.bigrooster.MyClicker;
import com.obbero.bigrooster.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BeDoujiAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<HashMap<String, Object>> arrayList;
	private MyClicker myclick;

	public BeDoujiAdapter(Context context,
			ArrayList<HashMap<String, Object>> arrayList, MyClicker myclick) {
		super();
		this.myclick = myclick;
		this.context = context;
		// setData can run before the inflater is set because it only stores the list and notifies.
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
		// The values are cast to String below, so a map holding other value types would throw
		// ClassCastException.
		HashMap<String, Object> hashMap = arrayList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bedouji, null);
			holder.iv_state = (ImageView) convertView
					.findViewById(R.id.iv_state);
			holder.iv_state2 = (ImageView) convertView
					.findViewById(R.id.iv_state2);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (hashMap.containsKey("pk")) {
			String pk = (String) hashMap.get("pk");
			// A "pk" key mapped to null throws here.
			if (pk.equals("1")) {
				// Only "1" shows both icons. The other listed values hide the second icon and only
				// change the first one's image, and "5" and "6" share the same image. An unlisted
				// value leaves both icons as the recycled row had them.
				holder.iv_state.setVisibility(View.VISIBLE);
				holder.iv_state2.setVisibility(View.VISIBLE);
				holder.iv_state.setImageResource(R.drawable.p017_1);
				holder.iv_state2.setImageResource(R.drawable.p017_2);
			} else if (pk.equals("2")) {
				holder.iv_state.setImageResource(R.drawable.p017_3);
				holder.iv_state2.setVisibility(View.GONE);
			} else if (pk.equals("3")) {
				holder.iv_state.setImageResource(R.drawable.p017_4);
				holder.iv_state2.setVisibility(View.GONE);
			} else if (pk.equals("7")) {
				holder.iv_state.setImageResource(R.drawable.p017_5);
				holder.iv_state2.setVisibility(View.GONE);
			} else if (pk.equals("5")) {
				holder.iv_state.setImageResource(R.drawable.p017_6);
				holder.iv_state2.setVisibility(View.GONE);
			} else if (pk.equals("6")) {
				holder.iv_state.setImageResource(R.drawable.p017_6);
				holder.iv_state2.setVisibility(View.GONE);
			}
			// Tags and listeners are set for every row that has "pk", even when the second icon is
			// gone; a gone view receives no clicks.
			holder.iv_state.setTag(hashMap);
			holder.iv_state2.setTag(hashMap);
			holder.iv_state2.setOnClickListener(this);
			holder.iv_state.setOnClickListener(this);
		}
		if (hashMap.containsKey("name")) {
			String name = (String) hashMap.get("name");
			holder.name.setText(name);
		}
		if (hashMap.containsKey("ming_time")) {
			String ming_time = (String) hashMap.get("ming_time");
			holder.time.setText(ming_time);
		}
		if (hashMap.containsKey("monery")) {
			String monery = (String) hashMap.get("monery");
			holder.money.setText(monery);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_state, iv_state2;
		TextView name, time, money;
	}

	@Override
	public void onClick(View v) {
		// The switch is on view id because this one listener serves both icons of every row; the
		// tag tells the clicker which row was clicked.
		switch (v.getId()) {
		case R.id.iv_state:
			myclick.myClick(v, 0);
			break;
		case R.id.iv_state2:
			myclick.myClick(v, 1);
			break;
		}

	}

}
