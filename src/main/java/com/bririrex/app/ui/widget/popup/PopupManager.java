/*
 * Holds at most one popup and, on request, dismisses it and forgets it.
 */
package com.bririrex.app.ui.widget.popup;

import android.widget.PopupWindow;

public class PopupManager {
    private PopupWindow popup;

    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
