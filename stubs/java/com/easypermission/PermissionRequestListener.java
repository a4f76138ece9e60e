// Stand-in for the EasyPermission library (not served): told the result for each permission asked.
package com.easypermission;

import java.util.Map;

public abstract class PermissionRequestListener {
    public abstract void onGrant(Map<String, GrantResult> result);

    /** Called when the request stops before Android answers (this stand-in asks no rationale, so never). */
    public void onCancel(String stopPermission) {
    }
}
