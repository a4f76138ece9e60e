/*
 * Runs a three-step maintenance booking flow, with each step a page of a ReservationViewPager.
 * init reads the dealer code, shop name and fault code from the launch bundle. initData then
 * requests counselor, service-type and nickname data, and only a successful response builds the
 * per-page Bundles, pairs them with the fragment classes in initBeans and attaches the adapter in
 * initViewPager. Fragments unlock forward movement through setFirstPage and setSecondPage, and
 * next or the step headers advance only when the matching flag is true. The info object gathers
 * the booking, and the step icons follow the selected page.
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
import com.ym.ecpark.obd.bean.ReservationMaintainInfo;
import com.ym.ecpark.obd.bean.ReservationPagerInfo;
import com.ym.ecpark.obd.fragment.maintain.ConfirmReservationFragment;
import com.ym.ecpark.obd.fragment.maintain.CounselorFragment;
import com.ym.ecpark.obd.fragment.maintain.ReservationMaintainInfoFragment;
import com.ym.ecpark.obd.widget.ReservationViewPager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 预约维修页
 */

public class ReservationMaintainActivity extends CommonActivity {

    /**
     * Assigned by the generated view binding when the layout is bound, and set back to null by its
     * unbind.
     */
    @BindView(R.id.activity_reservation_maintain_viewPager)
    ReservationViewPager mViewPager;

    @BindView(R.id.activity_reservation_maintain_step_one)
    ImageView stepOne;

    @BindView(R.id.activity_reservation_maintain_step_two)
    ImageView stepTwo;

    @BindView(R.id.activity_reservation_maintain_step_three)
    ImageView stepThree;

    @BindView(R.id.activity_reservation_maintain_step_one_ing)
    ImageView stepOneIng;

    @BindView(R.id.activity_reservation_maintain_step_two_ing)
    ImageView stepTwoIng;

    @BindView(R.id.activity_reservation_maintain_step_three_ing)
    ImageView stepThreeIng;

    /**
     * Page order is the index into this array, so index 0 is counselors, 1 is details and 2 is
     * confirmation; initBeans, onPageSelected, next and changeStepIcon all assume exactly these
     * three entries in this order.
     */
    private static Class[] cls = {CounselorFragment.class, ReservationMaintainInfoFragment.class, ConfirmReservationFragment.class};

    /**
     * Created in initData before the request is sent; fragments reach it through getInfo, and it
     * receives the dealer code and shop name once the last page is reached.
     */
    private ReservationMaintainInfo info;  //最终返回数据实体类

    private List beans;  //Fragment集合

    private Bundle counselorBundle; //顾问团数据

    private Bundle infoBundle;  //属性数据

    private Bundle confirmBundle;   //项目数据

    private String myOspId;  //经销商code

    private String shopName;  //经销商名称

    private String faultCode; //故障码

    /**
     * Holds the highlighted icon for the current step, while curStepInVisible holds the plain icon
     * hidden for that step; changeStepIcon restores both before choosing the new pair.
     */
    private ImageView curStepVisible;  //记录当前页标识

    private ReservationPagerAdapter reservationPagerAdapter;

    private ImageView curStepInVisible; //记录之前页标识

    //判断第一、二页是否可以滚动
    private boolean firstPage = false;

    private boolean secondPage = false;

    /**
     * Returns null until init finds a launch bundle and initData runs.
     */
    public ReservationMaintainInfo getInfo() {
        return info;
    }


