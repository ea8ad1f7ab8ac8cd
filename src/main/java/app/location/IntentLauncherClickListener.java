/*
 * Starts an activity on click using the Context given at construction, not the clicked view's
 * context. Mode 1 treats url as a component class name. Mode 0 and any other value use a decoded
 * action with url parsed as a Uri. Every branch catches Exception and reports it through
 * FloatingWindowLog. The default branch also logs a message after a successful start and prints
 * the stack trace on failure.
 */
package app.location;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class IntentLauncherClickListener implements View.OnClickListener {
    public final int mode;
    public final String url;
    public final Context context;

    /**
     * Full form; a mode other than 0 or 1 sends clicks to the default branch.
     */
    public IntentLauncherClickListener(int mode, Context context, String url) {
        this.mode = mode;
        this.url = url;
        this.context = context;
    }

    /**
     * Two-argument form fixes the mode at 1, so url is always read as a class name.
     */
    public IntentLauncherClickListener(Context context, String url) {
        this.mode = 1;
        this.context = context;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                try {
                    Intent intent = new Intent(StringDecoder.decrypt("", ""), Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The stored context may not be an Activity, which is why
                    // FLAG_ACTIVITY_NEW_TASK is set just above.
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    FloatingWindowLog.logToFloatingWindow(MessageFormatter.format("", "", new StringBuilder(), url), StringDecoder.decrypt("", ""));
                    return;
                }
            case 1:
                try {
                    Intent intent = new Intent();
                    // setClassName with a Context takes the package from that context, so url must
                    // be a fully qualified class name in this app's package.
                    intent.setClassName(context, url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    FloatingWindowLog.logToFloatingWindow(MessageFormatter.format("", "", new StringBuilder(), url), StringDecoder.decrypt("", ""));
                    return;
                }
            default:
                try {
                    Intent intent = new Intent(StringDecoder.decrypt("", ""), Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Runs only when startActivity returned without throwing.
                    FloatingWindowLog.logToFloatingWindow(StringDecoder.decrypt("", "") + url, StringDecoder.decrypt("", ""));
                    return;
                } catch (Exception e) {
                    FloatingWindowLog.logToFloatingWindow(MessageFormatter.format("", "", new StringBuilder(), url), StringDecoder.decrypt("", ""));
                    // Only the default branch prints the stack trace; modes 0 and 1 report just
                    // the formatted message.
                    e.printStackTrace();
                    return;
                }
        }
    }
}
