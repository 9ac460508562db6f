/*
 * Runs a search from a text field only after typing pauses, by posting a DispatchTask to the host
 * fragment's handler with a delay.
 */
package app.serverlist;

import android.text.Editable;
import android.text.TextWatcher;

import app.data.DispatchTask;

public final class SearchTextWatcher implements TextWatcher {
    public final ServerListFragment host;

    public SearchTextWatcher(ServerListFragment host) {
        this.host = host;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, int start, int before, int count) {
        // A null token removes every pending callback and message on that shared handler, not only
        // earlier searches, so each keystroke restarts the wait.
        host.handler.removeCallbacksAndMessages(null);

        // Debounce: handle the text only after typing pauses for 300 ms.
        host.handler.postDelayed(new DispatchTask(this, s, 5), 300);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
