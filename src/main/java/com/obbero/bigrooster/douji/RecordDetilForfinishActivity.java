/*
 * Shows a finished PK record. A separately inflated header holds the avatars, names, result badges
 * and a cost button, and it sits above a ListView whose adapter shows the rows from the reply's
 * "list". onCreate inflates the header before initView because nearly every widget is looked up in
 * it. initData sends the detail request, attaches the header and adapter, and picks the state
 * image from pkinfo. backSuccessHttp fills the header and picks the win and lose badges from "ftg"
 * and the button from "to_type". It also tells the adapter whether the current user is on the
 * other side of the PK and replaces the adapter's data.
 */
package com.obbero.bigrooster.douji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.bigrooster.adapter.RecordDetilForfinishAdapter;
import com.obbero.customview.RoundImageView;
import com.obbero.http.AnsynHttpRequest;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 斗鸡详情
 */
public class RecordDetilForfinishActivity extends BaseActivity {
	private ImageView iv_state;
	private ListView list;
	private ArrayList<HashMap<String, Object>> arrayList;
	private RecordDetilForfinishAdapter adapter;
	private RoundImageView head;
	private RoundImageView head2;
	private TextView name;
	private TextView name2;
	private TextView tv_startenddate;
	private TextView tv_crowdate;
	private TextView tv_doujicost;
	private TextView tv_teasedate;
	private String myname= "";
	private String to_name= "";
	/**
	 * Kept in a field because the button label is built from it; "dai_monery" is read before
	 * "to_type", so the label uses this reply's value.
	 */
	private String dai_monery= "";
	// 输赢
	private ImageView defeated;
	private ImageView defeated2;
	private ImageView victory;
	private ImageView victory2;
	/**
	 * Header inflated in onCreate with a null root; every widget except list comes from it.
	 */
	private View view;
	private Button btn_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_detilforfinish);
		setTitle("斗鸡详情", true, 1, R.drawable.to_left, false, -1, -1);
		// Must come before initView, which looks up the header widgets in this view.
		view= LayoutInflater.from(this).inflate(R.layout.head_record_detilforfinished, null);
		initView();
		initData();
		registerBack();
	}

	private void initView() {
		iv_state= (ImageView) view.findViewById(R.id.iv_state);
		// The only widget taken from the activity layout itself.
		list= (ListView) findViewById(R.id.list);
		defeated= (ImageView) view.findViewById(R.id.defeated);
		defeated2= (ImageView) view.findViewById(R.id.defeated2);
		victory= (ImageView) view.findViewById(R.id.victory);
		victory2= (ImageView) view.findViewById(R.id.victory2);
		btn_price= (Button) view.findViewById(R.id.btn_price);
		head= (RoundImageView) view.findViewById(R.id.head);
		head2= (RoundImageView) view.findViewById(R.id.head2);
		name= (TextView) view.findViewById(R.id.name);
		name2= (TextView) view.findViewById(R.id.name2);
		tv_startenddate= (TextView) view.findViewById(R.id.tv_startenddate);
		tv_crowdate= (TextView) view.findViewById(R.id.tv_crowdate);
		tv_doujicost= (TextView) view.findViewById(R.id.tv_doujicost);
		tv_teasedate= (TextView) view.findViewById(R.id.tv_teasedate);
	}

	private void initData() {
		String recordid= getIntent().getStringExtra("recordid");
		String pkinfo= getIntent().getStringExtra("pkinfo");
		GetDetil(recordid);

		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		list.addHeaderView(view);
		arrayList= new ArrayList<HashMap<String, Object>>();
		adapter= new RecordDetilForfinishAdapter(this, arrayList);
		list.setAdapter(adapter);
		// 根据pkinfo显示状态图片
		if ("1".equals(pkinfo)) {
			iv_state.setImageResource(R.drawable.p015_16);
		} else if ("2".equals(pkinfo)) {
			iv_state.setImageResource(R.drawable.p015_7);
		}

	}

	/**
	 * Sends the same detail request as the waiting screen, with the current user as id and the
	 * record as tid.
	 */
	private void GetDetil(String id) {
		showWaitDialog();
		String id_ming= UserInfoBean.getUserID(this);
		String token= UserInfoBean.getUserToken(this);
		String url= String
				.format("http://www.app-host.example/index.php?r=default/fristpage/detailed&id=%s&token=%s&tid=%s",
						id_ming, token, id);
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, this, url, map, this,
				MyApplication.getRequestQueue(this), HttpStaticApi.RECORDDETIL);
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
			if (bundle.containsKey("state")) {
				String state= bundle.getString("state");
				if ("1".equals(state)) {
					if (bundle.containsKey("name")) {
						myname= bundle.getString("name");
						name.setText(myname);
					}
					if (bundle.containsKey("logo")) {
						String logo= bundle.getString("logo");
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
						dai_monery= bundle.getString("dai_monery");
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
					if (bundle.containsKey("to_users_id")) {
						String to_users_id= bundle.getString("to_users_id");
						String id= UserInfoBean.getUserID(this);
						// The flag is true when the current user id differs from to_users_id. For
						// example, user "5" with to_users_id "5" gives false.
						adapter.setPk(id.equals(to_users_id) ? false : true);
					}
					if (bundle.containsKey("ftg")) {
						String ftg= bundle.getString("ftg");
						// For ftg "2", victory and defeated2 are shown; for "1", victory2 and
						// defeated are shown; any other value hides all four. If there is no "ftg"
						// key, the layout's visibility stays.
						if ("2".equals(ftg)) {
							victory.setVisibility(View.VISIBLE);
							victory2.setVisibility(View.INVISIBLE);
							defeated.setVisibility(View.INVISIBLE);
							defeated2.setVisibility(View.VISIBLE);
						} else if ("1".equals(ftg)) {
							victory.setVisibility(View.INVISIBLE);
							victory2.setVisibility(View.VISIBLE);
							defeated.setVisibility(View.VISIBLE);
							defeated2.setVisibility(View.INVISIBLE);
						} else {
							victory.setVisibility(View.INVISIBLE);
							victory2.setVisibility(View.INVISIBLE);
							defeated.setVisibility(View.INVISIBLE);
							defeated2.setVisibility(View.INVISIBLE);
						}
					}
					if (bundle.containsKey("to_type")) {
						String to_type= bundle.getString("to_type");
						// For "1", a green "拔回" label is built with the amount; for "2", a red
						// "被拔" label; any other value hides the button. If the key is missing, the
						// layout default stays.
						if (to_type.equals("1")) {
							btn_price.setVisibility(View.VISIBLE);
							btn_price.setBackgroundResource(R.drawable.btn_bamao);
							btn_price.setText("拔回" + dai_monery + "毛");
							btn_price.setTextColor(getResources().getColor(R.color.green));
						} else if (to_type.equals("2")) {
							btn_price.setVisibility(View.VISIBLE);
							btn_price.setBackgroundResource(R.drawable.btn_bebamao);
							btn_price.setText("被拔" + dai_monery + "毛");
							btn_price.setTextColor(getResources().getColor(R.color.red));
						} else {
							btn_price.setVisibility(View.GONE);
						}
					}
					setTitle(myname + "PK" + to_name, true, 1, R.drawable.to_left, false, -1, -1);
					// The field is replaced by the parsed list, and the adapter receives that new
					// reference.
					arrayList= (ArrayList<HashMap<String, Object>>) bundle.getSerializable("list");
					adapter.setData(arrayList);
				} else if ("0".equals(state)) {
					// On state "0" only the server message is shown; the header keeps its layout
					// values.
					ToastUtil.makeShortText(this, bundle.getString("message"));
				}
			}
			break;

		default:
			break;
		}

	}

}
