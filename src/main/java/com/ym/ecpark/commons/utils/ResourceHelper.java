/*
 * Lazily creates one shared instance that reads strings, colors, dimensions and drawables through
 * the application context. Every getter first returns an empty string, 0 or null when the context
 * is missing or the id is 0. Only the string and color getters also turn a not-found resource into
 * that empty result.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.ym.ecpark.obd.AppContext;

public class ResourceHelper {
    private static ResourceHelper sResourceHelper;
    private Context mApplicationContext;

    /**
     * The application context is captured once here, so every later lookup uses it rather than any
     * activity's context.
     */
    private ResourceHelper() {
        mApplicationContext = AppContext.getInstance().getApplicationContext();
    }

    /**
     * Double-checked locking: the outer test avoids taking the lock after creation, and the inner
     * test stops two threads that both passed the outer test from building two instances.
     */
    public static ResourceHelper getInstance() {
        if (sResourceHelper == null) {
            synchronized (ResourceHelper.class) {
                if (sResourceHelper == null) {
                    sResourceHelper = new ResourceHelper();
                }
            }
        }
        return sResourceHelper;
    }

    public String getString(int resId) {
        if (mApplicationContext == null || resId == 0) {
            return "";
        }
        // A missing resource yields "" instead of throwing, the same result as a 0 id.
        try {
            return mApplicationContext.getString(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public String getString(int resId, Object... formatArgs) {
        if (mApplicationContext == null || resId == 0) {
            return "";
        }
        try {
            return mApplicationContext.getString(resId, formatArgs);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public int getColor(int resId) {
        if (mApplicationContext == null || resId == 0) {
            return 0;
        }
        int color = 0;
        try {
            // If the lookup throws, color keeps its initial 0, so callers cannot tell a missing
            // color from a fully transparent one.
            color = mApplicationContext.getResources().getColor(resId);
        } catch (Resources.NotFoundException e) {
        }
        return color;
    }

    public int getDimensionPixelSize(int resId) {
        if (mApplicationContext == null || resId == 0) {
            return 0;
        }
        return mApplicationContext.getResources().getDimensionPixelSize(resId);
    }

    public Drawable getDrawable(int resId) {
        if (mApplicationContext == null || resId == 0) {
            return null;
        }
        return mApplicationContext.getResources().getDrawable(resId);
    }
}
