/*
 * Forwards the disconnect-notification checkbox state straight to the settings presenter, which
 * stores it; the listener keeps no state beyond the fragment it reads the presenter from.
 */
package settings;

import android.widget.CompoundButton;

public final class DisconnectNotifyListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public DisconnectNotifyListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    private void onDisconnectNotifyChanged(boolean checked) {
        this.fragment.presenter.setDisconnectNotify(checked);
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.onDisconnectNotifyChanged(checked);
    }
}
