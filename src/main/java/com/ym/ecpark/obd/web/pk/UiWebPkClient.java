/*
 * Runs the PK home page, a bundled HTML asset shown in a web view, and links the page's "button:"
 * links to native actions. It also fills the page with data from the drive-PK API. onCreate sets
 * up the share button in the action bar, a footer with settings and rule buttons, the API clients,
 * the share dialog and the WeChat binding dialog. apiGetPk stores a successful response in
 * mPkResponse and pageData, caches it, pushes it into the page and enables the rule button. It
 * then shows any unnotified medals, and the binding prompt follows when that medal dialog closes,
 * or at once when there are none. The flags shouldDataUpdate and shouldBindDialogShow are set in
 * onPause and onActivityResult and decide whether the next resume refetches and whether the prompt
 * may show again.
 */
package com.ym.ecpark.obd.web.pk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.data.local.ResponseCache;
import com.ym.ecpark.commons.storage.preference.UserSessionManager;
import com.ym.ecpark.commons.dialog.MedalNotifyDialog;
import com.ym.ecpark.commons.dialog.ShareDialog;
import com.ym.ecpark.commons.utils.AppUtils;
import com.ym.ecpark.commons.utils.ClipboardUtils;
import com.ym.ecpark.commons.utils.ImageUtils;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.commons.utils.ToastUtils;
import com.ym.ecpark.commons.weixin.WeChatShareUtils;
import com.ym.ecpark.commons.weixin.WeChatUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.api.ApiShare;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MyMedalsResponse;
import com.ym.ecpark.httprequest.httpresponse.PkResponse;
import com.ym.ecpark.httprequest.httpresponse.YmShareResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.other.ShowImageActivity;
import com.ym.ecpark.obd.activity.other.UiWebActivity;
import com.ym.ecpark.obd.activity.pk.PkAutoJoinSetActivity;
import com.ym.ecpark.obd.activity.pk.PkJoinSuccessDialog;
import com.ym.ecpark.obd.activity.sets.NickNameSetActivity;
import com.ym.ecpark.obd.manager.UserManager;
import com.ym.ecpark.obd.web.UiWebClient;
import com.ym.ecpark.obd.web.UiWebStaticPage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@NBSInstrumented
public class UiWebPkClient extends UiWebClient implements View.OnClickListener {
    /**
     * Stops duplicate join requests: it is set before joinNow is enqueued and cleared first thing
     * in both callbacks, so a second tap while a request is in flight does nothing.
     */
    private boolean isBaomingRequesting = false;

    /**
     * Read in onResume to decide whether to call apiGetPk. onPause sets it to true, and
     * onActivityResult may clear it so that coming back from some screens does not reload.
     */
    private boolean shouldDataUpdate = true;
    /**
     * Lets the WeChat binding prompt show once. showWxBindDialog clears it after showing, and only
     * result code 3 from the nickname screen sets it again.
     */
    private boolean shouldBindDialogShow = true;

    public static final String PAGE_URL = "file:///android_asset/web/ui/pk/index.html";
    /**
     * Request codes that onActivityResult tells apart, so the three values must stay distinct.
     */
    private static final int REQ_NOTBIND_CODE = 88;
    private static final int REQ_AUTOJOIN_CODE = 89;
    private static final int REQ_RULE_CODE = 90;

    private ApiDrivePk mApiDrivePk;
    private ApiShare mApiShare;

    /**
     * Last successful PK response. It stays null until the first fetch succeeds, which is why the
     * link handlers check it for null before reading pkNow or pkNext.
     */
    private PkResponse mPkResponse;
    private ShareDialog shareDialog;
    private WxBindingDialog bindDialog;
    private WeChatUtils.AuthorizingDialog authorizingDialog;

    private Button btnSet, btnRule;
    private View bottomView;

    private MedalNotifyDialog medalNotifyDialog;
    private PkJoinSuccessDialog pkJoinSuccessDialog;
    /**
     * Holds the last successful response so that onPageFinished can fill the page before a live
     * fetch has arrived.
     */
    private ResponseCache<PkResponse> cache;


    public static void startPage(Context context) {
        UiWebClient.startPage(context, UiWebPkClient.class, PAGE_URL, context.getString(R.string.pk_home_title));
    }

