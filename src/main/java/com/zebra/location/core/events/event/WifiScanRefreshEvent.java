/*
 * Signals that new wifi scan results are available. WifiScanWatcher posts one per scan-results
 * broadcast, and it carries no scan data.
 */
package com.zebra.location.core.events.event;

/**
 * wifi 扫描结果更新
 */
public class WifiScanRefreshEvent extends ZLSEvent {
    private static final long serialVersionUID = 6094110304647584377L;

    @Override
    public String toString() {
        return "WifiScanRefreshEvent";
    }
}
