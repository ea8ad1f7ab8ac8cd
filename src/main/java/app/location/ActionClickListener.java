/*
 * Starts an activity when a view is clicked, and the mode given at construction decides how the
 * Intent is built. Mode 1 names a component class inside the clicked view's own context. Mode 0
 * and every other mode build an Intent whose action comes from StringDecoder.decrypt and whose
 * data is the target parsed as a Uri. Every branch catches Throwable. Modes 0 and 1 report
 * failures through FloatingWindowLog, and the default branch prints them on standard output.
 */
package app.location;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; any value other than 0 or 1 falls to the default branch.
     */
    public final int mode;
    /**
     * Read as a Uri string in modes 0 and default, and as a class name in mode 1.
     */
    public final String target;

    public ActionClickListener(String target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                try {
                    Intent intent = new Intent(StringDecoder.decrypt("", ""), Uri.parse(target));
                    // The view's context need not be an Activity, and starting an activity from a
                    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                    return;
                } catch (Throwable e) {
                    FloatingWindowLog.logToFloatingWindow(MessageFormatter.format("", "", new StringBuilder(), target), StringDecoder.decrypt("", ""));
                    return;
                }
            case 1:
                try {
                    Intent intent = new Intent();
                    intent.setClassName(view.getContext(), target);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                    return;
                } catch (Throwable e) {
                    FloatingWindowLog.logToFloatingWindow(MessageFormatter.format("", "", new StringBuilder(), target), StringDecoder.decrypt("", ""));
                    return;
                }
            default:
                try {
                    Intent intent = new Intent(StringDecoder.decrypt("", ""), Uri.parse(target));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                    return;
                } catch (Throwable e) {
                    // Unlike modes 0 and 1, this failure goes to System.out and not to the
                    // floating window.
                    System.out.println(StringDecoder.decrypt("", "") + target);
                    return;
                }
        }
    }
}
