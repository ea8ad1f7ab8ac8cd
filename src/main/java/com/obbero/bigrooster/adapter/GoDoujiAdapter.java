/*
 * Lists challenge records, one object map each, with a name, a date, an amount and a state button
 * whose background, label and text color follow "pk" values "1" to "7". The button's listener is
 * rebuilt on every bind and captures that row's map. A click turns pk "1" into code 0, "2" into 1,
 * "3" into 2 and "4" or "5" into 3 for the MyClicker; the map is attached as the view's tag only
 * for the first three. Other values, such as "6" and "7", do nothing on click. setData replaces
 * the list and refreshes.
 */
package com.obbero.bigrooster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.bigrooster.MyClicker;
import com.obbero.bigrooster.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GoDoujiAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<HashMap<String, Object>> arrayList;
	private MyClicker myclick;

	public GoDoujiAdapter(Context context,
			ArrayList<HashMap<String, Object>> arrayList, MyClicker myclick) {
		super();
		this.context = context;
		this.myclick = myclick;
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
		// Declared final so the click listener below can capture it; since it is captured per
		// bind, a recycled button always acts on the row it shows now.
		final HashMap<String, Object> hashMap = arrayList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_go_douji, null);
			holder.tv__state = (TextView) convertView
					.findViewById(R.id.tv__state);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unlisted pk values leave the button as the recycled row styled it.
		if (hashMap.containsKey("pk")) {
			String pk = (String) hashMap.get("pk");
			if ("1".equals(pk)) {
				holder.tv__state.setBackgroundResource(R.drawable.btn_tiaodou);
				holder.tv__state.setText("挑斗");
				holder.tv__state.setTextColor(context.getResources().getColor(
						R.color.white));
			} else if ("2".equals(pk)) {
				holder.tv__state.setBackgroundResource(R.drawable.btn_pkzhong);
				holder.tv__state.setText("PK中");
				holder.tv__state.setTextColor(context.getResources().getColor(
						R.color.pkzhong));
			} else if ("3".equals(pk)) {
				holder.tv__state.setBackgroundResource(R.drawable.btn_daipk);
				holder.tv__state.setText("待PK");
				holder.tv__state.setTextColor(context.getResources().getColor(
						R.color.daipk));
			} else if ("4".equals(pk)) {
				holder.tv__state
						.setBackgroundResource(R.drawable.btn_daijieshou);
				holder.tv__state.setText("待接受");
				holder.tv__state.setTextColor(context.getResources().getColor(
						R.color.daijieshou));
			} else if ("5".equals(pk)) {
				holder.tv__state.setBackgroundResource(R.drawable.btn_beijujue);
				holder.tv__state.setText("被拒绝");
				holder.tv__state.setTextColor(context.getResources().getColor(
						R.color.text_gray));
			} else if ("6".equals(pk)) {
				// "5", "6" and "7" share one background and text color and differ only in the
				// label.
				holder.tv__state.setBackgroundResource(R.drawable.btn_beijujue);
				holder.tv__state.setText("过期");
				holder.tv__state.setTextColor(context.getResources().getColor(
						R.color.text_gray));
			} else if ("7".equals(pk)) {
				holder.tv__state.setBackgroundResource(R.drawable.btn_beijujue);
				holder.tv__state.setText("结束");
				holder.tv__state.setTextColor(context.getResources().getColor(
						R.color.text_gray));
			}
		}

		if (hashMap.containsKey("name")) {
			// Concatenating with "" turns a null value into the text "null", so the placeholder is
			// shown only for an empty string.
			String name = "" + hashMap.get("name");
			if ("".equals(name)) {
				holder.name.setText("未设置");
			} else {
				holder.name.setText(name);
			}
		}
		if (hashMap.containsKey("ming_time")) {
			String ming_time = "" + hashMap.get("ming_time");
			if ("".equals(ming_time)) {
				holder.date.setText("未设置");
			} else {
				holder.date.setText(ming_time);
			}
		}
		if (hashMap.containsKey("monery")) {
			// The same concatenation applies here: a value of 0 shows "0", and only an empty
			// string shows the placeholder.
			String money = "" + hashMap.get("monery");
			if ("".equals(money)) {
				holder.money.setText("未充值");
			} else {
				holder.money.setText(money);
			}
		}

		// Setting a new listener replaces the one from the view's previous row.
		holder.tv__state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hashMap.containsKey("pk")) {
					String pk = (String) hashMap.get("pk");
					if ("1".equals(pk)) {
						// The tag is set at click time. Codes for "4" and "5" set no tag, so a
						// receiver of code 3 finds whatever tag the view held before.
						v.setTag(hashMap);
						myclick.myClick(v, 0);
					} else if ("2".equals(pk)) {
						v.setTag(hashMap);
						myclick.myClick(v, 1);
					} else if ("3".equals(pk)) {
						v.setTag(hashMap);
						myclick.myClick(v, 2);
					} else if ("4".equals(pk)) {
						myclick.myClick(v, 3);
					} else if ("5".equals(pk)) {
						myclick.myClick(v, 3);
					}
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv__state;
		TextView name, date, money;
	}

}
