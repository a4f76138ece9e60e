/*
 * Builds the screen for tomorrow's one-on-one PK. It shows a header comparing the current user's
 * win/draw/loss record with an assigned opponent, a list of incoming challenges the user can
 * accept, and a list of candidate opponents the user can challenge. init styles the title bar,
 * creates the API client and calls requestData, which fires four independent Retrofit requests;
 * each callback redraws one part of the screen. The header status text depends on two pieces of
 * shared state, the cached challenger response and the auto-match flag, so both of those handlers
 * call updateMatchResultText and whichever response arrives last leaves the correct text.
 * Accepting or sending a challenge updates the tapped row and its model in place, while opening
 * the settings or friend screens sets a flag so onResume reloads everything on return.
 */
package com.ym.ecpark.obd.activity.pk;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkChallengeMeItemInfo;
import com.ym.ecpark.httprequest.httpresponse.pk.PkChallengeMeListResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkChallengeResultInfo;
import com.ym.ecpark.httprequest.httpresponse.pk.PkChooseOpponentItemInfo;
import com.ym.ecpark.httprequest.httpresponse.pk.PkChooseOpponentListResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkGetAutoMatchResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkTomorrowChallengerResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.friendSystem.FriendSysAddFollowActivity;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PkTomorrowSoloActivity extends CommonActivity implements View
        .OnClickListener {

    @BindView(R.id.tbActPkTomorrowSoloTitle)
    public Toolbar tbActPkTomorrowSoloTitle;
    @BindView(R.id.tvActPkTomorrowSoloTitle)
    TextView tvActPkTomorrowSoloTitle;
    @BindView(R.id.tvActPkTomorrowSoloLookupAll)
    TextView tvActPkTomorrowSoloLookupAll;
    @BindView(R.id.ivActPkTomorrowSoloLeftAvatar)
    ImageView ivActPkTomorrowSoloLeftAvatar;
    @BindView(R.id.ivActPkTomorrowSoloLeftGender)
    ImageView ivActPkTomorrowSoloLeftGender;
    @BindView(R.id.tvActPkTomorrowSoloLeftName)
    TextView tvActPkTomorrowSoloLeftName;
    @BindView(R.id.tvActPkTomorrowSoloLeftResult)
    TextView tvActPkTomorrowSoloLeftResult;
    @BindView(R.id.tvActPkTomorrowSoloRightName)
    TextView tvActPkTomorrowSoloRightName;
    @BindView(R.id.ivActPkTomorrowSoloRightGender)
    ImageView ivActPkTomorrowSoloRightGender;
    @BindView(R.id.ivActPkTomorrowSoloRightPerson)
    ImageView ivActPkTomorrowSoloRightPerson;
    @BindView(R.id.ivActPkTomorrowSoloRightAvatar)
    ImageView ivActPkTomorrowSoloRightAvatar;
    @BindView(R.id.tvActPkTomorrowSoloRightResult)
    TextView tvActPkTomorrowSoloRightResult;
    @BindView(R.id.llActPkTomorrowSoloChallengeMeParent)
    View llActPkTomorrowSoloChallengeMeParent;
    @BindView(R.id.llActPkTomorrowSoloChallengeMeEmptyContainer)
    View llActPkTomorrowSoloChallengeMeEmptyContainer;
    @BindView(R.id.llActPkTomorrowSoloChallengeMeContainer)
    LinearLayout llActPkTomorrowSoloChallengeMeContainer;
    @BindView(R.id.ablActPkTomorrowSoloTop)
    AppBarLayout ablActPkTomorrowSoloTop;
    @BindView(R.id.vTitleLine)
    View vTitleLine;
    @BindView(R.id.ivActPkTomorrowSoloTitleBack)
    ImageView ivActPkTomorrowSoloTitleBack;
    @BindView(R.id.ivActPkTomorrowSoloSetting)
    ImageView ivActPkTomorrowSoloSetting;
    @BindView(R.id.llActPkTomorrowSoloChooseOpponentParent)
    View llActPkTomorrowSoloChooseOpponentParent;
    @BindView(R.id.llActPkTomorrowSoloChooseOpponentContainer)
    LinearLayout llActPkTomorrowSoloChooseOpponentContainer;
    @BindView(R.id.tvActPkTomorrowSoloChooseOpponentRefresh)
    TextView tvActPkTomorrowSoloChooseOpponentRefresh;
    @BindView(R.id.llPkTomorrowSoloChooseOpponentEmptyContainer)
    View llPkTomorrowSoloChooseOpponentEmptyContainer;
    @BindView(R.id.llActPkTomorrowSoloRightResultContainer)
    View llActPkTomorrowSoloRightResultContainer;
    @BindView(R.id.tvActPkTomorrowSoloMatchResult)
    TextView tvActPkTomorrowSoloMatchResult;
    /**
     * Created in init before requestData runs, because every request method dereferences it
     * without a null check.
     */
    private ApiDrivePk mApiDrivePk;
    /**
     * Latest successful challenger response, stored by handleTomorrowChallenger and read by
     * updateMatchResultText; it stays null until the first success, which makes the header fall
     * back to the "no opponent" texts.
     */
    private PkTomorrowChallengerResponse mPkTomorrowChallengerResponse;
    /**
     * Sent as the page size of the challenge-me request, although handleChallengeMeResponse
     * renders at most three of the returned rows.
     */
    private int mPageSize = 10;
    /**
     * Stays at -1 until the auto-match response arrives; updateMatchResultText treats only 0 as
     * "off", so -1 and any other value show the plain "no match" text rather than the hint to
     * enable auto match.
     */
    private int mOpenAutoMatch = -1;
    /**
     * Set just before launching a screen whose changes affect this page; onResume consumes it and
     * reloads all four sections once.
     */
    private boolean mResumeNeedRefresh = false;

    /**
     * i is the AppBarLayout vertical offset, which grows more negative as the bar collapses, so
     * its absolute value is compared. Example: a scroll range of 300 px gives a threshold of 150,
     * so offset -150 turns the title dark and -149 keeps it white.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (AppBarLayout
            .OnOffsetChangedListener) (appBarLayout, i) -> {
        // Integer division, so for an odd range such as 301 the threshold is 150.
        int criticalValue = appBarLayout.getTotalScrollRange() / 2;

        if (Math.abs(i) >= criticalValue) {
            //滚动超过一半时标题栏变为深色
            setTitleBar(ContextCompat.getColor(getApplicationContext(), R.color
                    .main_home_text_dark));
        } else {
            setTitleBar(Color.WHITE);
        }
    };

    @Override
    protected void init() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // Uses the smaller of the real status bar height and 20dp as the toolbar's top padding.
        // Example: a 24dp status bar is capped to 20dp, while an 18dp bar is used as is.
        int oldPaddingTop = StatusBarUtil.getStatusBarHeight(this);
        int newPaddingTop = DisplayUtils.dip2px(this, 20f);
        int paddingTop = oldPaddingTop > newPaddingTop ? newPaddingTop : oldPaddingTop;
        tbActPkTomorrowSoloTitle.setPadding(0, paddingTop, 0, 0);

        // The listener only fires on offset changes, so the explicit white call next sets the
        // starting state for the expanded bar.
        ablActPkTomorrowSoloTop.addOnOffsetChangedListener(offsetChangedListener);
        setTitleBar(Color.WHITE);

        // Must stay before requestData, which starts requests through this client immediately.
        mApiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
        requestData();
    }

    /**
     * Only the exact Color.WHITE value hides the divider line; any other color, such as the dark
     * color from the scroll listener, shows it. The title text, back icon and settings icon all
     * take the same color.
     */
    private void setTitleBar(int color) {
        if (color == Color.WHITE) {
            ViewUtil.setViewVisible(vTitleLine, View.GONE);
        } else {
            ViewUtil.setViewVisible(vTitleLine, View.VISIBLE);
        }
        tvActPkTomorrowSoloTitle.setTextColor(color);
        ivActPkTomorrowSoloTitleBack.setColorFilter(color);
        ivActPkTomorrowSoloSetting.setColorFilter(color);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pk_tomorrow_solo;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after starting the requests, which return asynchronously, so
        // one return from another screen triggers exactly one reload. The first resume after init
        // does nothing, because the flag starts false and init has already loaded.
        if (mResumeNeedRefresh) {
            requestData();
            mResumeNeedRefresh = false;
        }
    }

    /**
     * The four requests are independent and their responses may arrive in any order, which is why
     * the header text is recalculated from both the challenger and auto-match handlers.
     */
    private void requestData() {
        getTomorrowChallenger();
        getChallengeMeList();
        chooseOpponentList();
        getAutoMathSetting();
    }

    private void getTomorrowChallenger() {
        String params = new YmRequestParameters().toString();
        // Only an HTTP success with a body whose isSuccess is true reaches the handler; failures
        // leave the header as it was.
        mApiDrivePk.getTomorrowChallenger(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<PkTomorrowChallengerResponse>() {
                    @Override
                    public void onResponse(Call<PkTomorrowChallengerResponse> call,
                            Response<PkTomorrowChallengerResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            PkTomorrowChallengerResponse resp = response.body();
                            if (resp.isSuccess()) {
                                handleTomorrowChallenger(resp);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PkTomorrowChallengerResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * The response is cached before any view work so that the updateMatchResultText calls below
     * see the current opponent state.
     */
    private void handleTomorrowChallenger(PkTomorrowChallengerResponse resp) {
        if (resp == null) {
            return;
        }

        PkTomorrowChallengerResponse challenger = mPkTomorrowChallengerResponse = resp;

        final PkChallengeResultInfo myself = challenger.getMyself();
        // If the response has no myself entry, the left side keeps whatever it showed before.
        if (myself != null) {
            GlideImageLoader.create(ivActPkTomorrowSoloLeftAvatar)
                    .loadCircleImage(myself.getAvatar(), R.drawable.ic_avatar_placeholder);
            // The listener captures this response's user; a tap with an empty user id does
            // nothing, otherwise it navigates to the user route with that id.
            ivActPkTomorrowSoloLeftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = myself.getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    navigate("czh://drive_life_main?userId=" + userId);
                }
            });
            ViewUtil.setImageViewGender(ivActPkTomorrowSoloLeftGender, myself.getGender());
            // The record is formatted as wins, draws and losses with their labels; for example 3
            // wins, 1 draw and 2 losses gives "3胜 1平 2负".
            tvActPkTomorrowSoloLeftResult.setText(myself.getWin() + "胜 " + myself.getDraw() + "平 " + myself
                    .getLose() + "负");
        }

        final PkChallengeResultInfo opponent = challenger.getOpponent();
        if (opponent != null) {
            // Runs after the response is cached above, so with an opponent present the text
            // switches to the "matched" wording.
            updateMatchResultText();

            //右侧头像
            ivActPkTomorrowSoloRightAvatar.setBackgroundResource(R.drawable.img_touxiang_quan);
            // The ring background is set first, and the avatar loads on top of it with a
            // placeholder until the image arrives.
            GlideImageLoader.create(ivActPkTomorrowSoloRightAvatar)
                    .loadCircleImage(opponent.getAvatar(), R.drawable
                            .ic_avatar_placeholder);
            ivActPkTomorrowSoloRightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = opponent.getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    navigate("czh://drive_life_main?userId=" + userId);
                }
            });

            //右侧性别
            ViewUtil.setImageViewGender(ivActPkTomorrowSoloRightGender, opponent.getGender());
            //右侧结果
            tvActPkTomorrowSoloRightResult.setText(opponent.getWin() + "胜 " + opponent.getDraw() + "平 " +
                    opponent
                            .getLose() + "负");
            // Switches the right side to the opponent layout, with a tighter margin and a
            // fixed-width centered name, before the name text is set.
            setRightResultVisibility(View.VISIBLE);

            //右侧描述
            tvActPkTomorrowSoloRightName.setText(opponent.getNickName());
            ViewUtil.setImageBitmap(ivActPkTomorrowSoloRightPerson, R.drawable
                    .img_pk_right_person);
        } else {
            // The no-opponent branch explicitly undoes everything the opponent branch sets,
            // because a reload can reach this view after it showed an opponent.
            updateMatchResultText();

            //右侧头像
            ivActPkTomorrowSoloRightAvatar.setBackgroundResource(0);
            ivActPkTomorrowSoloRightAvatar.setImageResource(R.drawable.img_touxiang);
            // Clears the click listener so the placeholder avatar no longer opens the previous
            // opponent's page.
            ivActPkTomorrowSoloRightAvatar.setOnClickListener(null);
            //右侧性别
            ViewUtil.setViewVisible(ivActPkTomorrowSoloRightGender, View.GONE);
            //右侧结果
            setRightResultVisibility(View.GONE);

            //右侧描述
            tvActPkTomorrowSoloRightName.setText(R.string.choosing);
            ViewUtil.setImageBitmap(ivActPkTomorrowSoloRightPerson, R.drawable
                    .img_pk_right_person_no_opponent);
        }
    }

    /**
     * Besides showing or hiding the result text, it restyles the name and the result container.
     * VISIBLE gives a -12dp left margin, an 85dp centered name in white at 10sp with 15dp/5dp
     * padding. Any other value gives a 5dp margin, a wrap-content left-aligned name in white50 at
     * 13sp with no padding.
     */
    private void setRightResultVisibility(int visibility) {
        ViewUtil.setViewVisible(tvActPkTomorrowSoloRightResult, visibility);
        //右侧对战布局
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                llActPkTomorrowSoloRightResultContainer.getLayoutParams();
        // When the container has no margin params, only the result text visibility changes and the
        // name keeps its previous styling.
        if (layoutParams != null) {
            if (visibility == View.VISIBLE) {
                layoutParams.leftMargin = DisplayUtils.dip2px(mContext, -12f);

                ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams)
                        tvActPkTomorrowSoloRightName.getLayoutParams();
                if (layoutParams2 != null) {
                    layoutParams2.width = DisplayUtils.dip2px(mContext, 85f);
                }
                tvActPkTomorrowSoloRightName.setGravity(Gravity.CENTER);

                int paddingLeft = DisplayUtils.dip2px(mContext, 15f);
                int paddingRight = DisplayUtils.dip2px(mContext, 5f);
                //右侧描述
                tvActPkTomorrowSoloRightName.setTextColor(ResourceHelper.getInstance()
                        .getColor(R.color.white));
                tvActPkTomorrowSoloRightName.setTextSize(10f);
                tvActPkTomorrowSoloRightName.setPadding(paddingLeft, 0, paddingRight, 0);
            } else {
                layoutParams.leftMargin = DisplayUtils.dip2px(mContext, 5f);

                ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams)
                        tvActPkTomorrowSoloRightName.getLayoutParams();
                if (layoutParams2 != null) {
                    layoutParams2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                tvActPkTomorrowSoloRightName.setGravity(Gravity.LEFT);
                //右侧描述
                tvActPkTomorrowSoloRightName.setTextColor(ResourceHelper.getInstance()
                        .getColor(R.color.white50));
                tvActPkTomorrowSoloRightName.setTextSize(13f);
                tvActPkTomorrowSoloRightName.setPadding(0, 0, 0, 0);
            }
        }
    }

    private void getChallengeMeList() {
        // The page size is the only parameter value, passed under the challenge-me list parameter
        // name.
        String[] values = {String.valueOf(mPageSize)};
        String params = new YmRequestParameters(ApiDrivePk.PARAM_GET_CHALLENGE_ME_LIST, values).toString();
        mApiDrivePk.getChallengeMeList(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<PkChallengeMeListResponse>() {
                    @Override
                    public void onResponse(Call<PkChallengeMeListResponse> call,
                            Response<PkChallengeMeListResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            PkChallengeMeListResponse resp = response.body();
                            if (resp.isSuccess()) {
                                handleChallengeMeResponse(resp);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PkChallengeMeListResponse> call, Throwable t) {

                    }
                });
    }

    private void handleChallengeMeResponse(PkChallengeMeListResponse resp) {
        if (resp == null) {
            return;
        }

        // Old rows are removed first so that a reload replaces the list instead of appending to
        // it, including when the new list is empty.
        llActPkTomorrowSoloChallengeMeContainer.removeAllViews();

        List<PkChallengeMeItemInfo> list = resp.getList();
        // A null or empty list shows the empty placeholder and hides the "look up all" link.
        if (list == null || list.isEmpty()) {
            ViewUtil.setViewVisible(tvActPkTomorrowSoloLookupAll, View.GONE);
            ViewUtil.setViewVisible(llActPkTomorrowSoloChallengeMeEmptyContainer, View.VISIBLE);
            ViewUtil.setViewVisible(llActPkTomorrowSoloChallengeMeContainer, View.GONE);
            return;
        }

        ViewUtil.setViewVisible(llActPkTomorrowSoloChallengeMeEmptyContainer, View.GONE);
        ViewUtil.setViewVisible(llActPkTomorrowSoloChallengeMeContainer, View.VISIBLE);

        //消息总条数
        int total = list.size();
        //显示的最大条数
        int layoutMaxNum = 3;
        // At most three rows are drawn, and the "look up all" link appears only when more were
        // returned. Example: 5 items draws 3 rows with the link shown, while exactly 3 draws 3
        // with the link hidden.
        if (total > layoutMaxNum) {
            total = layoutMaxNum;

            ViewUtil.setViewVisible(tvActPkTomorrowSoloLookupAll, View.VISIBLE);
        } else {
            ViewUtil.setViewVisible(tvActPkTomorrowSoloLookupAll, View.GONE);
        }
        // One params object, full width and wrap-content height, is passed to every addView below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < total; i++) {
            final PkChallengeMeItemInfo itemInfo = list.get(i);
            // The row is inflated without a parent, so its size comes from the params given to
            // addView rather than from the row layout's root attributes.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_pk_tomorrow_solo_challenge, null);

            ImageView ivAvatar = itemView.findViewById(R.id.ivItemAvatar);

            GlideImageLoader.create(ivAvatar).loadCircleImage(itemInfo.getAvatar(), R.drawable
                    .ic_avatar_placeholder);
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = itemInfo.getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    navigate("czh://drive_life_main?userId=" + userId);
                }
            });
            ((TextView) itemView.findViewById(R.id.tvItemName)).setText(itemInfo.getNickName());
            ((TextView) itemView.findViewById(R.id.tvItemResult)).setText(
                    itemInfo.getWin() + "胜 " + itemInfo.getDraw() + "平 " + itemInfo.getLose() + "负");

            final TextView tvItemStatus = itemView.findViewById(R.id.tvItemStatus);
            // matched 0 means pending and offers an accept button, 1 means accepted, and every
            // other value is treated as expired; only the pending state is clickable.
            int matched = itemInfo.getMatched();
            if (matched == 0) {
                //未接受
                int paddingLeft = DisplayUtils.dip2px(mContext, 28f);
                // The 28dp left padding keeps the label clear of the icon part of the accept
                // background.
                tvItemStatus.setPadding(paddingLeft, 0, 0, 0);
                tvItemStatus.setText(R.string.accept_challenge);
                tvItemStatus.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tvItemStatus.setBackgroundResource(R.drawable.icon_jieshou_bg);
                tvItemStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status view is passed along so that a successful accept can restyle
                        // this row in place without rebuilding the list.
                        showAcceptChallengeDialog(itemInfo, tvItemStatus);
                    }
                });
            } else if (matched == 1) {
                //已接受
                tvItemStatus.setPadding(0, 0, 0, 0);
                tvItemStatus.setText(R.string.comm_has_accept);
                tvItemStatus.setGravity(Gravity.CENTER);
                tvItemStatus.setBackgroundResource(R.drawable.icon_yijieshou);
                tvItemStatus.setOnClickListener(null);
            } else {
                //已过期
                tvItemStatus.setPadding(0, 0, 0, 0);
                tvItemStatus.setText(R.string.comm_has_expired);
                tvItemStatus.setGravity(Gravity.CENTER);
                tvItemStatus.setBackgroundResource(R.drawable.icon_yijieshou);
                tvItemStatus.setOnClickListener(null);
            }

            //添加view到容器中
            llActPkTomorrowSoloChallengeMeContainer.addView(itemView, params);
        }
    }

    /**
     * Also called alone by the refresh link, which reloads only this list.
     */
    private void chooseOpponentList() {
        String params = new YmRequestParameters().toString();
        mApiDrivePk.chooseOpponentList(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<PkChooseOpponentListResponse>() {
                    @Override
                    public void onResponse(Call<PkChooseOpponentListResponse> call,
                            Response<PkChooseOpponentListResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            PkChooseOpponentListResponse resp = response.body();
                            if (resp.isSuccess()) {
                                handleChooseOpponentList(resp);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PkChooseOpponentListResponse> call, Throwable t) {

                    }
                });
    }

    private void handleChooseOpponentList(PkChooseOpponentListResponse response) {
        if (response == null) {
            return;
        }

        // Rows are cleared before the empty check for the same reason as in the challenge-me list.
        llActPkTomorrowSoloChooseOpponentContainer.removeAllViews();

        List<PkChooseOpponentItemInfo> list = response.getList();
        if (list == null || list.isEmpty()) {
            ViewUtil.setViewVisible(llActPkTomorrowSoloChooseOpponentContainer, View.GONE);
            ViewUtil.setViewVisible(tvActPkTomorrowSoloChooseOpponentRefresh, View.GONE);
            ViewUtil.setViewVisible(llPkTomorrowSoloChooseOpponentEmptyContainer, View.VISIBLE);
            return;
        }
        ViewUtil.setViewVisible(llPkTomorrowSoloChooseOpponentEmptyContainer, View.GONE);

        //总数
        int total = response.getTotalRecords();
        //显示的最大条数
        int layoutMaxNum = 3;
        if (total > layoutMaxNum) {
            ViewUtil.setViewVisible(tvActPkTomorrowSoloChooseOpponentRefresh, View.VISIBLE);
        } else {
            ViewUtil.setViewVisible(tvActPkTomorrowSoloChooseOpponentRefresh, View.GONE);
        }
        ViewUtil.setViewVisible(llActPkTomorrowSoloChooseOpponentContainer, View.VISIBLE);

        //消息总条数
        total = list.size();
        if (total > layoutMaxNum) {
            total = layoutMaxNum;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < total; i++) {
            final PkChooseOpponentItemInfo itemInfo = list.get(i);

            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_pk_tomorrow_solo_challenge, null);

            ImageView ivAvatar = itemView.findViewById(R.id.ivItemAvatar);
            GlideImageLoader.create(ivAvatar).loadCircleImage(itemInfo.getAvatar(), R.drawable
                    .ic_avatar_placeholder);
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = itemInfo.getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    navigate("czh://drive_life_main?userId=" + userId);
                }
            });

            ((TextView) itemView.findViewById(R.id.tvItemName)).setText(itemInfo.getNickName());
            ((TextView) itemView.findViewById(R.id.tvItemResult)).setText(
                    itemInfo.getWin() + "胜 " + itemInfo.getDraw() + "平 " + itemInfo.getLose() + "负");

            final TextView tvItemStatus = itemView.findViewById(R.id.tvItemStatus);
            // Only isChallenged == 1 counts as already challenged; every other value shows the
            // clickable send button.
            if (itemInfo.getIsChallenged() == 1) {
                //已发起挑战
                tvItemStatus.setPadding(0, 0, 0, 0);
                tvItemStatus.setGravity(Gravity.CENTER);
                tvItemStatus.setText(R.string.has_send_challenge);
                tvItemStatus.setBackgroundResource(R.drawable.icon_yijieshou);
                tvItemStatus.setOnClickListener(null);
            } else {
                //未发起挑战
                int paddingLeft = DisplayUtils.dip2px(mContext, 28f);
                tvItemStatus.setPadding(paddingLeft, 0, 0, 0);
                tvItemStatus.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tvItemStatus.setText(R.string.send_challenge);
                tvItemStatus.setBackgroundResource(R.drawable.icon_faqi_bg);
                tvItemStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status view is passed so a successful send can restyle this row
                        // directly.
                        sendChallenge(itemInfo, tvItemStatus);
                    }
                });
            }

            //添加view到容器中
            llActPkTomorrowSoloChooseOpponentContainer.addView(itemView, params);
        }
    }

    /**
     * 发起挑战
     */
    private void sendChallenge(final PkChooseOpponentItemInfo itemInfo, final TextView
            tvItemStatus) {
        // Returns before showing the progress dialog, so an item without a user id never leaves a
        // spinner open.
        if (itemInfo == null || TextUtils.isEmpty(itemInfo.getUserId())) {
            return;
        }
        // The progress dialog is dismissed in both onResponse and onFailure, so every completed
        // request closes it.
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        String params = new YmRequestParameters(ApiDrivePk.PARAM_SEND_CHALLENGE, itemInfo
                .getUserId()).toString();
        mApiDrivePk.sendChallenge(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                BaseResponse resp = response.body();
                                if (resp.isSuccess()) {
                                    // The model is updated alongside the row so it matches the
                                    // "challenge sent" state without another request.
                                    itemInfo.setIsChallenged(1);
                                    tvItemStatus.setPadding(0, 0, 0, 0);
                                    tvItemStatus.setText(R.string.has_send_challenge);
                                    tvItemStatus.setGravity(Gravity.CENTER);
                                    tvItemStatus.setBackgroundResource(R.drawable.icon_yijieshou);
                                    tvItemStatus.setOnClickListener(null);
                                } else {
                                    // A business failure shows the server's message, while an HTTP
                                    // error or an empty body shows the generic network toast.
                                    ToastUtil.toastShow(resp.getMsg());
                                }
                            } else {
                                ToastUtil.toastNetWorkError();
                            }
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                    }
                });
    }

    /**
     * 展示接受挑战对话框
     */
    private void showAcceptChallengeDialog(final PkChallengeMeItemInfo itemInfo, TextView tvItemStatus) {
        // Nothing is shown for a null item; the user id check happens later in acceptChallenge.
        if (itemInfo == null) {
            return;
        }

        YmDialogBuilder.builder(this)
                .setContent("确认接受他的挑战")
                .setOkText(getString(R.string.comm_alert_btn))
                .setCancelText(getString(R.string.comm_alert_cancel_btn))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();

                        // The dialog is dismissed before the request starts, so the progress
                        // dialog from acceptChallenge is the only one left on screen.
                        acceptChallenge(itemInfo, tvItemStatus);
                    }
                })
                .create()
                .show();
    }

    /**
     * 接受挑战
     */
    private void acceptChallenge(final PkChallengeMeItemInfo itemInfo, final TextView
            tvItemStatus) {
        // Same guard as sendChallenge: an empty user id returns before any dialog is shown.
        if (itemInfo == null || TextUtils.isEmpty(itemInfo.getUserId())) {
            return;
        }
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        String params = new YmRequestParameters(ApiDrivePk.PARAM_ACCEPT_CHALLENGE, itemInfo
                .getUserId()).toString();
        mApiDrivePk.acceptChallenge(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                BaseResponse resp = response.body();
                                if (resp.isSuccess()) {
                                    // The row and model switch to "accepted" locally, then
                                    // tomorrow's challenger is requested again so the header is
                                    // redrawn from the server's state after acceptance.
                                    itemInfo.setMatched(1);
                                    tvItemStatus.setPadding(0, 0, 0, 0);
                                    tvItemStatus.setText(R.string.comm_has_accept);
                                    tvItemStatus.setGravity(Gravity.CENTER);
                                    tvItemStatus.setBackgroundResource(R.drawable.icon_yijieshou);
                                    tvItemStatus.setOnClickListener(null);

                                    getTomorrowChallenger();
                                } else {
                                    ToastUtil.toastShow(resp.getMsg());
                                }
                            } else {
                                ToastUtil.toastNetWorkError();
                            }
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                    }
                });
    }

    private void getAutoMathSetting() {
        String params = new YmRequestParameters().toString();
        // Unlike the other loaders, an HTTP error here shows a network toast; a transport failure
        // in onFailure stays silent.
        mApiDrivePk.getAutoMatchSetting(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<PkGetAutoMatchResponse>() {
                    @Override
                    public void onResponse(Call<PkGetAutoMatchResponse> call,
                            Response<PkGetAutoMatchResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                PkGetAutoMatchResponse resp = response.body();
                                if (resp.isSuccess()) {
                                    handleGetAutoMatchSetting(resp);
                                }
                            }
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<PkGetAutoMatchResponse> call, Throwable t) {

                    }
                });
    }

    private void handleGetAutoMatchSetting(PkGetAutoMatchResponse resp) {
        if (resp == null) {
            return;
        }

        // Stored before updateMatchResultText so the header reads the new flag.
        mOpenAutoMatch = resp.getOpenAutoMatch();

        // The text is refreshed for every value. The daily dialog applies only when auto match is
        // off (0).
        updateMatchResultText();
        if (resp.getOpenAutoMatch() == 0) {

            //弹窗提示，之后每天弹窗
            String userId = UserSharePreferenceUtil.getInstance().getUserId();
            long timeNow = System.currentTimeMillis();
            long lastShowTime = CommSharePreferenceUtil.getInstance().getLong
                    ("show_solo_setting_dialog_time_" + userId);
            // The time is saved before the dialog opens, which limits it to once per calendar day.
            // Example: last shown yesterday gives a different day, so the time is saved and the
            // dialog shows, and reopening later today finds the same day and skips it.
            boolean isSame = DateUtils.isSameDay(lastShowTime, timeNow);
            if (!isSame) {
                CommSharePreferenceUtil.getInstance().putLong("show_solo_setting_dialog_time_"
                        + userId, timeNow);
                showAutoMatchSettingDialog();
            }
        }
    }

    /**
     * Chooses one of three header texts. An opponent in the cached response gives the "matched"
     * text at 12sp with 22dp horizontal padding. Otherwise, auto match off (0) gives the hint to
     * enable it in settings, and any other flag, including the initial -1, gives "no match"; both
     * use 10sp with 13dp padding.
     */
    private void updateMatchResultText() {
        PkTomorrowChallengerResponse challenger = mPkTomorrowChallengerResponse;
        if (challenger != null && challenger.getOpponent() != null) {
            int paddingH = DisplayUtils.dip2px(mContext, 22f);
            int paddingV = DisplayUtils.dip2px(mContext, 3f);
            tvActPkTomorrowSoloMatchResult.setText(R.string.has_match_challenge);
            tvActPkTomorrowSoloMatchResult.setTextSize(12f);
            tvActPkTomorrowSoloMatchResult.setPadding(paddingH, paddingV, paddingH, paddingV);
        } else {
            int paddingH = DisplayUtils.dip2px(mContext, 13f);
            int paddingV = DisplayUtils.dip2px(mContext, 3f);
            if (mOpenAutoMatch == 0) {
                tvActPkTomorrowSoloMatchResult.setText(R.string.open_auto_match_in_setting);
                tvActPkTomorrowSoloMatchResult.setTextSize(10f);
                tvActPkTomorrowSoloMatchResult.setPadding(paddingH, paddingV, paddingH, paddingV);
            } else {
                tvActPkTomorrowSoloMatchResult.setText(R.string.no_match_challenge);
                tvActPkTomorrowSoloMatchResult.setTextSize(10f);
                tvActPkTomorrowSoloMatchResult.setPadding(paddingH, paddingV, paddingH, paddingV);
            }
        }
    }

    /**
     * 展示开启自动匹配弹窗
     */
    private void showAutoMatchSettingDialog() {
        // Confirming opens the settings screen and cancelling only dismisses, so the prompt can
        // return on another day.
        YmDialogBuilder.builder(this)
                .setContent("开启自动匹配后可以每天自动为你挑选对手进行PK噢")
                .setOkText(getString(R.string.go_to_setting))
                .setCancelText(getString(R.string.comm_temporary_no_need))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                        // The flag is set before launching, so returning from settings reloads the
                        // page and picks up a changed auto-match setting.
                        mResumeNeedRefresh = true;
                        launch(PkSoloSettingActivity.class);
                    }
                })
                .create()
                .show();
    }

    @OnClick({R.id.tvActPkTomorrowSoloLookupAll, R.id.ivActPkTomorrowSoloSetting,
            R.id.ivActPkTomorrowSoloTitleBack, R.id.tvActPkTomorrowSoloChooseOpponentRefresh,
            R.id.tvPkTomorrowSoloChooseOpponentMore})
    @Override
    public void onClick(View view) {
        // Only the settings and "more" targets set the refresh flag; "look up all" opens the full
        // challenge list without reloading on return.
        switch (view.getId()) {
            case R.id.tvActPkTomorrowSoloLookupAll:
                launch(PkChallengeMeListActivity.class);
                break;
            case R.id.ivActPkTomorrowSoloSetting:
                mResumeNeedRefresh = true;
                launch(PkSoloSettingActivity.class);
                break;
            case R.id.ivActPkTomorrowSoloTitleBack:
                finish();
                break;
            case R.id.tvActPkTomorrowSoloChooseOpponentRefresh:
                // Reloads only the opponent list; the header and the challenge-me list are left as
                // they are.
                chooseOpponentList();
                break;
            case R.id.tvPkTomorrowSoloChooseOpponentMore:
                mResumeNeedRefresh = true;
                launch(FriendSysAddFollowActivity.class);
                break;
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // A new object is built on each call with fixed page identifiers for the base class's
        // statistics.
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://driver_pk_singles");
        statPageInfo.setTargetId("101020012009");
        return statPageInfo;
    }
}
