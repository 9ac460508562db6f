package settings;

import android.widget.CompoundButton;

import com.valtavo.lib.App;

import java.util.Objects;

public final class ConnectionModeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final SettingsFragment fragment;

    public ConnectionModeListener(SettingsFragment settingsFragment, int i) {
        this.type = i;
        this.fragment = settingsFragment;
    }

    /**
     * Ping-server and min-clients are exclusive: checking this one unchecks and stores off the
     * other. If neither ends up checked, the default server is highlighted.
     */
    private void onPingServerChanged(boolean bl) {
        if (bl && this.fragment.minClientsRadio.isChecked()) {
            this.fragment.minClientsRadio.setChecked(false);
            this.fragment.presenter.setFindMinClients(false);
        }
        if (!this.fragment.pingServerRadio.isChecked() && !this.fragment.minClientsRadio.isChecked()) {
            this.fragment.highlightDefaultServer(true);
        }
        this.fragment.presenter.setPingServer(bl);
    }

    private void onShadowsocksChanged(boolean bl) {
        SettingsFragment settingsFragment = this.fragment;
        int n = SettingsFragment.DEFAULT_STATE;
        Objects.requireNonNull(settingsFragment);
        if (!App.isVpnConnected) {
            // A checked shadowsocks radio means OpenVPN is off, hence the negation.
            this.fragment.presenter.setOvpnProtocol(bl ^ true);
        } else {
            // the protocol may not change now, so the radio buttons are set back
            this.fragment.shadowsocksRadio.setChecked(bl ^ true);
            this.fragment.ovpnRadio.setChecked(bl);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        // Type 0 falls through to the ping handler; every other type handles the shadowsocks
        // radio.
        switch (this.type) {
            default: {
                this.onShadowsocksChanged(bl);
                return;
            }
            case 0: 
        }
        this.onPingServerChanged(bl);
    }
}
