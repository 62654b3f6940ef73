package ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Contains a utility method for permission checking.
 */
public class PermissionUtils {

    /**
     * Returns whether the fine location permission has been granted.
     */
    public static boolean hasFineLocationPermission(Activity context) {

        // Check if the ACCESS_FINE_LOCATION permission has been granted.
        int permission = androidx.core.content.ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);

        // Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, returns false.
        return permission == PackageManager.PERMISSION_GRANTED;
    }
}