    private void initBottomView(Context context) {
        // Inflated without a parent view and handed to addFootView, which attaches it below the
        // web content.
        bottomView = LayoutInflater.from(context).inflate(R.layout.wubottom_pk_home, null);
        btnSet = (Button) bottomView.findViewById(R.id.btn_other_pk_bottom_set);
        btnRule = (Button) bottomView.findViewById(R.id.btn_other_pk_bottom_rule);

        // The rule button stays disabled until a fetched response carries pkRuleDesc, because the
        // rule page opened in onClick shows that text.
        btnRule.setEnabled(false);

        btnSet.setOnClickListener(this);
        btnRule.setOnClickListener(this);

        addFootView(bottomView);
    }

    private void initApi() {
        mApiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
        cache = new ResponseCache<>(PkResponse.class);
        mApiShare = YmApiRequest.getInstance().create(ApiShare.class);
    }

    /**
     * Turns the medals in a PK response into entries for the medal notification dialog. A null
     * list gives an empty list, so the caller's isEmpty check covers both a missing field and an
     * empty one. Each entry is marked gained, not carried and not yet notified. medalId must be a
     * decimal integer string, because Integer.parseInt throws NumberFormatException otherwise.
     */
    private List<MyMedalsResponse.Medal> getNotNotifyMedals(List<PkResponse.Medal> medalList) {
        List<MyMedalsResponse.Medal> list = new ArrayList<>();
        if (medalList == null) {
            return list;
        }
        for (PkResponse.Medal medal : medalList) {
            MyMedalsResponse.Medal medal2 = new MyMedalsResponse.Medal();
            medal2.gainStatus = 1;//去掉未获得
            medal2.carryStatus = 0;
            medal2.notifyStatus = 0;
            medal2.medal = new MyMedalsResponse.MedalInfo();
            medal2.medal.medalDesc = medal.medalDesc;
            medal2.medal.medalId = Integer.parseInt(medal.medalId);
            medal2.medal.medalImage = medal.medalImage;
            list.add(medal2);
        }
        return list;
    }

