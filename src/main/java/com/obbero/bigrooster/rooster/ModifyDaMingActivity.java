/*
 * Edits the user's crowing time window and the number of feathers given up for being late.
 * initView fills both fields from stored user info and initData builds the four fixed time
 * choices; tapping the time row opens a dropdown popup of those choices, and picking one writes it
 * into tvTime. Save checks both fields, sends them to the server, and on state 1 stores them
 * locally and closes; a failed request also closes the screen.
 */
package com.obbero.bigrooster.rooster;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.adapter.TimeAdapter;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.LogUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * ClassName:ModifyDaMingActivity <br/>
 * Function: 修改打鸣时间和迟到拔毛数
 * 
 */
public class ModifyDaMingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

	private RelativeLayout rlTime;
	private TextView tvTime;
	private ImageView ivArrow;
	private EditText etMoney;

	private Button btnSave;

	private TimeAdapter timeAdapter;
	private ListView lvTime;
	private PopupWindow pw;
	
	/**
	 * Never read or written by the code here.
	 */
	private boolean isCheckTime=false;
	
	/**
	 * Built in initData and shown in the popup; a choice's list position maps directly to its
	 * string.
	 */
	ArrayList<String> timeList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_daming);
		setTitle("修改打鸣时间和迟到拔毛数", true, 1, R.drawable.to_left, false, -1, -1);

		initView();
		initData();
	}

	private void initView()
	{
		rlTime = (RelativeLayout) findViewById(R.id.rl_time);
		tvTime = (TextView) findViewById(R.id.tv_time);
		ivArrow = (ImageView) findViewById(R.id.iv_to_arrow);
		etMoney = (EditText) findViewById(R.id.et_money);

		btnSave = (Button) findViewById(R.id.btn_save);

		timeAdapter = new TimeAdapter(this);

		rlTime.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		
		String strDaming=UserInfoBean.getDaMing(this);
		if(!StringUtil.isEmpty(strDaming))
		{
			tvTime.setText(strDaming);
		}
		
		String strMonery=UserInfoBean.getBaMao(this);
		// A stored "0" is treated like no value, so the field stays empty instead of showing 0.
		if(!StringUtil.isEmpty(strMonery)&&!"0".equals(strMonery))
		{
			etMoney.setText(strMonery);
		}
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
			case R.id.rl_time:
				ivArrow.setImageResource(R.drawable.icon_to_down);
				popUpWindow();
				break;

			case R.id.btn_save:
				String strTime=tvTime.getText().toString();
				// The time text is empty only if nothing is stored and no choice has been picked
				// yet.
				if(StringUtil.isEmpty(strTime))
				{
					ToastUtil.makeLongText(this, "请选择打鸣时间");
					return;
				}
				
				String strMoney=etMoney.getText().toString();
				if(StringUtil.isEmpty(strMoney))
				{
					ToastUtil.makeLongText(this, "自愿拔毛数不能为空");
					return;
				}
				if(StringUtil.isNetworkConnected(this))
				{
					nickinfo(UserInfoBean.getUserID(this), UserInfoBean.getUserToken(this),strTime, strMoney);
				}else
				{
					ToastUtil.makeLongText(this, "请检查您的网络是否正常!");
				}
				break;

			default:
				break;
		}
	}

	private void popUpWindow()
	{
		View menuView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_list, null, true);
		// A new popup is built on each tap; it starts 100dp high, but the height is replaced with
		// wrap-content before showing.
		pw = new PopupWindow(menuView, rlTime.getWidth(), StringUtil.dip2px(this, 100), true);

		pw.setContentView(menuView);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// The arrow flips down when the popup opens and back up when it closes, whether by
				// a pick or otherwise.
				ivArrow.setImageResource(R.drawable.icon_to_top);
			}
		});

		lvTime = (ListView) menuView.findViewById(R.id.listView1);
		lvTime.setAdapter(timeAdapter);

		timeAdapter.setData(timeList);
		lvTime.setOnItemClickListener(this);

		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(false);
		pw.setFocusable(true);
		int width = pw.getWidth();
		int height = pw.getHeight();
		LogUtil.e(width + "====" + height);
		pw.setWidth(rlTime.getWidth());
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Anchored under the time row with the same width, moved up 5 pixels to overlap its bottom
		// edge.
		pw.showAsDropDown(rlTime, 0, -5);
		pw.setAnimationStyle(R.style.PopupAnimation);
		pw.update();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		pw.dismiss();
		// No header is added to lvTime, so the position indexes timeList directly.
		tvTime.setText(timeList.get(position));
	}

	private void initData()
	{
		timeList = new ArrayList<String>();
		timeList.add("5:00-6:00");
		timeList.add("5:00-7:00");
		timeList.add("5:00-8:00");
		timeList.add("5:00-9:00");
	}

	/**
	 * 打鸣时间和拔毛数
	 */
	private void nickinfo(String id, String token, String time,String monery)
	{
		showWaitDialog();
		String url = "http://www.service.example/index.php?r=default/fristpage/nickinfo&id=%s&token=%s&monery=%s&ming_time=%s";
		// The amount goes into monery and the time window into ming_time, in that format order.
		url = String.format(url, id, token, monery, time);

		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this, MyApplication.getRequestQueue(this), HttpStaticApi.FIRSTPAGE_NICKINFO);
	}

	@Override
	public void backSuccessHttp(String data, int method)
	{
		super.backSuccessHttp(data, method);
		dismissDialog();
		switch (method)
		{
			case HttpStaticApi.FIRSTPAGE_NICKINFO:
				try
				{
					Bundle bundle = ParserUtil.parserFirstPage(data);
					int state = bundle.getInt("state");
					if (state == 1)
					{
						// The values are read from the fields again when the reply arrives and
						// stored as the user's new settings.
						String strMoney=etMoney.getText().toString();
						UserInfoBean.setBaMao(this, strMoney);
						String strTime=tvTime.getText()+"";
						UserInfoBean.setDaMing(this, strTime);
						finish();
					} else
					{
						// On a non-1 state the screen stays open with the server message, so the
						// user can correct and save again.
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
	public void backFailureHttp(String data, int method)
	{
		super.backFailureHttp(data, method);
		// Any request failure closes the screen without storing the edited values.
		finish();
	}
}
