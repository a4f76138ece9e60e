/*
 * Base for controllers with a soft reference to a host; get returns it, or null when unset,
 * cleared, or a fragment not added.
 */
package com.ym.ecpark.obd.activity.trafficjam.controller;

import androidx.fragment.app.Fragment;

import java.lang.ref.SoftReference;

public abstract class BaseController {

    protected SoftReference reference;

    protected Object get() {
        if (null == reference) {
            return null;
        }
        if (reference.get() instanceof Fragment) {
            return ((Fragment) reference.get()).isAdded() ? reference.get() : null;
        }
        return reference.get();
    }

}
