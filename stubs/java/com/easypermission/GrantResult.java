// Stand-in for the EasyPermission library (not served): the outcome for one permission.
package com.easypermission;

import android.content.pm.PackageManager;

public enum GrantResult {
    GRANT(PackageManager.PERMISSION_GRANTED),
    DENIED(PackageManager.PERMISSION_DENIED);

    private final int value;

    GrantResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
