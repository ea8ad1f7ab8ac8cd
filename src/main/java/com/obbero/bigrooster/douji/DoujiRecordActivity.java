/*
 * Paged, pull-to-refresh list of the user's fight records. A clear-all button sits behind a
 * confirm dialog, and tapping a row opens a detail screen chosen by that record's status. One
 * server route serves both actions: type "1" fetches a page and type "2" deletes the records.
 * Replies reach backSuccessHttp keyed by RECORD or DELETEDOUJIRECORD. The dialog callback, the
 * item click listener and the reply handler all read and replace the same arrayList field.
 */
package com.obbero.bigrooster.douji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.adapter.DoujiRecordAdapter;
import com.obbero.customview.RefreshableListView;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.DialogUtils;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class DoujiRecordActivity extends BaseActivity implements
		View.OnClickListener, RefreshableListView.OnRefreshListener {
	private Button btn_clear;
	private RefreshableListView list;
	private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
	private DoujiRecordAdapter adapter;
	/**
	 * A 1-based page number. onCreate sets it to 1, pull-down resets it to 1, and load-more
	 * increments it.
	 */
	private int page;
	/**
	 * Id of the last tapped row, sent to the detail screen as "recordid". It keeps its earlier
	 * value if the tapped row has no "id".
	 */
	private String recordid;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_douji_record);
		setTitle(R.string.doujirecord, true, 1, R.drawable.to_left, false, -1,
				-1);
		initView();
		initListener();
		initData();
		registerBack();
		// page must be 1 before the first fetch, because the reply handler clears the list and
		// closes the header only when page == 1.
		page = 1;
		GetRecord();
	}

	private void initView() {
		btn_clear = (Button) findViewById(R.id.btn_clear);
		list = (RefreshableListView) findViewById(R.id.list);
	}

	private void initData() {
		// The list is recreated here so the adapter is built on the same object that later replies
		// fill.
		arrayList = new ArrayList<HashMap<String, Object>>();
		adapter = new DoujiRecordAdapter(this, arrayList);
		list.setAdapter(adapter);
		dialog = DialogUtils.getDialogFour(this, new DialogUtils.DoWhat() {

			@Override
			public void selectWhich(int which) {

			}

			@Override
			public void doWhat() {
				// The confirm action sends the delete only when rows are shown. Otherwise it shows
				// a no-data toast.
				if (arrayList!=null&&arrayList.size()>0) {
					
					DelteRecord();
				}else{
					ToastUtil.makeShortText(DoujiRecordActivity.this, "无数据");
				}
			}
		}, "警告", "确定删除");
	}

	private void initListener() {
		btn_clear.setOnClickListener(this);
		list.setOnRefreshListener(this, 6);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The row is read at position minus one, so tapping position 1 reads arrayList
				// index 0.
				HashMap<String, Object> mymap = arrayList.get(position-1);
				if (mymap.containsKey("id")) {
					recordid = (String)mymap.get("id");
				}
				
				// A pkinfo of "1" or "2" opens the finished-record screen and passes pkinfo along.
				// "3" opens the waiting-record screen without it. Any other value, or a missing
				// key, opens nothing.
				if (mymap.containsKey("pkinfo")) {
					String pkinfo = (String)mymap.get("pkinfo");
					if (pkinfo.equals("1")) {
						  
						Intent intent=new Intent(getApplicationContext(), RecordDetilForfinishActivity.class);
						intent.putExtra("recordid", recordid);
						intent.putExtra("pkinfo", "1");
						startActivity(intent);
						
					}else{
						
						if (pkinfo.equals("2")) {
							
							Intent intent=new Intent(getApplicationContext(), RecordDetilForfinishActivity.class);
							intent.putExtra("recordid", recordid);
							intent.putExtra("pkinfo", "2");
							startActivity(intent);
							
						}else{
							if (pkinfo.equals("3")) {
								
								Intent intent=new Intent(getApplicationContext(), RecordDetilForWaitActivity.class);
								intent.putExtra("recordid", recordid);
								startActivity(intent);
								
								
							}
							
						}
						
					}
					
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			dialog.show();
			break;
		default:
			break;
		}
	}

	private void GetRecord() {

		showWaitDialog();
		String url = String
				.format("http://www.app-host.example/index.php?r=default/fristpage/cockinfo&id=%s&token=%s&page=%s&type=%s",
						UserInfoBean.getUserID(this),
						UserInfoBean.getUserToken(this), page, "1");
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET,
				this, url, map, this, MyApplication.getRequestQueue(this),
				HttpStaticApi.RECORD);
	}

	private void DelteRecord() {
		showWaitDialog();
		// Same route with type "2" and no page requests deletion of the records.
		String url = String.format("http://www.app-host.example/index.php?r=default/fristpage/cockinfo&id=%s&token=%s&type=%s",
				UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this),
				"2");
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET,
				this, url, map, this, MyApplication.getRequestQueue(this),
				HttpStaticApi.DELETEDOUJIRECORD);
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		dismissWaitDialog();
		Bundle bundle = null;
		switch (method) {
		case HttpStaticApi.RECORD:
			// Both header and footer are closed before parsing, whatever the reply contains.
			if (page == 1) {
				list.finishRefreshing();
			}
			list.loadingComplete();
			try {
				bundle = ParserUtil.parserdoujiRecord(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (bundle.containsKey("state")) {
				String state = bundle.getString("state");
				if ("1".equals(state)) {
					ArrayList<HashMap<String, Object>> smallList = (ArrayList<HashMap<String, Object>>) bundle
							.getSerializable("list");
					// Example: a page-1 reply with 10 rows clears the list and shows 10, and a
					// page-2 reply with 10 rows appends to make 20. An empty or missing list skips
					// the setData call.
					if (page == 1) {
						arrayList.clear();
					}
					if (smallList != null && smallList.size() > 0) {
						arrayList.addAll(smallList);
						adapter.setData(arrayList);
					}

				} else if ("0".equals(state)) {
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			}
			break;
		case HttpStaticApi.DELETEDOUJIRECORD:
			
			try {
				bundle = ParserUtil.parserdoujiRecord(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (bundle.containsKey("state")) {
				String state = bundle.getString("state");
				if ("1".equals(state)) {
					
					// On success, the list carried in the reply replaces arrayList and is shown,
					// followed by a "cleared" toast.
					arrayList = (ArrayList<HashMap<String, Object>>) bundle.getSerializable("list");
					adapter.setData(arrayList);
					ToastUtil.makeShortText(this, "清除成功");
				} else if ("0".equals(state)) {
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDownPullRefresh() {
		page = 1;
		// With no network nothing is sent and the header is closed at once.
		if (StringUtil.isNetworkConnected(this)) {
			GetRecord();
		} else {
			list.finishRefreshing();
		}

	}

	@Override
	public void onLoadingMore() {
		// The reply is appended because page is now above 1, so the clear in backSuccessHttp is
		// skipped.
		page++;
		if (StringUtil.isNetworkConnected(this)) {
			GetRecord();
		} else {
			list.loadingComplete();
		}
	}
}
