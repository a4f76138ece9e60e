/*
 * Runs the member sign-in and task screen. Each onResume fires three independent requests (sign-in
 * info, task list, recommended activities) and paints their results into bound views and a
 * TaskCenterFragment created on first use. The cached sign-in response is the shared state that
 * gates the sign button, the back-arrow reminder prompt and the sign-card refresh after signing
 * in. Signing in turns each returned reward pack into a toast, a deep link, an exchange flow or a
 * delayed gift dialog, and claiming that gift can lead into the reminder prompt. Task rows talk
 * back through EventBus TaskEvents, which drive status checks and reward claims that update the
 * fragment row in place.
 */
package com.ym.ecpark.obd.activity.member;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.DialogManager;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.ImageGuideHelper;
import com.ym.ecpark.commons.XToast.XToast;
import com.ym.ecpark.commons.autosize.AutoSizeAdapter;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.GridSpacingItemDecoration;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.member.CheckTaskStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ExchangeListResponse;
import com.ym.ecpark.httprequest.httpresponse.member.MemberActivityResponse;
import com.ym.ecpark.httprequest.httpresponse.member.SignInInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.member.SignInResponse;
import com.ym.ecpark.httprequest.httpresponse.member.TaskResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseScrollActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.event.FlagEvent;
import com.ym.ecpark.obd.event.TaskEvent;
import com.ym.ecpark.obd.fragment.member.TaskCenterFragment;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.RoundConstraintLayout;
import com.ym.ecpark.obd.widget.RoundFrameLayout;
import com.ym.ecpark.obd.widget.SignCardView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.widget.VipGiftDialog;
import com.ym.ecpark.obd.widget.XCheckBox;
import com.ym.ecpark.router.DeepEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 签到活动界面
 */
public class TaskCenterActivity extends BaseScrollActivity implements AutoSizeAdapter {

    /**
     * Fourteen days in milliseconds (14 × 24 × 60 × 60 × 1000 = 1,209,600,000), the minimum gap
     * between two showings of the reminder-switch prompt in showSwitchGuildDialog; the trailing L
     * makes the product a long.
     */
    private final long LIMIT_SHOW_TIME = 14 * 24 * 60 * 60 * 1000L;
    /**
     * The three values are only used as the cases of switchSignButtonState, so they must stay
     * distinct from each other.
     */
    public final int NORMAL_CHECK = 1;//已签到
    public final int BUBBLE_CHECK = 2;//气泡
    public final int NOT_CHECK = 3;//未签到

    /**
     * Created in subInit and created again at the start of getActivityData; every request method
     * in this screen goes through this instance.
     */
    private ApiMember mApiMember;
    private FragmentManager fm;
    /**
     * Null until the first successful task-list response creates it; after that, later responses
     * refresh it through initListData instead of replacing it, and checkTaskStatus stops early
     * while it is still null.
     */
    private TaskCenterFragment mTaskCenterFragment;

    @BindView(R.id.ivActTaskCenterOne)
    ImageView mTaskCenterOne;
    @BindView(R.id.ivActTaskCenterTwo)
    ImageView mTaskCenterTwo;
    @BindView(R.id.tvConCheckIn)
    TextView mConCheckInText;
    @BindView(R.id.tvSignAreaTip)
    TextView mTvSignAreaTip;
    @BindView(R.id.flGifPackageContainer)
    RelativeLayout mFlGifPackageContainer;
    @BindView(R.id.rcyActSignGiftPack)
    RecyclerView mRcyActSignGiftPack;
    @BindView(R.id.cbSignSwitch)
    XCheckBox mCbSignSwitch;
    @BindView(R.id.rtvSwitchBubble)
    TextView mSwitchBubble;
    @BindView(R.id.ivGiftPackConnectImg)
    ImageView mIvGiftPackConnectImg;
    @BindView(R.id.llSignCardContainer)
    LinearLayout mLlSignCardContainer;

    @BindView(R.id.ivSignBtnBubble)
    ImageView mIvSignBtnBubble;
    @BindView(R.id.rflSignBtnBg)
    RoundFrameLayout mRflSignBtnBg;
    @BindView(R.id.tvSignBtnText)
    TextView mTvSignBtnText;
    @BindView(R.id.rclBtnContainer)
    RoundConstraintLayout mRclBtnContainer;

    /**
     * Links of the first and second recommended activities, filled by getActivityData; onClick
     * only navigates when the matching link is non-empty, so taps before the data arrives do
     * nothing.
     */
    private String mTaskCenterOneUrl;
    private String mTaskCenterTwoUrl;

    /**
     * Last sign-in info from the server, null until getSignInData succeeds; the back arrow, the
     * sign button, getGift and the post-sign-in card refresh all check it for null before use.
     */
    SignInInfoResponse mSignInInfoResponse;
    /**
     * Holds the gift dialog built in popupSignGift so that getGift can dismiss it after a
     * successful exchange.
     */
    private VipGiftDialog vipGiftDialog;

    @Override
    protected int getContentRes() {
        return R.layout.activity_task_center;
    }