    /**
     * The hardware back key shows the same confirmation as the nav-bar button instead of finishing
     * at once.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Only the confirm button finishes the activity; cancel just closes the dialog, and outside
     * touches are disabled so one of the two buttons must be pressed.
     */
    private void back() {
        YmDialogBuilder.builder(this).setContent(getString(R.string.maintenance_reservation_quit))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                        ReservationMaintainActivity.this.finish();
                    }
                }).setOutSideTouchDismiss(false)
                .create().show();
    }

    @Override
    protected void init() {
        // The back button is set before the bundle check, so it still works when no bundle
        // arrives; in that case nothing is loaded and the pager never gets an adapter.
        setNavBarImgBtn(100, R.drawable.ic_navbar_back, view -> back());
        if (getBundle() == null) {
            return;
        }
        myOspId = getBundle().getString("myOspId");
        shopName = getBundle().getString("shopName");
        faultCode = getBundle().getString("faultCode");
        // Step one is marked current before any page event fires, matching the pager's initial
        // item 0.
        curStepVisible = stepOneIng;
        curStepInVisible = stepOne;
        initData();
    }

    /**
     * 获取属性数据
     */
    private void initData() {
        info = new ReservationMaintainInfo();
        //获取顾问团数据、属性数据、服务项目数据
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmApiRequest.getInstance().create(ApiMaintenance.class)
                .getMaintainInfo(new YmRequestParameters(this, ApiMaintenance.PARAMS_REPAIR_INFO,myOspId,faultCode).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<MaintainInfoResponse>() {
                    @Override
                    public void onResponse(Call<MaintainInfoResponse> call, Response<MaintainInfoResponse> response) {
                        // The dialog closes first in every case; a null body or an unsuccessful
                        // result then leaves the pager empty without any message.
                        SweetAlertDialogs.getInstance().dialogCancel(ReservationMaintainActivity.this);

                        MaintainInfoResponse maintainInfoResponse = response.body();

                        if (maintainInfoResponse != null && maintainInfoResponse.isSuccess()) {
                            counselorBundle = new Bundle();
                            counselorBundle.putSerializable("counselors", maintainInfoResponse.getSaList());
                            counselorBundle.putInt("type", 2);

                            infoBundle = new Bundle();
                            infoBundle.putString("serviceType", maintainInfoResponse.getServiceType());
                            infoBundle.putString("nickName", maintainInfoResponse.getNickName());

                            confirmBundle = new Bundle();
                            confirmBundle.putInt("type", 2);
                            confirmBundle.putString("faultCode", faultCode);
                            initBeans();
                            initViewPager();
                        }
                    }

                    @Override
                    public void onFailure(Call<MaintainInfoResponse> call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(ReservationMaintainActivity.this);
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * 初始化viewPager数据
     */
    private void initBeans() {
        beans = new ArrayList();
        // Each bundle is chosen by index; with three classes the last branch matches i == 2.
        for (int i = 0; i < cls.length; i++) {
            ReservationPagerInfo info = new ReservationPagerInfo();
            info.setCls(cls[i]);
            if (i == 0) {
                info.setBundle(counselorBundle);
            } else if (i == 1) {
                info.setBundle(infoBundle);
            } else if (i == cls.length - 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                info.setBundle(bundle);
                info.setBundle(confirmBundle);
            }
            info.setTag(cls[i].getClass().getName() + "i");
            beans.add(info);
        }
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        reservationPagerAdapter = new ReservationPagerAdapter(getSupportFragmentManager(), this, beans);
        mViewPager.setAdapter(reservationPagerAdapter);
        // A limit equal to the page count keeps all three fragments alive, so input on earlier
        // steps survives moving back and forth.
        mViewPager.setOffscreenPageLimit(cls.length);  //viewPager预加载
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
                        info.setMyOspId(myOspId);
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
     * viewpager切换到下一页
     */
    public void next(int position) {
        // Moves forward only from a page whose flag is true; any other position, including 2, does
        // nothing, so next(0) with firstPage false stays on page 0.
        switch (position) {
            case 0:
                if (firstPage) {
                    mViewPager.setCurrentItem(position + 1);
                }
                break;
            case 1:
                if (secondPage) {
                    info.setMyOspId(myOspId);
                    info.setShopName(shopName);
                    mViewPager.setCurrentItem(position + 1);
                }
                break;
        }

    }

    /**
     * 设置第一页滚动可用
     *
     * @param isCanScroll true为可滑动
     */
    public void setFirstPage(boolean isCanScroll) {
        // The permission applies to the pager at once, whichever page is showing.
        firstPage = isCanScroll;
        mViewPager.setCanScroll(isCanScroll);
    }

    /**
     * 设置第二页滚动可用
     *
     * @param isCanScroll true为可滑动
     */
    public void setSecondPage(boolean isCanScroll) {
        secondPage = isCanScroll;
        mViewPager.setCanScroll(isCanScroll);
    }

    /**
     * 设置步骤图标变化
     *
     * @param position 当前页码
     */
    private void changeStepIcon(int position) {
        // First restores the previous step's pair, so the old plain icon reappears and its
        // highlight hides. Moving from 0 to 1, for example, shows stepOne and hides stepOneIng,
        // then hides stepTwo and shows stepTwoIng. A position outside 0 to 2 keeps the old pair
        // and highlights it again.
        if (curStepInVisible != null) {
            curStepInVisible.setVisibility(View.VISIBLE);
            curStepVisible.setVisibility(View.INVISIBLE);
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
        }
        curStepInVisible.setVisibility(View.INVISIBLE);
        curStepVisible.setVisibility(View.VISIBLE);
    }

    @OnClick({
            R.id.activity_reservation_maintain_step_one_span,
            R.id.activity_reservation_maintain_step_two_span,
            R.id.activity_reservation_maintain_step_three_span
    })
    void onClick(View view) {
        // Step one goes back from any later page, and step two moves forward from page 0 through
        // the gated next(0) or back from page 2. Step three only moves forward from page 1 through
        // next(1); tapping the current step does nothing.
        switch (view.getId()) {
            case R.id.activity_reservation_maintain_step_one_span:
                if (mViewPager.getCurrentItem() > 0) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.activity_reservation_maintain_step_two_span:
                if (mViewPager.getCurrentItem() == 0) {
                    next(0);
                } else if (mViewPager.getCurrentItem() > 1) {
                    mViewPager.setCurrentItem(1);
                }
                break;
            case R.id.activity_reservation_maintain_step_three_span:
                if (mViewPager.getCurrentItem() == 1) {
                    next(1);
                }
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_reservation_maintain;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
