/*
 * Lets the user view and change their avatar and nickname. onResume reloads both from UserInfoBean
 * on every return, so a name saved by ModifyNicknameActivity shows up when the user comes back.
 * Tapping the head row opens a popup with camera, gallery and cancel buttons. The chosen image
 * goes to Utils.startPhotoZoom, and the result that comes back with request code 3 is shown at
 * once, written to the SD card and uploaded as a multipart form with id and token.
 * onResultListener receives the upload outcome, stores the new logo URL and posts to mHandler,
 * which refreshes the image and shows a toast.
 */
package com.obbero.bigrooster.rooster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.BaseActivity;
import com.obbero.bigrooster.MyApplication;
import com.obbero.bigrooster.R;
import com.obbero.customview.RoundImageView;
import com.obbero.http.HttpStaticApi;
import com.obbero.http.ParserUtil;
import com.obbero.utils.Constant;
import com.obbero.utils.ImageOperate;
import com.obbero.utils.SaveBitmapToSdUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;
import com.obbero.utils.UploadFileProductPic;
import com.obbero.utils.UploadFileProductPic.OnUploadFileForResultListener;
import com.obbero.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;

/**
 * 
 * 个人信息页面
 *
 */
@SuppressLint("HandlerLeak")
public class PersonInfoActivity extends BaseActivity implements OnClickListener, OnUploadFileForResultListener {

	private RelativeLayout rlHead;
	private RelativeLayout rlName;
	private RoundImageView ivHead;
	private TextView tvName;
	private PopupWindow pw;
	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult.
	 */
	private final static int REQUEST_CODE_CAMERA = 0;
	private final static int REQUEST_CODE_GALLERY = 1;
	private File cameraFile;
	/**
	 * Path last computed by saveMyBitmap; empty until that method runs.
	 */
	private String picpath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		setTitle("个人信息", true, 1, R.drawable.to_left, false, -1, -1);
		rlHead = (RelativeLayout) findViewById(R.id.rl_head);
		rlName = (RelativeLayout) findViewById(R.id.rl_name);
		ivHead = (RoundImageView) findViewById(R.id.iv_head);
		tvName = (TextView) findViewById(R.id.tv_name);
		rlHead.setOnClickListener(this);
		rlName.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String name = UserInfoBean.getUserName(this);
		tvName.setText(name);
		ImageLoader.getInstance().displayImage(UserInfoBean.getUserLogo(this), ivHead, MyApplication.options);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The popup buttons share this listener with the two rows, so their ids are handled in the
		// same switch.
		switch (v.getId()) {
		case R.id.rl_head:
			popUpWindow();
			break;
		case R.id.rl_name:
			intent = new Intent(this, ModifyNicknameActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_photo:
			// The popup is dismissed before the picker is launched, so it is not left over the
			// screen on return.
			pw.dismiss();
			getAvatarFromCamera();
			break;
		case R.id.btn_pictures:
			pw.dismiss();
			getAvatarFromGallery();
		case R.id.btn_cancle:
			pw.dismiss();
			break;
		}
	}

