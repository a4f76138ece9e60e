/*
 * A member-centre header view that shows the signed-in user's avatar, level card, sign-in state,
 * experience progress and a grid of benefits, and drives the member flows behind them. The host
 * calls bind with a level response; passing needFlow also starts requests for an upgrade gift
 * pack, the gift red dot and the benefit grid. Taps on grid cells branch by benefit type: some
 * post a BenefitEvent, some claim free data via getFreeFlow, and the rest navigate to a link.
 * popupGift, getGift and startGiftAnim form a chain that shows a gift dialog, claims the pack and
 * shrinks the dialog onto the gift icon. State shared across calls includes the weakly held
 * activity, the current rank, the cached rights response and the gift icon's screen position,
 * which bind records for the later animation.
 */
package com.ym.ecpark.obd.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;

import com.garnotro.DialogManager;
import com.garnotro.component.core.DialogBaseComponent;
import com.google.gson.Gson;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiGift;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserPropertyResponse;
import com.ym.ecpark.httprequest.httpresponse.member.GetGiftResponse;
import com.ym.ecpark.httprequest.httpresponse.member.UpgradePackResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipBenefitResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipFlowResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipLevelResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipRightsInfo;
import com.ym.ecpark.httprequest.httpresponse.member.VipRightsResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.member.GiftActivity;
import com.ym.ecpark.obd.activity.member.MineVipActivity;
import com.ym.ecpark.obd.activity.member.TaskCenterActivity;
import com.ym.ecpark.obd.dialog.VipLevelDialog;
import com.ym.ecpark.obd.event.BenefitEvent;
import com.ym.ecpark.router.DeepEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The view registers itself as the click listener for the four tappable areas wired in init, so
 * every tap is dispatched through the single onClick switch.
 */
public class MineVipHeaderView extends LinearLayout implements View.OnClickListener {
    /**
     * Pixel width of one benefit grid cell, fixed once at construction as a quarter of the screen
     * width minus a 30dp inset, so the grid fits four cells per row.
     */
    private final int GRID_WIDTH;

    private ImageView ivActMineVipCard;
    private RelativeLayout rlActMineVipTopContainer;
    private LinearLayout llActMineVipTopContainer;
    private LevelProgressWidget lpwActMineVipTaskProgress;
    private TextView tvActMineVipTaskLabel;
    private TextView tvActMineVipLevelTitle;
    private ImageView ivActMineVipGiftPoint;

    private VipLevelDialog mVipLevelDialog;
    private TextView tvActMineVipNickName;
    private TextView tvActMineVipExp;
    private TextView tvActMineVipLevel;

    private TextView tvActMineVipSign;
    private TextView tvActMineVipExpired;
    private ImageView ivActMineVipUserHead;
    private ImageView ivActMineVipTaskRank;

    private TextView tvActMineVipGift;
    private ImageView ivActMineVipGiftIcon;
    private GridLayout glActVipContainer;

    /**
     * Time of the last accepted "check all" click, used by showAllRightsDialog to drop repeat
     * clicks within 800 ms.
     */
    private long clickDownTime;

    private VipGiftDialog vipGiftDialog;

    private int mRank;
    private boolean mSignStatus;
    /**
     * Screen coordinates of the gift icon, captured after layout when bind runs with needFlow;
     * startGiftAnim uses them as the animation target and they stay 0 until captured.
     */
    private float vipGiftIconX, vipGiftIconY;
    /**
     * Vertical scroll offset supplied by the host through setActivityScrollY and subtracted from
     * the animation's Y target.
     */
    private int mActivityScrollY;
    /**
     * Gate for getRedPoint: a request is made only while this is true, and getRedPoint clears it
     * before sending.
     */
    private boolean isNeedRefreshRed;
    /**
     * JSON array of upgrade gift pack IDs from the last upgrade response with a non-empty list;
     * receiveUpgrade sends it as-is, and it keeps its previous value when a later response has no
     * IDs.
     */
    private String userGiftPackIds;
    /**
     * Grid index of the benefit being claimed, or -1 after the grid is rebuilt;
     * updateVipGiftStatus prefers it over searching by type.
     */
    private int giftPosition;
    private List vipRightsList;
    /**
     * Cache of the "all rights" response so the dialog opens without a second request after the
     * first successful fetch.
     */
    private VipRightsResponse mVipRightsResponse;

