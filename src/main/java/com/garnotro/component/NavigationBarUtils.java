/*
 * Reports whether the system navigation bar is visible by looking up the framework view id
 * navigationBarBackground in the activity's decor view. A null activity, an unknown id, a missing
 * view or any exception all give false.
 */
package com.garnotro.component;

import android.app.Activity;
import android.view.View;

public abstract class NavigationBarUtils {

    public static boolean isNavigationBarVisable(Activity activity) {
        if (activity == null) return false;
        try {
            // getIdentifier returns 0 when the platform defines no such id.
            int id = activity.getResources().getIdentifier("navigationBarBackground", "id", "android");
            if (id == 0) {
                return false;
            }
            View theView = activity.getWindow().getDecorView().findViewById(id);
            if (theView != null) {
                return theView.getVisibility() == View.VISIBLE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
