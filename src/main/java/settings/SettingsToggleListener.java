/*
 * Routes the English-language checkbox (type 0) and the sort-by-ping checkbox (any other type) to
 * their presenter setters.
 */
package settings;

import android.widget.CompoundButton;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final SettingsFragment fragment;

    public SettingsToggleListener(SettingsFragment settingsFragment, int type) {
        this.type = type;
        this.fragment = settingsFragment;
    }

    private void onEngChanged(boolean checked) {
        this.fragment.presenter.setEngLanguage(checked);
        // The flag is stored before recreate, so the rebuilt activity sees the new value.
        this.fragment.getActivity().recreate();
    }

    private void onSortByPingChanged(boolean checked) {
        this.fragment.presenter.setSortByPing(checked);
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Type 0 falls through the empty case to the language handler.
        switch (this.type) {
            default: {
                this.onSortByPingChanged(checked);
                return;
            }
            case 0: 
        }
        this.onEngChanged(checked);
    }
}
