package app.repository;

import java.util.concurrent.Callable;

/** The start signal of observeServers: one item that the listing follows. */
public enum ServersSource implements Callable<Object> {
    INSTANCE;

    @Override
    public Object call() {
        return Boolean.TRUE;
    }
}
