package settings;

import android.widget.CompoundButton;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final SettingsFragment fragment;

    public SettingsToggleListener(SettingsFragment settingsFragment, int i) {
        this.type = i;
        this.fragment = settingsFragment;
    }

    private void onEngChanged(boolean b) {
        this.fragment.presenter.setEngLanguage(b);
        // The value is stored before the activity is recreated, so the rebuilt screen finds it.
        this.fragment.getActivity().recreate();
    }

    private void onSortByPingChanged(boolean b) {
        this.fragment.presenter.setSortByPing(b);
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        // Type 0 falls through to the language handler; any other value, as 1 for sort-by-ping,
        // goes to the sort handler.
        switch (this.type) {
            default: {
                this.onSortByPingChanged(bl);
                return;
            }
            case 0: 
        }
        this.onEngChanged(bl);
    }
}