    /**
     * Host activity, held weakly so this view does not keep it alive; set on the first bind, or
     * again once the earlier referent has been collected.
     */
    private WeakReference mActivity;

    public MineVipHeaderView(Context context) {
        this(context, null);
    }

    public MineVipHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Example: on a 1080 px wide screen where the inset converts to 90 px, width is 990 and
        // GRID_WIDTH becomes 247 after integer division.
        int width = context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dip2px(context, 30);
        GRID_WIDTH = width / 4;
        init(context);
    }

    /**
     * Inflates the header layout into this view, adds 20dp of top padding and caches child views;
     * it must run before bind, which writes to these fields.
     */
    private void init(Context context) {
        int dp20 = DisplayUtils.dip2px(context, 20);
        View.inflate(context, R.layout.view_mine_vip_header, this);
        setPadding(0, dp20, 0, 0);
        ivActMineVipCard = findViewById(R.id.ivActMineVipCard);
        rlActMineVipTopContainer = findViewById(R.id.rlActMineVipTopContainer);
        llActMineVipTopContainer = findViewById(R.id.llActMineVipTopContainer);
        RelativeLayout.LayoutParams vipContainerParams = (RelativeLayout.LayoutParams) llActMineVipTopContainer.getLayoutParams();
        vipContainerParams.topMargin += 0;
        llActMineVipTopContainer.setLayoutParams(vipContainerParams);
        lpwActMineVipTaskProgress = findViewById(R.id.lpwActMineVipTaskProgress);
        tvActMineVipNickName = findViewById(R.id.tvActMineVipNickName);
        tvActMineVipExp = findViewById(R.id.tvActMineVipExp);
        tvActMineVipLevel = findViewById(R.id.tvActMineVipLevel);
        tvActMineVipSign = findViewById(R.id.tvActMineVipSign);
        tvActMineVipExpired = findViewById(R.id.tvActMineVipExpired);
        tvActMineVipTaskLabel = findViewById(R.id.tvActMineVipTaskLabel);
        tvActMineVipGift = findViewById(R.id.tvActMineVipGift);
        tvActMineVipLevelTitle = findViewById(R.id.tvActMineVipLevelTitle);
        ivActMineVipGiftPoint = findViewById(R.id.ivActMineVipGiftPoint);
        ivActMineVipUserHead = findViewById(R.id.ivActMineVipUserHead);
        ivActMineVipGiftIcon = findViewById(R.id.ivActMineVipGiftIcon);
        ivActMineVipTaskRank = findViewById(R.id.ivActMineVipTaskRank);
        glActVipContainer = findViewById(R.id.glActVipContainer);

        // Only these four areas get click handling, and each id matches a case in onClick.
        tvActMineVipSign.setOnClickListener(this);
        findViewById(R.id.tvActMineVipCheckAll).setOnClickListener(this);
        findViewById(R.id.flActMineVipTask).setOnClickListener(this);
        findViewById(R.id.llActMineVipGift).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flActMineVipTask:
                // The activity check guards against a collected or never-bound host; the click
                // statistic and label hiding below still run even when no activity is available.
                if (mActivity != null && mActivity.get() != null) {
                    Intent taskIntent = new Intent(getContext(), TaskCenterActivity.class);
                    taskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ((Activity) mActivity.get()).startActivity(taskIntent);
                    tagRefresh();
                }
                YmStatWrapper.addClickEvent("czh://vip_center", "300020002", "任务中心");
                // Persisting this flag makes setupSignStatus keep the task label hidden on every
                // later bind, not just for this session.
                UserSharePreferenceUtil.getInstance().putBoolean("key_hide_vip_label", true);
                tvActMineVipTaskLabel.setVisibility(GONE);
                break;
            case R.id.tvActMineVipCheckAll:
                showAllRights();
                break;
            case R.id.tvActMineVipSign:
                if (mActivity != null && mActivity.get() != null) {
                    Intent signIntent = new Intent(getContext(), TaskCenterActivity.class);
                    signIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ((Activity) mActivity.get()).startActivity(signIntent);
                    tagRefresh();
                }
                YmStatWrapper.addClickEvent("czh://vip_center", "300020001", "签到");
                break;
            case R.id.llActMineVipGift:
                // Remembers whether the red dot was showing at tap time, both to tell GiftActivity
                // it is a new gift and so that the next getRedPoint call refetches the dot only in
                // that case.
                isNeedRefreshRed = ivActMineVipGiftPoint != null && ivActMineVipGiftPoint.getVisibility() == VISIBLE;
                if (getContext() != null) {
                    Intent intent = new Intent(getContext(), GiftActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isNewGift", isNeedRefreshRed);
                    getContext().startActivity(intent);
                }
                YmStatWrapper.addClickEvent("czh://vip_center", "300020003", "我的礼包");
                break;
            default:
                break;
        }
    }

    /**
     * Casts the host to MineVipActivity, so any activity passed to bind must be of that type for
     * the task and sign-in taps to work; it marks the host to refresh after the task centre is
     * left.
     */
    private void tagRefresh() {
        if (mActivity != null && mActivity.get() != null) {
            ((MineVipActivity) mActivity.get()).setNeedRefresh(true);
        }
    }

    /**
     * Uses the cached response when present; otherwise it shows a loading dialog, fetches all
     * rights, caches the result and opens the dialog from the callback.
     */
    private void showAllRights() {
        if (mVipRightsResponse != null) {
            showAllRightsDialog(mVipRightsResponse);
            return;
        }

        SweetAlertDialogs.getInstance().dialogShow(getContext());
        YmRequestParameters params = new YmRequestParameters();
        YmApiRequest.getInstance().create(ApiMember.class).getAllRights(params.toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<VipRightsResponse>() {
            @Override
            protected void onSuccess(VipRightsResponse response) {
                mVipRightsResponse = response;
                showAllRightsDialog(response);
            }
            @Override
            protected void onBefore() {
                // The loading dialog shown before the request is cancelled in onBefore rather than
                // in onSuccess.
                SweetAlertDialogs.getInstance().dialogCancel(MineVipHeaderView.this.getContext());
            }
        });
    }

    private void showAllRightsDialog(VipRightsResponse response) {
        // Empty or missing rights data returns before the debounce stamp is set, so it never
        // blocks a later click.
        if (response == null || response.rightsData == null || response.rightsData.isEmpty()) {
            return;
        }
        // ignore clicks repeated within 800 ms
        if (System.currentTimeMillis() - clickDownTime < 800L) {
            return;
        }
        clickDownTime = System.currentTimeMillis();
        if (mActivity == null || mActivity.get() == null) {
            return;
        }
        // Requires the bound activity to be a FragmentActivity, because the dialog is shown
        // through its support fragment manager.
        FragmentActivity activity = (FragmentActivity) mActivity.get();
        // Reuses a dialog already registered under the tag; a new one is built from mRank and the
        // cached response, which onSuccess stores before calling here.
        mVipLevelDialog = (VipLevelDialog) activity.getSupportFragmentManager().findFragmentByTag("VipLevelDialog");
        if (mVipLevelDialog == null) {
            mVipLevelDialog = VipLevelDialog.newInstance(mRank, mVipRightsResponse);
        }
        try {
            // Showing a fragment dialog after the state is saved throws, so in that case nothing
            // is shown; other failures are caught and printed.
            if (!activity.getSupportFragmentManager().isStateSaved()) {
                // An already added instance is dismissed first so that show does not add the same
                // fragment twice.
                if (mVipLevelDialog.isAdded()) {
                    mVipLevelDialog.dismiss();
                }
                mVipLevelDialog.show(activity.getSupportFragmentManager(), "VipLevelDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from a level response; response must be non-null, and needFlow additionally
     * starts the gift, red dot and benefit requests.
     */
    public void bind(Activity activity, VipLevelResponse response, boolean needFlow) {
        // The weak reference is replaced only when absent or cleared, so later binds with another
        // activity keep the first one while it is still alive.
        if (mActivity == null || mActivity.get() == null) {
            mActivity = new WeakReference<>(activity);
        }
        int rank = response.rank;
        // 头像
        GlideImageLoader.create(ivActMineVipUserHead)
                .loadCircleImage(UserSharePreferenceUtil.getInstance().getHead(), R.drawable.ic_avatar_placeholder);

        // Screens up to 720 wide keep 3 characters of the nickname, wider screens keep 6, and
        // "..." is appended after the cut: "abcdefgh" becomes "abc..." or "abcdef...".
        if (DisplayUtils.getScreenWidth(getContext()) <= 720) {
            if (UserSharePreferenceUtil.getInstance().getNickname().length() > 3) {
                tvActMineVipNickName.setText(UserSharePreferenceUtil.getInstance().getNickname().substring(0, 3) + "...");
            } else {
                tvActMineVipNickName.setText(UserSharePreferenceUtil.getInstance().getNickname());
            }
        } else {
            if (UserSharePreferenceUtil.getInstance().getNickname().length() > 6) {
                tvActMineVipNickName.setText(UserSharePreferenceUtil.getInstance().getNickname().substring(0, 6) + "...");
            } else {
                tvActMineVipNickName.setText(UserSharePreferenceUtil.getInstance().getNickname());
            }
        }

        tvActMineVipNickName.setTextColor(VipLevelResponse.getLevelColor(rank));
        tvActMineVipLevel.setTextColor(VipLevelResponse.getLevelColor(rank));
        tvActMineVipExp.setTextColor(VipLevelResponse.getLevelColor(rank));
        // Uses the stored activity as the Context, which the reference set above guarantees is
        // non-null on this call.
        Drawable vipLevelGradient = new DrawableBuilder((Context) mActivity.get())
                .solid(VipLevelResponse.getLevelRoundColor(rank))
                .radius(8).build();
        tvActMineVipExp.setBackground(vipLevelGradient);
        String levelName;
        String benefitTitle = getContext().getString(R.string.vip_benefit_title);
        // Ranks 1 to 5 select the card image, medal and level title; any other rank leaves those
        // views as they were. The level text set here is overwritten by setupVipInfo with
        // response.rankName.
        switch (rank) {
            case 5:
                ivActMineVipCard.setImageResource(R.drawable.img_member_card_diamond);
                ivActMineVipTaskRank.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal_diamond));
                levelName = getContext().getString(R.string.vip_level_diamond);
                tvActMineVipLevel.setText(levelName);
                tvActMineVipLevelTitle.setText(levelName + benefitTitle);
                break;
            case 4:
                ivActMineVipCard.setImageResource(R.drawable.img_member_card_platinum);
                ivActMineVipTaskRank.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal_platinum));
                levelName = getContext().getString(R.string.vip_level_platinum);
                tvActMineVipLevel.setText(levelName);
                tvActMineVipLevelTitle.setText(levelName + benefitTitle);
                break;
            case 3:
                ivActMineVipCard.setImageResource(R.drawable.img_member_card_gold);
                ivActMineVipTaskRank.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal_gold));
                levelName = getContext().getString(R.string.vip_level_gold);
                tvActMineVipLevel.setText(levelName);
                tvActMineVipLevelTitle.setText(levelName + benefitTitle);
                break;
            case 2:
                ivActMineVipCard.setImageResource(R.drawable.img_member_card_sliver);
                ivActMineVipTaskRank.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal_sliver));
                levelName = getContext().getString(R.string.vip_level_silver);
                tvActMineVipLevel.setText(levelName);
                tvActMineVipLevelTitle.setText(levelName + benefitTitle);
                break;
            case 1:
                ivActMineVipCard.setImageResource(R.drawable.img_member_card_bronze);
                ivActMineVipTaskRank.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal_bronze));
                levelName = getContext().getString(R.string.vip_level_bronze);
                tvActMineVipLevel.setText(levelName);
                tvActMineVipLevelTitle.setText(levelName + benefitTitle);
                break;
            default:
                break;
        }
        // Sign status and rank are kept for later use; mRank feeds the rights dialog and the level
        // gift name in popupGift.
        mSignStatus = response.isSign;
        mRank = response.rank;
        setupSignStatus(response.isSign, response.rank, response.superscriptContent);
        setupVipInfo(response);

        if (needFlow) {
            // The icon's screen position is known only after layout, so it is read in a one-shot
            // global layout listener that removes itself on the first pass.
            ivActMineVipGiftIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ivActMineVipGiftIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] iconLocation = new int[2];
                    ivActMineVipGiftIcon.getLocationOnScreen(iconLocation);
                    vipGiftIconX = iconLocation[0];
                    vipGiftIconY = iconLocation[1];
                }
            });
            // Forcing the flag true makes the getRedPoint call below send a request even if no
            // earlier gift tap set it.
            isNeedRefreshRed = true;
            // The three requests are independent and run concurrently; each updates its own part
            // of the header when it succeeds.
            requestUpgradePack();
            getRedPoint();
            getMyRights();
        }
    }

    /**
     * The host should call this when it is destroyed so that the rights dialog, if one was
     * created, can release its resources.
     */
    public void onDestroy() {
        if (mVipLevelDialog != null) {
            mVipLevelDialog.recycle();
        }
    }

    private void setupVipInfo(VipLevelResponse response) {
        // expireTime is treated as seconds and converted to milliseconds before formatting; for
        // example 86400 becomes 86,400,000 ms.
        String expiredDate = DateUtils.getSimpleDate(response.expireTime * 1000L);
        tvActMineVipExpired.setText(getContext().getString(R.string.vip_level_expired_tip, expiredDate));
        tvActMineVipLevel.setText(response.rankName);
        lpwActMineVipTaskProgress.setLevel(response.rank, response.rankName, response.nextRankName);
        lpwActMineVipTaskProgress.setProgress(response.exp, response.rankExp, response.nextRankExp);
        // Example: exp 350 and nextRankExp 1000 display as the experience label followed by
        // "350/1000".
        tvActMineVipExp.setText(getContext().getString(R.string.vip_exp) + response.exp + "/" + response.nextRankExp);
    }

    /**
     * Switches the sign button to the signed style used by setupSignStatus and hides the task
     * label, but unlike the task tap it does not persist the hidden state.
     */
    public void onSignSuccess() {
        Drawable gradientDrawable = new DrawableBuilder(getContext())
                .solid(R.color.color_white_alpha30)
                .radius(18).build();
        tvActMineVipSign.setBackground(gradientDrawable);
        tvActMineVipSign.setText(getContext().getString(R.string.vip_signed_tip));
        tvActMineVipSign.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_signinpoint_gray,
                0, 0, 0);
        if (tvActMineVipTaskLabel.getVisibility() == VISIBLE) {
            tvActMineVipTaskLabel.setVisibility(GONE);
        }
    }

    private void setupSignStatus(boolean isSign, int rank, String desc) {
        int colorRes;
        // Each rank 1 to 5 gets its own unsigned button colour, and any other rank falls back to
        // transparent; a signed button always uses the 30% white colour instead.
        switch (rank) {
            case 1:
                colorRes = R.color.color_717786;
                break;
            case 2:
                colorRes = R.color.color_617DA6;
                break;
            case 3:
                colorRes = R.color.color_AE6F30;
                break;
            case 4:
                colorRes = R.color.color_A86A51;
                break;
            case 5:
                colorRes = R.color.color_5D7887;
                break;
            default:
                colorRes = android.R.color.transparent;
                break;
        }
        Drawable gradientDrawable = new DrawableBuilder(getContext())
                .solid(isSign ? R.color.color_white_alpha30 : colorRes)
                .radius(18).build();
        tvActMineVipSign.setBackground(gradientDrawable);
        tvActMineVipSign.setText(getContext().getString(isSign ? R.string.vip_signed_tip : R.string.vip_to_sign_tip));
        tvActMineVipSign.setCompoundDrawablesWithIntrinsicBounds(isSign ? R.drawable.ic_signinpoint_gray :
                        R.drawable.ic_signinpoint_shadow,
                0, 0, 0);
        // The label shows the server's superscript text until the task centre has been tapped
        // once, which sets the preference.
        if (!UserSharePreferenceUtil.getInstance().getBoolean("key_hide_vip_label")) {
            tvActMineVipTaskLabel.setVisibility(VISIBLE);
            tvActMineVipTaskLabel.setText(desc);
        } else {
            tvActMineVipTaskLabel.setVisibility(GONE);
        }
    }

    private void requestUpgradePack() {
        String params = new YmRequestParameters(getContext(), null, "").toString();
        YmApiRequest.getInstance().create(ApiMember.class).getUpgradeGift(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<UpgradePackResponse>() {
                    @Override
                    protected void onSuccess(UpgradePackResponse response) {
                        // Nothing is shown unless the response reports an upgrade; the gift pack
                        // IDs are serialised first so that receiveUpgrade can send them if the
                        // dialog's action is taken.
                        if (response.isUpgrade()) {
                            if (response.getUserGiftPackIdList() != null && response.getUserGiftPackIdList().size() > 0) {
                                userGiftPackIds = new Gson().toJson(response.getUserGiftPackIdList());
                            }
                            showUpgradePack(response.isHaveGiftPack(), response.getRank());
                        }
                    }
                });
    }

    private void showUpgradePack(boolean haveGiftPack, int rank) {
        // The dialog's action claims the pack only when the upgrade comes with one; otherwise the
        // action does nothing.
        UpgradeDialog upgradeDialog = new UpgradeDialog(getContext(), rank, haveGiftPack, v -> {
            if (haveGiftPack) {
                receiveUpgrade();
            }
        });
        if (mActivity != null && mActivity.get() != null) {
            YmDialogBuilder builder = new YmDialogBuilder((Activity) mActivity.get());
            // This dialog cannot be dismissed by an outside touch or the back key, and it is given
            // priority 500, against 100 for the gift dialog in popupGift.
            builder.setPriority(500);
            builder.setDialogComponent(upgradeDialog);
            builder.setOutSideTouchDismiss(false);
            builder.setCanBackKeyDismiss(false);
            builder.setEdgeMargin(0);
            builder.setDialogBackgroundColor(getResources().getColor(R.color.transparent));
            DialogManager.getInstance().show(builder.create());
        }
    }

    private void receiveUpgrade() {
        // Sends the stored gift pack ID JSON; if no upgrade response ever had IDs, this field is
        // still null when the request is built.
        String params = new YmRequestParameters(getContext(), ApiMember.RECEIVE_GIFT_PARAMS, userGiftPackIds)
                .toString();
        YmApiRequest.getInstance().create(ApiMember.class).receiveUpgradeList(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // Only a non-empty server message is shown as a toast, and a success
                        // without one gives no feedback.
                        if (!TextUtils.isEmpty(response.getMsg())) {
                            ToastUtil.toastShow(response.getMsg());
                        }
                    }
                });
    }

    public void getRedPoint() {
        if (!isNeedRefreshRed) {
            return;
        }

        // The flag is cleared before the request is sent, so repeated calls do not send
        // duplicates; a failed request leaves the flag false until something sets it again.
        isNeedRefreshRed = false;
        YmApiRequest.getInstance().create(ApiMain.class).getUserProperty(new YmRequestParameters(null)
                .toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<UserPropertyResponse>() {
                    @Override
                    protected void onSuccess(UserPropertyResponse response) {
                        if (ivActMineVipGiftPoint != null) {
                            // A server value of exactly 1 shows the red dot, and any other value
                            // hides it.
                            ivActMineVipGiftPoint.setVisibility(response.getIsNew() == 1 ? VISIBLE : GONE);
                        }
                    }
                });
    }

    private void getMyRights() {
        String params = new YmRequestParameters(null, "").toString();
        YmApiRequest.getInstance().create(ApiMember.class).getBenefit(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<VipBenefitResponse>() {
                    @Override
                    protected void onSuccess(VipBenefitResponse response) {
                        setupMyRights(response);
                    }

                    // Failures are ignored, so the grid keeps whatever cells it showed before.
                    @Override
                    protected void onFailure(String retCode, String msg) {
                    }
                });
    }

    /**
     * Rebuilds the whole grid from the benefit list; a null list leaves the existing cells and
     * giftPosition untouched.
     */
    private void setupMyRights(VipBenefitResponse response) {
        vipRightsList = response.getBenefitList();
        if (vipRightsList == null) {
            return;
        }

        // Resetting to -1 discards an index that may point at a cell from the old grid.
        giftPosition = -1;
        glActVipContainer.removeAllViews();
        for (int i = 0; i < vipRightsList.size(); i++) {
            VipRightsInfo item = (VipRightsInfo) vipRightsList.get(i);
            View view = View.inflate(getContext(), R.layout.adapter_vip_level_grid, null);
            setupRightItem(i, view, item);
            // Each cell is GRID_WIDTH wide, so four fit across the width computed in the
            // constructor.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(GRID_WIDTH,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            glActVipContainer.addView(view, params);
        }
    }

    /**
     * The tag badge is visible only for status 1, and that badge's visibility decides which click
     * branch runs.
     */
    private void setupRightItem(int position, View view, VipRightsInfo item) {
        ImageView ivIcon = view.findViewById(R.id.ivItemVipRightsIcon);
        TextView tvName = view.findViewById(R.id.tvItemVipRightsName);
        TextView tvDesc = view.findViewById(R.id.tvItemVipRightsDesc);
        ImageView ivTag = view.findViewById(R.id.ivItemVipTag);
        ivTag.setVisibility(item.getStatus() == 1 ? VISIBLE : GONE);
        GlideImageLoader.create(ivIcon)
                .loadImage(item.getImg());
        tvName.setText(item.getName());
        tvDesc.setText(item.getDescription());
        view.setOnClickListener(v -> {
            // Type 10 with a badge hands the item and its grid index to EventBus subscribers; type
            // 11 with a badge claims free data; every other tap clears a visible badge, marks the
            // item status 2 and opens its link.
            if (item.getType() == 10 && ivTag.getVisibility() == VISIBLE) {
                BenefitEvent benefitEvent = new BenefitEvent("benefit_event");
                benefitEvent.setModel(item);
                benefitEvent.setPosition(position);
                EventBus.getDefault().post(benefitEvent);
            } else if (item.getType() == 11 && ivTag.getVisibility() == VISIBLE) {
                getFreeFlow(position, item);
            } else {
                if (ivTag.getVisibility() == VISIBLE) {
                    item.setStatus(2);
                    ivTag.setVisibility(GONE);
                }
                DeepEngine.getInstance().navigate(getContext(), item.getLink());
            }
        });
    }

    /**
     * Records the cell index before the request, so updateVipGiftStatus can clear that cell's
     * badge directly; on success the item is marked claimed and the coupon name is shown.
     */
    public void getFreeFlow(int position, VipRightsInfo item) {
        giftPosition = position;
        YmRequestParameters params = new YmRequestParameters();
        YmApiRequest.getInstance().create(ApiMember.class).getMemberFlow(params.toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<VipFlowResponse>() {
            @Override
            protected void onSuccess(VipFlowResponse response) {
                item.setStatus(2);
                showFlowDialog(response.couponName);
                updateVipGiftStatus(11);
            }
        });
    }

    /**
     * Shows the free data result with the coupon name; its button closes the dialog, and nothing
     * is shown if the host activity is gone.
     */
    private void showFlowDialog(String text) {
        if (mActivity == null || mActivity.get() == null) {
            return;
        }

        Activity activity = (Activity) mActivity.get();
        YmDialogBuilder.builder(activity)
                .setEdgeMargin(0)
                .setDialogComponent(new DialogBaseComponent(activity) {
                    @Override
                    public View initView(Context context) {
                        View view = View.inflate(context, R.layout.pop_flow, null);
                        TextView couponNameView = view.findViewById(R.id.tvPopRedCouponName);
                        view.findViewById(R.id.btnPopRedCoupon).setOnClickListener(v ->
                        {
                            if (getAttachComponentDialog() != null) {
                                getAttachComponentDialog().disMiss();
                            }
                        });
                        couponNameView.setText(text);
                        return view;
                    }

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        return new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }).setDialogBackgroundColor(Color.TRANSPARENT)
                .create()
                .show();
    }

    /**
     * Prefers the recorded giftPosition when it is inside the grid; otherwise it falls back to the
     * first item of the given type whose status is still 1 and hides that cell's badge.
     */
    private void updateVipGiftStatus(int type) {
        if (giftPosition >= 0 && giftPosition < glActVipContainer.getChildCount()) {
            View view = glActVipContainer.getChildAt(giftPosition);
            if (view != null) {
                ImageView ivTag = view.findViewById(R.id.ivItemVipTag);
                if (ivTag != null) {
                    ivTag.setVisibility(GONE);
                }
            }
            return;
        }
        if (vipRightsList == null) {
            return;
        }

        int updatePosition = -1;
        for (int i = 0; i < vipRightsList.size(); i++) {
            VipRightsInfo info = (VipRightsInfo) vipRightsList.get(i);
            // Example: for items [type 11 status 2, type 10 status 1] and type 10, the loop picks
            // index 1; an item already set to status 2 is never matched.
            if (info.type == type && info.status == 1) {
                updatePosition = i;
                break;
            }
        }
        // A match beyond the current child count is skipped, which covers the list and grid
        // getting out of step.
        if (updatePosition == -1 || updatePosition >= glActVipContainer.getChildCount()) {
            return;
        }

        View view = glActVipContainer.getChildAt(updatePosition);
        if (view != null) {
            ImageView ivTag = view.findViewById(R.id.ivItemVipTag);
            if (ivTag != null) {
                ivTag.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows the level gift dialog for the given grid index; a null gift list becomes empty, and
     * confirming in the dialog claims giftIds through getGift.
     */
    public void popupGift(int position, List gift, String giftIds) {
        giftPosition = position;
        if (gift == null) {
            gift = new ArrayList();
        }
        String levelGiftName = VipLevelResponse.getLevelGiftName(mRank);
        // The dialog field is replaced before the activity check, so startGiftAnim always refers
        // to the most recent dialog even when that one was not shown.
        vipGiftDialog = new VipGiftDialog(getContext(), rlActMineVipTopContainer, levelGiftName, gift, () ->
                getGift(giftIds));

        if (mActivity == null || mActivity.get() == null) {
            return;
        }
        YmDialogBuilder builder = new YmDialogBuilder((Activity) mActivity.get());
        builder.setPriority(100);
        builder.setDialogComponent(vipGiftDialog);
        builder.setOutSideTouchDismiss(false);
        builder.setCanBackKeyDismiss(false);
        builder.setEdgeMargin(0);
        builder.setDialogBackgroundColor(getResources().getColor(R.color.transparent));
        DialogManager.getInstance().show(builder.create());
    }

    /**
     * Claims the gift packs with a loading dialog showing; only a successful claim starts the
     * animation, which also clears the badge.
     */
    private void getGift(String giftPackIds) {
        SweetAlertDialogs.getInstance().dialogShow(getContext());
        YmRequestParameters params = new YmRequestParameters(getContext(), ApiGift.GIFT_DETAIL_PARAMS, giftPackIds);
        YmApiRequest.getInstance().create(ApiGift.class).getGift(params.toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<GetGiftResponse>() {
            @Override
            protected void onSuccess(GetGiftResponse response) {
                startGiftAnim();
            }
            @Override
            protected void onBefore() {
                if (MineVipHeaderView.this.getContext() != null) {
                    SweetAlertDialogs.getInstance().dialogCancel(MineVipHeaderView.this.getContext());
                }
            }
        });
    }

    /**
     * Clears the claimed badge, then scales the dialog content from full size to zero while moving
     * it onto the gift icon; the dialog is dismissed when the animation ends.
     */
    private void startGiftAnim() {
        updateVipGiftStatus(10);

        int[] startLocation = new int[2];
        vipGiftDialog.getContentView().getLocationOnScreen(startLocation);

        float startX = startLocation[0];
        float startY = startLocation[1];
        // shrink the gift dialog while moving it onto the gift icon
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0);
        // Offsets run from the content's screen position to the icon's, with the host scroll
        // subtracted from Y. Example: start (100, 800), icon (40, 300) and scroll 200 give dx -60
        // and dy -700.
        TranslateAnimation translateAnimatio = new TranslateAnimation(0, vipGiftIconX - startX, 0,
                vipGiftIconY - startY - mActivityScrollY);
        // The set is built with shareInterpolator false, so each animation keeps its own
        // interpolator, while the 1000 ms duration applies to both.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimatio);
        animationSet.setDuration(1000);
        // fillAfter keeps the content at its shrunken end state until the dialog is dismissed, so
        // it does not spring back for a frame.
        animationSet.setFillAfter(true);
        vipGiftDialog.getContentView().startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (vipGiftDialog != null) {
                    DialogManager.getInstance().disMiss(vipGiftDialog.getAttachComponentDialog());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The host should update this whenever it scrolls, because startGiftAnim reads the value only
     * at animation time.
     */
    public void setActivityScrollY(int activityScrollY) {
        mActivityScrollY = activityScrollY;
    }
}
