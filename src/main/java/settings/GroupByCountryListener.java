/*
 * Passes each change of the group-by-country checkbox to the presenter, which stores it and, when
 * enabled, turns sort-by-ping off in both the store and the view.
 */
package settings;

import android.widget.CompoundButton;

public final class GroupByCountryListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public GroupByCountryListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    private void onGroupByCountryChanged(boolean checked) {
        this.fragment.presenter.setGroupByCountry(checked);
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.onGroupByCountryChanged(checked);
    }
}
