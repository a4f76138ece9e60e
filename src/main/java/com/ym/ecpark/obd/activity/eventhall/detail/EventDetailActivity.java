/*
 * Shows one event's detail screen. It reads the event fields from the launching intent, builds
 * four ranking pages in a pager, and fetches the event detail from the server to push into all
 * four pages. The header icons and the share code follow whichever pager page has settled, and
 * tapping a header jumps the pager to that page. Accepting the invite dialog sends a join request;
 * if it succeeds, isUpdate is set, and onBackPressed returns it to the caller as the result.
 * getIntentData must run before initFragment and initView, because both read the fields it fills.
 */
package com.ym.ecpark.obd.activity.eventhall.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.dialog.ShareDialog;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.weixin.WeChatShareUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiEventHall;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.EventHallDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.MainCheckResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.eventhall.ReceiveInvitedDialog;
import com.ym.ecpark.obd.adapter.eventhall.detail.DetailViewPagerAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventDetailActivity extends CommonActivity {
    @BindView(R.id.detail_tv_content)
    TextView detailTvContent;
    @BindView(R.id.detail_starttime_tv)
    TextView detailStarttimeTv;
    @BindView(R.id.detail_endtime_tv)
    TextView detailEndtimeTv;
    @BindView(R.id.detail_invited_btn)
    Button detailInvitedBtn;
    @BindView(R.id.detail_ViewPager)
    ViewPager detailViewPager;
    @BindView(R.id.score_iv_info)
    ImageView scoreIvInfo;
    @BindView(R.id.mileage_iv_info)
    ImageView mileageIvInfo;
    @BindView(R.id.fuel_consumption_iv_info)
    ImageView fuelConsumptionIvInfo;
    @BindView(R.id.jicha_iv_info)
    ImageView jichaIvInfo;
    @BindView(R.id.detail_score_rule_tv)
    TextView detailSocoreRuleTv;
    private ShareDialog shareDialog;

    private EventDetailFragment scoreFragment;
    private EventDetailFragment mileageFragment;
    private EventDetailFragment fuelConsumptionFragment;
    private EventDetailFragment jiChaFragment;
    /**
     * Last position reported by onPageScrolled. It follows the four pager pages, 0 to 3.
     */
    private int currentIndex = 0;//滑动屏幕计数
    /**
     * Taken from the intent and defaulting to 1; it decides whether the invite button is visible.
     */
    private int eventType;//活动类型
    private String beginTime, endTime, description, eventId, eventTitle;
    /**
     * Stays false until a join request succeeds. onBackPressed returns it under the "isUpdate"
     * extra.
     */
    private boolean isUpdate;//是否更新数据
    private ApiEventHall mApiEventHall;
    /**
     * Read once, when the activity object is constructed, and sent with the join request.
     */
    private final String mobileNo = UserSharePreferenceUtil.getInstance().getUserName();

    private Handler mHandler;
    /**
     * Kept in a field so that onDestroy can remove it if the handler has not run it yet.
     */
    private Runnable mRunnable;

    private SpLocalCache mMainCheckCache;
    /**
     * Stays null until the main-check cache read delivers data. While it is null, accepting an
     * invite skips the bound-device check.
     */
    private MainCheckResponse mMainCheckResponse;
    private SpLocalCache mInitCache;

    @Override
    protected int getLayout() {
        return R.layout.activity_event_detail;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The back button goes through onBackPressed, so the isUpdate result is set whether the
        // user leaves by the nav bar or by the system back key.
        setNavBarImgBtn(100, R.drawable.ic_navbar_back, view -> EventDetailActivity.this.onBackPressed());
        // The lambda reads shareDialog only when tapped, so it shows the dialog that is created
        // near the end of init.
        setNavBarRightTextBtn(getString(R.string.btn_share), view -> shareDialog.show());
        // Has to come before setNavTitle, initFragment and initView, which all read the fields it
        // fills.
        getIntentData();
        setNavTitle(eventTitle);
        mHandler = new Handler();
        initFragment();
        initView();

        mInitCache = new SpLocalCache(InitResponse.class);
        mMainCheckCache = new SpLocalCache(MainCheckResponse.class);
        // If the cache yields null, mMainCheckResponse stays null, and invitedDialogClickListener
        // then goes straight to invitedAccept.
        mMainCheckCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object data) {
                if (null != data) {
                    mMainCheckResponse = (MainCheckResponse) data;
                }
            }
        });

        // Assigned before getDataOnline posts its runnable; both that runnable and invitedAccept
        // use it.
        mApiEventHall = YmApiRequest.getInstance().create(ApiEventHall.class);
        getDataOnline();
        //初始化分享链接
        shareDialog = new ShareDialog(this);
        // Starts with the share code for page 0, which matches the pager's first page. changeIndex
        // swaps the code as the page changes.
        WeChatShareUtil.WeChatShare.getInstance().init(this, shareDialog,"2251");
    }

    /**
     * The same response goes to all four pages. Each fragment tells its data apart by the ranking
     * type in its arguments.
     */
    private void updateUi(EventHallDetailResponse detailResponse) {
        scoreFragment.updateUi(detailResponse);
        mileageFragment.updateUi(detailResponse);
        fuelConsumptionFragment.updateUi(detailResponse);
        jiChaFragment.updateUi(detailResponse);
    }

    /**
     * Shows the loading dialog, then posts the request to the handler so it starts on a later pass
     * of the main loop. Both callbacks dismiss the dialog when this activity is current.
     */
    private void getDataOnline() {
        String loadingMessage = getApplication().getString(R.string.dialog_loading_request_info);
        SweetAlertDialogs.getInstance().dialogShow(loadingMessage,this);
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mApiEventHall.getEventHallDetail(new YmRequestParameters(EventDetailActivity.this, ApiEventHall.EVENTHALL_DETAIL_REQUEST, eventId).toString(), InterfaceParameters.TRANS_PARAM_V)
                        .enqueue(new Callback<EventHallDetailResponse>() {
                            @Override
                            public void onResponse(Call<EventHallDetailResponse> call, Response<EventHallDetailResponse> response) {
                                // The response is dropped unless AppManager reports this activity
                                // as the current one.
                                if (!AppManager.getInstance().isCurrent(EventDetailActivity.this)) {
                                    return;
                                }
                                SweetAlertDialogs.getInstance().dialogCancel(EventDetailActivity.this);
                                EventHallDetailResponse detailResponse = response.body();
                                // A null body, which is what Retrofit gives for a non-2xx reply,
                                // shows the network error toast. A body that is not a success
                                // shows the server message, but only when that message is
                                // non-empty.
                                if (detailResponse != null) {
                                    if (detailResponse.isSuccess()) {
                                        updateUi(detailResponse);
                                    } else {
                                        if (StringUtil.isNotEmpty(detailResponse.getMsg())) {
                                            ToastUtil.toastShow(detailResponse.getMsg());
                                        }
                                    }
                                } else {
                                    ToastUtil.toastNetWorkError();
                                }
                            }

                            @Override
                            public void onFailure(Call<EventHallDetailResponse> call, Throwable t) {
                                if (AppManager.getInstance().isCurrent(EventDetailActivity.this)) {
                                    ToastUtil.toastNetWorkError();
                                    SweetAlertDialogs.getInstance().dialogCancel(EventDetailActivity.this);
                                }
                            }
                        });
            }
        };
        // Posting rather than calling directly lets onDestroy cancel the request before it is
        // sent.
        mHandler.post(mRunnable);
    }

    private void initView() {
        // When an extra is missing, the view keeps the text set in the layout.
        if (description != null) detailTvContent.setText(description);
        if (beginTime != null) detailStarttimeTv.setText(beginTime);
        if (endTime != null) detailEndtimeTv.setText(endTime);
        // ORing in the underline flag keeps the paint flags that are already set.
        detailSocoreRuleTv.getPaint().setFlags(detailSocoreRuleTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // With four pages, a limit of 3 keeps every page that is not current alive as well.
        detailViewPager.setOffscreenPageLimit(3);
        // only event type 2 shows the invite button
        switch (eventType) {
            case 1:
                detailInvitedBtn.setVisibility(View.GONE);
                break;
            case 2:
                detailInvitedBtn.setVisibility(View.VISIBLE);
                break;
            case 3:
                detailInvitedBtn.setVisibility(View.GONE);
                break;
            case 4:
                detailInvitedBtn.setVisibility(View.GONE);
                break;
            // Any other type leaves the button's visibility as the layout declares it.
            default:
                break;
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Without the extra, the type is 1, which hides the invite button.
        eventType = intent.getIntExtra(AppConstant.KEY_ACTIVITY_TYPE, 1);
        beginTime = intent.getStringExtra(AppConstant.KEY_ACTIVITY_BT);
        endTime = intent.getStringExtra(AppConstant.KEY_ACTIVITY_ET);
        description = intent.getStringExtra(AppConstant.KEY_ACTIVITY_DSCR);
        eventId = intent.getStringExtra(AppConstant.KEY_ACTIVITY_ID);
        eventTitle = intent.getStringExtra(AppConstant.KEY_ACTIVITY_TITLE);
    }

    /**
     * Builds four fragments that differ only in ranking type, "1" to "4". Their order in the list
     * gives pager positions 0 to 3, and both changeIndex and the header click handlers depend on
     * that order.
     */
    private void initFragment() {
        List<Fragment> list = new ArrayList<Fragment>();
        Bundle bundleScore = new Bundle();
        bundleScore.putSerializable(AppConstant.KEY_ACTIVITY_TYPE, eventType);
        bundleScore.putSerializable(AppConstant.KEY_ACTIVITY_ID, eventId);
        bundleScore.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE, "1");
        bundleScore.putSerializable(AppConstant.KEY_ACTIVITY_TITLE, eventTitle);
        scoreFragment = new EventDetailFragment();
        scoreFragment.setArguments(bundleScore);
        list.add(scoreFragment);

        Bundle bundleMileage = new Bundle();
        bundleMileage.putSerializable(AppConstant.KEY_ACTIVITY_TYPE, eventType);
        bundleMileage.putSerializable(AppConstant.KEY_ACTIVITY_ID, eventId);
        bundleMileage.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE, "2");
        bundleMileage.putSerializable(AppConstant.KEY_ACTIVITY_TITLE, eventTitle);
        mileageFragment = new EventDetailFragment();
        mileageFragment.setArguments(bundleMileage);
        list.add(mileageFragment);

        Bundle bundleFuel = new Bundle();
        bundleFuel.putSerializable(AppConstant.KEY_ACTIVITY_TYPE, eventType);
        bundleFuel.putSerializable(AppConstant.KEY_ACTIVITY_ID, eventId);
        bundleFuel.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE, "3");
        bundleFuel.putSerializable(AppConstant.KEY_ACTIVITY_TITLE, eventTitle);
        fuelConsumptionFragment = new EventDetailFragment();
        fuelConsumptionFragment.setArguments(bundleFuel);
        list.add(fuelConsumptionFragment);

        Bundle bundleJiCha = new Bundle();
        bundleJiCha.putSerializable(AppConstant.KEY_ACTIVITY_TYPE, eventType);
        bundleJiCha.putSerializable(AppConstant.KEY_ACTIVITY_ID, eventId);
        bundleJiCha.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE, "4");
        bundleJiCha.putSerializable(AppConstant.KEY_ACTIVITY_TITLE, eventTitle);
        jiChaFragment = new EventDetailFragment();
        jiChaFragment.setArguments(bundleJiCha);
        list.add(jiChaFragment);

        // The adapter receives the fragments in the order they were added, so position n shows the
        // page with ranking type n+1.
        DetailViewPagerAdapter vpAdapter = new DetailViewPagerAdapter(getSupportFragmentManager(), list);
        detailViewPager.setAdapter(vpAdapter);
        detailViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a drag. An offset of 0 means the page has
                // settled. For example, a swipe that ends on position 2 reports position 2 with
                // offset 0, which calls changeIndex(2) and highlights the fuel icon.
                currentIndex = position;
                if(positionOffset == 0){
                    changeIndex(currentIndex);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Highlights one header icon, resets the other three, and re-initialises the share helper with
     * a code for that page. Calling it repeatedly for the same index gives the same state. Any
     * index other than 0, 1 or 2 takes the last branch.
     */
    private void changeIndex(int currentIndex){
        if (currentIndex == 0){
            WeChatShareUtil.WeChatShare.getInstance().init(this, shareDialog,"2251");
            scoreIvInfo.setImageResource(R.drawable.icon_event_hall_fraction_pressed);
            mileageIvInfo.setImageResource(R.drawable.icon_event_hall_mileage_nolmal);
            fuelConsumptionIvInfo.setImageResource(R.drawable.icon_event_hall_oil_nolmal);
            jichaIvInfo.setImageResource(R.drawable.icon_event_hall_skid_nolmal);
        }else if(currentIndex == 1){
            WeChatShareUtil.WeChatShare.getInstance().init(this, shareDialog,"2252");
            scoreIvInfo.setImageResource(R.drawable.icon_event_hall_fraction_nolmal);
            mileageIvInfo.setImageResource(R.drawable.icon_event_hall_mileage_pressed);
            fuelConsumptionIvInfo.setImageResource(R.drawable.icon_event_hall_oil_nolmal);
            jichaIvInfo.setImageResource(R.drawable.icon_event_hall_skid_nolmal);
        }else if (currentIndex == 2){
            WeChatShareUtil.WeChatShare.getInstance().init(this, shareDialog,"2253");
            scoreIvInfo.setImageResource(R.drawable.icon_event_hall_fraction_nolmal);
            mileageIvInfo.setImageResource(R.drawable.icon_event_hall_mileage_nolmal);
            fuelConsumptionIvInfo.setImageResource(R.drawable.icon_event_hall_oil_pressed);
            jichaIvInfo.setImageResource(R.drawable.icon_event_hall_skid_nolmal);
        }else {
            WeChatShareUtil.WeChatShare.getInstance().init(this, shareDialog,"2254");
            scoreIvInfo.setImageResource(R.drawable.icon_event_hall_fraction_nolmal);
            mileageIvInfo.setImageResource(R.drawable.icon_event_hall_mileage_nolmal);
            fuelConsumptionIvInfo.setImageResource(R.drawable.icon_event_hall_oil_nolmal);
            jichaIvInfo.setImageResource(R.drawable.icon_event_hall_skid_pressed);
        }
    }


    /**
     * The generated binding attaches this handler to all six ids. Header taps jump the pager
     * without animation, and the icons and share code then follow through the pager's scroll
     * listener.
     */
    @OnClick({R.id.score_rly, R.id.mileage_rly, R.id.fuel_rly, R.id.jicha_rly, R.id.detail_score_rule_tv, R.id.detail_invited_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.score_rly:
                scoreOnclick();
                break;
            case R.id.mileage_rly:
                mileageOnclick();
                break;
            case R.id.fuel_rly:
                fuelOnclick();
                break;
            case R.id.jicha_rly:
                jichaOnclick();
                break;
            case R.id.detail_invited_btn:
                invitedOnclick();
                break;
            case R.id.detail_score_rule_tv:
                ruleOnclick();
                break;
            default:
                break;
        }
    }

    private void scoreOnclick() {
        detailViewPager.setCurrentItem(0, false);
    }

    private void mileageOnclick() {
        detailViewPager.setCurrentItem(1, false);
    }

    private void fuelOnclick() {
        detailViewPager.setCurrentItem(2, false);
    }

    private void jichaOnclick() {
        detailViewPager.setCurrentItem(3, false);
    }

    /**
     * Does nothing unless this activity is current. In the dialog, only index 1 acts.
     */
    private void invitedOnclick() {
        if (!AppManager.getInstance().isCurrent(this)) {
            return;
        }

        //参加活动
        ReceiveInvitedDialog receiveInvitedDialog = new ReceiveInvitedDialog(this);
        receiveInvitedDialog.setOnInvitedDialogClickListener(new ReceiveInvitedDialog.OnInvitedDialogClickListener() {
            @Override
            public void invitedDialogClickListener(int index) {
                if (index == 1) {//接受
                    // An obdStatus of 0 opens the bind-device prompt instead of joining. When no
                    // cached response exists, this check is skipped.
                    if (null != mMainCheckResponse && mMainCheckResponse.getObdStatus() == 0) {
                        if (AppManager.getInstance().isCurrent(EventDetailActivity.this)) {
                            AlertDialogs.alertNeedBindObd(EventDetailActivity.this);
                        }
                    } else {
                        invitedAccept();
                    }
                }
            }
        });
        receiveInvitedDialog.show();
    }

    /**
     * Sends eventId and mobileNo. On success it marks isUpdate and hides the invite button, so the
     * join cannot be sent a second time from this screen.
     */
    private void invitedAccept() {
        mApiEventHall.getEventHallAcceptJoin(new YmRequestParameters(this, ApiEventHall.EVENTHALL_JOIN_REQUEST, eventId, mobileNo).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (!AppManager.getInstance().isCurrent(EventDetailActivity.this)) {
                            return;
                        }
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.isSuccess()) {
                                isUpdate = true;
                                detailInvitedBtn.setVisibility(View.GONE);
                            } else {
                                if (StringUtil.isNotEmpty(baseResponse.getMsg())) {
                                    ToastUtil.toastShow(baseResponse.getMsg());
                                }
                            }
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        if (AppManager.getInstance().isCurrent(EventDetailActivity.this)) {
                            ToastUtil.toastNetWorkError();
                        }
                    }
                });
    }

    /**
     * Reads the rule URL from the cached init response and opens it with a fixed title. If the
     * cache is empty, the tap does nothing.
     */
    private void ruleOnclick() {
        if (!AppManager.getInstance().isCurrent(this)) {
            return;
        }

        mInitCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object data) {
                if (null != data) {
                    String url = ((InitResponse) data).URL_ACTIVITY_RULE;
                    navigate(url, "得分规则");
                }
            }
        });
    }

    /**
     * Removes the detail runnable if it is still pending. A request that is already enqueued is
     * not cancelled, so its callbacks rely on their isCurrent checks.
     */
    @Override
    protected void onDestroy() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroy();
    }

    /**
     * Always returns RESULT_OK. The caller tells whether a join succeeded from the isUpdate extra.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isUpdate", isUpdate);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
