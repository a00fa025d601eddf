/*
 * Host stand-in (Robolectric shadow): the host's package manager reports a signing certificate for
 * the installed app, as every device does. Robolectric 4.18.1 gives the app's own
 * PackageInfo.signatures == null; InterstitialManager and MyCreationImageActivity read it.
 * Registered in src/test/resources/robolectric.properties, so it is in place before the
 * Application is created.
 */
package stubs.host;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class SignedPackageManager extends ShadowApplicationPackageManager {

    /** The certificate of this host's installation: a fixed byte string standing for its DER form. */
    private static final Signature HOST_CERTIFICATE = new Signature("3082" + "0123456789abcdef".repeat(8));

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            info.signatures = new Signature[]{HOST_CERTIFICATE};
        }
        return info;
    }
}
