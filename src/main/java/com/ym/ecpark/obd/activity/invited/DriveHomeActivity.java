/*
 * Runs a fleet screen that shows team members on a Baidu map, lets the user select or follow a
 * member, and carries push-to-talk group voice over LeanCloud IM. Member data, coordinates and the
 * marker map arrive as DriverEvent objects on the EventBus. onEvent feeds them into updateView and
 * showAllMembers, which create or update one marker per user id in mMarkerItems. Member-list taps,
 * marker taps, map clicks and following all share the selection state (curSelectIndex,
 * curSelectedUserId, curSelectMarker), and clearSelectMember runs before each new selection so the
 * old marker icon is reverted. IM login waits until an event supplies fleetImId; incoming audio is
 * then played, queued or counted as unread, and broadcast notices are shown one at a time from a
 * queue drained by a delayed runnable.
 */
package com.ym.ecpark.obd.activity.invited;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.leancloud.im.v2.AVIMClient;
import cn.leancloud.im.v2.AVIMClientEventHandler;
import cn.leancloud.im.v2.AVIMConversation;
import cn.leancloud.im.v2.AVIMConversationEventHandler;
import cn.leancloud.im.v2.AVIMException;
import cn.leancloud.im.v2.AVIMMessage;
import cn.leancloud.im.v2.AVIMMessageHandler;
import cn.leancloud.im.v2.AVIMMessageManager;
import cn.leancloud.im.v2.callback.AVIMClientCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCallback;
import cn.leancloud.im.v2.callback.AVIMConversationQueryCallback;
import cn.leancloud.im.v2.messages.AVIMAudioMessage;
import cn.leancloud.im.v2.messages.AVIMFileMessage;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.RecordSoundAnim;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.InvitedShareDialog;
import com.ym.ecpark.commons.utils.AACPlayerUtils;
import com.ym.ecpark.commons.utils.AlertDialogUtils;
import com.ym.ecpark.commons.utils.BaiduMapHelper;
import com.ym.ecpark.commons.utils.DriverTimer;
import com.ym.ecpark.commons.utils.FileUtils;
import com.ym.ecpark.commons.utils.LocationListInfo;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.PermissionDialog;
import com.ym.ecpark.commons.utils.PlayerMusicUtils;
import com.ym.ecpark.commons.utils.RecordSoundUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.httprequest.httpresponse.invited.BroadcastResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.DriveHomeResponse;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.maintain.MineMsgActivity;
import com.ym.ecpark.obd.adapter.DriveMemberAdapter;
import com.ym.ecpark.obd.dialog.MapDialogManager;
import com.ym.ecpark.obd.event.DriverEvent;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.InviteDriveBaiduMapMark;
import com.ym.ecpark.obd.widget.InviteDrivePopView;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.zmx.ZMXDeviceDataChecker;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请有礼首页
 *
 */
public class DriveHomeActivity extends CommonActivity {

    /**
     * Map view bound from the layout; onResume, onPause and onDestroy of this activity forward to
     * its own lifecycle methods.
     */
    @BindView(R.id.activity_drive_home_map)
    MapView mMapView;

    /**
     * Map controller taken from mMapView in initMap; every marker, polyline, info window and
     * camera move goes through it, so it is null until initMap has run.
     */
    private BaiduMap mBaiduMap;

    /**
     * Kept so unFollow can re-enable all map gestures; initMap uses it to turn off the overlooking
     * gesture so the map stays flat.
     */
    private UiSettings mUiSettings;

    /**
     * Banner shown when the IM open fails, the connection pauses or a voice send fails;
     * sendMsgErrorTitle holds its text, which switches between the no-network and send-failed
     * strings.
     */
    @BindView(R.id.rl_no_network)
    View noNetworkLayout;

    @BindView(R.id.tv_meg_title)
    TextView sendMsgErrorTitle;

    /**
     * 标题显示。
     */
    @BindView(R.id.tvNavigationTitle)
    TextView titleTv;

    /**
     * Called by updateView only when the response carries a non-empty fleet name, so an empty name
     * keeps the previous title.
     */
    private void updateTitle(String text) {
        titleTv.setText(text);

    }

    /**
     * 车队有效期显示。
     */
    @BindView(R.id.activity_drive_home_tv_validity)
    TextView validityTv;

    /**
     * 车队成员
     */
    @BindView(R.id.activity_drive_home_rcv_member)
    RecyclerView memberRcv;

    /**
     * 成员数量显示。
     */
    @BindView(R.id.activity_drive_home_tv_number)
    TextView numberTv;

    /**
     * 按住说话图片。
     */
    @BindView(R.id.activity_drive_home_img_talk)
    ImageView talkImg;

    /**
     * 车队成员布局
     */
    @BindView(R.id.activity_drive_home_rl_number)
    RelativeLayout fleetRl;

    /**
     * Container slid down or up by the height of fleetRl in hideFleetMembers and showFleetMembers
     * to hide or reveal the member strip.
     */
    @BindView(R.id.activity_drive_home_ll_number)
    LinearLayout homeLl;

    /**
     * Toggle whose background swaps between the retracted and pop-up drawables to mirror
     * isShowMoreMembers.
     */
    @BindView(R.id.activity_drive_home_img_more)
    ImageButton moreAndLessImg;

    /**
     * 车队成员显示开关。
     */
    @BindView(R.id.activity_drive_home_img_show_members)
    ImageView showMembersImg;

    /**
     * 广播。
     */
    @BindView(R.id.activity_drive_home_tv_broadcast)
    TextView broadcastTv;

    /**
     * 车队排行榜。
     */
    @BindView(R.id.activity_drive_home_rl_chart)
    RelativeLayout chartRl;

    /**
     * 车队排行图标。
     */
    @BindView(R.id.activity_drive_home_img_chart)
    ImageView chartImg;

    /**
     * 车队聊天图标。
     */
    @BindView(R.id.activity_drive_home_img_chat)
    ImageView chatImg;

    /**
     * 车队皇冠。
     */
    @BindView(R.id.activity_drive_home_img_crown)
    ImageView crownImg;

    /**
     * 车队排名。
     */
    @BindView(R.id.activity_drive_home_tv_ranking)
    TextView rankingTv;

    /**
     * Slide animators for homeLl, each built on first use with start and end offsets taken from
     * homeLl's position and fleetRl's height at that moment, then reused for every later slide.
     */
    private ObjectAnimator homeHide;
    private ObjectAnimator homeShow;
    /**
     * Fade used on broadcastTv; showBroadcast and broadcastRunnable each replace it with a new
     * fade-in or fade-out.
     */
    private Animation alphaAnimation;

    /**
     * 是否是我自己
     */
    private boolean isSelectMySelf = false;

    /**
     * 是否有位置
     */
    private boolean isHaveGps = false;

    /**
     * 记录当前选中的条目
     */
    private int curSelectIndex = 0;

    /**
     * 记录首页车队成员数据
     */
    private DriveHomeResponse driveHomeResponse;

    /**
     * 首页车队成员坐标
     */
    private List curLatLngList;

    /**
     * 记录当前跟随返回的车队成员信息
     */
    private DriverEvent.DriverFollow driverFollow;

    /**
     * 车队成员数量。
     */
    private int memberNum = 0;

    /**
     * Zoom level 19, used for the initial camera, when selecting or following a member, and when
     * the follow recenter fires.
     */
    private final float mMaxZoom = 19;

    /**
     * 车队定位
     */
    private DriverTimer driverTimer;

    /**
     * Maps user id to that member's Marker. showAllMembers adds an entry the first time a member's
     * avatar loads and afterwards only updates icon and position. DRIVER_INDEX_EVENT and
     * DRIVER_UPDATE_EVENT replace the whole map with the one carried by the event, and
     * markerClickListener searches it to find which user a tapped marker belongs to.
     */
    private Map mMarkerItems = new HashMap<>();
    /**
     * Backing list of DriveMemberAdapter; updateView clears and refills it in place, so the
     * adapter keeps the same reference. It is also posted in REFRESH_MEMBER_LIST and handed to the
     * chat screen, where the Serializable cast relies on it being an ArrayList.
     */
    private List<DriveHomeResponse.MemberInfoView> memberInfoList = new ArrayList<>();
    private DriveMemberAdapter mAdapter;

    /**
     * isShowMoreMembers records whether the member strip is expanded. isFollowing is true between
     * onFollow and unFollow, and while it is true marker taps, map-click clearing, the overview
     * button and expanding the strip are refused.
     */
    private boolean isShowMoreMembers = true;
    private boolean isFollowing = false;

    //群音开关
    private boolean groupVoiceSwitch = true;
    @BindView(R.id.activity_drive_home_img_group)
    ImageView voiceSwitchImg;

