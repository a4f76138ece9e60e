/*
 * Routes a tap to the Dl screens: a lazily built singleton that either walks a cached-flag and
 * server check chain for the current user (refreshType 3) or asks the server about another user's
 * Dl state and shows a dialog or opens DLMainActivity. For the current user, cached preference
 * flags are read first and the server is only called when they are unset: checkDlStatus, then
 * checkInfoCompletion, then openDl or gotoDl, each ending in DLMainActivity or DLInfoActivity. The
 * debounce timestamp, an in-flight flag and the pending call are shared across taps.
 */
package com.ym.ecpark.obd.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDLife;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.CustomResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLCheckResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserCheckResponse;
import com.ym.ecpark.obd.activity.dlife.DLInfoActivity;
import com.ym.ecpark.obd.activity.dlife.DLMainActivity;
import com.ym.ecpark.router.DeepEngine;

import retrofit2.Call;

public class GlobalManager {

    /**
     * Created on the first get() call and reused afterwards.
     */
    private static GlobalManager sManager;
    /**
     * Time in ms of the last accepted openDlPage call; 0 lets the next call pass the debounce.
     */
    private long lastClickTime;
    /**
     * True while a checkOtherDlState request is in flight; both callbacks reset it so later taps
     * are not blocked.
     */
    private boolean isExecuted;
    private Call customResponseCall;

    private GlobalManager() {
    }

    public static GlobalManager get() {
        if (sManager == null) {
            sManager = new GlobalManager();
        }
        return sManager;
    }

    /**
     * Resets the debounce so the next openDlPage call is accepted at once.
     */
    public void clearTempVar() {
        lastClickTime = 0;
    }

