/*
 * Connects a MineFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each view by resource id under the given root, casts it to the type of the
 * fragment's field and stores it there. For clickable views it also installs a debouncing listener
 * that forwards every click to the fragment's single onClick(View) method. These clickable views
 * are kept in this object's own fields so that unbind can detach their listeners later. unbind may
 * run only once, after the constructor, and nulls both the fragment's view fields and the
 * listeners.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.MultiRadioGroup;
import com.ym.ecpark.obd.widget.TextIconTab;
import com.ym.ecpark.obd.widget.refresh.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * MineFragment绑定
 */
public class MineFragment_ViewBinding  implements Unbinder {

    /**
     * Fragment whose fields receive the views. It is set in the constructor and cleared in unbind,
     * where a null value marks the binding as already released and makes a second unbind call
     * fail.
     */
    private MineFragment target;

    /**
     * Each of these holds a view that got a click listener in the constructor, so unbind can
     * remove that listener again. For the seven click targets that have no field in the fragment,
     * these are the only kept references.
     */
    private View avatarView;
    private View clickToLoginView;
    private View nameView;
    private View levelView;
    private View oilPointView;
    private View oilCoinView;
    private View couponView;
    private View vipAdView;
    private View settingView;
    private View messageView;
    private View serviceCheckView;
    private View myOrderCheckView;
    private View carParentView;
    private View deviceParentView;
    private View giftView;
    private View followContainerView;
    private View fanContainerView;


    /**
     * Must run on the main thread, since it reads views and sets listeners. Every id looked up
     * here must exist under source; the first missing or wrongly typed one aborts the constructor
     * with an IllegalStateException and leaves the fragment only partly bound. target is final
     * because each anonymous listener captures it.
     */
    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        // Stored before any lookup so that unbind can reach the fragment; the lookups below assume
        // source already holds the whole layout.
        this.target = target;

