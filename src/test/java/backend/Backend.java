package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.bean.UserInfoBean;
import com.obbero.bigrooster.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test fixture: a fresh backend stand-in for each test, with the app pointed at it; settle() and
 * until(), which run the main looper until the app's work has been done and delivered; and the screens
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

	/** Waits until the app's work is done; see until(). */
	public void settle() {
		until("the app's requests and tasks", () -> true);
	}

	/**
	 * Runs the main looper until done holds and the app's work is done: every request sent through
	 * its Volley queue answered and delivered, every AsyncTask finished, nothing left due on the
	 * main looper, and the stand-in quiet for 0.2 s. Fails after ten seconds.
	 */
	public void until(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		int seen = -1;
		while (quiet < 8 || !done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("waited 10 s for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			quiet = server.answered == seen && shadowOf(Looper.getMainLooper()).isIdle() && !busy() ? quiet + 1 : 0;
			seen = server.answered;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Whether work begun off the main thread has yet to deliver its result. */
	private static boolean busy() {
		final int[] requests = { 0 };
		if (MyApplication.mQueue != null) {
			// The filter sees each request still in the queue and cancels none.
			MyApplication.mQueue.cancelAll(request -> {
				requests[0]++;
				return false;
			});
		}
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return requests[0] > 0 || tasks.getTaskCount() > tasks.getCompletedTaskCount();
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
