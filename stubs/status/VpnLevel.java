// Stand-in for the OpenVPN library's connection level (ConnectionStatus): how far the tunnel is.
package status;

public enum VpnLevel {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED,
    LEVEL_AUTH_FAILED
}
