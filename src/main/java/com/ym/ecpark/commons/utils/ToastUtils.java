package com.ym.ecpark.commons.utils;

/**
 * Toast 入口，实际显示交给 {@link ToastUtil}（共用一个 Toast）。
 */
public abstract class ToastUtils {

    public static void show(String msg) {
        ToastUtil.toastShow(msg);
    }

    public static void showMessage(String msg) {
        ToastUtil.toastShow(msg);
    }

    public static void showToast(int resId) {
        ToastUtil.toastShow(resId);
    }

    public static void showToast(String msg) {
        ToastUtil.toastShow(msg);
    }

    public static void showDefaultError() {
        ToastUtil.toastSystemError();
    }

    public static void showNetError() {
        ToastUtil.toastNetWorkError();
    }

    public static void showNetworkError() {
        ToastUtil.toastNetWorkError();
    }

    public static void showRequestError() {
        ToastUtil.toastNetWorkError();
    }

    public static void showRequestFailed() {
        ToastUtil.toastNetWorkError();
    }

    public static void showRequestFailure() {
        ToastUtil.toastNetWorkError();
    }
}
