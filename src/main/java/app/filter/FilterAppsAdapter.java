/*
 * Shows apps as checkbox rows and keeps the selected package names in a FilteredApps set shared
 * with the fragment and the click listeners. apps is the list drawn and allApps the full list;
 * both are filled from outside. Each bind reads the set to check its box and attaches a listener
 * that writes back to it. joinUnselectedNames builds the complement of the selection from allApps.
 */
package app.filter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.data.pojo.FilteredApps;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import vpn.israel.R;

public final class FilterAppsAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * apps drives getItemCount and binding; allApps is read only by joinUnselectedNames.
     */
    public ArrayList<ApplicationInfo> apps = new ArrayList<>(),
            allApps = new ArrayList<>();
    /**
     * Only checked against null here; AppItemClickListener casts it to FilterSelectionCallback to
     * reach the fragment.
     */
    public SelectionListener selectionListener;
    public FilteredApps filteredApps;

    public FilterAppsAdapter(Context context, FilteredApps filteredApps) {
        this.filteredApps = filteredApps;
        // Guarantees a non-null set, so later add, remove and contains calls need no null checks.
        if (this.filteredApps.getApps() == null)
            this.filteredApps.setApps(new HashSet<>());
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return apps.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_filter_list_item, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AppViewHolder appHolder = (AppViewHolder) holder;
        final ApplicationInfo appInfo = apps.get(position);
        String name = "";
        // Any exception while loading the label leaves name empty instead of failing the bind.
        try {
            name = (appInfo != null
                    && context != null
                    && context.getPackageManager() != null
                    && appInfo.loadLabel(context.getPackageManager()) != null) ?
                            appInfo.loadLabel(context.getPackageManager())
                                    .toString()
                                    :   "";
        } catch (Exception ignore) {}
        // Falls back to the package name when the label is empty or could not be loaded.
        if (name.isEmpty())
            name = appInfo.packageName;
        appHolder.nameView.setText(name);
        appHolder.iconView.setImageDrawable(appInfo
                .loadIcon(context.getPackageManager()));
        appHolder.selectedBox.setTag(appInfo.packageName);
        appHolder.selectedBox.setChecked(false);
        appHolder.selectedBox.setChecked(filteredApps.getApps()
                .contains(appInfo.packageName));
        // A new listener per bind replaces the one left on a recycled row, so a click always acts
        // on the app now shown in it.
        appHolder.selectedBox.setOnClickListener(new AppItemClickListener(this, appHolder, appInfo));
    }

    /**
     * Redraws every row after the displayed list changed.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Returns the package names in allApps that are not in the selected set, one per line, and
     * works on a copy so allApps is untouched. Example: allApps a, b, c with b selected gives
     * "a\nc" on API 24 and up, but "a\nc\n" below that, because the fallback appends a newline
     * after every name.
     */
    public final String joinUnselectedNames() {
        final List<ApplicationInfo> allApps = new ArrayList(this.allApps);
        String joined;
        // removeIf and streams need API 24, so older devices use the iterator loop below.
        if (Build.VERSION.SDK_INT >= 24) {
            for (final String packageName : filteredApps.getApps())
                allApps.removeIf(new PackageNameMatcher(packageName));
            joined = (String) allApps.stream()
                    .map(PackageNameMapper.INSTANCE)
                    .collect(Collectors.joining("\n"));
        } else {
            // Each selected name scans the whole copy, so the work grows with selections times
            // apps.
            for (final String packageName : filteredApps.getApps()) {
                final Iterator<ApplicationInfo> iterator = allApps.iterator();
                while (iterator.hasNext())
                    if(iterator.next().packageName.equals(packageName))
                        iterator.remove();
            }
            final StringBuilder builder = new StringBuilder();
            for (final ApplicationInfo info : allApps) {
                builder.append(info.packageName);
                builder.append("\n");
            }
            joined = builder.toString();
        }
        return joined;
    }

    /**
     * Marker type with no methods.
     */
    public interface SelectionListener {}

    public final class AppViewHolder extends RecyclerView.ViewHolder {
        public CheckBox selectedBox;
        public ImageView iconView;
        public TextView nameView;
        public AppViewHolder(View view) {
            super(view);
            selectedBox = view.findViewById(R.id.app_selected);
            iconView = view.findViewById(R.id.app_icon);
            nameView = view.findViewById(R.id.app_name);
        }
    }
}
