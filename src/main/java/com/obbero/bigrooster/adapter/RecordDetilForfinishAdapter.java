/*
 * Adapts a list of maps into match-record rows with a state icon, a date and a time. The state
 * icon depends on both the row's type and the isPk flag: with the flag set, types 1 and 2 map to
 * the two icons one way, and with it cleared the mapping is swapped. Date and time come straight
 * from the "pk_time" and "w_time" entries.
 */
package com.obbero.bigrooster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.bigrooster.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RecordDetilForfinishAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> arrayList;
	private boolean isPk;
	private Context context;
	private LayoutInflater inflater;

	public RecordDetilForfinishAdapter(Context context,
			ArrayList<HashMap<String, Object>> arrayList) {
		super();
		this.context = context;
		setData(arrayList);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Null becomes an empty list, otherwise the list is kept by reference; the adapter is notified
	 * either way.
	 */
	public void setData(ArrayList<HashMap<String, Object>> arrayList) {
		if (arrayList == null) {
			this.arrayList = new ArrayList<HashMap<String, Object>>();
		} else {
			this.arrayList=arrayList;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row map itself, while getItemId returns only the index.
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does not notify, so rows already on screen change only when getView runs for them again.
	 */
	public void setPk(boolean isPk){
		this.isPk=isPk;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HashMap<String, Object> map = arrayList.get(position);
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_record_detilforfinish, null);
			holder.iv_state=(ImageView)view.findViewById(R.id.iv_state);
			holder.tv_date=(TextView)view.findViewById(R.id.tv_date);
			holder.tv_time=(TextView)view.findViewById(R.id.tv_time);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		if(map.containsKey("type")){//1拔 2被拔
			// Concatenating with "" lets the value be any object, such as an Integer 1, and still
			// match "1"; a null value becomes "null", matches neither case and leaves the icon as
			// it was.
			String  type  =  ""+map.get("type");
			if(isPk){//我拔
				if("1".equals(type)){
					holder.iv_state.setImageResource(R.drawable.p015_9);
				}else if ("2".equals(type)){
					holder.iv_state.setImageResource(R.drawable.p015_10);
				}
			}else{//被拔
				if("2".equals(type)){
					holder.iv_state.setImageResource(R.drawable.p015_9);
				}else if ("1".equals(type)){
					holder.iv_state.setImageResource(R.drawable.p015_10);
				}
			}
		}
		if(map.containsKey("pk_time")){
			// These casts need String values; any other type stored under these keys throws
			// ClassCastException here.
			String pk_time=(String)map.get("pk_time");
			holder.tv_date.setText(pk_time);
		}
		if(map.containsKey("w_time")){
			String w_time=(String)map.get("w_time");
			holder.tv_time.setText(w_time);
		}
		return view;
	}

	class ViewHolder {
		ImageView iv_state;
		TextView tv_date,tv_time;
	}

}
