/*
 * Hosts a debug screen with a log switch, a hidden developer section and buttons for test screens,
 * log sharing and a browser engine page. Five quick taps on the nav-bar title open a passcode
 * dialog, and the right passcode makes llDeveloper visible. The checkbox mirrors the level in
 * LogHelper's current config; on release it rebuilds that config with a new level. Log sharing
 * builds a file inside one ThreadManager task. A second posted task then dismisses the progress
 * dialog and hands the file to the system share chooser.
 */
package com.ym.ecpark.obd.activity.userdebug;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogGroupComponent;
import com.garnotro.component.core.DialogLinearComponent;
import com.ym.ecpark.common.log.manager.LogConfig;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.dialog.InputComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.log.uploader.LogUpLoadManager;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.test.TestActivity;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.router.ext.FileUtil;

import java.io.File;

public class UserDebugActivity extends CommonActivity {
    @BindView(R.id.cbLogSwitch)
    CheckBox cbLogSwitch;
    @BindView(R.id.llDeveloper)
    View llDeveloper;

    /**
     * Time of the previous title tap and the count of taps spaced no more than 500 ms apart;
     * together they detect the five-tap gesture.
     */
    private long mLastClickAppIconTime = 0;
    private int mCurClickCount = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_debug;
    }

    @Override
    protected void init() {
        setNavTitle("开发调试功能");

        getNavBarTitleTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gap over 500 ms restarts the count. Taps at 0, 300, 600, 900 and 1200 ms reach
                // 5 and open the dialog, while a 600 ms pause anywhere brings the count back to 1
                // on the next tap.
                if ((System.currentTimeMillis() - mLastClickAppIconTime) > 500) {
                    mCurClickCount = 0;
                }
                mLastClickAppIconTime = System.currentTimeMillis();
                mCurClickCount++;

                if (mCurClickCount >= 5) {
                    mCurClickCount = 0;
                    showDevelopPasswordDialog();
                }
            }
        });

        // The initial state reflects the log level currently held by LogHelper.
        cbLogSwitch.setChecked(isLogOpen());
        cbLogSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //消息处理
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The toggle is done by hand: the new state is the inverse of the current one,
                    // applied to the logger first and then shown on the box. Consuming every touch
                    // keeps the CheckBox from flipping itself a second time.
                    boolean open = !cbLogSwitch.isChecked();
                    switchLogEnable(open);
                    cbLogSwitch.setChecked(open);
                }
                //返回值要为true，不然依旧会触发OnClickListener（）
                return true;

            }
        });
    }

    /**
     * Reports logging as on when a config exists and its level is at or below Log.ASSERT.
     * Log.VERBOSE therefore reads as on, and Integer.MAX_VALUE, the off setting used by
     * switchLogEnable, reads as off.
     */
    private boolean isLogOpen() {
        LogConfig logConfig = LogHelper.getInstance().getConfig();
        if (logConfig == null) {
            return false;
        }
        if (logConfig.getLogLevel() <= Log.ASSERT) {
            return true;
        }
        return false;
    }

    /**
     * Copies the current config through its builder, changing only the level, and reinitialises
     * LogHelper with the copy; when no config exists nothing changes.
     */
    private void switchLogEnable(boolean enable) {
        LogConfig logConfig = LogHelper.getInstance().getConfig();
        if (logConfig == null) {
            return;
        }
        if (enable) {
            final LogConfig.LogConfigBuilder b = new LogConfig.LogConfigBuilder(logConfig);
            b.setLogLevel(Log.VERBOSE);
            LogConfig newLogConfig = b.create();
            LogHelper.getInstance().init(newLogConfig);
        } else {
            final LogConfig.LogConfigBuilder b = new LogConfig.LogConfigBuilder(logConfig);
            // Integer.MAX_VALUE is above Log.ASSERT, so isLogOpen will report this config as off.
            b.setLogLevel(Integer.MAX_VALUE);
            LogConfig newLogConfig = b.create();
            LogHelper.getInstance().init(newLogConfig);
        }
    }

    /**
     * Builds the passcode prompt: the input dialog and a button row are nested in a linear
     * component, and YmDialogBuilder shows it with outside taps disabled so only the buttons close
     * it.
     */
    private void showDevelopPasswordDialog() {
        final InputComponentDialog inputComponentDialog = new InputComponentDialog(this);
        inputComponentDialog.setTitle("警告，该功能仅供开发人员使用，如果导致问题，责任自负。");
        inputComponentDialog.getEtInput().setHint("请输入口令");

        DialogGroupComponent linearComponent = new DialogLinearComponent(this, 1, inputComponentDialog);
        ButtonComponent buttonComponent = new ButtonComponent(this, 3,
                new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        // The dialog closes before the text is checked, so after an empty or wrong
                        // entry the user must repeat the five-tap gesture to try again.
                        dialog.disMiss();
                        String pwd = inputComponentDialog.getInputText();
                        if (TextUtils.isEmpty(pwd)) {
                            ToastUtil.toastShow("口令不能为空");
                            return;
                        }
                        // A match only reveals the developer section for this activity instance;
                        // nothing is stored, so it is hidden again next time the screen opens.
                        if ("ym123123".equals(pwd)) {
                            llDeveloper.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.toastShow("口令错误");
                            return;
                        }
                    }
                }, getStringById(R.string.cancel), getStringById(R.string.comm_alert_btn));
        buttonComponent.setOkBtnColor(0xFF0E8FE8);
        linearComponent.addChildComponent(buttonComponent);

        YmDialogBuilder.builder(this)
                .setPriority(100)
                .setDialogComponent(linearComponent)
                .setOutSideTouchDismiss(false)
                .create()
                .show();
    }

    /**
     * Single handler for the four bound buttons, dispatching on the view id.
     */
    @OnClick({R.id.btnOpenDevelop, R.id.btnUpgradeX5Engine, R.id.btnUploadLog, R.id.btnActTestNotification})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOpenDevelop:
                launch(TestActivity.class);
                break;
            case R.id.btnUpgradeX5Engine:
                // Opens a fixed web page through the base class's navigate.
                navigate("http://debugtbs.qq.com/");
                break;
            case R.id.btnUploadLog:
                //上传log
                sendDatabase();
                break;
            case R.id.btnActTestNotification:
                //发送测试通知
                this.launch(TestNotificationPushActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Requires both the internal files directory and the external cache directory. The progress
     * dialog shown here is closed in the nested task whatever the outcome.
     */
    private void sendDatabase() {
        if (mContext.getFilesDir() != null && mContext.getExternalCacheDir() != null) {
            SweetAlertDialogs.getInstance().dialogShow(mContext);
            ThreadManager.post(1, new Runnable() {
                @Override
                public void run() {
                    // The log file is collected inside the first posted task, and its path is
                    // passed to a second posted task that closes the dialog and starts sharing.
                    final String uploadFileName = LogUpLoadManager.getInstance().getUploadLogFile();
                    ThreadManager.post(2, new Runnable() {
                        @Override
                        public void run() {
                            SweetAlertDialogs.getInstance().dialogCancel(mContext);
                            // An empty path from getUploadLogFile is treated as failure.
                            if (TextUtils.isEmpty(uploadFileName)) {
                                ToastUtil.toastShow("发送失败");
                            } else {
                                shareFile(new File(uploadFileName));
                            }
                        }
                    });
                }
            });

        } else {
            ToastUtil.toastShow("内部存储卡不存在");
        }
    }

    /**
     * Shares an existing file through ACTION_SEND, using a URI from
     * FileUtil.createUriFromPrivateFile and a wildcard MIME type, and lets the user pick the
     * target app. A null file is ignored and a missing one shows a toast.
     */
    private void shareFile(File fileUrl) {
        if (fileUrl == null) {
            return;
        }
        if (fileUrl.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, FileUtil.createUriFromPrivateFile(mContext, fileUrl));
            intent.setType("*/*");
            mContext.startActivity(Intent.createChooser(intent, "分享文件"));
        } else {
            ToastUtil.toastShow("未检测到要分享的文件");
        }
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
