/*
 * Reacts to the ping-server radio (type 0) and the Shadowsocks radio (any other type) on the
 * settings screen, forwarding each change to the fragment's presenter and keeping the
 * connection-mode radios consistent.
 */
package settings;

import android.widget.CompoundButton;

import com.valtavo.lib.App;

import java.util.Objects;

public final class ConnectionModeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final SettingsFragment fragment;

    public ConnectionModeListener(SettingsFragment settingsFragment, int type) {
        this.type = type;
        this.fragment = settingsFragment;
    }

    /**
     * Checking ping-server clears min-clients in both the view and the store; when neither radio
     * ends up checked, the fixed default server is highlighted instead.
     */
    private void onPingServerChanged(boolean checked) {
        if (checked && this.fragment.minClientsRadio.isChecked()) {
            this.fragment.minClientsRadio.setChecked(false);
            this.fragment.presenter.setFindMinClients(false);
        }
        if (!this.fragment.pingServerRadio.isChecked() && !this.fragment.minClientsRadio.isChecked()) {
            this.fragment.highlightDefaultServer(true);
        }
        this.fragment.presenter.setPingServer(checked);
    }

    private void onShadowsocksChanged(boolean checked) {
        SettingsFragment settingsFragment = this.fragment;
        Objects.requireNonNull(settingsFragment);
        // A checked Shadowsocks radio means OpenVPN is off, so the flag is inverted: checking it
        // stores setOvpnProtocol(false).
        if (!App.isVpnConnected) {
            this.fragment.presenter.setOvpnProtocol(checked ^ true);
        } else {
            // the protocol may not change now, so the radio buttons are set back
            this.fragment.shadowsocksRadio.setChecked(checked ^ true);
            this.fragment.ovpnRadio.setChecked(checked);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Type 0 falls through the empty case to the ping-server handler.
        switch (this.type) {
            default: {
                this.onShadowsocksChanged(checked);
                return;
            }
            case 0: 
        }
        this.onPingServerChanged(checked);
    }
}
