/*
 * Drives PermissionsUtils with two runtime permissions and a listener that records each callback
 * as a string, so the tests check which callback fired, the id it carried and the order. A request
 * goes out only when permissions are missing. In that case the listener hears nothing until
 * onRequestPermissionsResult is fed the answer.
 */
package org.qd.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionsUtilsTest
{
    private static final String[] PERMISSIONS = { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    private final PermissionsCheckListener listener = new PermissionsCheckListener()
    {
        public void hasGrandAllPermissions( int id ) { calls.add("all " + id); }
        public void hasGrandPermissionsFailed( int id ) { calls.add("failed " + id); }
    };

    /**
     * Replays a permission answer for the shared permission list, with one result per permission.
     */
    private void result( int requestCode, int... grantResults )
    {
        PermissionsUtils.onRequestPermissionsResult(activity, listener, requestCode, PERMISSIONS, grantResults);
    }

    @Test
    public void missingPermissionsAreRequestedUnderIdAndGrantedResultReportsAll()
    {
        PermissionsUtils.grandPermissions(activity, listener, PERMISSIONS, 7);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        // No callback yet: the outcome waits for the result.
        assertEquals(Arrays.asList(), calls);
        result(request.requestCode, GRANTED, GRANTED);
        assertEquals(Arrays.asList("all 7"), calls);
    }

    @Test
    public void grantedPermissionsReportAllAtOnceWithoutRequest()
    {
        // With both permissions granted up front, grandPermissions answers at once, and the null
        // request below shows nothing was asked for.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        PermissionsUtils.grandPermissions(activity, listener, PERMISSIONS, 3);
        assertEquals(Arrays.asList("all 3"), calls);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void oneDenialOrEmptyResultReportsFailure()
    {
        result(5, GRANTED, DENIED);
        // An empty results array also reports failure, so success needs at least one result and no
        // denial.
        result(6);
        assertEquals(Arrays.asList("failed 5", "failed 6"), calls);
    }
}
