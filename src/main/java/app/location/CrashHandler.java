/*
 * Handles an uncaught exception in two ways. It logs the exception through Log.e with the
 * throwable attached, and it builds a message from decoded text and th.toString() for
 * FloatingWindowLog. The steps run as cases of a state loop, so their order depends on the hash
 * each state value yields.
 */
package app.location;

import android.util.Log;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        // Stays null until the case that creates it has run, so the append and logging cases would
        // throw NullPointerException if reached first.
        StringBuilder sb = null;
        String str = "";
        // Flattened control flow: the next step is chosen from the hash of the state string.
        while (true) {
            switch (str.hashCode() ^ 0xf4 ^ 1 ^ 0xb9 ^ 0x6ba618da) {
                case -1941358547:
                    str = "";
                    break;
                case -1492649339:
                    FloatingWindowLog.logToFloatingWindow(sb.toString(), StringDecoder.decrypt("", ""));
                    str = "";
                    break;
                case -1393746552:
                    str = "";
                    break;
                case -897383956:
                    str = "";
                    break;
                case -1357514259:
                    sb.append(StringDecoder.decrypt("", ""));
                    str = "";
                    break;
                case 119633446:
                    sb = new StringBuilder();
                    str = "";
                    break;
                case 349914963:
                    Log.e(StringDecoder.decrypt("", ""), StringDecoder.decrypt("", ""), th);
                    str = "";
                    break;
                // This return is the only way out of the loop; the exception is not rethrown or
                // passed on to any other handler.
                case 507723058:
                    return;
                case 738588624:
                    sb.append(th.toString());
                    str = "";
                    break;
            }
        }
    }
}
