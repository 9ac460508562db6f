// Stand-in for the OpenVPN library's profile (VpnProfile): the profile OpenVPNService runs.
package app.vpn;

import java.util.UUID;

public final class ProfileInfo {
    public final String uuid = UUID.randomUUID().toString();
    public String name;
}
