package app.location;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/** Log output and the ids of popups the user closed, for this package's listeners. */
public final class DensityHelper {

    public static final Set<String> closedPopupIds = new HashSet<String>();

    public static void logToFloatingWindow(String message, String tag) {
        Log.i(tag, String.valueOf(message));
    }
}
