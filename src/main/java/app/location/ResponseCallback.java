/*
 * Reports an outcome as a success flag, a code, multi-valued headers keyed by name and a body
 * text.
 */
package app.location;

import java.util.List;
import java.util.Map;

public interface ResponseCallback {
    void onResult(boolean success, int code, Map<String, List<String>> headers, String body);
}