	private void getAvatarFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	private void getAvatarFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without an EXTRA_OUTPUT Uri, the camera returns only a small thumbnail Bitmap under the
		// "data" extra, which onActivityResult reads.
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored entirely.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap photo = (Bitmap) bundle.get("data"); // 提取缩略图
					// The thumbnail is first written to a file so a file Uri can be handed to the
					// zoom step, which takes a Uri and not a Bitmap.
					File picture = new File(ImageOperate.saveBitmap(this, photo));
					Uri mUri = Uri.fromFile(picture);
					Utils.startPhotoZoom(this, mUri);

				} else {
					Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
					return;
				}
				break;
			case REQUEST_CODE_GALLERY:

				if (data != null) {
					Uri uri = data.getData();
					Utils.startPhotoZoom(this, uri);
				} else {
					ToastUtil.makeLongText(this, "图片获取失败");
				}
				break;
			// Code 3 is not one of this class's constants; this branch reads its result as a
			// Bitmap under the "data" extra.
			case 3:
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					// The preview is set before the upload finishes, so a failed or skipped upload
					// still leaves the new image on screen until onResume reloads the stored logo.
					ivHead.setImageBitmap(photo);

					UploadFileProductPic upload = new UploadFileProductPic();
					MultipartEntity entity = new MultipartEntity();
					// The bitmap is written under the fixed name "rooster_head" in
					// Constant.SDCARD_PATH, and the returned path backs the file part.
					FileBody filebody = new FileBody(new File(SaveBitmapToSdUtil.savePhotoToSDCard(photo, Constant.SDCARD_PATH, "rooster_head")));

					try {
						StringBody stringBody = new StringBody(UserInfoBean.getUserToken(PersonInfoActivity.this));
						StringBody ID = new StringBody(UserInfoBean.getUserID(PersonInfoActivity.this));

						// The form has three parts: id, token and the image file as logo.
						entity.addPart("id", ID);
						entity.addPart("token", stringBody);
						entity.addPart("logo", filebody);
						// FIRSTPAGE_SETUPLOAD comes back as requestCode in onResultListener, which
						// only handles that value.
						upload.setListener(this, HttpStaticApi.FIRSTPAGE_SETUPLOAD);

						// Connectivity is checked only after the entity has been built and the
						// preview set; when offline only a toast follows.
						if (StringUtil.isNetworkConnected(this)) {
							upload.uploadImg("http://www.api-server.example/index.php?r=default/fristpage/setUpload", entity);
						} else {
							ToastUtil.makeLongText(this, "请检查您的网络是否正常!");
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				}
				break;
			}
		}
	}

	private void popUpWindow() {
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = factory.inflate(R.layout.popup_car, null, true);
		// The popup fills the screen and takes focus; setOutsideTouchable(false) below keeps
		// outside touches from dismissing it, so it closes through its buttons.
		pw = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pw.setContentView(menuView);
		Button btnPhoto = (Button) menuView.findViewById(R.id.btn_photo);
		btnPhoto.setText("拍照");
		Button btnPicture = (Button) menuView.findViewById(R.id.btn_pictures);
		btnPicture.setText("相册");
		Button btnCancle = (Button) menuView.findViewById(R.id.btn_cancle);
		btnCancle.setOnClickListener(this);
		btnPicture.setOnClickListener(this);
		btnPhoto.setOnClickListener(this);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(false);
		pw.setFocusable(true);
		pw.showAsDropDown(menuView);
		pw.setAnimationStyle(R.style.PopupAnimation);
		pw.update();
	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread. what 1 reloads the
	 * logo URL that onResultListener already saved and shows a success toast; what 2 only shows a
	 * failure toast.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				String logo = UserInfoBean.getUserLogo(getApplicationContext());
				ImageLoader.getInstance().displayImage(logo, ivHead, MyApplication.options);
				ToastUtil.makeLongText(PersonInfoActivity.this, "上传成功");
				break;
			case 2:
				ToastUtil.makeLongText(PersonInfoActivity.this, "上传失败");
				break;
			}
		};
	};

	@Override
	public void onResultListener(boolean isUploadSuccess, String resultData, int requestCode) {

		switch (requestCode) {
		case HttpStaticApi.FIRSTPAGE_SETUPLOAD:
			try {
				Looper.prepare();
				// On state 1 the URL is stored before the message is sent, so the handler's call
				// to getUserLogo already sees the new logo.
				Bundle bundle = ParserUtil.parserUpLoad(resultData);
				int state = bundle.getInt("state");
				String headurl = bundle.getString("logo");
				if (state == 1) {
					UserInfoBean.setUserLogo(this, headurl);
					Message msg = new Message();
					// The handler ignores obj and reads the logo from UserInfoBean instead.
					msg.obj = headurl;
					msg.what = 1;
					mHandler.sendMessage(msg);

				} else {
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
				
				Looper.myLooper().quitSafely();
				Looper.loop();
				

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}

	}

	/**
	 * Writes the bitmap as a PNG to the path from Utils.ScardPathUtil. A failure to create the
	 * file is ignored, while a failure to open the stream returns without writing anything.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		picpath = Utils.ScardPathUtil(this, "/dagongji/pics");
		File f = new File(picpath);
		try {
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// PNG is lossless, so Bitmap.compress ignores the quality value of 100.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
