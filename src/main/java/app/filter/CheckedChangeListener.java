/*
 * Reacts to a checkbox toggle on one of two screens, chosen by kind. Kind 0 is the filter screen's
 * select-all box, and any other value passes the new state to the settings presenter as the
 * start-VPN flag. The target is cast to match the kind, so the fragment passed in must be of the
 * type that kind expects, or the cast throws.
 */
package app.filter;

import android.content.pm.ApplicationInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import settings.SettingsFragment;
import vpn.israel.R;
import base.BaseFragment;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final BaseFragment target;
    public CheckedChangeListener(BaseFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (kind) {

        
        /**
         * It selects all the apps if the button is checked,
         * otherwise clear the list.
        **/
        case 0:
            final FilterAppsFragment fragment = (FilterAppsFragment) target;
            final TextView textView = fragment.selectText;
            final FilterAppsAdapter adapter = fragment.adapter;
            if (checked) {
                textView.setText(fragment.getResources()
                        .getString(R.string.unselect));
                // Adds every app in adapter.apps, the list the adapter draws; names already in the
                // set are not duplicated, since the set ignores repeats.
                for (final ApplicationInfo app : adapter.apps)
                    adapter.filteredApps.getApps().add(app.packageName);
                adapter.notifyDataSetChanged();
            } else {
                textView.setText(fragment.getResources()
                    .getString(R.string.select_all));
                // Clearing removes every selected name, including any that are not in
                // adapter.apps.
                adapter.filteredApps.getApps().clear();
                adapter.notifyDataSetChanged();
            }
            // Marking changed makes refreshView show the save button at full opacity, and
            // refreshView also updates the selected count.
            fragment.changed = true;
            fragment.refreshView();
        return;
        default:
            ((SettingsFragment) target).presenter.setStartVpn(checked);
        return;
            
        

        }
    }
}
