/*
 * Finishes the MainActivity captured at construction when the task runs. As a Runnable it can be
 * posted to a handler or executor so the finish happens later. The call to finish() sits inside a
 * state loop, and that loop ends only at its return case.
 */
package app.location;

import ui.adapter.net.MainActivity;

public final class FinishActivityTask implements Runnable {
    /**
     * Fixed at construction, so run() finishes this instance even if another activity is current
     * by then.
     */
    public final MainActivity activity;

    public FinishActivityTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        // This starting state, hashed and XORed with the fixed mask in the switch, selects the
        // first case.
        String str = "\u06e5\u06df\u06d7\u06df\u06e4\u06da\u06e6\u06e6\u06ec\u06e6\u06db\u06eb\u06da\u06db\u06dc\u06d8\u06d8\u06e2\u06db\u06d9\u06db\u06eb\u06e6\u06d6\u06e5\u06df\u06e6\u06d6\u06d8\u06e1\u06d6\u06eb\u06e4\u06d7\u06d6\u06d9\u06e7\u06e8\u06ec\u06e0\u06d9\u06ec\u06df\u06ec\u06db\u06e4\u06e6\u06d8\u06e7\u06dc";
        // Flattened control flow: the next step is chosen from the hash of the state string.
        while (true) {
            switch (str.hashCode() ^ 0x264 ^ 0x1f5 ^ 0x27e ^ 0x50b1f1ab) {
                case -1455580718:
                    return;
                case -999300306:
                    str = "\u06df\u06dc\u06e4\u06e1\u06d9\u06db\u06dc\u06da\u06eb\u06e6\u06d8\u06df\u06eb\u06eb\u06eb\u06e0\u06e6\u06df\u06d9\u06eb\u06e4\u06d9\u06d7\u06db\u06e4\u06d8\u06da\u06df\u06e0\u06d7\u06df\u06d9\u06e8\u06d8\u06d9\u06d6\u06df\u06d7\u06d8\u06e0\u06dc\u06da\u06d6\u06d8\u06e1\u06e5\u06d8\u06df\u06eb\u06e5\u06d8\u06d9\u06e7\u06da\u06e0\u06df\u06d8\u06d8";
                    break;
                case 1797117856:
                    // Of the three cases, this is the only one with a side effect; the others only
                    // change state or return.
                    this.activity.finish();
                    str = "\u06d8\u06e4\u06ec\u06d8\u06e8\u06e1\u06d8\u06e0\u06d6\u06d8\u06d6\u06e5\u06e7\u06d7\u06da\u06e0\u06e1\u06e2\u06df\u06e1\u06e4\u06e7\u06e7\u06d8\u06e5\u06e5\u06e6\u06d8\u06d6\u06e1\u06e8\u06d8\u06e8\u06d9\u06d8\u06d8\u06ec\u06e4\u06e1\u06ec\u06e0\u06da\u06d9\u06d8\u06e7";
                    break;
            }
        }
    }
}
