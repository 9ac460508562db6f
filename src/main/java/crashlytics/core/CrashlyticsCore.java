/*
 * Sets up default analytics and logging handlers and starts with an empty pending-event list. It
 * then registers a ListenerTask holding this instance with the deferred analytics connector.
 */
package crashlytics.core;

import a7.u_2;

import tasks.ListenerTask;

import java.util.ArrayList;

public final class CrashlyticsCore {
    /**
     * Volatile, so a write from one thread is seen by readers on other threads.
     */
    public volatile f7.b_2 analyticsHandler;
    public volatile e7.a_2 logger;
    public final ArrayList pendingEvents;

    public CrashlyticsCore(w7.a_2<x6.a_2> analyticsConnector) {
        f7.c_2 breadcrumbSource = new f7.c_2();
        a0.d_2 eventLogger = new a0.d_2();
        this.analyticsHandler = breadcrumbSource;
        this.pendingEvents = new ArrayList();
        this.logger = eventLogger;
        ListenerTask listenerTask = new ListenerTask(this, 4);
        // The connector is cast to u_2, so any other implementation fails here.
        u_2 deferred = (u_2) analyticsConnector;
        deferred.a(listenerTask);
    }
}
