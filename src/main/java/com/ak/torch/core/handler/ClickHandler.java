/*
 * Click handler that decides, for one ad model, whether a click opens a deep link, hands control
 * back to the caller through a main-thread callback, opens an installed app or shows a landing
 * page. handleClick reads the strategy's download mode and the caller's action-type bits, then
 * routes to handleInstalledApp or openLandingPage. A deep-link open event is sent once per stored
 * key, because the key is removed from KeyValueStore after the event. handleInstalledApp may
 * rewrite the package name in both the strategy and the config and save the model.
 */
package com.ak.torch.core.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ak.base.context.AppContext2;
import com.ak.base.log.Logger2;
import com.ak.base.utils.PackageUtils;
import com.ak.download.DownloadManagerBridge;
import com.ak.download.DownloadStateResolver;
import com.ak.download.bean.DownloadInfo;
import com.ak.torch.base.config.DownloadSwitch;
import com.ak.torch.base.model.BaseAdModel;
import com.ak.torch.base.util.IntentUtils;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.action.ActionExecutor;
import com.ak.torch.core.stat.StatEvent;
import com.ak.torch.core.store.KeyValueStore;
import com.ak.torch.core.task.TaskRepository;
import com.ak.torch.core.tracker.ConnectivityTracker;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ClickHandler extends AdHandler {

    /**
     * 广告
     */
    BaseAdModel adBean;

    public ClickHandler(BaseAdModel res, int displayType) {
        super(res.getConfig(), displayType);
        adBean = res;
    }

    @Override
    public void onVideoChanged(int videoAreaType, int extraValue, int playSource) {
        onVideoChanged(null, videoAreaType, extraValue, playSource);
    }

    @Override
    public void onVideoChanged(View v, int videoAreaType, int extraValue, int playSource) {
        new StatEvent(adBean.getConfig(), videoAreaType, 0, playSource)
                .setExtra(extraValue)
                .send();
    }

    /**
     * 执行自定义回调函数
     *
     * @param code      回调类型
     * @param json      参数
     * @param back      用户自定义监听
     * @param afterExec 之后触发实现类
     */
    private static void postCallback(final int code, final JSONObject json, final ActionCallBack back, final ActionCallBack.Action afterExec) {
        AppContext2.runOnMainThread(new CallbackTask(back, code, json, afterExec));
    }

    public final void handleClick(Activity activity, int actionType, ActionCallBack back) {
        Logger2.info("type：" + actionType);
        // actionType 按位组合：bit0/bit2 执行回调，bit1 处理已安装应用，bit3 调起 deeplink，bit4 已安装时回调
        if (actionType != 0) {
            int action = adBean.getStrategy().getDownloadMode();
            // Bit 3 with a non-empty deep link takes precedence over every other bit. If the link
            // resolves, the caller gets code 8 with LandingPageAction and nothing else runs.
            if (!TextUtils.isEmpty(adBean.getStrategy().getDeepLink()) &&
                    ((actionType >> 3) & 1) == 1) {
                if (IntentUtils.canResolve(adBean.getStrategy().getDeepLink())) {
                    JSONObject jsonObject = adBean.getStrategy().getAppInfo().json;
                    try {
                        // The app info JSON is copied before deep_link is added, so the strategy's
                        // stored object is not changed.
                        jsonObject = new JSONObject(jsonObject.toString());
                        jsonObject.put("deep_link", true);
                    } catch (JSONException e) {
                        Logger2.error(e);
                    }
                    postCallback(8, jsonObject, back, new LandingPageAction(this, activity, actionType, back));
                    return;
                } else {
                    // When the link cannot be resolved, the failure is reported and recorded, and
                    // control then falls through to the download-mode dispatch below.
                    new StatEvent(adBean.getConfig(), 72, 0, 0)
                            .setReason(22, "no_app")
                            .setFlag(1)
                            .send();
                    adBean.getStrategy().setDeepLinkResult(false, 22, "no_app");
                }
            } else if (!TextUtils.isEmpty(adBean.getStrategy().getDeepLink()) && openDeepLink()) {
                // The stored key guards the open event so it is sent and marked only once.
                // Removing the key stops a later click from repeating it.
                if (KeyValueStore.has(adBean.getStrategy().getKey())) {
                    Logger2.debug("" + adBean.getPlayInfo().getPlayState() + "" + adBean.getPlayInfo().getPlayPosition());
                    new StatEvent(adBean.getConfig(), 61, 0, clickTkFrom)
                            .setVideoProgress(adBean.getPlayInfo().getVideoProgress())
                            .send();
                    adBean.getStrategy().markDeepLinkOpened();
                    KeyValueStore.remove(adBean.getStrategy().getKey());
                }
                return;
            }
            // The download mode decides which bit counts: mode 0 needs bit 0, mode 2 needs bit 2
            // and mode 1 needs bit 1. For example, actionType 5 with mode 2 posts the action-type
            // callback, while actionType 2 with mode 0 falls through to the landing page.
            if ((action == 0 && ((actionType) & 1) == 1)
                    || (action == 2 && ((actionType >> 2) & 1) == 1)) {
                postCallback(getActionType(), adBean.getStrategy().getAppInfo().json, back, null);
            } else if ((action == 1 && ((actionType >> 1) & 1) == 1)) {
                handleInstalledApp(actionType, back);
            } else {
                openLandingPage(activity);
            }
        } else {
            if (!openDeepLink()) {
                openLandingPage(activity);
            } else if (KeyValueStore.has(adBean.getStrategy().getKey())) {
                Logger2.debug("" + adBean.getPlayInfo().getPlayState() + "" + adBean.getPlayInfo().getPlayPosition());
                new StatEvent(adBean.getConfig(), 61, 0, clickTkFrom)
                        .setVideoProgress(adBean.getPlayInfo().getVideoProgress())
                        .send();
                adBean.getStrategy().markDeepLinkOpened();
                KeyValueStore.remove(adBean.getStrategy().getKey());
                return;
            }
        }
    }

    private void handleInstalledApp(final int actionType, final ActionCallBack back) {

        String pn = adBean.getStrategy().getAppInfo().packageName;
        String id = adBean.getStrategy().getId();
        int dlProgress = DownloadStateResolver.getState(id, pn);
        // Only state 6 goes on to check the installed app; any other state hands the decision back
        // through the action-type callback.
        if (dlProgress == 6) {
            // 以下载记录中的包名为准
            DownloadInfo item = DownloadManagerBridge.getInstance().getInfo(id);
            if (item != null && !TextUtils.isEmpty(item.getPackageName())) {
                // The name from the download record is written back and saved only when it differs
                // or the strategy had none, so a matching name causes no save.
                if (TextUtils.isEmpty(pn) || !item.getPackageName().equals(pn)) {
                    adBean.getStrategy().getAppInfo().packageName = item.getPackageName();
                    adBean.getConfig().getAdTypeInfo().packageName = item.getPackageName();
                    TaskRepository.save(adBean);
                }
                pn = item.getPackageName();
            }
            int appLocalVersion = PackageUtils.getVersionCode(pn);
            // An installed version older than the advertised one is treated like no install. For
            // example, local 3 against advertised 5 posts the action-type callback.
            if (appLocalVersion < adBean.getStrategy().getAppInfo().versionCode) {
                postCallback(getActionType(), adBean.getStrategy().getAppInfo().json, back, null);
                Logger2.debug(appLocalVersion + "" + adBean.getStrategy().getAppInfo().versionCode);
                return;
            }
            // With bit 4 set, the caller receives code 16, a copy of the app info with installed
            // set to true, and InstalledApkAction. Without bit 4, the app is opened directly.
            if (((actionType >> 4) & 1) == 1) {
                JSONObject jsonObject = adBean.getStrategy().getAppInfo().json;
                try {
                    jsonObject = new JSONObject(jsonObject.toString());
                    jsonObject.put("installed", true);
                } catch (JSONException e) {
                    Logger2.error(e);
                }
                Logger2.info("");
                postCallback(16, jsonObject, back, new InstalledApkAction(this));
            } else {
                openInstalledApk();
            }
        } else {
            postCallback(getActionType(), adBean.getStrategy().getAppInfo().json, back, null);
            Logger2.debug("" + dlProgress);
            return;
        }
    }

    private void openLandingPage(Activity activity) {
        int action = adBean.getStrategy().getDownloadMode();
        switch (action) {
            case 0:
                int mode = DownloadSwitch.mode;
                String placeId = adBean.getStrategy().getKey();
                adBean.getStrategy().getAppInfo();
                // The URL comes from the TaskRepository record for this key rather than from
                // adBean, so the saved copy decides which page opens. An empty URL opens nothing.
                String webUrl = TaskRepository.find(placeId).getStrategy().getAppInfo().url;
                if (!TextUtils.isEmpty(webUrl)) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    intent.putExtra("url", webUrl);
                    intent.putExtra("key", placeId);
                    intent.setClassName(AppContext2.getContext(), "com.ak.torch.shell.landingpage.TorchActivity");
                    if (activity != null) {
                        // The landing page copies the calling window's flags; without an activity
                        // it starts fullscreen.
                        intent.putExtra("WindowFlags", activity.getWindow().getAttributes().flags);
                    } else {
                        intent.putExtra("WindowFlags", WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    // NEW_TASK lets the start go through AppContext2's context, which need not be
                    // an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext2.getContext().startActivity(intent);
                }
                break;
            case 1:
                ActionExecutor.openByKey(adBean.getStrategy().getKey());
                break;
            case 2:
                ActionExecutor.openByAppInfo(adBean.getStrategy().getAppInfo().json);
                break;
            default:
                break;
        }
    }

    /**
     * 打开应用内页面
     */
    public boolean openDeepLink() {
        return ActionExecutor.openDeepLink(adBean.getStrategy().getKey(),
                adBean.getStrategy().getDeepLink(),
                adBean.getStrategy().getAppInfo().packageName,
                1, false);
    }

    /**
     * 打开已安装应用
     */
    public boolean openInstalledApk() {
        // Only a successful open sends the opened notification and resets the connectivity tracker
        // status; a failure just returns false.
        if (ActionExecutor.openApp(adBean, adBean.getStrategy().getAppInfo().packageName)) {
            ActionExecutor.onAppOpened(adBean);
            ConnectivityTracker.getInstance().resetStatus();
            return true;
        }
        return false;
    }

    @Override
    public BaseAdModel getAdBean() {
        return adBean;
    }
}
