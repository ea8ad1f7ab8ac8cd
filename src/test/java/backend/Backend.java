package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

/**
 * Test fixture: a fresh backend stand-in for each test, with the app pointed at it, and settle(),
 * which runs the main looper until the app's requests have been answered and delivered.
 */
public class Backend extends ExternalResource {

	public GameBackend server;

	@Override
	protected void before() throws Throwable {
		server = new GameBackend();
		server.start(0);
	}

	@Override
	protected void after() {
		settle();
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

	/** A registered account with the given phone and password, as dologo makes it. */
	public GameBackend.User user(String phone, String pwd, String name) {
		GameBackend.User u = new GameBackend.User();
		u.id = String.valueOf(server.users.size() + 100);
		u.phone = phone;
		u.pwd = pwd;
		u.name = name;
		u.codeinfo = "c" + u.id;
		server.users.put(u.id, u);
		return u;
	}
}
