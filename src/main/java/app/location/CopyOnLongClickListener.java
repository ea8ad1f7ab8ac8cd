/*
 * Copies a fixed piece of text to the system clipboard when a text view is long-pressed, then
 * shows a short toast. The onLongClick method runs as a loop over a state string. On each pass it
 * hashes the state, XORs the hash with fixed constants, and picks a case. Each case does one step
 * and sets the next state, until the case that returns true ends the loop.
 */
package app.location;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Holds the view whose context reaches the clipboard service and the toast, plus the text placed
 * on the clip.
 */
public final class CopyOnLongClickListener implements View.OnLongClickListener {
    public final TextView textView;
    public final String textToCopy;

    public CopyOnLongClickListener(TextView textView, String textToCopy) {
        this.textView = textView;
        this.textToCopy = textToCopy;
    }

    @Override
    public final boolean onLongClick(View v) {
        View view = null;
        String state = "";
        while (true) {
            switch (state.hashCode() ^ 0xf6 ^ 0x3f6 ^ 0x1f6 ^ 0x805efb92) {
                case 446471629:
                    // The view must be assigned before the clipboard and toast cases run, because
                    // both dereference it through getContext.
                    view = textView;
                    state = "";
                    continue;
                case 896099990:
                    ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(StringDecoder.decrypt("", ""));
                    ClipData clip = ClipData.newPlainText(StringDecoder.decrypt("", ""), textToCopy);
                    // setPrimaryClip replaces whatever the clipboard held before.
                    clipboard.setPrimaryClip(clip);
                    state = "";
                    continue;
                case -1049799851:
                    // Returning true tells the framework that the long click has been handled.
                    return true;
                case -1251853770:
                    Toast.makeText(view.getContext(), StringDecoder.decrypt("", ""), Toast.LENGTH_SHORT).show();
                    state = "";
                    continue;
                case 1136214052:
                    state = "";
                    continue;
                case -1596312286:
                    state = "";
                    continue;
                case 206890015:
                    state = "";
                    continue;
                default:
                    continue;
            }
        }
    }
}
