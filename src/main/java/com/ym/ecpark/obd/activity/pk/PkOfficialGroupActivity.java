/*
 * Shows the current week's official group driving ranking: a three-person podium, a list of score
 * bands and a pinned row for the signed-in user, plus a dialog with last week's top three. init
 * wires the collapsing app bar and the list scroll listener, reads the group from the launch
 * bundle and calls requestData. requestData starts two or three independent Retrofit requests, and
 * each callback fills its own part of the screen in whatever order the responses arrive.
 * mMineGroupRank, set from the current-week rank response, is shared by the pinned row, the
 * adapter's highlighting and checkMySelfLayoutVisible, which hides the pinned row while the user's
 * own list row is on screen. SharedPreferences keys suffixed with the user id limit the last-week
 * dialog to at most once per week, as DateUtils.isSameWeek judges weeks.
 */
package com.ym.ecpark.obd.activity.pk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.DialogManager;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.pk.PkGroupInfo;
import com.ym.ecpark.httprequest.httpresponse.pk.PkOfficialGroupCurWeekRankResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkOfficialGroupCurWeekTop3Response;
import com.ym.ecpark.httprequest.httpresponse.pk.PkOfficialGroupLastWeekRankResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkOfficialGroupScoreRank;
import com.ym.ecpark.httprequest.httpresponse.pk.PkPersonGroupRankInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.event.BaseEvent;
import com.ym.ecpark.obd.widget.RoundRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing View.OnClickListener lets the single ButterKnife-bound onClick method also serve as
 * the interface callback, so all three header controls dispatch through one switch on the view id.
 */
