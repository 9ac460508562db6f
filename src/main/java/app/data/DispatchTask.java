/*
 * Picks one of four actions by mode, and each reads target and extra as a fixed pair of types.
 * Mode 3 parses an HTTP response body into an IpResponse and toasts the IP and country. Mode 4
 * filters the installed-apps adapter by label. Mode 5 passes search text to whichever server-list
 * adapter is showing. Every other mode replaces the VPN service's last toast with a prefixed
 * message.
 */
package app.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.valtavo.lib.data.pojo.IpResponse;

import de.blinkt.openvpn.core.OpenVPNService;

import app.dashboard.DashboardFragment;
import app.filter.FilterAppsAdapter;
import app.filter.SelectedFirstComparator;
import com.google.gson.Gson;
import app.serverlist.CountryServerAdapter;
import app.serverlist.ServerListAdapter;
import app.vpn.ProfileInfo;

import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Response;

/**
 * Runs one of several actions chosen by the mode; extra carries the argument each one needs.
 */
public final class DispatchTask implements Runnable
{
    public final int mode;
    public final Object target;
    /**
     * Mode-specific argument: a Response for mode 3, the query text for modes 4 and 5, and the
     * message String otherwise.
     */
    public final Object extra;

    @Override
    public final void run() {
        switch (this.mode) {
            case 3: {
                final DashboardFragment fragment = (DashboardFragment)this.target;
                final Response response = (Response)this.extra;
                Objects.requireNonNull(fragment);
                try {
                    // Reading body().string() consumes the response body. A parse failure is
                    // caught and only printed, and a null result shows no toast.
                    final IpResponse ipResponse = new Gson().fromJson(response.body().string(), IpResponse.class);
                    if (ipResponse != null) {
                        fragment.showToast(fragment.getActivity(), ipResponse.getIp() + "\n" + ipResponse.getCountry());
                    }
                }
                catch (Exception ex3) {
                    ex3.printStackTrace();
                }
                return;
            }
            case 4: {
                final app.filter.SearchTextWatcher watcher = (app.filter.SearchTextWatcher)this.target;
                final CharSequence text = (CharSequence)this.extra;
                final FilterAppsAdapter adapter = watcher.fragment.adapter;
                final String query = String.valueOf(text);
                // The visible list is emptied first so both branches rebuild it from allApps,
                // which this code never changes.
                adapter.apps.clear();
                // An empty query restores every app and sorts selected apps first, as after the
                // search field is cleared.
                if (query.isEmpty()) {
                    adapter.apps.clear();
                    adapter.apps.addAll(adapter.allApps);
                    Collections.sort(adapter.apps, new SelectedFirstComparator(adapter));
                    adapter.refresh();
                }
                else {
                    // Matching is a case-insensitive substring test: query "cal" keeps an app
                    // labelled "Calendar".
                    for (final ApplicationInfo applicationInfo : adapter.allApps) {
                        String label;
                        if (applicationInfo != null) {
                            try {
                                final Context context = adapter.context;
                                // Any failure while loading the label leaves it empty instead of
                                // stopping the loop.
                                if (context != null && context.getPackageManager() != null && applicationInfo.loadLabel(adapter.context.getPackageManager()) != null) {
                                    label = applicationInfo.loadLabel(adapter.context.getPackageManager()).toString();
                                }
                                else {
                                    label = "";
                                }
                            }
                            catch (Exception ex2) {
                                label = "";
                            }
                        }
                        else {
                            label = "";
                        }
                        // Fall back to the package name when no label is available
                        if (label.isEmpty()) {
                            label = applicationInfo.packageName;
                        }
                        // Both sides are lower-cased with the default locale.
                        if (label.toLowerCase().contains(query.toLowerCase())) {
                            adapter.apps.add(applicationInfo);
                        }
                    }
                    adapter.refresh();
                }
                return;
            }
            case 5: {
                final app.serverlist.SearchTextWatcher watcher = (app.serverlist.SearchTextWatcher)this.target;
                final CharSequence charSequence = (CharSequence)this.extra;
                // Both adapter types are checked, so one watcher works for whichever list the host
                // currently shows.
                if (watcher.host.recyclerView.getAdapter() instanceof ServerListAdapter) {
                    ((ServerListAdapter)watcher.host.recyclerView.getAdapter()).filter(String.valueOf(charSequence));
                }
                if (watcher.host.recyclerView.getAdapter() instanceof CountryServerAdapter) {
                    ((CountryServerAdapter)watcher.host.recyclerView.getAdapter()).filter(String.valueOf(charSequence));
                }
                return;
            }
            default: {
                // The previous toast is cancelled so a new message replaces it instead of queuing
                // behind it.
                final Toast toast = ((OpenVPNService)this.target).lastToast;
                if (toast != null) {
                    toast.cancel();
                }
                final ProfileInfo profile = ((OpenVPNService)this.target).profile;
                // Without a profile the prefix is "OpenVPN", so the message "Connected" shows as
                // "OpenVPN - Connected".
                final String format = String.format(Locale.getDefault(), "%s - %s", (profile != null) ? profile.name : "OpenVPN", (String)this.extra);
                ((OpenVPNService)this.target).lastToast = Toast.makeText(((OpenVPNService)this.target).getBaseContext(), format, Toast.LENGTH_SHORT);
                ((OpenVPNService)this.target).lastToast.show();
                return;
            }
        }
    }

    /**
     * Arguments come as target, extra, mode.
     */
    public DispatchTask(Object target, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }
}
