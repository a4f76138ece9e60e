/*
 * Identifies the device's vendor ROM by running getprop for a fixed list of system property keys,
 * checked in order, and falling back to Build fields. The first detection stores a name and a
 * version in static fields. Every later call only compares against or returns those cached values.
 */
package com.ym.ecpark.commons.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class RomUtil {
    private static String sName;
    private static String sVersion;

    public static boolean isEmui() {
        return check("EMUI");
    }

    public static boolean isOppo() {
        return check("ColorOS");
    }

    public static String getRomName() {
        if (sName == null) {
            check("");
        }
        return sName;
    }

    public static String getRomVersion() {
        if (sVersion == null) {
            check("");
        }
        return sVersion;
    }

    /**
     * The first call probes properties and caches the result, and later calls just compare the
     * cached name. getRomName and getRomVersion pass "" only to trigger detection and ignore the
     * returned boolean.
     */
    public static boolean check(String rome) {
        if (sName != null) {
            return sName.equals(rome);
        }

        // Each branch assigns sVersion before testing it, so the version kept is the value of the
        // first property that is non-empty. Properties later in the chain are never read.
        if (!TextUtils.isEmpty(sVersion = getProp("ro.miui.ui.version.name"))) {
            sName = "MIUI";
        } else if (!TextUtils.isEmpty(sVersion = getProp("ro.build.version.emui"))) {
            sName = "EMUI";
            // Only the part after the first underscore is kept when there are at least two parts:
            // "abc_1.2" becomes "1.2". A value with no underscore is kept whole.
            String[] versions = sVersion.split("_");
            if (versions != null && versions.length >= 2) {
                sVersion = versions[1];
            }
        } else if (!TextUtils.isEmpty(sVersion = getProp("ro.build.version.opporom"))) {
            sName = "ColorOS";
        } else if (!TextUtils.isEmpty(sVersion = getProp("ro.vivo.os.version"))) {
            sName = "FuntouchOS";
        } else if (!TextUtils.isEmpty(sVersion = getProp("ro.smartisan.version"))) {
            sName = "SMARTISAN";
        } else {
            // No property matched, so Build.DISPLAY is checked case-insensitively for the marker.
            // Otherwise the version becomes "unknown" and the name becomes the upper-cased
            // manufacturer.
            sVersion = Build.DISPLAY;
            if (sVersion.toUpperCase().contains("FLYME")) {
                sName = "FLYME";
            } else {
                sVersion = "unknown";
                sName = Build.MANUFACTURER.toUpperCase();
            }
        }

        return sName.equals(rome);
    }

    /**
     * Runs "getprop <name>" as a child process and returns the first output line. It returns null
     * on IOException, and null or "" when nothing is printed. check treats both as absent through
     * TextUtils.isEmpty.
     */
    public static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }
}
