/*
 * Holds the eleven arguments of one SettingsWriter.applySettings call and makes that call when
 * run. run() copies eight of the array and preference fields into locals, one state case each. It
 * then passes those locals, together with names, context and enabled read straight from the
 * fields, and returns. The order of cases is set by the hash each state yields, so the copy cases
 * must come before the applySettings case.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceLoadTask implements Runnable {
    /**
     * Stored by reference, like every array field here, so changes the caller makes to an array
     * before run() are seen by applySettings.
     */
    public final int[] firstInts;
    public final String[] names;
    public final int[] secondInts;
    public final Context context;
    public final int[] thirdInts;
    public final SharedPreferences prefs;
    public final String[] keys;
    public final boolean[] flagsA;
    public final boolean[] flagsB;
    public final int[] lastInts;
    /**
     * Passed to applySettings as given, never copied into a local.
     */
    public final boolean enabled;

    /**
     * The parameter order differs from the field order: enabled comes before lastInts here, and
     * applySettings takes them in the same order.
     */
    public PreferenceLoadTask(int[] firstInts, String[] names, int[] secondInts, Context context, int[] thirdInts, SharedPreferences prefs, String[] keys, boolean[] flagsA,
            boolean[] flagsB, boolean enabled, int[] lastInts) {
        this.firstInts = firstInts;
        this.names = names;
        this.secondInts = secondInts;
        this.context = context;
        this.thirdInts = thirdInts;
        this.prefs = prefs;
        this.keys = keys;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.enabled = enabled;
        this.lastInts = lastInts;
    }

    @Override
    public final void run() {
        // This starting state, with the XOR mask in the switch, decides which case runs first.
        String str = "\u06e5\u06e7\u06d8\u06e7\u06e8\u06db\u06e1\u06e5\u06e6\u06d8\u06db\u06ec\u06d8\u06d8\u06d8\u06eb\u06da\u06df\u06da\u06d8\u06d8\u06d8\u06e1\u06d8\u06dc\u06e7\u06d6\u06e2\u06e5\u06d8";
        // Each local starts null and is filled by one case. If the applySettings case ran before a
        // copy case, that argument would reach applySettings as null.
        int[] firstIntsValue = null;
        boolean[] flagsBValue = null;
        boolean[] flagsAValue = null;
        String[] keysValue = null;
        SharedPreferences preferencesValue = null;
        int[] thirdIntsValue = null;
        int[] secondIntsValue = null;
        int[] lastIntsValue = null;
        // Flattened control flow: the next step is chosen from the hash of the state string.
        while (true) {
            switch (str.hashCode() ^ 0x33a ^ 0x1f4 ^ 0x323 ^ 0xb4dcdc77) {
                case -1233046535:
                    preferencesValue = this.prefs;
                    str = "\u06e1\u06e1\u06e1\u06d8\u06d7\u06d9\u06e6\u06dc\u06e2\u06e6\u06e6\u06e1\u06e1\u06ec\u06e4\u06e5\u06d8\u06d8\u06db\u06d8\u06e4\u06e0\u06eb\u06e7\u06da\u06da\u06dc\u06e0\u06e6\u06d6\u06e1\u06d7\u06dc\u06d7\u06e6\u06d9\u06e5\u06d8\u06db\u06db\u06d6\u06df\u06da\u06e1\u06eb\u06da\u06ec\u06d7\u06d9\u06e6\u06ec\u06eb\u06da\u06dc\u06d8\u06e5";
                    break;
                case -801830512:
                    thirdIntsValue = this.thirdInts;
                    str = "\u06d8\u06e7\u06e5\u06d6\u06e2\u06e2\u06e1\u06e5\u06e0\u06df\u06d6\u06e1\u06d9\u06e1\u06d7\u06e6\u06e7\u06d7\u06ec\u06e1\u06eb\u06ec\u06e8\u06dc\u06d8\u06e6\u06da\u06e7\u06e5\u06e2\u06d7\u06e8\u06e1\u06dc\u06d8\u06e7\u06e5\u06d6";
                    break;
                case -194813512:
                    flagsBValue = this.flagsB;
                    str = "\u06e6\u06ec\u06d7\u06e6\u06d8\u06dc\u06e7\u06d9\u06dc\u06eb\u06d7\u06e8\u06df\u06e0\u06e8\u06e5\u06d9\u06df\u06d7\u06df\u06db\u06e7\u06e8\u06d7\u06e2\u06db\u06d8\u06e4\u06e7\u06d6\u06eb\u06e8\u06d8\u06d6\u06e1\u06d7\u06eb\u06d7\u06e5\u06e8\u06d8\u06e8\u06d8";
                    break;
                case -76665576:
                    // This case changes only the state and does no other work.
                    str = "\u06e2\u06d6\u06df\u06ec\u06d9\u06dc\u06d8\u06e2\u06e0\u06dc\u06d8\u06ec\u06e6\u06ec\u06d6\u06d6\u06ec\u06d9\u06d8\u06df\u06e1\u06ec\u06ec\u06d6\u06e6\u06df\u06e6\u06d8\u06e4\u06ec\u06e8\u06d8\u06e7\u06ec\u06e4\u06d8\u06e6\u06e7\u06d8\u06ec\u06db\u06d6\u06d8\u06d7\u06df\u06d7\u06e4\u06d6\u06db\u06e5\u06e0\u06d9";
                    break;
                case -24352635:
                    keysValue = this.keys;
                    str = "\u06e8\u06d6\u06d7\u06e6\u06ec\u06da\u06d8\u06e1\u06e8\u06e0\u06d8\u06eb\u06d6\u06e0\u06da\u06e8\u06e2\u06e0\u06e1\u06e8\u06e0\u06db\u06e1\u06e0\u06da\u06d6\u06db\u06e1\u06dc\u06dc\u06e6\u06dc\u06e4\u06e8\u06dc\u06e7\u06d8";
                    break;
                case 572177240:
                    lastIntsValue = this.lastInts;
                    str = "\u06db\u06eb\u06e0\u06d8\u06eb\u06e5\u06e7\u06e4\u06d8\u06d8\u06e2\u06dc\u06e1\u06e8\u06dc\u06e6\u06d8\u06e4\u06db\u06d8\u06d8\u06db\u06e4\u06e6\u06e1\u06e5\u06eb\u06d8\u06e2\u06e1\u06d8\u06d6\u06eb\u06d8\u06d8\u06df\u06dc\u06d8\u06d8\u06e4\u06e6\u06e6\u06eb\u06e1\u06d6\u06e6";
                    break;
                case 628038770:
                    // The only case that acts outside this object; it passes the eight locals in
                    // the positions applySettings expects.
                    SettingsWriter.applySettings(firstIntsValue, this.names, secondIntsValue, this.context, thirdIntsValue, preferencesValue, keysValue, flagsAValue, flagsBValue, this.enabled, lastIntsValue);
                    str = "\u06e6\u06e8\u06dc\u06da\u06e7\u06dc\u06d7\u06dc\u06ec\u06da\u06e2\u06e8\u06e4\u06dc\u06e6\u06d7\u06e7\u06e8\u06d9\u06d8\u06e4\u06e6\u06e1\u06e1\u06eb\u06df\u06e4\u06da\u06df\u06e6\u06e8\u06d8\u06e6\u06dc\u06d9";
                    break;
                case 1346320503:
                    secondIntsValue = this.secondInts;
                    str = "\u06d8\u06d6\u06e6\u06e4\u06d7\u06d8\u06da\u06dc\u06e5\u06d8\u06e7\u06e0\u06e5\u06d8\u06e4\u06ec\u06e6\u06d8\u06e5\u06e5\u06da\u06d8\u06d8\u06df\u06e7\u06e7\u06e6\u06d8\u06e2\u06e6\u06dc\u06d8\u06dc\u06df\u06e1\u06e8\u06e5\u06d6\u06d8\u06d9\u06da\u06e2\u06e6\u06dc\u06e1\u06e4\u06df\u06e1\u06d8";
                    break;
                case 1455790145:
                    flagsAValue = this.flagsA;
                    str = "\u06d9\u06e5\u06e8\u06eb\u06e2\u06e8\u06df\u06db\u06e4\u06e5\u06d6\u06e5\u06e8\u06e7\u06da\u06e7\u06dc\u06e1\u06d8\u06e1\u06e2\u06db\u06ec\u06dc\u06e0\u06e5\u06df\u06d9\u06da\u06e2\u06e1\u06d8";
                    break;
                case 1553188307:
                    // The sole return from the loop; nothing runs after applySettings except state
                    // changes.
                    return;
                case 1843549663:
                    firstIntsValue = this.firstInts;
                    str = "\u06e5\u06e7\u06e0\u06e6\u06d8\u06e5\u06e5\u06db\u06e8\u06e1\u06d8\u06e4\u06e0\u06d9\u06d7\u06d6\u06e7\u06e8\u06e6\u06e8\u06e4\u06d8\u06e0\u06e2\u06e1\u06eb\u06e7\u06e5\u06d9\u06e1\u06eb\u06d9\u06da\u06df\u06eb\u06ec\u06e6\u06d8\u06e1\u06d6\u06d9";
                    break;
            }
        }
    }
}