    /**
     * Value that onResume restores groupVoiceSwitch to. Screens opened from here copy the current
     * switch into it and set groupVoiceSwitch false, so incoming audio is stored as unread rather
     * than played while they are in front; switchGroupVoice keeps both in step so the user's own
     * choice survives a resume.
     */
    private boolean lastGroupVoiceSwitch = true;

    /**
     * Recording overlay. Inside it, upLayout is the release-to-cancel hint, downLayout the normal
     * recording hint and timeShort the too-short notice; the talk button's touch listener switches
     * among them.
     */
    @BindView(R.id.layout_record_voice)
    RelativeLayout recordVoiceLayout;

    @BindView(R.id.iv_record_volume)
    ImageView recordVolume;

    @BindView(R.id.rl_up)
    RelativeLayout upLayout;

    @BindView(R.id.rl_down)
    RelativeLayout downLayout;

    @BindView(R.id.rl_trigger_time_short)
    RelativeLayout timeShort;

    /**
     * Created by startLogic only once location permission is available; onDestroy notifies it only
     * if it exists.
     */
    private ZMXDeviceDataChecker mZmxDeviceDataChecker;

    //录音相关参数
    private float lastY = 0;
    /**
     * Press start time; the release branch subtracts it from the current time to reject recordings
     * under 1000 ms.
     */
    private long lastDownTime = 0;
    /**
     * Volume animation thread for the overlay; each press stops any previous thread before
     * starting a new one.
     */
    private RecordSoundAnim animThread = null;
    /**
     * IM conversation id of the fleet, taken from the response's object id on the first index or
     * update event. While it is null, login returns at once and no incoming message can match the
     * fleet conversation.
     */
    private String fleetImId = null;
    /**
     * Set when the finger drags up past the cancel threshold or the press is too short; the
     * release branch then skips sending and resets it.
     */
    private boolean isCancelSend = false;
    private String nickname = null;
    /**
     * IM client id derived in init from the stored user id; onChat derives a peer's id the same
     * way.
     */
    private String loginUserName = null;
    private AVIMClient mClient = null;

    /**
     * Timer for the delayed recenter while following. A cancelled Timer accepts no new tasks, so
     * the map touch listener nulls it after cancelling on finger down and builds a new one on
     * finger up.
     */
    private Timer mTimer;

    /**
     * Unread message badge; refreshUnreadMegCount and CustomMessageHandler set it by the same
     * rules.
     */
    @BindView(R.id.tv_driver_meg_max_count)
    TextView megMaxCount;

