/*
 * Shows another user's drive-life profile: a header with avatar, score and coins, a description
 * whose detail depends on privacy settings, follow and challenge buttons, a PK comparison card, a
 * medal list, and coin bubbles the viewer can steal or add to by donating. init binds the layout,
 * then subscribes to LiveData on a DLMainViewModel and asks it for the profile of the user id
 * passed in the arguments; each observer redraws one section. The fields isConcerned, pkStatus,
 * gender and infoResponse are filled by those observers and read later by click handlers and
 * dialogs to decide whether the viewer must follow first or can challenge, steal or donate
 * directly. Bubble taps come back from BubbleLayout through the CallBack interface.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.CheckBoxComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.httpresponse.CustomResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLBubble;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLInfo;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLOtherInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLOtherPkResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.other.ShowImageActivity;
import com.ym.ecpark.obd.adapter.dlife.DLMedalAdapter;
import com.ym.ecpark.obd.event.ConversionEvent;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.viewmodel.DLMainViewModel;
import com.ym.ecpark.obd.widget.BubbleLayout;
import com.ym.ecpark.obd.widget.CircleImageView;
import com.ym.ecpark.obd.widget.RaiseButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements CallBack so the bubble layout can report a tapped bubble as a Pair of its view and
 * its DLBubble; see callBack(Pair).
 */
public class DLOthersFragment extends BaseFragment implements CallBack {