public class PkOfficialGroupActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.tbActPkOfficialGroupTitle)
    public Toolbar tbActPkOfficialGroupTitle;
    @BindView(R.id.tvActPkOfficialGroupTitle)
    TextView tvActPkOfficialGroupTitle;
    @BindView(R.id.ablActPkOfficialGroupTop)
    AppBarLayout ablActPkOfficialGroupTop;
    @BindView(R.id.vTitleLine)
    View vTitleLine;
    @BindView(R.id.ivActPkOfficialGroupSetting)
    ImageView ivActPkOfficialGroupSetting;
    @BindView(R.id.ivActPkOfficialGroupTitleBack)
    ImageView ivActPkOfficialGroupTitleBack;

    /**
     * Shown instead of the list when the rank response has no bands, or has only one band and that
     * band is the no-drive band (score -1).
     */
    @BindView(R.id.rlActPkOfficialGroupEmptyContainer)
    View rlActPkOfficialGroupEmptyContainer;
    /**
     * This container and the no-drive container below are two alternative bodies of the pinned
     * own-rank row; handleOfficialGroupMineRank makes exactly one of them visible, depending on
     * whether the user's score is -1.
     */
    @BindView(R.id.rlActPkOfficialGroupHasScoreContainer)
    View rlActPkOfficialGroupHasScoreContainer;
    @BindView(R.id.rlActPkOfficialGroupSelfRankNoDriveContainer)
    View rlActPkOfficialGroupSelfRankNoDriveContainer;
    @BindView(R.id.tvActPkOfficialGroupDate)
    TextView tvActPkOfficialGroupDate;

    @BindView(R.id.ivActPkOfficialGroupFirstAvatar)
    ImageView ivActPkOfficialGroupFirstAvatar;
    @BindView(R.id.ivActPkOfficialGroupSecondAvatar)
    ImageView ivActPkOfficialGroupSecondAvatar;
    @BindView(R.id.ivActPkOfficialGroupThirdAvatar)
    ImageView ivActPkOfficialGroupThirdAvatar;
    @BindView(R.id.ivActPkOfficialGroupFirstGender)
    ImageView ivActPkOfficialGroupFirstGender;
    @BindView(R.id.ivActPkOfficialGroupSecondGender)
    ImageView ivActPkOfficialGroupSecondGender;
    @BindView(R.id.ivActPkOfficialGroupThirdGender)
    ImageView ivActPkOfficialGroupThirdGender;
    @BindView(R.id.tvActPkOfficialGroupFirstName)
    TextView tvActPkOfficialGroupFirstName;
    @BindView(R.id.tvActPkOfficialGroupSecondName)
    TextView tvActPkOfficialGroupSecondName;
    @BindView(R.id.tvActPkOfficialGroupThirdName)
    TextView tvActPkOfficialGroupThirdName;
    @BindView(R.id.tvActPkOfficialGroupFirstScore)
    TextView tvActPkOfficialGroupFirstScore;
    @BindView(R.id.tvActPkOfficialGroupSecondScore)
    TextView tvActPkOfficialGroupSecondScore;
    @BindView(R.id.tvActPkOfficialGroupThirdScore)
    TextView tvActPkOfficialGroupThirdScore;
    @BindView(R.id.ivActPkOfficialGroupFirstCrown)
    ImageView ivActPkOfficialGroupFirstCrown;
    @BindView(R.id.ivActPkOfficialGroupSecondCrown)
    ImageView ivActPkOfficialGroupSecondCrown;
    @BindView(R.id.ivActPkOfficialGroupThirdCrown)
    ImageView ivActPkOfficialGroupThirdCrown;

    @BindView(R.id.rvActPkOfficialGroupList)
    RecyclerView rvActPkOfficialGroupList;

    @BindView(R.id.ivActPkOfficialGroupSelfAvatar)
    ImageView ivActPkOfficialGroupSelfAvatar;
    @BindView(R.id.tvActPkOfficialGroupSelfRank)
    TextView tvActPkOfficialGroupSelfRank;
    @BindView(R.id.tvActPkOfficialGroupSelfPercent)
    TextView tvActPkOfficialGroupSelfPercent;

    @BindView(R.id.ivActPkOfficialGroupHasScoreAvatar)
    ImageView ivActPkOfficialGroupHasScoreAvatar;
    @BindView(R.id.ivActPkOfficialGroupHasScoreRank)
    ImageView ivActPkOfficialGroupHasScoreRank;
    @BindView(R.id.tvActPkOfficialGroupHasScoreRank)
    TextView tvActPkOfficialGroupHasScoreRank;
    @BindView(R.id.tvActPkOfficialGroupHasScoreScore)
    TextView tvActPkOfficialGroupHasScoreScore;
    @BindView(R.id.tvActPkOfficialGroupHasScorePercent)
    TextView tvActPkOfficialGroupHasScorePercent;
    @BindView(R.id.pbActPkOfficialGroupHasScorePercent)
    ProgressBar pbActPkOfficialGroupHasScorePercent;
    /**
     * Parent of the pinned own-rank row; only checkMySelfLayoutVisible toggles it, hiding it
     * whenever the user's real list row is estimated to be on screen.
     */
    @BindView(R.id.rlActPkOfficialGroupSelfRankParent)
    View rlActPkOfficialGroupSelfRankParent;
    @BindView(R.id.rvActPkOfficialGroupRankTextContainer)
    View rvActPkOfficialGroupRankTextContainer;

    /**
     * Raw list handed to the adapter at construction so the RecyclerView starts empty;
     * handleOfficialGroupCurWeekRank later replaces the reference with the response list and
     * passes it to setNewData.
     */
    private List mList = new ArrayList();
    private OfficialGroupAdapter mAdapter;
    /**
     * Absolute app bar offset and total scroll range, refreshed by offsetChangedListener on every
     * move and read by checkMySelfLayoutVisible; both stay 0 until the app bar first reports an
     * offset.
     */
    private int mTopVerticalOffset = 0;
    private int mTotalScrollRange = 0;
    /**
     * Pixel sizes filled once in init and used by checkMySelfLayoutVisible to estimate where the
     * user's row sits on screen without asking the layout manager for off-screen views.
     */
    private int mScreenHeight = 0;
    private int mTopHeight = 0;
    private int mItemHeight = 0;
    private LinearLayoutManager mLinearLayoutManager;
    private ApiDrivePk mApiDrivePk;
    /**
     * The signed-in user's entry from the current-week rank response; null until that response
     * arrives, and read by the adapter on every bind, so it must be set before the adapter is
     * given new data.
     */
    private PkOfficialGroupScoreRank mMineGroupRank;

    /**
     * Group passed in the launch bundle under "groupInfo"; supplies the title and is forwarded
     * unchanged to the settings screen, which is not opened while it is null.
     */
    private PkGroupInfo mPkGroupInfo;

    /**
     * Runs on every app bar movement: it stores the offset, switches the title tint, and re-checks
     * the pinned own row, because collapsing the header moves the list rows up or down on screen.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        mTopVerticalOffset = Math.abs(verticalOffset);
        mTotalScrollRange = appBarLayout.getTotalScrollRange();
        // The switch point is half the scroll range, using integer division. For example, a range
        // of 600 px gives a divisor of 300, so an offset of -350 (abs 350) selects the dark text
        // color and an offset of -200 keeps white.
        int divisor = appBarLayout.getTotalScrollRange() / 2;
        if (Math.abs(verticalOffset) >= divisor) {
            setTitleBar(ContextCompat.getColor(getApplicationContext(), R.color.main_home_text_dark));
        } else {
            setTitleBar(Color.WHITE);
        }
        checkMySelfLayoutVisible();
        checkRankTextLayoutVisible(mTopVerticalOffset, mTotalScrollRange, 0);
    };

    private void checkRankTextLayoutVisible(final int offset, int total, final int dy) {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pk_official_group;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void init() {
        {
            // Dark status bar icons are requested because the header, once collapsed, is light;
            // ImmersionBar also lets content draw under the status bar, which is why the toolbar
            // gets top padding next.
            ImmersionBar.with(PkOfficialGroupActivity.this)
                    .statusBarDarkFont(true) // 状态栏字体是深色，不写默认为亮色
                    .init();
            // 标题栏顶部留出状态栏高度，最多20dp
            int plus = StatusBarUtil.getStatusBarHeight(this);
            int max = DisplayUtils.dip2px(this, 20);
            if (plus > max) {
                plus = max;
            }
            tbActPkOfficialGroupTitle.setPadding(0, plus, 0, 0);
        }
        // Registered before any data arrives, so the title tint and pinned-row checks track
        // scrolling from the first frame.
        ablActPkOfficialGroupTop.addOnOffsetChangedListener(offsetChangedListener);

        // Starts with white title content to match setTitleBar's expanded-header state before the
        // app bar reports any offset.
        setTitleColor(Color.WHITE);

        mAdapter = new OfficialGroupAdapter(mList);

        mLinearLayoutManager = new LinearLayoutManager(mContext);

        rvActPkOfficialGroupList.setLayoutManager(mLinearLayoutManager);
        rvActPkOfficialGroupList.setAdapter(mAdapter);
        // List scrolling changes which rows are visible once the header is fully collapsed, so the
        // pinned own row is re-evaluated on each scroll step as well as on app bar moves.
        rvActPkOfficialGroupList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkMySelfLayoutVisible();
                checkRankTextLayoutVisible(mTopVerticalOffset, mTotalScrollRange, dy);
            }
        });

        // getBundle comes from CommonActivity; the cast assumes that whatever is stored under
        // "groupInfo" is a PkGroupInfo, and a missing entry leaves the title unset.
        mPkGroupInfo = (PkGroupInfo) getBundle().getSerializable("groupInfo");

        if (mPkGroupInfo != null) {
            tvActPkOfficialGroupTitle.setText(mPkGroupInfo.getGroupName());
        }

        mScreenHeight = DisplayUtils.getScreenHeight(mContext);
        // 358 dp is the header height and 70 dp the list row height that checkMySelfLayoutVisible
        // assumes; if the layout files change these sizes, these numbers must change with them.
        mTopHeight = DisplayUtils.dip2px(mContext, 358);
        mItemHeight = DisplayUtils.dip2px(mContext, 70);
        // The isRegistered guard avoids EventBus's exception for registering the same subscriber
        // twice; onDestroy undoes this with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The API proxy must exist before requestData runs, because every request method
        // dereferences mApiDrivePk.
        mApiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread; only the "group_change_district" event type is handled, and it
     * closes this screen, since the group shown here no longer applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        if (event == null) {
            return;
        }
        String type = event.getType();
        if ("group_change_district".equals(type)) {
            finish();
        }
    }

    /**
     * White means the header is expanded, so the divider line under the title is hidden; any other
     * color means it is collapsed and the line is shown. Title text, back arrow and settings icon
     * always get the same tint.
     */
    private void setTitleBar(int color) {
        if (color == Color.WHITE) {
            ViewUtil.setViewVisible(vTitleLine, View.GONE);
        } else {
            ViewUtil.setViewVisible(vTitleLine, View.VISIBLE);
        }
        tvActPkOfficialGroupTitle.setTextColor(color);
        ivActPkOfficialGroupTitleBack.setColorFilter(color);
        ivActPkOfficialGroupSetting.setColorFilter(color);
    }

    /**
     * Binds one score band per row; mMaxPercent must be set before setNewData so that every
     * progress bar in a pass is scaled against the same maximum.
     */
    private class OfficialGroupAdapter extends BaseQuickAdapter<PkOfficialGroupScoreRank, BaseViewHolder> {

        private float mMaxPercent;

        public OfficialGroupAdapter(@Nullable List<PkOfficialGroupScoreRank> data) {
            super(R.layout.item_pk_official_group_detail, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PkOfficialGroupScoreRank item) {
            // A score of -1 marks the band of members who did not drive this week; the two row
            // layouts are toggled explicitly because holders are recycled between band types.
            if (item == null) {
                return;
            }
            View rlItemHasScoreContainer = helper.getView(R.id.rlItemHasScoreContainer);
            View rlItemNoDriveContainer = helper.getView(R.id.rlItemNoDriveContainer);
            if (item.getScore() == -1) {
                //说明本周未开车
                ViewUtil.setViewVisible(rlItemHasScoreContainer, View.GONE);
                ViewUtil.setViewVisible(rlItemNoDriveContainer, View.VISIBLE);
                handleNoScoreItem(helper, item);
            } else {
                ViewUtil.setViewVisible(rlItemHasScoreContainer, View.VISIBLE);
                ViewUtil.setViewVisible(rlItemNoDriveContainer, View.GONE);
                handleHasScoreItem(helper, item);
            }
        }

        /**
         * Ranks 1 to 3 show medal images; other ranks below 10 are zero-padded text (rank 7 shows
         * "07") and ranks of 10 or more are plain text (rank 12 shows "12").
         */
        private void handleHasScoreItem(BaseViewHolder helper, PkOfficialGroupScoreRank item) {
            ImageView ivItemRank = helper.getView(R.id.ivItemRank);
            TextView tvItemRank = helper.getView(R.id.tvItemRank);
            RoundRelativeLayout llItemParent = helper.getView(R.id.llItemParent);

            int rank = item.getRank();
            if (rank == 1) {
                ViewUtil.setViewVisible(ivItemRank, View.VISIBLE);
                ViewUtil.setViewVisible(tvItemRank, View.GONE);
                ivItemRank.setImageResource(R.drawable.ic_top_1);
            } else if (rank == 2) {
                ViewUtil.setViewVisible(ivItemRank, View.VISIBLE);
                ViewUtil.setViewVisible(tvItemRank, View.GONE);
                ivItemRank.setImageResource(R.drawable.ic_top_2);
            } else if (rank == 3) {
                ViewUtil.setViewVisible(ivItemRank, View.VISIBLE);
                ViewUtil.setViewVisible(tvItemRank, View.GONE);
                ivItemRank.setImageResource(R.drawable.ic_top_3);
            } else {
                if (rank < 10) {
                    ViewUtil.setViewVisible(ivItemRank, View.GONE);
                    ViewUtil.setViewVisible(tvItemRank, View.VISIBLE);
                    tvItemRank.setText("0" + rank);
                } else {
                    ViewUtil.setViewVisible(ivItemRank, View.GONE);
                    ViewUtil.setViewVisible(tvItemRank, View.VISIBLE);
                    tvItemRank.setText(String.valueOf(rank));
                }
            }
            TextView tvItemScore = helper.getView(R.id.tvItemScore);
            tvItemScore.setText(String.valueOf(item.getScore()));

            TextView tvItemPercent = helper.getView(R.id.tvItemPercent);
            // Default blue percent label, rebuilt below in both highlight branches whenever an
            // own-rank entry exists, so this version only remains when mMineGroupRank is null.
            String showPercent = getShowPercent(item.getPercent(), 2) + "%";
            SpannableStringBuilder spb = new SpannableUtils()
                    .append(showPercent).setForegroundColor(ResourceHelper.getInstance().getColor(R.color.main_color_blue))
                    .append("的车主在这个分段").setForegroundColor(ResourceHelper.getInstance().getColor(R.color.low_black))
                    .create();
            tvItemPercent.setText(spb);
            ProgressBar pbItemPercent = helper.getView(R.id.pbItemPercent);
            // Bar length is relative to the largest band, not an absolute share; see
            // getShowProgress for the scaling.
            pbItemPercent.setProgress(getShowProgress(item.getPercent(), mMaxPercent));
            // Without an own-rank entry this block is skipped entirely, so text colors, background
            // and the "mine" marker stay as the layout or the holder's previous binding left them.
            if (mMineGroupRank != null) {
                TextView tvItemScoreUnit = helper.getView(R.id.tvItemScoreUnit);
                View llItemMine = helper.getView(R.id.llItemMine);
                // A row is treated as the user's own when its rank equals the user's rank; that
                // row gets orange text, an orange bar, the user's avatar and a light orange
                // background.
                if (rank == mMineGroupRank.getRank()) {
                    tvItemRank.setTextColor(ResourceHelper.getInstance().getColor(R.color.color_FFA012));
                    tvItemScore.setTextColor(ResourceHelper.getInstance().getColor(R.color.color_FFA012));
                    tvItemScoreUnit.setTextColor(ResourceHelper.getInstance().getColor(R.color.color_FFA012));
                    pbItemPercent.setProgressDrawable(ResourceHelper.getInstance().getDrawable(R.drawable.pb_pk_official_group_me_item));
                    ViewUtil.setViewVisible(llItemMine, View.VISIBLE);

                    ImageView ivItemAvatar = helper.getView(R.id.ivItemAvatar);
                    GlideImageLoader.create(ivItemAvatar).loadCircleImage(mMineGroupRank.getAvatar(), R.drawable.ic_avatar_placeholder);
                    // The listener reads mMineGroupRank at click time, not at bind time, so a
                    // later rank response changes the profile it opens; an empty user id does
                    // nothing.
                    ivItemAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mMineGroupRank == null) {
                                return;
                            }
                            String userId = mMineGroupRank.getUserId();
                            if (TextUtils.isEmpty(userId)) {
                                return;
                            }
                            navigate("czh://drive_life_main?userId=" + userId);
                        }
                    });

                    spb = new SpannableUtils()
                            .append(getShowPercent(item.getPercent(), 2)+"%").setForegroundColor(ResourceHelper.getInstance().getColor(R.color.color_FFA012))
                            .append("的车主在这个分段").setForegroundColor(ResourceHelper.getInstance().getColor(R.color.low_black))
                            .create();
                    tvItemPercent.setText(spb);
                    llItemParent.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.color_fff8ed));

                    // Only the first adapter position gets 18 dp rounded top corners so the list
                    // reads as a card; every other row resets the radius to 0 because holders are
                    // reused across positions.
                    if (helper.getAdapterPosition() == 0) {
                        float dimension = DisplayUtils.dip2px(mContext, 18);
                        llItemParent.setRadius(dimension, dimension, 0, 0);
                        llItemParent.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.color_fff8ed));
                    } else {
                        llItemParent.setRadius(0, 0, 0, 0);
                        llItemParent.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.color_fff8ed));
                    }
                } else {
                    // Non-own rows reset every property the own-row branch changes, which is
                    // needed because a recycled holder may previously have shown the user's row.
                    tvItemRank.setTextColor(ResourceHelper.getInstance().getColor(R.color.gray_text));
                    tvItemScore.setTextColor(ResourceHelper.getInstance().getColor(R.color.text_color));
                    tvItemScoreUnit.setTextColor(ResourceHelper.getInstance().getColor(R.color.color_9A9A9A));
                    pbItemPercent.setProgressDrawable(ResourceHelper.getInstance().getDrawable(R.drawable.pb_pk_official_group_item));
                    spb = new SpannableUtils()
                            .append(getShowPercent(item.getPercent(), 2)+"%").setForegroundColor(ResourceHelper.getInstance().getColor(R.color.main_color_blue))
                            .append("的车主在这个分段").setForegroundColor(ResourceHelper.getInstance().getColor(R.color.low_black))
                            .create();
                    tvItemPercent.setText(spb);

                    // INVISIBLE rather than GONE keeps the marker's space, so own and other rows
                    // keep the same column alignment.
                    ViewUtil.setViewVisible(llItemMine, View.INVISIBLE);
                    if (helper.getAdapterPosition() == 0) {
                        float dimension = DisplayUtils.dip2px(mContext, 18);
                        llItemParent.setRadius(dimension, dimension, 0, 0);
                        llItemParent.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.white));
                    } else {
                        llItemParent.setRadius(0, 0, 0, 0);
                        llItemParent.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.white));
                    }
                }
            }
        }

        /**
         * The no-drive row always shows its percentage; the layout rules and the own avatar below
         * are applied only once an own-rank entry is known.
         */
        private void handleNoScoreItem(BaseViewHolder helper, PkOfficialGroupScoreRank item) {
            TextView tvItemNoDrivePercent = helper.getView(R.id.tvItemNoDrivePercent);
            tvItemNoDrivePercent.setText(getShowPercent(item.getPercent(), 2) + "%的车主未开车");
            View rlItemCenterContainer = helper.getView(R.id.rlItemCenterContainer);
            View rlItemDetailParent = helper.getView(R.id.rlItemDetailParent);
            RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams) rlItemCenterContainer.getLayoutParams();
            RelativeLayout.LayoutParams detailParams = (RelativeLayout.LayoutParams) rlItemDetailParent.getLayoutParams();
            View ivAvatarContainer = helper.getView(R.id.ivAvatarContainer);
            ImageView ivItemNoDriveAvatar = helper.getView(R.id.ivItemNoDriveAvatar);
            if (mMineGroupRank == null) {
                return;
            }
            // When the user also did not drive, the center text is placed between the left icon
            // and the avatar container and centered, and the user's avatar is shown on this row;
            // otherwise the LEFT_OF rule is dropped, the detail block gets a 28 dp left margin and
            // the avatar is hidden.
            if (mMineGroupRank.getScore() < 0) {
                centerParams.addRule(RelativeLayout.RIGHT_OF, R.id.ivItemXiaohui);
                centerParams.addRule(RelativeLayout.LEFT_OF, R.id.ivAvatarContainer);
                detailParams.leftMargin = 0;
                detailParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ViewUtil.setViewVisible(ivAvatarContainer, View.VISIBLE);
                GlideImageLoader.create(ivItemNoDriveAvatar).loadCircleImage(mMineGroupRank.getAvatar(), R.drawable.ic_avatar_placeholder);
                ivItemNoDriveAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMineGroupRank == null) {
                            return;
                        }
                        String userId = mMineGroupRank.getUserId();
                        if (TextUtils.isEmpty(userId)) {
                            return;
                        }
                        navigate("czh://drive_life_main?userId=" + userId);
                    }
                });
            } else {
                // removeRule undoes the rules added in the other branch, so a recycled holder
                // switches cleanly between the two arrangements. The RIGHT_OF rule is kept in both
                // arrangements.
                centerParams.removeRule(RelativeLayout.LEFT_OF);
                detailParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                detailParams.leftMargin = DisplayUtils.dip2px(mContext, 28);
                ViewUtil.setViewVisible(ivAvatarContainer, View.GONE);
            }
        }

        /**
         * Called from handleOfficialGroupCurWeekRank just before new data is set; until then the
         * value is 0, which getShowProgress treats as unscaled.
         */
        public void setMaxPercent(float maxPercent) {
            mMaxPercent = maxPercent;
        }
    }

    /**
     * The podium and the rank list are always fetched; the last-week request depends on two
     * per-user preferences written by handleOfficialGroupLastWeekRank.
     */
    private void requestData() {
        getOfficialGroupCurWeekTop3();

        getOfficialGroupCurWeekRank();

        long curTime = System.currentTimeMillis();
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        // If the stored time of the last dialog falls in a different week, the shown flag is
        // cleared and last week's ranking is fetched. In the same week it is fetched only while
        // the flag is still false, for example when an earlier request failed before the flag
        // could be written.
        boolean isSameWeek = DateUtils.isSameWeek(curTime, CommSharePreferenceUtil.getInstance().getLong("last_week_time_" + userId));
        if (!isSameWeek) {
            CommSharePreferenceUtil.getInstance().putBoolean("has_show_last_week_dialog_" + userId, false);
            getOfficialGroupLastWeekRank();
            return;
        } else {
            boolean hasShow = CommSharePreferenceUtil.getInstance().getBoolean("has_show_last_week_dialog_" + userId);
            if (hasShow) {
                //上周弹窗已显示
                return;
            }
        }

        getOfficialGroupLastWeekRank();
    }

    private void getOfficialGroupCurWeekTop3() {
        // Each request sends the JSON form of an empty YmRequestParameters plus the shared version
        // parameter; any user or group identity must therefore come from YmRequestParameters
        // itself or the HTTP layer.
        YmRequestParameters parameters = new YmRequestParameters();
        String json = parameters.toString();
        mApiDrivePk.getOfficialGroupCurWeekTop3(
                json, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<PkOfficialGroupCurWeekTop3Response>() {
                    @Override
                    public void onResponse(@NonNull Call<PkOfficialGroupCurWeekTop3Response> call, @NonNull Response<PkOfficialGroupCurWeekTop3Response> response) {
                        // HTTP errors, empty bodies, non-success results and network failures are
                        // all ignored, so on any failure the podium keeps its layout defaults.
                        if (!response.isSuccessful() || response.body() == null) {
                            return;
                        }
                        PkOfficialGroupCurWeekTop3Response rsp = response.body();
                        //判断返回结果的.isSuccess()，判断结果是否是成功
                        if (rsp.isSuccess()) {
                            handleOfficialGroupCurWeekTop3(rsp);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PkOfficialGroupCurWeekTop3Response> call, @NonNull Throwable t) {
                    }
                });
    }

    private void handleOfficialGroupCurWeekTop3(PkOfficialGroupCurWeekTop3Response rsp) {
        if (rsp == null) {
            showNoTop3View();
            return;
        }

        // Start and end times are treated as seconds; multiplying by the long literal 1000L makes
        // the product a long before it is formatted as month-day.
        String startTime = DateUtils.getMMddString(rsp.getStartTime() * 1000L);
        String endTime = DateUtils.getMMddString(rsp.getEndTime() * 1000L);
        tvActPkOfficialGroupDate.setText(startTime + " ~ " + endTime);

        List<PkPersonGroupRankInfo> data = rsp.getHighestUser();
        // The podium needs all three places; fewer than three entries switches to placeholder
        // artwork rather than a partly filled podium.
        if (data == null || data.size() < 3) {
            showNoTop3View();
            return;
        }

        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        // Without a signed-in user id the method returns after setting the date, leaving the
        // podium unchanged, because the names below compare each entry against this id.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // The 2 dp padding lets the ring drawn by the background resource show around the circular
        // avatar. First place is 66 dp and the others 48 dp, which replaces the larger sizes that
        // showNoTop3View may have set.
        int padding = DisplayUtils.dip2px(mContext, 2);

        PkPersonGroupRankInfo top1Info = data.get(0);
        ViewGroup.LayoutParams params1 = ivActPkOfficialGroupFirstAvatar.getLayoutParams();
        params1.width = DisplayUtils.dip2px(mContext, 66);
        params1.height = DisplayUtils.dip2px(mContext, 66);
        ivActPkOfficialGroupFirstAvatar.setPadding(padding, padding, padding, padding);
        ivActPkOfficialGroupFirstAvatar.setBackgroundResource(R.drawable.img_touxiang_quan);
        GlideImageLoader.create(ivActPkOfficialGroupFirstAvatar).
                loadCircleImage(top1Info.getAvatar(), R.drawable.ic_avatar_placeholder);
        // Each listener captures its own entry, so a tap opens that person's profile; an entry
        // with no user id ignores the tap.
        ivActPkOfficialGroupFirstAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = top1Info.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                navigate("czh://drive_life_main?userId=" + userId);
            }
        });
        ViewUtil.setImageViewGender(ivActPkOfficialGroupFirstGender, top1Info.getGender());
        // The signed-in user's own podium place shows the comm_i string resource instead of their
        // nickname.
        if (userId.equals(top1Info.getUserId())) {
            tvActPkOfficialGroupFirstName.setText(R.string.comm_i);
        } else {
            tvActPkOfficialGroupFirstName.setText(top1Info.getNickName());
        }
        // Two-line label: score with the 分 suffix on the first line and mileage formatted by
        // NumberUtils with KM on the second.
        tvActPkOfficialGroupFirstScore.setText(top1Info.getScore() + "分\n" + NumberUtils.formatFloat(top1Info.getMileage()) + "KM");
        ViewUtil.setViewVisible(ivActPkOfficialGroupFirstCrown, View.VISIBLE);

        PkPersonGroupRankInfo top2Info = data.get(1);
        ViewGroup.LayoutParams params2 = ivActPkOfficialGroupSecondAvatar.getLayoutParams();
        params2.width = DisplayUtils.dip2px(mContext, 48);
        params2.height = DisplayUtils.dip2px(mContext, 48);
        ivActPkOfficialGroupSecondAvatar.setPadding(padding, padding, padding, padding);
        ivActPkOfficialGroupSecondAvatar.setBackgroundResource(R.drawable.img_touxiang_quan);
        GlideImageLoader.create(ivActPkOfficialGroupSecondAvatar).
                loadCircleImage(top2Info.getAvatar(), R.drawable.ic_avatar_placeholder);
        ivActPkOfficialGroupSecondAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = top2Info.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                navigate("czh://drive_life_main?userId=" + userId);
            }
        });
        ViewUtil.setImageViewGender(ivActPkOfficialGroupSecondGender, top2Info.getGender());
        if (userId.equals(top2Info.getUserId())) {
            tvActPkOfficialGroupSecondName.setText(R.string.comm_i);
        } else {
            tvActPkOfficialGroupSecondName.setText(top2Info.getNickName());
        }
        tvActPkOfficialGroupSecondScore.setText(top2Info.getScore() + "分\n" + NumberUtils.formatFloat(top2Info.getMileage()) + "KM");
        ViewUtil.setViewVisible(ivActPkOfficialGroupSecondCrown, View.VISIBLE);

        PkPersonGroupRankInfo top3Info = data.get(2);
        ViewGroup.LayoutParams params3 = ivActPkOfficialGroupThirdAvatar.getLayoutParams();
        params3.width = DisplayUtils.dip2px(mContext, 48);
        params3.height = DisplayUtils.dip2px(mContext, 48);
        ivActPkOfficialGroupThirdAvatar.setPadding(padding, padding, padding, padding);
        ivActPkOfficialGroupThirdAvatar.setBackgroundResource(R.drawable.img_touxiang_quan);
        GlideImageLoader.create(ivActPkOfficialGroupThirdAvatar).
                loadCircleImage(top3Info.getAvatar(), R.drawable.ic_avatar_placeholder);
        ivActPkOfficialGroupThirdAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = top3Info.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                navigate("czh://drive_life_main?userId=" + userId);
            }
        });
        ViewUtil.setImageViewGender(ivActPkOfficialGroupThirdGender, top3Info.getGender());
        if (userId.equals(top3Info.getUserId())) {
            tvActPkOfficialGroupThirdName.setText(R.string.comm_i);
        } else {
            tvActPkOfficialGroupThirdName.setText(top3Info.getNickName());
        }
        tvActPkOfficialGroupThirdScore.setText(top3Info.getScore() + "分\n" + NumberUtils.formatFloat(top3Info.getMileage()) + "KM");
        ViewUtil.setViewVisible(ivActPkOfficialGroupThirdCrown, View.VISIBLE);
    }

    /**
     * Placeholder podium: each avatar view shows a fixed image at a larger fixed size (71x102 dp
     * for first, 57x83 dp for the others), loses its ring background, padding and click listener,
     * and is anchored directly above its podium background view with no bottom margin.
     */
    private void showNoTop3View() {
        ViewGroup.LayoutParams params11 = ivActPkOfficialGroupFirstAvatar.getLayoutParams();
        params11.width = DisplayUtils.dip2px(mContext, 71);
        params11.height = DisplayUtils.dip2px(mContext, 102);
        ivActPkOfficialGroupFirstAvatar.setPadding(0, 0, 0, 0);
        ivActPkOfficialGroupFirstAvatar.setBackgroundResource(0);
        ivActPkOfficialGroupFirstAvatar.setImageResource(R.drawable.img_1);
        ivActPkOfficialGroupFirstAvatar.setOnClickListener(null);
        // The cast assumes the avatar sits in a RelativeLayout; the same params object was already
        // resized above, so these rule changes apply together when the view is next laid out.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivActPkOfficialGroupFirstAvatar.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.ABOVE, R.id.ivActPkOfficialGroupFirstBg);
        layoutParams1.bottomMargin = 0;
        ViewUtil.setViewVisible(ivActPkOfficialGroupFirstGender, View.GONE);
        ViewUtil.setViewVisible(tvActPkOfficialGroupFirstName, View.GONE);
        tvActPkOfficialGroupFirstScore.setText(R.string.please_look_forward_to);
        ViewUtil.setViewVisible(ivActPkOfficialGroupFirstCrown, View.GONE);

        ViewGroup.LayoutParams params21 = ivActPkOfficialGroupSecondAvatar.getLayoutParams();
        params21.width = DisplayUtils.dip2px(mContext, 57);
        params21.height = DisplayUtils.dip2px(mContext, 83);
        ivActPkOfficialGroupSecondAvatar.setPadding(0, 0, 0, 0);
        ivActPkOfficialGroupSecondAvatar.setBackgroundResource(0);
        ivActPkOfficialGroupSecondAvatar.setImageResource(R.drawable.img_2);
        ivActPkOfficialGroupSecondAvatar.setOnClickListener(null);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ivActPkOfficialGroupSecondAvatar.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.ABOVE, R.id.ivActPkOfficialGroupSecondBg);
        layoutParams2.bottomMargin = 0;
        ViewUtil.setViewVisible(ivActPkOfficialGroupSecondGender, View.GONE);
        ViewUtil.setViewVisible(tvActPkOfficialGroupSecondName, View.GONE);
        tvActPkOfficialGroupSecondScore.setText(R.string.please_look_forward_to);
        ViewUtil.setViewVisible(ivActPkOfficialGroupSecondCrown, View.GONE);

        ViewGroup.LayoutParams params31 = ivActPkOfficialGroupThirdAvatar.getLayoutParams();
        params31.width = DisplayUtils.dip2px(mContext, 57);
        params31.height = DisplayUtils.dip2px(mContext, 83);
        ivActPkOfficialGroupThirdAvatar.setPadding(0, 0, 0, 0);
        ivActPkOfficialGroupThirdAvatar.setBackgroundResource(0);
        ivActPkOfficialGroupThirdAvatar.setImageResource(R.drawable.img_3);
        ivActPkOfficialGroupThirdAvatar.setOnClickListener(null);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) ivActPkOfficialGroupThirdAvatar.getLayoutParams();
        layoutParams3.addRule(RelativeLayout.ABOVE, R.id.ivActPkOfficialGroupThirdBg);
        layoutParams3.bottomMargin = 0;
        ViewUtil.setViewVisible(ivActPkOfficialGroupThirdGender, View.GONE);
        ViewUtil.setViewVisible(tvActPkOfficialGroupThirdName, View.GONE);
        tvActPkOfficialGroupThirdScore.setText(R.string.please_look_forward_to);
        ViewUtil.setViewVisible(ivActPkOfficialGroupThirdCrown, View.GONE);
    }

    private void getOfficialGroupCurWeekRank() {
        YmRequestParameters parameters = new YmRequestParameters();
        String json = parameters.toString();
        mApiDrivePk.getOfficialGroupCurWeekRank(
                json, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<PkOfficialGroupCurWeekRankResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PkOfficialGroupCurWeekRankResponse> call, @NonNull Response<PkOfficialGroupCurWeekRankResponse> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            return;
                        }
                        PkOfficialGroupCurWeekRankResponse rsp = response.body();
                        //判断返回结果的.isSuccess()，判断结果是否是成功
                        if (rsp.isSuccess()) {
                            handleOfficialGroupCurWeekRank(rsp);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PkOfficialGroupCurWeekRankResponse> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * The maximum is computed before the empty check so that the pinned own row, filled next, can
     * scale its bar even when the list itself ends up hidden.
     */
    private void handleOfficialGroupCurWeekRank(PkOfficialGroupCurWeekRankResponse rsp) {
        if (rsp == null) {
            return;
        }
        float maxPercent = getMaxPercent(rsp.getScoreRank());
        // The assignment to mMineGroupRank happens before the adapter gets data, so rows bound by
        // setNewData can already compare their rank against the user's rank and highlight it.
        handleOfficialGroupMineRank(mMineGroupRank = rsp.getMyself(), maxPercent);
        List<PkOfficialGroupScoreRank> scoreRank = rsp.getScoreRank();
        if (scoreRank == null || scoreRank.isEmpty()) {
            ViewUtil.setViewVisible(rlActPkOfficialGroupEmptyContainer, View.VISIBLE);
            ViewUtil.setViewVisible(rvActPkOfficialGroupList, View.GONE);
            return;
        } else if (scoreRank.size() == 1) {
            if (scoreRank.get(0).getScore() == -1) {
                ViewUtil.setViewVisible(rlActPkOfficialGroupEmptyContainer, View.VISIBLE);
                ViewUtil.setViewVisible(rvActPkOfficialGroupList, View.GONE);
                return;
            }
        }
        ViewUtil.setViewVisible(rlActPkOfficialGroupEmptyContainer, View.GONE);
        ViewUtil.setViewVisible(rvActPkOfficialGroupList, View.VISIBLE);
        mList = rsp.getScoreRank();
        mAdapter.setMaxPercent(maxPercent);
        // setNewData swaps in the response list; the extra notifyDataSetChanged forces every
        // visible row to rebind with the new mMaxPercent and own rank.
        mAdapter.setNewData(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns 0 for a null or empty list. The first entry seeds the maximum whatever its score,
     * and later entries with score -1 are skipped. For example, percents of 10, 30 and 25 give 30.
     */
    private float getMaxPercent(List<PkOfficialGroupScoreRank> scoreRank) {
        float maxPercent = 0;
        if (scoreRank == null || scoreRank.isEmpty()) {
            return maxPercent;
        }
        // Works on a copy of the list, so the response list that is later handed to the adapter is
        // not touched while it is read here.
        List result = new ArrayList();
        result.addAll(scoreRank);
        maxPercent = ((PkOfficialGroupScoreRank) result.get(0)).getPercent();
        for (int i = 1; i < result.size(); i++) {
            PkOfficialGroupScoreRank item = (PkOfficialGroupScoreRank) result.get(i);
            if (item.getScore() == -1) {
                continue;
            }
            float percent = item.getPercent();
            if (maxPercent < percent) {
                maxPercent = percent;
            }
        }
        return maxPercent;
    }

    /**
     * Fills the pinned own-rank row from the user's entry: the no-drive layout for score -1,
     * otherwise the rank, score, band percentage and relative bar; a null entry leaves the row as
     * it was.
     */
    private void handleOfficialGroupMineRank(PkOfficialGroupScoreRank item, float maxPercent) {
        if (item == null) {
            return;
        }
        if (item.getScore() == -1) {
            //说明本周未开车
            ViewUtil.setViewVisible(rlActPkOfficialGroupHasScoreContainer, View.GONE);
            ViewUtil.setViewVisible(rlActPkOfficialGroupSelfRankNoDriveContainer, View.VISIBLE);
            GlideImageLoader.create(ivActPkOfficialGroupSelfAvatar)
                    .loadCircleImage(item.getAvatar(), R.drawable.ic_avatar_placeholder);
            ivActPkOfficialGroupSelfAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = item.getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    navigate("czh://drive_life_main?userId=" + userId);
                }
            });
            tvActPkOfficialGroupSelfRank.setText(R.string.not_drive_this_week);
            // The percentage here is the share of members in the no-drive band, shown as, for
            // example, "12.50%" followed by the suffix text; a value of exactly 0 prints as
            // "0.01%".
            tvActPkOfficialGroupSelfPercent.setText(getShowPercent(item.getPercent(), 2) + "%的车主未开车");
        } else {
            ViewUtil.setViewVisible(rlActPkOfficialGroupHasScoreContainer, View.VISIBLE);
            ViewUtil.setViewVisible(rlActPkOfficialGroupSelfRankNoDriveContainer, View.GONE);

            // Same rank formatting as the list rows: medals for places 1 to 3, a zero-padded text
            // for other ranks below 10 and plain text otherwise.
            int rank = item.getRank();
            if (rank == 1) {
                ViewUtil.setViewVisible(ivActPkOfficialGroupHasScoreRank, View.VISIBLE);
                ViewUtil.setViewVisible(tvActPkOfficialGroupHasScoreRank, View.GONE);
                ivActPkOfficialGroupHasScoreRank.setImageResource(R.drawable.ic_top_1);
            } else if (rank == 2) {
                ViewUtil.setViewVisible(ivActPkOfficialGroupHasScoreRank, View.VISIBLE);
                ViewUtil.setViewVisible(tvActPkOfficialGroupHasScoreRank, View.GONE);
                ivActPkOfficialGroupHasScoreRank.setImageResource(R.drawable.ic_top_2);
            } else if (rank == 3) {
                ViewUtil.setViewVisible(ivActPkOfficialGroupHasScoreRank, View.VISIBLE);
                ViewUtil.setViewVisible(tvActPkOfficialGroupHasScoreRank, View.GONE);
                ivActPkOfficialGroupHasScoreRank.setImageResource(R.drawable.ic_top_3);
            } else {
                if (rank < 10) {
                    ViewUtil.setViewVisible(ivActPkOfficialGroupHasScoreRank, View.GONE);
                    ViewUtil.setViewVisible(tvActPkOfficialGroupHasScoreRank, View.VISIBLE);
                    tvActPkOfficialGroupHasScoreRank.setText("0" + rank);
                } else {
                    ViewUtil.setViewVisible(ivActPkOfficialGroupHasScoreRank, View.GONE);
                    ViewUtil.setViewVisible(tvActPkOfficialGroupHasScoreRank, View.VISIBLE);
                    tvActPkOfficialGroupHasScoreRank.setText(String.valueOf(rank));
                }
            }
            tvActPkOfficialGroupHasScoreScore.setText(String.valueOf(item.getScore()));
            String showPercent = getShowPercent(item.getPercent(), 2) + "%";
            SpannableStringBuilder spb = new SpannableUtils()
                    .append(showPercent).setForegroundColor(ResourceHelper.getInstance().getColor(R.color.color_FFA012))
                    .append("的车主在这个分段").setForegroundColor(ResourceHelper.getInstance().getColor(R.color.low_black))
                    .create();
            tvActPkOfficialGroupHasScorePercent.setText(spb);
            // Uses the maximum passed in from the current response rather than the adapter's
            // field, so the pinned bar matches the list even on the first response.
            pbActPkOfficialGroupHasScorePercent.setProgress(getShowProgress(item.getPercent(), maxPercent));
            GlideImageLoader.create(ivActPkOfficialGroupHasScoreAvatar)
                    .loadCircleImage(item.getAvatar(), R.drawable.ic_avatar_placeholder);
            ivActPkOfficialGroupHasScoreAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = item.getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    navigate("czh://drive_life_main?userId=" + userId);
                }
            });
        }
        // Re-run here because mMineGroupRank has just become available; until now the check always
        // hid the pinned row.
        checkMySelfLayoutVisible();
    }

    /**
     * Scales a band's percent so the largest band fills 80 of 100, then clamps to 1..100. For
     * example, percent 12.5 with a maximum of 25 gives round(12.5 / 25 * 80) = 40. With a maximum
     * of 0 the raw percent is rounded instead, and values under 0.01 are first raised to 0.01.
     */
    private int getShowProgress(float percent, float maxPercent) {
        if (percent < 0.01) {
            percent = 0.01f;
        }
        int p;
        if (maxPercent == 0) {
            p = Math.round(percent);
        } else {
            p = Math.round(percent / maxPercent * 80);
        }
        // The clamp keeps every bar visible at least 1 and caps overshoot, for example a no-drive
        // band larger than the maximum it was excluded from.
        if (p > 100) {
            p = 100;
        }
        if (p < 1) {
            p = 1;
        }
        return p;
    }

    /**
     * Exactly 0 prints as "0.01" so a band is never labelled as zero percent; any other value,
     * including negatives, goes to NumberUtils.formatFloat with the requested number of decimals.
     */
    private String getShowPercent(float percent, int scale) {
        if (percent == 0) {
            return "0.01";
        }
        return NumberUtils.formatFloat(percent, scale);
    }

    /**
     * Decides whether the pinned own-rank row must be shown because the user's real list row is
     * off screen. It stays hidden until both the own rank and the layout manager exist, and also
     * for ranks below 1, which have no row.
     */
    private void checkMySelfLayoutVisible() {
        if (mMineGroupRank == null || mLinearLayoutManager == null) {
            ViewUtil.setViewVisible(rlActPkOfficialGroupSelfRankParent, View.GONE);
            return;
        }
        int rank = mMineGroupRank.getRank();
        if (rank < 1) {
            ViewUtil.setViewVisible(rlActPkOfficialGroupSelfRankParent, View.GONE);
            return;
        }
        // The user's rank is used as the list position, so this assumes one row per rank, starting
        // with rank 1 at position 0.
        int index = rank - 1;
        // Once the header is fully collapsed the layout manager's visible range can be trusted:
        // the pinned row is shown only when the user's position lies below the last visible item.
        // A row scrolled off above the top counts as not needing the pinned copy.
        if (mTopVerticalOffset >= mTotalScrollRange) {
            //说明顶部被移动到了标题栏
            int first = mLinearLayoutManager.findFirstVisibleItemPosition();
            int last = mLinearLayoutManager.findLastVisibleItemPosition();
            if (index > last) {
                //说明自己的行在底部
                ViewUtil.setViewVisible(rlActPkOfficialGroupSelfRankParent, View.VISIBLE);
            } else {
                ViewUtil.setViewVisible(rlActPkOfficialGroupSelfRankParent, View.GONE);
            }
        } else {
            // While the header is still expanding, the row's top is estimated as index * row
            // height plus the header's visible height. For example, at density 3 with rank 5 and
            // offset 0: 4*210 + 1074 = 1914 px, bottom 2124 px; on a 2000 px screen the bottom
            // overflows, so the pinned row is shown.
            int top = mItemHeight * index + (mTopHeight - mTopVerticalOffset);
            int bottom = top + mItemHeight;
            if (top >= 0 && bottom <= mScreenHeight) {
                ViewUtil.setViewVisible(rlActPkOfficialGroupSelfRankParent, View.GONE);
            } else {
                ViewUtil.setViewVisible(rlActPkOfficialGroupSelfRankParent, View.VISIBLE);
            }
        }
    }

    /**
     * Same request pattern as the other two; a successful result leads to the preferences being
     * written and possibly to the dialog.
     */
    private void getOfficialGroupLastWeekRank() {
        YmRequestParameters parameters = new YmRequestParameters();
        String json = parameters.toString();
        mApiDrivePk.getOfficialGroupLastWeekRank(
                json, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<PkOfficialGroupLastWeekRankResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PkOfficialGroupLastWeekRankResponse> call, @NonNull Response<PkOfficialGroupLastWeekRankResponse> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            return;
                        }
                        PkOfficialGroupLastWeekRankResponse rsp = response.body();
                        //判断返回结果的.isSuccess()，判断结果是否是成功
                        if (rsp.isSuccess()) {
                            handleOfficialGroupLastWeekRank(rsp);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PkOfficialGroupLastWeekRankResponse> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * Both preferences are written before the size check, so even a list with fewer than three
     * entries counts as shown for this week and is not requested again until the week changes.
     */
    private void handleOfficialGroupLastWeekRank(PkOfficialGroupLastWeekRankResponse rsp) {
        if (rsp == null) {
            return;
        }
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        CommSharePreferenceUtil.getInstance().putLong("last_week_time_" + userId, System.currentTimeMillis());
        CommSharePreferenceUtil.getInstance().putBoolean("has_show_last_week_dialog_" + userId, true);
        if (rsp.getList() == null || rsp.getList().size() < 3) {
            return;
        }
        showLastWeekRankDialog(rsp);
    }

    /**
     * The dialog has priority 0, cannot be closed by tapping outside but can be closed with the
     * back key, has no edge margin and a transparent background; any exception while building or
     * showing it is caught and printed, so the screen stays usable.
     */
    private void showLastWeekRankDialog(PkOfficialGroupLastWeekRankResponse rsp) {
        try {
            LastWeekRankDialog dialogComponent = new LastWeekRankDialog(mContext);
            // Filling happens right after construction, so it relies on the component's view
            // already being inflated at this point.
            dialogComponent.setLastWeekRankResponse(rsp);
            YmDialogBuilder dialogBuilder = new YmDialogBuilder(this);
            dialogBuilder.setPriority(0);
            dialogBuilder.setDialogComponent(dialogComponent);
            dialogBuilder.setOutSideTouchDismiss(false);
            dialogBuilder.setCanBackKeyDismiss(true);
            dialogBuilder.setEdgeMargin(0);
            dialogBuilder.setDialogBackgroundColor(PkOfficialGroupActivity.this.getResources().getColor(R.color.transparent));
            DialogManager.getInstance().show(dialogBuilder.create());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ButterKnife routes clicks on these three ids here: back closes the screen, settings opens
     * the group settings screen with the same "groupInfo" bundle key this screen reads, and the
     * explanation text opens the rule dialog.
     */
    @OnClick({R.id.tvActPkOfficialGroupRankExplanation, R.id.ivActPkOfficialGroupTitleBack, R.id.ivActPkOfficialGroupSetting})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivActPkOfficialGroupTitleBack) {
            finish();
        } else if (id == R.id.ivActPkOfficialGroupSetting) {
            if (mPkGroupInfo == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupInfo", mPkGroupInfo);
            launch(PkOfficialGroupSettingActivity.class, bundle);
        } else if (id == R.id.tvActPkOfficialGroupRankExplanation) {
            showRankExplanationDialog();
        }
    }

    /**
     * The rule explanation dialog has no cancel text and one confirm button; both button callbacks
     * simply dismiss it.
     */
    private void showRankExplanationDialog() {
        YmDialogBuilder.builder(this)
                .setContent(ResourceHelper.getInstance().getString(R.string.drive_rank_explanation_detail))
                .setCancelText(null)
                .setOkText(ResourceHelper.getInstance().getString(R.string.comm_know))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }
                })
                .create().show();
    }

    /**
     * Supplies the page route and target id returned for page statistics; both are fixed strings
     * independent of the group shown.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://driver_pk_official_group_detail");
        statPageInfo.setTargetId("101020012019");
        return statPageInfo;
    }

    /**
     * Dialog body for last week's podium and the user's own result; it is shown through
     * YmDialogBuilder and DialogManager from showLastWeekRankDialog.
     */
    private class LastWeekRankDialog extends DialogBaseComponent {

        public LastWeekRankDialog(Context context) {
            super(context);
        }

        @Override
        public View initView(Context context) {

            // Inflated with the activity's context and no parent, so sizing comes from
            // getLayoutParams below rather than from the XML root's layout attributes.
            return LayoutInflater.from(PkOfficialGroupActivity.this.mContext).inflate(R.layout.dialog_official_group_last_week_rank, null);
        }

        @Override
        public ViewGroup.LayoutParams getLayoutParams() {
            return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Returns without changes if the activity is finishing or destroyed, or if there are fewer
         * than three entries; the caller has already checked the size, so the second check only
         * matters for other callers.
         */
        public void setLastWeekRankResponse(PkOfficialGroupLastWeekRankResponse lastWeekRankResponse) {
            if (PkOfficialGroupActivity.this.isActivityFinishOrDestroyed()) {
                return;
            }
            List<PkOfficialGroupScoreRank> list = lastWeekRankResponse.getList();
            if (list == null || list.size() < 3) {
                return;
            }
            String userId = UserSharePreferenceUtil.getInstance().getUserId();
            View view = getView();
            // Times are in seconds like the current-week response and are formatted here with an
            // explicit "MM-dd" pattern.
            long startTime = lastWeekRankResponse.getStartTime() * 1000L;
            long endTime = lastWeekRankResponse.getEndTime() * 1000L;
            TextView tvDate = view.findViewById(R.id.tvDate);
            tvDate.setText(DateUtils.formatTime(startTime, "MM-dd") + " ~ " + DateUtils.formatTime(endTime, "MM-dd"));
            PkOfficialGroupScoreRank first = list.get(0);
            ImageView ivFirstAvatar = view.findViewById(R.id.ivFirstAvatar);
            GlideImageLoader.create(ivFirstAvatar).loadCircleImage(
                    first.getAvatar(), R.drawable.ic_avatar_placeholder);
            ivFirstAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = first.getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    PkOfficialGroupActivity.this.navigate("czh://drive_life_main?userId=" + userId);
                }
            });
            ImageView ivFirstGender = view.findViewById(R.id.ivFirstGender);
            ViewUtil.setImageViewGender(ivFirstGender, first.getGender());
            TextView tvFirstNickname = view.findViewById(R.id.tvFirstNickname);
            // Unlike the current-week podium, an empty signed-in id does not abort the whole fill;
            // it only means no entry is renamed to the comm_i string.
            if (!TextUtils.isEmpty(userId) && userId.equals(first.getUserId())) {
                tvFirstNickname.setText(R.string.comm_i);
            } else {
                tvFirstNickname.setText(first.getNickName());
            }
            TextView tvFirstScore = view.findViewById(R.id.tvFirstScore);
            // Single-line label: score with 分, a space, then mileage with KM.
            tvFirstScore.setText(first.getScore() + "分 " + NumberUtils.formatFloat(first.getMileage()) + "KM");

            PkOfficialGroupScoreRank second = list.get(1);
            ImageView ivSecondAvatar = view.findViewById(R.id.ivSecondAvatar);
            GlideImageLoader.create(ivSecondAvatar).loadCircleImage(
                    second.getAvatar(), R.drawable.ic_avatar_placeholder);
            ivSecondAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = second.getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    PkOfficialGroupActivity.this.navigate("czh://drive_life_main?userId=" + userId);
                }
            });
            ImageView ivSecondGender = view.findViewById(R.id.ivSecondGender);
            ViewUtil.setImageViewGender(ivSecondGender, second.getGender());
            TextView tvSecondNickname = view.findViewById(R.id.tvSecondNickname);
            if (!TextUtils.isEmpty(userId) && userId.equals(second.getUserId())) {
                tvSecondNickname.setText(R.string.comm_i);
            } else {
                tvSecondNickname.setText(second.getNickName());
            }
            TextView tvSecondScore = view.findViewById(R.id.tvSecondScore);
            tvSecondScore.setText(second.getScore() + "分 " + NumberUtils.formatFloat(second.getMileage()) + "KM");

            PkOfficialGroupScoreRank third = list.get(2);
            ImageView ivThirdAvatar = view.findViewById(R.id.ivThirdAvatar);
            GlideImageLoader.create(ivThirdAvatar).loadCircleImage(
                    third.getAvatar(), R.drawable.ic_avatar_placeholder);
            ivThirdAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = third.getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    PkOfficialGroupActivity.this.navigate("czh://drive_life_main?userId=" + userId);
                }
            });
            ImageView ivThirdGender = view.findViewById(R.id.ivThirdGender);
            ViewUtil.setImageViewGender(ivThirdGender, third.getGender());
            TextView tvThirdNickname = view.findViewById(R.id.tvThirdNickname);
            if (!TextUtils.isEmpty(userId) && userId.equals(third.getUserId())) {
                tvThirdNickname.setText(R.string.comm_i);
            } else {
                tvThirdNickname.setText(third.getNickName());
            }
            TextView tvThirdScore = view.findViewById(R.id.tvThirdScore);
            tvThirdScore.setText(third.getScore() + "分 " + NumberUtils.formatFloat(third.getMileage()) + "KM");

            // The user's own block is hidden when the response has no own entry; a score of -1
            // switches to the did-not-drive wording.
            PkOfficialGroupScoreRank myself = lastWeekRankResponse.getMyself();
            View rlMyselfContainer = view.findViewById(R.id.rlMyselfContainer);
            if (myself != null) {
                ViewUtil.setViewVisible(rlMyselfContainer, View.VISIBLE);
                TextView tvSelfScore = view.findViewById(R.id.tvSelfScore);
                TextView tvSelfPercent = view.findViewById(R.id.tvSelfPercent);
                if (myself.getScore() == -1) {
                    tvSelfScore.setText("上周未开车");
                    // The raw overPercent value is printed as it arrives, without getShowPercent's
                    // zero substitution or rounding.
                    tvSelfScore.setTextColor(0xFF676F78);
                    SpannableStringBuilder spb = new SpannableUtils()
                            .append(myself.getOverPercent() + "%").setForegroundColor(0xFF0B58EE)
                            .append("的车主未开车").setForegroundColor(0xFF383C41)
                            .create();
                    tvSelfPercent.setText(spb);

                } else {
                    SpannableStringBuilder spb = new SpannableUtils()
                            .append("我的上周驾驶评分").setForegroundColor(0xFF676F78)
                            .append(myself.getScore() + "分").setForegroundColor(0xFF0B58EE)
                            .create();
                    tvSelfScore.setText(spb);
                    spb = new SpannableUtils()
                            .append("超过").setForegroundColor(0xFF383C41)
                            .append(myself.getOverPercent() + "%").setForegroundColor(0xFF0B58EE)
                            .append("的同城车主").setForegroundColor(0xFF383C41)
                            .create();
                    tvSelfPercent.setText(spb);
                }
            } else {
                ViewUtil.setViewVisible(rlMyselfContainer, View.GONE);
            }

            TextView tvIKnow = view.findViewById(R.id.tvIKnow);
            // The confirm text dismisses the dialog this component is attached to; the back key is
            // the only other way to close it, since outside taps are disabled.
            tvIKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAttachComponentDialog().disMiss();
                }
            });
        }
    }
}
