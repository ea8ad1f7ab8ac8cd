package app.location;

import android.util.Log;

/** Log output for this package's listeners. */
public final class FloatingWindowLog {

    public static void logToFloatingWindow(String message, String tag) {
        Log.i(tag, String.valueOf(message));
    }
}
