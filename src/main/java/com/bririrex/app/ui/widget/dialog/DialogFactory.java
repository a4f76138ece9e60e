/*
 * Builds dialogs sized relative to the screen: width is 80% of the shorter display side, so the
 * same width results in portrait and landscape. Message and tip dialogs switch to 60% of the full
 * width on large screens; the flow-remind and info dialogs do not. The flow-remind builder decides
 * from FlowControlService state whether any dialog is needed and may return null.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.flow.FlowControlService;

public class DialogFactory {

    public static TwoButtonDialog createMessageDialog(Context context, String contentstr) {
        int offset = 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels, height = dm.heightPixels;
        // For 1080x2340 this gives 864 in either orientation.
        offset = width > height ? (int) (height * 0.8) : (int) (width * 0.8);
        if (SdkConfig.isLargeScreen()) {
            // On a large screen 2560 pixels wide this becomes 1536.
            offset = (int) (dm.widthPixels * 0.6);
        }
        TwoButtonDialog dlg = new TwoButtonDialog(context, contentstr, offset, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dlg;
    }

    public static JumpWechatDialog createTipDialog(Context context, String contentstr) {
        int offset = 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        offset = width > height ? (int) (height * 0.8) : (int) (width * 0.8);
        if (SdkConfig.isLargeScreen()) {
            offset = (int) (dm.widthPixels * 0.6);
        }
        JumpWechatDialog dlg = new JumpWechatDialog(context, contentstr, offset, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dlg;
    }

    /**
     * With onceRemind, only the level reminder is possible. Otherwise a true init() result wins
     * and produces the first-use reminder with its no-remind option visible; failing that, the
     * level reminder. Returns null when neither applies, so callers must check before showing.
     */
    public static FlowRemindDialog createFlowRemindDialog(Context context, boolean onceRemind) {
        int offset = 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels, height = dm.heightPixels;
        offset = width > height ? (int) (height * 0.8) : (int) (width * 0.8);
        FlowRemindDialog dlg = null;
        if (onceRemind) {
            if (SdkManager.getInstance().flowControlService.isLevelRemind(true)) {
                // The level message embeds the used flow as formatted by
                // FlowControlService.formatFlow.
                String str = String.format(context.getString(R.string.flow_remind_level),
                        FlowControlService.formatFlow(SdkManager.getInstance().flowControlService.getUsedFlow()));
                // The last argument hides the no-remind option for the level reminder.
                dlg = new FlowRemindDialog(context, str, offset, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            }
        }
        else {
            if (SdkManager.getInstance().flowControlService.init()) {
                String str = context.getString(R.string.flow_remind_first);
                dlg = new FlowRemindDialog(context, str, offset, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }
            else if (SdkManager.getInstance().flowControlService.isLevelRemind(true)) {
                String str = String.format(context.getString(R.string.flow_remind_level),
                        FlowControlService.formatFlow(SdkManager.getInstance().flowControlService.getUsedFlow()));
                dlg = new FlowRemindDialog(context, str, offset, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            }
        }

        return dlg;
    }

    /**
     * 可填写的对话框
     */
    public static InfoEditDialog createInfoDialog(Context context, String contentstr) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels, height = dm.heightPixels;
        int offset = width > height ? (int) (height * 0.8) : (int) (width * 0.8);
        InfoEditDialog dlg = new InfoEditDialog(context, contentstr, offset, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dlg;
    }
}
