package dialog;

import android.content.Context;

/**
 * The text for an error code of the app's API server (ErrorResponse.error). 1002-1004: the app's
 * key was not accepted; 1005: activation code refused; 1006: purchase not confirmed; 1007-1011:
 * the app's access was withdrawn.
 */
public final class ErrorMessages {

    public static String forCode(Context context, int code) {
        if (code >= 1002 && code <= 1004) return "The server did not accept this app's key. Please try again.";
        if (code == 1005) return "This activation code is not valid.";
        if (code == 1006) return "The purchase could not be confirmed.";
        if (code >= 1007 && code <= 1011) return "This app's access was withdrawn. The app will restart.";
        return "Something went wrong (error " + code + ").";
    }
}
