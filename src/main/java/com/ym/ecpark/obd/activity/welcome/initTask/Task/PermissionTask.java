/*
 * Gates startup on the required permissions, then performs one-time setup before calling next. run
 * keeps the activity and NextAction in its own fields because PermissionInitChecker reports back
 * through a listener, and init uses them from there; next is reached only from onSuccess. Setup
 * clears the hidden-VIP flag, works out the first-run and version-first-run flags from
 * cache_version_name, starts one-key login, stores the process id and turns off the lock check.
 */
package com.ym.ecpark.obd.activity.welcome.initTask.Task;

import android.text.TextUtils;

import com.ym.ecpark.commons.PermissionInitChecker;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.welcome.initTask.AbstractInitTask;
import com.ym.ecpark.obd.activity.welcome.initTask.NextAction;
import com.ym.ecpark.obd.status.manager.StatusManager;

import java.util.Map;

public class PermissionTask extends AbstractInitTask {

    private BaseActivity mBaseActivity;
    private NextAction mNextAction;

    @Override
    public void run(BaseActivity baseActivity, NextAction nextAction) {
        this.mBaseActivity = baseActivity;
        this.mNextAction = nextAction;
        //必须权限校验
        PermissionInitChecker.check(mBaseActivity, new PermissionInitChecker.OnPermissionInitCheckListener() {
            @Override
            public void onSuccess(Map permissionMap) {
                init();
            }
        });
    }

    private void init() {
        UserSharePreferenceUtil.getInstance().putBoolean("key_hide_vip_label", false);
        //判断是否第一次启动
        checkFirstRun();
        //一键登录SDK初始化
        OneKeyLoginController.getInstance().oneKeyLoginInit();
        //缓存主进程Id
        cacheProcessId();
        //关闭锁定校验
        mBaseActivity.setNeedCheckLocked(false);
        // Called last, after every setup step, so the next task sees the updated flags and the
        // stored process id.
        mNextAction.next();
    }


    @Override
    public int getTaskId() {
        return 1;
    }

    private void checkFirstRun() {
        boolean firstRun;
        boolean versionFirstRun;

        String versionName = SystemUtil.getVersion(mBaseActivity.getApplicationContext());
        // Without a readable version name the method returns early, and StatusManager's first-run
        // flags are not set here.
        if (TextUtils.isEmpty(versionName)) {
            return;
        }

        String cacheVersionName = CommSharePreferenceUtil.getInstance().getString("cache_version_name");

        // An empty cached name marks both first run and version first run. A cached name A against
        // a current name B marks only version first run, and equal names clear both flags.
        if (TextUtils.isEmpty(cacheVersionName)) {
            firstRun = true;
            versionFirstRun = true;
        } else {
            firstRun = false;
            if (!cacheVersionName.equals(versionName)) {
                versionFirstRun = true;
            } else {
                versionFirstRun = false;
            }
        }

        StatusManager.getInstance().setFirstRun(firstRun);
        StatusManager.getInstance().setVersionFirstRun(versionFirstRun);

        // Reads back the flag just set, so a stored password is cleared only on the first launch
        // after the version changes.
        if (StatusManager.getInstance().isVersionFirstRun() && UserSharePreferenceUtil.getInstance().hasLocalPassword()) {
            //版本更新后首次启动，清除本地保存的密码
            UserSharePreferenceUtil.getInstance().clearPassword();
        }
    }

    private void cacheProcessId() {
        // 缓存主进程Id
        int mainProcessId = android.os.Process.myPid();
        // Stored under main_process_id; each run overwrites the previous value.
        CommSharePreferenceUtil.getInstance().putInt("main_process_id", mainProcessId);
    }

}
