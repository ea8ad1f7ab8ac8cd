package ui.adapter.net;

import android.app.Activity;

/** Stand-in for an outside library's activity, used by app.location.FinishActivityTask. */
public class MainActivity extends Activity {
}