    /**
     * Current-user path. If no device is bound, the bind dialog is shown. A cached has-record flag
     * goes straight to DLMainActivity. A cached open-status flag skips to the info-completion
     * check. The server is queried only when neither flag is set. Every step passes refreshType 3,
     * so each activity started from here gets FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void navigateToDlPage(Activity activity) {
        if (!UserSharePreferenceUtil.getInstance().getIsBindObd()) {
            showCommDialog(activity);
            return;
        }
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        boolean isOpen = UserSharePreferenceUtil.getInstance().getBoolean("key_flag_dl_has_record");
        if (isOpen) {
            navigateToDL(activity, userId, 3);
            return;
        }
        boolean hasUpdated = UserSharePreferenceUtil.getInstance().getBoolean("flag_dl_cache_open_status");
        if (hasUpdated) {
            checkInfoCompletion(activity, userId, 3);
            return;
        }
        checkDlStatus(activity, userId, 3);
    }

    public void openDlPage(Activity activity, int refreshType, String targetUserId) {
        // Drops a tap within 500 ms of the last accepted one, e.g. last at 10000 and now 10400
        // gives 400 <= 500 and returns; the timestamp moves before any later check, so taps
        // stopped further down still count.
        if (System.currentTimeMillis() - lastClickTime <= 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // 3 selects the current user's own page; any other value checks another user's state over
        // the network.
        if (refreshType == 3) {
            navigateToDlPage(activity);
            return;
        }
        if (!UserSharePreferenceUtil.getInstance().getIsBindObd()) {
            showCommDialog(activity);
            return;
        }
        // A request is already pending, so this tap is dropped rather than queued.
        if (isExecuted) {
            return;
        }
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        isExecuted = true;
        // Queries targetUserId, or the current user's id when the target is null or empty.
        customResponseCall = YmApiRequest.getInstance().create(ApiDLife.class)
                .checkOtherDlState(
                        new YmRequestParameters(
                                new String[]{"fansId"},
                                TextUtils.isEmpty(targetUserId) ? userId : targetUserId
                        ).toString(),
                        InterfaceParameters.TRANS_PARAM_V
                );

        customResponseCall.enqueue(new CallbackHandler<CustomResponse>() {
            @Override
            protected void onSuccess(CustomResponse response) {
                isExecuted = false;
                int status = response.status;
                // 200 opens the page; 2, 3 and 4 each show their own dialog; any other status only
                // clears the in-flight flag.
                if (status == 200) {
                    // Passes targetUserId, not the fallback id; with refreshType 0, navigateToDL
                    // caches the has-record flag only when this id equals the current user's.
                    navigateToDL(activity, targetUserId, 0);
                } else if (status == 2) {
                    showNoBindDialog(activity);
                } else if (status == 3) {
                    showOpenDialog(activity);
                } else if (status == 4) {
                    showOtherOpenDialog(activity);
                }
            }

            @Override
            protected boolean isDestroy() {
                return activity.isDestroyed();
            }

            @Override
            protected void onFailure(String code, String message) {
                isExecuted = false;
            }
        });
    }

    /**
     * Asks whether Dl is on for the current user. If isOn is 1, the has-record flag is cached so
     * later taps skip this request. Otherwise control moves on to the info-completion check.
     */
    private void checkDlStatus(Context activity, String userId, int refreshType) {
        YmApiRequest.getInstance()
                .create(ApiDLife.class)
                .checkDlStatus(
                        new YmRequestParameters().toString(),
                        InterfaceParameters.TRANS_PARAM_V
                )
                .enqueue(new CallbackHandler<DLCheckResponse>() {
                    @Override
                    protected void onSuccess(DLCheckResponse response) {
                        if (response.isOn == 1) {
                            UserSharePreferenceUtil.getInstance().putBoolean("key_flag_dl_has_record", true);
                            navigateToDL(activity, userId, refreshType);
                        } else {
                            checkInfoCompletion(activity, userId, refreshType);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {

                    }
                });
    }

    /**
     * A per-user flag keyed by userId, e.g. user 42 reads flag_user_had_completed_info#42, decides
     * the path. When it is unset, the server result is cached as the completion flag and
     * DLInfoActivity opens; on failure it opens with UserCheckResponse.getInfo() instead. When it
     * is set, the cached completion flag chooses between opening Dl directly and showing the info
     * page.
     */
    private void checkInfoCompletion(Context activity, String userId, int refreshType) {
        boolean hasCompleted = CommSharePreferenceUtil.getInstance().getBoolean("flag_user_had_completed_info#" + userId);
        if (!hasCompleted) {
            YmApiRequest.getInstance()
                    .create(ApiMain.class)
                    .checkUserInfo(
                            new YmRequestParameters().toString(),
                            InterfaceParameters.TRANS_PARAM_V
                    ).enqueue(new CallbackHandler<UserCheckResponse>() {
                @Override
                protected void onSuccess(UserCheckResponse response) {
                    UserSharePreferenceUtil.getInstance().putBoolean("key_flag_user_info_completion", response.infoStatus == 1);
                    gotoDl(activity, userId, response, false, refreshType);
                }

                @Override
                protected void onFailure(String code, String message) {
                    gotoDl(activity, userId, UserCheckResponse.getInfo(), false, refreshType);
                }
            });
        } else {
            boolean isCompleted = UserSharePreferenceUtil.getInstance().getBoolean("key_flag_user_info_completion");
            if (isCompleted) {
                openDl(activity, userId, null, true, refreshType);
            } else {
                gotoDl(activity, userId, UserCheckResponse.getInfo(), false, refreshType);
            }
        }
    }

    /**
     * Asks the server to open Dl. An openStatus of 1 continues to DLMainActivity through gotoDl.
     * Any other status toasts the server message, but only if it is non-empty.
     */
    private void openDl(Context activity, String userId, UserCheckResponse response, boolean isFromDlMain, int refreshType) {
        YmApiRequest.getInstance()
                .create(ApiDLife.class)
                .openDl(
                        new YmRequestParameters().toString(),
                        InterfaceParameters.TRANS_PARAM_V
                ).enqueue(new CallbackHandler<DLCheckResponse>() {
            @Override
            protected void onSuccess(DLCheckResponse response) {
                if (response.openStatus == 1) {
                    gotoDl(activity, userId, null, true, refreshType);
                } else {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtil.toastShow(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * true goes to DLMainActivity; false opens DLInfoActivity carrying the check response as the
     * "data" extra, clearing the stack above it for refreshType 3.
     */
    private void gotoDl(Context activity, String userId, UserCheckResponse response, boolean isFromDlMain, int refreshType) {
        if (isFromDlMain) {
            navigateToDL(activity, userId, refreshType);
        } else {
            Intent intent = new Intent(activity, DLInfoActivity.class);
            intent.putExtra("data", response);
            if (refreshType == 3) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Shown for status 2 of the other-user check; both buttons only dismiss.
     */
    private void showNoBindDialog(Activity activity) {
        new YmDialogBuilder(activity)
                .setContent("他当前还没有绑定智能硬件")
                .setCancelText(null)
                .setDialogForceShow(true)
                .setOkText("我知道了")
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Shown whenever the current user has no bound device; confirm dismisses and then routes
     * through DeepEngine.navigateToComm.
     */
    private void showCommDialog(Activity activity) {
        new YmDialogBuilder(activity)
                .setContent("你当前还没有绑定智能硬件")
                .setOkText("去了解")
                .setDialogForceShow(true)
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        DeepEngine.getInstance().navigateToComm(activity);
                    }
                })
                .create()
                .show();
    }

    /**
     * Shown for status 4 of the other-user check; both buttons only dismiss.
     */
    private void showOtherOpenDialog(Activity activity) {
        new YmDialogBuilder(activity)
                .setContent("他还没有开通驾驶人生")
                .setOkText("我知道了")
                .setDialogForceShow(true)
                .setCancelText(null)
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Shown for status 3; confirm dismisses and opens the main tab deep link with the obd tag.
     */
    private void showOpenDialog(Activity activity) {
        new YmDialogBuilder(activity)
                .setContent("你还没有开启驾驶人生")
                .setOkText("去了解")
                .setDialogForceShow(true)
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        DeepEngine.getInstance().navigate(activity, "czh://main_tab?tag=obd");
                    }
                })
                .create()
                .show();
    }

    /**
     * Opens DLMainActivity for userId. refreshType 3 clears activities above an existing instance.
     * refreshType 0 with the current user's own id caches the has-record flag, so the current-user
     * path can skip the server next time.
     */
    private void navigateToDL(Context activity, String userId, int refreshType) {
        Intent intent = new Intent(activity, DLMainActivity.class);
        intent.putExtra("DL_USER_ID", userId);
        if (refreshType == 3) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        String currentUserId = UserSharePreferenceUtil.getInstance().getUserId();
        if (refreshType == 0 && currentUserId != null && currentUserId.equals(userId)) {
            UserSharePreferenceUtil.getInstance().putBoolean("key_flag_dl_has_record", true);
        }
        activity.startActivity(intent);
    }
}
