/*
 * Declares a callback that receives a single View.
 */
package app.location;

import android.view.View;

public interface ViewCallback {
    void onView(View view);
}
