/*
 * Checks a set of runtime permissions and reports the outcome to a PermissionsCheckListener under
 * an id chosen by the caller. When every permission is already granted, grandPermissions calls
 * back at once. Otherwise it starts the system request, and the host activity must forward its
 * onRequestPermissionsResult to the matching method here. That method reports success or failure
 * using the request code, which is the same id.
 */
package org.qd.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

//
// PermissionsUtils
//

public class PermissionsUtils
{
    // grand permissions
    // callback : result listener
    // permissions[] : permissions list
    // id : callback id
    public static void grandPermissions( final Activity activity, final PermissionsCheckListener callback,
                                         final String[] permissions, final int id )
    {
        // The id also serves as the request code, and that is how the later result is tied back to
        // this call.
        if( checkPermissionAllGranted( activity, permissions ) )
            callback.hasGrandAllPermissions( id );
        else
            requestPermissions( activity, permissions, id );
    }

    // check permissions
    private static boolean checkPermissionAllGranted( final Activity activity, final String[] permissions )
    {
        for( String permission : permissions )
        {
            // The loop stops at the first permission not granted; an empty array skips the loop
            // and counts as all granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    // request permissions
    private static void requestPermissions( final Activity activity, final String[] permissions, int callbackId )
    {
        ActivityCompat.requestPermissions( activity,
                permissions,
                callbackId);
    }

    // callback in onRequestPermissionsResult
    public static void onRequestPermissionsResult( final Activity activity, final PermissionsCheckListener callback,
                                                   final int requestCode, @NonNull String permissions[],
                                                   @NonNull int[] grantResults )
    {
        // If request is cancelled, the result arrays are empty.
        boolean ret = grantResults.length > 0;

        // An empty result array, as on a cancelled request, starts ret as false and skips the
        // loop, so it reports failure; otherwise a single denied permission is enough to fail.
        for( int result : grantResults )
        {
            if( result != PackageManager.PERMISSION_GRANTED )
            {
                ret = false;
                break;
            }
        }

        if( ret )
            callback.hasGrandAllPermissions( requestCode );
        else
            callback.hasGrandPermissionsFailed(requestCode);
    }
}
