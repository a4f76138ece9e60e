package com.ym.ecpark.obd.web;

import android.content.Intent;

import com.ym.ecpark.obd.activity.other.UiWebActivity;

/**
 * UiWebActivity 在另一个包中，经由此类调用 UiWebClient 的 protected 生命周期方法。
 */
public final class UiWebClientHost {

    private UiWebClientHost() {
    }

    public static void onCreate(UiWebClient client, UiWebActivity activity, String url, String title) {
        client.onCreate(activity, url, title);
    }

    public static void onStart(UiWebClient client, UiWebActivity activity) {
        client.onStart(activity);
    }

    public static void onResume(UiWebClient client, UiWebActivity activity) {
        client.onResume(activity);
    }

    public static void onPause(UiWebClient client, UiWebActivity activity) {
        client.onPause(activity);
    }

    public static void onDestroy(UiWebClient client, UiWebActivity activity) {
        client.onDestroy(activity);
    }

    public static void onActivityResult(UiWebClient client, UiWebActivity activity, int requestCode, int resultCode, Intent intent) {
        client.onActivityResult(activity, requestCode, resultCode, intent);
    }

    public static boolean onBackPressed(UiWebClient client, UiWebActivity activity) {
        Boolean handled = client.onBackPressed(activity);
        return handled != null && handled;
    }
}
