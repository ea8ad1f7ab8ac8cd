/*
 * Shows the user's feather income and spending records in a paged pull-to-refresh list, with the
 * remaining feather balance in a header row. onCreate loads page 1, pull-down reloads page 1 and
 * replaces the rows, and load-more requests the next page and appends it. backSuccessHttp parses
 * the reply, updates the balance text and the list, and backFailureHttp together with the offline
 * branch of onLoadingMore step page back so that a failed page is requested again.
 */
package com.obbero.bigrooster.rooster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.adapter.InputOutRecordAdapter;
import com.obbero.customview.RefreshableListView;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * ClassName:InputOutRecordActivity <br/>
 * Function: 鸡毛收支记录
 * 
 */
public class InputOutRecordActivity extends BaseActivity implements RefreshableListView.OnRefreshListener
{

	private RefreshableListView lvRecord;
	private InputOutRecordAdapter recordAdapter;

	private View viewHead;
	private TextView tvCount;

	/**
	 * One-based page of the last request; kept in step with the rows actually loaded.
	 */
	private int page = 1;
	/**
	 * Starts false, which is harmless because recordList is empty before the first reply.
	 */
	private boolean isRefresh = false;
	private ArrayList<HashMap<String, String>> recordList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_out_record);
		setTitle("鸡毛收支记录", true, 1, R.drawable.to_left, false, -1, -1);

		lvRecord = (RefreshableListView) findViewById(R.id.refreshable_view);
		viewHead = LayoutInflater.from(this).inflate(R.layout.head_input_out_record, null);
		tvCount = (TextView) viewHead.findViewById(R.id.tv_leave_money);

		lvRecord.addHeaderView(viewHead);
		lvRecord.setOnRefreshListener(this, 3);

		recordAdapter = new InputOutRecordAdapter(this);

		lvRecord.setAdapter(recordAdapter);

		recordList = new ArrayList<HashMap<String, String>>();
		if (StringUtil.isNetworkConnected(this))
		{
			payments(UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), page);
		} else
		{
			ToastUtil.makeLongText(this, "请检查您的网络是否正常!");
		}
	}

	/**
	 * 鸡毛收支记录
	 */
	private void payments(String id, String token, int page)
	{
		showWaitDialog();
		String url = "http://www.service.example/index.php?r=default/fristpage/payments&id=%s&token=%s&page=%s";
		url = String.format(url, id, token, page);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this, MyApplication.getRequestQueue(this), HttpStaticApi.FIRSTPAGE_PAYMENTS);
	}

	@Override
	public void backSuccessHttp(String data, int method)
	{
		super.backSuccessHttp(data, method);
		dismissDialog();
		switch (method)
		{
			case HttpStaticApi.FIRSTPAGE_PAYMENTS:
				// Only a page-1 reply ends the pull-down header; the load-more footer is ended for
				// every reply.
				if (page == 1)
				{
					lvRecord.finishRefreshing();
				}
				lvRecord.loadingComplete();
				try
				{
					Bundle bundle = ParserUtil.parserPayments(data);
					int state = bundle.getInt("state");
					if (state == 1)
					{
						// The header balance is refreshed by every successful page, not only by
						// the first.
						String strLeaveMoney = bundle.getString("chicken");// 剩余鸡毛
						tvCount.setText(strLeaveMoney);

						ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
						// Refresh replaces the rows; load-more appends the new page after the
						// existing ones.
						if (isRefresh)
						{
							recordList.clear();
						}
						recordList.addAll(list);
						recordAdapter.setData(recordList);
					} else
					{
						ToastUtil.makeLongText(this, bundle.getString("message"));
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
		}
	}
	
	@Override
	public void onDownPullRefresh()
	{
		isRefresh = true;
		page = 1;
		if (StringUtil.isNetworkConnected(this))
		{
			payments(UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), page);
		} else
		{
			lvRecord.finishRefreshing();
		}
	}

	@Override
	public void onLoadingMore()
	{
		isRefresh = false;
		page++;
		if (StringUtil.isNetworkConnected(this))
		{
			payments(UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this), page);
		} else
		{
			// Rolls back the increment when offline; for example page 3 returns to 2, so the next
			// load-more asks for 3 again.
			page--;
			lvRecord.loadingComplete();
		}
	}

	@Override
	public void backFailureHttp(String data, int method)
	{
		super.backFailureHttp(data, method);
		// A failed load-more at page 2 returns to 1 so the page is retried; page 1 is never
		// lowered below 1.
		if (page > 1)
		{
			page--;
		}
		lvRecord.loadingComplete();
	}
}
