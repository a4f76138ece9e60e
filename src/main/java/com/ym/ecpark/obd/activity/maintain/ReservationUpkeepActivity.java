/*
 * Runs a four-step maintenance booking wizard. init reads the shop id and name from the launch
 * bundle and fetches upkeep info from the maintenance API. On success it builds one argument
 * bundle per step and pairs each with its fragment class for the pager adapter. Moving forward is
 * gated by three flags that setFirstPage, setSecondPage and setThirdPage set; each setter also
 * toggles swiping. next and the step header taps only advance when the current page's flag is
 * true. getInfo exposes a shared ReservationUpkeepInfo, which receives the shop id and name once
 * the last step is reached.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintenance;
import com.ym.ecpark.httprequest.httpresponse.MaintainInfoResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.ReservationPagerAdapter;
import com.ym.ecpark.obd.bean.ReservationPagerInfo;
import com.ym.ecpark.obd.bean.ReservationUpkeepInfo;
import com.ym.ecpark.obd.fragment.maintain.ConfirmReservationFragment;
import com.ym.ecpark.obd.fragment.maintain.CounselorFragment;
import com.ym.ecpark.obd.fragment.maintain.ReservationUpkeepInfoFragment;
import com.ym.ecpark.obd.fragment.maintain.SetMealFragment;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.ReservationViewPager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservationUpkeepActivity extends CommonActivity {

    /**
     * Page fragment classes in pager order; its length also sets the number of beans and the
     * offscreen limit, so it must stay aligned with the four bundles built in init and the four
     * step icon pairs.
     */
    private static Class[] cls = new Class[]{SetMealFragment.class, CounselorFragment.class, ReservationUpkeepInfoFragment.class, ConfirmReservationFragment.class};
    /**
     * Raw list of Bundle, one per page in the same order as cls, created only after a successful
     * info response.
     */
    private List bundles;
    /**
     * ReservationPagerInfo entries pairing each page class with its bundle, handed to the pager
     * adapter.
     */
    private List beans;

    @BindView(R.id.activity_reservation_upkeep_viewPager)
    ReservationViewPager mViewPager;

    /**
     * Plain step icons, hidden while their step is current and shown again once it is left.
     */
    @BindView(R.id.activity_reservation_upkeep_step_one)
    ImageView stepOne;
    @BindView(R.id.activity_reservation_upkeep_step_two)
    ImageView stepTwo;
    @BindView(R.id.activity_reservation_upkeep_step_three)
    ImageView stepThree;
    @BindView(R.id.activity_reservation_upkeep_step_four)
    ImageView stepFour;

    /**
     * In-progress step icons, visible only for the currently selected step.
     */
    @BindView(R.id.activity_reservation_upkeep_step_one_ing)
    ImageView stepOneIng;
    @BindView(R.id.activity_reservation_upkeep_step_two_ing)
    ImageView stepTwoIng;
    @BindView(R.id.activity_reservation_upkeep_step_three_ing)
    ImageView stepThreeIng;
    @BindView(R.id.activity_reservation_upkeep_step_four_ing)
    ImageView stepFourIng;

    /**
     * Icon pair of the current step; changeStepIcon restores this pair before switching to the new
     * one, and init seeds it with step one.
     */
    private ImageView curStepInVisible;
    private ImageView curStepVisible;

    private ReservationPagerAdapter reservationPagerAdapter;

    private String myOspId;
    private String shopName;
    private ReservationUpkeepInfo info;

    /**
     * Completion flags for pages 0 to 2, false until the matching setter is called; the last page
     * needs none because nothing follows it.
     */
    private boolean firstPage = false;
    private boolean secondPage = false;
    private boolean thirdPage = false;

    /**
     * Shared booking object; stays null when init finds no launch bundle.
     */
    public ReservationUpkeepInfo getInfo() {
        return info;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_reservation_upkeep;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        setNavBarImgBtn(100, R.drawable.ic_navbar_back, new NavigationBarBuilder.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        // Without launch extras nothing is requested, the pager gets no adapter and info stays
        // null.
        if (null == getBundle()) {
            return;
        }
        myOspId = getBundle().getString("myOspId");
        shopName = getBundle().getString("shopName");
        info = new ReservationUpkeepInfo();
        curStepVisible = stepOneIng;
        curStepInVisible = stepOne;

        // Loading dialog is dismissed in both the response and failure callbacks.
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmApiRequest.getInstance().create(ApiMaintenance.class).getUpkeepInfo(new YmRequestParameters(this, ApiMaintenance.PARAMS_MAINTAIN_INFO, myOspId).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(ReservationUpkeepActivity.this);
                MaintainInfoResponse mInfo = (MaintainInfoResponse) response.body();
                if (mInfo != null && mInfo.isSuccess()) {
                    // Bundle order must match cls: plans go to the meal page, counselors with type
                    // 1 to the counselor page, nickName to the info page, and type 1 to the
                    // confirm page.
                    bundles = new ArrayList<Bundle>();
                    Bundle b1 = new Bundle();
                    b1.putSerializable("plans", mInfo.getPlanList());
                    Bundle b2 = new Bundle();
                    b2.putSerializable("counselors", mInfo.getSaList());
                    b2.putInt("type", 1);
                    Bundle b3 = new Bundle();
                    b3.putString("nickName", mInfo.getNickName());
                    Bundle b4 = new Bundle();
                    b4.putInt("type", 1);
                    bundles.add(b1);
                    bundles.add(b2);
                    bundles.add(b3);
                    bundles.add(b4);
                    // Beans must exist before initViewPager, because the adapter is built from
                    // them.
                    initBeans();
                    initViewPager();
                } else {
                    // An empty or unsuccessful body is only logged, so the pager is never set up.
                    Logger.d("==> msg = " + response.message() + " code = " + response.code());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
                SweetAlertDialogs.getInstance().dialogCancel(ReservationUpkeepActivity.this);
            }
        });
    }

    /**
     * Pairs each cls entry with the bundle at the same index; bundles needs at least cls.length
     * entries or get throws IndexOutOfBoundsException.
     */
    private void initBeans() {
        beans = new ArrayList();
        for (int i = 0; i < cls.length; i++) {
            ReservationPagerInfo tempBean = new ReservationPagerInfo();
            tempBean.setCls(cls[i]);
            tempBean.setBundle((Bundle) bundles.get(i));
            tempBean.setTag(cls[i].getClass().getName() + "i");
            beans.add(tempBean);
        }
    }

    private void initViewPager() {
        reservationPagerAdapter = new ReservationPagerAdapter(getSupportFragmentManager(), this, beans);
        mViewPager.setAdapter(reservationPagerAdapter);
        // A limit of cls.length keeps all four pages alive, so each fragment keeps its state while
        // the user moves back and forth.
        mViewPager.setOffscreenPageLimit(cls.length);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeStepIcon(position);
                switch (position) {
                    case 0:
                        mViewPager.setCanScroll(firstPage);
                        break;
                    case 1:
                        mViewPager.setCanScroll(secondPage);
                        break;
                    case 2:
                        mViewPager.setCanScroll(thirdPage);
                        break;
                    case 3:
                        info.setMyospId(myOspId);
                        info.setShopName(shopName);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Advances one page from currItem only when that page's flag is set; next(1) with secondPage
     * false does nothing, and any index outside 0 to 2 is ignored. Leaving page 2 writes the shop
     * id and name into info before the move, so the confirm page sees them.
     */
    public void next(int currItem) {
        switch (currItem) {
            case 0:
                if (firstPage) {
                    mViewPager.setCurrentItem(currItem + 1);
                }
                break;
            case 1:
                if (secondPage) {
                    mViewPager.setCurrentItem(currItem + 1);
                }
                break;
            case 2:
                if (thirdPage) {
                    info.setMyospId(myOspId);
                    info.setShopName(shopName);
                    mViewPager.setCurrentItem(currItem + 1);

                }
                break;
        }
    }

    /**
     * Shows the old step's plain icon and hides its in-progress icon, then swaps them for the new
     * position; INVISIBLE keeps the plain icon's layout space. A position outside 0 to 3 keeps the
     * old pair, so it is shown as current again.
     */
    private void changeStepIcon(int position) {
        if (null != curStepInVisible) {
            curStepInVisible.setVisibility(View.VISIBLE);
            curStepVisible.setVisibility(View.GONE);
        }
        switch (position) {
            case 0:
                curStepInVisible = stepOne;
                curStepVisible = stepOneIng;
                break;
            case 1:
                curStepInVisible = stepTwo;
                curStepVisible = stepTwoIng;
                break;
            case 2:
                curStepInVisible = stepThree;
                curStepVisible = stepThreeIng;
                break;
            case 3:
                curStepInVisible = stepFour;
                curStepVisible = stepFourIng;
                break;
        }
        curStepInVisible.setVisibility(View.INVISIBLE);
        curStepVisible.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Both the navigation back button and the hardware back key come here; the activity finishes
     * only on confirm, and touching outside cannot dismiss the dialog.
     */
    private void back() {
        YmDialogBuilder.builder(ReservationUpkeepActivity.this).setContent(getString(R.string.maintenance_reservation_quit)).setButtonListener(new ButtonComponent.OnButtonClickListener() {
            @Override
            public void onCancelClick(ComponentDialog dialog, View view) {
                dialog.disMiss();
            }

            @Override
            public void onConfirmClick(ComponentDialog dialog, View view) {
                dialog.disMiss();
                ReservationUpkeepActivity.this.finish();
            }
        }).setOutSideTouchDismiss(false).create().show();
    }

    @OnClick({R.id.activity_reservation_upkeep_step_one_span, R.id.activity_reservation_upkeep_step_two_span, R.id.activity_reservation_upkeep_step_three_span, R.id.activity_reservation_upkeep_step_four_span})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_reservation_upkeep_step_one_span:
                if (mViewPager.getCurrentItem() > 0) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.activity_reservation_upkeep_step_two_span:
                if (mViewPager.getCurrentItem() == 0) {
                    next(0);
                    break;
                }
                if (mViewPager.getCurrentItem() > 1) {
                    mViewPager.setCurrentItem(1);
                }
                break;
            case R.id.activity_reservation_upkeep_step_three_span:
                if (mViewPager.getCurrentItem() == 1) {
                    next(1);
                    break;
                }
                if (mViewPager.getCurrentItem() > 2) {

                    mViewPager.setCurrentItem(2);
                }
                break;
            case R.id.activity_reservation_upkeep_step_four_span:
                if (mViewPager.getCurrentItem() == 2) {
                    next(2);
                    break;
                }
                break;
        }
    }

    /**
     * Records whether step one is complete and immediately enables or disables swiping, so it must
     * only be called after the pager is bound.
     */
    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
        mViewPager.setCanScroll(firstPage);
    }

    public void setSecondPage(boolean secondPage) {
        this.secondPage = secondPage;
        mViewPager.setCanScroll(secondPage);
    }

    public void setThirdPage(boolean thirdPage) {
        this.thirdPage = thirdPage;
        mViewPager.setCanScroll(thirdPage);
    }
}
