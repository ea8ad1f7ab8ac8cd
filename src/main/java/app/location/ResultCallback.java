/*
 * Reports an outcome as a success flag, a code, an untyped map and a message.
 */
package app.location;

import java.util.Map;

public interface ResultCallback {
    void onResult(boolean success, int code, Map extras, String message);
}
