// Stand-in for the OpenVPN library's VpnStatus: the last connection level that OpenVPNService reported.
package de.blinkt.openvpn.core;

import status.VpnLevel;

public final class VpnStatus {
    public static VpnLevel lastLevel = VpnLevel.LEVEL_NOTCONNECTED;

    private VpnStatus() {
    }
}
