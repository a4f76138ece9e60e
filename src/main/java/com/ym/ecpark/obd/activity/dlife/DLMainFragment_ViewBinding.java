/*
 * Binds DLMainFragment's views from a view tree and wires eleven clickable views to the fragment's
 * single onClick method. The constructor works through the layout's ids in one pass. Plain views
 * are looked up and cast into the fragment's fields, while clickable views are also kept in a
 * click field of this class and given a debounced listener that forwards the clicked view. unbind
 * reverses both halves, clearing every fragment field and detaching every listener, and it can run
 * only once per binding.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.BubbleLayout;
import com.ym.ecpark.obd.widget.CircleImageView;
import com.ym.ecpark.obd.widget.MultiRadioGroup;
import com.youth.banner.Banner;

import pl.droidsonroids.gif.GifImageView;

public class DLMainFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a second call.
     */
    private DLMainFragment target;

    /**
     * Each clickable view is held here so unbind can remove its listener after the fragment's own
     * fields have been nulled. Two of them, llActDlFollowMore and viewActDriveLifeScore, have no
     * fragment field at all and can be reached only through these.
     */
    private View clickIvActDriveLifeAvatar;
    private View clickIgbtActDriveLifeMainSetting;
    private View clickIgbtActDriveLifeMainBack;
    private View clickTvActDriveLifeScore;
    private View clickIvActDriveLifeTab1;
    private View clickIvActDriveLifeTab2;
    private View clickIvActDriveLifeTab3;
    private View clickLlActDlTrendsMore;
    private View clickLlActDlMainCoin;
    private View clickLlActDlFollowMore;
    private View clickViewActDriveLifeScore;

    @UiThread
    public DLMainFragment_ViewBinding(final DLMainFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException with this description if the id is missing from
        // source, and typed lookups also throw when the view is not of the given class. A layout
        // missing any of these ids therefore fails here rather than later inside the fragment.
        target.bannerActDlContainer = Utils.findRequiredViewAsType(source, R.id.bannerActDlContainer, "field 'bannerActDlContainer'", Banner.class);
        view = Utils.findRequiredView(source, R.id.ivActDriveLifeAvatar, "field 'ivActDriveLifeAvatar' and method 'onClick'");
        target.ivActDriveLifeAvatar = Utils.castView(view, R.id.ivActDriveLifeAvatar, "field 'ivActDriveLifeAvatar'", CircleImageView.class);
        clickIvActDriveLifeAvatar = view;
        // Every listener forwards to the same onClick with the clicked view, so the fragment must
        // tell the sources apart by that view. The listener is ButterKnife's debouncing type,
        // which filters repeated rapid clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvActDlInfoTitle gets a field only, so a tap on it reaches nothing through this binding.
        target.tvActDlInfoTitle = Utils.findRequiredViewAsType(source, R.id.tvActDlInfoTitle, "field 'tvActDlInfoTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.igbtActDriveLifeMainSetting, "field 'igbtActDriveLifeMainSetting' and method 'onClick'");
        target.igbtActDriveLifeMainSetting = Utils.castView(view, R.id.igbtActDriveLifeMainSetting, "field 'igbtActDriveLifeMainSetting'", ImageButton.class);
        clickIgbtActDriveLifeMainSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.igbtActDriveLifeMainBack, "field 'igbtActDriveLifeMainBack' and method 'onClick'");
        target.igbtActDriveLifeMainBack = Utils.castView(view, R.id.igbtActDriveLifeMainBack, "field 'igbtActDriveLifeMainBack'", ImageButton.class);
        clickIgbtActDriveLifeMainBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvActDriveLifeScore and viewActDriveLifeScore are both bound, and a tap on either
        // reaches the same onClick.
        view = Utils.findRequiredView(source, R.id.tvActDriveLifeScore, "field 'tvActDriveLifeScore' and method 'onClick'");
        target.tvActDriveLifeScore = Utils.castView(view, R.id.tvActDriveLifeScore, "field 'tvActDriveLifeScore'", TextView.class);
        clickTvActDriveLifeScore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvActDriveLifeCoin = Utils.findRequiredViewAsType(source, R.id.tvActDriveLifeCoin, "field 'tvActDriveLifeCoin'", TextView.class);
        // llDlCoinContainer is stored as a plain View without a type check, so any view class in
        // the layout is accepted.
        target.llDlCoinContainer = Utils.findRequiredView(source, R.id.llDlCoinContainer, "field 'llDlCoinContainer'");
        target.tvDlMsgCount = Utils.findRequiredViewAsType(source, R.id.tvDlMsgCount, "field 'tvDlMsgCount'", TextView.class);
        target.tvActDriveLifeTabTag1 = Utils.findRequiredViewAsType(source, R.id.tvActDriveLifeTabTag1, "field 'tvActDriveLifeTabTag1'", TextView.class);
        target.tvActDriveLifeTabTag2 = Utils.findRequiredViewAsType(source, R.id.tvActDriveLifeTabTag2, "field 'tvActDriveLifeTabTag2'", TextView.class);
        target.tvActDriveLifeTabTag3 = Utils.findRequiredViewAsType(source, R.id.tvActDriveLifeTabTag3, "field 'tvActDriveLifeTabTag3'", TextView.class);
        // Each of the three tab images gets both a field and a listener, so the fragment can
        // change the image and also receive its taps.
        view = Utils.findRequiredView(source, R.id.ivActDriveLifeTab1, "field 'ivActDriveLifeTab1' and method 'onClick'");
        target.ivActDriveLifeTab1 = Utils.castView(view, R.id.ivActDriveLifeTab1, "field 'ivActDriveLifeTab1'", ImageView.class);
        clickIvActDriveLifeTab1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivActDriveLifeTab2, "field 'ivActDriveLifeTab2' and method 'onClick'");
        target.ivActDriveLifeTab2 = Utils.castView(view, R.id.ivActDriveLifeTab2, "field 'ivActDriveLifeTab2'", ImageView.class);
        clickIvActDriveLifeTab2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivActDriveLifeTab3, "field 'ivActDriveLifeTab3' and method 'onClick'");
        target.ivActDriveLifeTab3 = Utils.castView(view, R.id.ivActDriveLifeTab3, "field 'ivActDriveLifeTab3'", ImageView.class);
        clickIvActDriveLifeTab3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The views from here to dlTabPageView2 are display fields with no listeners.
        target.gifDlGifRobot = Utils.findRequiredViewAsType(source, R.id.gifDlGifRobot, "field 'gifDlGifRobot'", GifImageView.class);
        target.driveBubbleLayout = Utils.findRequiredViewAsType(source, R.id.driveBubbleLayout, "field 'driveBubbleLayout'", BubbleLayout.class);
        target.ivActDriveLifeRed = Utils.findRequiredViewAsType(source, R.id.ivActDriveLifeRed, "field 'ivActDriveLifeRed'", ImageView.class);
        target.flActDriveLifeContainer = Utils.findRequiredViewAsType(source, R.id.flActDriveLifeContainer, "field 'flActDriveLifeContainer'", FrameLayout.class);
        target.mrgActDriveLifeTab = Utils.findRequiredViewAsType(source, R.id.mrgActDriveLifeTab, "field 'mrgActDriveLifeTab'", MultiRadioGroup.class);
        target.dlTabPageView1 = Utils.findRequiredViewAsType(source, R.id.dlTabPageView1, "field 'dlTabPageView1'", DLTabPageView.class);
        target.dlTabPageView2 = Utils.findRequiredViewAsType(source, R.id.dlTabPageView2, "field 'dlTabPageView2'", DLTabPageView.class);
        view = Utils.findRequiredView(source, R.id.llActDlTrendsMore, "field 'llActDlTrendsMore' and method 'onClick'");
        // The same untyped view goes into both the fragment field and the click field.
        target.llActDlTrendsMore = view;
        clickLlActDlTrendsMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only the field is assigned here; nothing in this binding configures the list.
        target.rvActDlRecommend = Utils.findRequiredViewAsType(source, R.id.rvActDlRecommend, "field 'rvActDlRecommend'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.llActDlMainCoin, "field 'llActDlMainCoin' and method 'onClick'");
        target.llActDlMainCoin = view;
        clickLlActDlMainCoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.radioButton1, "field 'radioButton1'", RadioButton.class);
        target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
        target.nsvDlMain = Utils.findRequiredViewAsType(source, R.id.nsvDlMain, "field 'nsvDlMain'", NestedScrollView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The fragment receives the stub itself; if the stub is inflated later, this field still
        // points at the stub and not at the inflated view.
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewStub, "field 'viewStub'", ViewStub.class);
        view = Utils.findRequiredView(source, R.id.llActDlFollowMore, "method 'onClick'");
        clickLlActDlFollowMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This is the last lookup, so a missing id here fails only after every earlier field has
        // been assigned, leaving the fragment holding a partial set.
        view = Utils.findRequiredView(source, R.id.viewActDriveLifeScore, "method 'onClick'");
        clickViewActDriveLifeScore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Must run on a binding whose constructor completed, since every click field is dereferenced
     * without a null check.
     */
    @Override
    public void unbind() {
        DLMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that a second unbind fails at the check above instead of touching click
        // fields that are already null.
        this.target = null;

        // The fragment's fields are nulled so it drops its references to the view tree; any
        // fragment code that reads them afterwards sees null.
        target.bannerActDlContainer = null;
        target.ivActDriveLifeAvatar = null;
        target.tvActDlInfoTitle = null;
        target.igbtActDriveLifeMainSetting = null;
        target.igbtActDriveLifeMainBack = null;
        target.tvActDriveLifeScore = null;
        target.tvActDriveLifeCoin = null;
        target.llDlCoinContainer = null;
        target.tvDlMsgCount = null;
        target.tvActDriveLifeTabTag1 = null;
        target.tvActDriveLifeTabTag2 = null;
        target.tvActDriveLifeTabTag3 = null;
        target.ivActDriveLifeTab1 = null;
        target.ivActDriveLifeTab2 = null;
        target.ivActDriveLifeTab3 = null;
        target.gifDlGifRobot = null;
        target.driveBubbleLayout = null;
        target.ivActDriveLifeRed = null;
        target.flActDriveLifeContainer = null;
        target.mrgActDriveLifeTab = null;
        target.dlTabPageView1 = null;
        target.dlTabPageView2 = null;
        target.llActDlTrendsMore = null;
        target.rvActDlRecommend = null;
        target.llActDlMainCoin = null;
        target.radioButton1 = null;
        target.radioButton2 = null;
        target.lottieAnimationView = null;
        target.nsvDlMain = null;
        target.toolbar = null;
        target.viewStub = null;

        // The listeners are removed so these views, if they are still alive, no longer call into
        // the fragment.
        clickIvActDriveLifeAvatar.setOnClickListener(null);
        clickIvActDriveLifeAvatar = null;
        clickIgbtActDriveLifeMainSetting.setOnClickListener(null);
        clickIgbtActDriveLifeMainSetting = null;
        clickIgbtActDriveLifeMainBack.setOnClickListener(null);
        clickIgbtActDriveLifeMainBack = null;
        clickTvActDriveLifeScore.setOnClickListener(null);
        clickTvActDriveLifeScore = null;
        clickIvActDriveLifeTab1.setOnClickListener(null);
        clickIvActDriveLifeTab1 = null;
        clickIvActDriveLifeTab2.setOnClickListener(null);
        clickIvActDriveLifeTab2 = null;
        clickIvActDriveLifeTab3.setOnClickListener(null);
        clickIvActDriveLifeTab3 = null;
        clickLlActDlTrendsMore.setOnClickListener(null);
        clickLlActDlTrendsMore = null;
        clickLlActDlMainCoin.setOnClickListener(null);
        clickLlActDlMainCoin = null;
        clickLlActDlFollowMore.setOnClickListener(null);
        clickLlActDlFollowMore = null;
        clickViewActDriveLifeScore.setOnClickListener(null);
        clickViewActDriveLifeScore = null;
    }
}
