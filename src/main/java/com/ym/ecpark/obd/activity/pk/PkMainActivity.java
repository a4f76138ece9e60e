/*
 * Drives the driving-PK home screen. It shows a head-to-head daily challenge between the user and
 * an opponent, the user's win/draw/loss tally, the official district group, up to three personal
 * groups and an invite-record banner. subInit builds the five comparison rows and restores the
 * per-user open status and guide flag from preferences. onResume then calls requestData, which
 * fires independent Retrofit calls that each fill only their own section. Today and yesterday
 * challenge responses are kept in fields, so switching the date tab can redraw without a request.
 * A create-group dialog built from followed users is offered at most once a week.
 */
package com.ym.ecpark.obd.activity.pk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.BitmapUtils;
import com.ym.ecpark.commons.utils.BlurBitmapUtil;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.GridSpacingItemDecoration;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.PkFollowListAllResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkGroupInfo;
import com.ym.ecpark.httprequest.httpresponse.pk.PkGroupInviteRecordResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkGroupListResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMainChallengeDriveInfo;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMainChallengeInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMainChallengePersonInfo;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMainOfficialGroupResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMainPersonInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkOpenStatusResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseScrollActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.main.city.SelectCityActivity;
import com.ym.ecpark.obd.activity.main.fragment.HomePresenter;
import com.ym.ecpark.obd.event.BaseEvent;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PkMainActivity extends BaseScrollActivity implements View.OnClickListener {
    /**
     * Retrofit service for the PK endpoints. It is created in subInit before openPkStatus sends
     * its request, and requests issued from subInit onward depend on it being created first.
     */
    ApiDrivePk mApiDrivePk;
    /**
     * Root of the inflated guide overlay. It stays null until showGuideLayout inflates the stub,
     * and that null check is what keeps the stub from being inflated twice.
     */
    FrameLayout flBootRoot;
    @BindView(R.id.clActPkMainTopContainer)
    View clActPkMainTopContainer;
    @BindView(R.id.ivActPkMainTopBg)
    ImageView ivActPkMainTopBg;
    @BindView(R.id.rlActPkMainChallengeLetter)
    View rlActPkMainChallengeLetter;
    @BindView(R.id.rlActPkMainInviteRecord)
    View rlActPkMainInviteRecord;
    @BindView(R.id.ivActPkMainLeftAvatar)
    ImageView ivActPkMainLeftAvatar;
    @BindView(R.id.ivActPkMainRightAvatar)
    ImageView ivActPkMainRightAvatar;
    @BindView(R.id.ivActPkMainLeftWin)
    ImageView ivActPkMainLeftWin;
    @BindView(R.id.ivActPkMainRightWin)
    ImageView ivActPkMainRightWin;
    @BindView(R.id.ivActPkMainLeftGender)
    ImageView ivActPkMainLeftGender;
    @BindView(R.id.ivActPkMainRightGender)
    ImageView ivActPkMainRightGender;
    @BindView(R.id.ivActPkMainDraw)
    ImageView ivActPkMainDraw;
    @BindView(R.id.tvActPkMainLeftName)
    TextView tvActPkMainLeftName;
    @BindView(R.id.tvActPkMainRightName)
    TextView tvActPkMainRightName;
    @BindView(R.id.tvActPkMainResultCounting)
    TextView tvActPkMainResultCounting;
    @BindView(R.id.tvActPkMainLeftScore)
    TextView tvActPkMainLeftScore;
    @BindView(R.id.llActPkMainRightScoreContainer)
    View llActPkMainRightScoreContainer;
    @BindView(R.id.tvActPkMainRightScore)
    TextView tvActPkMainRightScore;
    @BindView(R.id.ivActPkMainAchievementAvatar)
    ImageView ivActPkMainAchievementAvatar;
    @BindView(R.id.tvActPkMainAchievementWin)
    TextView tvActPkMainAchievementWin;
    @BindView(R.id.tvActPkMainAchievementDraw)
    TextView tvActPkMainAchievementDraw;
    @BindView(R.id.tvActPkMainAchievementLose)
    TextView tvActPkMainAchievementLose;
    @BindView(R.id.tvActPkMainInviteRecord)
    TextView tvActPkMainInviteRecord;
    @BindView(R.id.tvActPkMainOfficialGroupName)
    TextView tvActPkMainOfficialGroupName;
    @BindView(R.id.rlActPkMainOfficialGroupCreate)
    View rlActPkMainOfficialGroupCreate;
    @BindView(R.id.llActPkMainOfficialGroupScoreContainer)
    View llActPkMainOfficialGroupScoreContainer;
    @BindView(R.id.ivActPkMainOfficialGroupAvatar)
    ImageView ivActPkMainOfficialGroupAvatar;
    @BindView(R.id.tvActPkMainOfficialDriveScore)
    TextView tvActPkMainOfficialDriveScore;
    @BindView(R.id.tvActPkMainOfficialNotDrive)
    TextView tvActPkMainOfficialNotDrive;

    @BindView(R.id.llActPkMainOfficialGroupRankContainer)
    View llActPkMainOfficialGroupRankContainer;
    @BindView(R.id.ivActPkMainOfficialGroupFirstAvatar)
    ImageView ivActPkMainOfficialGroupFirstAvatar;
    @BindView(R.id.ivActPkMainOfficialGroupFirstGender)
    ImageView ivActPkMainOfficialGroupFirstGender;
    @BindView(R.id.tvActPkMainOfficialGroupFirstName)
    TextView tvActPkMainOfficialGroupFirstName;
    @BindView(R.id.ivActPkMainOfficialGroupSecondAvatar)
    ImageView ivActPkMainOfficialGroupSecondAvatar;
    @BindView(R.id.ivActPkMainOfficialGroupSecondGender)
    ImageView ivActPkMainOfficialGroupSecondGender;
    @BindView(R.id.tvActPkMainOfficialGroupSecondName)
    TextView tvActPkMainOfficialGroupSecondName;
    @BindView(R.id.ivActPkMainOfficialGroupThirdAvatar)
    ImageView ivActPkMainOfficialGroupThirdAvatar;
    @BindView(R.id.ivActPkMainOfficialGroupThirdGender)
    ImageView ivActPkMainOfficialGroupThirdGender;
    @BindView(R.id.tvActPkMainOfficialGroupThirdName)
    TextView tvActPkMainOfficialGroupThirdName;
    @BindView(R.id.rlActPkMainCreatePersonGroupParent)
    View rlActPkMainCreatePersonGroupParent;
    @BindView(R.id.llActPkMainPersonalGroupContainer)
    View llActPkMainPersonalGroupContainer;
    @BindView(R.id.llActPkMainDriveDetailContainer)
    LinearLayout llActPkMainDriveDetailContainer;
    @BindView(R.id.rgActPkMainDate)
    RadioGroup rgActPkMainDate;
    @BindView(R.id.llActPkMainResultContainer)
    View llActPkMainResultContainer;
    @BindView(R.id.llPkMainParent)
    View llPkMainParent;
    @BindView(R.id.llActPkMainPersonalGroupItemContainer)
    LinearLayout llActPkMainPersonalGroupItemContainer;
    @BindView(R.id.ivActPkMainRedPoint)
    ImageView ivActPkMainRedPoint;
    /**
     * Looked up by hand in showGuideLayout, not bound by Butterknife. It is used only to show or
     * hide the guide overlay.
     */
    ViewStub vsActPkMainGuild;
    @BindView(R.id.tvActPkMainChallengeLetter)
    TextView tvActPkMainChallengeLetter;
    @BindView(R.id.ivActPkMainNoDriveBg)
    ImageView ivActPkMainNoDriveBg;
    /**
     * Image inside the guide overlay whose picture setGuidePage swaps. Each tap on it advances the
     * guide one page.
     */
    private ImageView ivActMainGuideImage;
    /**
     * Holds the five DriveDetailViewHolder rows built by initDriveItem, in label order: mileage,
     * duration, rapid acceleration, rapid deceleration, sharp turn. updateDriveInfoItem writes to
     * them by index, so both orders must stay aligned. handleChallengeInfo draws nothing while
     * fewer than five are present.
     */
    private List mViewHolderList = new ArrayList();
    /**
     * Number of guide pages already shown. The tap listener also passes it as the next page index,
     * and reaching 4 closes the guide.
     */
    private int tempCount;

    /**
     * Cached challenge responses for the today and yesterday tabs, set only when a response
     * succeeds. A non-null cache lets a tab switch redraw without a request. requestData always
     * refetches today and overwrites its cache, while nothing in this class sets either field back
     * to null.
     */
    private PkMainChallengeInfoResponse mTodayChallengeInfoResponse;
    private PkMainChallengeInfoResponse mYesterdayChallengeInfoResponse;
    /**
     * 分页大小
     **/
    private int mPageSize = 10;
    /**
     * -1 means the open status is not yet known for this user. subInit loads it from preferences
     * keyed by user id. While it stays -1, onResume skips requestData and leaves the first load to
     * the openPkStatus response.
     */
    private int mPkOpenStatus = -1;
    /**
     * Set by selectCity so that the onResume following the city picker skips the full reload.
     * onResume clears it every time, so only that one resume is skipped.
     */
    private boolean mResumeNoNeedRefresh = false;
    /**
     * Official group from the last response that carried one; it is passed to the official group
     * page. It is assigned only when a response has a group, so a later response without one
     * leaves the earlier value in place.
     */
    private PkGroupInfo mOfficialGroupInfo;

    @Override
    protected int getContentRes() {
        return R.layout.activity_pk_main;
    }

    @Override
    protected void subInit() {
        // Order matters here. initDriveItem must run before any challenge response is drawn,
        // because handleChallengeInfo requires all five rows. mApiDrivePk must exist before
        // openPkStatus sends its request.
        setNavTitle(ResourceHelper.getInstance().getString(R.string.pk_home_title));
        setNavBarRightTextBtn(ResourceHelper.getInstance().getString(R.string.driver_pk_record_rule), new
                NavigationBarBuilder.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mPkRuleUrl is filled from the cached init response by initPkRuleUrl.
                        // Until that read completes, or when no cache exists, tapping the rule
                        // button does nothing.
                        if (!TextUtils.isEmpty(mPkRuleUrl)) {
                            navigate(mPkRuleUrl);
                        }
                    }
                });
        initDriveItem();
        rgActPkMainDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Opening the yesterday tab stores yesterday's start time under a per-user key.
                // The today-response handler compares this value with yesterday's start using
                // isSameDay, so once the tab has been opened the red dot stays hidden for the rest
                // of that day.
                if (checkedId == R.id.rbActPkMainYesterday) {
                    String userId = UserSharePreferenceUtil.getInstance().getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        long mills = DateUtils.getYesterdayMinTimeMillis();
                        CommSharePreferenceUtil.getInstance().putLong("yesterday_show_" + userId, mills);
                    }
                    ViewUtil.setViewVisible(ivActPkMainRedPoint, View.GONE);
                    // 昨天
                    if (mYesterdayChallengeInfoResponse == null) {
                        // With no cached yesterday data, a request is sent with a progress dialog
                        // and the tab is drawn when it succeeds. Otherwise the cached response is
                        // drawn directly with dateType 2.
                        showMainChallengeInfo(2, true, true);
                    } else {
                        handleChallengeInfo(mYesterdayChallengeInfoResponse, 2);
                    }
                } else if (checkedId == R.id.rbActPkMainToday) {
                    // Same logic for today, with dateType 1. RadioGroup.check in requestData
                    // reaches this branch only when the checked id changes. In that case cached
                    // today data may be drawn just before the fresh today request returns.
                    if (mTodayChallengeInfoResponse == null) {
                        showMainChallengeInfo(1, true, true);
                    } else {
                        handleChallengeInfo(mTodayChallengeInfoResponse, 1);
                    }
                }
            }
        });

        // The isRegistered guard avoids a second register call for the same subscriber, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initPkRuleUrl();
        // Created after the listeners are attached. The radio listener only fires on later checks,
        // by which time the service exists.
        mApiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        // The guide overlay keeps appearing until setGuidePage stores true under this per-user key
        // after the last page.
        boolean show = CommSharePreferenceUtil.getInstance().getBoolean("show_guide_layout_" + userId);
        if (!show) {
            showGuideLayout();
        }
        // A stored status other than -1 skips the open-status request, and onResume then loads
        // data directly. Without a stored value, the open-status response calls requestData
        // itself.
        mPkOpenStatus = CommSharePreferenceUtil.getInstance().getInt("pk_open_status_" + userId, -1);
        if (mPkOpenStatus == -1) {
            openPkStatus();
        }
    }

    private String mPkRuleUrl;

    private void initPkRuleUrl() {
        // Reads the cached init response through a callback. A null value leaves mPkRuleUrl unset,
        // and the cast expects the value to be an InitResponse, matching the class this cache was
        // built with.
        SpLocalCache spLocalCache = new SpLocalCache(InitResponse.class);
        spLocalCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object value) {
                if (value == null) {
                    return;
                }
                InitResponse initResponse = (InitResponse) value;
                mPkRuleUrl = initResponse.CZH_PK_RULE_URL;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every section on each resume once the open status is known. The one exception is
        // the resume right after the city picker, which relies on changeDistrict to refresh only
        // the official group.
        if (mPkOpenStatus != -1 && !mResumeNoNeedRefresh) {
            //请求数据
            requestData();
        }
        mResumeNoNeedRefresh = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in subInit, so EventBus stops holding a reference to the
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {

    }

    @Override
    @OnClick({R.id.rlActPkMainChallengeLetter, R.id.llActPkMainOfficialGroupContainer, R.id.tvActPkMainMyAchievement,
            R.id.rlActPkMainOfficialGroupCreate, R.id.rlActPkMainCreatePersonGroupContainer, R.id.rlActPkMainInviteRecord})
    public void onClick(View view) {
        // Each case launches a page, with two exceptions. The district join opens the city picker,
        // and the personal-group create entry first checks the group limits.
        switch (view.getId()) {
            case R.id.rlActPkMainChallengeLetter:
                launch(PkTomorrowSoloActivity.class);
                break;
            case R.id.tvActPkMainMyAchievement:
                launch(PkRecordActivity.class);
                break;
            case R.id.llActPkMainOfficialGroupContainer:
                // The official group page needs the group from an official-group response. Before
                // one arrives, the tap is ignored.
                if (mOfficialGroupInfo == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupInfo", mOfficialGroupInfo);
                launch(PkOfficialGroupActivity.class, bundle);
                break;
            case R.id.rlActPkMainOfficialGroupCreate:
                //加入区群
                selectCity();
                break;
            case R.id.rlActPkMainCreatePersonGroupContainer:
                // Mirrors checkCreateGroupLayoutVisibility. With three or more groups, or any
                // group owned by the current user, a toast states the limit (join at most 3,
                // create at most 1) and nothing launches. An empty or missing list goes straight
                // to the create page. Example: two groups, one owned by the user, gives the
                // create-one toast.
                if (mPkGroupListResponse != null && mPkGroupListResponse.getList() != null && !mPkGroupListResponse.getList().isEmpty()) {
                    if (mPkGroupListResponse.getList().size() >= 3) {
                        ToastUtil.toastShow("最多只能加入3个群");
                        return;
                    }
                    List<PkGroupInfo> list = new ArrayList<>();
                    list.addAll(mPkGroupListResponse.getList());
                    String userId = UserSharePreferenceUtil.getInstance().getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        boolean isCreate = false;
                        for (PkGroupInfo pkGroupInfo : list) {
                            if (userId.equals(pkGroupInfo.getOwnerId())) {
                                isCreate = true;
                                break;
                            }
                        }
                        if (isCreate) {
                            ToastUtil.toastShow("最多只能创建1个群");
                            return;
                        }
                    }
                }
                launch(PkGroupLaunchActivity.class);
                break;
            case R.id.rlActPkMainInviteRecord:
                launch(PkInviteRecordActivity.class);
                break;
            default:
                break;
        }
    }

    private void selectCity() {
        // Passes the last located province, city and district from HomePresenter's static fields
        // to the picker. The chosen city comes back under request code 101 in onActivityResult.
        Intent intent = new Intent();
        intent.setClass(mContext, SelectCityActivity.class);
        intent.putExtra("locCityName", HomePresenter.locCityName);
        intent.putExtra("locProvinceName", HomePresenter.locProvinceName);
        intent.putExtra("locDistrictName", HomePresenter.locDistrictName);
        startActivityForResult(intent, 101);
        // Set after the picker starts, so the onResume after its return skips requestData.
        // onActivityResult runs before that onResume and performs the narrower refresh.
        mResumeNoNeedRefresh = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result is handled. With request code 101 the chosen city name goes to
        // changeDistrict, while the returned city code is only logged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    String userSetCityName_only_city = intent.getStringExtra("userSetCityName");
                    String currentLocCityNo_only_city = intent.getStringExtra("currentCityCode");
                    LogHelper.getInstance().i("iAuto360_track",
                            "PkMainActivity onActivityResult userSetCityName = " + userSetCityName_only_city + " currentCityCode = " + currentLocCityNo_only_city);
                    changeDistrict(userSetCityName_only_city);
                    break;
            }
        }
    }

    /**
     * 加入车辆区群（需要定位 区群）
     *
     * @param userSetCityName_only_city
     */
    private void changeDistrict(String userSetCityName_only_city) {
        // An empty city name sends nothing. The request carries the city name, then the current
        // longitude and latitude from LocationUtil, all as strings in that order.
        if (TextUtils.isEmpty(userSetCityName_only_city)) {
            return;
        }
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        double longitude = LocationUtil.getInstance().getLongitude();
        double latitude = LocationUtil.getInstance().getLatitude();
        YmRequestParameters params = new YmRequestParameters(ApiDrivePk.PARAM_CHANGE_DISTRICT,
                userSetCityName_only_city, String.valueOf(longitude), String.valueOf
                (latitude));
        String reqParams = params.toString();
        mApiDrivePk.changeDistrict(reqParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The progress dialog is closed in both callbacks before any toast. A successful
                // join refreshes only the official group section. A business failure shows the
                // server message, and a non-2xx status or a transport failure shows the
                // network-error toast.
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        BaseResponse baseResponse = (BaseResponse) response.body();
                        if (baseResponse.isSuccess()) {
                            ToastUtil.toastShow("加入成功");
                            //获取官方群信息
                            getMainOfficialGroupInfo();
                        } else {
                            ToastUtil.toastShow(baseResponse.getMsg());
                        }
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    private void initDriveItem() {
        // Inflates the five comparison rows once, during subInit. Each row's holder is added to
        // mViewHolderList in the same index order as its label. The label is drawn in white and
        // its parenthesised unit in a lighter white.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int count = 5;
        int allColor = ResourceHelper.getInstance().getColor(R.color.white);
        int gray = ResourceHelper.getInstance().getColor(R.color.white70);
        for (int i = 0; i < count; i++) {
            DriveDetailViewHolder driveDetailViewHolder = new DriveDetailViewHolder();
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pk_main_detail, null);
            driveDetailViewHolder.tvItemType = view.findViewById(R.id.tvItemType);
            driveDetailViewHolder.tvItemLeftValue = view.findViewById(R.id.tvItemLeftValue);
            driveDetailViewHolder.tvItemRightValue = view.findViewById(R.id.tvItemRightValue);
            driveDetailViewHolder.pbItemLeft = view.findViewById(R.id.pbItemLeft);
            driveDetailViewHolder.pbItemRight = view.findViewById(R.id.pbItemRight);
            mViewHolderList.add(driveDetailViewHolder);
            SpannableStringBuilder spannableStringBuilder = null;
            // Index-to-label mapping: 0 is mileage in kilometres, 1 is duration in minutes, and 2
            // to 4 are rapid acceleration, rapid deceleration and sharp turns per hundred
            // kilometres. updateDriveInfoItem relies on the same indices.
            switch (i) {
                case 0: {
                    spannableStringBuilder = new SpannableUtils().append("里程").setForegroundColor(allColor)
                            .append("(公里)").setForegroundColor(gray)
                            .create();
                }
                break;
                case 1: {
                    spannableStringBuilder = new SpannableUtils().append("时长").setForegroundColor(allColor)
                            .append("(分钟)").setForegroundColor(gray)
                            .create();
                }
                break;
                case 2: {
                    spannableStringBuilder = new SpannableUtils().append("急加速").setForegroundColor(allColor)
                            .append("(次/百公里)").setForegroundColor(gray)
                            .create();
                }
                break;
                case 3: {
                    spannableStringBuilder = new SpannableUtils().append("急减速").setForegroundColor(allColor)
                            .append("(次/百公里)").setForegroundColor(gray)
                            .create();
                }
                break;
                case 4: {
                    spannableStringBuilder = new SpannableUtils().append("急转弯").setForegroundColor(allColor)
                            .append("(次/百公里)").setForegroundColor(gray)
                            .create();
                }
                break;
            }
            driveDetailViewHolder.tvItemType.setText(spannableStringBuilder);
            // Rows use match-parent width and wrap-content height and are appended in creation
            // order, so container order equals index order.
            llActPkMainDriveDetailContainer.addView(view, params);
        }
    }

    private void requestData() {
        // Resets the date tab to today and starts five independent requests: today's challenge,
        // the personal record, the official group, the personal groups and the invite count. Their
        // responses can arrive in any order, and each updates only its own section. Today's
        // challenge is fetched here without a progress dialog.
        rgActPkMainDate.check(R.id.rbActPkMainToday);
        showMainChallengeInfo(1, false, true);
        getMainPersonInfo();
        getMainOfficialGroupInfo();
        getMainPersonalGroupInfo();
        getInviteRecord();
    }

    //-------------- 用户个人比赛成绩主页信息 start --------------
    private void getMainPersonInfo() {
        YmRequestParameters parameters = new YmRequestParameters();
        String params = parameters.toString();
        // A transport failure, a non-2xx status or an unsuccessful body is ignored, so the record
        // area keeps whatever it showed before.
        mApiDrivePk.getMainPersonInfo(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        PkMainPersonInfoResponse pkMainPersonInfoResponse = (PkMainPersonInfoResponse) response.body();
                        if (pkMainPersonInfoResponse.isSuccess()) {
                            handleMainPersonInfo(pkMainPersonInfoResponse);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    private void handleMainPersonInfo(final PkMainPersonInfoResponse resultResponse) {
        if (resultResponse == null) {
            return;
        }
        // Loads the avatar as a circle with a placeholder and makes it open the drive-life page
        // for the returned user id. An empty id turns the tap into a no-op.
        GlideImageLoader.create(ivActPkMainAchievementAvatar).loadCircleImage(resultResponse.getAvatar(), R.drawable.ic_avatar_placeholder);
        ivActPkMainAchievementAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = resultResponse.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                String json = "czh://drive_life_main?userId=" + userId;
                navigate(json);
            }
        });
        // Shows each tally with a one-character suffix for win, draw and loss. For example, 3, 1
        // and 2 become 3胜, 1平 and 2负.
        tvActPkMainAchievementWin.setText(resultResponse.getWin() + "胜");
        tvActPkMainAchievementDraw.setText(resultResponse.getDraw() + "平");
        tvActPkMainAchievementLose.setText(resultResponse.getLose() + "负");
    }

    //-------------- 用户个人比赛成绩主页信息 end --------------//

    //-------------- 官方区群主页信息 start --------------//
    private void getMainOfficialGroupInfo() {
        YmRequestParameters parameters = new YmRequestParameters();
        String params = parameters.toString();
        mApiDrivePk.getMainOfficialGroupInfo(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Unlike the silent loaders, this one shows toasts. A body that reports failure
                // shows the server message, and a 2xx response without a body shows the
                // network-error toast. A non-2xx status and onFailure stay silent.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        PkMainOfficialGroupResponse resultResponse = (PkMainOfficialGroupResponse) response.body();
                        if (resultResponse.isSuccess()) {
                            handleMainOfficialGroupInfo(resultResponse);
                        } else {
                            ToastUtil.toastShow(resultResponse.getMsg());
                        }
                    } else {
                        ToastUtil.toastNetWorkError();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    private void handleMainOfficialGroupInfo(PkMainOfficialGroupResponse response) {
        // Without a group, the rank and score areas are hidden and the join row is shown under the
        // default district-group title. With a group, the join row is hidden and the group's name
        // and rounded avatar are shown.
        if (response == null || response.getGroupInfo() == null) {
            ViewUtil.setViewVisible(llActPkMainOfficialGroupRankContainer, View.GONE);
            ViewUtil.setViewVisible(llActPkMainOfficialGroupScoreContainer, View.GONE);
            ViewUtil.setViewVisible(rlActPkMainOfficialGroupCreate, View.VISIBLE);
            tvActPkMainOfficialGroupName.setText(R.string.district_group);
        } else {
            ViewUtil.setViewVisible(llActPkMainOfficialGroupScoreContainer, View.VISIBLE);
            ViewUtil.setViewVisible(rlActPkMainOfficialGroupCreate, View.GONE);
            mOfficialGroupInfo = response.getGroupInfo();
            PkGroupInfo groupInfo = response.getGroupInfo();
            tvActPkMainOfficialGroupName.setText(groupInfo.getGroupName());
            GlideImageLoader.create(ivActPkMainOfficialGroupAvatar).loadRoundImage(groupInfo.getAvatar(),
                    R.drawable.icon_group_default_avatar, 4);
            // A score of -1 means the user has not driven. The score text becomes INVISIBLE,
            // keeping its space, and the not-driven label appears instead.
            if (response.getScore() == -1) {
                ViewUtil.setViewVisible(tvActPkMainOfficialDriveScore, View.INVISIBLE);
                ViewUtil.setViewVisible(tvActPkMainOfficialNotDrive, View.VISIBLE);
            } else {
                ViewUtil.setViewVisible(tvActPkMainOfficialDriveScore, View.VISIBLE);
                ViewUtil.setViewVisible(tvActPkMainOfficialNotDrive, View.GONE);
                tvActPkMainOfficialDriveScore.setText(String.valueOf(response.getScore()));
            }
            List<CarUserInfo> rankList = response.getList();
            // The podium needs at least three ranked users. With fewer it is hidden; with more,
            // only the first three entries are drawn. Each slot gets a circle avatar that opens
            // that user's drive-life page, a gender icon, and either the comm_i string for the
            // current user or the entry's nickname.
            if (rankList == null || rankList.size() < 3) {
                ViewUtil.setViewVisible(llActPkMainOfficialGroupRankContainer, View.GONE);
            } else {
                ViewUtil.setViewVisible(llActPkMainOfficialGroupRankContainer, View.VISIBLE);
                // The current user's id, compared with each podium entry to label the user's own
                // slot.
                String userId = UserSharePreferenceUtil.getInstance().getUserId();
                {
                    // First place. The separate blocks give each slot its own final carUserInfo
                    // for its click listener.
                    final CarUserInfo carUserInfo = rankList.get(0);
                    GlideImageLoader.create(ivActPkMainOfficialGroupFirstAvatar).loadCircleImage(carUserInfo.avatar, R.drawable
                            .ic_avatar_placeholder);
                    ivActPkMainOfficialGroupFirstAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String userId = carUserInfo.userId;
                            if (TextUtils.isEmpty(userId)) {
                                return;
                            }
                            String json = "czh://drive_life_main?userId=" + userId;
                            navigate(json);
                        }
                    });
                    ViewUtil.setImageViewGender(ivActPkMainOfficialGroupFirstGender, carUserInfo.gender);
                    if (userId.equals(carUserInfo.userId)) {
                        tvActPkMainOfficialGroupFirstName.setText(R.string.comm_i);
                    } else {
                        tvActPkMainOfficialGroupFirstName.setText(carUserInfo.nickName);
                    }
                }
                {
                    // Second place, drawn the same way as the first.
                    final CarUserInfo carUserInfo = rankList.get(1);
                    GlideImageLoader.create(ivActPkMainOfficialGroupSecondAvatar).loadCircleImage(carUserInfo.avatar, R
                            .drawable.ic_avatar_placeholder);
                    ivActPkMainOfficialGroupSecondAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String userId = carUserInfo.userId;
                            if (TextUtils.isEmpty(userId)) {
                                return;
                            }
                            String json = "czh://drive_life_main?userId=" + userId;
                            navigate(json);
                        }
                    });
                    ViewUtil.setImageViewGender(ivActPkMainOfficialGroupSecondGender, carUserInfo.gender);
                    if (userId.equals(carUserInfo.userId)) {
                        tvActPkMainOfficialGroupSecondName.setText(R.string.comm_i);
                    } else {
                        tvActPkMainOfficialGroupSecondName.setText(carUserInfo.nickName);
                    }
                }
                {
                    // Third place, drawn the same way as the first.
                    final CarUserInfo carUserInfo = rankList.get(2);
                    GlideImageLoader.create(ivActPkMainOfficialGroupThirdAvatar).loadCircleImage(carUserInfo.avatar, R.drawable
                            .ic_avatar_placeholder);
                    ivActPkMainOfficialGroupThirdAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String userId = carUserInfo.userId;
                            if (TextUtils.isEmpty(userId)) {
                                return;
                            }
                            String json = "czh://drive_life_main?userId=" + userId;
                            navigate(json);
                        }
                    });
                    ViewUtil.setImageViewGender(ivActPkMainOfficialGroupThirdGender, carUserInfo.gender);
                    if (userId.equals(carUserInfo.userId)) {
                        tvActPkMainOfficialGroupThirdName.setText(R.string.comm_i);
                    } else {
                        tvActPkMainOfficialGroupThirdName.setText(carUserInfo.nickName);
                    }
                }
            }
        }
    }

    //-------------- 官方区群主页信息 end --------------//

    //-------------- 用户自己个人跑群主信息 start --------------//
    private PkGroupListResponse mPkGroupListResponse;

    private void getMainPersonalGroupInfo() {
        // Requests the user's group list with an empty string and 0 as the extra parameters. On
        // success the response is stored in mPkGroupListResponse for the create check in onClick,
        // then drawn, then checked for the weekly create-group prompt. Failures leave the previous
        // list and views unchanged.
        YmRequestParameters parameters = new YmRequestParameters(ApiDrivePk.PARAM_GET_PERSONAL_GROUP_INFO, "",
                String.valueOf(0));
        String params = parameters.toString();
        mApiDrivePk.getGroupList(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        PkGroupListResponse resultResponse = (PkGroupListResponse) response.body();
                        if (resultResponse.isSuccess()) {
                            mPkGroupListResponse = resultResponse;
                            handleMainPersonalGroupInfo(resultResponse);
                            checkNeedCreateDialog(resultResponse);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * 更具列表判断组建创建区域是否显示
     *
     * @param resultResponse
     * @return true 表示需要显示 ，false 表示不显示
     */
    private boolean checkCreateGroupLayoutVisibility(PkGroupListResponse resultResponse) {
        // Rules: a null response gives false, and a null or empty list gives true. Three or more
        // groups give false. One or two groups give true unless one is owned by the current user;
        // they also give true when the user id is empty. Example: two groups where the second has
        // ownerId equal to the user id gives false.
        boolean visibility = false;
        if (resultResponse == null) {
            return visibility;
        }
        List<PkGroupInfo> list = resultResponse.getList();
        if (list == null || list.isEmpty()) {
            //没有跑群，需要显示创建跑群
            visibility = true;
        } else {
            if (list.size() >= 3) {
                visibility = false;
            } else {
                //判断自己是否创建过群
                String userId = UserSharePreferenceUtil.getInstance().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    boolean isCreate = false;
                    for (PkGroupInfo pkGroupInfo : list) {
                        if (userId.equals(pkGroupInfo.getOwnerId())) {
                            isCreate = true;
                            break;
                        }
                    }
                    visibility = !isCreate;
                } else {
                    visibility = true;
                }
            }
        }
        return visibility;
    }

    /**
     * 处理群信息
     *
     * @param resultResponse
     */
    private void handleMainPersonalGroupInfo(PkGroupListResponse resultResponse) {
        // A null response changes nothing. Otherwise the create row follows
        // checkCreateGroupLayoutVisibility and the group rows are rebuilt from scratch. Because
        // removeAllViews runs before adding, repeated refreshes never duplicate rows.
        if (resultResponse == null) {
            return;
        }
        //判断创建区域是否显示
        boolean visibility = checkCreateGroupLayoutVisibility(resultResponse);
        if (visibility) {
            ViewUtil.setViewVisible(rlActPkMainCreatePersonGroupParent, View.VISIBLE);
        } else {
            ViewUtil.setViewVisible(rlActPkMainCreatePersonGroupParent, View.GONE);
        }
        List<PkGroupInfo> list = resultResponse.getList();
        if (list == null || list.isEmpty()) {
            llActPkMainPersonalGroupItemContainer.removeAllViews();
        } else {
            // At most three rows are drawn. A list of five shows its first three.
            int count = list.size();
            if (count > 3) {
                //最多显示3个
                count = 3;
            }
            String userId = UserSharePreferenceUtil.getInstance().getUserId();
            llActPkMainPersonalGroupItemContainer.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < count; i++) {
                final PkGroupInfo pkGroupInfo = list.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_pk_main_personal_group, null);
                ImageView ivItemAvatar = view.findViewById(R.id.ivItemAvatar);
                GlideImageLoader.create(ivItemAvatar).loadRoundImage(pkGroupInfo.getAvatar(),
                        R.drawable.icon_group_default_avatar, 4);
                TextView tvItemName = view.findViewById(R.id.tvItemName);
                tvItemName.setText(pkGroupInfo.getGroupName());
                TextView tvItemSize = view.findViewById(R.id.tvItemSize);
                tvItemSize.setText(pkGroupInfo.getMemberCount() + "人");
                final TextView tvItemGroupOwner = view.findViewById(R.id.tvItemGroupOwner);
                // A group owned by the user gets the orange rounded badge with white text. It also
                // gets 6dp side padding so the text sits inside the background. Other groups show
                // the owner's nickname followed by 创建的, in gray text, with no background or
                // padding.
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(pkGroupInfo.getOwnerId()) && userId.equals(pkGroupInfo
                        .getOwnerId())) {
                    //用户创建，需要用背景
                    tvItemGroupOwner.setText("我创建的");
                    tvItemGroupOwner.setBackgroundResource(R.drawable.round_rect_ffa012);
                    tvItemGroupOwner.setTextColor(Color.WHITE);
                    //因为背景需要一定的padding
                    int ui = DisplayUtils.dip2px(mContext, 6);
                    tvItemGroupOwner.setPadding(ui, 0, ui, 0);
                } else {
                    tvItemGroupOwner.setText(pkGroupInfo.getNickName() + "创建的");
                    tvItemGroupOwner.setBackground(null);
                    tvItemGroupOwner.setTextColor(ResourceHelper.getInstance().getColor(R.color.gray_text));
                    tvItemGroupOwner.setPadding(0, 0, 0, 0);
                }
                TextView tvItemRank = view.findViewById(R.id.tvItemRank);
                TextView tvItemNotDrive = view.findViewById(R.id.tvItemNotDrive);
                // The rank appears only when both score and rank differ from -1. If either is -1,
                // the not-driven label is shown instead.
                if (pkGroupInfo.getScore() != -1 && pkGroupInfo.getRank() != -1) {
                    ViewUtil.setViewVisible(tvItemRank, View.VISIBLE);
                    ViewUtil.setViewVisible(tvItemNotDrive, View.GONE);
                    tvItemRank.setText(String.valueOf(pkGroupInfo.getRank()));
                } else {
                    ViewUtil.setViewVisible(tvItemRank, View.GONE);
                    ViewUtil.setViewVisible(tvItemNotDrive, View.VISIBLE);
                }
                //跳转到跑群群主页
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pkGroupInfo == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("groupId", pkGroupInfo.getGroupId());
                        bundle.putString("groupName", pkGroupInfo.getGroupName());
                        launch(PkPersonalGroupActivity.class, bundle);
                    }
                });
                llActPkMainPersonalGroupItemContainer.addView(view, params);
            }
        }

    }

    //-------------- 用户自己个人跑群主信息 end --------------//

    /**
     * 如果列表为空，需要检查显示创建群
     *
     * @param resultResponse
     */
    private void checkNeedCreateDialog(PkGroupListResponse resultResponse) {
        // Only an empty or missing group list qualifies. The prompt is then limited to once per
        // week: if the last stamped time falls in the same week as now, nothing happens. Otherwise
        // the followed users are fetched, and getAllFollowList stamps the time.
        if (resultResponse == null) {
            return;
        }

        List<PkGroupInfo> list = resultResponse.getList();
        if (list != null && !list.isEmpty()) {
            return;
        }
        //判断上次弹的时间
        long nowMills = System.currentTimeMillis();
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        long lastMills = CommSharePreferenceUtil.getInstance().getLong("show_create_group_dialog_" + userId);
        boolean isSameWeek = DateUtils.isSameWeek(nowMills, lastMills);
        if (isSameWeek) {
            return;
        }
        getAllFollowList();
    }

    //-------------- 挑战信息 start --------------//

    /**
     * 显示主页面中的挑战信息
     * <p>
     * 查询完成后需要更新按钮状态，》对手为null时需要显示没有对手  》查询成功
     * <p>
     * 如果查询失败，不更新任何ui
     *
     * @param dateType      1今天 2昨天
     * @param showProgress  需要进度提示，进行查询的进度提示
     * @param refreshUIFlag 是否需要刷新UI，本地缓存了昨天今天的数据，只要更新RadioGroup就刷新用户了
     */
    private void showMainChallengeInfo(int dateType, boolean showProgress, final boolean refreshUIFlag) {
        // dateType 1 asks for today and any other value asks for yesterday. The start of that day
        // in milliseconds is divided by 1000, so the request carries whole seconds.
        long reqTimeStamp;
        if (dateType == 1) {
            reqTimeStamp = DateUtils.getTodayMinTimeMillis() / 1000;
        } else {
            reqTimeStamp = DateUtils.getYesterdayMinTimeMillis() / 1000;
        }
        if (showProgress) {
            SweetAlertDialogs.getInstance().dialogShow(mContext);
        }
        YmRequestParameters parameters = new YmRequestParameters(ApiDrivePk.PARAM_SHOW_MAIN_CHALLENGE_INFO,
                String.valueOf(reqTimeStamp));
        String params = parameters.toString();

        mApiDrivePk.showMainChallengeInfo(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The dialog is closed only when this call opened it. showProgress is false for
                // the silent refresh from requestData.
                if (showProgress) {
                    SweetAlertDialogs.getInstance().dialogCancel(mContext);
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        PkMainChallengeInfoResponse resultResponse = (PkMainChallengeInfoResponse) response.body();
                        if (resultResponse.isSuccess()) {
                            // A successful today response replaces the today cache. When
                            // freshRankNotice is 1 and a user id exists, it also sets the red dot
                            // on the yesterday tab: visible unless the stored yesterday-view time
                            // is on the same day as yesterday's start. Any other freshRankNotice
                            // leaves the dot as it was. A successful yesterday response only
                            // replaces the yesterday cache.
                            if (dateType == 1) {
                                mTodayChallengeInfoResponse = resultResponse;
                                if (mTodayChallengeInfoResponse != null && mTodayChallengeInfoResponse
                                        .getFreshRankNotice() == 1) {
                                    //需要审查是否未查看
                                    String userId = UserSharePreferenceUtil.getInstance().getUserId();
                                    if (!TextUtils.isEmpty(userId)) {
                                        long mills = DateUtils.getYesterdayMinTimeMillis();
                                        long lmils = CommSharePreferenceUtil.getInstance().getLong("yesterday_show_" +
                                                userId);
                                        if (!DateUtils.isSameDay(lmils, mills)) {
                                            //未查看
                                            ViewUtil.setViewVisible(ivActPkMainRedPoint, View.VISIBLE);
                                        } else {
                                            ViewUtil.setViewVisible(ivActPkMainRedPoint, View.GONE);
                                        }
                                    }
                                }
                            } else {
                                mYesterdayChallengeInfoResponse = resultResponse;
                            }
                            //只有成功的情况下才默认直接刷新UI
                            if (refreshUIFlag) {
                                handleChallengeInfo(resultResponse, dateType);
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (showProgress) {
                    SweetAlertDialogs.getInstance().dialogCancel(mContext);
                }
            }
        });
    }

    private void handleChallengeInfo(PkMainChallengeInfoResponse resultResponse, int dateType) {
        // Returns without drawing when the rows are not built yet or the response has no myself
        // entry. A partial response therefore leaves the previous challenge view untouched.
        if (resultResponse == null || mViewHolderList == null || mViewHolderList.size() < 5) {
            return;
        }
        final PkMainChallengePersonInfo myself = resultResponse.getMyself();
        if (myself == null) {
            return;
        }
        // The challenge-letter button always reflects today's response, whichever tab is drawn. A
        // matched opponent shows the view-tomorrow label. Otherwise a count of 0 shows the
        // pick-opponent label, and a count above 0 shows, for example, 你有5封挑战书 on the alternate
        // background. With no today cache, the button is left as it was.
        if (mTodayChallengeInfoResponse != null) {
            if (mTodayChallengeInfoResponse.getMatchedOpponent() == 1) {
                //已匹配对手，显示查看明日挑战
                tvActPkMainChallengeLetter.setText("查看明日对手");
                rlActPkMainChallengeLetter.setBackgroundResource(R.drawable.img_anniu);
            } else {
                //未匹配对手，显示选择明日对手，或者 你有5封挑战书
                int sendChallengeCount = mTodayChallengeInfoResponse.getChallengeCount();
                if (sendChallengeCount == 0) {
                    tvActPkMainChallengeLetter.setText("挑选明日对手");
                    rlActPkMainChallengeLetter.setBackgroundResource(R.drawable.img_anniu);
                } else {
                    tvActPkMainChallengeLetter.setText(String.format("你有%s封挑战书", sendChallengeCount));
                    rlActPkMainChallengeLetter.setBackgroundResource(R.drawable.img_pk_main_anniu_challenge_letter);
                }
            }
        }
        GlideImageLoader.create(ivActPkMainLeftAvatar).loadCircleImage(myself
                .getAvatar(), R.drawable.ic_avatar_placeholder);
        ivActPkMainLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = myself.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                String json = "czh://drive_life_main?userId=" + userId;
                navigate(json);
            }
        });
        ViewUtil.setImageViewGender(ivActPkMainLeftGender, myself.getGender());
        PkMainChallengeDriveInfo myDriveInfo = myself.getDriveInfo();
        final PkMainChallengePersonInfo opponent = resultResponse.getOpponent();
        PkMainChallengeDriveInfo oDriveInfo = null;
        // Without an opponent, the right side falls back to a default avatar with no click action
        // and no ring background. Its gender and score are hidden, the no-opponent text is shown
        // and the result background changes. oDriveInfo stays null, so the comparison rows treat
        // every opponent value as zero.
        if (opponent == null) {
            //没有获取到对手
            ivActPkMainRightAvatar.setImageResource(R.drawable.img_touxiang);
            ivActPkMainRightAvatar.setOnClickListener(null);
            ivActPkMainRightAvatar.setBackgroundResource(0);
            ViewUtil.setViewVisible(ivActPkMainRightGender, View.GONE);
            setRightScoreVisibility(View.GONE);
            tvActPkMainRightName.setText(R.string.no_opponent);
            ViewUtil.setViewBackground(llActPkMainResultContainer, R.drawable.img_pk_main_top_no_opponent_bj);
        } else {
            // With an opponent, the ring background is set again because the no-opponent branch
            // clears it. The avatar then opens the opponent's drive-life page.
            ivActPkMainRightAvatar.setBackgroundResource(R.drawable.img_touxiang_quan);
            GlideImageLoader.create(ivActPkMainRightAvatar).loadCircleImage(opponent
                    .getAvatar(), R.drawable.ic_avatar_placeholder);
            ivActPkMainRightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = opponent.getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    String json = "czh://drive_life_main?userId=" + userId;
                    navigate(json);
                }
            });
            ViewUtil.setImageViewGender(ivActPkMainRightGender, opponent.getGender());
            tvActPkMainRightName.setText(opponent.getNickName());
            ViewUtil.setViewBackground(llActPkMainResultContainer, R.drawable.img_pk_main_top_bj);
            oDriveInfo = opponent.getDriveInfo();
        }
        // Score labels, comparison rows and result badges are updated in that order from the same
        // response. setRightScoreVisibility can run both above and inside updateScoreLayout, and
        // the later call decides the final layout.
        updateScoreLayout(myself, opponent, dateType);
        updateDriveInfoItem(myDriveInfo, oDriveInfo);
        //0未出结果 1结果出来
        updateResultLayout(resultResponse);
    }


    /**
     * 更新成绩区域
     *
     * @param resultResponse
     */
    private void updateResultLayout(PkMainChallengeInfoResponse resultResponse) {
        if (resultResponse == null) {
            return;
        }
        //0未出结果 1结果出来
        if (resultResponse.getOpponent() != null && resultResponse.getPkResultFlag() == 1) {
            if (resultResponse.getVsResult() == 0) {
                //0-平局
                ViewUtil.setViewVisible(ivActPkMainLeftWin, View.GONE);
                ViewUtil.setViewVisible(ivActPkMainDraw, View.VISIBLE);
                ViewUtil.setViewVisible(ivActPkMainRightWin, View.GONE);
                ViewUtil.setViewVisible(tvActPkMainResultCounting, View.GONE);
            } else if (resultResponse.getVsResult() == 1) {
                //1-主赢
                ViewUtil.setViewVisible(ivActPkMainLeftWin, View.VISIBLE);
                ViewUtil.setViewVisible(ivActPkMainDraw, View.GONE);
                ViewUtil.setViewVisible(ivActPkMainRightWin, View.GONE);
                ViewUtil.setViewVisible(tvActPkMainResultCounting, View.GONE);
            } else if (resultResponse.getVsResult() == 2) {
                //2-客赢
                ViewUtil.setViewVisible(ivActPkMainLeftWin, View.GONE);
                ViewUtil.setViewVisible(ivActPkMainDraw, View.GONE);
                ViewUtil.setViewVisible(ivActPkMainRightWin, View.VISIBLE);
                ViewUtil.setViewVisible(tvActPkMainResultCounting, View.GONE);
            } else {
                ViewUtil.setViewVisible(ivActPkMainLeftWin, View.GONE);
                ViewUtil.setViewVisible(ivActPkMainDraw, View.GONE);
                ViewUtil.setViewVisible(ivActPkMainRightWin, View.GONE);
                ViewUtil.setViewVisible(tvActPkMainResultCounting, View.GONE);
            }
        } else if (resultResponse.getPkResultFlag() == 0) {
            //0未出结果
            ViewUtil.setViewVisible(ivActPkMainLeftWin, View.GONE);
            ViewUtil.setViewVisible(ivActPkMainDraw, View.GONE);
            ViewUtil.setViewVisible(ivActPkMainRightWin, View.GONE);
            if (resultResponse.getOpponent() == null) {
                //没有对手，不显示计算中
                ViewUtil.setViewVisible(tvActPkMainResultCounting, View.GONE);
            } else {
                ViewUtil.setViewVisible(tvActPkMainResultCounting, View.VISIBLE);
            }
        } else {
            ViewUtil.setViewVisible(ivActPkMainLeftWin, View.GONE);
            ViewUtil.setViewVisible(ivActPkMainDraw, View.GONE);
            ViewUtil.setViewVisible(ivActPkMainRightWin, View.GONE);
            ViewUtil.setViewVisible(tvActPkMainResultCounting, View.GONE);
        }
    }

    /**
     * Reshapes the right score container to match the score's visibility. Visible makes it 83dp
     * wide with a -10dp left margin and centres the opponent name with 10dp side padding. Hidden
     * stretches it to match parent with 12dp side margins and left-aligns the unpadded name. The
     * layout params are changed in place, and null params skip the reshaping.
     */
    private void setRightScoreVisibility(int visibility) {
        ViewUtil.setViewVisible(tvActPkMainRightScore, visibility);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                llActPkMainRightScoreContainer.getLayoutParams();
        if (marginLayoutParams != null) {
            if (visibility == View.VISIBLE) {
                int viewWidth = DisplayUtils.dip2px(mContext, 83);
                marginLayoutParams.leftMargin = DisplayUtils.dip2px(mContext, -10);
                marginLayoutParams.width = viewWidth;
                int rightPadding = DisplayUtils.dip2px(mContext, 10);
                tvActPkMainRightName.setPadding(rightPadding, 0, rightPadding, 0);
                tvActPkMainRightName.setGravity(Gravity.CENTER);
            } else {
                marginLayoutParams.leftMargin = marginLayoutParams.rightMargin = DisplayUtils.dip2px(mContext, 12);
                marginLayoutParams.width = ViewGroup.MarginLayoutParams.MATCH_PARENT;
                tvActPkMainRightName.setPadding(0, 0, 0, 0);
                tvActPkMainRightName.setGravity(Gravity.LEFT);
            }
        }
    }

    /**
     * 更新成绩显示
     *
     * @param myself
     * @param opponent
     */
    private void updateScoreLayout(PkMainChallengePersonInfo myself, PkMainChallengePersonInfo opponent, int dateType) {
        // A missing person or a negative score hides that side's score. Today's scores read 当前得分
        // (current score) and yesterday's read 最终得分 (final score), for example 当前得分 86.
        int myScore = -1;
        if (myself != null) {
            myScore = myself.getScore();
        }
        int oScore = -1;
        if (opponent != null) {
            oScore = opponent.getScore();
        }
        if (myScore < 0) {
            ViewUtil.setViewVisible(tvActPkMainLeftScore, View.GONE);
        } else {
            ViewUtil.setViewVisible(tvActPkMainLeftScore, View.VISIBLE);
            if (dateType == 1) {
                tvActPkMainLeftScore.setText("当前得分 " + myScore);
            } else {
                tvActPkMainLeftScore.setText("最终得分 " + myScore);
            }
        }
        if (oScore < 0) {
            setRightScoreVisibility(View.GONE);
        } else {
            setRightScoreVisibility(View.VISIBLE);
            if (dateType == 1) {
                tvActPkMainRightScore.setText("当前得分 " + oScore);
            } else {
                tvActPkMainRightScore.setText("最终得分 " + oScore);
            }
        }
    }

    /**
     * Missing drive info counts as zero for every metric. Each side's bar is computed against the
     * other side, so the larger value fills its bar and the smaller one shows its share. Raw
     * values are printed through NumberUtils.formatDouble.
     */
    private void updateDriveInfoItem(PkMainChallengeDriveInfo myDriveInfo, PkMainChallengeDriveInfo opponentInfo) {
        double myMileage = 0;
        double myDuration = 0;
        double mySpeedUp = 0;
        double mySpeedDown = 0;
        double myTurn = 0;
        if (myDriveInfo != null) {
            myMileage = myDriveInfo.getMileage();
            myDuration = myDriveInfo.getDuration();
            mySpeedUp = myDriveInfo.getSpeedUp();
            mySpeedDown = myDriveInfo.getSpeedDown();
            myTurn = myDriveInfo.getTurn();
        }
        double oMileage = 0;
        double oDuration = 0;
        double oSpeedUp = 0;
        double oSpeedDown = 0;
        double oTurn = 0;
        if (opponentInfo != null) {
            oMileage = opponentInfo.getMileage();
            oDuration = opponentInfo.getDuration();
            oSpeedUp = opponentInfo.getSpeedUp();
            oSpeedDown = opponentInfo.getSpeedDown();
            oTurn = opponentInfo.getTurn();
        }
        int myMileageProgress = calcProgress(myMileage, oMileage);
        int myDurationProgress = calcProgress(myDuration, oDuration);
        int mySpeedUpProgress = calcProgress(mySpeedUp, oSpeedUp);
        int mySpeedDownProgress = calcProgress(mySpeedDown, oSpeedDown);
        int myTurnProgress = calcProgress(myTurn, oTurn);
        //-----------
        int oMileageProgress = calcProgress(oMileage, myMileage);
        int oDurationProgress = calcProgress(oDuration, myDuration);
        int oSpeedUpProgress = calcProgress(oSpeedUp, mySpeedUp);
        int oSpeedDownProgress = calcProgress(oSpeedDown, mySpeedDown);
        int oTurnProgress = calcProgress(oTurn, myTurn);

        // Index i picks the metric and must match the row order built in initDriveItem. A row at
        // index 5 or above would match no case and stay unchanged.
        for (int i = 0; i < mViewHolderList.size(); i++) {
            DriveDetailViewHolder driveDetailViewHolder = (DriveDetailViewHolder) mViewHolderList.get(i);
            switch (i) {
                case 0: {
                    //里程
                    driveDetailViewHolder.tvItemLeftValue.setText(NumberUtils.formatDouble(myMileage));
                    driveDetailViewHolder.tvItemRightValue.setText(NumberUtils.formatDouble(oMileage));
                    driveDetailViewHolder.pbItemLeft.setProgress(myMileageProgress);
                    driveDetailViewHolder.pbItemRight.setProgress(oMileageProgress);
                }
                break;
                case 1: {
                    //时长
                    driveDetailViewHolder.tvItemLeftValue.setText(NumberUtils.formatDouble(myDuration));
                    driveDetailViewHolder.tvItemRightValue.setText(NumberUtils.formatDouble(oDuration));
                    driveDetailViewHolder.pbItemLeft.setProgress(myDurationProgress);
                    driveDetailViewHolder.pbItemRight.setProgress(oDurationProgress);
                }
                break;
                case 2: {
                    //急加速
                    driveDetailViewHolder.tvItemLeftValue.setText(NumberUtils.formatDouble(mySpeedUp));
                    driveDetailViewHolder.tvItemRightValue.setText(NumberUtils.formatDouble(oSpeedUp));
                    driveDetailViewHolder.pbItemLeft.setProgress(mySpeedUpProgress);
                    driveDetailViewHolder.pbItemRight.setProgress(oSpeedUpProgress);
                }
                break;
                case 3: {
                    //急减速
                    driveDetailViewHolder.tvItemLeftValue.setText(NumberUtils.formatDouble(mySpeedDown));
                    driveDetailViewHolder.tvItemRightValue.setText(NumberUtils.formatDouble(oSpeedDown));
                    driveDetailViewHolder.pbItemLeft.setProgress(mySpeedDownProgress);
                    driveDetailViewHolder.pbItemRight.setProgress(oSpeedDownProgress);
                }
                break;
                case 4: {
                    //急转弯
                    driveDetailViewHolder.tvItemLeftValue.setText(NumberUtils.formatDouble(myTurn));
                    driveDetailViewHolder.tvItemRightValue.setText(NumberUtils.formatDouble(oTurn));
                    driveDetailViewHolder.pbItemLeft.setProgress(myTurnProgress);
                    driveDetailViewHolder.pbItemRight.setProgress(oTurnProgress);
                }
                break;
            }
        }

    }


    /**
     * Bar bounds. A side with zero activity gets a stub of 10 instead of an empty bar, and the
     * leading side gets 100.
     */
    private static int MaxProgress = 100;
    private static int MinProgress = 10;

    /**
     * Traces: 30 vs 60 gives 30*100/60 = 50; 60 vs 30 gives 100; equal positive values give 100. 0
     * vs 0 and 0 vs 45 give 10, and 12 vs 0 gives 100. The int cast truncates, so 1 vs 3 gives 33.
     * The ratio itself is not floored at 10, so 1 vs 50 gives 2. A negative value matches no
     * branch and also gives 100.
     */
    private static int calcProgress(double value, double compare) {
        int progress = MaxProgress;
        if (value == 0 && compare == 0) {
            progress = MinProgress;
        } else if (value == 0 && compare > 0) {
            progress = MinProgress;
        } else if (value > 0 && compare > 0) {
            if (value < compare) {
                progress = (int) (value * 100 / compare);
            }
        }
        return progress;
    }

    //-------------- 挑战信息 end --------------//

    /**
     * 请求pk开放状态
     */
    private void openPkStatus() {
        // Sends the current longitude and latitude, in that order. Every failure path shows a
        // toast, and only a successful body reaches handleOpenPkStatus, which then loads the page
        // data.
        double latitude = LocationUtil.getInstance().getLatitude();
        double longitude = LocationUtil.getInstance().getLongitude();
        YmRequestParameters parameters = new YmRequestParameters(ApiDrivePk.PARAM_OPEN_PK_STATUS, String.valueOf
                (longitude), String.valueOf(latitude));
        String params = parameters.toString();
        mApiDrivePk.openPkStatus(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        PkOpenStatusResponse resultResponse = (PkOpenStatusResponse) response.body();
                        if (resultResponse.isSuccess()) {
                            handleOpenPkStatus(resultResponse);
                        } else {
                            ToastUtil.toastShow(resultResponse.getMsg());
                        }
                    } else {
                        ToastUtil.toastNetWorkError();
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    private void handleOpenPkStatus(PkOpenStatusResponse resultResponse) {
        if (resultResponse == null) {
            return;
        }
        // The status is cached per user only when it is not -1 and a user id exists; that cache
        // lets subInit skip this request on later visits. requestData runs either way, even when
        // the server returns -1.
        mPkOpenStatus = resultResponse.getStatus();
        if (mPkOpenStatus != -1) {
            String userId = UserSharePreferenceUtil.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                CommSharePreferenceUtil.getInstance().putInt("pk_open_status_" + userId, mPkOpenStatus);
            }
        }
        //请求数据
        requestData();
    }


    //-------------- 收到组队邀请记录数量 start --------------//

    private void getInviteRecord() {
        // Builds its own service instance instead of using mApiDrivePk. It asks for the first page
        // with page size 10 and an empty second parameter. Only the body is checked, which
        // Retrofit leaves null for non-2xx responses, and failures are ignored.
        ApiDrivePk apiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
        YmRequestParameters parameters = new YmRequestParameters(ApiDrivePk.PARAM_GET_RECORD_LIST, String.valueOf
                (mPageSize), "");
        String params = parameters.toString();
        apiDrivePk.getRecordList(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() != null) {
                    PkGroupInviteRecordResponse resultResponse = (PkGroupInviteRecordResponse) response.body();
                    if (resultResponse.isSuccess()) {
                        handleInviteRecord(resultResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    private void handleInviteRecord(PkGroupInviteRecordResponse resultResponse) {
        if (resultResponse == null) {
            return;
        }
        // A positive record count shows the banner with the number in bold between 你有 and 条邀请记录. A
        // count of zero or less hides the banner.
        if (resultResponse.getRecordNum() > 0) {
            ViewUtil.setViewVisible(rlActPkMainInviteRecord, View.VISIBLE);
            SpannableStringBuilder spannableStringBuilder = new SpannableUtils()
                    .append("你有 ").append(String.valueOf(resultResponse.getRecordNum())).setBold()
                    .append(" 条邀请记录").create();
            tvActPkMainInviteRecord.setText(spannableStringBuilder);
        } else {
            ViewUtil.setViewVisible(rlActPkMainInviteRecord, View.GONE);
        }
    }

    //-------------- 收到组队邀请记录数量 end --------------//
    //-------------- 获取用户的关注列表 start --------------//

    private void getAllFollowList() {
        // On success the per-user prompt time is stamped first, so the weekly limit applies even
        // when no dialog appears. The dialog needs at least five followed users. Exactly five are
        // all used; with more, the first six are taken, so eight followers yield six. Every chosen
        // user starts selected.
        YmRequestParameters parameters = new YmRequestParameters();
        mApiDrivePk.findAllFollower(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new
                                                                                                             CallbackHandler<PkFollowListAllResponse>() {
                                                                                                 @Override
                                                                                                 protected void
                                                                                                 onSuccess(PkFollowListAllResponse response) {
                                                                                                     //创建群邀请
                                                                                                     String userId =
                                                                                                             UserSharePreferenceUtil
                                                                                                                     .getInstance().getUserId();
                                                                                                     if
                                                                                                     (!TextUtils.isEmpty
                                                                                                             (userId)) {
                                                                                                         CommSharePreferenceUtil
                                                                                                                 .getInstance().putLong("show_create_group_dialog_" + userId,
                                                                                                                 System.currentTimeMillis());
                                                                                                     }
                                                                                                     //显示邀请框
                                                                                                     if (response.list !=
                                                                                                             null && response
                                                                                                             .list
                                                                                                             .size() >= 5) {
                                                                                                         List<CarUserInfo> list = new ArrayList();
                                                                                                         if (response.list
                                                                                                                 .size() == 5) {
                                                                                                             list.addAll(response.list);
                                                                                                         } else {
                                                                                                             // This branch runs only with six or more users, so
                                                                                                             // subList(0, 6) stays in range.
                                                                                                             list.addAll(response.list.subList(0, 6));
                                                                                                         }
                                                                                                         for (CarUserInfo carUserInfo : list) {
                                                                                                             carUserInfo.mSelected = true;
                                                                                                         }
                                                                                                         showCreateGroupDialog(list);
                                                                                                     }
                                                                                                 }

                                                                                                 // A failed fetch leaves the stamp unchanged, so the
                                                                                                 // next empty group list in the same week can try
                                                                                                 // again.
                                                                                                 @Override
                                                                                                 protected void onFailure(String errCode, String errMsg) {
                                                                                                 }
                                                                                             }
        );

    }

    //-------------- 获取用户的关注列表 end --------------//

    /**
     * @param list 用户选择的用户成员
     */
    private void createDefaultPersonalGroup(List list) {
        // Creates a group with a placeholder name meaning "name to be changed", an empty avatar
        // and the chosen members as JSON. Success refreshes the personal-group list. The list is
        // then non-empty, so checkNeedCreateDialog returns without prompting again.
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        String json = getUsers(list);
        String name = "群名称待修改";
        String avatar = "";
        YmRequestParameters parameters = new YmRequestParameters(ApiDrivePk.PARAM_CREATE_PERSON_GROUP, name,
                avatar, json
        );
        String params = parameters.toString();
        ApiDrivePk apiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
        apiDrivePk.createPersonGroup(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                //刷新跑群界面
                getMainPersonalGroupInfo();

            }

            @Override
            protected void onFailure(String errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
            }
        });

    }

    /**
     * Serialises members as a JSON array of objects whose userId comes from followId and whose
     * nickName comes from nickName, e.g. [{"userId":"f1","nickName":"n1"}]. A null or empty list
     * gives an empty array. An entry whose put throws JSONException is left out. Every element is
     * cast to CarUserInfo.
     */
    private String getUsers(List list) {
        if (list == null || list.isEmpty()) {
            return new JSONArray().toString();
        }
        JSONArray json = new JSONArray();
        for (Object object : list) {
            CarUserInfo carUserInfo = (CarUserInfo) object;
            JSONObject object1 = new JSONObject();
            try {
                object1.put("userId", carUserInfo.followId);
                object1.put("nickName", carUserInfo.nickName);
                json.put(object1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Rechecks the five-user minimum, then shows the dialog full width with no edge margin.
     * Outside taps do not dismiss it, so the close icon and the create button are the ways out.
     */
    private void showCreateGroupDialog(List list) {
        if (list == null || list.size() < 5) {
            return;
        }
        YmDialogBuilder builder = YmDialogBuilder.builder(this);
        GroupCreateDialog groupCreateDialog = new GroupCreateDialog(this, list);
        builder.setDialogComponent(groupCreateDialog)
                .setOutSideTouchDismiss(false)
                .setEdgeMargin(0)
                .create().show();
    }

    /**
     * Dialog body listing followed users in a three-column grid over a blurred snapshot of the
     * page. The adapter toggles selection and calls back into updateBtnStatus. The create button
     * sends the selected users to createDefaultPersonalGroup.
     */
    private class GroupCreateDialog extends DialogBaseComponent {
        private RecyclerView rcyFollowList;
        private TextView btnCreateGroup;
        private FollowAdapter mFollowAdapter;

        public GroupCreateDialog(Context context, List list) {
            super(context);
            // initData uses rcyFollowList, which initView assigns. initView must therefore have
            // run by the time the constructor reaches this call.
            initData(list);
        }


        /**
         * Flag sense: true disables the button and greys it, and false enables it with the other
         * background colour. FollowAdapter passes true when no user is selected.
         */
        public void updateBtnStatus(boolean enable) {
            if (!enable) {
                btnCreateGroup.setBackgroundColor(Color.parseColor("#0B58EE"));
                btnCreateGroup.setEnabled(true);
            } else {
                btnCreateGroup.setBackgroundColor(Color.parseColor("#CCCCCC"));
                btnCreateGroup.setEnabled(false);
            }
        }


        private void initData(List list) {
            if (list == null) {
                return;
            }
            // A null list leaves the grid without an adapter. Otherwise the adapter shares the
            // list, so selections made in the grid change the same CarUserInfo objects.
            mFollowAdapter = new FollowAdapter(list, this);
            rcyFollowList.setAdapter(mFollowAdapter);
        }

        @Override
        public View initView(Context context) {
            // Builds the blurred backdrop first, then the grid. The grid has three columns and
            // item animations off, so a toggle redraws the cell in place. It uses a spacing
            // decoration with values 13 and 30, plus a close icon that dismisses the dialog.
            View viewBind = LayoutInflater.from(context).inflate(R.layout.dialog_pk_main_create_group, null);
            ImageView ivFullBg = viewBind.findViewById(R.id.ivFullBg);
            resolveBlurBg(ivFullBg);
            rcyFollowList = viewBind.findViewById(R.id.rcyFollowList);
            //显示RecyclerView
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            rcyFollowList.setLayoutManager(gridLayoutManager);
            rcyFollowList.setItemAnimator(null);
            rcyFollowList.addItemDecoration(new
                    GridSpacingItemDecoration(3, 13, 30, false));
            viewBind.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAttachComponentDialog().disMiss();
                }
            });
            btnCreateGroup = viewBind.findViewById(R.id.btnCreateGroup);
            btnCreateGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the request is built. Only items whose
                    // mSelected is true are sent, and with no adapter data no request is made.
                    getAttachComponentDialog().disMiss();
                    //请求创建个人群
                    if (mFollowAdapter != null && mFollowAdapter.getData() != null && !mFollowAdapter.getData().isEmpty()) {
                        List<CarUserInfo> list = mFollowAdapter.getData();
                        List inviteList = new ArrayList();
                        for (CarUserInfo carUserInfo : list) {
                            if (carUserInfo.mSelected) {
                                inviteList.add(carUserInfo);
                            }
                        }
                        createDefaultPersonalGroup(inviteList);
                    }
                }
            });
            return viewBind;
        }

        @Override
        public ViewGroup.LayoutParams getLayoutParams() {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return layoutParams;
        }

        /**
         * Draws the activity's content layout into a bitmap and blurs it with radius 25. If the
         * layout, the snapshot or the blurred bitmap is null, the background image is left unset.
         */
        private void resolveBlurBg(ImageView ivFullBg) {
            View inflate = PkMainActivity.this.getContentLayout();
            if (inflate == null) {
                return;
            }
            Bitmap oldBitmap = BitmapUtils.createBitmapByView(inflate);
            if (oldBitmap == null) {
                return;
            }
            Bitmap newBitmap = BlurBitmapUtil.blurBitmap(PkMainActivity.this.mContext, oldBitmap, 25f);
            if (newBitmap == null) {
                return;
            }
            ivFullBg.setImageBitmap(newBitmap);
        }
    }

    /**
     * Binds the followed users passed in. Toggling mSelected changes those CarUserInfo objects
     * directly, and the create button later reads them back through getData.
     */
    private class FollowAdapter extends BaseQuickAdapter<CarUserInfo, BaseViewHolder> {
        private GroupCreateDialog mGroupCreateDialog;

        public FollowAdapter(List data, GroupCreateDialog dialog) {
            super(R.layout.dialog_item_pk_main_create_person_group, data);
            mGroupCreateDialog = dialog;
            setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Out-of-range positions are ignored. A tap flips mSelected, redraws that
                    // cell, then scans a copy of all users. Any selected user makes enable false,
                    // which updateBtnStatus turns into an enabled button.
                    if (mData == null || position >= mData.size()) {
                        return;
                    }
                    CarUserInfo carUserInfo = mData.get(position);
                    carUserInfo.mSelected = !carUserInfo.mSelected;
                    notifyItemChanged(position);
                    if (mGroupCreateDialog != null) {
                        List list = new ArrayList();
                        list.addAll(mData);
                        boolean enable = true;
                        for (Object object : list) {
                            CarUserInfo carUserInfo1 = (CarUserInfo) object;
                            if (carUserInfo1.mSelected) {
                                enable = false;
                                break;
                            }
                        }
                        mGroupCreateDialog.updateBtnStatus(enable);
                    }

                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, CarUserInfo carUserInfo) {
            ImageView ivAvatar = helper.getView(R.id.ivAvatar);
            GlideImageLoader.create(ivAvatar).loadCircleImage(carUserInfo.avatar, R.drawable.ic_avatar_placeholder);
            TextView tvNickName = helper.getView(R.id.tvNickName);
            tvNickName.setText(carUserInfo.nickName);
            ImageView ivIsCheck = helper.getView(R.id.ivIsCheck);
            if (carUserInfo.mSelected) {
                ivIsCheck.setImageResource(R.drawable.icon_friend_sys_check);
            } else {
                ivIsCheck.setImageResource(R.drawable.icon_friend_sys_uncheck);
            }
        }
    }

    /**
     * Plain holder for one comparison row: the label, both values and both bars. The left side
     * belongs to the user and the right side to the opponent.
     */
    private class DriveDetailViewHolder {
        TextView tvItemType;
        TextView tvItemLeftValue;
        TextView tvItemRightValue;
        ProgressBar pbItemLeft;
        ProgressBar pbItemRight;
    }

    /**
     * Inflates the guide stub only once, guarded by flBootRoot. It then hides the page body and
     * the navigation bar, so the guide covers the screen until setGuidePage restores them.
     */
    private void showGuideLayout() {
        vsActPkMainGuild = (ViewStub) findViewById(R.id.vsActPkMainGuild);
        if (flBootRoot == null) {
            View inflate = vsActPkMainGuild.inflate();
            View navContainer = getNavContainer();
            ViewUtil.setViewVisible(vsActPkMainGuild, View.VISIBLE);
            ViewUtil.setViewVisible(llPkMainParent, View.GONE);
            ViewUtil.setViewVisible(navContainer, View.GONE);
            flBootRoot = (FrameLayout) inflate.findViewById(R.id.flBootRoot);
            initVipBootView(flBootRoot);
        }
    }

    /**
     * Each tap passes tempCount as the next page, and the first call shows page 0. Trace: the
     * start shows image 1 and sets tempCount to 1. Three taps show images 2, 3 and 4, and the
     * fourth tap, with tempCount at 4, closes the guide.
     */
    private void initVipBootView(FrameLayout flBootRoot) {
        ivActMainGuideImage = flBootRoot.findViewById(R.id.ivActMainGuideImage);
        ivActMainGuideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGuidePage(tempCount);
            }
        });
        setGuidePage(0);
    }

    private void setGuidePage(int position) {
        // Once four pages have been shown, the per-user flag is saved so subInit skips the guide
        // next time. The guide is then hidden and the page body and navigation bar return.
        if (tempCount >= 4) {
            String userId = UserSharePreferenceUtil.getInstance().getUserId();
            CommSharePreferenceUtil.getInstance().putBoolean("show_guide_layout_" + userId, true);
            ViewUtil.setViewVisible(vsActPkMainGuild, View.GONE);
            ViewUtil.setViewVisible(flBootRoot, View.GONE);
            ViewUtil.setViewVisible(llPkMainParent, View.VISIBLE);
            View navContainer = getNavContainer();
            ViewUtil.setViewVisible(navContainer, View.VISIBLE);
            return;
        }
        int guideRes = getGuideRes(position);
        if (ivActMainGuideImage != null) {
            ivActMainGuideImage.setVisibility(View.VISIBLE);
            ViewUtil.setImageBitmap(ivActMainGuideImage, guideRes);
        }
        tempCount++;
    }

    /**
     * Maps positions 0 to 3 to the four guide images. Any other position falls back to the first
     * image.
     */
    private int getGuideRes(int position) {
        int guideRes = R.drawable.pk_guide_1;
        switch (position) {
            case 0:
                guideRes = R.drawable.pk_guide_1;
                break;
            case 1:
                guideRes = R.drawable.pk_guide_2;
                break;
            case 2:
                guideRes = R.drawable.pk_guide_3;
                break;
            case 3:
                guideRes = R.drawable.pk_guide_4;
                break;
        }
        return guideRes;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Supplies the page model URI and a fixed target id for page statistics. Both are the same
        // constants for every instance.
        StatPageInfo statPageInfo = new StatPageInfo();
        String curModel = "czh://driver_pk";
        String targetId = "101020012001";
        statPageInfo.setCurModel(curModel);
        statPageInfo.setTargetId(targetId);
        return statPageInfo;
    }
}