    @Override
    protected void subInit() {
        getNavBarRightBtnTv().setText(R.string.task_center_reward_record);
        getNavBarRightBtnTv().setVisibility(View.VISIBLE);
        // The back arrow first tries the reminder prompt and only closes the screen when the
        // prompt was not shown, so a qualifying back press keeps the user here with the prompt
        // open.
        getNavBarLeftFirstIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before sign-in info has loaded, the prompt is asked for with isStyle false.
                boolean isOpen = mSignInInfoResponse == null ? false : mSignInInfoResponse.openNotice;
                boolean showDialog = showSwitchGuildDialog(true, isOpen);
                if (!showDialog) {
                    finish();
                }
            }
        });

        // Registration pairs with the unregister in onDestroy; onEvent receives TaskEvents only
        // while registered.
        EventBus.getDefault().register(this);
        fm = getSupportFragmentManager();
        mApiMember = YmApiRequest.getInstance().create(ApiMember.class);
        // Starts in the enabled "not signed" look before any data arrives; onClick still ignores
        // the button until mSignInInfoResponse is set.
        switchSignButtonState(NOT_CHECK, null);

        mTvSignAreaTip.setText(new SpannableUtils()
                .append("首次连续签到").setForegroundColor(Color.parseColor("#0B58EE"))
                .append("7天").setForegroundColor(Color.parseColor("#FF6B17"))
                .append("，即可获得").setForegroundColor(Color.parseColor("#0B58EE"))
                .append("1次").setForegroundColor(Color.parseColor("#FF6B17"))
                .append("兑换以下礼品机会").setForegroundColor(Color.parseColor("#0B58EE"))
                .create()
        );


        // The decoration is added once here, not in getSignInData, because that method runs on
        // every resume and adding decorations again would stack the spacing; the 3 matches the
        // three-span grid set there.
        mRcyActSignGiftPack.addItemDecoration(new GridSpacingItemDecoration(3,
                15, 1, true));

        // Set before the listener below is attached, so this initial state is never reported to
        // it.
        mCbSignSwitch.setCheckOnlyState(false);
        // Each user toggle logs a stat event and then sends the new state to the server through
        // setSwitchStatus.
        mCbSignSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //签到滑动切换
                try {
                    YmStatExtendsValue extendsValue = new YmStatExtendsValue();
                    extendsValue.setCurElement("icon");
                    extendsValue.setCurModel("czh://task_center");
                    extendsValue.setCurEntryBizId("签到提醒");

                    Map<String, String> paramsExtend = JsonUtil.objToMap(extendsValue, YmStatExtendsValue.class);

                    JSONObject extraJson = new JSONObject();
                    extraJson.put("theme", "签到需求2.0");
                    extraJson.put("switch", b ? "on" : "off");
                    paramsExtend.put("freeArgs", extraJson.toString());

                    YmStatHelper.getInstance().addCommonEvent("101030033002", "button",
                            "Clicked", paramsExtend);

                } catch (Exception e) {
                }

                // Kept outside the try so the server update still runs if building or sending the
                // stat event throws.
                setSwitchStatus(b);
            }
        });

        //设置新手引导
        boolean isShow = CommSharePreferenceUtil.getInstance().getBoolean("key_sign_in_guide_show" + UserSharePreferenceUtil.getInstance().getUserId(), false);
        // The guide is keyed per user id, so each account that opens this screen sees the four
        // guide images once.
        if (!isShow) {
            ImageGuideHelper imageGuideHelper = new ImageGuideHelper();
            imageGuideHelper
                    .addResources(R.drawable.sign_in_guide1)
                    .addResources(R.drawable.sign_in_guide2)
                    .addResources(R.drawable.sign_in_guide3)
                    .addResources(R.drawable.sign_in_guide4)
                    .attach(this);
            // The flag is written right after the guide is attached, so leaving in the middle of
            // the guide still counts as shown.
            CommSharePreferenceUtil.getInstance().putBoolean("key_sign_in_guide_show" + UserSharePreferenceUtil.getInstance().getUserId(), true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes sign state, tasks and activities after returning
        // from pages opened from here, such as task deep links or TaskActivity.
        initData();
    }

    /**
     * The three requests run independently and may complete in any order; none reads another's
     * result.
     */
    private void initData() {
        getSignInData();
        getTaskData();
        getActivityData();
    }

    /**
     * Gives both recommended-activity images the same height for two side-by-side images at a
     * 165:100 width-to-height ratio after 45dp of total margins.
     */
    private void setupActImageLayout() {
        ViewGroup.LayoutParams paramsOne = mTaskCenterOne.getLayoutParams();
        ViewGroup.LayoutParams paramsTwo = mTaskCenterTwo.getLayoutParams();
        // Integer math, halved before scaling: a 1080 px screen with 45dp = 135 px gives (1080 -
        // 135) / 2 = 472, then 472 × 100 / 165 = 286 px.
        paramsTwo.height = paramsOne.height = (DisplayUtils.getScreenWidth(this)
                - DisplayUtils.dip2px(this, 45)) / 2 * 100 / 165;
        mTaskCenterOne.setLayoutParams(paramsOne);
        mTaskCenterTwo.setLayoutParams(paramsTwo);
    }

    /**
     * 获取签到信息
     */
    private void getSignInData() {

        // The loading dialog is dismissed in both onSuccess and onFailure below.
        SweetAlertDialogs.getInstance().dialogShow(this);
        String params = new YmRequestParameters(this, null,
                "").toString();
        mApiMember.getSignInfo(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<SignInInfoResponse>() {

                    @Override
                    protected void onSuccess(SignInInfoResponse signInInfoResponse) {
                        // Dismissed before the finished check so the loading dialog is not left
                        // behind when the activity is already closing.
                        SweetAlertDialogs.getInstance().dialogCancel(TaskCenterActivity.this);

                        if (isActivityFinishOrDestroyed()) {
                            return;
                        }

                        mSignInInfoResponse = signInInfoResponse;
                        // The bubble over the switch stays visible until the reminder has been
                        // opened at least once, as reported by openNotice.
                        if (mSignInInfoResponse.openNotice) {
                            mSwitchBubble.setVisibility(View.GONE);
                        } else {
                            mSwitchBubble.setVisibility(View.VISIBLE);
                        }

                        //已连续签到信息
                        mConCheckInText.setText(new SpannableUtils()
                                .append("已连续签到 ").append(signInInfoResponse.signDay + "")
                                .setForegroundColor(Color.parseColor("#0B58EE"))
                                .append(" 天").setForegroundColor(Color.parseColor("#383C41"))
                                .create()
                        );
                        // The switch shows the server's needNotice value, which is separate from
                        // openNotice used for the bubble.
                        mCbSignSwitch.setCheckOnlyState(mSignInInfoResponse.needNotice);
                        //签到按钮状态
                        if (signInInfoResponse.isSign) {
                            // Already signed today: the bubble look with the server's message if
                            // one is given, else the plain signed look; not signed keeps the
                            // enabled button.
                            if (!TextUtils.isEmpty(signInInfoResponse.signDayMsg)) {
                                switchSignButtonState(BUBBLE_CHECK, signInInfoResponse.signDayMsg);
                            } else {
                                switchSignButtonState(NORMAL_CHECK, null);
                            }
                        } else {
                            switchSignButtonState(NOT_CHECK, null);
                        }
                        //签到礼品包信息
                        List<ExchangePack> list = signInInfoResponse.exchangeList;
                        // The gift-pack area is shown only when the server allows it and the list
                        // has at least one entry; otherwise both the area and its connector image
                        // are hidden.
                        if (signInInfoResponse.isShowExchangeList && list != null && !list.isEmpty()) {
                            mIvGiftPackConnectImg.setVisibility(View.VISIBLE);
                            mFlGifPackageContainer.setVisibility(View.VISIBLE);
                            // A new layout manager and adapter are set on every load, so each
                            // resume replaces the grid contents with the latest list.
                            GridLayoutManager manager = new GridLayoutManager(TaskCenterActivity.this, 3,
                                    GridLayoutManager.VERTICAL, false);
                            mRcyActSignGiftPack.setLayoutManager(manager);
                            PrizeCollectionDialog.GiftPackageAdapter giftPackageAdapter = new PrizeCollectionDialog.GiftPackageAdapter(list, false);
                            mRcyActSignGiftPack.setAdapter(giftPackageAdapter);
                        } else {
                            mIvGiftPackConnectImg.setVisibility(View.GONE);
                            mFlGifPackageContainer.setVisibility(View.GONE);
                        }
                        // Runs after the other views are updated and returns early when the
                        // response has no sign packs.
                        updateSignCardStatus(signInInfoResponse);
                    }

                    @Override
                    protected void onFailure(String resultCode, String errorMsg) {
                        super.onFailure(resultCode, errorMsg);
                        SweetAlertDialogs.getInstance().dialogCancel(TaskCenterActivity.this);
                    }
                });
    }

    private void updateSignCardStatus(SignInInfoResponse signInInfoResponse) {
        // With a null or empty pack list the cards keep whatever state they had.
        if (signInInfoResponse.signPackList == null || signInInfoResponse.signPackList.isEmpty()) {
            return;
        }

        // Cards are matched to packs by position: the i-th child of the container shows the i-th
        // pack.
        for (int i = 0; i < signInInfoResponse.signPackList.size(); i++) {
            // getChildAt returns null past the last child, so extra packs fall through to the skip
            // below; the cast expects every child to be a SignCardView.
            SignCardView signCardView = (SignCardView) mLlSignCardContainer.getChildAt(i);
            SignInInfoResponse.SignPack signPack = signInInfoResponse.signPackList.get(i);
            if (signCardView == null || signPack == null) {
                continue;
            }

            // Reduces the streak to a position within the 7-day cycle: 9 becomes 2, 7 and 14
            // become 0, values under 7 stay as they are.
            int signDay = signInInfoResponse.signDay >= 7 ? signInInfoResponse.signDay % 7 : signInInfoResponse.signDay;
            // Days 1..signDay are marked current. A reduced value of 0 is either a finished 7-day
            // cycle or no streak: if signed today all seven cards show as current, otherwise none
            // do.
            boolean isCurrent = signDay == 0 ? signInInfoResponse.isSign : (i + 1) <= signDay;
            // The card after the last current one is marked next only while today is unsigned:
            // with signDay 2 and no sign-in today, card 3 is next; with reduced value 0, card 1 is
            // next.
            boolean isNext = !signInInfoResponse.isSign && (i + 1) == (signDay + 1);
            signCardView.updateStatus(isCurrent, isNext, signPack);
            // The listener is replaced on every refresh and keeps the response from that refresh,
            // whose exchangeList feeds the gift-pack flow.
            signCardView.setOnSignCardClickListener(new SignCardView.OnSignCardClickListener() {
                @Override
                public void onSignCardClick(int day, boolean isSign, SignInInfoResponse.SignPack pack) {
                    if (pack == null) {
                        return;
                    }

                    // Cards that are already signed ignore taps. Prize types 5 and 6 open the
                    // exchange-pack flow, type 4 shows nothing, and any other type shows a toast
                    // naming the day and the prize.
                    if (!isSign) {
                        if (pack.prizeType == 5 || pack.prizeType == 6) {
                            //是礼包
                            ExchangePackHandler handler = new ExchangePackHandler(TaskCenterActivity.this);
                            handler.handler(signInInfoResponse.exchangeList, true, null);
                        } else if (pack.prizeType != 4) {
                            new XToast(TaskCenterActivity.this).setText("连续签到" + day + "天，可获得：" + pack.prizeName).show();
                        }
                    }

                }
            });

        }
    }

    /**
     * Applies one of the three button looks; a status outside the three constants changes nothing.
     */
    private void switchSignButtonState(int status, String tipText) {
        switch (status) {
            case NORMAL_CHECK:
                mRflSignBtnBg.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.parseColor("#F3F4F5"), Color.parseColor("#CCCCCC")}));
                mTvSignBtnText.setText(getResources().getString(R.string.vip_signed_tip));
                mTvSignBtnText.setTextColor(Color.parseColor("#9A9A9A"));
                mIvSignBtnBubble.setVisibility(View.GONE);
                // Signed states disable the container, so the click handler cannot request a
                // second sign-in on the same screen state.
                mRclBtnContainer.setEnabled(false);
                break;
            case BUBBLE_CHECK:
                // Same two colors as the NOT_CHECK gradient but with a 0x30 alpha byte in front,
                // giving a translucent version of the active button.
                mRflSignBtnBg.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.parseColor("#30FAD961"), Color.parseColor("#30FF6B17")}));
                mTvSignBtnText.setText(tipText);
                mTvSignBtnText.setTextColor(Color.parseColor("#FF6B17"));
                mIvSignBtnBubble.setVisibility(View.VISIBLE);
                mRclBtnContainer.setEnabled(false);
                break;
            case NOT_CHECK:
                mRflSignBtnBg.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.parseColor("#FAD961"), Color.parseColor("#FF6B17")}));
                mTvSignBtnText.setText(getResources().getString(R.string.task_center_signin_btn_text));
                mTvSignBtnText.setTextColor(Color.WHITE);
                mIvSignBtnBubble.setVisibility(View.GONE);
                // Only this state leaves the container enabled for signing in.
                mRclBtnContainer.setEnabled(true);
                break;
        }
    }

    private boolean showSwitchGuildDialog(boolean isFromBack, boolean isStyle) {
        // Returns false without showing anything when the reminder is already on or the last
        // showing was under 14 days ago; for example, a prompt shown 10 days earlier blocks it.
        long lastShowTime = CommSharePreferenceUtil.getInstance().getLong("key_sign_last_show_switch_guide_dialog_time");
        //两个星期限制弹出一次
        if (mCbSignSwitch.isChecked() || System.currentTimeMillis() - lastShowTime < LIMIT_SHOW_TIME) {
            return false;
        }
        YmDialogBuilder ymDialogBuilder = new YmDialogBuilder(this);

        // isStyle is handed to the dialog and to both stat events; isFromBack only tags the stat
        // events as coming from the back arrow or from a gift claim.
        SignPushSwitchDialog signPushSwitchDialog = new SignPushSwitchDialog(this, isStyle, new SignPushSwitchDialog.OnConfirmClick() {
            @Override
            public void onClick() {
                // Confirming logs the click, sends the "on" state to the server and checks the
                // switch to match.
                statSignSwitchDialogClick(isFromBack, isStyle);
                setSwitchStatus(true);
                mCbSignSwitch.setCheckOnlyState(true);
            }
        });

        ymDialogBuilder.setDialogComponent(signPushSwitchDialog);
        ymDialogBuilder.setOutSideTouchDismiss(true);
        ymDialogBuilder.setCanBackKeyDismiss(true);
        ymDialogBuilder.setOverrideDispatchKeyEvent(true);

        // The timestamp below is saved as soon as the dialog is shown, whatever the user then
        // chooses, so the 14-day wait restarts on each showing.
        ymDialogBuilder.create().show();

        //更新最后一次提示窗弹出时间
        CommSharePreferenceUtil.getInstance().putLong("key_sign_last_show_switch_guide_dialog_time", System.currentTimeMillis());
        statSignSwitchDialogShow(isFromBack, isStyle);
        // true tells the back-arrow listener to stay on the screen instead of finishing.
        return true;
    }

    /**
     * 设置签到提醒开关
     */
    private void setSwitchStatus(boolean status) {
        // Turning the reminder on hides the bubble at once, before the server answers.
        if (status) {
            mSwitchBubble.setVisibility(View.GONE);
        }
        // The server takes "1" for on and "2" for off.
        String status1 = status ? "1" : "2";
        String params = new YmRequestParameters(null, ApiMember.PARAMS_SET_SWITCH_STATUS,
                status1).toString();
        // Uses CallbackHandler, so failures go through its onFailure, where the switch is set
        // back.
        mApiMember.setSwitchStatus(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        if (status) {
                            // The first successful enable, while openNotice is still false, flips
                            // the cached flag and shows a one-time toast; later enables in the
                            // same response cycle skip it.
                            if (mSignInInfoResponse != null && !mSignInInfoResponse.openNotice) {
                                mSignInInfoResponse.openNotice = true;
                                new XToast(TaskCenterActivity.this).setText(
                                        TaskCenterActivity.this.getResources().getString(R.string.task_center_switch_first_open_toast)
                                ).show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String resultCode, String errorMsg) {
                        super.onFailure(resultCode, errorMsg);
                        // Puts the switch back to its state before the toggle that failed.
                        mCbSignSwitch.setCheckOnlyState(!status);
                    }
                });
    }

    /**
     * 获取任务列表
     */
    private void getTaskData() {
        // The three literal values after the parameter key are sent as given to the task-list
        // request.
        String params = new YmRequestParameters(
                this, ApiMember.PARAMS_GET_TASK_LIST, "1", "1", "20")
                .toString();
        // A plain Retrofit Callback: a response whose body is null or not successful is ignored
        // without any message, and only transport failures show the network toast.
        mApiMember.getTaskList(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<TaskResponse>() {

                    @Override
                    public void onResponse(Call<TaskResponse> call,
                                           Response<TaskResponse> response) {
                        if (response.body() != null && response.body().isSuccess()) {
                            // The first successful response builds the fragment with the list as
                            // an argument; later responses reuse it and push the new list into it.
                            if (mTaskCenterFragment == null) {
                                Bundle bundle = new Bundle();
                                // The cast requires the returned task list to implement
                                // Serializable at runtime, or this line throws ClassCastException.
                                bundle.putSerializable("set_data_tag", (Serializable) response.body().getTaskList());
                                mTaskCenterFragment = new TaskCenterFragment();
                                mTaskCenterFragment.setArguments(bundle);
                                // commitAllowingStateLoss lets the callback commit even after the
                                // activity state has been saved, where a plain commit would throw
                                // IllegalStateException.
                                fm.beginTransaction().replace(R.id.flActTaskCenterContent,
                                        mTaskCenterFragment).commitAllowingStateLoss();
                            } else {
                                mTaskCenterFragment.initListData(response.body().getTaskList());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TaskResponse> call, Throwable t) {
                        // Shown only on transport failure, not for unsuccessful server results.
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * 获取推荐活动信息
     */
    private void getActivityData() {
        // Replaces the instance created in subInit with a newly created one before this request.
        mApiMember = YmApiRequest.getInstance().create(ApiMember.class);
        String params = new YmRequestParameters(this, null, "").toString();
        mApiMember.getActivity(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<MemberActivityResponse>() {

                    @Override
                    public void onResponse(Call<MemberActivityResponse> call,
                                           Response<MemberActivityResponse> response) {
                        // Only a non-null successful body with a non-null activity list updates
                        // the images; failures are dropped silently below.
                        if (response.body() != null && response.body().isSuccess()) {
                            List<MemberActivityResponse.MemberAct> list = new ArrayList<>();
                            if (response.body().getActivityList() != null) {
                                list.addAll(response.body().getActivityList());
                                // Image heights are set only when there is activity data to load
                                // into them.
                                setupActImageLayout();
                                // Only the first two entries are used, for the left and right
                                // images; further entries are ignored, and with a single entry the
                                // right image and its link keep their previous values.
                                for (int i = 0; i < list.size(); i++) {
                                    if (i == 0) {
                                        GlideImageLoader.create(mTaskCenterOne).loadImage(
                                                list.get(i).getImg());
                                        mTaskCenterOneUrl = list.get(i).getLink();
                                    } else if (i == 1) {
                                        GlideImageLoader.create(mTaskCenterTwo).loadImage(
                                                list.get(i).getImg());
                                        mTaskCenterTwoUrl = list.get(i).getLink();
                                    }
                                }
                            }
                        }
                    }

                    // Failures leave the images and links unchanged, with no message.
                    @Override
                    public void onFailure(Call<MemberActivityResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Delivered on the main thread because the handlers show dialogs and touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskEvent event) {
        // The instanceof test also turns away a null event. Events are ignored unless AppManager
        // reports this activity as current, so posts made while another screen is in front are not
        // handled here.
        if (!(event instanceof TaskEvent) || !AppManager.getInstance().isCurrent(this)) {
            return;
        }
        // GET_INIT_TASK shows a loading dialog and checks the task's status first;
        // GET_RECEIVE_AWARD claims the reward directly; other types are ignored.
        switch (event.getType()) {
            case "GET_INIT_TASK":
                SweetAlertDialogs.getInstance().dialogShow(this);
                checkTaskStatus(event);
                break;
            case "GET_RECEIVE_AWARD":
                receiveAward(event);
                break;
            default:
                break;
        }
    }

    /**
     * 查询任务状态 0.去完成 1.领取奖励 2.已领取
     */
    private void checkTaskStatus(final TaskEvent e) {
        YmStatWrapper.addClickEvent("czh://vip_center", "300020012", "去完成");
        // Sends the task id carried by the event.
        String params = new YmRequestParameters(this,
                ApiMember.PARAMS_GET_TASK_STATUS, e.getData().getTaskId()).toString();
        mApiMember.getTaskStatus(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<CheckTaskStatusResponse>() {

                    @Override
                    public void onResponse(Call<CheckTaskStatusResponse> call,
                                           Response<CheckTaskStatusResponse> response) {
                        // Dismissed first so the loading dialog closes even when the fragment is
                        // missing or the response is unusable.
                        SweetAlertDialogs.getInstance().dialogCancel(TaskCenterActivity.this);
                        // Without the fragment there is no row to update, so the response is
                        // dropped.
                        if (mTaskCenterFragment == null) {
                            return;
                        }
                        if (response.body() != null && response.body().isSuccess()) {
                            // Status 0 opens the task's deep link. Status 1 is claimable: the row
                            // is set to 1 and the claim prompt is shown.
                            if (response.body().getStatus() == 0) {
                                navigate(e.getData().getDeepLinkUrl());
                                YmStatWrapper.addClickEvent("czh://vip_center", "300020012",
                                        "去完成", "任务列表", e.getData().getTaskId());
                            } else if (response.body().getStatus() == 1) {
                                // The task object inside the event is changed in place and then
                                // handed back to the fragment at the event's row position.
                                TaskResponse.Task task = e.getData();
                                task.setStatus(1);
                                mTaskCenterFragment.setData(e.getPosition(),
                                        task);
                                // Statuses other than 0 and 1 do nothing here.
                                popupTask(e);
                                YmStatWrapper.addClickEvent("czh://vip_center", "300020012",
                                        "领取奖励", "任务列表", e.getData().getTaskId());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckTaskStatusResponse> call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(TaskCenterActivity.this);
                    }
                });
    }

    private void popupTask(final TaskEvent e) {
        // Single-button prompt: a null cancel text leaves only "领取奖励", and tapping outside or
        // pressing back closes it without claiming.
        YmDialogBuilder ymDialogBuilder = YmDialogBuilder.builder(TaskCenterActivity.this)
                .setOutSideTouchDismiss(true)
                .setCanBackKeyDismiss(true)
                .setContent("任务已完成，点击按钮领取奖励")
                .setTitle("温馨提示")
                .setTitleSize(20)
                .setOkText("领取奖励")
                .setCancelText(null)
                .setOkColor(getResources().getColor(R.color.main_color_blue));
        ymDialogBuilder.setButtonListener(new ButtonComponent.OnButtonClickListener() {
            @Override
            public void onCancelClick(ComponentDialog componentDialog, View view) {
                componentDialog.disMiss();
            }

            @Override
            public void onConfirmClick(ComponentDialog componentDialog, View view) {
                componentDialog.disMiss();
                // Claims with the same event, so the reward targets the same task id and row
                // position that were checked.
                receiveAward(e);
            }
        });
        ymDialogBuilder.create().show();
    }

    /**
     * 领取任务奖励
     */
    private void receiveAward(final TaskEvent e) {
        // Used both by the GET_RECEIVE_AWARD event and by the popup confirm button.
        YmStatWrapper.addClickEvent("czh://vip_center", "300020012", "领取奖励");
        String params = new YmRequestParameters(this, ApiMember.PARAMS_GET_REWARD,
                e.getData().getTaskId()).toString();
        mApiMember.getReceiveAward(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call,
                                           Response<BaseResponse> response) {
                        // A non-null body always toasts the server message, whether or not the
                        // claim succeeded; a null body or a transport failure shows the network
                        // toast.
                        if (response.body() != null) {
                            if (response.body().isSuccess()) {
                                TaskResponse.Task task = e.getData();
                                // Status 2 marks the row as claimed; this updates the fragment
                                // without checking it for null.
                                task.setStatus(2);
                                mTaskCenterFragment.setData(e.getPosition(), task);
                            }
                            ToastUtil.toastShow(response.body().getMsg());
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * Called from the gift dialog built in popupSignGift, so vipGiftDialog has been assigned by
     * the time a success arrives.
     */
    public void getGift(String recordId) {
        // The record id is sent with an empty value and a "1" as the other parameters.
        YmApiRequest.getInstance().create(ApiMember.class).exchangeGift(new YmRequestParameters(
                        null, ApiMember.PARAMS_EXCHANGE_GIFT, recordId, "", "1").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<ExchangeListResponse>() {

                    @Override
                    protected void onSuccess(ExchangeListResponse response) {
                        ToastUtil.toastShow(response.getMsg());
                        // Closes the gift dialog only after the exchange succeeds; a failure
                        // leaves it open.
                        DialogManager.getInstance().disMiss(vipGiftDialog.getAttachComponentDialog());
                        boolean isOpen = mSignInInfoResponse == null ? false : mSignInInfoResponse.openNotice;
                        // After a successful gift claim the reminder prompt may appear, tagged as
                        // coming from the gift flow (isFromBack false), still subject to the
                        // switch and 14-day checks.
                        if (mSignInInfoResponse != null) {
                            showSwitchGuildDialog(false, isOpen);
                        }
                    }

                    @Override
                    protected void onFailure(String resultCode, String errorMsg) {
                        super.onFailure(resultCode, errorMsg);
                    }
                });

    }

    /**
     * ButterKnife binds these view ids to this handler.
     */
    @OnClick({R.id.ivActTaskCenterOne, R.id.ivActTaskCenterTwo, R.id.rclBtnContainer, R.id.tvActTaskCenterAllTask, R.id.tvNavigationRightBtn
    })
    void onClick(View v) {
        switch (v.getId()) {
            //签到
            case R.id.rclBtnContainer:
                // Sign-in is refused until sign-in info has loaded, even though the button starts
                // enabled.
                if (mSignInInfoResponse == null) {
                    return;
                }
                YmStatWrapper.addClickEvent("czh://task_center", "300020008", "签到");
                signIn();
                break;
            case R.id.ivActTaskCenterOne:
                // Image taps navigate only once getActivityData has stored a link for that
                // position.
                if (StringUtil.isNotEmpty(mTaskCenterOneUrl)) {
                    YmStatWrapper.addClickEvent("czh://task_center", "300020009", "推荐活动（左）");
                    navigate(mTaskCenterOneUrl);
                }
                break;
            case R.id.ivActTaskCenterTwo:
                if (StringUtil.isNotEmpty(mTaskCenterTwoUrl)) {
                    YmStatWrapper.addClickEvent("czh://task_center", "300020010", "推荐活动（右）");
                    navigate(mTaskCenterTwoUrl);
                }
                break;
            case R.id.tvActTaskCenterAllTask:
                YmStatWrapper.addClickEvent("czh://task_center", "300020011", "全部任务");
                // The navigation bar's right button opens the reward record page, and the
                // all-tasks link opens the full task list.
                launch(TaskActivity.class);
                break;
            case R.id.tvNavigationRightBtn:
                launch(SignRewardRecordActivity.class);
                break;
        }
    }

    /**
     * 签到
     */
    private void signIn() {
        // The loading dialog is closed in both onSuccess and onFailure.
        SweetAlertDialogs.getInstance().dialogShow(this);
        String params = new YmRequestParameters(this, null, "")
                .toString();
        mApiMember.signIn(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<SignInResponse>() {
                    @Override
                    protected void onSuccess(SignInResponse signInResponse) {

                        SweetAlertDialogs.getInstance().dialogCancel(TaskCenterActivity.this);
                        // Checked after closing the loading dialog so that nothing else touches
                        // views of a closing activity.
                        if (isActivityFinishOrDestroyed()) {
                            return;
                        }
                        //发送签到事件
                        EventBus.getDefault().post(new FlagEvent("sign_type"));
                        //签到成功改变按钮状态
                        if (!TextUtils.isEmpty(signInResponse.signDayMsg)) {
                            // Same rule as on load: a server message selects the bubble look,
                            // otherwise the plain signed look; both disable the button.
                            switchSignButtonState(BUBBLE_CHECK, signInResponse.signDayMsg);
                        } else {
                            switchSignButtonState(NORMAL_CHECK, null);
                        }
                        //签到礼包的记录id
                        String gitPackRecordId = "";
                        //已弹出提示的数量，用于计算延迟弹窗时间
                        int delayMillis = 0;

                        // Each pack goes down one branch. The first type 5 or 6 pack supplies the
                        // gift record id, type 8 opens its jump link, other types from 7 up go to
                        // the reward-record exchange, and the rest, including any further 5 or 6
                        // packs, become toasts.
                        if (signInResponse.signPackList != null && !signInResponse.signPackList.isEmpty()) {
                            for (SignInInfoResponse.SignPack signPack : signInResponse.signPackList) {

                                // Only the first gift pack is kept: once the record id is set, a
                                // later type 5 or 6 pack fails this test, skips the next two
                                // branches (8 and 7+), and is toasted.
                                if ((signPack.prizeType == 5 || signPack.prizeType == 6)
                                        && TextUtils.isEmpty(gitPackRecordId)) {
                                    gitPackRecordId = signPack.recordId;
                                } else if (signPack.prizeType == 8) {
                                    // Opens at once, while toasts from earlier packs may still be
                                    // on screen.
                                    DeepEngine.getInstance().navigate(TaskCenterActivity.this, signPack.jumpUrl);
                                } else if (signPack.prizeType >= 7) {
                                    // Types 7 and above other than 8 are handled immediately with
                                    // the pack's record id, type, title, content and prize name.
                                    ExchangePackHandler exchangePackHandler = new ExchangePackHandler(TaskCenterActivity.this);
                                    exchangePackHandler.handlerRewardRecordExchange(signPack.recordId, signPack.prizeType, signPack.title, signPack.content, signPack.prizeName);
                                } else {
                                    // Counts toasts so the dialogs below wait 1.5 s per toast:
                                    // types [4, 5, 2] give two toasts and a 3000 ms delay.
                                    delayMillis++;
                                    StringBuffer stringBuffer = new StringBuffer("恭喜您获得签到奖励：");
                                    //只展示类型为4的num
                                    String num = "";
                                    // Only type 4 shows its prize count before the name; for
                                    // example a type 4 pack with prizeNum 10 shows 10 followed by
                                    // its prizeName.
                                    if (signPack.prizeType == 4) {
                                        num = String.valueOf(signPack.prizeNum);
                                    }
                                    stringBuffer.append(num).append(signPack.prizeName);
                                    new XToast(TaskCenterActivity.this).setShowMode(1).setText(stringBuffer.toString()).show();
                                }
                            }
                        }

                        //延迟弹出签到礼包
                        final String tempRecordId = gitPackRecordId;
                        // Runs only when a gift pack was found. After the toast delay, a non-empty
                        // exchangeList opens the exchange flow for that record, and the sign gift
                        // dialog follows once the flow reports completion.
                        if (!TextUtils.isEmpty(tempRecordId)) {
                            // The first argument is passed to ThreadManager as given; the last is
                            // the delay in milliseconds, 0 when there were no toasts.
                            ThreadManager.postDelayed(2, new Runnable() {
                                @Override
                                public void run() {
                                    List<ExchangePack> exchangePacks = signInResponse.exchangeList;
                                    // With an empty exchangeList neither the exchange flow nor the
                                    // sign gift dialog appears on this path.
                                    if (exchangePacks != null && !exchangePacks.isEmpty()) {
                                        ExchangePackHandler exchangePackHandler = new ExchangePackHandler(TaskCenterActivity.this);
                                        exchangePackHandler.setRecordId(tempRecordId).handler(signInResponse.exchangeList, false,
                                                new ExchangePackHandler.OnLogicalBusinessListener() {
                                                    @Override
                                                    public void OnLogicalBusinessDone() {
                                                        //领取成功回调，签到礼品包弹出
                                                        List<String> packageList = signInResponse.packageList;
                                                        // The gift dialog is shown only when the response
                                                        // lists at least one package.
                                                        if (packageList != null && !packageList.isEmpty()) {
                                                            popupSignGift(signInResponse);
                                                        }
                                                    }
                                                });
                                    }
                                }
                            }, 1500 * delayMillis);
                        }

                        //确定没有签到礼品包弹出签到礼品,添加延时
                        if (TextUtils.isEmpty(gitPackRecordId) && signInResponse.packageList != null
                                && !signInResponse.packageList.isEmpty()) {
                            // Runs only when no gift pack was found, so at most one of these two
                            // delayed tasks is posted; it shows the gift dialog directly after the
                            // same toast delay.
                            ThreadManager.postDelayed(2
                                    , new Runnable() {
                                        @Override
                                        public void run() {
                                            popupSignGift(signInResponse);
                                        }
                                    }, 1500 * delayMillis);
                        }

                        //刷新签到卡片
                        if (mSignInInfoResponse != null) {
                            //签到天数+1
                            mConCheckInText.setText(new SpannableUtils()
                                    .append("已连续签到 ").append((mSignInInfoResponse.signDay + 1 + ""))
                                    .setForegroundColor(Color.parseColor("#0B58EE"))
                                    .append(" 天").setForegroundColor(Color.parseColor("#383C41"))
                                    .create()
                            );
                            // Uses the streak cached before this sign-in: with signDay 9 the text
                            // shows 10, the reduced value is 2, and the card whose getRange() is 3
                            // is marked current. The cached signDay itself is not changed; the
                            // next resume reloads it.
                            int signDay = mSignInInfoResponse.signDay >= 7 ?
                                    mSignInInfoResponse.signDay % 7 : mSignInInfoResponse.signDay;
                            for (int i = 0; i < mLlSignCardContainer.getChildCount(); i++) {
                                SignCardView signCardView = (SignCardView) mLlSignCardContainer.getChildAt(i);
                                // Cards are matched by getRange() against the reduced day plus
                                // one; all other cards are left as they were.
                                if (signCardView.getRange() != signDay + 1) {
                                    continue;
                                }
                                if (mSignInInfoResponse.signPackList != null && !mSignInInfoResponse.signPackList.isEmpty()) {
                                    // Uses the pack at the same index as the matched card from the
                                    // cached list, drawn as current and not next.
                                    signCardView.updateStatus(true, false, mSignInInfoResponse.signPackList.get(i));
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String resultCode, String errorMsg) {
                        // Closes the loading dialog before the CallbackHandler's default failure
                        // handling runs.
                        SweetAlertDialogs.getInstance().dialogCancel(TaskCenterActivity.this);
                        super.onFailure(resultCode, errorMsg);
                    }

                });
    }

    /**
     * Caller must pass a response whose packageList is non-null; both callers check that it is
     * non-empty first.
     */
    private void popupSignGift(SignInResponse signInResponse) {
        List<String> gifts = new ArrayList<>();
        // Copies the package names into a new list for the dialog.
        for (int i = 0; i < signInResponse.packageList.size(); i++) {
            gifts.add(signInResponse.packageList.get(i));
        }
        // Claiming in the dialog exchanges with the response's top-level recordId, not the record
        // id of a sign pack.
        vipGiftDialog = new VipGiftDialog(this, null, "签到礼包", gifts, new VipGiftDialog.VipGiftOnClickListener() {
            @Override
            public void onClick() {
                getGift(signInResponse.recordId);
            }
        });
        YmDialogBuilder ymDialogBuilder = new YmDialogBuilder(this);
        // Shown through DialogManager with priority 100, with no margins and a transparent
        // background so the gift layout supplies its own look.
        ymDialogBuilder.setPriority(100);//弹窗优先级
        ymDialogBuilder.setDialogComponent(vipGiftDialog);
        ymDialogBuilder.setOutSideTouchDismiss(true);
        ymDialogBuilder.setCanBackKeyDismiss(true);
        ymDialogBuilder.setEdgeMargin(0);
        ymDialogBuilder.setDialogBackgroundColor(getResources().getColor(R.color.transparent));
        DialogManager.getInstance().show(ymDialogBuilder.create());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in subInit so EventBus does not keep this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Page identity attached to this screen's stat reporting.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://task_center");
        statPageInfo.setTargetId("200020004");
        return statPageInfo;
    }

    private void statSignSwitchDialogShow(boolean isFromBack, boolean isStyle) {
        // Stat failures are swallowed so reporting can never interrupt showing the prompt.
        try {
            Map<String, String> params = new HashMap<>();
            JSONObject extraJson = new JSONObject();
            extraJson.put("theme", "签到需求2.0");
            // type is tagged from isFromBack, back arrow or gift, and style from isStyle.
            extraJson.put("type", isFromBack ? "返回" : "礼包");
            extraJson.put("style", isStyle ? "样式一" : "样式二");
            params.put("freeArgs", extraJson.toString());
            // This event sends a plain map with curModel set directly, while the click event below
            // builds its map from YmStatExtendsValue.
            params.put("curModel", "czh://task_center");

            //签到开关提示dialog展示
            YmStatHelper.getInstance().addCommonEvent("101042033001", "message",
                    "PushShow", params);
        } catch (Exception e) {
        }
    }

    private void statSignSwitchDialogClick(boolean isFromBack, boolean isStyle) {
        // Exceptions are swallowed so a stat failure cannot block the confirm action that follows
        // it in the dialog's click handler.
        try {
            YmStatExtendsValue extendsValue = new YmStatExtendsValue();
            extendsValue.setCurModel("czh://task_center");
            extendsValue.setCurEntryBizId("开启签到提醒");

            // Converts the extends value to a map so freeArgs can be added next to its fields.
            Map<String, String> paramsExtend = JsonUtil.objToMap(extendsValue, YmStatExtendsValue.class);

            JSONObject extraJson = new JSONObject();
            extraJson.put("theme", "签到需求2.0");
            extraJson.put("type", isFromBack ? "返回" : "礼包");
            extraJson.put("style", isStyle ? "样式一" : "样式二");
            paramsExtend.put("freeArgs", extraJson.toString());
            //签到开关提示dialog点击
            YmStatHelper.getInstance().addCommonEvent("101041033001", "message",
                    "PushClick", paramsExtend);
        } catch (Exception e) {
        }
    }

}
