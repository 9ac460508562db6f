/*
 * Runs a prepared HTTP request on the calling thread and hands the response to the dashboard on
 * the main thread through a DispatchTask with code 3. Because execute blocks until the server
 * answers, this task has to run off the main thread, where Android rejects network calls.
 */
package app.dashboard;

import android.os.Handler;
import android.os.Looper;

import app.data.DispatchTask;

import java.io.IOException;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ConnectionCheckTask implements Runnable {
    public final DashboardFragment fragment;
    public final OkHttpClient client;
    public final Request request;

    public ConnectionCheckTask(DashboardFragment fragment, OkHttpClient client, Request request) {
        this.fragment = fragment;
        this.client = client;
        this.request = request;
    }

    @Override
    public final void run() {
        DashboardFragment dashboardFragment = this.fragment;
        OkHttpClient okHttpClient = this.client;
        Request request = this.request;
        Objects.requireNonNull(dashboardFragment);
        try {
            // This is a synchronous call, so the response object itself, not a callback, is what
            // gets passed on.
            Response response = okHttpClient.newCall(request).execute();
            new Handler(Looper.getMainLooper()).post(new DispatchTask(dashboardFragment, response, 3));
        } catch (IOException e) {
            // On an I/O failure only the stack trace is printed and nothing is posted, so the
            // fragment gets no result for this check.
            e.printStackTrace();
        }
    }
}
