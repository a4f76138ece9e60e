/*
 * Runs the PK home screen: a bundled HTML page shown in a web view, with a native bar of settings
 * and rules buttons pinned below it. On resume the page fetches PK data from the server, caches it
 * and pushes it into the page through a JavaScript updateUI call. Button taps inside the page
 * arrive as EventBus events while the page is resumed, and they open detail pages, report a medal
 * as notified, or sign the user up. After each fetch, any medals in the response are shown in a
 * dialog first, and the WeChat binding dialog follows once that dialog closes. The
 * shouldBindDialogShow and shouldDataUpdate flags, changed by activity results, decide whether
 * that dialog and the next refetch happen.
 */
package com.ym.ecpark.obd.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.MedalNotifyDialog;
import com.ym.ecpark.commons.dialog.WxBindingDialog;
import com.ym.ecpark.commons.utils.ShareUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.weixin.WeChatLoginUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MyMedalsResponse;
import com.ym.ecpark.httprequest.httpresponse.PkResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.pk.PkAutoJoinSetActivity;
import com.ym.ecpark.obd.activity.pk.PkJoinSuccessDialog;
import com.ym.ecpark.obd.activity.sets.NickNameSetActivity;
import com.ym.ecpark.obd.event.WebButtonEvent;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.zmx.ZMXDeviceDataChecker;
import com.ym.ecpark.router.DeepEngine;
import com.ym.ecpark.router.web.data.TitleMenuItem;
import com.ym.ecpark.router.web.data.WebRule;
import com.ym.ecpark.router.web.factory.BaseWebLifePage;
import com.ym.ecpark.router.web.factory.WebJumperFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebPkPage extends BaseWebLifePage implements View.OnClickListener {
    private View bottomView;
    /**
     * Latest server response, null until the first successful fetch, which is why the rule button,
     * event handlers and bind dialog all check it first.
     */
    private PkResponse mPkResponse;
    private SpLocalCache cache;
    private Button btnSet, btnRule;
    private ApiDrivePk mApiDrivePk;
    /**
     * Raw data string from the last fetch, reused when the page finishes loading; while it is
     * null, onExtend falls back to the cached response.
     */
    private String pageData;
    private PkJoinSuccessDialog pkJoinSuccessDialog;
    private MedalNotifyDialog medalNotifyDialog;
    /**
     * Lets the WeChat binding dialog open at most once: showWxBindDialog clears it after showing,
     * and only result 3 for request 88 sets it again.
     */
    private boolean shouldBindDialogShow = true;
    /**
     * When true, onResume refetches. onPause sets it, and onActivityResult clears it for every
     * request except 89, so coming back from those screens keeps the current data if the result is
     * delivered before onResume.
     */
    private boolean shouldDataUpdate = true;
    private WxBindingDialog bindDialog;
    private WeChatLoginUtil.AuthorizingDialog authorizingDialog;
    private ZMXDeviceDataChecker mZmxDeviceDataChecker;

    /**
     * Builds a rule for the bundled asset page with one share menu item, then hands it to the
     * factory with a new page instance. The same lifecycle name is set on the rule and passed to
     * the factory.
     */
    public static void registerAndGo(Context context) {
        TitleMenuItem titleMenuItem = new TitleMenuItem();
        titleMenuItem.itemAction = "menu_action_share";
        titleMenuItem.itemName =
                AppContext.getInstance().getString(R.string.comm_share);
        List<TitleMenuItem> list = new ArrayList<>();
        list.add(titleMenuItem);

        WebRule rule = new WebRule();
        rule.webUrl = "file:///android_asset/web/ui/pk/index.html";
        rule.menuItems = list;
        rule.ruleExtend = "223";
        rule.webType = 1;
        rule.webTitle = context.getString(R.string.pk_home_title);
        rule.lifecycleName = "lifecycle_pk_page";

        WebJumperFactory.getInstance().registerAndGo(context, rule, "lifecycle_pk_page",
                new WebPkPage());
    }

    /**
     * initBottomView and initApi run after super.onCreate. The context is cast to Activity for the
     * device-data checker, so this page must be hosted by an Activity.
     */
    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        initBottomView();
        initApi();
        bindDialog = new WxBindingDialog(context);
        mZmxDeviceDataChecker = new ZMXDeviceDataChecker();
        mZmxDeviceDataChecker.check((Activity) context, true);
    }

    /**
     * Only "onPageFinished" is handled. It prefers the in-memory pageData, and otherwise replays
     * the last saved response from SpLocalCache so the page has data before a fetch finishes. The
     * data is concatenated into the script as-is, so it must already be a valid JavaScript
     * expression, such as a JSON object string.
     */
    @Override
    public void onExtend(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (str.equals("onPageFinished")) {
            if (pageData != null) {
                //update data to H5
                loadUrl("javascript:updateUI(" + pageData + ")");
            } else {
                if (cache != null) {
                    cache.read(new SpLocalCache.SpCallBack() {
                        @Override
                        public void resultCallBack(BaseResponse t) {
                            if (t != null) {
                                PkResponse response = (PkResponse) t;
                                if (response.getData() != null) {
                                    //update data to H5
                                    loadUrl("javascript:updateUI(" + response.getData() + ")");
                                }
                            }
                        }
                    });
                }

            }
        }
    }

    @Override
    public void onResume() {
        // Dismisses the authorizing dialog that onGoBind left open while the user was away in
        // WeChat.
        if (authorizingDialog != null) {
            authorizingDialog.dismiss();
        }
        if (shouldDataUpdate) {
            apiGetPk();
        }
        // Registration here is paired with unregistration in onPause. This keeps page events
        // handled only while visible, and avoids EventBus rejecting a second registration of the
        // same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        shouldDataUpdate = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mZmxDeviceDataChecker != null) {
            mZmxDeviceDataChecker.onActivityDestory();
        }
    }


    /**
     * The rule button starts disabled and apiGetPk enables it once a response carries pkRuleDesc.
     * If mRoot is null, the bar is inflated but never attached.
     */
    private void initBottomView() {
        bottomView = LayoutInflater.from(mContext).inflate(R.layout.wubottom_pk_home, null);

        btnSet = bottomView.findViewById(R.id.btn_other_pk_bottom_set);
        btnRule = bottomView.findViewById(R.id.btn_other_pk_bottom_rule);
        btnRule.setEnabled(false);
        btnSet.setOnClickListener(this);
        btnRule.setOnClickListener(this);

        if(mRoot != null) {
            bottomView.setId(R.id.web_custom_bottom_view);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mRoot.addView(bottomView, layoutParams);

            View webView = mRoot.findViewById(R.id.web_custom_web_view);
            // Anchoring the web view above the bar's fixed id stops the bar from covering the page
            // bottom. The cast assumes the web view sits in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.ABOVE, R.id.web_custom_bottom_view);
        }
    }

    private void initApi() {
        mApiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
        // One cache shared by both sides: apiGetPk saves each response and onExtend reads it back.
        cache = new SpLocalCache(PkResponse.class);
    }

    @Override
    public void onClick(View view) {
        Activity activity;
        Intent intent;
        // Settings opens the auto-join screen from the foreground activity with request 89, which
        // re-arms refetch on return. The navigation share button passes the same "223" value that
        // registerAndGo puts in ruleExtend.
        switch (view.getId()) {
            case R.id.btn_other_pk_bottom_rule:
                if (mContext != null && mPkResponse != null) {
                    DeepEngine.getInstance().navigate(mContext, mPkResponse.pkRuleDesc,
                            mContext.getString(R.string.pk_rule_title), null);
                }
                break;
            case R.id.btn_other_pk_bottom_set:
                activity = AppManager.getInstance().currentActivity();
                intent = new Intent();
                intent.setClass(activity, PkAutoJoinSetActivity.class);
                activity.startActivityForResult(intent, 89);
                break;
            case R.id.tvNavigationRightBtn:
                Activity currentActivity = AppManager.getInstance().currentActivity();
                ShareUtils.getInstance().showShareDialog(currentActivity, "", "", null,
                        "223", null);
                break;
            default:
                break;
        }
    }

    /**
     * Request 88 comes from the nickname screen opened in onNotBind. Result 3 re-arms the bind
     * dialog and shows it again. Case 4 has no break, so after refetching it also runs case 5: for
     * resultCode 4 the page calls apiGetPk, sets shouldBindDialogShow to false and dismisses a
     * showing bind dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 88) {
            shouldDataUpdate = false;
            switch (resultCode) {
                case 3:
                    if (bindDialog != null && !bindDialog.isShowing()) {
                        shouldBindDialogShow = true;
                        showWxBindDialog();
                    }
                    break;
                case 4:
                    apiGetPk();
                case 5:
                    shouldBindDialogShow = false;
                    if (bindDialog != null && bindDialog.isShowing()) {
                        bindDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 89) {
            // Back from auto-join settings, with request 89: refetch on resume, but keep the bind
            // dialog closed.
            shouldBindDialogShow = false;
            shouldDataUpdate = true;
        } else if (requestCode == 90) {
            shouldBindDialogShow = false;
            shouldDataUpdate = false;
        } else {
            shouldBindDialogShow = false;
            shouldDataUpdate = false;
        }
    }

    /**
     * Delivered on the main thread. pk_fighting opens the current match and pk_detail the next
     * match, both taken from the last response. historyDetail uses the id carried by the event,
     * confirm reports the medal id in extendsData, and keys not listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebButtonEvent event) {
        if (event.eventKey.equals("pk_fighting")) {
            if (mPkResponse != null && mPkResponse.pkNow != null) {
                onDetailClicked(mPkResponse.pkNow.matchId);
            }
        } else if (event.eventKey.equals("historyDetail")) {
            onDetailClicked(event.id);
        } else if (event.eventKey.equals("pk_detail")) {
            if (mPkResponse != null && mPkResponse.pkNext != null) {
                onDetailClicked(mPkResponse.pkNext.matchId);
            }
        } else if (event.eventKey.equals("confirm")) {
            onNewMedalShow(event.extendsData);
        } else if (event.eventKey.equals("sign_up")) {
            onSignUpClicked();
        }
    }

    private void onDetailClicked(String id) {
        TitleMenuItem titleMenuItem = new TitleMenuItem();
        titleMenuItem.itemAction = "menu_action_share";
        titleMenuItem.itemName =
                AppContext.getInstance().getString(R.string.comm_share);
        List<TitleMenuItem> list = new ArrayList<>();
        list.add(titleMenuItem);

        WebRule rule = new WebRule();
        rule.webUrl = "customlc://open_custom_web?pkId=" + id;

        rule.menuItems = list;
        rule.ruleExtend = "224";
        rule.webType = 1;
        rule.lifecycleName = "lifecycle_pk_detail_page";
        if (mContext != null) {
            WebJumperFactory.getInstance().registerAndGo(mContext, rule,
                    "lifecycle_pk_detail_page", new WebPkDetailPage());
        }
    }

    /**
     * Tells the server the medal has been shown; the success body is not used.
     */
    private void onNewMedalShow(String id) {
        mApiDrivePk.newMedalNotified(
                new YmRequestParameters(ApiDrivePk.PARAM_MEDAL_ID, id).toString(),
                InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result) {

                    }

                    @Override
                    protected boolean isDestroy() {
                        return isDestroy;
                    }
                });
    }

    /**
     * On success, the join dialog's dismissal triggers apiGetPk, so the page reflects the new
     * sign-up state only after the user closes the dialog.
     */
    private void onSignUpClicked() {
        mApiDrivePk.joinNow(
                new YmRequestParameters(null,"").toString(),
                InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result) {

                        if (mContext == null) {
                            return;
                        }
                        pkJoinSuccessDialog = new PkJoinSuccessDialog(mContext);
                        pkJoinSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                apiGetPk();
                            }
                        });
                        pkJoinSuccessDialog.show();
                    }

                    @Override
                    protected boolean isDestroy() {
                        return isDestroy;
                    }
                });
    }

    /**
     * Success path: keep the response, cache it, push it to the page, enable the rule button, then
     * show medals or the bind dialog. When medals are shown, the bind dialog waits until the medal
     * dialog is dismissed.
     */
    private void apiGetPk() {
        mApiDrivePk.getPk(
                new YmRequestParameters(null).toString(),
                InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<PkResponse>() {
                    @Override
                    protected void onSuccess(PkResponse result) {
                        mPkResponse = result;
                        pageData = result.getData();
                        cache.save(result);
                        //update data to H5
                        loadUrl("javascript:updateUI(" + pageData + ")");
                        if (result.pkRuleDesc != null && btnRule != null) {
                            btnRule.setEnabled(true);
                        }
                        List<MyMedalsResponse.Medal> notifyMedals =
                                getNotNotifyMedals(result.medals);
                        // Medals take priority; the bind dialog is reached through
                        // onDismissListener instead of being opened on top.
                        if (!notifyMedals.isEmpty()) {
                            showMedalDialog(notifyMedals);
                        } else if (mPkResponse.wxStatus == 1) {
                            showWxBindDialog();
                        }
                    }

                    @Override
                    protected boolean isDestroy() {
                        return isDestroy;
                    }
                });
    }

    /**
     * A medal dialog that is already showing gets its list replaced, so repeated fetches never
     * stack dialogs; a new one is created only when none is visible.
     */
    private void showMedalDialog(List<MyMedalsResponse.Medal> notifyMedals) {
        if (medalNotifyDialog != null && medalNotifyDialog.isShowing()) {
            medalNotifyDialog.setMedals(notifyMedals);
        } else {
            if (mContext == null) {
                return;
            }
            medalNotifyDialog = new MedalNotifyDialog(mContext, notifyMedals);
            medalNotifyDialog.setOnDismissListener(onDismissListener);
            medalNotifyDialog.show();
        }
    }

    /**
     * Chains the bind dialog after the medal dialog closes; showWxBindDialog's own checks decide
     * whether it actually appears.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showWxBindDialog();
        }
    };

    /**
     * Needs a response, the shouldBindDialogShow flag, and wxStatus 1. Clearing the flag
     * afterwards keeps later fetches from reopening the dialog until an activity result re-arms
     * it. bindDialog is created in onCreate, so this must not run before it.
     */
    private void showWxBindDialog() {
        if (mPkResponse != null && shouldBindDialogShow &&
                mPkResponse.wxStatus == 1) {
            bindDialog.setOnItemClickedListener(onItemClickedListener);
            bindDialog.show();
            shouldBindDialogShow = false;
        }
    }

    /**
     * onNotBind sends users missing an avatar or nickname to the nickname screen under request 88,
     * prefilled from the response, and otherwise just dismisses. onGoBind does nothing unless the
     * WeChat app is installed. It reuses one authorizing dialog, which onResume dismisses.
     */
    private WxBindingDialog.OnItemClickedListener onItemClickedListener = new WxBindingDialog.OnItemClickedListener() {
        @Override
        public void onNotBind() {

            String head = UserSharePreferenceUtil.getInstance().getHead();
            String nickname = UserSharePreferenceUtil.getInstance().getNickname();
            if (StringUtil.isEmpty(head) || StringUtil.isEmpty(nickname)) {
                Activity activity = AppManager.getInstance().currentActivity();
                Intent intent = new Intent(activity, NickNameSetActivity.class);
                intent.putExtra("avatar", mPkResponse.avatar);
                intent.putExtra("nickName", mPkResponse.nickName);
                activity.startActivityForResult(intent, 88);
            } else {
                bindDialog.dismiss();
            }
        }

        @Override
        public void onGoBind() {
            if (mContext == null) {
                return;
            }
            if (!SystemUtil.isAppInstalled(mContext,
                    "com.tencent.mm")) {
                return;
            }

            if (authorizingDialog == null) {
                authorizingDialog = new WeChatLoginUtil.AuthorizingDialog(mContext);
            }
            authorizingDialog.show();
        }
    };

    /**
     * Converts every medal in the response, with no filtering, into a gained, uncarried,
     * not-yet-notified entry, so each medal returned is shown. A null list yields an empty result
     * and no dialog. medalId is parsed with Integer.parseInt, so "12" becomes 12 and a non-numeric
     * id throws NumberFormatException.
     */
    private List<MyMedalsResponse.Medal> getNotNotifyMedals(List<PkResponse.Medal> medals) {
        List<MyMedalsResponse.Medal> result = new ArrayList<>();
        if (medals == null) {
            return result;
        }
        MyMedalsResponse.Medal medal;
        MyMedalsResponse.MedalInfo medalInfo;
        for (PkResponse.Medal m : medals) {
            medal = new MyMedalsResponse.Medal();
            medal.gainStatus = 1;
            medal.carryStatus = 0;
            medal.notifyStatus = 0;
            medalInfo = new MyMedalsResponse.MedalInfo();
            medalInfo.medalDesc = m.medalDesc;
            medalInfo.medalId = Integer.parseInt(m.medalId);
            medalInfo.medalImage = m.medalImage;
            medal.medal = medalInfo;
            result.add(medal);
        }
        return result;
    }
}
