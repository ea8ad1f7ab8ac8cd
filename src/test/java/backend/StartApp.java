/*
 * Builds the launcher activity and lets the backend settle its requests. It then walks the view
 * tree depth first and prints each visible text view's text, or its hint in brackets when the text
 * is empty.
 */
package backend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbero.bigrooster.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test): starts the backend stand-in, opens the app's launcher under Robolectric
 * and prints what the screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * The rule gives each run a fresh backend and stops it afterwards.
	 */
	@Rule
	public Backend backend = new Backend();

	@Test
	public void start() {
		// Built directly rather than through backend.open, so the rule does not destroy this
		// screen afterwards.
		Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		backend.settle();
		StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName() + "\n");
		print(screen.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	private static void print(View view, StringBuilder out) {
		// A hidden or gone view skips its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// A field that is empty with the hint "phone" prints as "[EditText] (phone)"; without
			// text or hint nothing is printed.
			String text = tv.getText().length() > 0 ? tv.getText().toString() : tv.getHint() == null ? "" : "(" + tv.getHint() + ")";
			if (!text.isEmpty()) {
				out.append("[").append(view.getClass().getSimpleName()).append("] ").append(text).append("\n");
			}
		}
		// Buttons and edit fields are text views too, so they are printed, in child order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
