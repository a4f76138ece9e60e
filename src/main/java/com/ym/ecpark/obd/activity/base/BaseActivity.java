/*
 * Base for the app's activities: on create it registers with AppManager and pins the font scale,
 * on destroy it unregisters and sets the destoryed flag, and it offers launch and navigate helpers
 * over Intents and DeepEngine. onResume may push LockActivity when AppContext asks for it, clears
 * isPause, stamps mStartTime and sends a page event. onPause sends the page-out event with the
 * time since that stamp and sets isPause. Page events fire only when getStatPageInfo returns
 * non-null, and activities named WelcomeActivity skip them.
 */
package com.ym.ecpark.obd.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.activity.login.LockActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.router.DeepEngine;

public class BaseActivity extends AppCompatActivity {
    /**
     * 是否处于暂停状态
     */
    protected boolean isPause;

    /**
     * Refers to the activity itself and is set at construction, so subclass listeners such as
     * BaseMdActivity's offset listener have a Context without writing BaseActivity.this.
     */
    protected Context mContext = this;
    private boolean mNeedCheckLocked = true;
    /**
     * Passed to NavigationBarBuilder by CommonActivity.initActionBar during onCreate and read by
     * setupImmersive, so a subclass that turns it off must do so before super.onCreate.
     */
    protected boolean mNeedImmersive = true;
    /**
     * 是否可滑动返回。No swipe-back gesture is in this code: the flag is what a screen sets and
     * isSwipeEnabled answers (IllegalRemindListActivity overrides it).
     */
    private boolean mSwipeBackEnable = true;

    /**
     * 进入权限设置
     */
    protected boolean mOpenPermissionSetting = false;

