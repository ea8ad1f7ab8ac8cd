/*
 * Handles uncaught thread exceptions by logging the throwable to logcat and building a text report
 * that is passed to FloatingWindowLog.logToFloatingWindow. The same kind of state loop drives it.
 * The case that creates the StringBuilder has to run before the append cases and the
 * floating-window call, since all of those dereference crashLog.
 */
package app.location;

import android.util.Log;

/**
 * The shown method returns after logging and does not hand the exception to any other handler.
 */
public final class CrashLogger implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        StringBuilder crashLog = null;
        String state = "";
        while (true) {
            switch (state.hashCode() ^ 0x242 ^ 0x67 ^ 0xbc ^ 0xb1e14625) {
                case -1761237622:
                    return;
                case -801234325:
                    crashLog.append(StringDecoder.decrypt("", ""));
                    state = "";
                    continue;
                case 948527790:
                    crashLog = new StringBuilder();
                    state = "";
                    continue;
                case -2027692947:
                    FloatingWindowLog.logToFloatingWindow(crashLog.toString(), StringDecoder.decrypt("", ""));
                    state = "";
                    continue;
                case 2035629312:
                    // Passing the throwable to Log.e puts its stack trace in logcat.
                    Log.e(StringDecoder.decrypt("", ""), StringDecoder.decrypt("", ""), e);
                    state = "";
                    continue;
                case 268511098:
                    state = "";
                    continue;
                case -1932581927:
                    state = "";
                    continue;
                case -1480202734:
                    state = "";
                    continue;
                case 1814660952:
                    // e.toString() gives only the exception class name and message, not the stack
                    // trace, so the report holds just that summary.
                    crashLog.append(e.toString());
                    state = "";
                    continue;
                default:
                    continue;
            }
        }
    }
}
