package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;

/**
 * 升级前的提醒(action_warn_type 1): 用户确认或取消后把结果(true/false)交给callback并关闭
 */
public class UpdateWarnActivity extends AbsActionbarActivity {
    /** 只保留最近一次设置的回调, 用后清空 */
    public static ResultCallback callback;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        final TwoButtonDialog dialog = DialogFactory.createMessageDialog(this, getString(R.string.about_update_hint));
        dialog.setTitle(getString(R.string.about_update_info));
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                report(true);
            }
        });
        dialog.setCallback(new TwoButtonDialog.DismissListener() {
            @Override
            public void onDismissed() {
                report(false);
            }
        });
        dialog.show();
    }

    private void report(boolean sure) {
        ResultCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onResult(sure);
        }
        finish();
    }
}