    /**
     * 页面开始展示的时间
     */
    private long mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with removeActivity in onDestroy, so AppManager holds this activity from creation
        // until destruction.
        AppManager.getInstance().addActivity(this);
        keepFontSize();
    }

    /**
     * 不随设置更改字体大小
     */
    private void keepFontSize() {
        // A fresh Configuration after setToDefaults has a font scale of 1.0; applying it keeps
        // text at its designed size whatever font size the user picks in system settings.
        Resources res = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    protected boolean isSwipeEnabled() {
        return mSwipeBackEnable;
    }

    public void setNeedCheckLocked(boolean needCheckLocked) {
        mNeedCheckLocked = needCheckLocked;
    }

    /**
     * Each launch overload builds an explicit Intent to the given class; a null bundle just adds
     * no extras, and the requestCode variants deliver their result to this activity's
     * onActivityResult.
     */
    public void launch(Class i) {
        launch(i, null);
    }

    public void launch(Class i, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, i);
        startActivity(intent);
    }

    public void launch(Context context, Class i) {
        Intent intent = new Intent();
        intent.setClass(context, i);
        startActivity(intent);
    }

    public void launch(Class i, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, i);
        startActivityForResult(intent, requestCode);
    }

    public void launch(Class i, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, i);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /*
    打开通用界面
     */
    protected void navigateToComm() {
        DeepEngine.getInstance().navigateToComm(this);
    }

    /*
    普通跳转
     */
    protected void navigate(String url) {
        Log.e("Navigate", "url = " + url);
        DeepEngine.getInstance().navigate(this, url);
    }

    protected void navigate(String url, String loginUrl) {
        DeepEngine.getInstance().navigate(this, url, loginUrl, null);
    }

    /*
    跳转到原生界面
     */
    protected void navigateToNative(String url) {
        DeepEngine.getInstance().navigateToNative(this, url);
    }

    /**
     * 需要进行网络监测的跳转
     */
    public void launchWithNetwork(Class i, Bundle bundle) {
        // When no network is available nothing is started; only the network-error toast appears.
        if (NetworkUtil.isNetworkAvailable(this)) {
            Intent intent = new Intent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            intent.setClass(this, i);
            startActivity(intent);
        } else {
            ToastUtil.toastNetWorkError();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matched by simple class name, so a WelcomeActivity in any package skips statistics; the
        // pause flag is set either way.
        if (!getClass().getSimpleName().equals("WelcomeActivity")) {
            StatManager.getInstance().onPause(this);
            statPageOutEvent();
        }
        this.isPause = true;
    }

    @Override
    protected void onResume() {

        // Runs on every resume, before super.onResume, so LockActivity is launched over this
        // screen whenever AppContext reports the lock should start; setLockShowing(true) records
        // that it is now up.
        if(mNeedCheckLocked) {
            if (AppContext.getInstance().isStartLockActivity()) {
                startActivity(new Intent(this, LockActivity.class));
                AppContext.getInstance().setLockShowing(true);
            }
        }
        super.onResume();

        if (!getClass().getSimpleName().equals("WelcomeActivity")) {
            StatManager.getInstance().onResume(this);
            // Stamped on each resume and read on the next pause: resumed at 10000 ms and paused at
            // 13500 ms gives a page-out duration of 3500 ms.
            mStartTime = System.currentTimeMillis();
            statPageEvent();
        }
        isPause = false;
    }

    public void exitAPP() {
        // Exits through AppManager first, then, when the WeChat app id string is non-empty,
        // creates an IWXAPI client for that id only to unregister the app from WeChat.
        AppManager.getInstance().exit();
        if(StringUtil.isNotEmpty("YOUR_WX_APP_ID")){
            IWXAPI wxCallBackApi = WXAPIFactory.createWXAPI(BaseActivity.this, "YOUR_WX_APP_ID", false);
            wxCallBackApi.unregisterApp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destoryed = true;
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * Activity 是否销毁
     */
    private boolean destoryed;

    public boolean destoryed(){
        return destoryed;
    }

    /**
     * activity 是否正在结束或已销毁
     */
    public boolean isActivityFinishOrDestroyed() {
        // isFinishing covers the time between finish() and onDestroy and destoryed covers the time
        // after it, so late callbacks can test this before touching views.
        return isFinishing() || destoryed;
    }

    @Override
    public void onBackPressed() {
        // super is not called: back closes this activity through AppManager.finishActivity instead
        // of the default handling.
        AppManager.getInstance().finishActivity(this);
    }

    protected void setupImmersive(View ctView) {
        // Does nothing when mNeedImmersive is false. Otherwise the view's top padding grows by the
        // status bar height, e.g. 8 px plus a 24 px bar gives 32 px; each call adds it again, so
        // apply it once per view.
        if (mNeedImmersive) {
            StatusBarUtil.setupStatusBar(this, true);
            if (ctView != null) {
                ctView.setPadding(ctView.getPaddingLeft(), ctView.getPaddingTop() + StatusBarUtil.getStatusBarHeight(this),
                        ctView.getPaddingRight(), ctView.getPaddingBottom());
            }
        }
    }

    protected void showPermissionDialog(int type) {
        // Cancel closes this screen; confirm only sets mOpenPermissionSetting, which a subclass
        // can read back through isOpenPermissionSetting.
        YmPermissionUtils.showPermissionDialog(this, type, new ButtonComponent.OnButtonClickListener() {
            @Override
            public void onCancelClick(ComponentDialog dialog, View v) {
                finish();
            }

            @Override
            public void onConfirmClick(ComponentDialog dialog, View v) {
                setOpenPermissionSetting(true);
            }
        });
    }

    /**
     * 是否已经开启权限设置
     *
     * @return 是否已经开启权限设置
     */
    public boolean isOpenPermissionSetting() {
        return mOpenPermissionSetting;
    }

    /**
     * 设置是否已经开启权限设置
     *
     * @param openPermissionSetting 是否已经开启权限设置
     */
    public void setOpenPermissionSetting(boolean openPermissionSetting) {
        mOpenPermissionSetting = openPermissionSetting;
    }
    /**-------------------------------------- 页面统计数据收集-------------------------------**/

    /**
     * 页面统计信息
     */
    protected void statPageEvent() {
        StatPageInfo statPageInfo = getStatPageInfo();
        // getStatPageInfo returns null by default, so no page event is sent unless a subclass
        // overrides it with a non-null value.
        if (statPageInfo == null) {
            return;
        }
        YmStatWrapper.addPageEvent(statPageInfo.getCurModel(), statPageInfo.getTargetId(), statPageInfo.getCurrEntryBizId());
    }


    /**
     * 退出页面统计
     */
    protected void statPageOutEvent() {
        StatPageInfo statPageInfo = getStatPageInfo();
        if (statPageInfo == null) {
            return;
        }

        // duration stays 0 when mStartTime was never stamped and is clamped to 0 if the clock went
        // back, so a negative time is never reported.
        long duration = 0;
        if (mStartTime != 0) {
            duration = System.currentTimeMillis() - mStartTime;
        }
        if (duration < 0) {
            duration = 0;
        }
        YmStatWrapper.addPageOutEvent(statPageInfo.getCurModel(), statPageInfo.getTargetId(), duration);
    }

    public StatPageInfo getStatPageInfo() {
        return null;
    }
}
