/*
 * Contract the host app implements for the web layer. It takes activity results, opens pages,
 * handles buttons, shares and shows toasts, on top of dispatching JS calls.
 */
package com.ym.ecpark.router.web.interf;

import android.content.Intent;

/**
 * Business app call !!!
 * Data exchanges with the business project
 */
public interface IAdapter extends IDispatchDelegate {

    void onActivityResult(int requestCode, int responseCode, Intent intent);

    boolean open(int type, int webType, String action, ICallback callback);

    void handleButton(String action, String data, ICallback callback);

    void doShare(final int callbackID, String shareType, String shareData, String image, ICallback callback);

    void toast(String msg);
}
