/*
 * Drives a fuel screen whose header holds a circular dial (or a server-supplied banner image), a
 * discount link and a collapsing app bar above a two-tab pager. init() caps the toolbar padding,
 * builds the pager before wiring the tabs, and then requests header data; the response decides
 * whether the dial or the banner is shown. Every click, including those inside the more-options
 * popup, goes through onClick. Results from the add-record page refresh both fragments, while
 * results for request code 100 refetch the header. The floating add button shows only on the first
 * tab unless setFabGone pins it hidden, and onResume/onPause log page-view and stay-time events.
 */
package com.ym.ecpark.obd.activity.fuel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.httpresponse.FuelOilResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.FragmentsAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.CircleDialView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车辆账本加油首页
 *
 */
public class FuelNewActivity extends CommonActivity implements View.OnClickListener, CancelAdapt {
    @BindView(R.id.ivActFuelDialBg)
    ImageView ivActFuelDialBg;
    @BindView(R.id.ivActFuelTitleBack)
    ImageView ivActFuelTitleBack;
    @BindView(R.id.ivActFuelTitleRight)
    ImageView ivActFuelTitleRight;
    @BindView(R.id.ivActFuelHelp)
    ImageView ivActFuelHelp;
    @BindView(R.id.tvActFuelTitle)
    TextView tvActFuelTitle;
    @BindView(R.id.tvActFuelOilDiscount)
    TextView tvActFuelOilDiscount;
    @BindView(R.id.tlActFuelTitle)
    TabLayout tlActFuelTitle;
    @BindView(R.id.vpActFuelList)
    ViewPager vpActFuelList;
    @BindView(R.id.fabActFuelAdd)
    FloatingActionButton fabActFuelAdd;
    @BindView(R.id.cdvActFuelDial)
    CircleDialView cdvActFuelDial;
    @BindView(R.id.tbActFuelTitle)
    Toolbar tbActFuelTitle;
    private ComponentDialog popDialog;
    /**
     * Tab titles from the fuel_home_tab string array, indexed by tab position; filled in
     * setupViewPager before any tab callback reads it.
     */
    private List mTitleList;
    private FuelOilRecordFragment mFuelAddRecordFragment;
    private FuelUseAnalysisFragment mFuelUseAnalysisFragment;
    /**
     * Set in onResume so onPause can report how long the page stayed visible.
     */
    private long mResumeTime;
    /**
     * True only between showPop and a successful dismiss; onBackPressed reads it to close the
     * popup instead of leaving the page.
     */
    private boolean isDialogShowing;
    private String dialBgUrl;
    /**
     * Filled only when the response has no record; clicking the banner navigates here if it is
     * non-empty.
     */
    private String dialBgLinkUrl;
    /**
     * Set only when the response carries discount text; an empty value makes the discount click do
     * nothing beyond logging.
     */
    private String discountUrl;
    private boolean goneFlag;// 标识FloatButton是否保持隐藏
    /**
     * Recolours the title bar from the collapse amount. For example, with totalScrollRange 300 the
     * switch happens at |offset| 150: the title turns dark from 150 upward and white below it.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (layout, verticalOffset) -> {
        int totalScrollRange = layout.getTotalScrollRange();
        int offset = Math.abs(verticalOffset);
        if (offset >= totalScrollRange / 2) {
            setTitleBar(ContextCompat.getColor(getApplicationContext(), R.color.main_home_text_dark));
        } else {
            setTitleBar(Color.WHITE);
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.acivity_fuel_new;
    }

    @Override
    protected void init() {
        // Requests dark status bar icons; the toolbar is then padded so its content starts below
        // the status bar.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        int statusHeight = StatusBarUtil.getStatusBarHeight(this);
        int defaultStatusHeight = DisplayUtils.dip2px(this, 20.0f);
        // Uses the smaller of the real status bar height and 20dp. For a 24dp status bar the
        // padding stays 20dp; for an 18dp one it is 18dp.
        tbActFuelTitle.setPadding(0, statusHeight > defaultStatusHeight ? defaultStatusHeight : statusHeight, 0, 0);
        // Order matters: setupTab links the tabs to the pager, which needs the adapter, and the
        // tab callbacks read mTitleList, so the pager must be built first.
        setupViewPager();
        setupTab();
        requestData();
    }

    private void addCommEvent() {
        StatManager.getInstance().addCommonEvent("fuel_page_main_new");
        YmStatExtendsValue ext = new YmStatExtendsValue();
        ext.setCurElement("page");
        ext.setCurModel("czh");
        // Page-view event; onPause sends the matching PageOut event with the same element and
        // model.
        Map valueMap = JsonUtil.objToMap(ext, YmStatExtendsValue.class);
        YmStatHelper.getInstance().addCommonEvent("czh_100023", "page",
                "PageView", valueMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        addCommEvent();
        mResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YmStatExtendsValue ext = new YmStatExtendsValue();
        ext.setCurElement("page");
        ext.setCurModel("czh");
        Map valueMap = JsonUtil.objToMap(ext, YmStatExtendsValue.class);
        // Elapsed visible time in milliseconds as a string, e.g. a resume at 1000 and a pause at
        // 6000 give "5000".
        valueMap.put("stayTime", String.valueOf(System.currentTimeMillis() - mResumeTime));
        YmStatHelper.getInstance().addCommonEvent("czh_100023", "page",
                "PageOut", valueMap);
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener before super.onDestroy so the app bar holds no reference to this
        // activity; nulling it prevents a second removal.
        if (offsetChangedListener != null) {
            ablActFuelTop.removeOnOffsetChangedListener(offsetChangedListener);
            offsetChangedListener = null;
        }
        super.onDestroy();
    }

    private void setupViewPager() {
        // The adapter pairs this list with the fragment list by index, so the string array needs
        // two entries, in order: record, then analysis.
        mTitleList = Arrays.asList(getResources().getStringArray(R.array.fuel_home_tab));
        List items = new ArrayList<>(2);
        mFuelAddRecordFragment = FuelOilRecordFragment.newInstance();
        mFuelUseAnalysisFragment = FuelUseAnalysisFragment.newInstance();
        items.add(mFuelAddRecordFragment);
        items.add(mFuelUseAnalysisFragment);
        FragmentsAdapter adapter = new FragmentsAdapter(getSupportFragmentManager(), items, mTitleList);
        vpActFuelList.setAdapter(adapter);
    }

    /**
     * Looked up by hand in setupTab, not bound like the fields above, and used to remove the
     * listener in onDestroy.
     */
    private AppBarLayout ablActFuelTop;

