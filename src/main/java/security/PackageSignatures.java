/*
 * Reads the signing certificates the package manager reports for a named package and returns each
 * one as its character string.
 */
package security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.ArrayList;
import java.util.List;

/** The signing certificates of an installed package, as hex strings. */
public final class PackageSignatures {
    public final Context context;

    public PackageSignatures(Context context) {
        this.context = context;
    }

    @SuppressLint("PackageManagerGetSignatures")
    public final List<String> forPackage(String packageName) throws PackageManager.NameNotFoundException {
        List<String> signatures = new ArrayList<>();
        // Throws NameNotFoundException when no installed package has that name; GET_SIGNATURES
        // fills the older signatures array read here.
        for (Signature signature : context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures) {
            signatures.add(signature.toCharsString());
        }
        return signatures;
    }
}