    /**
     * The share dialog is built once and reused. For every target except 3, the click first asks
     * the share API for the content and only acts on the target when the answer arrives, so title,
     * text, image and link always come from the server.
     */
    private void initShareDialog(final Context context) {
        shareDialog = new ShareDialog(context);
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setOnShareBtnClickListener(new ShareDialog.OnShareBtnClick() {
            @Override
            public void onShareBtnClick(final int target) {
                // Target 3 only closes the dialog and makes no request.
                if (target == 3) {
                    shareDialog.dismiss();
                    return;
                }

                YmRequestParameters params = new YmRequestParameters(context, ApiShare.PARAMETER, "223");
                mApiShare.share(params.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<YmShareResponse>() {
                    @Override
                    public void onResponse(Call<YmShareResponse> call, Response<YmShareResponse> response) {
                        YmShareResponse shareResponse = response.body();
                        // A response without a body ends quietly here. Only onFailure shows the
                        // request-failed toast.
                        if (shareResponse == null) {
                            return;
                        }

                        // target is captured from the click and used after the asynchronous reply.
                        // For example, target 1 sends the fetched page to the friend circle, and 2
                        // copies its link. Any other value just closes the dialog.
                        switch (target) {
                            case 0:
                                doShareToWechat(context, shareResponse);
                                break;
                            case 1:
                                doShareToFriendCircle(context, shareResponse);
                                break;
                            case 2:
                                doCopyLink(context, shareResponse);
                                break;
                            default:
                                shareDialog.dismiss();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<YmShareResponse> call, Throwable t) {
                        ToastUtils.showRequestFailed();
                    }
                });
            }
        });
    }

    /**
     * Joins the current PK. On success it shows the join-success dialog, and closing that dialog
     * triggers apiGetPk so the page shows the new entry state. When the server rejects the join,
     * its message is shown as a toast.
     */
    private void onBaomingClicked(final Context context) {
        if (isBaomingRequesting) {
            return;
        }
        isBaomingRequesting = true;
        YmRequestParameters mYmRequestParameters = new YmRequestParameters(context, null, "");
        mApiDrivePk.joinNow(mYmRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isBaomingRequesting = false;
                // The flag is cleared before this check, so a later tap can still send a new
                // request even if this reply is dropped because the activity has gone.
                if (!UserManager.getInstance().isActivityValid(getActivity())) {
                    return;
                }
                BaseResponse baseResponse = response.body();
                if (baseResponse == null || context == null) {
                    return;
                }
                if (baseResponse.isSuccess()) {//参加成功，弹出PK报名成功框
                    pkJoinSuccessDialog = new PkJoinSuccessDialog(context);
                    // The refetch waits until the user closes the success dialog, not until the
                    // join reply arrives.
                    pkJoinSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            apiGetPk();
                        }
                    });
                    pkJoinSuccessDialog.show();
                } else {
                    ToastUtils.show(baseResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isBaomingRequesting = false;
                if (context == null) {
                    return;
                }
                ToastUtils.showRequestFailed();
            }
        });
    }

    private void onDetailClicked(Context context, String matchId) {
        UiWebPkDetailClient.startPage(context, matchId);
    }

    /**
     * Opens the full-screen image viewer. An empty or null URL falls back to the default avatar
     * bundled in the assets, passed as a one-element bitmap list. Otherwise the viewer loads the
     * URL itself.
     */
    private void onAvatarClicked(Activity activity, String imageUrl) {
        Intent intent;
        if (StringUtils.isEmpty(imageUrl)) {
            Bitmap bitmap = ImageUtils.loadAssetBitmap(activity, "web/ui/pk/images/touxiang.png");
            ArrayList<Bitmap> list = new ArrayList<>();
            list.add(bitmap);

            intent = ShowImageActivity.createIntent(activity, list);
        } else {
            intent = ShowImageActivity.createIntent(activity, imageUrl);
        }

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.head_top_left_in, R.anim.head_top_left_out);
    }

    /**
     * Tells the server that the page has confirmed a new medal. The reply and any failure are
     * ignored, so nothing is retried or shown to the user.
     */
    private void onNewMedalShow(Context context, String medalId) {
        mApiDrivePk.newMedalNotified((new YmRequestParameters(context, ApiDrivePk.PARAM_MEDAL_ID, medalId)).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Each of the three share actions shows the request-failed toast for a null response and the
     * server's message for an unsuccessful one before doing anything else.
     */
    private void doShareToWechat(Context context, YmShareResponse shareResponse) {
        if (shareResponse == null) {
            ToastUtils.showRequestFailed();
            return;
        }

        if (!shareResponse.isSuccess()) {
            ToastUtils.show(shareResponse.getMessage());
            return;
        }

        WeChatShareUtils.shareWebPage(context, getWechatApi(context), shareResponse.title, shareResponse.content, shareResponse.imgUrl, shareResponse.shareUrl, 0);
    }

    /**
     * Differs from doShareToWechat only in the last argument passed to shareWebPage.
     */
    private void doShareToFriendCircle(Context context, YmShareResponse shareResponse) {
        if (shareResponse == null) {
            ToastUtils.showRequestFailed();
            return;
        }

        if (!shareResponse.isSuccess()) {
            ToastUtils.show(shareResponse.getMessage());
            return;
        }

        WeChatShareUtils.shareWebPage(context, getWechatApi(context), shareResponse.title, shareResponse.content, shareResponse.imgUrl, shareResponse.shareUrl, 1);
    }

    /**
     * Puts the server-provided shareUrl on the clipboard and confirms it with a toast.
     */
    private void doCopyLink(Context context, YmShareResponse shareResponse) {
        if (shareResponse == null) {
            ToastUtils.showRequestFailed();
            return;
        }

        if (!shareResponse.isSuccess()) {
            ToastUtils.show(shareResponse.getMessage());
            return;
        }

        ClipboardUtils.copyText(context, shareResponse.shareUrl);
        ToastUtils.show(context.getResources().getString(R.string.toast_copy_success));
    }

    /**
     * 显示微信绑定弹出框
     */
    private void showWxBindDialog(Activity activity) {
        // Three gates must all pass: a response has been fetched, the prompt is still allowed, and
        // the response reports wxStatus 1 while the activity is valid.
        if (mPkResponse == null) {
            return;
        }
        if (!shouldBindDialogShow) {//dialog不应该显示
            return;
        }
        if (mPkResponse.wxStatus == 1 && UserManager.getInstance().isActivityValid(activity)) {//弹出微信绑定飞红框
            bindDialog.setOnItemClickedListener(onItemClickedListener);
            bindDialog.show();
            // The flag is cleared only when the dialog really shows, so an attempt blocked by an
            // invalid activity can still succeed later.
            shouldBindDialogShow = false;//dialog弹出后，置为不再弹出
        }
    }

    /**
     * 显示奖牌弹出框
     */
    private void showMedalDialog(List<MyMedalsResponse.Medal> medalList) {
        // If the medal dialog is already open, its medals are replaced so that a second dialog is
        // not stacked on top.
        if (medalNotifyDialog != null && medalNotifyDialog.isShowing()) {
            medalNotifyDialog.setMedals(medalList);
            return;
        }

        medalNotifyDialog = new MedalNotifyDialog(getActivity(), medalList);
        // Closing the medal dialog leads to the WeChat binding prompt through onDismissListener,
        // which puts the binding prompt after the medals.
        medalNotifyDialog.setOnDismissListener(onDismissListener);
        medalNotifyDialog.show();

    }

    /**
     * Builds a new IWXAPI on each call, with the SDK's signature-check flag set to false.
     */
    private IWXAPI getWechatApi(Context context) {
        return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
    }

    /**
     * Fetches the PK home data. If the web view does not exist yet, the data waits in pageData and
     * onPageFinished pushes it in later.
     */
    private void apiGetPk() {
        YmRequestParameters ymRequestParameters = new YmRequestParameters(getActivity(), null);
        mApiDrivePk.getPk(ymRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<PkResponse>() {
            @Override
            public void onResponse(Call<PkResponse> call, Response<PkResponse> response) {
                PkResponse pkResponse = response.body();
                if (pkResponse == null) {
                    return;
                }
                if (pkResponse.isSuccess()) {
                    mPkResponse = pkResponse;
                    pageData = pkResponse.getResult();
                    cache.saveCache(pkResponse);
                    if (mWebView != null) {
                        // Clears the inherited isUpdate flag before each updateUi call made from a
                        // fresh fetch.
                        isUpdate = false;
                        updateUi(mWebView, pageData);
                    }

                    if (pkResponse.pkRuleDesc != null && btnRule != null) {
                        btnRule.setEnabled(true);
                    }
                    //先提示未通知的奖牌，否则提示微信绑定
                    List<MyMedalsResponse.Medal> missedMedals = getNotNotifyMedals(pkResponse.medals);
                    // Medals take priority. For example, a response with two unnotified medals and
                    // wxStatus 1 shows the medal dialog first, and the binding prompt only appears
                    // after it is closed.
                    if (!missedMedals.isEmpty() && UserManager.getInstance().isActivityValid(getActivity())) {//遗漏报告奖牌
                        showMedalDialog(missedMedals);
                    } else if (mPkResponse.wxStatus == 1) {//显示微信绑定弹框
                        showWxBindDialog(getActivity());
                    }
                } else {
                    ToastUtils.show(pkResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<PkResponse> call, Throwable t) {
                ToastUtils.showRequestFailed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The click-tracing enter and exit calls wrap the whole switch, so every branch must fall
        // through to the exit call, not return early.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tvNavigationRightBtn:
                shareDialog.show();
                break;
            case R.id.btn_other_pk_bottom_set:
                // When this screen returns, onActivityResult keeps shouldDataUpdate set, so the
                // next resume refetches with the changed settings.
                launchForResult(getActivity(), PkAutoJoinSetActivity.class, null, REQ_AUTOJOIN_CODE);
                break;
            case R.id.btn_other_pk_bottom_rule:
                // Opens the static rule page with the fetched pkRuleDesc. The button only becomes
                // enabled once a response with that text has arrived.
                UiWebStaticPage.startPageForResult(getActivity(), mPkResponse.pkRuleDesc, getActivity().getString(R.string.pk_rule_title), false, REQ_RULE_CODE);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("button:")) {
            if (!url.startsWith("button://")) {
                url = url.replace("button:", "button://");
            }
            String methodName = getMethodName(url);
            Uri uri = Uri.parse(url);
            switch (methodName) {
                // The "sign_up" link starts the join request.
                case "sign_up"://报名
                    onBaomingClicked(view.getContext());
                    break;
                case "pk_fighting"://去PK,打开赛事详情
                    // pk_fighting opens the running match, pkNow, and pk_detail opens the next
                    // one, pkNext. Both links do nothing until a response with that match has been
                    // fetched.
                    if (null != mPkResponse && mPkResponse.pkNow != null) {
                        onDetailClicked(view.getContext(), mPkResponse.pkNow.matchId);
                    }
                    break;
                case "pk_detail"://赛事详情
                    if (mPkResponse != null && mPkResponse.pkNext != null) {
                        onDetailClicked(view.getContext(), mPkResponse.pkNext.matchId);
                    }
                    break;
                case "historyDetail"://历史
                    // The match id comes from the link's query. If the id is missing, null is
                    // passed on.
                    onDetailClicked(view.getContext(), uri.getQueryParameter("id"));
                    break;
                case "confirm"://获取到一个新成就
                    String medalId = uri.getQueryParameter("medalId");
                    if (medalId != null) {
                        onNewMedalShow(view.getContext(), medalId);
                    }
                    break;
                case "avatar"://点击大图
                    String imageUrl = uri.getQueryParameter("url");
                    onAvatarClicked(getActivity(), imageUrl);
                    break;
            }
            // Every "button:" URL is consumed, including unknown method names, so the web view
            // never tries to load these links.
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);

        // On a first load before any fetch succeeds, the cached response fills the page through
        // updateUiWithCache. Once live data exists, it is used instead.
        if (pageData == null) {
            cache.readCache(new ResponseCache.ReadCacheCallback() {
                @Override
                public void readCacheComplete(Object o) {
                    if (o != null) {
                        PkResponse response = (PkResponse) o;
                        if (response == null || response.getResult() == null) {
                            return;
                        }
                        updateUiWithCache(view, response.getResult());
                    }
                }
            });
        } else {
            updateUi(view, pageData);
        }
    }

    @Override
    protected void initActionbar(UiWebActivity webActivity, String defaultTitle) {
        super.initActionbar(webActivity, defaultTitle);
        // Turns the action bar's right button into the share button. Its clicks reach onClick
        // under tvNavigationRightBtn, which shows shareDialog.
        TextView tv = (TextView) webActivity.findViewById(R.id.tvNavigationRightBtn);
        tv.setText(webActivity.getString(R.string.btn_share));
        tv.setOnClickListener(this);
        tv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(UiWebActivity webActivity, String url, String defaultTitle) {
        // The order matters: the share and bind dialogs must exist before any click, back press or
        // fetch result that uses them.
        super.onCreate(webActivity, url, defaultTitle);
        initActionbar(webActivity, defaultTitle);
        initBottomView(webActivity);
        initApi();
        initShareDialog(webActivity);
        bindDialog = new WxBindingDialog(webActivity);
    }

    /**
     * 微信绑定弹出框相关
     */
    @NBSInstrumented
    public static class WxBindingDialog extends Dialog implements View.OnClickListener {
        private Context mContext;
        private Button mBtnBind, mBtnNotBind;
        private TextView mMessageTv;
        private OnItemClickedListener mOnItemClickedListener;

        /**
         * The host reacts to the two buttons through this listener. The dialog itself already
         * sends the auth request and closes itself.
         */
        public interface OnItemClickedListener {
            void onGoBind();

            void onNotBind();
        }

        public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
            mOnItemClickedListener = onItemClickedListener;
        }

        /**
         * Left empty so that the back key cannot close the prompt. Together with
         * setCanceledOnTouchOutside(false), only the two buttons can close it.
         */
        @Override
        public void onBackPressed() {
        }

        public WxBindingDialog(Context context) {
            super(context);
            mContext = context;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_pk_wx_binding);
            mBtnBind = (Button) findViewById(R.id.btn_pk_wx_bind);
            mBtnNotBind = (Button) findViewById(R.id.btn_pk_wx_not_bind);
            mMessageTv = (TextView) findViewById(R.id.dialog_pk_wx_bind_tv_message);

            //显示绑定微信可获得的油点数，没有时显示默认值
            String coinNumStr = UserSessionManager.getInstance().getWxBindPoints();
            // The message shows the bonus points stored in the session, or 20 when none are
            // stored.
            if (StringUtils.isNotEmpty(coinNumStr)) {
                mMessageTv.setText("绑定微信，跪送" + coinNumStr
                        + "油点！");
            } else {
                mMessageTv.setText("绑定微信，跪送" + "20"
                        + "油点！");
            }
            mBtnBind.setOnClickListener(this);
            mBtnNotBind.setOnClickListener(this);
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.btn_pk_wx_bind:
                    // The WeChat auth request goes out before the listener is told. The host's
                    // onGoBind then shows the authorizing dialog.
                    IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
                    WeChatUtils.requestAuth(getContext(), api);
                    if (mOnItemClickedListener != null) {
                        mOnItemClickedListener.onGoBind();
                    }
                    break;
                case R.id.btn_pk_wx_not_bind:
                    if (mOnItemClickedListener != null) {
                        mOnItemClickedListener.onNotBind();
                    }
                    break;
            }
            // Closes the dialog after either button, and also after any other view id.
            dismiss();
            NBSEventTraceEngine.onClickEventExit();

        }
    }

    private WxBindingDialog.OnItemClickedListener onItemClickedListener = new WxBindingDialog.OnItemClickedListener() {
        @Override
        public void onNotBind() {
            String avatar = UserSessionManager.getInstance().getAvatar();
            String nickName = UserSessionManager.getInstance().getNickName();
            // If the avatar or nickname is missing, the nickname screen opens, filled in from the
            // fetched response. Its result comes back under REQ_NOTBIND_CODE. Otherwise the dialog
            // is just closed.
            if (StringUtils.isEmpty(avatar) || StringUtils.isEmpty(nickName)) {
                Intent intent = new Intent(getActivity(), NickNameSetActivity.class);
                intent.putExtra("avatar", mPkResponse.avatar);
                intent.putExtra("nickName", mPkResponse.nickName);
                getActivity().startActivityForResult(intent, REQ_NOTBIND_CODE);
            } else {
                bindDialog.dismiss();
            }
        }

        @Override
        public void onGoBind() {
            // Without the WeChat app installed, no authorizing dialog is shown.
            if (!AppUtils.isAppInstalled(getActivity(), "com.tencent.mm"))
                return;
            // Created lazily and reused. onResume closes it when the user comes back from WeChat.
            if (authorizingDialog == null) {//授权中dialog初始化
                authorizingDialog = new WeChatUtils.AuthorizingDialog(getActivity());
            }
            authorizingDialog.show();//弹出授权中对话框
        }
    };

    /**
     * 奖牌弹出框关闭事件
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // mActivity is the inherited host activity.
            UiWebPkClient.this.showWxBindDialog(mActivity);//显示绑定微信弹出框
        }
    };

    @Override
    protected Boolean onBackPressed(UiWebActivity webActivity) {
        // Returns true while the binding dialog is showing, which tells the host the back press
        // was handled.
        if (bindDialog.isShowing()) {
            return true;
        } else {
            return super.onBackPressed(webActivity);
        }
    }

    @Override
    protected void onActivityResult(UiWebActivity webActivity, int requestCode,
                                    int resultCode, Intent intent) {

        // Returning from the nickname screen never triggers a refetch on resume. Result 4 fetches
        // by itself instead.
        if (requestCode == REQ_NOTBIND_CODE) {//来源微信弹出层
            shouldDataUpdate = false;
            switch (resultCode) {
                // Result 3 allows the prompt again and reopens it if it is closed. Result 4
                // refetches and closes it for good. Result 5 only closes it and keeps it from
                // showing again.
                case 3:
                    if (null != bindDialog && !bindDialog.isShowing()) {
                        shouldBindDialogShow = true;
                        showWxBindDialog(getActivity());
                    }
                    break;
                case 4:
                    apiGetPk();
                    shouldBindDialogShow = false;
                    if (null != bindDialog && bindDialog.isShowing()) {
                        bindDialog.dismiss();
                    }
                    break;
                case 5:
                    shouldBindDialogShow = false;
                    if (null != bindDialog && bindDialog.isShowing()) {
                        bindDialog.dismiss();
                    }
                    break;
            }
        } else if (requestCode == REQ_AUTOJOIN_CODE) {
            // The auto-join settings may have changed, so the next resume refetches, but the
            // binding prompt stays hidden.
            shouldBindDialogShow = false;
            shouldDataUpdate = true;
        } else if (requestCode == REQ_RULE_CODE) {
            // The rule page and any other returning screen neither refetch nor bring the prompt
            // back.
            shouldBindDialogShow = false;
            shouldDataUpdate = false;
        } else {
            shouldBindDialogShow = false;
            shouldDataUpdate = false;
        }

        // The base class is called after the flags are set, so they are already in place when it
        // runs.
        super.onActivityResult(webActivity, requestCode, resultCode, intent);
    }

    @Override
    protected void onResume(UiWebActivity webActivity) {
        // Coming back from the WeChat app closes the authorizing dialog opened in onGoBind.
        if (authorizingDialog != null) {//获取授权的dialog消失
            authorizingDialog.dismiss();
        }
        super.onResume(webActivity);
        // Refetches only when the flag, as last set by onPause or onActivityResult, asks for it.
        if (shouldDataUpdate) {
            apiGetPk();
        }
    }

    /**
     * 标记切出
     */
    @Override
    protected void onPause(UiWebActivity webActivity) {
        super.onPause(webActivity);
        // Any pause marks the data as stale, so an ordinary return to this page reloads it unless
        // onActivityResult clears the flag first.
        shouldDataUpdate = true;
    }
}
