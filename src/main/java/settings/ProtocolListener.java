/*
 * Handles the OpenVPN radio: while no VPN is connected, its checked state is passed on as the
 * chosen protocol.
 */
package settings;

import android.widget.CompoundButton;

import com.valtavo.lib.App;

import java.util.Objects;

public final class ProtocolListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public ProtocolListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    private void onOvpnChanged(boolean checked) {
        SettingsFragment settingsFragment = this.fragment;
        Objects.requireNonNull(settingsFragment);
        // Reverting while connected sets Shadowsocks to the new state and OpenVPN to its opposite;
        // for example, checking OpenVPN (checked true) re-checks Shadowsocks and unchecks OpenVPN.
        if (!App.isVpnConnected) {
            this.fragment.presenter.setOvpnProtocol(checked);
        } else {
            // the protocol may not change now, so the radio buttons are set back
            this.fragment.shadowsocksRadio.setChecked(checked);
            this.fragment.ovpnRadio.setChecked(checked ^ true);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.onOvpnChanged(checked);
    }
}
