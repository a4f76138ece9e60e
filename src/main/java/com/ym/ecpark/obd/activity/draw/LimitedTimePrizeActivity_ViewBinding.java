/*
 * Connects the views of a limited-time prize screen to the fields of a LimitedTimePrizeActivity
 * and sends the clicks of four views to its onClick. The constructor finds each view in the given
 * source by resource id, casts it where the field needs a concrete type, and installs debounced
 * click listeners. unbind reverses this by nulling each field and removing the listeners. The
 * constructor must run before the activity touches any bound field. unbind may be called only
 * once, because a second call finds target already null and throws.
 */
package com.ym.ecpark.obd.activity.draw;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class LimitedTimePrizeActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It is set in the constructor and cleared by unbind, which
     * uses the null value to detect a repeated unbind.
     */
    private LimitedTimePrizeActivity target;

    /**
     * Kept next to the typed field so that unbind can detach the click listener from the same view
     * it was set on.
     */
    private View viewTvDrawViewAll;

    private View viewTvPrizeImageLoadError;

    /**
     * The activity has no field for this view, so this reference is the only way unbind can reach
     * it to remove its click listener.
     */
    private View viewFlDrawPast;

    /**
     * Like viewFlDrawPast, this view exists here only so that its listener can be removed in
     * unbind.
     */
    private View viewTvCheckPreviousLottery;

    @UiThread
    public LimitedTimePrizeActivity_ViewBinding(LimitedTimePrizeActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing from source, so a layout that lacks any
        // of these views fails at bind time instead of leaving a null field. The quoted text names
        // the field in that error.
        target.mViewDefault = Utils.findRequiredView(source, R.id.viewDefault, "field 'mViewDefault'");
        // The AsType variant also checks that the view it finds is a SwipeRefreshLayout. If the
        // layout uses another class, it fails with the same description.
        target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
        target.mSlScroll = Utils.findRequiredViewAsType(source, R.id.slScroll, "field 'mSlScroll'", NestedScrollView.class);
        target.mLlPrizeNavigationBarLayout = Utils.findRequiredView(source, R.id.llPrizeNavigationBarLayout, "field 'mLlPrizeNavigationBarLayout'");
        target.mRvPrizeStatusList = Utils.findRequiredViewAsType(source, R.id.rvPrizeStatusList, "field 'mRvPrizeStatusList'", RecyclerView.class);
        target.mRvGetPrizeNumberList = Utils.findRequiredViewAsType(source, R.id.rvGetPrizeNumberList, "field 'mRvGetPrizeNumberList'", RecyclerView.class);
        target.mRvPrizeNumberList = Utils.findRequiredViewAsType(source, R.id.rvPrizeNumberList, "field 'mRvPrizeNumberList'", RecyclerView.class);
        target.mLlDrawCodeLayout = Utils.findRequiredView(source, R.id.llDrawCodeLayout, "field 'mLlDrawCodeLayout'");
        target.mLlDrawCountDownLayout = Utils.findRequiredView(source, R.id.llDrawCountDownLayout, "field 'mLlDrawCountDownLayout'");
        target.mTvDrawStateTitle = Utils.findRequiredViewAsType(source, R.id.tvDrawStateTitle, "field 'mTvDrawStateTitle'", TextView.class);
        target.mTvPrizeName = Utils.findRequiredViewAsType(source, R.id.tvPrizeName, "field 'mTvPrizeName'", TextView.class);
        target.mClvDrawGetLotteryCode = Utils.findRequiredView(source, R.id.clvDrawGetLotteryCode, "field 'mClvDrawGetLotteryCode'");
        target.mIvPrizePhoto = Utils.findRequiredViewAsType(source, R.id.ivPrizePhoto, "field 'mIvPrizePhoto'", ImageView.class);
        target.mIvPrizeErrorPhoto = Utils.findRequiredViewAsType(source, R.id.ivPrizeErrorPhoto, "field 'mIvPrizeErrorPhoto'", ImageView.class);
        target.mTvDrawNoLotteryCode = Utils.findRequiredViewAsType(source, R.id.tvDrawNoLotteryCode, "field 'mTvDrawNoLotteryCode'", TextView.class);
        target.mTvDrawMyCodeTitle = Utils.findRequiredViewAsType(source, R.id.tvDrawMyCodeTitle, "field 'mTvDrawMyCodeTitle'", TextView.class);
        target.mTvDrawCodeTitle = Utils.findRequiredViewAsType(source, R.id.tvDrawCodeTitle, "field 'mTvDrawCodeTitle'", TextView.class);
        target.mViewBlockLeft = Utils.findRequiredView(source, R.id.viewBlockLeft, "field 'mViewBlockLeft'");
        target.mViewBlockRight = Utils.findRequiredView(source, R.id.viewBlockRight, "field 'mViewBlockRight'");
        // This view is cast to LinearLayout, so the layout must declare it as a LinearLayout or a
        // subclass of one.
        target.mClvMyPrizeNumberLayout = Utils.findRequiredViewAsType(source, R.id.clvMyPrizeNumberLayout, "field 'mClvMyPrizeNumberLayout'", LinearLayout.class);
        // One lookup serves both the field and the click handler, which is why the description
        // names both. The raw view is cast separately for the field on the next line.
        viewTvDrawViewAll = Utils.findRequiredView(source, R.id.tvDrawViewAll, "field 'mTvDrawViewAll' and method 'onClick'");
        target.mTvDrawViewAll = Utils.castView(viewTvDrawViewAll, R.id.tvDrawViewAll, "field 'mTvDrawViewAll'", TextView.class);
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so rapid taps reach onClick once. The activity tells the four sources apart by
        // the View it is passed.
        viewTvDrawViewAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewTvPrizeImageLoadError = Utils.findRequiredView(source, R.id.tvPrizeImageLoadError, "field 'mTvPrizeImageLoadError' and method 'onClick'");
        target.mTvPrizeImageLoadError = Utils.castView(viewTvPrizeImageLoadError, R.id.tvPrizeImageLoadError, "field 'mTvPrizeImageLoadError'", TextView.class);
        viewTvPrizeImageLoadError.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLlPrizeTimeoutHintLayout = Utils.findRequiredView(source, R.id.llPrizeTimeoutHintLayout, "field 'mLlPrizeTimeoutHintLayout'");
        target.mLlCountDownLayout = Utils.findRequiredView(source, R.id.llCountDownLayout, "field 'mLlCountDownLayout'");
        target.mIvPrizeHourOne = Utils.findRequiredViewAsType(source, R.id.ivPrizeHourOne, "field 'mIvPrizeHourOne'", ImageView.class);
        target.mIvPrizeHourTwo = Utils.findRequiredViewAsType(source, R.id.ivPrizeHourTwo, "field 'mIvPrizeHourTwo'", ImageView.class);
        target.mIvPrizeMinuteOne = Utils.findRequiredViewAsType(source, R.id.ivPrizeMinuteOne, "field 'mIvPrizeMinuteOne'", ImageView.class);
        target.mIvPrizeMinuteTwo = Utils.findRequiredViewAsType(source, R.id.ivPrizeMinuteTwo, "field 'mIvPrizeMinuteTwo'", ImageView.class);
        target.mIvPrizeSecondOne = Utils.findRequiredViewAsType(source, R.id.ivPrizeSecondOne, "field 'mIvPrizeSecondOne'", ImageView.class);
        target.mIvPrizeSecondTwo = Utils.findRequiredViewAsType(source, R.id.ivPrizeSecondTwo, "field 'mIvPrizeSecondTwo'", ImageView.class);
        target.mVDrawInfo = Utils.findRequiredView(source, R.id.vDrawInfo, "field 'mVDrawInfo'");
        target.mTvPrizeLuckyNumber = Utils.findRequiredViewAsType(source, R.id.tvPrizeLuckyNumber, "field 'mTvPrizeLuckyNumber'", TextView.class);
        target.mLlOpenPrizeDateLayout = Utils.findRequiredView(source, R.id.llOpenPrizeDateLayout, "field 'mLlOpenPrizeDateLayout'");
        target.mTvOpenPrizeDate = Utils.findRequiredViewAsType(source, R.id.tvOpenPrizeDate, "field 'mTvOpenPrizeDate'", TextView.class);
        target.mRlNullPrizeLayout = Utils.findRequiredView(source, R.id.rlNullPrizeLayout, "field 'mRlNullPrizeLayout'");
        // This view and the next one carry only a click handler, so the description names just the
        // method and no activity field is assigned.
        viewFlDrawPast = Utils.findRequiredView(source, R.id.flDrawPast, "method 'onClick'");
        viewFlDrawPast.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewTvCheckPreviousLottery = Utils.findRequiredView(source, R.id.tvCheckPreviousLottery, "method 'onClick'");
        viewTvCheckPreviousLottery.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LimitedTimePrizeActivity target = this.target;
        // A second call to unbind fails here instead of quietly repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else means any later unbind takes the throwing branch
        // above.
        this.target = null;

        // Nulling each field drops the activity's references to the view tree, so the activity
        // holds none of these views once unbound.
        target.mViewDefault = null;
        target.mSrlRefresh = null;
        target.mSlScroll = null;
        target.mLlPrizeNavigationBarLayout = null;
        target.mRvPrizeStatusList = null;
        target.mRvGetPrizeNumberList = null;
        target.mRvPrizeNumberList = null;
        target.mLlDrawCodeLayout = null;
        target.mLlDrawCountDownLayout = null;
        target.mTvDrawStateTitle = null;
        target.mTvPrizeName = null;
        target.mClvDrawGetLotteryCode = null;
        target.mIvPrizePhoto = null;
        target.mIvPrizeErrorPhoto = null;
        target.mTvDrawNoLotteryCode = null;
        target.mTvDrawMyCodeTitle = null;
        target.mTvDrawCodeTitle = null;
        target.mViewBlockLeft = null;
        target.mViewBlockRight = null;
        target.mClvMyPrizeNumberLayout = null;
        target.mTvDrawViewAll = null;
        target.mTvPrizeImageLoadError = null;
        target.mLlPrizeTimeoutHintLayout = null;
        target.mLlCountDownLayout = null;
        target.mIvPrizeHourOne = null;
        target.mIvPrizeHourTwo = null;
        target.mIvPrizeMinuteOne = null;
        target.mIvPrizeMinuteTwo = null;
        target.mIvPrizeSecondOne = null;
        target.mIvPrizeSecondTwo = null;
        target.mVDrawInfo = null;
        target.mTvPrizeLuckyNumber = null;
        target.mLlOpenPrizeDateLayout = null;
        target.mTvOpenPrizeDate = null;
        target.mRlNullPrizeLayout = null;

        // Listeners are removed before the references are dropped. Otherwise a view that outlives
        // this binding could still call onClick on the activity.
        viewTvDrawViewAll.setOnClickListener(null);
        viewTvDrawViewAll = null;
        viewTvPrizeImageLoadError.setOnClickListener(null);
        viewTvPrizeImageLoadError = null;
        viewFlDrawPast.setOnClickListener(null);
        viewFlDrawPast = null;
        viewTvCheckPreviousLottery.setOnClickListener(null);
        viewTvCheckPreviousLottery = null;
    }
}
