package app.repository;

import android.util.Log;

import com.valtavo.lib.data.pojo.Server;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * SERVER: the config text of a fetched server. CONNECTION_ERROR: logs a failed error report and
 * passes the error on.
 */
public enum ResponseMapper implements Function {
    SERVER, CONNECTION_ERROR;

    @Override
    public Object apply(Object value) {
        if (this == SERVER) {
            return ((Server) value).getConfig();
        }
        Log.w("RepositoryImpl", "sendConnectionError: " + value);
        return Single.error((Throwable) value);
    }
}
