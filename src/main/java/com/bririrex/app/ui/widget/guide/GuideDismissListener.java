package com.bririrex.app.ui.widget.guide;

/**
 * 引导层关闭时的回调
 */
public interface GuideDismissListener {
    void onDismiss();
}
