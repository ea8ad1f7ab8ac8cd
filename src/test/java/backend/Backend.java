package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test fixture: a fresh backend stand-in for each test, with the app pointed at it; settle(), which
 * runs the main looper until the app's requests have been answered and delivered; and the screens
 * a test opens, destroyed after it so that no timer of theirs reaches a later test.
 */
public class Backend extends ExternalResource {

	public GameBackend server;
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Override
	protected void before() throws Throwable {
		server = new GameBackend();
		server.start(0);
	}

	@Override
	protected void after() {
		settle();
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.get(i).destroy();
		}
		server.stop();
	}

	public void settle() {
		int quiet = 0;
		int seen = -1;
		for (int i = 0; i < 200 && quiet < 8; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = server.answered == seen && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			seen = server.answered;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Opens a screen as the app starts it and waits for its first requests. */
	public <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		settle();
		return controller.get();
	}

	/** The rows of a list that has header or footer views. */
	public static BaseAdapter rows(ListView list) {
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Types text into a screen's field. */
	public void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** Clicks a view, waits for the replies, and gives the screen the click started, if any. */
	public Intent click(Activity screen, int view) {
		screen.findViewById(view).performClick();
		settle();
		return shadowOf(screen).getNextStartedActivity();
	}

	public <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** A registered account with the given phone and password, as dologo makes it. */
	public GameBackend.User user(String phone, String pwd, String name) {
		GameBackend.User u = new GameBackend.User();
		u.id = String.valueOf(server.users.size() + 100);
		u.phone = phone;
		u.pwd = pwd;
		u.name = name;
		u.codeinfo = "c" + u.id;
		u.ftg = "1";
		server.users.put(u.id, u);
		return u;
	}

	/** An account that has logged in on this phone, as LoginActivity saves it. */
	public GameBackend.User signedIn(String name) {
		GameBackend.User u = user("1380000" + (1000 + server.users.size()), "123456", name);
		u.token = "t" + u.id;
		Context c = RuntimeEnvironment.getApplication();
		UserInfoBean.setUserID(c, u.id);
		UserInfoBean.setUserToken(c, u.token);
		UserInfoBean.setUserName(c, name);
		UserInfoBean.setUserFtg(c, u.ftg);
		UserInfoBean.setUserCodeinfo(c, u.codeinfo);
		return u;
	}
}
