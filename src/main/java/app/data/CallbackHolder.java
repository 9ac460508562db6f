/*
 * Holds the Dispatcher that QueuedTask and ExecutorTask call dispatch on.
 */
package app.data;

import app.dispatch.Dispatcher;
import app.sqlite.Dao;

public final class CallbackHolder implements Dao {
    public Dispatcher dispatcher;
}
