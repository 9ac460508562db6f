/*
 * Debounces search input. Each text change cancels the pending task and posts a new DispatchTask
 * with code 4 that carries the text, to run 300 ms later on the fragment's handler. The handler
 * must exist before any change arrives, which onViewCreated ensures by creating it before adding
 * this watcher.
 */
package app.filter;

import android.text.Editable;
import android.text.TextWatcher;

import app.data.DispatchTask;

public final class SearchTextWatcher implements TextWatcher {
    public final FilterAppsFragment fragment;
    public SearchTextWatcher(FilterAppsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void onTextChanged(final CharSequence s, int start, int before, int count) {
        // Debounce: only the last change within 300 ms is handled
        fragment.searchHandler.removeCallbacks(fragment.searchRunnable);
        fragment.searchRunnable = new DispatchTask(this, s, 4);
        fragment.searchHandler.postDelayed(fragment.searchRunnable, 300);
    }
    @Override
    public final void afterTextChanged(Editable s) {

    }
}
