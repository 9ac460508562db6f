/*
 * A callable that, when enabled, queues report work for the given controller on that controller's
 * executor. The work is a w_2 built from the controller and report, wrapped with the executor and
 * a new TaskCompletionSource. When disabled it does nothing. Either way it returns null at once.
 */
package crashlytics.core;

import com.google.android.gms.tasks.TaskCompletionSource;

import g7.l0_2;
import g7.m0_2;
import g7.w_2;
import g7.y_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import n7.e_2;

public final class ReportTask implements Callable {
    public final boolean enabled;
    public final y_2 controller;
    public final e_2 report;

    public ReportTask(boolean enabled, y_2 controller, e_2 report) {
        this.enabled = enabled;
        this.controller = controller;
        this.report = report;
    }

    @Override
    public final Object call() {
        if (this.enabled) {
            y_2 controller = this.controller;
            e_2 report = this.report;
            Executor executor = controller.l;
            w_2 task = new w_2(controller, report);
            ExecutorService sharedExecutor = m0_2.a;
            TaskCompletionSource source = new TaskCompletionSource<>();
            executor.execute(new l0_2(task, executor, source));
            // The task is fetched but not kept, and call does not wait for the queued work.
            source.getTask();
        }
        return null;
    }
}
