/*
 * Keeps a reference to the dashboard fragment for use as both a circle-timer listener and a
 * free-version dialog listener.
 */
package app.dashboard;

import com.valtavo.lib.view.CircleTimerView;

import dialog.ErrorProDialog;

public final class TimerListener implements CircleTimerView.Listener, ErrorProDialog.FreeVersionListener {
    public final DashboardFragment fragment;

    public TimerListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }
}
