/*
 * Carries a changed SdkInfo to receivers of the event broadcast, and getValue returns it as given.
 * toString leaves the info out, so log lines show only the event kind.
 */
package com.zebra.location.core.events.event;

import com.zebra.location.core.model.SdkInfo;

/**
 * SdkInfo配置改变事件
 *
 */
public class SdkInfoChangeEvent extends ZLSEvent {
    private static final long serialVersionUID = 219140823004093522L;
    private SdkInfo mSdkInfo;

    public SdkInfoChangeEvent(SdkInfo sdkInfo) {
        this.mSdkInfo = sdkInfo;
    }

    public SdkInfo getValue() {
        return mSdkInfo;
    }

    @Override
    public String toString() {
        return "SdkInfoChangeEven: ";
    }
}
