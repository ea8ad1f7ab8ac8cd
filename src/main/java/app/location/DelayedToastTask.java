/*
 * A Runnable that shows a toast and schedules DeferredAction(16) on a Handler 1200 ms later. The
 * run method copies the context and handler fields into locals in their own state cases. The mode
 * case then picks a branch: mode 0 sets one next state, and any other value sets another. The loop
 * has two toast cases, two identical postDelayed cases and two return cases.
 */
package app.location;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public final class DelayedToastTask implements Runnable {
    /**
     * Only 0 selects the first branch in run; every other value, including negatives, takes the
     * default branch.
     */
    public final int mode;
    public final Context context;
    public final Handler handler;

    /**
     * The handler decides which thread the delayed action runs on, because postDelayed queues it
     * on that handler's looper.
     */
    public DelayedToastTask(Context context, Handler handler, int mode) {
        this.mode = mode;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String state = "";
        // These locals shadow the fields and start as null, so the cases that copy the fields must
        // run before any toast or postDelayed case uses them.
        Context context = null;
        Handler handler = null;
        while (true) {
            switch (state.hashCode() ^ 0x25a ^ 0x26c ^ 0x18b ^ 0x24059e21) {
                case 854867187:
                    switch (mode) {
                        case 0:
                            state = "";
                            continue;
                        default:
                            state = "";
                            continue;
                    }
                case -1751960546:
                    state = "";
                    continue;
                case -1823674299:
                    Toast.makeText(context, StringDecoder.decrypt("", ""), Toast.LENGTH_SHORT).show();
                    state = "";
                    continue;
                case -656034638:
                    Toast.makeText(context, StringDecoder.decrypt("", ""), Toast.LENGTH_SHORT).show();
                    state = "";
                    continue;
                case -376216803:
                    handler = this.handler;
                    state = "";
                    continue;
                case 1536786830:
                    return;
                case 101725334:
                    state = "";
                    continue;
                case -128034086:
                    return;
                case -949793414:
                    state = "";
                    continue;
                case -641631195:
                    context = this.context;
                    state = "";
                    continue;
                case -430314315:
                    // The delay is in milliseconds, so DeferredAction(16) runs about 1.2 seconds
                    // after this post, on the handler's thread.
                    handler.postDelayed(new DeferredAction(16), 1200);
                    state = "";
                    continue;
                case 301607551:
                    // This matches the other postDelayed case exactly, so the scheduled action and
                    // its 1200 ms delay do not depend on which case posts it.
                    handler.postDelayed(new DeferredAction(16), 1200);
                    state = "";
                    continue;
                default:
                    continue;
            }
        }
    }
}
