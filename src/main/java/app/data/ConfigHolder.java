/*
 * Holds a Dispatcher for code that expects a DashboardDao.
 */
package app.data;

import app.dispatch.Dispatcher;
import app.sqlite.DashboardDao;

public final class ConfigHolder implements DashboardDao {
    public Dispatcher dispatcher;
}
