/*
 * Stores boolean flags in SharedPreferences, pairing each key with the flag at the same index and
 * saving them with one asynchronous apply.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;

/** Writes the flags that PreferenceLoadTask loads into its preferences, key by key. */
public final class SettingsWriter {

    public static void applySettings(int[] firstInts, String[] names, int[] secondInts, Context context, int[] thirdInts,
            SharedPreferences prefs, String[] keys, boolean[] flagsA, boolean[] flagsB, boolean enabled, int[] lastInts) {
        // Nothing is written when disabled or when the preferences, the keys or the first flag
        // array is null.
        if (!enabled || prefs == null || keys == null || flagsA == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Stops at the shorter of the two arrays, so three keys and two flags write only the first
        // two keys.
        for (int i = 0; i < keys.length && i < flagsA.length; i++) {
            editor.putBoolean(keys[i], flagsA[i]);
        }
        editor.apply();
    }
}
