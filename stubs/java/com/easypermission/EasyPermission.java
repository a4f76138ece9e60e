// Stand-in for the EasyPermission library (not served): asks Android for the permissions not yet held (through a headless fragment) and reports GRANT or DENIED for each.
package com.easypermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EasyPermission {
    private static final String TAG = "com.easypermission.request";
    private final Activity activity;
    private final Set<String> permissions = new LinkedHashSet<>();

    private EasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public static boolean isPermissionGrant(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public EasyPermission addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    public EasyPermission addPermissions(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** Held permissions are reported GRANT at once; if any is missing, Android is asked for those and the listener hears once it answers. */
    public void request(PermissionRequestListener listener) {
        Map<String, GrantResult> result = new LinkedHashMap<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            boolean held = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            result.put(permission, held ? GrantResult.GRANT : GrantResult.DENIED);
            if (!held) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGrant(result);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.result = result;
        fragment.missing = missing.toArray(new String[0]);
        fragment.listener = listener;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Asks when added; reports and removes itself when answered. */
    public static class RequestFragment extends Fragment {
        Map<String, GrantResult> result;
        String[] missing;
        PermissionRequestListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED ? GrantResult.GRANT : GrantResult.DENIED);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            listener.onGrant(result);
        }
    }
}
