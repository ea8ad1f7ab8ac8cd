/*
 * Shows the signed-in user's records in a pull-to-refresh list loaded page by page from the
 * server, and lets the user delete one entry or clear them all. record and recordDelete send
 * asynchronous GET requests tagged with a HttpStaticApi code, and backSuccessHttp branches on that
 * code to change recordList and push it to the adapter. page and isRefresh carry state from a list
 * request to its reply and decide whether the result replaces or extends the list.
 * currentDelPosition does the same for deletes. deleteButton is reached through the
 * DeleteInterface handed to the adapter's constructor and wires a row's delete view.
 */
package com.obbero.bigrooster.bamao;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.adapter.BaMaoRecordAdapter;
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

public class BaMaoRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshableListView.OnRefreshListener, BaMaoRecordAdapter.DeleteInterface{
	private RefreshableListView lvRecord;
	private Button btnClear;
	private BaMaoRecordAdapter adapter;
	private Dialog dialog;
	/**
	 * 1-based page number sent with list requests: reset to 1 on pull-down, raised on load-more
	 * and put back if there is no network.
	 */
	private int page=1;
	/**
	 * True after a pull-down, so the next FIRSTPAGE_RECORD reply replaces recordList instead of
	 * appending to it.
	 */
	private boolean isRefresh=false;
	private ArrayList<HashMap<String, String>> recordList=null;
	/**
	 * Index of the row whose delete request was last sent; the FIRSTPAGE_DEL branch removes this
	 * index on success.
	 */
	private int currentDelPosition=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bamao_record);
		setTitle("拔毛记录", true, 1, R.drawable.to_left, false, -1, -1);
		lvRecord=(RefreshableListView) findViewById(R.id.lv_record);
		btnClear=(Button) findViewById(R.id.btn_clear);
		btnClear.setOnClickListener(this);
		lvRecord.setOnRefreshListener(this, 5);
		adapter=new BaMaoRecordAdapter(this, this);
		lvRecord.setAdapter(adapter);
		recordList=new ArrayList<HashMap<String,String>>();
		if(StringUtil.isNetworkConnected(this)){
			// First load asks for list type "1", page 1.
			record(UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), "1", page+"", HttpStaticApi.FIRSTPAGE_RECORD);
		}else{
			ToastUtil.makeLongText(this, "请检查您的网络是否正常!");
		}
		// The doWhat callback sends a type "2" clear request only when records are loaded; with an
		// empty list it just shows a toast.
		dialog=DialogUtils.getDialogFour(this, new DialogUtils.DoWhat() {
			@Override
			public void selectWhich(int which) {
				
			}
			
			@Override
			public void doWhat() {
				if(recordList!=null&&recordList.size()>0){
					record(UserInfoBean.getUserID(BaMaoRecordActivity.this), UserInfoBean.getUserToken(BaMaoRecordActivity.this), "2", page+"", HttpStaticApi.FIRSTPAGE_RECORD_CLEAR);
				}else{
					ToastUtil.makeShortText(BaMaoRecordActivity.this, "无数据");
				}
			}
		}, "警告", "确定删除");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_clear:
			dialog.show();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	/**查询记录
	 * @param id
	 * @param token
	 * @param type
	 * @param page
	 */
	private void record(String id,String token,String type,String page,int httpStaticApi){
		// Type "1" lists a page and type "2" clears; the page parameter is added only for type
		// "1". Values are concatenated without URL encoding.
		String url="http://www.app-server.example/index.php?r=default/fristpage/recode"+"&id="+id+"&token="+token+"&type="+type;
		showWaitDialog();
		if("1".equals(type)){
			url+="&page="+page;
		}
		// The reply comes back in backSuccessHttp with httpStaticApi as its method code.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url , map, this, MyApplication.getRequestQueue(this), httpStaticApi);
	}
	/**删除记录
	 * @param id
	 * @param token
	 * @param tid
	 */
	private void recordDelete(String id,String token,String tid){
		String url="http://www.app-server.example/index.php?r=default/fristpage/del"+"&id="+id+"&token="+token+"&tid="+tid;
		showWaitDialog();
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url , map, this, MyApplication.getRequestQueue(this), HttpStaticApi.FIRSTPAGE_DEL);
	}
	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		dismissWaitDialog();
		switch(method){
		case HttpStaticApi.FIRSTPAGE_RECORD:
			// Only a page-1 reply can answer a pull-down, so only then is the refresh header
			// closed; the load-more footer is closed for every page.
			if(page==1){
				lvRecord.finishRefreshing();
			}
			lvRecord.loadingComplete();
			try {
				Bundle bundle=ParserUtil.parserRecord(data);
				int state=bundle.getInt("state");
				if(state==1){
					ArrayList<HashMap<String, String>> list=(ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
					// After a pull-down, page 1 replaces the old rows; on load-more, page 3 is
					// appended after pages 1 and 2.
					if(isRefresh){
						recordList.clear();
					}
					recordList.addAll(list);
					adapter.setData(recordList);
				}else{
					ToastUtil.makeLongText(this, bundle.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpStaticApi.FIRSTPAGE_RECORD_CLEAR:
			try {
				Bundle bundle=ParserUtil.parserRecord(data);
				int state=bundle.getInt("state");
				if(state==1){
					recordList.clear();
					adapter.setData(recordList);
				}else{
					ToastUtil.makeLongText(this, bundle.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HttpStaticApi.FIRSTPAGE_DEL:
			try {
				Bundle bundle=ParserUtil.parserRecord(data);
				int state=bundle.getInt("state");
				if(state==1){
					// Removing by index shifts every later row up by one, so positions held by the
					// adapter change after this.
					recordList.remove(currentDelPosition);
					adapter.setData(recordList);
				}else{
					ToastUtil.makeLongText(this, bundle.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	@Override
	public void deleteButton(View vDelete, final int position) {
		vDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request's tid is the row's "id" value, read before the network check.
				HashMap<String, String> map=recordList.get(position);
				currentDelPosition=position;
				if(StringUtil.isNetworkConnected(BaMaoRecordActivity.this)){
					recordDelete(UserInfoBean.getUserID(BaMaoRecordActivity.this), UserInfoBean.getUserToken(BaMaoRecordActivity.this), map.get("id"));
				}else{
					ToastUtil.makeLongText(BaMaoRecordActivity.this, "请检查您的网络是否正常!");
				}
			}
		});
	}
	@Override
	public void onDownPullRefresh() {
		isRefresh=true;
		page=1;
		if(StringUtil.isNetworkConnected(this)){
			record(UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), "1", page+"", HttpStaticApi.FIRSTPAGE_RECORD);
		}else{
			// Offline, the refresh indicator is closed and the list is left as it was.
			lvRecord.finishRefreshing();
		}
	}
	@Override
	public void onLoadingMore() {
		isRefresh=false;
		// Example: page 2 becomes 3; if offline it goes back to 2, so the next attempt asks for
		// page 3 again.
		page++;
		if(StringUtil.isNetworkConnected(this)){
			record(UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), "1", page+"", HttpStaticApi.FIRSTPAGE_RECORD);
		}else{
			page--;
			lvRecord.loadingComplete();
		}
	}
	
}