    /**
     * Applies one index response to the header, member list and ranking views, then refreshes
     * following and markers. latLngList holds one coordinate per entry of getMemberInfoViews, in
     * the same order, which showAllMembers relies on. The body sits in one try block, so any
     * exception, such as a null member list, is printed and every later step of this update is
     * skipped.
     */
    private void updateView(DriveHomeResponse response, List latLngList) {
        try {
            if (StringUtil.isNotEmpty(response.getFleetName())) {
                updateTitle(response.getFleetName());
            }
            // The validity date is shown with a fixed prefix; a later change_validity_day event
            // overwrites the whole text with the event's value.
            validityTv.setText("有效期至" + response.getValidDate() + " ");
            memberNum = response.getMemberNum();
            numberTv.setText(response.getMemberNum() + "人");
            memberInfoList.clear();
            memberInfoList.addAll(response.getMemberInfoViews());
            mAdapter.refreshData(memberInfoList);
            // Rank type "0" and "1" select the two chart backgrounds; any other non-empty value
            // keeps the current background.
            if (StringUtil.isNotEmpty(response.getRankType())) {
                if (response.getRankType().equals("0")) {
                    chartRl.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_side_chart2));
                } else if (response.getRankType().equals("1")) {
                    chartRl.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_side_chart));
                }
            }
            // isHaveGps becomes true once the logged-in user's id appears among the members, and
            // nothing in this class sets it back to false; every info-window popup receives it.
            for (int i = 0; i < response.getMemberInfoViews().size(); i++) {
                if (UserSharePreferenceUtil.getInstance().getUserId().equals(response.getMemberInfoViews().get(i).getUserId())) {
                    isHaveGps = true;
                    break;
                }
            }
            // Crowns apply only to fleets of more than two members with a non-empty rank. Example:
            // memberNum 5 and rank "2" hide the chart icon, show the runner-up crown and print
            // "2"; rank "4" prints "4" with no crown; memberNum 2 clears the rank text and shows
            // the chart icon whatever the rank.
            if (StringUtil.isNotEmpty(response.getRank())) {
                if (response.getMemberNum() > 2) {
                    chartImg.setVisibility(View.GONE);
                    switch (response.getRank()) {
                        case "1":
                            crownImg.setVisibility(View.VISIBLE);
                            crownImg.setImageDrawable(getResources().getDrawable(R.drawable.crown_champion));
                            break;
                        case "2":
                            crownImg.setVisibility(View.VISIBLE);
                            crownImg.setImageDrawable(getResources().getDrawable(R.drawable.crown_runner_up));
                            break;
                        case "3":
                            crownImg.setVisibility(View.VISIBLE);
                            crownImg.setImageDrawable(getResources().getDrawable(R.drawable.crown_thirdplace));
                            break;
                        default:
                            crownImg.setVisibility(View.GONE);
                            break;
                    }
                    rankingTv.setText(response.getRank());
                } else {
                    rankingTv.setText("");
                    chartImg.setVisibility(View.VISIBLE);
                    crownImg.setVisibility(View.GONE);
                }
            } else {
                rankingTv.setText("");
                chartImg.setVisibility(View.VISIBLE);
                crownImg.setVisibility(View.GONE);
            }
            // While following, the user's own marker is re-highlighted and the follow track is
            // extended from this event's driverFollow before the markers are refreshed.
            if (isFollowing && driverFollow != null) {
                followMember();
            }
            // An empty coordinate list leaves the existing markers untouched.
            if (latLngList.size() > 0) {
                showAllMembers(response, latLngList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Track of the followed member, with points in arrival order. setLatLng appends to it,
     * setFollowing draws it, coordinateConvert may start a new list, and unFollow and onDestroy
     * clear it.
     */
    private List<LatLng> latLngList;

    /**
     * 我跟随的人
     */
    private String curFollowUserId;

    /**
     * 我自己
     */
    private int mySelfIndex;
    /**
     * The user's own member entry, marker and coordinate. showAllMembers records them when it
     * first adds the logged-in user's marker, and followMember and the recenter handler use them.
     */
    private DriveHomeResponse.MemberInfoView mySelfMemberInfoView;
    private Marker mySelfMarker;
    private LatLng curUserLatLng;
    /**
     * curSelectedUserId is the selected member's id, or empty or null when none is selected.
     * curSelectMarker is the marker currently showing the selected icon; clearSelectMember or the
     * marker click listener must revert it before another marker is highlighted.
     */
    private String curSelectedUserId;
    private Marker curSelectMarker;
    /**
     * Current follow track overlay; setFollowing removes it before adding a new one, so only one
     * track is drawn at a time.
     */
    private Polyline polyline;
    /**
     * isGranted is set only by the microphone permission callback in the talk listener.
     * isNeedCloseIMListener is set when the fleet chat opens and cleared on resume.
     * isHasMsgSendFail records a send that failed while the no-network banner was already showing.
     */
    private boolean isGranted;
    private boolean isNeedCloseIMListener;
    private boolean isHasMsgSendFail;

    /**
     * After the normal back handling, closes every activity on the app stack except MainActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_drive_home;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * The map helper singleton is obtained before super.onCreate, so it exists before any of the
     * base class's creation work runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化百度地图
        BaiduMapHelper.getInstance();
        super.onCreate(savedInstanceState);
    }

    /**
     * Queue of audio messages waiting to play. The message handler adds to it while
     * PlayerMusicUtils is busy, and the completion listener set in onResume removes its head.
     * Collections.synchronizedList makes each single add, get or remove atomic.
     */
    private List audioMessageList = null;

    /**
     * Wires the screen once: IM identity, EventBus, settings button, member list, DriverTimer
     * requests, the push-to-talk listener, the map and finally the location-permission gate.
     * audioMessageList is created first because the message handler and the completion listener
     * assume it is non-null.
     */
    @Override
    protected void init() {
        audioMessageList = Collections.synchronizedList(new ArrayList<AVIMAudioMessage>());
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        nickname = UserSharePreferenceUtil.getInstance().getNickname();
        // Builds the IM client id by adding 9527 to the numeric user id and prefixing "0203"; a
        // stored id of "100" gives "02039627". parseInt throws NumberFormatException if the stored
        // id is not numeric.
        loginUserName = "0203" + (Integer.parseInt(userId) + 9527);
        EventBus.getDefault().register(this);
        // Keeps the display on while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setNavBarImgBtn(103, R.drawable.ic_navbar_setting, new NavigationBarBuilder.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                //设置
                lastGroupVoiceSwitch = groupVoiceSwitch;
                groupVoiceSwitch = false;
                launch(AppManager.getInstance().currentActivity(), DriveSettingActivity.class);
            }
        });

        mAdapter = new DriveMemberAdapter(this, R.layout.item_drive_fleet_members, memberInfoList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        memberRcv.setLayoutManager(mLayoutManager);
        memberRcv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);

        driverTimer = new DriverTimer();
        // Starts DriverTimer with the marker map, no followed user and sessionId, which is still 0
        // here; onFollow and unFollow later restart it with or without a user id.
        driverTimer.requestIndexInfo(mMarkerItems, "", "0", sessionId);
        driverTimer.requestNotification();

        // Push-to-talk: a press shows the recording overlay, dragging up more than 80 pixels arms
        // cancel, and release stops recording and sends the file unless the press was cancelled or
        // shorter than one second. Returning true consumes every event, so the image receives the
        // whole gesture.
        talkImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Until a microphone grant has been recorded, presses only explain and request the
                // permission on release, and no recording UI appears.
                if (!isGranted) {
                    //麦克风未授权
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        new PermissionDialog().showCustomDialog(mContext, "麦克风权限说明", "便于后续使用录制语音相关功能使用。");
                        EasyPermission.with((Activity) mContext).addPermission(Manifest.permission.RECORD_AUDIO)
                                .request(new PermissionRequestListener() {
                                    @Override
                                    public void onGrant(Map<String, GrantResult> map) {
                                        // A missing entry in the result map counts as not granted,
                                        // the same as a denial.
                                        if (map.get(Manifest.permission.RECORD_AUDIO) != null && map.get(Manifest.permission.RECORD_AUDIO) == GrantResult.GRANT) {
                                            isGranted = true;
                                        } else {
                                            isGranted = false;
                                        }

                                    }

                                    @Override
                                    public void onCancel(String cancelPermission) {
                                    }
                                });
                    }
                    return true;
                }
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        // The press position anchors the cancel check in ACTION_MOVE.
                        lastY = event.getY();
                        //按下，显示录音提示
                        talkImg.setBackgroundResource(R.drawable.map_bottom_voice_pressed);
                        recordVoiceLayout.setVisibility(View.VISIBLE);
                        upLayout.setVisibility(View.GONE);
                        timeShort.setVisibility(View.GONE);
                        downLayout.setVisibility(View.VISIBLE);
                        //按下的时间
                        lastDownTime = System.currentTimeMillis();

                        if (animThread != null) {
                            animThread.exitThread();
                            animThread = null;
                        }
                        animThread = new RecordSoundAnim(recordVolume);
                        animThread.start();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Drag distance is measured upward from the press point. Example: pressed
                        // at y=500 and moved to y=410 gives 90, which is over 80, so the release
                        // would cancel; sliding back below the threshold re-arms sending.
                        if (lastY - event.getY() > 80) {
                            isCancelSend = true;
                            upLayout.setVisibility(View.VISIBLE);
                            downLayout.setVisibility(View.GONE);
                        } else {
                            isCancelSend = false;
                            upLayout.setVisibility(View.GONE);
                            downLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //松开
                        talkImg.setBackgroundResource(R.drawable.map_bottom_voice_default);
                        long useTime = System.currentTimeMillis() - lastDownTime;
                        //释放动画资源。

                        if (animThread != null) {
                            animThread.exitThread();
                        }

                        // A press under 1000 ms never sends. It forces isCancelSend true, shows
                        // the too-short notice unless the cancel hint was already showing, and
                        // hides the overlay 500 ms later so the notice stays readable. Example: a
                        // 600 ms press sends nothing.
                        if (useTime < 1000) { //判断录制时间。。小于1s
                            if (!isCancelSend) {
                                isCancelSend = true;
                                timeShort.setVisibility(View.VISIBLE);
                            }
                            upLayout.setVisibility(View.GONE);
                            downLayout.setVisibility(View.GONE);
                            //500ms 后隐藏录音提示
                            timeShort.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recordVoiceLayout.setVisibility(View.GONE);
                                }
                            }, 500);
                        } else {
                            recordVoiceLayout.setVisibility(View.GONE);
                        }

                        //结束录制
                        String fileName = RecordSoundUtils.stopRecordSoundForPath();
                        // Either branch leaves isCancelSend false for the next press.
                        if (!isCancelSend && fileName != null) {
                            sendAudioMeg(fileName);
                        } else {
                            isCancelSend = false;
                        }
                        break;

                }
                return true;
            }
        });

        // initMap sets mBaiduMap and its listeners, which every marker, selection and follow
        // method dereferences.
        initMap();

        //判断定位权限
        if (YmPermissionUtils.checkLocationPermission(mContext)) {
            //具有定位权限，开始设备数据检查
            startLogic();
        } else {
            // Without location permission, the device check waits for the request result; a denied
            // or cancelled request shows the reminder dialog and the check is not started.
            EasyPermission.with(this)
                    .addPermissions(Permission.Group.LOCATION)
                    .request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map<String, GrantResult> map) {
                            // Re-reads the actual permission state rather than relying on the
                            // grant map.
                            if (YmPermissionUtils.checkLocationPermission(mContext, false)) {
                                startLogic();
                            } else {
                                showPermissionDialog(R.string.remind_location_tip);
                            }
                        }

                        @Override
                        public void onCancel(String cancelPermission) {
                            showPermissionDialog(R.string.remind_location_tip);
                        }
                    });
        }

    }

    /**
     * 开始设备数据检查
     */
    private void startLogic() {
        // Each call replaces the checker; onResume calls this again after returning from the
        // permission settings screen.
        mZmxDeviceDataChecker = new ZMXDeviceDataChecker();
        mZmxDeviceDataChecker.check(this, true);
    }


    /**
     * Configures the map once: flat view, my-location layer, marker, click and touch listeners,
     * hidden zoom controls, and an animated zoom to 19. removeViewAt(1) removes the MapView's
     * child at index 1, so the view must have at least two children.
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setOverlookingGesturesEnabled(false);//true 3D   false 2D
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMarkerClickListener(markerClickListener);
        mBaiduMap.setOnMapClickListener(onMapClickListener);
        mBaiduMap.setOnMapTouchListener(onMapTouchListener);

        mMapView.showZoomControls(false);
        mMapView.removeViewAt(1);
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(mMaxZoom);
        mBaiduMap.animateMapStatus(update);
    }

    /**
     * Re-creates what onPause released (both audio players and the IM login) and restores group
     * voice. When returning from the permission settings screen, the activity finishes if location
     * is still denied and otherwise starts the device check.
     */
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();

        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                finish();
            } else {
                startLogic();
            }
        }
        // Cleared here, so a later pause for any screen other than the fleet chat keeps the IM
        // handlers registered.
        isNeedCloseIMListener = false;
        groupVoiceSwitch = lastGroupVoiceSwitch;

        // Each time a clip completes, the oldest queued audio message is played, so queued clips
        // play in arrival order until the queue is empty.
        PlayerMusicUtils.init(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (audioMessageList.size() > 0) {
                    AVIMFileMessage mAudioMessage = (AVIMAudioMessage) audioMessageList.remove(0);
                    try {
                        PlayerMusicUtils.startPlay(mAudioMessage.getFileUrl());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        AACPlayerUtils.init();
        // Logs in again on every resume; login returns at once until fleetImId is known.
        login(loginUserName);
        refreshUnreadMegCount();
    }


    /**
     * Releases the recorder and both players. The IM message and conversation handlers are cleared
     * only when the fleet chat was opened, so this screen stops handling messages while the chat
     * is in front. The banner is hidden and reappears on the next failure callback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        noNetworkLayout.setVisibility(View.GONE);
        if (isNeedCloseIMListener) {
            AVIMMessageManager.registerDefaultMessageHandler(null);
            AVIMMessageManager.setConversationEventHandler(null);
        }

        mMapView.onPause();
        RecordSoundUtils.release();
        PlayerMusicUtils.release();
        AACPlayerUtils.release();
    }


    private AVIMConversation mConversation = null;

    /**
     * Opens the IM client for userName. The open callback registers this activity's message and
     * conversation handlers and fetches the fleet conversation that sendAudioMeg needs. A failed
     * open shows the no-network banner but still registers the handlers and fetches the
     * conversation. The client event handler shows the banner when the connection pauses and
     * handles it on resume.
     */
    private void login(String userName) {
        if (fleetImId == null) {
            return;
        }

        mClient = AVIMClient.getInstance(userName);
        mClient.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e != null) {
                    Logger.e("==> " + loginUserName + "登录失败");
                    sendMsgErrorTitle.setText(R.string.title_no_network);
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
                AVIMMessageManager.registerDefaultMessageHandler(new CustomMessageHandler());
                AVIMMessageManager.setConversationEventHandler(new CustomConversationEventHandler());

                mConversation = mClient.getConversation(fleetImId);
            }
        });

        AVIMClient.setClientEventHandler(new AVIMClientEventHandler() {
            @Override
            public void onClientOffline(AVIMClient avimClient, int i) {

            }

            @Override
            public void onConnectionPaused(AVIMClient avimClient) {
                sendMsgErrorTitle.setText(R.string.title_no_network);
                noNetworkLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onConnectionResume(AVIMClient avimClient) {
                // If a send failed while offline, the banner stays up with the send-failed text
                // after reconnecting and the flag is consumed; otherwise the banner is hidden.
                if (isHasMsgSendFail) {
                    sendMsgErrorTitle.setText(R.string.title_msg_send_fail);
                    isHasMsgSendFail = false;
                } else {
                    noNetworkLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Decides whether each incoming IM message is played, queued or counted as unread, then
     * redraws the badge. Only audio from the fleet conversation with group voice on can play.
     * Audio within 10 s of now plays at once or waits behind the current clip. Older audio plays
     * only if it is within 10 s of the newest queued message, as part of a continuous run.
     * Everything else raises the total and per-conversation unread counts, and audio is also saved
     * as unplayed.
     */
    private class CustomMessageHandler extends AVIMMessageHandler {

        @Override
        public void onMessage(AVIMMessage mMessage, AVIMConversation mConversation, AVIMClient mClient) {
            int mSum;
            if (mConversation.getConversationId().equals(fleetImId)) {
                if (mMessage instanceof AVIMAudioMessage) {
                    if (groupVoiceSwitch) { //群音开启
                        // Example: a message sent 12 s ago with an empty queue is counted as
                        // unread; the same message when the newest queued one is 4 s older than it
                        // joins the playback run.
                        if ((System.currentTimeMillis() - mMessage.getTimestamp()) > 10000) {
                            if (audioMessageList.size() > 0) {
                                AVIMMessage mAudioMsg = (AVIMAudioMessage) audioMessageList.get(audioMessageList.size() - 1);
                                if (mMessage.getTimestamp() - mAudioMsg.getTimestamp() < 10000) { //最后一条消息和当前消息在10s内发布，才视为连续继续播放。

                                    if (PlayerMusicUtils.isPlaying()) {
                                        audioMessageList.add((AVIMAudioMessage) mMessage);
                                    } else {
                                        try {
                                            PlayerMusicUtils.startPlay(((AVIMAudioMessage) mMessage).getFileUrl());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // A zero sum makes the badge step below hide the badge.
                                    mSum = 0;
                                } else {    //最后一条消息和当前消息在10s外发布，视为超时消息。
                                    mSum = UserSharePreferenceUtil.getInstance().incMegSumCount();
                                    UserSharePreferenceUtil.getInstance().incMegCount(mConversation.getConversationId());
                                    if (mMessage instanceof AVIMAudioMessage) {
                                        UserSharePreferenceUtil.getInstance().saveAudioMsgStatus(mMessage.getMessageId(), false);
                                    }
                                }
                            } else {
                                mSum = UserSharePreferenceUtil.getInstance().incMegSumCount();
                                UserSharePreferenceUtil.getInstance().incMegCount(mConversation.getConversationId());
                                if (mMessage instanceof AVIMAudioMessage) {
                                    UserSharePreferenceUtil.getInstance().saveAudioMsgStatus(mMessage.getMessageId(), false);
                                }
                            }
                        } else {  //其余直接播放。
                            // A fresh clip waits in the queue while another plays, and the
                            // completion listener starts it next. If MediaPlayer throws
                            // IOException, the AAC player is tried with the same URL.
                            if (PlayerMusicUtils.isPlaying()) {
                                audioMessageList.add((AVIMAudioMessage) mMessage);   //加入集合
                            } else {
                                try {
                                    PlayerMusicUtils.startPlay(((AVIMAudioMessage) mMessage).getFileUrl());
                                } catch (IOException e) {
                                    System.err.println("==> 切换 AudioTrack 播放!");
                                    AACPlayerUtils.playAudio(((AVIMAudioMessage) mMessage).getFileUrl());
                                }
                            }
                            // Playing does not change the unread total; the stored total is only
                            // re-read for the badge.
                            mSum = UserSharePreferenceUtil.getInstance().getMegSumCount();
                        }
                    } else { //群音关闭。存储
                        mSum = UserSharePreferenceUtil.getInstance().incMegSumCount();
                        UserSharePreferenceUtil.getInstance().incMegCount(mConversation.getConversationId());
                        if (mMessage instanceof AVIMAudioMessage) {
                            UserSharePreferenceUtil.getInstance().saveAudioMsgStatus(mMessage.getMessageId(), false);
                        }
                    }
                } else {
                    mSum = UserSharePreferenceUtil.getInstance().incMegSumCount();
                    UserSharePreferenceUtil.getInstance().incMegCount(mConversation.getConversationId());
                    if (mMessage instanceof AVIMAudioMessage) {
                        UserSharePreferenceUtil.getInstance().saveAudioMsgStatus(mMessage.getMessageId(), false);
                    }
                }
            } else {
                mSum = UserSharePreferenceUtil.getInstance().incMegSumCount();
                UserSharePreferenceUtil.getInstance().incMegCount(mConversation.getConversationId());
                if (mMessage instanceof AVIMAudioMessage) {
                    UserSharePreferenceUtil.getInstance().saveAudioMsgStatus(mMessage.getMessageId(), false);
                }
            }

            //更新未读角标
            if (mSum > 0) {
                // Counts from 1 to 98 show as numbers; 99 and above show the title_msg_more
                // string, and zero or less hides the badge.
                if (mSum < 99) {
                    megMaxCount.setText(String.valueOf(mSum));
                } else {
                    megMaxCount.setText(R.string.title_msg_more);
                }
                megMaxCount.setVisibility(View.VISIBLE);
            } else {
                megMaxCount.setVisibility(View.GONE);
            }
        }


        @Override
        public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        }
    }



    /**
     * Keeps mConversation current and removes unread counts when conversations end.
     */
    public class CustomConversationEventHandler extends AVIMConversationEventHandler {

        @Override
        public void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> memberIds, String invitedBy) {
            // A join event replaces mConversation with whatever conversation it reports, fleet or
            // not.
            if (conversation != null) {
                mConversation = conversation;
            }
        }

        @Override
        public void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy) {
            // Leaving any conversation other than the fleet's removes its unread count from both
            // the per-conversation store and the total; the fleet conversation keeps its counts.
            if (!conversation.getConversationId().equals(fleetImId)) {
                int mUnReadNum = UserSharePreferenceUtil.getInstance().clearMegCount(conversation.getConversationId());
                UserSharePreferenceUtil.getInstance().delMegSumCount(mUnReadNum);
            }
        }

        @Override
        public void onInvited(AVIMClient client, AVIMConversation conversation, String operator) {
        }

        @Override
        public void onKicked(AVIMClient client, AVIMConversation conversation, String operator) {
            // Being kicked clears the counts of any conversation, the fleet's included.
            int mUnReadNum = UserSharePreferenceUtil.getInstance().clearMegCount(conversation.getConversationId());
            UserSharePreferenceUtil.getInstance().delMegSumCount(mUnReadNum);
        }
    }


    /**
     * 清除所有对话
     */
    private void exitAllConversations() {

        // The query fetches up to one more conversation than there are members, clears each one's
        // unread count and quits it without a callback. The total is cleared at once, before the
        // asynchronous query returns. Local photo and audio directories are deleted even when
        // there is no IM client.
        if (mClient != null) {
            mClient.getConversationsQuery().limit(memberInfoList.size() + 1).findInBackground(new AVIMConversationQueryCallback() {
                @Override
                public void done(List<AVIMConversation> conversations, AVIMException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    if (conversations != null && conversations.size() > 0) {
                        for (AVIMConversation avimConversation : conversations) {
                            //清除当前会话未读数
                            UserSharePreferenceUtil.getInstance().clearMegCount(avimConversation.getConversationId());
                            avimConversation.quit(null);
                        }
                    }
                }
            });
            //清除未读总数
            UserSharePreferenceUtil.getInstance().clearMegSumCount();
        }

        //删除存于本地的图片 和 音频。
        FileUtils.deleteDirectory(AppConstant.FIX_PHOTO_PATH);
        FileUtils.deleteDirectory(AppConstant.AUDIO_PATH);
    }

    /**
     * 发送语音消息。
     *
     * @param obdLogSn 录音文件路径
     */
    private void sendAudioMeg(String obdLogSn) {

        // Sending needs the conversation fetched in login; before that exists, the recording is
        // dropped with only a log entry.
        if (mConversation == null) {
            Logger.e("==> " + loginUserName + " 聊天服务器失联!");
            return;
        }

        if (obdLogSn == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The sender's nickname is attached under the "nickName" attribute of the message.
        map.put("nickName", nickname);

        //语音消息
        final AVIMAudioMessage message;

        try {
            // Building the message from the file path can throw IOException, which is printed, and
            // then nothing is sent.
            message = new AVIMAudioMessage(obdLogSn);
            message.setAttrs(map);
            message.setTimestamp(System.currentTimeMillis());
            message.setFrom(loginUserName);
            mConversation.sendMessage(message, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e != null) {
                        // If the banner is already up because the connection paused, the failure
                        // is only flagged and onConnectionResume shows the send-failed text later;
                        // otherwise the banner appears now with that text. The message is then
                        // marked failed and stored in the conversation's local cache.
                        if (noNetworkLayout.getVisibility() == View.VISIBLE) {
                            isHasMsgSendFail = true;
                        } else {
                            noNetworkLayout.setVisibility(View.VISIBLE);
                            sendMsgErrorTitle.setText(R.string.title_msg_send_fail);
                        }
                        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
                        //保存在本地
                        mConversation.addToLocalCache(message);
                        e.printStackTrace();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * 刷新未读消息数
     */
    private void refreshUnreadMegCount() {
        // Uses the same badge rules as the message handler, reading the stored total without
        // changing it; runs on every resume.
        int mSum = UserSharePreferenceUtil.getInstance().getMegSumCount();
        //更新未读角标
        if (mSum > 0) {
            if (mSum < 99) {
                megMaxCount.setText(String.valueOf(mSum));
            } else {
                megMaxCount.setText(R.string.title_msg_more);
            }
            megMaxCount.setVisibility(View.VISIBLE);
        } else {
            megMaxCount.setVisibility(View.GONE);
        }

    }



    /**
     * 点击列表item项触发
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        // Position 0 is the share entry: the dialog gets the share key when the response has one,
        // otherwise the fleet number and name. driveHomeResponse must already be set by an index
        // or update event. Any other position selects that member.
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (position == 0) {
                InvitedShareDialog dialog = new InvitedShareDialog(AppManager.getInstance().currentActivity());
                if (StringUtil.isNotEmpty(driveHomeResponse.getShareKey())) {
                    dialog.show(driveHomeResponse.getShareKey());
                } else {
                    dialog.show(driveHomeResponse.getFleetNo(), driveHomeResponse.getFleetName());
                }
            } else {
                selectMember(position);
            }
        }
    };

    /***
     * 选择成员
     * 1.先将上次选中的显示恢复。
     * 2.选中状态。
     * 3.显示校验。
     * 4.显示地址
     * @param position
     */
    private void selectMember(int position) {
        // Clearing first reverts the previous marker and hides its popup. Tapping the already
        // selected index deselects it and leaves curSelectIndex at 0, the value used for no
        // selection.
        clearSelectMember();

        if (curSelectIndex == position) { //记录位置相同，取消选中
            curSelectIndex = 0;
            return;
        }
        curSelectIndex = position;
        Marker selectMarker = null;
        String selectedUserId = null;
        final LatLng[] location = new LatLng[1];
        DriveHomeResponse.MemberInfoView memberInfoView = null;
        try {
            if (memberInfoList != null && memberInfoList.size() > 0) {
                // position indexes memberInfoList directly, and the member's marker is looked up
                // by user id in mMarkerItems.
                selectedUserId = memberInfoList.get(position).getUserId();
                selectMarker = (Marker) mMarkerItems.get(selectedUserId);
                location[0] = selectMarker.getPosition();
            }

            // Finds the entry with the selected id; when ids are unique, this is the same entry as
            // memberInfoList.get(position).
            if (StringUtil.isNotEmpty(selectedUserId)) {
                for (int i = 0; i < memberInfoList.size(); i++) {
                    if (StringUtil.isNotEmpty(memberInfoList.get(i).getUserId()) && selectedUserId.equals(memberInfoList.get(i).getUserId())) {
                        memberInfoView = memberInfoList.get(i);
                        break;
                    }
                }
            }

            if (StringUtil.isNotEmpty(selectedUserId)) {
                // Records whether the user selected themselves, which blocks navigation and chat
                // from the popup.
                isSelectMySelf = selectedUserId.equals(UserSharePreferenceUtil.getInstance().getUserId());
            }

            Marker finalSelectMarker = selectMarker;
            LatLng finalLocation = location[0];
            DriveHomeResponse.MemberInfoView finalMemberInfoView = memberInfoView;
            // The selected-style avatar loads asynchronously. When it arrives, the marker is
            // highlighted and raised, the camera centres on it at zoom 19 and the popup opens. The
            // final copies exist because the anonymous callback can capture only effectively final
            // locals.
            InviteDriveBaiduMapMark.createMarkView(AppManager.getInstance().currentActivity(), memberInfoView, true, new InviteDriveBaiduMapMark.AvatarLoadCallback() {
                @Override
                public void update(String userId, BitmapDescriptor iconDescriptor) {
                    curSelectMarker = finalSelectMarker;
                    curSelectedUserId = userId;
                    if (curSelectMarker != null && iconDescriptor != null) {
                        curSelectMarker.setIcon(iconDescriptor);
                        curSelectMarker.setToTop();
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(finalLocation).zoom(mMaxZoom).build()));
                        showBaiduPop(finalMemberInfoView, finalLocation);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        //显示选中
        if (mAdapter.setSelectItem(selectedUserId) >= 1) {
            showFleetMembers();
            memberRcv.smoothScrollToPosition(position);
        }

    }

    /**
     * Re-applies the follow view on each index event while following. It selects the user's own
     * entry, highlights the own marker once its avatar loads, zooms to 19, collapses the strip,
     * greys the overview button, shows the own-location popup and extends the track from the
     * event's points. driverFollow must be non-null, which updateView checks before calling.
     */
    private void followMember() {
        clearSelectMember();

        // mySelfIndex is stored by showAllMembers as the member index plus one.
        curSelectIndex = mySelfIndex;

        if (mySelfMemberInfoView != null) {
            curSelectedUserId = mySelfMemberInfoView.getUserId();
        }

        if (mySelfMarker != null) {
            InviteDriveBaiduMapMark.createMarkView(AppManager.getInstance().currentActivity(), mySelfMemberInfoView, true, new InviteDriveBaiduMapMark.AvatarLoadCallback() {
                @Override
                public void update(String userId, BitmapDescriptor iconDescriptor) {
                    if (mySelfMarker != null && iconDescriptor != null) {
                        mySelfMarker.setToTop();
                        curSelectMarker = mySelfMarker;
                        mySelfMarker.setIcon(iconDescriptor);
                    }
                }
            });
        }

        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(mMaxZoom));
        hideFleetMembers();
        showMembersImg.setImageDrawable(getResources().getDrawable(R.drawable.map_side_overview_disabled));
        showBaiduPop(mySelfMemberInfoView, curUserLatLng);
        coordinateConvert(driverFollow.needShapeGps);
    }


    /**
     * When true, the next showAllMembers fits the camera to all points. It is set false after that
     * fit, and the overview button sets it back to true.
     */
    private boolean isFirst = true;

    /**
     * 显示所有成员
     *
     * @param latLngList
     */
    private void showAllMembers(DriveHomeResponse response, List latLngList) {
        // Places or updates one marker per member that has a coordinate, and keeps selection,
        // follow and destination state in step. latLngList index i belongs to getMemberInfoViews
        // index i, and a null coordinate skips that member. points collects every plotted
        // coordinate plus the destination for the first camera fit.
        List points = new ArrayList();

        boolean isFollowUnFind = true;//是否未找到跟随目标
        boolean isSelectUnFind = true;//是否未找到选中目标

        for (int i = 0; i < latLngList.size(); i++) {
            if (latLngList.get(i) != null) {
                LatLng latLngItem = (LatLng) latLngList.get(i);
                points.add(latLngItem);
                String userId = response.getMemberInfoViews().get(i).getUserId();
                // While following, the followed member's new point is appended to the track and
                // the polyline is redrawn, and the popup stays on the user's own location.
                if (isFollowing) {
                    if (userId.equals(curFollowUserId)) {
                        setLatLng(latLngItem);
                        setFollowing(this.latLngList);
                        isFollowUnFind = false;
                    }
                    if (userId.equals(UserSharePreferenceUtil.getInstance().getUserId())) {
                        curUserLatLng = latLngItem;
                        showBaiduPop(response.getMemberInfoViews().get(i), latLngItem);
                    }
                } else {
                    // When not following, the loop only notes whether the selected member is still
                    // present in this update.
                    if (userId.equals(curSelectedUserId)) {
                        isSelectUnFind = false;
                    }
                }

                int finalI = i;
                boolean isCurSelected = StringUtil.isNotEmpty(curSelectedUserId) && curSelectedUserId.equals(userId);
                // Icons load asynchronously, so markers are added or moved inside the callback,
                // possibly after this method returns. A user id seen for the first time gets a new
                // marker at zIndex 9, and for the logged-in user the own index (i plus one), entry
                // and marker are recorded. Known ids get a new icon and position, a selected
                // member's popup moves with it, and the selected marker is raised.
                InviteDriveBaiduMapMark.createMarkView(AppManager.getInstance().currentActivity(), response.getMemberInfoViews().get(i), isCurSelected, new InviteDriveBaiduMapMark.AvatarLoadCallback() {
                    @Override
                    public void update(String userId, BitmapDescriptor iconDescriptor) {
                        if (!mMarkerItems.containsKey(userId)) {//添加头像标签
                            MarkerOptions ooA = new MarkerOptions().position(latLngItem)
                                    .icon(iconDescriptor).zIndex(9);
                            Marker mMarker = (Marker) mBaiduMap.addOverlay(ooA);
                            mMarkerItems.put(userId, mMarker);

                            if (UserSharePreferenceUtil.getInstance().getUserId().equals(userId)) {
                                curUserLatLng = latLngItem;
                                mySelfIndex = finalI + 1;
                                mySelfMemberInfoView = response.getMemberInfoViews().get(finalI);
                                mySelfMarker = mMarker;
                            }

                        } else {//更新头像标签
                            Marker updateMarker = (Marker) mMarkerItems.get(userId);
                            if (updateMarker != null) {
                                updateMarker.setIcon(iconDescriptor);
                                updateMarker.setPosition(latLngItem);
                                if (StringUtil.isNotEmpty(curSelectedUserId) && curSelectedUserId.equals(userId)) {
                                    showBaiduPop(response.getMemberInfoViews().get(finalI), latLngItem);
                                }
                            }
                            if (curSelectMarker != null) {
                                curSelectMarker.setToTop();
                            }
                        }
                    }
                });
            }
        }
        // A followed member missing from this update ends following. Without following, a selected
        // member missing from it clears the popup, list highlight and selection.
        if (isFollowing) {
            if (isFollowUnFind) {
                unFollow();
            }
        } else {
            //如果不是跟随状态，又没有选中目标，就关闭气泡。
            if (isSelectUnFind) {
                mBaiduMap.hideInfoWindow();
                mAdapter.clearSelect();
                curSelectedUserId = "";
                isSelectMySelf = false;
            }
        }

        // Destination GPS is {longitude, latitude}, while LatLng takes latitude first; {120.1,
        // 30.2} becomes LatLng(30.2, 120.1). The marker gets the title "终", which
        // markerClickListener checks for.
        if (response.getDestinationGps() != null && response.getDestinationGps().length == 2) {
            double endLongitude = response.getDestinationGps()[0];
            double endDimension = response.getDestinationGps()[1];
            LatLng endLatLngItem = new LatLng(endDimension, endLongitude);
            curDestinationAddress = response.getDestinationAddress();
            points.add(endLatLngItem);
            if (destinationMarker == null) {
                BitmapDescriptor mBitmap = BaiduMapHelper.getInstance().fromResource(R.drawable.set_locate2);
                if (mBitmap != null) {
                    MarkerOptions mMarker = new MarkerOptions().position(endLatLngItem).icon(mBitmap);
                    destinationMarker = (Marker) mBaiduMap.addOverlay(mMarker);
                    destinationMarker.setTitle("终");
                }
            } else if (destinationMarker.getPosition() != endLatLngItem) {
                destinationMarker.setPosition(endLatLngItem);
            }
        }

        // The first fit sets the zoom from LocationListInfo for all points and then centres on
        // their centre, without animation.
        if (isFirst) {
            isFirst = false;
            LocationListInfo info = new LocationListInfo(points);
            MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(info.getRightZoom());
            mBaiduMap.setMapStatus(update);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(info.getCenter()));
        }
    }

    /**
     * 地图手势监听器
     */
    private BaiduMap.OnMapTouchListener onMapTouchListener = new BaiduMap.OnMapTouchListener() {
        // While following, lifting a finger schedules a recenter after delayBrowseTime (5000 ms),
        // and touching again cancels it, so the user can browse until they stop touching for 5 s.
        // The TimerTask runs on the Timer's own thread, so it only sends a message and the handler
        // moves the camera on the main thread.
        @Override
        public void onTouch(MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isFollowing) {
                        if (mTimer == null) {
                            mTimer = new Timer();
                        }
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.arg1 = 100;
                                handler.sendMessage(msg);
                            }
                        }, delayBrowseTime);
                    }
            }
        }
    };

    /**
     * onFollow sets it false and unFollow sets it true; showBaiduPop checks it together with
     * isFollowing before moving the camera.
     */
    private boolean isUpdateAuto = true;

    /**
     * 点击到地图
     */
    private BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            //非跟随情况下，点击地图清除所有选中信息。
            if (!isFollowing) {
                clearSelectMember();
            }
        }

        @Override
        public void onMapPoiClick(MapPoi mapPoi) {

        }
    };
    /**
     * Does two jobs: a message with arg1 100 from the follow timer recentres on the user's own
     * location at zoom 19 with the selected marker on top, and it runs broadcastRunnable on
     * schedule.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 100) {
                if (curUserLatLng != null) {
                    if (curSelectMarker != null) {
                        curSelectMarker.setToTop();
                    }
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(curUserLatLng).zoom(mMaxZoom).build()));
                }
            }
        }
    };

    /***
     * 清除选中状态
     */
    private void clearSelectMember() {
        // The popup, the list highlight and the selected id are cleared at once. The previous
        // marker's normal icon is built asynchronously from memberInfoList at curSelectIndex, and
        // curSelectMarker is nulled only when that icon arrives. The try block stops a failure
        // such as an out-of-range index from propagating.
        try {
            mBaiduMap.hideInfoWindow();
            mAdapter.clearSelect();
            if (curSelectMarker != null) {
                InviteDriveBaiduMapMark.createMarkView(AppManager.getInstance().currentActivity(), memberInfoList.get(curSelectIndex), false, new InviteDriveBaiduMapMark.AvatarLoadCallback() {
                    @Override
                    public void update(String userId, BitmapDescriptor iconDescriptor) {
                        if (iconDescriptor != null) {
                            if (curSelectMarker != null) {
                                curSelectMarker.setIcon(iconDescriptor);
                            }
                            curSelectMarker = null;
                        }
                    }
                });
            }
            curSelectedUserId = "";
            isSelectMySelf = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        /**
         * 地图 Marker 覆盖物点击事件监听函数
         * @param marker 被点击的 marker
         */
        public boolean onMarkerClick(Marker marker) {
            // Marker taps are ignored while following.
            if (isFollowing) {
                return false;
            }

            // The destination marker opens a dialog with the stored address whose action starts
            // navigation to the marker's position.
            if (StringUtil.isNotEmpty(marker.getTitle()) && marker.getTitle().equals("终")) {
                AlertDialogUtils.getInstance().show(DriveHomeActivity.this, "目的地", curDestinationAddress, "导航", new AlertDialogUtils.DialogListener() {
                    @Override
                    public void onClick(View view) {
                        navigation(destinationMarker.getPosition());
                    }
                });
                return false;
            }

            String currentUserId = null;
            // Finds the tapped marker's user id by a linear search of the values in mMarkerItems.
            Iterator keys = mMarkerItems.keySet().iterator();
            while (keys.hasNext()) {
                Object key = keys.next();
                if (((Marker) mMarkerItems.get(key)).equals(marker)) {
                    currentUserId = (String) key;
                    break;
                }
            }
            // selectItem stays 0 when no entry matches, and with duplicate ids the last match
            // wins.
            int selectItem = 0;
            // 获得 marker 中的数据对应信息
            for (int i = 0; i < memberInfoList.size(); i++) {
                if (currentUserId != null && currentUserId.equals(memberInfoList.get(i).getUserId())) {
                    selectItem = i;
                }
            }
            // When a different member is tapped, the old marker's icon is reverted here through a
            // captured copy and curSelectMarker is cleared, so the clearSelectMember call inside
            // selectMember finds nothing left to revert.
            if (selectItem != curSelectIndex && curSelectMarker != null) {
                final Marker oldSelectMarker = curSelectMarker;
                InviteDriveBaiduMapMark.createMarkView(AppManager.getInstance().currentActivity(), memberInfoList.get(curSelectIndex), false, new InviteDriveBaiduMapMark.AvatarLoadCallback() {
                    @Override
                    public void update(String userId, BitmapDescriptor iconDescriptor) {
                        if (oldSelectMarker != null && iconDescriptor != null) {
                            oldSelectMarker.setIcon(iconDescriptor);
                        }
                    }
                });
                curSelectMarker = null;
            }

            // Tapping the selected member's marker again reaches selectMember with the same index,
            // which deselects.
            selectMember(selectItem);
            return false;
        }
    };

    /**
     * 地图气泡点击事件
     */

    private InviteDrivePopView.OnItemClickListener onPopItemClickListener = new InviteDrivePopView.OnItemClickListener() {
        // Navigation and chat do nothing when the popup belongs to the user. Chat opens a private
        // conversation whose target id comes from the member's user id by the same rule as
        // loginUserName.
        @Override
        public void onNavigation(LatLng location) {
            if (isSelectMySelf) {
                // 不能点击自己导航
                return;
            }
            navigation(location);
        }

        @Override
        public void onChat(DriveHomeResponse.MemberInfoView memberView) {
            if (isSelectMySelf) {
                return; //不能和自己聊天。
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", MineMsgActivity.Type.ABOUT_DRIVING.value);
            bundle.putString("targetUserId", "0203" + (Integer.parseInt(memberView.getUserId()) + 9527));
            bundle.putString("title", memberView.getNickName());
            bundle.putString("otherPartyHeadUrl", memberView.getAvatar());
            bundle.putString("myHeadUrl", mySelfMemberInfoView != null ? mySelfMemberInfoView.getAvatar() : null);
            launch(MineMsgActivity.class, bundle);
        }

        @Override
        public void onFollow(DriveHomeResponse.MemberInfoView memberView, LatLng curLatLng, String userId) {
            // Following stops showBaiduPop from moving the camera and restarts DriverTimer
            // requests for the followed user with the current sessionId.
            isFollowing = true;
            isUpdateAuto = false;
            curFollowUserId = userId;
            //点击跟随，按跟随对象重新请求定位。
            driverTimer.restartRequestIndex(userId, "0", sessionId);
        }

        @Override
        public void onUnFollow() {
            unFollow();
        }
    };

    /**
     * Returns to the overview state. It removes and clears the track, re-enables all map gestures,
     * restores the overview icon and clears the selection. It then drops the follow data, resets
     * sessionId to 0 and restarts requests for no particular user. It runs from the popup and also
     * when an update no longer contains the followed member.
     */
    private void unFollow() {
        if (polyline != null) {
            polyline.remove();
        }

        if (latLngList != null) {
            latLngList.clear();
        }

        isUpdateAuto = true;
        isFollowing = false;
        mUiSettings.setAllGesturesEnabled(true);
        showMembersImg.setImageDrawable(getResources().getDrawable(R.drawable.map_side_overview_normal));
        clearSelectMember();

        driverFollow = null;
        curFollowUserId = null;
        sessionId = 0;
        driverTimer.restartRequestIndex("", "0", 0);
    }

    /**
     * Shows one info window at a time: the current one is hidden, then a new InviteDrivePopView
     * for the member opens with a y offset of -140 from the location. Nothing happens if either
     * argument is null, such as before the user's own location is known.
     */
    private void showBaiduPop(DriveHomeResponse.MemberInfoView memberInfoView, LatLng location) {
        if (memberInfoView != null && location != null) {
            if (isFollowing) {
                if (isUpdateAuto) {
                    MapStatusUpdate updateLatLng = MapStatusUpdateFactory.newLatLng(location);
                    mBaiduMap.animateMapStatus(updateLatLng);
                }
            }

            mBaiduMap.hideInfoWindow();
            InviteDrivePopView mInviteDrivePopView = new InviteDrivePopView(AppManager.getInstance().currentActivity());
            mInviteDrivePopView.initData(memberInfoView, location, isHaveGps, isFollowing, onPopItemClickListener);
            View contentView = mInviteDrivePopView.getView();
            InfoWindow mInfoWindow = new InfoWindow(contentView, location, -140);

            mBaiduMap.showInfoWindow(mInfoWindow);
        }
    }

    /**
     * Guarded by isShowMoreMembers, like showFleetMembers, so repeated calls don't replay the 300
     * ms slide.
     */
    private void hideFleetMembers() {
        if (isShowMoreMembers) {
            isShowMoreMembers = false;
            moreAndLessImg.setBackgroundResource(R.drawable.map_bottom_retracted);

            if (homeHide == null) {
                homeHide = ObjectAnimator.ofFloat(homeLl, "TranslationY", homeLl.getY(), homeLl.getY() + fleetRl.getHeight());
                homeHide.setInterpolator(new DecelerateInterpolator());
                homeHide.setDuration(300);
            }
            homeHide.start();
        }
    }

    private void showFleetMembers() {
        if (!isShowMoreMembers) {
            isShowMoreMembers = true;
            moreAndLessImg.setBackgroundResource(R.drawable.map_bottom_pop_up);

            if (homeShow == null) {
                homeShow = ObjectAnimator.ofFloat(homeLl, "TranslationY", homeLl.getY(), homeLl.getY() - fleetRl.getHeight());
                homeShow.setInterpolator(new DecelerateInterpolator());
                homeShow.setDuration(300);
            }
            homeShow.start();
        }
    }

    /**
     * 群音开关的切换
     */
    private void switchGroupVoice() {
        // Turning voice off stops the current clip and releases the AAC player; turning it on
        // re-inits only the AAC player. Saving the result in lastGroupVoiceSwitch makes it the
        // value onResume restores.
        if (groupVoiceSwitch) {
            groupVoiceSwitch = false;
            voiceSwitchImg.setImageDrawable(getResources().getDrawable(R.drawable.map_side_groupspeech_highlight));
            PlayerMusicUtils.stopPlay();
            AACPlayerUtils.release();
        } else {
            groupVoiceSwitch = true;
            AACPlayerUtils.init();
            voiceSwitchImg.setImageDrawable(getResources().getDrawable(R.drawable.map_side_groupspeech_normal));
        }
        lastGroupVoiceSwitch = groupVoiceSwitch;
    }

    @OnClick({R.id.activity_drive_home_img_group, R.id.activity_drive_home_img_more, R.id.activity_drive_home_fl_chat, R.id.activity_drive_home_img_show_members, R.id.activity_drive_home_rl_chart})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_drive_home_img_group:  //群音开关
                switchGroupVoice();
                break;
            case R.id.activity_drive_home_img_more:  //显示车队成员布局
                // Collapsing is always allowed, but expanding is refused while following.
                if (isShowMoreMembers) {
                    hideFleetMembers();
                } else {
                    //有跟随不操作
                    if (isFollowing) {
                        ToastUtil.toastShow("请先取消跟随才能使用该功能");
                        return;
                    }
                    showFleetMembers();
                }
                break;
            case R.id.activity_drive_home_fl_chat:  //调用聊天室
                // Tells onPause to unregister the IM handlers while the chat screen is open.
                isNeedCloseIMListener = true;
                Bundle bundle = new Bundle();
                // 车队群聊：MineMsgActivity 打开 imId 对应的车队会话
                bundle.putInt("type", MineMsgActivity.Type.ABOUT_DRIVING.value);
                bundle.putString("imId", fleetImId);
                bundle.putString("fleetImId", fleetImId);
                // The Serializable cast works because memberInfoList is an ArrayList.
                bundle.putSerializable("data", (Serializable) memberInfoList);
                launch(MineMsgActivity.class, bundle);
                break;
            case R.id.activity_drive_home_img_show_members:   //显示车队所有成员
                if (isFollowing) {
                    ToastUtil.toastShow("请先取消跟随才能使用该功能");
                    return;
                }

                // The overview needs coordinates from an earlier event; it clears the selection
                // and sets isFirst so the redraw fits the camera to all members again.
                if (curLatLngList != null && curLatLngList.size() > 0) {
                    clearSelectMember();
                    isFirst = true;
                    showAllMembers(driveHomeResponse, curLatLngList);
                }
                break;
            case R.id.activity_drive_home_rl_chart:   //跳转车队排名
                // Rankings need more than two members, the same rule as the crowns in updateView;
                // group voice is muted while that screen is open.
                if (memberNum > 2) {
                    lastGroupVoiceSwitch = groupVoiceSwitch;
                    groupVoiceSwitch = false;
                    launch(AppManager.getInstance().currentActivity(), RankingsActivity.class);
                } else {
                    ToastUtil.toastShow("队伍至少有三个人才会显示排名");
                }
                break;
        }
    }

    /**
     * Created once by showAllMembers and moved on later updates; its position is the navigation
     * target from the destination dialog.
     */
    private Marker destinationMarker;
    private String curDestinationAddress;
    /**
     * Delay in milliseconds before the follow view recentres after the user stops touching the
     * map.
     */
    private long delayBrowseTime = 5000;
    /**
     * Follow session of the previous index event; coordinateConvert compares it with the new
     * session to decide whether to restart the track, and unFollow resets it to 0.
     */
    private int sessionId = 0;

    /**
     * 导航
     *
     * @param endLocation
     */
    private void navigation(LatLng endLocation) {
        //跳到导航界面
        if (endLocation == null) {
            return;
        }
        LocationUtil.bd09ToWgs84(endLocation);
        // Reverse-geocodes the destination and opens the map dialog with the address when the
        // result arrives. The GeoCoder is destroyed inside that callback, so each call builds its
        // own instance.
        GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                String detailedAddress = reverseGeoCodeResult.getAddress();
                MapDialogManager.getInstance().show(DriveHomeActivity.this, null, endLocation, null, detailedAddress);
                mSearch.destroy();
            }
        });
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(endLocation));
    }

    /**
     * Runs on the main thread, so views are updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DriverEvent event) {
        DriverEvent mEvent;
        switch (event.getType()) {
            case "change_fleet_name": //修改车队名称
                String fleetName = event.getFleetName();
                if (StringUtil.isNotEmpty(fleetName)) {
                    titleTv.setText(fleetName);
                }
                break;
            case "change_validity_day":  //修改过期时间
                String validityDay = event.getValidityDay();
                if (StringUtil.isNotEmpty(validityDay)) {
                    validityTv.setText(validityDay);
                }
                break;
            case "DRIVER_INDEX_EVENT": //更新邀请有礼首页
                mMarkerItems = event.mMarkerItems;
                driveHomeResponse = event.driveHomeResponse;
                curLatLngList = event.latLngList;
                // The previous event's follow session is copied into sessionId before driverFollow
                // is replaced, so coordinateConvert, reached through updateView and followMember,
                // can tell whether the new follow data starts a new session.
                if (driverFollow != null) {
                    sessionId = driverFollow.sessionId;
                }
                driverFollow = event.driverFollow;
                updateView(event.driveHomeResponse, curLatLngList);
                // 登录 群组 im，初始化配置属性
                if (StringUtil.isEmpty(fleetImId)) {
                    fleetImId = driveHomeResponse.getObjectId();
                    login(loginUserName);
                }
                //重置 成员列表数据。
                mEvent = new DriverEvent("REFRESH_MEMBER_LIST");
                mEvent.setMemberInfoList(memberInfoList);
                EventBus.getDefault().post(mEvent);
                break;
            case "DRIVER_UPDATE_EVENT": //定位更新
                // Location updates refresh markers only; the header, list and follow track are not
                // touched.
                mMarkerItems = event.mMarkerItems;
                driveHomeResponse = event.driveHomeResponse;
                curLatLngList = event.latLngList;
                if (curLatLngList.size() > 0) {
                    showAllMembers(event.driveHomeResponse, event.latLngList);
                }
                // 登录 群组 im，初始化配置属性
                if (StringUtil.isEmpty(fleetImId)) {
                    fleetImId = driveHomeResponse.getObjectId();
                    login(loginUserName);
                }
                break;
            case "DRIVER_NOTIFICATION_EVENT":  // 广播处理
                BroadcastResponse response = event.broadcastResponse;
                setBroadcastList(response);
                break;
            case "DRIVER_EXIT": //退出
                //清空缓存
                UserSharePreferenceUtil.getInstance().clearMegSumCount();
                exitAllConversations();
                launch(InvitedHomeActivity.class, null);
                finish();
                break;

        }


    }

    /**
     * 转换坐标系。加入集合中。
     *
     * @param needShapeGps
     */
    private void coordinateConvert(List needShapeGps) {
        // Merges driverFollow's points into the track; each entry is a Double[] of {longitude,
        // latitude}. With two or more points, the track restarts when a previous session exists
        // and either the session changed or isAllGps is 1; then every point is appended and
        // redrawn. Example: sessionId 3 and new session 4 drop the old track. With fewer points, a
        // changed session or isAllGps 1 resets the track without the previous-session check, and
        // nothing is drawn.
        if (needShapeGps != null && needShapeGps.size() > 1) {
            if (latLngList == null) {
                latLngList = new ArrayList<>();
            } else {
                if (sessionId != 0 && (driverFollow.sessionId != sessionId || driverFollow.isAllGps == 1)) {
                    latLngList = new ArrayList<>();
                }
            }
            for (int i = 0; i < needShapeGps.size(); i++) {
                setLatLng(new LatLng(((Double[]) needShapeGps.get(i))[1], ((Double[]) needShapeGps.get(i))[0]));
            }
            setFollowing(latLngList);
        } else {
            if (driverFollow.sessionId != sessionId || driverFollow.isAllGps == 1) {
                latLngList = new ArrayList<>();
            }
        }
    }

    /***
     * 生成跟随轨迹
     * @param LatLng
     */
    private void setLatLng(LatLng LatLng) {
        // Creates the track on first use, so callers can append without checking for null.
        if (latLngList == null) {
            latLngList = new ArrayList<>();
        }
        latLngList.add(LatLng);
    }

    /**
     * 跟随绘制轨迹。
     *
     * @param latLngList
     */
    private void setFollowing(List latLngList) {
        //轨迹位置变化时。。去掉上一条轨迹
        if (polyline != null) {
            polyline.remove();
        }

        // A polyline needs at least two points, so with one point the old line is removed and
        // nothing is drawn; the track is 10 wide in main_color_blue.
        if (latLngList != null && latLngList.size() > 1) {
            PolylineOptions polylineOptions = new PolylineOptions().points(latLngList)
                    .width(10).color(getResources().getColor(R.color.main_color_blue));
            polyline = (Polyline) mBaiduMap.addOverlay(polylineOptions);
        }
    }


    /**
     * Queue of pending broadcasts; index 0 is the one on screen.
     */
    private List broadcastList = new ArrayList<>();


    /**
     * 广播添加
     *
     * @param response
     */
    private void setBroadcastList(BroadcastResponse response) {
        // A batch that arrives while the queue is empty starts the display chain; otherwise it is
        // appended and shown after earlier items finish.
        if (response.getBroadcastList() != null && response.getBroadcastList().size() > 0) {
            if (broadcastList.size() == 0) {
                broadcastList.addAll(response.getBroadcastList());
                showBroadcast();
            } else {
                broadcastList.addAll(response.getBroadcastList());
            }
        }
    }

    /**
     * 展示广播
     */
    private void showBroadcast() {
        // Fades the head broadcast in over 1 s and schedules broadcastRunnable after its
        // timeDuration, a string of seconds, so "5" gives 5000 ms. Color types 0, 1 and 2 select
        // the three broadcast backgrounds, and any other value keeps the previous one. A
        // non-numeric duration makes parseLong throw.
        if (broadcastList.size() > 0) {
            BroadcastResponse.Broadcast broadcast = (BroadcastResponse.Broadcast) broadcastList.get(0);
            alphaAnimation = new AlphaAnimation(0f, 1.0f);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setFillAfter(true);
            if (broadcast.getColorType() == 0) {
                broadcastTv.setBackgroundResource(R.drawable.broadcast_blue);
            } else if (broadcast.getColorType() == 1) {
                broadcastTv.setBackgroundResource(R.drawable.broadcast_gray);
            } else if (broadcast.getColorType() == 2) {
                broadcastTv.setBackgroundResource(R.drawable.broadcast_rad);
            }
            broadcastTv.setVisibility(View.VISIBLE);
            broadcastTv.setText(broadcast.getShowContent());
            broadcastTv.startAnimation(alphaAnimation);
            handler.postDelayed(broadcastRunnable, Long.parseLong(broadcast.getTimeDuration()) * 1000);
        }
    }

    /**
     * Drops the item on screen, fades the text out over 1 s with fillAfter so it stays hidden, and
     * shows the next item when the fade ends. Each broadcast therefore stays for its duration plus
     * the fades. An empty queue stops the chain until setBroadcastList starts it again.
     */
    private Runnable broadcastRunnable = new Runnable() {
        @Override
        public void run() {
            if (broadcastList.size() > 0) {
                broadcastList.remove(0);
                alphaAnimation = new AlphaAnimation(1f, 0f);
                alphaAnimation.setDuration(1000);
                alphaAnimation.setFillAfter(true);
                broadcastTv.startAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (broadcastList.size() > 0) {
                            showBroadcast();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    };

    /**
     * Unregisters the IM and EventBus handlers, removes pending broadcast callbacks, stops the
     * DriverTimer and the recenter timer, and clears the track. It then forwards destroy to the
     * map and the device checker before the base class runs.
     */
    @Override
    protected void onDestroy() {
        AVIMMessageManager.registerDefaultMessageHandler(null);
        AVIMMessageManager.setConversationEventHandler(null);

        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(broadcastRunnable);
        if (driverTimer != null) {
            driverTimer.destroy();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (latLngList != null) {
            latLngList.clear();
        }
        mMapView.onDestroy();
        if (mZmxDeviceDataChecker != null) {
            mZmxDeviceDataChecker.onActivityDestory();
        }
        super.onDestroy();
    }
}
