package app.data;

import dialog.ErrorProDialog;

/**
 * The pro-check error dialog's "check again": the dashboard and the pro state it asked about.
 */
public final class ToggleHolder implements ErrorProDialog.CheckAgainListener {
    public final Object fragment;
    public final Object value;

    public ToggleHolder(Object fragment, Object value) {
        this.fragment = fragment;
        this.value = value;
    }
}
