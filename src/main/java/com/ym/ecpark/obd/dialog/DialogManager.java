package com.ym.ecpark.obd.dialog;

import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.obd.manager.AppManager;

/**
 * 关闭当前页面正在显示的弹框（由 com.garnotro.DialogManager 显示的弹框）
 */
public class DialogManager {

    private static final DialogManager sInstance = new DialogManager();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return sInstance;
    }

    public void dismissCurDialog() {
        com.garnotro.DialogManager manager = com.garnotro.DialogManager.getInstance();
        ComponentDialog dialog = manager.getCurrentDialog(AppManager.getInstance().currentActivity());
        if (dialog != null) {
            manager.disMiss(dialog);
        }
    }
}