    private void setupTab() {
        ablActFuelTop = findViewById(R.id.ablActFuelTop);
        ablActFuelTop.addOnOffsetChangedListener(offsetChangedListener);
        tlActFuelTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabChanged(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                onTabChanged(tab, false);
            }

            private void onTabChanged(TabLayout.Tab tab, boolean isSelected) {
                // Inflates the custom tab layout on a tab's first callback and reuses it
                // afterwards.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_tab_layout_text);
                }
                TextView tv = tab.getCustomView().findViewById(R.id.tvTabTitle);
                tv.setTextColor(tlActFuelTitle.getTabTextColors());
                tv.setTextSize(14);
                tv.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                // Title is chosen by tab position, so position 0 shows the first array entry.
                tv.setText(mTitleList == null ? null : (String) mTitleList.get(tab.getPosition()));
                tab.getCustomView().findViewById(R.id.viewTabIndicator).setVisibility(isSelected ? View.VISIBLE : View.GONE);
                // Hides the add button on every tab except the first; passing false leaves the
                // sticky goneFlag unchanged.
                setFabGone(tab.getPosition() != 0, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Linking to the pager creates the tabs from the adapter's titles and fires selection
        // callbacks as the pages change.
        tlActFuelTitle.setupWithViewPager(vpActFuelList);
        // Starts hidden; it reappears only when a tab callback or setFabGone shows it.
        fabActFuelAdd.hide();
    }

    private void setTitleBar(int color) {
        tvActFuelTitle.setTextColor(color);
        ivActFuelTitleBack.setColorFilter(color);
        ivActFuelTitleRight.setColorFilter(color);
    }

    @Override
    @OnClick({R.id.fabActFuelAdd, R.id.ivActFuelDialBg, R.id.ivActFuelHelp, R.id.ivActFuelTitleBack
            , R.id.tvActFuelOilDiscount, R.id.ivActFuelTitleRight})
    public void onClick(View v) {
        // One handler serves both the bound header views and the popup rows, which showPop wires
        // to this activity.
        switch (v.getId()) {
            case R.id.fabActFuelAdd:
                StatManager.getInstance().addCommonEvent("fuel_click_oil_record_add");
                addYmStatCommonEvent("czh_100027", getString(R.string.fuel_add_record_title2));
                gotoAddPageWithAnim(v);
                break;
            case R.id.ivActFuelDialBg:
                if (!TextUtils.isEmpty(dialBgLinkUrl)) {
                    navigate(dialBgLinkUrl);
                }
                break;
            case R.id.ivActFuelHelp:
                StatManager.getInstance().addCommonEvent("fuel_click_mileage_helper");
                addYmStatCommonEvent("czh_100025", getString(R.string.fuel_total_mileage_declare));
                showHelpDialog();
                break;
            case R.id.ivActFuelTitleRight:
                showPop();
                break;
            case R.id.ivActFuelTitleBack:
                finish();
                break;
            case R.id.tvActFuelOilDiscount:
                StatManager.getInstance().addCommonEvent("fuel_click_oil_discount");
                addYmStatCommonEvent("czh_100024", getString(R.string.fuel_oil_discount));
                if (!TextUtils.isEmpty(discountUrl)) {
                    navigate(discountUrl);
                }
                break;
            // Popup rows: each starts its page and then closes the popup.
            case R.id.tvPopFuelType:
                StatManager.getInstance().addCommonEvent("fuel_click_pop_set_car_type");
                addYmStatCommonEvent("czh_100019", getString(R.string.fuel_set_car_title));
                launch(FuelSetCarActivity.class, 100);
                dismissMorePopWindow();
                break;
            case R.id.tvPopFuelOld:
                StatManager.getInstance().addCommonEvent("fuel_click_pop_oil_entrance");
                addYmStatCommonEvent("czh_100020", getString(R.string.fuel_old_entrance));
                launch(FuelActivity.class);
                dismissMorePopWindow();
                break;
            // A tap on the popup's full-screen backdrop closes it. The inner content also has this
            // listener but matches no case, so taps there are absorbed and the popup stays open.
            case R.id.llPopFuelParent:
                dismissMorePopWindow();
                break;
        }
    }

    /**
     * Click event used by the header and popup handlers; entryBizId carries the localized label of
     * the clicked item.
     */
    private void addYmStatCommonEvent(String eventId, String entryBizId) {
        YmStatExtendsValue ext = new YmStatExtendsValue();
        ext.setCurElement("icon");
        ext.setCurModel("czh");
        ext.setCurEntryBizId(entryBizId);
        Map valueMap = JsonUtil.objToMap(ext, YmStatExtendsValue.class);
        YmStatHelper.getInstance().addCommonEvent(eventId, "icon",
                "Clicked", valueMap);
    }

    private void showHelpDialog() {
        // Shown on whatever activity the manager reports as current. The cancel button opens the
        // set-car page with request code 100, so a successful return refreshes the header.
        new YmDialogBuilder(AppManager.getInstance().currentActivity())
                .setTitle(getString(R.string.fuel_total_mileage_short)).setTitleSize(18.0f).setTitleColor(ContextCompat.getColor(this, R.color.low_black))
                .setContent(getString(R.string.fuel_mileage_tip)).setContentGravity(Gravity.LEFT)
                .setOkText(getString(R.string.comm_i_know)).setCancelText(getString(R.string.fuel_set_car_title)).setButtonListener(new ButtonComponent.OnButtonClickListener() {
            @Override
            public void onCancelClick(ComponentDialog dialog, View view) {
                dialog.disMiss();
                launch(FuelSetCarActivity.class, 100);
            }

            @Override
            public void onConfirmClick(ComponentDialog dialog, View view) {
                dialog.disMiss();
            }
        }).create().show();
    }

    private void gotoAddPageWithAnim(View view) {
        // Clip-reveal starting at the view's centre with the view's own size, e.g. a 56×56 button
        // starts the reveal at (28,28) with a 56×56 rect.
        Bundle options = ActivityOptionsCompat.makeClipRevealAnimation(view,
                view.getWidth() / 2, view.getHeight() / 2,
                view.getWidth(), view.getHeight()).toBundle();
        startActivityForResult(new Intent(this, FuelAddRecordActivity.class),
                88, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of either page changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 88 is the add-record request from gotoAddPageWithAnim; a new record can change both
            // the list and the analysis tab.
            if (requestCode == 88) {
                if (mFuelAddRecordFragment != null) {
                    mFuelAddRecordFragment.onRefresh();
                }
                if (mFuelUseAnalysisFragment != null) {
                    mFuelUseAnalysisFragment.onRefresh();
                }
            } else if (requestCode == 100) {
                // Request code 100 comes from the set-car launches; the header is refetched
                // because the dial data depends on those settings.
                requestData();
            }
        }
    }

    private void showPop() {
        // Builds a full-screen popup with a transparent background and no margin, so the inflated
        // layout covers the whole window.
        popDialog = new YmDialogBuilder(AppManager.getInstance().currentActivity())
                .setDialogComponent(new DialogBaseComponent(this) {
                    @Override
                    public View initView(Context context) {
                        View view = View.inflate(context, R.layout.window_fuel_more, null);
                        View tv1 = view.findViewById(R.id.tvPopFuelType);
                        View tv2 = view.findViewById(R.id.tvPopFuelOld);
                        tv1.setOnClickListener(FuelNewActivity.this);
                        tv2.setOnClickListener(FuelNewActivity.this);
                        view.findViewById(R.id.llPopFuelParent).setOnClickListener(FuelNewActivity.this);
                        view.findViewById(R.id.flPopFuelContent).setOnClickListener(FuelNewActivity.this);

                        return view;
                    }

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }).setGravity(Gravity.NO_GRAVITY).setDialogBackgroundColor(Color.TRANSPARENT).setEdgeMargin(0).create();
        popDialog.show();
        // Set after show() so that onBackPressed closes the popup first.
        isDialogShowing = true;
    }

    private void dismissMorePopWindow() {
        if (popDialog == null) {
            return;
        }
        // Exceptions from dismissing are swallowed, and the flag stays true if one occurs.
        try {
            popDialog.disMiss();
            isDialogShowing = false;
        } catch (Exception e) {
        }
        // Cleared in every case after the null check, so the next showPop builds a fresh dialog.
        popDialog = null;
    }

    /**
     * 请求加油页面顶部数据
     */
    private void requestData() {
        // Sends an empty parameter set. Only onResponse updates the views; a failure leaves the
        // header as it was and shows a network toast.
        YmApiRequest.getInstance().create(ApiFuel.class)
                .getFuelResidualOil(new YmRequestParameters(new String[0]).toString(),
                        InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (null != response && response.isSuccessful() && null != response.body()
                                && ((FuelOilResponse) response.body()).isSuccess()) {
                            FuelOilResponse data = ((FuelOilResponse) response.body());
                            // isFlag 0 means the vehicle has records: the dial is shown and
                            // filled. Any other value switches to the banner.
                            boolean hasRecord = data.isFlag == 0;
                            if (hasRecord) {
                                cdvActFuelDial.setVisibility(View.VISIBLE);
                                ivActFuelHelp.setVisibility(View.VISIBLE);
                                ivActFuelDialBg.setImageResource(R.drawable.bg_gradient_blue);
                                // An empty mileage string becomes 0. The update time string is
                                // parsed to a long, shortened and placed into the fuel_update_time
                                // format.
                                cdvActFuelDial.setData(data.oil, data.oilSize,
                                        TextUtils.isEmpty(data.mileage) ? 0 : Integer.parseInt(data.mileage),
                                        getString(R.string.fuel_update_time,
                                                DateUtils.getShortDate(Long.valueOf(data.getUpdateTime())))
                                );
                            } else {
                                // The banner URL is loaded with the gradient drawable as
                                // placeholder/fallback; the link URL is kept for the banner click.
                                dialBgUrl = data.imgUrl;
                                dialBgLinkUrl = data.imgLinkUrl;
                                cdvActFuelDial.setVisibility(View.GONE);
                                ivActFuelHelp.setVisibility(View.GONE);
                                GlideImageLoader.create(ivActFuelDialBg).loadImage(dialBgUrl, R.drawable.bg_gradient_blue);
                            }
                            // The discount link becomes visible only when text is present; it is
                            // never hidden again by a later response.
                            if (!TextUtils.isEmpty(data.oilText)) {
                                tvActFuelOilDiscount.setVisibility(View.VISIBLE);
                                tvActFuelOilDiscount.setText(data.oilText);
                                discountUrl = data.oilUrl;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * gone hides the button for this call only; when flag is true it also becomes the sticky
     * goneFlag. Either one being true hides the button. For example, setFabGone(true, true) keeps
     * the button hidden even on the first tab until setFabGone(false, true) is called.
     */
    public void setFabGone(boolean gone, boolean flag) {
        if (flag) {
            goneFlag = gone;
        }
        if (fabActFuelAdd != null) {
            if (gone || goneFlag) {
                fabActFuelAdd.hide();
            } else {
                fabActFuelAdd.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the popup open, the back key only closes it.
        if (popDialog != null && isDialogShowing) {
            dismissMorePopWindow();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }
}
