/*
 * Host contract supplying an Activity and receiving bind and confirm clicks.
 */
package com.ym.ecpark.obd.activity.xh;

import android.app.Activity;

public interface XHRemindHandler {
    Activity getActivity();

    void onBindClick(int type, int id);

    void onConfirmClick(int type, int id);
}
