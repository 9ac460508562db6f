// Stand-in for the ss library's start contract: asks for the VPN permission, then starts the core; the result is true when it was denied.
package launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import androidx.activity.result.contract.ActivityResultContract;

import core.VpnCore;

public class VpnLaunchContract extends ActivityResultContract<Void, Boolean> {

    /** The system's VPN permission request. */
    @Override
    public Intent createIntent(Context context, Void input) {
        return VpnService.prepare(context);
    }

    /** With the permission already granted, the core starts without asking. */
    @Override
    public SynchronousResult<Boolean> getSynchronousResult(Context context, Void input) {
        if (VpnService.prepare(context) != null) {
            return null;
        }
        VpnCore.INSTANCE.start();
        return new SynchronousResult<>(false);
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return true;
        }
        VpnCore.INSTANCE.start();
        return false;
    }
}
