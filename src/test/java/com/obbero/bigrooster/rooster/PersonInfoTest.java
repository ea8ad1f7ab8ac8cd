/*
 * Covers PersonInfoActivity's avatar change and ModifyNicknameActivity. The head row opens a popup
 * whose camera and gallery items start system intents. Their results are fed back through
 * Robolectric's ShadowActivity, which leads to a crop request, and a cropped camera picture is
 * uploaded and saved. The nickname test checks that an empty name is refused and that a name with
 * spaces and & is stored unchanged on the server and locally.
 */
package com.obbero.bigrooster.rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import backend.Backend;
import backend.GameBackend;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Builds a result intent carrying an 8x8 bitmap in the data extra. It serves both as the
	 * camera reply and as the crop reply.
	 */
	private static Intent photo() {
		return new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void cameraPictureIsCroppedAndUploaded() throws Exception {
		GameBackend.User me = backend.signedIn("我");
		PersonInfoActivity screen = backend.open(PersonInfoActivity.class);
		ShadowActivity shadow = shadowOf(screen);
		screen.findViewById(R.id.rl_head).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_photo).performClick();
		Intent camera = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadow.receiveResult(camera, Activity.RESULT_OK, photo());
		// The camera result leads to a crop request, which the screen starts for a result with
		// request code 3.
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(3, crop.requestCode);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, photo());
		// The upload finishes on another thread. The test first waits for its success toast, then
		// waits until no thread is still inside onResultListener, so the stored logo is read only
		// after that work is done.
		backend.until("the upload's toast", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		backend.until("the upload's thread to end", () -> Thread.getAllStackTraces().values().stream()
				.flatMap(Arrays::stream).noneMatch(frame -> "onResultListener".equals(frame.getMethodName())));
		assertEquals(me.logo, UserInfoBean.getUserLogo(screen));
		// The logo URL stored on the server, which must match the local one, has to serve a
		// non-empty PNG.
		HttpURLConnection served = (HttpURLConnection) new URL(me.logo).openConnection();
		assertEquals("image/png", served.getContentType());
		assertTrue(served.getInputStream().readAllBytes().length > 0);
	}

	@Test
	public void galleryPictureGoesToCrop() {
		backend.signedIn("我");
		PersonInfoActivity screen = backend.open(PersonInfoActivity.class);
		ShadowActivity shadow = shadowOf(screen);
		screen.findViewById(R.id.rl_head).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pictures).performClick();
		Intent gallery = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/1");
		// The crop request must receive the picked content URI, not a bitmap.
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(picked, crop.intent.getData());
		assertNotNull(crop);
	}

	@Test
	public void nicknameIsSavedAndEmptyRefused() {
		GameBackend.User me = backend.signedIn("旧名");
		ModifyNicknameActivity screen = backend.open(ModifyNicknameActivity.class);
		EditText name = (EditText) screen.findViewById(R.id.editText1);
		assertEquals("旧名", name.getText().toString());
		// An empty name is refused on the click, with no request.
		name.setText("");
		screen.findViewById(R.id.ll_title_right).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		// A name containing spaces and & must arrive unchanged, so the request encoding has to
		// keep both.
		name.setText("新名 & 鸡");
		screen.findViewById(R.id.ll_title_right).performClick();
		backend.settle();
		assertTrue(screen.isFinishing());
		assertEquals("新名 & 鸡", me.name);
		assertEquals("新名 & 鸡", UserInfoBean.getUserName(screen));
	}
}