    @BindView(R.id.ivActDriveLifeAvatar)
    CircleImageView ivActDriveLifeAvatar;
    @BindView(R.id.ivActDriveLifeGender)
    ImageView ivActDriveLifeGender;
    @BindView(R.id.tvActDriveLifeScore)
    TextView tvActDriveLifeScore;
    @BindView(R.id.tvActDriveLifeScoreTitle)
    TextView tvActDriveLifeScoreTitle;
    @BindView(R.id.tvActDriveLifeCoin)
    TextView tvActDriveLifeCoin;
    @BindView(R.id.tvFmDlOtherInfo)
    TextView tvFmDlOtherInfo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.igbtActDriveLifeMainBack)
    ImageButton igbtActDriveLifeMainBack;
    @BindView(R.id.tvActDlInfoTitle)
    TextView tvActDlInfoTitle;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.nslDlOther)
    NestedScrollView nslDlOther;
    @BindView(R.id.tvFmDlOtherFansAmount)
    TextView tvFmDlOtherFansAmount;
    @BindView(R.id.rbtnFmDlOtherFollow)
    RaiseButton rbtnFmDlOtherFollow;
    @BindView(R.id.rvFmDlOtherAchievementList)
    RecyclerView rvFmDlOtherAchievementList;
    @BindView(R.id.rbtnFmDlOtherPkChallenge)
    RaiseButton rbtnFmDlOtherChallenge;
    @BindView(R.id.tvFmDlOtherWinStatus)
    TextView tvFmDlOtherWinStatus;
    @BindView(R.id.ivFmDlPkLeftUserIcon)
    ImageView ivFmDlPkLeftUserIcon;
    @BindView(R.id.tvFmDlPkUserLeftScore)
    TextView tvFmDlPkLeftScore;
    @BindView(R.id.ivFmDlPkLeftGender)
    ImageView ivFmDlPkLeftGender;
    @BindView(R.id.ivFmDlPkRightUserIcon)
    ImageView ivFmDlPkRightUserIcon;
    @BindView(R.id.tvFmDlPkRightScore)
    TextView tvFmDlPkRightScore;
    @BindView(R.id.ivFmDlPkRightGender)
    ImageView ivFmDlPkRightGender;
    @BindView(R.id.driveBubbleLayout)
    BubbleLayout driveBubbleLayout;
    @BindView(R.id.gifDlGifRobot)
    GifImageView gifDlGifRobot;
    @BindView(R.id.tvMedalTitle)
    TextView tvMedalTitle;
    @BindView(R.id.tvPkTitle)
    TextView tvPkTitle;
    @BindView(R.id.flFmDlOtherPkEmpty)
    View flFmDlOtherPkEmpty;
    @BindView(R.id.clFmDlOtherPk)
    View clFmDlOtherPk;
    @BindView(R.id.flFmDlOtherAchieveEmpty)
    View flFmDlOtherAchieveEmpty;
    @BindView(R.id.tvFmDlAchieveMore)
    TextView tvFmDlAchieveMore;
    @BindView(R.id.tvDlMedalEmptyTips)
    TextView tvDlMedalEmptyTips;
    @BindView(R.id.tvDlPkEmptyTips)
    TextView tvDlPkEmptyTips;
    @BindView(R.id.tvFmMainCzhPkLeftName)
    TextView tvFmMainCzhPkLeftName;
    @BindView(R.id.ivActDriveLifeTab2)
    ImageView ivActDriveLifeTab2;
    @BindView(R.id.tvNickName)
    TextView tvNickName;

    /**
     * Hosting activity, captured in init; colors, dimension conversions and dialogs use it, so it
     * is null before init runs.
     */
    private Context mContext;

    /**
     * Raw sex code from the profile; updateDLInfo treats 1 as male, 0 as unknown (icon hidden) and
     * any other value as female.
     */
    private int iGender;
    /**
     * Word placed in front of nearly every label and dialog text; it stays "TA" until updateDLInfo
     * replaces it with CarUserInfo.getGenderStr, so dialogs opened before the profile loads use
     * "TA".
     */
    private String gender = "TA";
    private String avatarUrl;
    /**
     * Follow relation of the viewer to this user: 0 not followed, 1 followed, 2 mutual. It decides
     * whether follow, donate, steal and challenge run directly or first ask the viewer to follow.
     */
    private int isConcerned;
    /**
     * Id of the profile owner, read from the "othersUserId" argument; every view-model request on
     * this page passes it.
     */
    private String othersUserId;
    /**
     * User id of the profile owner's current PK opponent. It is set only when a PK response
     * includes an opponent, so otherwise it keeps its earlier value, and tapping the right avatar
     * does nothing while it is empty.
     */
    private String hisOpponentUserId;
    /**
     * 1 when the viewer has already challenged this user today; set from the PK response or after
     * a successful challenge, and read by updatePkButton.
     */
    private int pkStatus;
    /**
     * Latest profile response. updateConcernedValue writes the new follow state into it so
     * updatePrivateInfo can re-evaluate the privacy rules without a new request.
     */
    private DLOtherInfoResponse infoResponse;

    private DLMainViewModel viewModel;
    private DLMedalAdapter medalAdapter;
    /**
     * Follower count shown on screen, seeded from the profile and then adjusted locally on each
     * follow state change instead of being refetched.
     */
    private int fans;

    /**
     * Becomes true once the first non-null profile arrives; checkConcerned does not block leaving
     * before that.
     */
    private boolean hasDataInit;

    /**
     * Stores the user id under the same "othersUserId" key that initView reads back.
     */
    public static DLOthersFragment createInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("othersUserId", userId);
        DLOthersFragment fragment = new DLOthersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Order matters: mContext must be set before initView uses it, and initView must read
     * othersUserId before initViewModel uses it to request the profile.
     */
    @Override
    protected void init() {
        mContext = getActivity();
        initView();
        initViewModel();
    }

    /**
     * Resolves the view model lazily and caches it. Inside DLMainActivity it reuses that
     * activity's instance, so both share the same LiveData. In any other host it creates one
     * scoped to this fragment through the factory.
     */
    private DLMainViewModel getViewModel() {
        if (viewModel == null) {
            if (getActivity() instanceof DLMainActivity) {
                viewModel = ((DLMainActivity) getActivity()).viewModel;
            }
        }
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this, new DLMainViewModel.DLMainViewModelFactory()).get(DLMainViewModel.class);
        }
        return viewModel;
    }

    private void initView() {
        if (getArguments() != null) {
            othersUserId = getArguments().getString("othersUserId");
        }

        // Adds the status bar height to the toolbar's top padding so its content sits below the
        // status bar. Each call adds it again, so this must run once per view.
        toolbar.setPadding(toolbar.getPaddingLeft(),
                toolbar.getPaddingTop() + StatusBarUtil.getStatusBarHeight(mContext),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());

        // Marks the bubble layout as showing another user's bubbles and routes taps to callBack.
        driveBubbleLayout.setCallback(this);
        driveBubbleLayout.setOther(true);

        // Medals scroll horizontally. Fixed size lets the list skip relayout when its items
        // change.
        rvFmDlOtherAchievementList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvFmDlOtherAchievementList.setHasFixedSize(true);
        medalAdapter = new DLMedalAdapter();
        rvFmDlOtherAchievementList.setAdapter(medalAdapter);

        // Loads the car animation and holds it on its first frame; it is not started here.
        lottieAnimationView.setAnimation("animation/anim_dl_car.json");
        lottieAnimationView.setFrame(0);

        loadGif("img/img_dl_normal.gif", true);

        // 动态改变 toolbar 背景透明度
        nslDlOther.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Toolbar background alpha follows scroll progress across one toolbar height. Example:
            // height 200 px and scrollY 100 give scale 0.5 and alpha 127, a half-opaque white. At
            // 200 px or more the scale is clamped to 1 and the alpha to 255.
            int toHeight = toolbar.getHeight();
            float scale = scrollY * 1f / toHeight;
            if (scale > 1f) {
                scale = 1f;
            }
            int alpha = (int) (scale * 255f);
            int color = Color.argb(alpha, 255, 255, 255);
            toolbar.setBackgroundColor(color);
            // Scrolling down or staying still fades the title and back icon in as dark grey with
            // the same alpha. Scrolling up uses white with the inverse alpha, e.g. scale 0.5 gives
            // white at 127. Once scrollY reaches the toolbar height, both cases use the solid dark
            // text color.
            if (scrollY >= oldScrollY) {
                setTitleBar(scrollY >= toHeight ? ContextCompat.getColor(mContext, R.color.main_home_text_dark) :
                        Color.argb(alpha, 51, 51, 51));
            } else {
                setTitleBar(scrollY >= toHeight ? ContextCompat.getColor(mContext, R.color.main_home_text_dark) :
                        Color.argb((int) ((1f - scale) * 255f), 255, 255, 255));
            }
        });
    }

    /**
     * Title text and back-arrow tint always get the same color so they fade together.
     */
    private void setTitleBar(int color) {
        tvActDlInfoTitle.setTextColor(color);
        igbtActDriveLifeMainBack.setColorFilter(color);
    }

    /**
     * Passes 0 as the loop count when looping and 1 when the GIF should play once.
     */
    private void loadGif(String resUri, boolean loop) {
        GlideImageLoader.create(gifDlGifRobot).loadAssetGif(resUri, loop ? 0 : 1);
    }

    /**
     * Observers use this fragment as lifecycle owner, so they only fire while it is active. Each
     * one redraws one section from the view model.
     */
    private void initViewModel() {
        getViewModel().otherInfo.observe(this, this::updateDLInfo);
        getViewModel().pkInfo.observe(this, this::updatePkInfo);
        getViewModel().medalList.observe(this, this::updateMedalList);
        getViewModel().concernedValue.observe(this, this::updateConcernedValue);
        getViewModel().challengeState.observe(this, this::updateChallengeState);
        getViewModel().donateState.observe(this, integer -> {
            // A donateState of 1 means a donation succeeded: the bubble layout is refreshed, then
            // after 500 ms a donate bubble is added starting from the robot GIF.
            if (integer == 1) {
                if (driveBubbleLayout != null) {
                    driveBubbleLayout.refreshLayout(true);
                }
                int[] location = new int[2];
                gifDlGifRobot.getLocationOnScreen(location);
                // The y value stays the screen coordinate from getLocationOnScreen. The x value
                // becomes the robot's horizontal center within its parent, e.g. getX 40 and width
                // 120 give 100.
                location[0] = (int) (gifDlGifRobot.getX() + gifDlGifRobot.getWidth() / 2);
                if (driveBubbleLayout != null) {
                    driveBubbleLayout.postDelayed(() -> driveBubbleLayout.addDonateBubble(location), 500);
                }
            }
        });
        // Without a user id no profile request is made here, so the page stays at its defaults
        // unless the shared view model already holds data.
        if (!TextUtils.isEmpty(othersUserId)) {
            getViewModel().getOther(othersUserId);
        }
    }

    @OnClick({R.id.igbtActDriveLifeMainBack, R.id.ivActDriveLifeAvatar, R.id.ivActDriveLifeTab2,
            R.id.ivFmDlPkRightUserIcon, R.id.rbtnFmDlOtherFollow, R.id.rbtnFmDlOtherPkChallenge,
            R.id.ivActDriveLifeTab1, R.id.tvFmDlAchieveMore, R.id.cdDlBottom})
    public void onClick(View view) {
        // Single handler for all bound clicks, dispatched by view id.
        switch (view.getId()) {
            case R.id.ivActDriveLifeTab2:
                donate();
                break;
            case R.id.tvFmDlAchieveMore:
            case R.id.ivActDriveLifeTab1: {
                // Both the medal "more" text and the first tab open the achievements page with the
                // owner's id and gender word.
                Bundle bundle = new Bundle();
                bundle.putString("othersUserId", othersUserId);
                bundle.putString("othersGender", gender);
                launch(DLAchievementActivity.class, bundle);
                break;
            }
            //PK对手
            case R.id.ivFmDlPkRightUserIcon:
                if (!TextUtils.isEmpty(hisOpponentUserId)) {
                    // Opens the opponent's own drive-life page through the in-app scheme URL, with
                    // the opponent id as the userId query value.
                    navigate("czh://drive_life_main?userId=" + hisOpponentUserId);
                }
                break;
            case R.id.rbtnFmDlOtherFollow:
                // A user who is not followed is followed straight away; followed or mutual users
                // get a confirmation before unfollowing. The new state arrives through
                // concernedValue.
                if (isConcerned == 0) {
                    getViewModel().follow(othersUserId, null);
                } else {
                    showUnFollowDialog();
                }
                break;
            case R.id.rbtnFmDlOtherPkChallenge:
                // Not followed: the dialog follows first and then challenges. Followed: the
                // challenge is sent at once. After a challenge updatePkButton makes the button
                // unclickable, so this is not reached again.
                if (isConcerned == 0) {
                    showChallengeDialog(gender);
                } else {
                    getViewModel().doChallenge(othersUserId);
                }
                break;
            case R.id.igbtActDriveLifeMainBack:
                // Leaving is allowed only when checkConcerned returns true; otherwise a follow
                // prompt is shown, and its cancel button finishes the activity.
                if (checkConcerned() && getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.ivActDriveLifeAvatar:
                if (getActivity() != null) {
                    // Opens the avatar full screen, with the default avatar drawable as
                    // placeholder while it loads or if avatarUrl is null.
                    Intent intent = ShowImageActivity.createIntent(getActivity(), avatarUrl);
                    intent.putExtra("image_def_placeholder", R.drawable.ic_avatar_placeholder);
                    getActivity().startActivity(intent);
                }
                break;
        }
    }

    /**
     * Returns false and shows a follow prompt only when the profile has loaded and the user is not
     * followed (isConcerned below 1). The prompt is created with isFinish true, so cancelling it
     * closes the activity. Before data loads it returns true, so an unloaded page never blocks
     * leaving.
     */
    public boolean checkConcerned() {
        if (hasDataInit && isConcerned < 1) {
            showConcernedDialog(true, getString(R.string.dl_steal_concerned_content, gender));
            return false;
        }
        return true;
    }

    /**
     * Asks for confirmation before unfollowing. Confirm calls unFollow, and the result comes back
     * through concernedValue to updateConcernedValue. Cancel only dismisses.
     */
    private void showUnFollowDialog() {
        if (getActivity() == null) {
            return;
        }
        new YmDialogBuilder(getActivity())
                .setContent("确定不再关注？")
                .setOkText("确认")
                .setOkColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        getViewModel().unFollow(othersUserId);
                    }
                })
                .create().show();
    }

    /**
     * Donating needs a follow first. The follow prompt here uses isFinish false, so cancelling
     * keeps the page open.
     */
    private void donate() {
        if (isConcerned == 0) {
            showConcernedDialog(false, getString(R.string.dl_donate_concerned_content, gender));
        } else {
            showDonateDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the GIF drawable before destruction so the view stops holding the animated image.
        if (gifDlGifRobot != null) {
            gifDlGifRobot.setImageDrawable(null);
        }
        super.onDestroy();
    }

    @Override
    public void callBack(Object obj) {
        callBack((Pair) obj);
    }

    public void callBack(Pair pair) {
        // Only bubbleType 4 can be stolen. Type 6 and type 5 each show their own refusal toast,
        // and every other type shows a generic refusal.
        if (((DLBubble) pair.second).bubbleType == 4) {
            // Stealing also needs a follow; the prompt here keeps the page open on cancel.
            if (isConcerned == 0) {
                showConcernedDialog(false, getString(R.string.dl_steal_concerned_content, gender));
            } else {
                // Plays the steal GIF and switches back to the normal looping GIF after 1 s,
                // whatever the request result.
                loadGif("img/img_dl_steal.gif", true);
                if (gifDlGifRobot != null) {
                    gifDlGifRobot.postDelayed(this::resetBubbleState, 1000);
                }
                getViewModel().steal(othersUserId, (View) pair.first, (DLBubble) pair.second,
                        o -> {
                            Pair result = (Pair) o;
                            // The callback can arrive after the view is gone, so the bubble layout
                            // is checked for null first.
                            if (driveBubbleLayout != null) {
                                if (result != null && result.first != null) {
                                    CustomResponse response = (CustomResponse) result.second;
                                    if (response.status == 1) {
                                        sendEvent(response.coinNum);
                                        driveBubbleLayout.stealBubble((View) result.first, response.coinNum, (DLBubble) pair.second);
                                    } else if (response.status == 2) {
                                        driveBubbleLayout.stealBubbleFailed((View) result.first, (DLBubble) pair.second);
                                    }
                                }
                            }
                        });
            }
        } else if (((DLBubble) pair.second).bubbleType == 6) {
            ToastUtil.toastShow(gender + "的好友赠送的驾驶币不可偷取");
        } else if (((DLBubble) pair.second).bubbleType == 5) {
            ToastUtil.toastShow("首次获取的驾驶币不可偷取");
        } else {
            ToastUtil.toastShow("给" + gender + "留一点吧");
        }
    }

    /**
     * Posts a ConversionEvent with the stolen coin count as its value on the default EventBus, for
     * any subscriber elsewhere in the app.
     */
    private void sendEvent(int coinNum) {
        ConversionEvent startConversionEvent = new ConversionEvent("conversion_driving_steal_event");
        startConversionEvent.setCostValue(coinNum);
        EventBus.getDefault().post(startConversionEvent);
    }

    /**
     * Restores the looping idle GIF after the steal or donate GIF.
     */
    private void resetBubbleState() {
        loadGif("img/img_dl_normal.gif", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dl_other;
    }

    /**
     * Appends the readable description to the builder, each value highlighted in blue at 20sp.
     * Area and car brand are optional and skipped when empty; the day count is always added.
     * Example: area set and brand empty give "<gender>在<area>，<gender>已经在驾驶人生<days>天了". It also
     * sets the dark text color and a 30dp top padding; the caller sets the text itself.
     */
    private void buildDesc(SpannableStringBuilder builder, DLOtherInfoResponse response) {
        // AbsoluteSizeSpan takes pixels, so 20sp is first converted using the display metrics.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f,
                mContext.getResources().getDisplayMetrics());
        if (!TextUtils.isEmpty(response.area)) {
            builder.append(gender);
            builder.append("在");
            // The start is recorded before appending so the spans cover only the value, not the
            // preceding label.
            int start1 = builder.length();
            builder.append(response.area);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_blue_2f6dff)),
                    start1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(textSize), start1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append("，");
        }
        if (!TextUtils.isEmpty(response.carBrand)) {
            builder.append(gender);
            builder.append("的座驾是");
            int start1 = builder.length();
            builder.append(response.carBrand);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_blue_2f6dff)),
                    start1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(textSize), start1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append("，");
        }
        builder.append(gender);
        builder.append("已经在驾驶人生");
        int start1 = builder.length();
        builder.append(String.valueOf(response.drivinglifeDays));
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_blue_2f6dff)),
                start1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(textSize), start1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append("天了");

        tvFmDlOtherInfo.setTextColor(ContextCompat.getColor(mContext, R.color.low_black));
        tvFmDlOtherInfo.setPadding(tvFmDlOtherInfo.getPaddingLeft(),
                DisplayUtils.dip2px(mContext, 30f),
                tvFmDlOtherInfo.getPaddingRight(),
                tvFmDlOtherInfo.getPaddingBottom());
    }

    @SuppressLint("SetTextI18n")
    private void updateDLInfo(DLOtherInfoResponse response) {
        if (response == null) {
            return;
        }
        hasDataInit = true;

        infoResponse = response;

        isConcerned = response.isConcerned;
        avatarUrl = response.photoUrl;

        iGender = response.sex;
        gender = CarUserInfo.getGenderStr(iGender);
        GlideImageLoader.create(ivActDriveLifeAvatar).loadImage(response.photoUrl, R.drawable.ic_avatar_placeholder);
        // Sex 1 shows the male icon and any other non-zero value the female icon; 0 hides the
        // icon.
        ivActDriveLifeGender.setImageResource(response.sex == 1 ? R.drawable.img_gender_male : R.drawable.img_gender_female);
        ivActDriveLifeGender.setVisibility(response.sex == 0 ? View.GONE : View.VISIBLE);
        tvActDriveLifeScore.setText(String.valueOf(response.drivingScore));
        tvActDriveLifeCoin.setText(DLInfo.getCoins(response.drivingCoins));
        tvActDlInfoTitle.setText(gender + "的驾驶人生");
        tvPkTitle.setText(gender + "的驾驶PK");
        tvMedalTitle.setText(gender + "的勋章");
        tvFmMainCzhPkLeftName.setText(gender + "的得分");
        tvDlMedalEmptyTips.setText(gender + "竟然还没有获得任何勋章");
        tvDlPkEmptyTips.setText(gender + "今日未参加PK");
        // Uses whatever pkStatus holds now; updatePkInfo sets it, and updatePkButton restyles this
        // same button when PK data arrives.
        rbtnFmDlOtherChallenge.setText(pkStatus == 1 ? getString(R.string.dl_pk_do_challenged) : getString(R.string.dl_pk_challenge) + gender);

        fans = response.fansCount;
        tvFmDlOtherFansAmount.setText(String.valueOf(fans));
        tvNickName.setText(response.nickName);

        // Hands the coin bubbles to the layout, which draws them and reports taps back through
        // callBack.
        driveBubbleLayout.update(response.bubbleList);

        // Both steps run after isConcerned and infoResponse are assigned, because they read those
        // fields.
        updateConcernedButton();

        updatePrivateInfo();
    }

    /**
     * Applies privacy rules to the score and description. The score is hidden when
     * drivingScoreUserSet is 2 and the viewer does not follow, when it is 3 and isMyFans is 0, or
     * when the score is -1. Example: setting 3 with isMyFans 0 hides the score even if the viewer
     * follows.
     */
    private void updatePrivateInfo() {
        if (infoResponse == null) {
            return;
        }

        if (infoResponse.drivingScoreUserSet == 2 && isConcerned == 0) {
            tvActDriveLifeScore.setVisibility(View.GONE);
            tvActDriveLifeScoreTitle.setText(null);
            tvActDriveLifeScoreTitle.setVisibility(View.GONE);
        } else if (infoResponse.drivingScoreUserSet == 3 && infoResponse.isMyFans == 0) {
            tvActDriveLifeScore.setVisibility(View.GONE);
            tvActDriveLifeScoreTitle.setText(null);
            tvActDriveLifeScoreTitle.setVisibility(View.GONE);
        } else if (infoResponse.drivingScore == -1) {
            tvActDriveLifeScore.setVisibility(View.GONE);
            tvActDriveLifeScoreTitle.setText(null);
            tvActDriveLifeScoreTitle.setVisibility(View.GONE);
        } else {
            tvActDriveLifeScoreTitle.setVisibility(View.VISIBLE);
            tvActDriveLifeScore.setVisibility(View.VISIBLE);
            tvActDriveLifeScoreTitle.setText("驾驶评分");
        }

        // Description by type: 1 is always full; 2 is full only when followed; 3 is full only when
        // isMyFans is non-zero. Hidden cases show a grey notice with 33dp top padding. Any other
        // type leaves the builder empty, which clears the text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (infoResponse.type == 1) {
            buildDesc(builder, infoResponse);
        } else if (infoResponse.type == 2) {
            if (infoResponse.isConcerned == 0) {
                builder.append(gender).append("隐藏了").append(gender).append("的信息，关注可见哦");
                tvFmDlOtherInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_979797));
                tvFmDlOtherInfo.setPadding(tvFmDlOtherInfo.getPaddingLeft(),
                        DisplayUtils.dip2px(mContext, 33f),
                        tvFmDlOtherInfo.getPaddingRight(),
                        tvFmDlOtherInfo.getPaddingBottom());
            } else {
                buildDesc(builder, infoResponse);
            }
        } else if (infoResponse.type == 3) {
            if (infoResponse.isMyFans == 0) {
                builder.append(gender).append("隐藏了").append(gender).append("的信息，只有").append(gender)
                        .append("关注的人才可见哦");
                tvFmDlOtherInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_979797));
                tvFmDlOtherInfo.setPadding(tvFmDlOtherInfo.getPaddingLeft(),
                        DisplayUtils.dip2px(mContext, 33f),
                        tvFmDlOtherInfo.getPaddingRight(),
                        tvFmDlOtherInfo.getPaddingBottom());
            } else {
                buildDesc(builder, infoResponse);
            }
        }
        tvFmDlOtherInfo.setText(builder);
    }

    /**
     * Values other than 0, 1 or 2 leave the button as it was.
     */
    private void updateConcernedButton() {
        // 0：未关注 1：已关注 2：相互关注
        if (isConcerned == 0) {
            rbtnFmDlOtherFollow.setText("关注" + gender);
            rbtnFmDlOtherFollow.setImage(R.drawable.icon_owner_no_follow);
            rbtnFmDlOtherFollow.setTextColor(Color.WHITE);
            rbtnFmDlOtherFollow.setBackground(new DrawableBuilder(mContext)
                    .radius(25)
                    .solid(R.color.color_blue_0b58ee)
                    .build());
        } else if (isConcerned == 1) {
            rbtnFmDlOtherFollow.setImage(R.drawable.icon_owner_follow);
            rbtnFmDlOtherFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_979797));
            rbtnFmDlOtherFollow.setText(R.string.friend_system_had_follow);
            rbtnFmDlOtherFollow.setBackground(new DrawableBuilder(mContext)
                    .radius(25)
                    .stroke(R.color.color_e4e4e4)
                    .solid(R.color.white)
                    .strokeWidth(1f)
                    .build());
        } else if (isConcerned == 2) {
            rbtnFmDlOtherFollow.setImage(R.drawable.icon_owner_each_other_follow);
            rbtnFmDlOtherFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFA012));
            rbtnFmDlOtherFollow.setText(R.string.friend_system_each_other_follow);
            rbtnFmDlOtherFollow.setBackground(new DrawableBuilder(mContext)
                    .radius(25)
                    .stroke(R.color.color_e4e4e4)
                    .solid(R.color.white)
                    .strokeWidth(1f)
                    .build());
        }
    }

    /**
     * Already challenged gives a grey outlined button that cannot be clicked; otherwise an orange
     * filled "challenge" button that can.
     */
    private void updatePkButton() {
        if (pkStatus == 1) {
            rbtnFmDlOtherChallenge.setText(R.string.dl_pk_do_challenged);
            rbtnFmDlOtherChallenge.setImage(R.drawable.icon_pk_blue);
            rbtnFmDlOtherChallenge.setTextColor(ContextCompat.getColor(mContext, R.color.color_979797));
            rbtnFmDlOtherChallenge.setBackground(new DrawableBuilder(mContext)
                    .radius(25)
                    .stroke(R.color.color_e4e4e4)
                    .solid(R.color.white)
                    .strokeWidth(1f)
                    .build());
            rbtnFmDlOtherChallenge.setClickable(false);
        } else {
            rbtnFmDlOtherChallenge.setImage(R.drawable.icon_pk_white);
            rbtnFmDlOtherChallenge.setTextColor(Color.WHITE);
            rbtnFmDlOtherChallenge.setText(getString(R.string.dl_pk_challenge) + gender);
            rbtnFmDlOtherChallenge.setBackground(new DrawableBuilder(mContext)
                    .radius(25)
                    .solid(R.color.color_FFA012)
                    .build());
            rbtnFmDlOtherChallenge.setClickable(true);
        }
    }
    @SuppressLint("SetTextI18n")
    private void updatePkInfo(DLOtherPkResponse response) {
        if (response == null) {
            return;
        }
        pkStatus = response.hasChallenged;
        if (response.his != null) {
            GlideImageLoader.create(ivFmDlPkLeftUserIcon).loadCircleImage(response.his.avatar, R.drawable.ic_avatar_placeholder);
            tvFmDlPkLeftScore.setText(String.valueOf(Math.max(response.his.score, 0)));
            ivFmDlPkLeftGender.setImageResource(response.his.gender == 1 ? R.drawable.img_gender_male : R.drawable.img_gender_female);
            ivFmDlPkLeftGender.setVisibility(response.his.gender == 0 ? View.GONE : View.VISIBLE);
        }
        if (response.hisOpponent != null) {
            hisOpponentUserId = response.hisOpponent.userId;
            GlideImageLoader.create(ivFmDlPkRightUserIcon).loadCircleImage(response.hisOpponent.avatar, R.drawable.ic_avatar_placeholder);
            tvFmDlPkRightScore.setText(String.valueOf(Math.max(response.hisOpponent.score, 0)));
            ivFmDlPkRightGender.setImageResource(response.hisOpponent.gender == 1 ? R.drawable.img_gender_male : R.drawable.img_gender_female);
            ivFmDlPkRightGender.setVisibility(response.hisOpponent.gender == 0 ? View.GONE : View.VISIBLE);
        } else {
            // With no opponent the card is forced into its empty state even if the server reported
            // a match.
            response.isMatched = 0;
        }

        if (response.isMatched == 1) {
            flFmDlOtherPkEmpty.setVisibility(View.GONE);
            clFmDlOtherPk.setVisibility(View.VISIBLE);
        } else {
            flFmDlOtherPkEmpty.setVisibility(View.VISIBLE);
            clFmDlOtherPk.setVisibility(View.GONE);
        }
        updatePkButton();

        // An empty totalWin hides the win-streak badge; otherwise it is shown with the background
        // the response builds.
        if (TextUtils.isEmpty(response.totalWin)) {
            tvFmDlOtherWinStatus.setVisibility(View.GONE);
        } else {
            tvFmDlOtherWinStatus.setVisibility(View.VISIBLE);
            tvFmDlOtherWinStatus.setText(response.totalWin);
            tvFmDlOtherWinStatus.setBackground(response.getKeepWinDrawable(mContext));
        }
    }

    /**
     * Handles the result of follow or unfollow. For a followed or mutual state it plays the
     * matching transition animation and restyles the button when it ends. Existing listeners are
     * removed first so an earlier animation's end cannot restyle it again. Unfollow restyles at
     * once. If the button has no image view, the style is not changed here.
     */
    private void updateConcernedValue(int value) {
        isConcerned = value;

        LottieAnimationView image = rbtnFmDlOtherFollow.getImage();
        if (image != null) {
            if (isConcerned == 1 || isConcerned == 2) {
                image.removeAllAnimatorListeners();
                image.clearAnimation();
                image.setAnimation(isConcerned == 1 ? "animation/change_follow.json" : "animation/change_each_follow.json");
                image.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        updateConcernedButton();
                    }
                });
                image.playAnimation();
            } else {
                image.removeAllAnimatorListeners();
                image.clearAnimation();
                updateConcernedButton();
            }
        }
        // Keeps the stored profile in step so hidden score and description reappear or hide right
        // after following.
        if (infoResponse != null) {
            infoResponse.isConcerned = value;
            updatePrivateInfo();
        }

        // Each followed or mutual value adds one follower, and any other value removes one,
        // floored at 0. Example: fans 0 and an unfollow give -1, which is reset to 0.
        if (value == 1 || value == 2) {
            fans++;
        } else {
            if (--fans < 0) {
                fans = 0;
            }
        }
        tvFmDlOtherFansAmount.setText(String.valueOf(Math.max(fans, 0)));
    }

    /**
     * Only state 1, a successful challenge, changes anything: the button switches to its disabled
     * "challenged" look.
     */
    private void updateChallengeState(int state) {
        if (state == 1) {
            pkStatus = 1;
            updatePkButton();
        }
    }

    /**
     * A null or empty list shows the empty medal view instead of the list.
     */
    private void updateMedalList(List list) {
        if (list == null || list.isEmpty()) {
            rvFmDlOtherAchievementList.setVisibility(View.GONE);
            flFmDlOtherAchieveEmpty.setVisibility(View.VISIBLE);
        } else {
            rvFmDlOtherAchievementList.setVisibility(View.VISIBLE);
            flFmDlOtherAchieveEmpty.setVisibility(View.GONE);
            medalAdapter.setNewData(list);
        }
    }

    /**
     * Prompts the viewer to follow. Confirm calls follow with no follow-up callback. When isFinish
     * is true, cancel also closes the host activity.
     */
    private void showConcernedDialog(boolean isFinish, String contentText) {
        if (getActivity() == null) {
            return;
        }

        new YmDialogBuilder(getActivity())
                .setContent(contentText)
                .setCancelText(getString(R.string.btn_cancel))
                .setOkText(getString(R.string.dl_donate_concerned_him) + gender)
                .setOkColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        if (isFinish) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        getViewModel().follow(othersUserId, null);
                    }
                })
                .create().show();
    }

    /**
     * If the stored "remind no more" flag is true, it donates at once without a dialog. The
     * one-shot get GIF plays and the idle GIF returns after 1 s, and the new state arrives through
     * donateState.
     */
    private void showDonateDialog() {
        if (getActivity() == null) {
            return;
        }

        if (CommSharePreferenceUtil.getInstance().getBoolean("user_donate_check_state")) {
            loadGif("img/img_dl_get.gif", false);
            getViewModel().donate(othersUserId);
            if (gifDlGifRobot != null) {
                gifDlGifRobot.postDelayed(this::resetBubbleState, 1_000);
            }
            return;
        }

        new YmDialogBuilder(getActivity())
                .setContent(getString(R.string.dl_donate_content))
                .setContentGravity(Gravity.START)
                .setCancelText(getString(R.string.alert_next_time))
                .setOkText(getString(R.string.dl_donate_confirm))
                .setOkColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                .setCheckBoxEnable(true, getString(R.string.alert_remind_no_more), (dialog, isCheck) -> {
                })
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        loadGif("img/img_dl_get.gif", false);
                        // The dialog's checkbox is found by its tag. Its state is saved on
                        // confirm, so a checked box makes later donations skip this dialog.
                        CheckBoxComponent component = (CheckBoxComponent) dialog
                                .findDialogBaseComponentByTag("ymDialogCheckbox");
                        CommSharePreferenceUtil.getInstance()
                                .putBoolean("user_donate_check_state", component.isCheck());

                        getViewModel().donate(othersUserId);
                        if (gifDlGifRobot != null) {
                            gifDlGifRobot.postDelayed(() -> resetBubbleState(), 1_000);
                        }
                    }
                })
                .create().show();
    }

    /**
     * Confirm follows the user and passes a callback that sends the challenge once the follow
     * completes. The parameter hides the field of the same name, but callers pass that field.
     */
    private void showChallengeDialog(String gender) {
        if (getActivity() == null) {
            return;
        }

        new YmDialogBuilder(getActivity())
                .setContent(getString(R.string.dl_donate_challenge_content, gender))
                .setCancelText(getString(R.string.btn_cancel))
                .setOkText(getString(R.string.dl_donate_concerned_him) + gender)
                .setOkColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        getViewModel().follow(othersUserId, o -> getViewModel().doChallenge(othersUserId));
                    }
                })
                .create().show();
    }

}
