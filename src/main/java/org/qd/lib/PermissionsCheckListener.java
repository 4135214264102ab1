package org.qd.lib;

//
// PermissionsCheckListener
//

public interface PermissionsCheckListener
{
    // callback id
    // has grand all permissions
    void hasGrandAllPermissions( final int id );

    // not grant all permissions, failed
    void hasGrandPermissionsFailed( final int id );
}
