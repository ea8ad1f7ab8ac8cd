/*
 * A Runnable that forwards a stored result to a callback, so the result can be delivered later or
 * on another thread, for example through a Handler post. Its run loop has pass-through cases that
 * only change the state. It also has one case that calls onResult with the four stored values and
 * one case that returns.
 */
package app.location;

import java.util.Map;

/**
 * All fields are final and set once in the constructor, so the callback receives exactly the
 * values captured at construction.
 */
public final class ResultDispatcher implements Runnable {
    /**
     * Declared as ResponseCallback but cast to ResultCallback when invoked. An object that does
     * not implement ResultCallback makes run throw ClassCastException, and a null callback makes
     * it throw NullPointerException.
     */
    public final ResponseCallback callback;
    public final boolean success;
    public final int resultCode;
    /**
     * The constructor stores the caller's map reference as is, so changes the caller makes before
     * run executes are visible to the callback.
     */
    public final Map extras;
    public final String message;

    public ResultDispatcher(ResponseCallback callback, boolean success, int resultCode, Map extras, String message) {
        this.callback = callback;
        this.success = success;
        this.resultCode = resultCode;
        this.extras = extras;
        this.message = message;
    }

    @Override
    public final void run() {
        String state = "\u06dc\u06d8\u06e2\u06e4\u06e0\u06d6\u06d8\u06e5\u06eb\u06e5\u06d8\u06d6\u06df\u06e4\u06e1\u06e0\u06dc\u06d8\u06d9\u06e4\u06d6\u06e7\u06e2\u06d8\u06d8\u06d7\u06e6\u06e8\u06d8\u06eb\u06d9\u06d7\u06eb\u06e0\u06e1\u06d8\u06e0\u06da\u06ec\u06e6\u06e1\u06eb\u06df\u06e6\u06e4\u06dc\u06e7\u06d8\u06dc\u06d7\u06d8\u06d8\u06eb\u06d6\u06e0\u06e0\u06dc\u06eb\u06e4\u06d7\u06d9";
        while (true) {
            // Each state string's hash code, XORed with these fixed constants, selects the case.
            // Changing any string or constant changes which case runs.
            switch (state.hashCode() ^ 0x16d ^ 0x2e6 ^ 0x1a2 ^ 0xa820af50) {
                case -1894691453:
                    state = "\u06e8\u06d7\u06e6\u06dc\u06e8\u06e7\u06eb\u06eb\u06e5\u06ec\u06eb\u06dc\u06d8\u06e6\u06e6\u06e7\u06d8\u06db\u06e5\u06e8\u06d8\u06d6\u06e0\u06df\u06e5\u06e6\u06d6\u06e0\u06d8\u06e0\u06df\u06e6\u06e7\u06d9\u06d6\u06df\u06d9\u06d7\u06e6\u06e2\u06e0\u06db\u06d8\u06e8\u06e6";
                    continue;
                case 350079307:
                    ((ResultCallback) callback).onResult(success, resultCode, extras, message);
                    state = "\u06eb\u06d7\u06ec\u06e5\u06eb\u06d7\u06da\u06e2\u06e8\u06d8\u06e4\u06e2\u06da\u06db\u06ec\u06e5\u06ec\u06da\u06e8\u06d8\u06da\u06db\u06d9\u06eb\u06e8\u06e0\u06ec\u06d8\u06d9\u06dc\u06e7\u06d8";
                    continue;
                case -1622053869:
                    return;
                case -1812942361:
                    state = "\u06d7\u06dc\u06e1\u06d8\u06da\u06eb\u06e5\u06d6\u06e0\u06e0\u06dc\u06d8\u06e2\u06dc\u06dc\u06d8\u06df\u06e6\u06e6\u06d8\u06e0\u06e7\u06e6\u06e5\u06e1\u06d7\u06eb\u06e7\u06d6\u06d8\u06da\u06eb\u06e1\u06d8\u06dc\u06e1\u06e1\u06d8\u06e0\u06da\u06dc\u06e7\u06df\u06e0\u06d7\u06e5\u06e1\u06d8\u06eb\u06e0\u06d9\u06db\u06e7\u06db\u06d6\u06eb\u06eb\u06d9\u06e6\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }
}
