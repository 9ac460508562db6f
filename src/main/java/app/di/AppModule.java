/*
 * Factory methods with no state of their own: provider classes pass in the dependencies and get
 * the result back. provideGson, provideDatabase, provideUrlConfig, provideAppFilter,
 * provideServerChecker and provideRepository construct a new object on each call, so any sharing
 * depends on how often the callers invoke them.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import com.google.gson.Gson;
import com.valtavo.lib.data.local.VpnDB;

import api.ApiService;
import app.check.ServerChecker;
import app.repository.Repository;
import app.repository.RepositoryImpl;
import app.server.db.ServerDao;
import okhttp3.OkHttpClient;
import prefs.AppFilter;
import prefs.UrlConfig;

/**
 * The application-wide bindings.
 */
public final class AppModule {
    /**
     * The Application itself serves as the app-wide Context.
     */
    public final Context provideContext(Application application) {
        return application;
    }

    public final Gson provideGson() {
        return new Gson();
    }

    /**
     * allowMainThreadQueries turns off Room's check that throws when a query runs on the main
     * thread, so DAO calls from UI code do not fail.
     */
    public final VpnDB provideDatabase(Context context) {
        return Room.databaseBuilder(context, VpnDB.class, "vpn_db").allowMainThreadQueries().build();
    }

    public final ServerDao provideServerDao(VpnDB db) {
        return db.serverDao();
    }

    public final UrlConfig provideUrlConfig(Context context) {
        return new UrlConfig(context);
    }

    public final AppFilter provideAppFilter(Context context, Gson gson) {
        return new AppFilter(context, gson);
    }

    public final ServerChecker provideServerChecker(ServerDao dao, AppFilter preferences) {
        return new ServerChecker(dao, preferences);
    }

    public final Repository provideRepository(Context context, ApiService api, ServerDao dao, UrlConfig config, OkHttpClient client) {
        return new RepositoryImpl(context, api, dao, config, client);
    }
}
