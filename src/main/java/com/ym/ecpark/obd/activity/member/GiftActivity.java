/*
 * Shows a member's gift packages on four tabbed pages and lets the user redeem a code from the
 * nav-bar button. The ViewPager and RadioGroup drive each other: swiping checks the matching radio
 * button, and checking a button moves the pager. The redeem button opens a GiftExChangeDialog. Its
 * confirm click either sends the code through giftExchange, whose callback feeds onExchangeCall,
 * or, once isExchangeSuccess is set, closes the dialog and opens GiftDetailActivity with the
 * stored giftId. giftDialog and mDialog are shared by these steps and cleared by dismiss, so
 * network callbacks that arrive later find null and skip the dialog updates.
 */
package com.ym.ecpark.obd.activity.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garnotro.DialogManager;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiGift;
import com.ym.ecpark.httprequest.httpresponse.GiftPackageResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.FragmentsAdapter;
import com.ym.ecpark.obd.fragment.coupon.GiftFragment;
import com.ym.ecpark.obd.widget.photo.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the RadioGroup listener in init, so onCheckedChanged below handles tab taps.
 */
public class GiftActivity extends CommonActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup rgActGift;
    private ViewPagerFixed vpActGift;
    /**
     * Raw list of the four GiftFragment pages in tab order, filled only by getPagerAdapter. Each
     * index must match both the pager position and the RadioGroup child order.
     */
    private List fragmentList;
    //兑换成功后的礼品包ID，用于跳转详情
    private String giftId;
    /**
     * Set only when a redemption succeeds while the dialog exists. It turns the confirm button
     * from sending a code into opening the detail page, and it is reset whenever the dialog is
     * reopened or the detail page is launched.
     */
    private boolean isExchangeSuccess;
    /**
     * giftDialog is the content component and mDialog is the window built around it; dismiss sets
     * both back to null.
     */
    private GiftExChangeDialog giftDialog;
    private ComponentDialog mDialog;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_gift;
    }

    @Override
    protected void init() {
        fragmentList = new ArrayList();
        // The nav bar's right button becomes the redeem entry point.
        getNavBarRightBtnTv().setVisibility(View.VISIBLE);
        getNavBarLine().setVisibility(View.GONE);
        getNavBarRightBtnTv().setText(getString(R.string.gift_exchange));
        getNavBarRightBtnTv().setTextColor(ContextCompat.getColor(this, R.color.color_blue_0b58ee));
        getNavBarRightBtnTv().setOnClickListener(v -> showGiftDialog());

        rgActGift = findViewById(R.id.rgActGift);
        vpActGift = findViewById(R.id.vpActGift);
        rgActGift.setOnCheckedChangeListener(this);
        // getPagerAdapter fills fragmentList here, so the page listener and onGetGiftCall only see
        // entries after this call.
        vpActGift.setAdapter(getPagerAdapter());
        // A limit of 4 with four pages keeps every page alive once it has been created, so
        // switching tabs does not recreate its fragment.
        vpActGift.setOffscreenPageLimit(4);
        vpActGift.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast assumes every entry is a GiftFragment; position runs from 0 to 3.
                GiftFragment fragment = (GiftFragment) fragmentList.get(position);
                if (fragment != null) {
                    fragment.showEmpty();
                }
                // Relies on the RadioGroup's children being exactly the radio buttons, in page
                // order. Checking one also fires onCheckedChanged, which asks the pager for the
                // page it is already showing.
                RadioButton checkedRadioButton = (RadioButton) rgActGift.getChildAt(position);
                if (checkedRadioButton != null) {
                    checkedRadioButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The isNewGift extra opens on the second tab (index 1); without it the first tab shows.
        boolean isNew = getIntent().getBooleanExtra("isNewGift", false);
        vpActGift.setCurrentItem(isNew ? 1 : 0);
    }

    private PagerAdapter getPagerAdapter() {
        // Clearing first keeps the list at exactly four entries if this is called again. Each
        // newInstance argument is the page index.
        fragmentList.clear();
        fragmentList.add(GiftFragment.newInstance(0));
        fragmentList.add(GiftFragment.newInstance(1));
        fragmentList.add(GiftFragment.newInstance(2));
        fragmentList.add(GiftFragment.newInstance(3));
        return new FragmentsAdapter(getSupportFragmentManager(), fragmentList, null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio id to its page index; any other id is ignored.
        if (checkedId == R.id.rbActGift1) {
            vpActGift.setCurrentItem(0);
        } else if (checkedId == R.id.rbActGift2) {
            vpActGift.setCurrentItem(1);
        } else if (checkedId == R.id.rbActGift3) {
            vpActGift.setCurrentItem(2);
        } else if (checkedId == R.id.rbActGift4) {
            vpActGift.setCurrentItem(3);
        }
    }

    /**
     * 领取成功，刷新第三个列表
     */
    public void onGetGiftCall() {
        // Does nothing when the pages have not been built yet.
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }
        Fragment fragment = (Fragment) fragmentList.get(2);
        if (fragment == null) {
            return;
        }
        GiftFragment giftFragment = (GiftFragment) fragment;
        // The third page (index 2) is refreshed only while its fragment is attached.
        if (giftFragment.isAdded()) {
            giftFragment.onRefresh();
        }
    }

    /**
     * 兑换礼品包
     * @param code 兑换码
     */
    private void giftExchange(String code) {
        ApiGift mApi = YmApiRequest.getInstance().create(ApiGift.class);
        // The code is signed under the single key redeemCode and sent with TRANS_PARAM_V.
        String sign = new YmRequestParameters(new String[]{"redeemCode"}, code).toString();
        Call<GiftPackageResponse> call = mApi.giftExChange(sign, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<GiftPackageResponse>() {
            @Override
            public void onResponse(Call<GiftPackageResponse> call, Response<GiftPackageResponse> response) {
                // Only a non-null body that reports isSuccess reaches onExchangeCall. Every other
                // outcome re-enables the confirm button and shows a generic network error, so the
                // user can retry.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    GiftPackageResponse giftPackageResponse = response.body();
                    onExchangeCall(giftPackageResponse);
                } else {
                    if (giftDialog != null) {
                        giftDialog.setButtonClick(true);
                    }
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<GiftPackageResponse> call, Throwable t) {
                if (giftDialog != null) {
                    giftDialog.setButtonClick(true);
                }
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * code兑换结果处理
     */
    private void onExchangeCall(GiftPackageResponse giftPackageResponse) {
        // The button is re-enabled first in both branches because showGiftDialog disabled it
        // before sending.
        if (giftDialog != null) {
            giftDialog.setButtonClick(true);
        }
        // Status 0 is treated as a redeemed package: its id is kept for the detail page and the
        // dialog switches to its success view. Any other status shows the server's information
        // text and leaves the dialog ready for another code.
        if (giftPackageResponse.status == 0) {
            giftId = giftPackageResponse.userGiftPackageId;
            if (giftDialog != null) {
                // Set only while the dialog still exists, so a response that arrives after dismiss
                // neither flips the flag nor touches a cleared dialog.
                isExchangeSuccess = true;
                giftDialog.setGiftPackage(giftPackageResponse);
            }
        } else {
            ToastUtil.toastShow(giftPackageResponse.information);
        }
    }

    /**
     * 显示兑换码弹窗
     */
    private void showGiftDialog() {
        // Each opening starts in code-entry mode, even if the previous dialog ended in success.
        isExchangeSuccess = false;
        giftDialog = new GiftExChangeDialog(this, v -> {
            // After a success the same button closes the dialog and opens GiftDetailActivity with
            // the stored giftId, instead of sending another request.
            if (isExchangeSuccess) {
                isExchangeSuccess = false;
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("giftId", giftId);
                launch(GiftDetailActivity.class, bundle);
                return;
            }
            String code = giftDialog.getEditCode();
            // Empty input shows a hint toast and sends nothing. Otherwise the button is disabled
            // until a response callback re-enables it, which blocks duplicate submissions.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.toastShow(R.string.gift_exchange_edit_hint);
            } else {
                giftDialog.setButtonClick(false);
                giftExchange(code);
            }
        }, v -> dismiss());
        YmDialogBuilder builder = new YmDialogBuilder(GiftActivity.this);
        builder.setPriority(135);
        builder.setDialogComponent(giftDialog);
        builder.setOutSideTouchDismiss(true);
        // Touching outside may close the window, but the back key does not.
        builder.setCanBackKeyDismiss(false);
        builder.setEdgeMargin(0);
        builder.setDialogBackgroundColor(getResources().getColor(R.color.transparent));
        mDialog = builder.create();
        DialogManager.getInstance().show(mDialog);
    }

    private void dismiss() {
        if (mDialog != null) {
            // Removes the dialog's layout listener before closing so it stops running, then hides
            // the soft keyboard if a focused view still holds a window token. Any exception is
            // swallowed so the references are still cleared.
            try {
                giftDialog.onDismiss();
                mDialog.disMiss();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            } catch (Exception ignored) {
            }
            mDialog = null;
        }
        // Cleared even when mDialog was already null; the response callbacks' null checks depend
        // on this.
        giftDialog = null;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("mine");
        statPageInfo.setTargetId("200020002");
        statPageInfo.setCurrEntryBizId(getString(R.string.member_system_mine_gift_title));
        return statPageInfo;
    }

    @Override
    protected void onDestroy() {
        // Detaches the dialog's global layout listener if the activity is destroyed while the
        // dialog is still referenced.
        if (giftDialog != null) {
            giftDialog.onDismiss();
        }
        super.onDestroy();
    }

    private ViewStub vsActGiftEmpty;
    private View emptyLayout;

    public void showEmpty(boolean show) {
        // The stub is cached because, once inflated, a ViewStub leaves the hierarchy and cannot be
        // inflated again. Later calls only toggle the inflated layout's visibility.
        if (vsActGiftEmpty == null) {
            vsActGiftEmpty = findViewById(R.id.vsActGiftEmpty);
        }
        if (emptyLayout == null) {
            emptyLayout = vsActGiftEmpty.inflate();
        }
        emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