        // findRequiredViewAsType finds the view by id and casts it to the given class. The quoted
        // text only feeds the error message thrown when the id is missing or the view has another
        // type.
        target.srlFmMine = Utils.findRequiredViewAsType(source, R.id.srlFmMine, "field 'srlFmMine'", SmartRefreshLayout.class);
        target.ivFmMineMessageRed = Utils.findRequiredViewAsType(source, R.id.ivFmMineMessageRed, "field 'ivFmMineMessageRed'", ImageView.class);
        target.ivFmMineSettingRed = Utils.findRequiredViewAsType(source, R.id.ivFmMineSettingRed, "field 'ivFmMineSettingRed'", ImageView.class);
        target.ivFmMineMessageGiftRed = Utils.findRequiredViewAsType(source, R.id.ivFmMineMessageGiftRed, "field 'ivFmMineMessageGiftRed'", ImageView.class);
        // For views that are both a field and a click target, the lookup and the cast are split.
        // The uncast View goes to the listener and the binding field, while the cast result goes
        // to the fragment.
        View ivFmMineAvatar = Utils.findRequiredView(source, R.id.ivFmMineAvatar, "field 'ivFmMineAvatar' and method 'onClick'");
        target.ivFmMineAvatar = Utils.castView(ivFmMineAvatar, R.id.ivFmMineAvatar, "field 'ivFmMineAvatar'", ImageView.class);
        // Kept here rather than read back from the fragment, so unbind can still reach the view
        // after the fragment field has been nulled.
        avatarView = ivFmMineAvatar;
        // DebouncingOnClickListener drops a click that arrives before the previous click has been
        // handled on the main thread, so a quick double tap reaches onClick only once. Its enabled
        // flag is shared by all such listeners, so taps on two different views within the same
        // frame also yield a single call.
        ivFmMineAvatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view in this class forwards to this one method, so the method
                // has to tell the views apart, for example by v.getId().
                target.onClick(v);
            }
        });
        target.ivFmMineCrown = Utils.findRequiredViewAsType(source, R.id.ivFmMineCrown, "field 'ivFmMineCrown'", ImageView.class);
        View tvFmMineClickToLogin = Utils.findRequiredView(source, R.id.tvFmMineClickToLogin, "field 'tvFmMineClickToLogin' and method 'onClick'");
        target.tvFmMineClickToLogin = Utils.castView(tvFmMineClickToLogin, R.id.tvFmMineClickToLogin, "field 'tvFmMineClickToLogin'", TextView.class);
        clickToLoginView = tvFmMineClickToLogin;
        tvFmMineClickToLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View tvFmMineName = Utils.findRequiredView(source, R.id.tvFmMineName, "field 'tvFmMineName' and method 'onClick'");
        target.tvFmMineName = Utils.castView(tvFmMineName, R.id.tvFmMineName, "field 'tvFmMineName'", TextView.class);
        nameView = tvFmMineName;
        tvFmMineName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View llFmMineLevel = Utils.findRequiredView(source, R.id.llFmMineLevel, "field 'llFmMineLevel' and method 'onClick'");
        target.llFmMineLevel = Utils.castView(llFmMineLevel, R.id.llFmMineLevel, "field 'llFmMineLevel'", LinearLayout.class);
        levelView = llFmMineLevel;
        llFmMineLevel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only fields like this one are looked up and cast with no listener, so unbind
        // only has to null them in the fragment.
        target.ivFmMineLevelIcon = Utils.findRequiredViewAsType(source, R.id.ivFmMineLevelIcon, "field 'ivFmMineLevelIcon'", ImageView.class);
        target.tvFmMineLevelName = Utils.findRequiredViewAsType(source, R.id.tvFmMineLevelName, "field 'tvFmMineLevelName'", TextView.class);
        target.tvFmMineEditDes = Utils.findRequiredViewAsType(source, R.id.tvFmMineEditDes, "field 'tvFmMineEditDes'", TextView.class);
        View titFmMineOilPoint = Utils.findRequiredView(source, R.id.titFmMineOilPoint, "field 'titFmMineOilPoint' and method 'onClick'");
        target.titFmMineOilPoint = Utils.castView(titFmMineOilPoint, R.id.titFmMineOilPoint, "field 'titFmMineOilPoint'", TextIconTab.class);
        oilPointView = titFmMineOilPoint;
        titFmMineOilPoint.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View titFmMineOilCoin = Utils.findRequiredView(source, R.id.titFmMineOilCoin, "field 'titFmMineOilCoin' and method 'onClick'");
        target.titFmMineOilCoin = Utils.castView(titFmMineOilCoin, R.id.titFmMineOilCoin, "field 'titFmMineOilCoin'", TextIconTab.class);
        oilCoinView = titFmMineOilCoin;
        titFmMineOilCoin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View titFmMineCoupon = Utils.findRequiredView(source, R.id.titFmMineCoupon, "field 'titFmMineCoupon' and method 'onClick'");
        target.titFmMineCoupon = Utils.castView(titFmMineCoupon, R.id.titFmMineCoupon, "field 'titFmMineCoupon'", TextIconTab.class);
        couponView = titFmMineCoupon;
        titFmMineCoupon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View ivFmMineVipAd = Utils.findRequiredView(source, R.id.ivFmMineVipAd, "field 'ivFmMineVipAd' and method 'onClick'");
        target.ivFmMineVipAd = Utils.castView(ivFmMineVipAd, R.id.ivFmMineVipAd, "field 'ivFmMineVipAd'", ImageView.class);
        vipAdView = ivFmMineVipAd;
        ivFmMineVipAd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvFmMineCarGoComplete = Utils.findRequiredViewAsType(source, R.id.tvFmMineCarGoComplete, "field 'tvFmMineCarGoComplete'", TextView.class);
        target.tvFmMineDeviceTip = Utils.findRequiredViewAsType(source, R.id.tvFmMineDeviceTip, "field 'tvFmMineDeviceTip'", TextView.class);
        target.tvFmMineDeviceGoBind = Utils.findRequiredViewAsType(source, R.id.tvFmMineDeviceGoBind, "field 'tvFmMineDeviceGoBind'", TextView.class);
        target.tvFmMineCarMessage = Utils.findRequiredViewAsType(source, R.id.tvFmMineCarMessage, "field 'tvFmMineCarMessage'", TextView.class);
        target.llFmMineOrderContainer = Utils.findRequiredViewAsType(source, R.id.llFmMineOrderContainer, "field 'llFmMineOrderContainer'", LinearLayout.class);
        target.bannerFmMineAd = Utils.findRequiredViewAsType(source, R.id.bannerFmMineAd, "field 'bannerFmMineAd'", Banner.class);
        target.cvFmMineAd = Utils.findRequiredViewAsType(source, R.id.cvFmMineAd, "field 'cvFmMineAd'", CardView.class);
        target.cvFmMineVipAd = Utils.findRequiredViewAsType(source, R.id.cvFmMineVipAd, "field 'cvFmMineVipAd'", CardView.class);
        target.rvFmMineOrderContainer = Utils.findRequiredViewAsType(source, R.id.rvFmMineOrderContainer, "field 'rvFmMineOrderContainer'", RecyclerView.class);
        // Bound as a plain View with no cast, so the layout may use any view class for this id.
        target.clFmMineServiceParent = Utils.findRequiredView(source, R.id.clFmMineServiceParent, "field 'clFmMineServiceParent'");
        View ibFmMineSetting = Utils.findRequiredView(source, R.id.ibFmMineSetting, "field 'ibFmMineSetting' and method 'onClick'");
        // Assigned directly without castView, so the fragment field has to accept a plain View.
        target.ibFmMineSetting = ibFmMineSetting;
        settingView = ibFmMineSetting;
        ibFmMineSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View ibFmMineMessage = Utils.findRequiredView(source, R.id.ibFmMineMessage, "field 'ibFmMineMessage' and method 'onClick'");
        target.ibFmMineMessage = ibFmMineMessage;
        messageView = ibFmMineMessage;
        ibFmMineMessage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rgFmMineProperAndOrder = Utils.findRequiredViewAsType(source, R.id.rgFmMineProperAndOrder, "field 'rgFmMineProperAndOrder'", MultiRadioGroup.class);
        target.fbFmMineOrder = Utils.findRequiredViewAsType(source, R.id.fbFmMineOrder, "field 'fbFmMineOrder'", RadioButton.class);
        target.fbFmMineProperty = Utils.findRequiredViewAsType(source, R.id.fbFmMineProperty, "field 'fbFmMineProperty'", RadioButton.class);
        target.clFmMinePropertyContainer = Utils.findRequiredView(source, R.id.clFmMinePropertyContainer, "field 'clFmMinePropertyContainer'");
        target.clFmMineOrderParent = Utils.findRequiredView(source, R.id.clFmMineOrderParent, "field 'clFmMineOrderParent'");
        target.ivFmMinePropertyLine = Utils.findRequiredView(source, R.id.ivFmMinePropertyLine, "field 'ivFmMinePropertyLine'");
        target.ivFmMineOrderLine = Utils.findRequiredView(source, R.id.ivFmMineOrderLine, "field 'ivFmMineOrderLine'");
        target.clFmMineFocusedAndFans = Utils.findRequiredView(source, R.id.clFmMineFocusedAndFans, "field 'clFmMineFocusedAndFans'");
        target.ivFmMineTopBg = Utils.findRequiredViewAsType(source, R.id.ivFmMineTopBg, "field 'ivFmMineTopBg'", ImageView.class);
        target.tvFmMineFocusedCount = Utils.findRequiredViewAsType(source, R.id.tvFmMineFocusedCount, "field 'tvFmMineFocusedCount'", TextView.class);
        target.tvFmMineFansCount = Utils.findRequiredViewAsType(source, R.id.tvFmMineFansCount, "field 'tvFmMineFansCount'", TextView.class);
        target.tvFmMineFansIncreaseNum = Utils.findRequiredViewAsType(source, R.id.tvFmMineFansIncreaseNum, "field 'tvFmMineFansIncreaseNum'", TextView.class);
        // The field name differs from the layout id nestSrolMine; renaming either side means
        // checking the other.
        target.mNestSrolMine = Utils.findRequiredViewAsType(source, R.id.nestSrolMine, "field 'mNestSrolMine'", NestedScrollView.class);

        // From here on the views are click targets only. The fragment has no field for them, so
        // the error text mentions just the method, and the binding field is their only kept
        // reference.
        View tvFmMineServiceCheck = Utils.findRequiredView(source, R.id.tvFmMineServiceCheck, "method 'onClick'");
        serviceCheckView = tvFmMineServiceCheck;
        tvFmMineServiceCheck.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });

        View tvFmMineMyOrderCheck = Utils.findRequiredView(source, R.id.tvFmMineMyOrderCheck, "method 'onClick'");
        myOrderCheckView = tvFmMineMyOrderCheck;
        tvFmMineMyOrderCheck.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Container views also take clicks here; a child that handles the touch itself keeps this
        // listener from firing.
        View clFmMineCarParent = Utils.findRequiredView(source, R.id.clFmMineCarParent, "method 'onClick'");
        carParentView = clFmMineCarParent;
        clFmMineCarParent.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });

        View clFmMineDeviceParent = Utils.findRequiredView(source, R.id.clFmMineDeviceParent, "method 'onClick'");
        deviceParentView = clFmMineDeviceParent;
        clFmMineDeviceParent.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });

        View titFmMineGift = Utils.findRequiredView(source, R.id.titFmMineGift, "method 'onClick'");
        giftView = titFmMineGift;
        titFmMineGift.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });

        View llFollowContainer = Utils.findRequiredView(source, R.id.llFollowContainer, "method 'onClick'");
        followContainerView = llFollowContainer;
        llFollowContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });

        View ctlFanContainer = Utils.findRequiredView(source, R.id.ctlFanContainer, "method 'onClick'");
        fanContainerView = ctlFanContainer;
        ctlFanContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    /**
     * Releases what the constructor set up and is meant to be called when the fragment's view goes
     * away. It runs in three steps: claim and clear target, null the fragment's view fields, then
     * detach each listener.
     */
    @Override
    public void unbind() {
        MineFragment target = this.target;
        // Rejects a second call. The local copy lets the rest of the method keep working on the
        // fragment after the field has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so that a repeated call fails at the check above instead
        // of nulling the fields twice.
        this.target = null;

        // Nulling these drops the fragment's references to the old views, so it can outlive its
        // view hierarchy without holding it. Any fragment code that reads these fields after
        // unbind sees null.
        target.srlFmMine = null;
        target.ivFmMineMessageRed = null;
        target.ivFmMineSettingRed = null;
        target.ivFmMineMessageGiftRed=null;
        target.ivFmMineAvatar = null;
        target.ivFmMineCrown = null;
        target.tvFmMineClickToLogin = null;
        target.tvFmMineName = null;
        target.llFmMineLevel = null;
        target.ivFmMineLevelIcon = null;
        target.tvFmMineLevelName = null;
        target.tvFmMineEditDes = null;
        target.titFmMineOilPoint = null;
        target.titFmMineOilCoin = null;
        target.titFmMineCoupon = null;
        target.ivFmMineVipAd = null;
        target.tvFmMineCarGoComplete = null;
        target.tvFmMineDeviceTip = null;
        target.tvFmMineDeviceGoBind = null;
        target.tvFmMineCarMessage = null;
        target.llFmMineOrderContainer = null;
        target.bannerFmMineAd = null;
        target.cvFmMineAd = null;
        target.cvFmMineVipAd = null;
        target.rvFmMineOrderContainer=null;
        target.clFmMineServiceParent=null;
        target.ibFmMineSetting=null;
        target.ibFmMineMessage=null;
        target.rgFmMineProperAndOrder=null;
        target.fbFmMineOrder=null;
        target.fbFmMineProperty=null;
        target.clFmMinePropertyContainer=null;
        target.clFmMineOrderParent=null;
        target.ivFmMinePropertyLine=null;
        target.ivFmMineOrderLine=null;
        target.clFmMineFocusedAndFans=null;
        target.ivFmMineTopBg=null;
        target.tvFmMineFocusedCount=null;
        target.tvFmMineFansCount=null;
        target.tvFmMineFansIncreaseNum=null;
        target.mNestSrolMine=null;

        // Each listener captured the fragment, so removing it breaks the path from the view back
        // to the fragment; the field is then nulled to drop this binding's own reference. Every
        // one of these fields was set in the constructor, so none is null here, since the guard
        // above stops a repeated unbind.
        avatarView.setOnClickListener(null);
        avatarView = null;
        clickToLoginView.setOnClickListener(null);
        clickToLoginView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        levelView.setOnClickListener(null);
        levelView = null;
        oilPointView.setOnClickListener(null);
        oilPointView = null;
        oilCoinView.setOnClickListener(null);
        oilCoinView = null;
        couponView.setOnClickListener(null);
        couponView = null;
        vipAdView.setOnClickListener(null);
        vipAdView = null;
        settingView.setOnClickListener(null);
        settingView=null;
        messageView.setOnClickListener(null);
        messageView=null;
        serviceCheckView.setOnClickListener(null);
        serviceCheckView = null;
        myOrderCheckView.setOnClickListener(null);
        myOrderCheckView = null;
        carParentView.setOnClickListener(null);
        carParentView = null;
        deviceParentView.setOnClickListener(null);
        deviceParentView = null;
        giftView.setOnClickListener(null);
        giftView = null;
        followContainerView.setOnClickListener(null);
        followContainerView = null;
        // This is the last of the seventeen listeners. Any new clickable view added in the
        // constructor needs a matching pair of lines here, or its listener keeps the fragment
        // reachable through the view.
        fanContainerView.setOnClickListener(null);
        fanContainerView = null;
    }
}
