package com.bririrex.app.sdk.utils;

import java.util.Timer;

/**
 * 命名的守护定时器
 */
public class VTimer extends Timer {

    public VTimer(String name) {
        super(name, true);
    }
}
