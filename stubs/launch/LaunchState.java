// Stand-in for the ss library's launch state (what a start launches): after the profiles are cleared, none is selected.
package launch;

import core.VpnCore;

public final class LaunchState {
    public static final LaunchState INSTANCE = new LaunchState();

    private LaunchState() {
    }

    public void init() {
        VpnCore.INSTANCE.switchProfile(0);
    }
}
