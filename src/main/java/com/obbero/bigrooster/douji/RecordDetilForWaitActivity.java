/*
 * Shows the details of one pending PK record named by the "recordid" intent extra. initData reads
 * that extra and the current user id, and GetDetil sends a single GET. backSuccessHttp parses the
 * reply into a Bundle and fills both avatars, both names, the times and the cost. It then sets the
 * title from the myname and to_name fields as "name PK to_name". Each widget is updated only when
 * its key is present, so a missing key leaves the layout's own text.
 */
package com.obbero.bigrooster.douji;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.customview.RoundImageView;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;

/**
 * 斗鸡详情
 */
public class RecordDetilForWaitActivity extends BaseActivity implements View.OnClickListener {
	private RoundImageView head;
	private RoundImageView head2;
	private TextView name;
	private TextView name2;
	private TextView tv_startenddate;
	private TextView tv_crowdate;
	private TextView tv_doujicost;
	private TextView tv_teasedate;
	/**
	 * Kept in fields so the title can be built after both keys are read; if a key is absent it
	 * stays "", giving a title such as "PK" followed by the other name.
	 */
	private String myname= "";
	private String to_name= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_detilforwait);
		// The title starts empty and is replaced once a successful reply arrives.
		setTitle("", true, 1, R.drawable.to_left, false, -1, -1);
		initView();
		initListener();
		initData();
		registerBack();
	}

	private void initView() {
		head= (RoundImageView) findViewById(R.id.head);
		head2= (RoundImageView) findViewById(R.id.head2);
		name= (TextView) findViewById(R.id.name);
		name2= (TextView) findViewById(R.id.name2);
		tv_startenddate= (TextView) findViewById(R.id.tv_startenddate);
		tv_crowdate= (TextView) findViewById(R.id.tv_crowdate);
		tv_doujicost= (TextView) findViewById(R.id.tv_doujicost);
		tv_teasedate= (TextView) findViewById(R.id.tv_teasedate);
	}

	private void initData() {
		String id= UserInfoBean.getUserID(this);
		// Set by GoDoujiActivity.myClick type 2 from the row's "tids" value.
		String recordid= getIntent().getStringExtra("recordid");
		GetDetil(recordid, id);

	}

	private void initListener() {
	}

	/**
	 * The first argument is the record id, sent as tid; the second is the user id, sent as id.
	 */
	private void GetDetil(String id, String users_id) {
		showWaitDialog();
		String token= UserInfoBean.getUserToken(this);
		String url= String
				.format("http://www.app-host.example/index.php?r=default/fristpage/detailed&id=%s&token=%s&tid=%s",
						users_id, token, id);
		// The reply comes back to backSuccessHttp as HttpStaticApi.RECORDDETIL.
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this,
				MyApplication.getRequestQueue(this), HttpStaticApi.RECORDDETIL);
	}

	@Override
	public void onClick(View v) {
		// No view id is handled here, and initListener registers no clicks.
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void backSuccessHttp(String json, int type) {
		super.backSuccessHttp(json, type);
		dismissWaitDialog();
		Bundle bundle= null;
		switch (type) {
		case HttpStaticApi.RECORDDETIL:
			try {
				bundle= ParserUtil.parserdoujiRecordDetil(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only states "1" and "0" are acted on; any other state leaves the screen unchanged.
			if (bundle.containsKey("state")) {
				String state= bundle.getString("state");
				if ("1".equals(state)) {
					if (bundle.containsKey("name")) {
						myname= bundle.getString("name");
						name.setText(myname);
					}
					if (bundle.containsKey("logo")) {
						String logo= bundle.getString("logo");
						// ImageLoader loads the avatar asynchronously with the app's shared
						// display options.
						ImageLoader.getInstance().displayImage(logo, head, MyApplication.options);
					}
					if (bundle.containsKey("to_name")) {
						to_name= bundle.getString("to_name");
						name2.setText(to_name);
					}
					if (bundle.containsKey("to_logo")) {
						String to_logo= bundle.getString("to_logo");
						ImageLoader.getInstance().displayImage(to_logo, head2, MyApplication.options);
					}
					if (bundle.containsKey("ming_time")) {
						String ming_time= bundle.getString("ming_time");
						tv_crowdate.setText(ming_time);
					}
					if (bundle.containsKey("dai_monery")) {
						String dai_monery= bundle.getString("dai_monery");
						tv_doujicost.setText(dai_monery);
					}
					if (bundle.containsKey("qishitime")) {
						String qishitime= bundle.getString("qishitime");
						tv_startenddate.setText(qishitime);
					}
					if (bundle.containsKey("fate")) {
						String fate= bundle.getString("fate");
						tv_teasedate.setText(fate);
					}
					// Built after all keys are read, so it uses this reply's names.
					setTitle(myname + "PK" + to_name, true, 1, R.drawable.to_left, false, -1, -1);
				} else if ("0".equals(state)) {
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			}
			break;

		default:
			break;
		}

	}
}
