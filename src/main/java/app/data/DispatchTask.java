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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Response;

/**
 * Runs one of several actions chosen by the flag; extra carries the argument each one needs.
 */
public final class DispatchTask implements Runnable
{
    public final int obfuscated;
    public final Object target;
    public final Object extra;

    @Override
    public final void run() {
        switch (this.obfuscated) {
            case 3: {
                final DashboardFragment fragment = (DashboardFragment)this.target;
                final Response response = (Response)this.extra;
                final int noArg = DashboardFragment.NO_ARG;
                Objects.requireNonNull(fragment);
                try {
                    // The body is read as text and parsed as an IP response. The dashboard then
                    // shows the IP, a line break and the country.
                    final IpResponse ipResponse = new Gson().fromJson(response.body().string(), IpResponse.class);
                    if (ipResponse != null) {
                        fragment.showToast(fragment.getActivity(), ipResponse.getIp() + "\n" + ipResponse.getCountry());
                    }
                }
                catch (Exception ex3) {
                    // Read or parse errors are only printed, and the dashboard stays as it was.
                    ex3.printStackTrace();
                }
                return;
            }
            case 4: {
                final app.filter.SearchTextWatcher obfuscatedDepth = (app.filter.SearchTextWatcher)this.target;
                final CharSequence obfuscatedFlag = (CharSequence)this.extra;
                final FilterAppsAdapter obfuscatedTag = obfuscatedDepth.fragment.adapter;
                final String lowerCase = String.valueOf(obfuscatedFlag);
                obfuscatedTag.apps.clear();
                // An empty query restores every app with selected ones first. Filtered results
                // keep the order of allApps.
                if (lowerCase.isEmpty()) {
                    obfuscatedTag.apps.clear();
                    obfuscatedTag.apps.addAll(obfuscatedTag.allApps);
                    Collections.sort(obfuscatedTag.apps, new SelectedFirstComparator(obfuscatedTag));
                    obfuscatedTag.refresh();
                }
                else {
                    for (final ApplicationInfo applicationInfo : (ArrayList<ApplicationInfo>)obfuscatedTag.allApps) {
                        String label;
                        if (applicationInfo != null) {
                            try {
                                final Context context = obfuscatedTag.context;
                                // A missing context or package manager, or a failed label lookup,
                                // gives an empty label.
                                if (context != null && context.getPackageManager() != null && applicationInfo.loadLabel(obfuscatedTag.context.getPackageManager()) != null) {
                                    label = applicationInfo.loadLabel(obfuscatedTag.context.getPackageManager()).toString();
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
                        // Matching ignores case and checks for a substring: for example, "cam"
                        // matches "Camera".
                        if (label.toLowerCase().contains(lowerCase.toLowerCase())) {
                            obfuscatedTag.apps.add(applicationInfo);
                        }
                    }
                    obfuscatedTag.refresh();
                }
                return;
            }
            case 5: {
                final app.serverlist.SearchTextWatcher obfuscated = (app.serverlist.SearchTextWatcher)this.target;
                final CharSequence charSequence = (CharSequence)this.extra;
                if (obfuscated.host.recyclerView.getAdapter() instanceof ServerListAdapter) {
                    ((ServerListAdapter)obfuscated.host.recyclerView.getAdapter()).filter(String.valueOf(charSequence));
                }
                // Each adapter type is checked on its own, and a list with some other adapter is
                // left unfiltered.
                if (obfuscated.host.recyclerView.getAdapter() instanceof CountryServerAdapter) {
                    ((CountryServerAdapter)obfuscated.host.recyclerView.getAdapter()).filter(String.valueOf(charSequence));
                }
                return;
            }
            default: {
                final Toast toast = ((OpenVPNService)this.target).z;
                if (toast != null) {
                    // The earlier toast is cancelled so new status messages do not stack up.
                    toast.cancel();
                }
                final ProfileInfo profile = ((OpenVPNService)this.target).k;
                // The text is "profile name - message", for example "Home - Connected". "OpenVPN"
                // is used when no profile is set.
                final String format = String.format(Locale.getDefault(), "%s - %s", (profile != null) ? profile.name : "OpenVPN", (String)this.extra);
                ((OpenVPNService)this.target).z = Toast.makeText(((OpenVPNService)this.target).getBaseContext(), (CharSequence)format, 0);
                ((OpenVPNService)this.target).z.show();
                return;
            }
        }
    }

    public DispatchTask(Object target, Object extra, int v) {
        this.obfuscated = v;
        this.target = target;
        this.extra = extra;
    }
}
