/*
 * Map-mode panel of the player that shows a GPS status icon, a "more" button with a one-time tip
 * popup, and a horizontal list of users sharing the connected device. init must run first: it
 * binds the child views, reads the first-use flag and installs the share-user adapter, and the
 * other methods use those fields. GPS updates set moreVisible and post a message so the handler
 * applies the button's visibility. Making the view visible schedules the tip two seconds later,
 * and a five-second timer then dismisses it through the handler. release stops the timer and
 * clears pending handler work before the superclass releases.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.FrameInfo;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gps.GpsTrack;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.PopupAnchorHelper;
import com.bririrex.app.ui.widget.VHorizontalListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 地图类型的视图
 */
public class FrameMapView extends AbsFrameView<View> {
    private Context           context;
    private PlayerMediaController mediaCtrl;
    private ImageView  locationModeBtn;
    private ImageView         gpsStatusIv;
    
    private ImageView         moreBtn;
    
    private FrameLayout fragmentArea;
    /**
     * Null until showFirstUseTip shows the tip for the first time, so the dismiss branch in the
     * handler must cope with a null popup.
     */
    private PopupWindow            tipPopup;
    private GpsTrack stateListener;
    private boolean                compassEnabled     = false;
    private boolean                firstUseTip        = true; // 是否为首次使用
    /**
     * Defaults to true, is rewritten by onGpsStatusChanged, and is read both by the handler and by
     * showFirstUseTip.
     */
    private boolean                moreVisible        = true;
    private boolean extraFlag        = false;
    private boolean                locationClicked    = false; // 用户点击切换地图标志
    private boolean switchFlag         = false;
    private boolean                tipShown           = false;
    
    private RelativeLayout shareUserInfoLayout; // 共享用户的布局
    private TextView       userStatisticsNum; // 共享用户数量
    private VHorizontalListView shareUserList;
    private ShareUserAdapter shareUserAdapter;
    private AbsActionbarActivity activity;
    
    /**
     * Caches a recycled row's child views so that getView looks them up only when it inflates a
     * new row.
     */
    static class ViewHolder {
        CircleNetworkImageView cover;
        TextView               name;
    }
    
    /**
     * Backs the share-user strip. users starts as an empty list, so getCount returns 0 when no
     * device is connected or sharing.
     */
    class ShareUserAdapter extends VHorizontalListView.HorizontalAdapter implements View.OnClickListener {
        private List<User> users = new ArrayList<User>();
        
        public ShareUserAdapter() {
            // 获取设备
            DeviceInfo deviceInfo = SdkManager.getInstance().deviceConnectManager.getCurConnectDev();
            // The list is taken from the device only when one is connected and sharing; otherwise
            // the empty default stays.
            if (deviceInfo != null && deviceInfo.vodDevice.isSharing()) {
                users = deviceInfo.vodDevice.shareInfo.getShareUserList();
            }
        }
        
        @Override
        public View getView(int position, View convertView) {
            ViewHolder holder;
            // A new row is inflated with the application context and no parent, and its holder is
            // stored as the tag for later reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(VApplication.getInstance().getAppContext(),
                        R.layout.device_share_user_list_item,
                        null);
                holder.cover = (CircleNetworkImageView) convertView.findViewById(R.id.share_user_cover);
                holder.name = (TextView) convertView.findViewById(R.id.share_user_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getItem returns the entry at the same index in users, so position must be below
            // getCount.
            User user = (User) getItem(position);
            holder.cover.setImageURI(Uri.parse(user.localCoverPath));
            holder.name.setText(user.nickName);
            return convertView;
        }
        
        @Override
        public void onClick(View arg0) {
            
        }
        
        /**
         * Reloads the list from the root online device's share info. If no device is connected or
         * it is not sharing, the previous list is left in place rather than cleared.
         */
        public void refreshUsers() {
            // 获取设备
            DeviceInfo deviceInfo = SdkManager.getInstance().deviceConnectManager.getCurConnectDev();
            if (deviceInfo != null && deviceInfo.vodDevice.isSharing()) {
                users = deviceInfo.getRootOnlineDevice().vodDevice.shareInfo.getShareUserList();
            }
        }
        
        @Override
        public int getCount() {
            return users.size();
        }
        
        @Override
        public Object getItem(int arg0) {
            return users.get(arg0);
        }
    };
    
    public FrameMapView(Context context) {
        super(context, -1);
    }
    
    public FrameMapView(Context context, AttributeSet set) {
        super(context, set, -1);
    }
    
    public FrameMapView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle, -1);
    }
    
    private void initViews() {
        
    }
    
    /**
     * Runs the two message codes used here. Code 66 copies moreVisible onto moreBtn, and code 2
     * dismisses the tip popup.
     */
    WeakHandler<FrameMapView> handler = new WeakHandler<FrameMapView>(this) {
                                          @Override
                                          public void handleMessage(Message msg) {
                                              switch (msg.what) {
                                                  case 66:
                                                      if (moreVisible) {
                                                          moreBtn.setVisibility(View.VISIBLE);
                                                      } else {
                                                          moreBtn.setVisibility(View.GONE);
                                                      }
                                                      break;
                                                  case 2:
                                                      // Any exception raised while dismissing, including
                                                      // from a null popup, is logged and not rethrown.
                                                      try {
                                                          if (tipPopup.isShowing()) {
                                                              tipPopup.dismiss();
                                                          }
                                                      } catch (Exception e) {
                                                          VLog.e("FrameMapView", e);
                                                      }
                                                      
                                                      break;
                                              }
                                          }
                                      };
                                      
    /**
     * Holds at most one pending dismiss timer; it is null when none is scheduled.
     */
    private VTimer                 tipTimer;
    
    /**
     * Any earlier timer is cancelled first so repeated calls never leave two timers. The task
     * fires once after 5000 ms and only posts message 2, leaving the popup work to the handler.
     */
    private void startTipTimer() {
        cancelTipTimer();
        tipTimer = new VTimer("more_tip_timer");
        tipTimer.schedule(new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 5 * 1000);
    }
    
    private void cancelTipTimer() {
        if (tipTimer != null) {
            tipTimer.cancel();
            // purge drops the cancelled task from the timer's queue before the reference is
            // released.
            tipTimer.purge();
            tipTimer = null;
        }
    }
    
    private void showFirstUseTip() {
        // The popup is shown only when the context is an AbsActionbarActivity that is not
        // finishing and is currently shown, because the tip needs a live window to anchor to.
        if (context != null && context instanceof AbsActionbarActivity
                && !((AbsActionbarActivity) context).isFinishing()
                && ((AbsActionbarActivity) context).isActivityShow()) {
            // The flag is cleared before the popup is shown, so the tip appears at most once per
            // view. The stored preference is written false so the next init reads false.
            if (firstUseTip && moreBtn.getVisibility() == View.VISIBLE && moreVisible) {
                firstUseTip = false;
                // 写入首次使用标志
                PreferenceHelper.putValue("app_first_use_player_detail_view_tagboolean", Boolean.FALSE);
                View tipView = View.inflate(context, R.layout.sport_player_detail_view_tip, null);
                PopupAnchorHelper tipHelper = new PopupAnchorHelper();
                // The tip is anchored to moreBtn with an offset argument of 0, and the returned
                // popup is kept so it can be dismissed later.
                tipPopup = tipHelper.showTrackTip(context, moreBtn, tipView, 0);
                startTipTimer();
            }
        }
    }
    
    private void updateMoreVisibility() {
        // The visibility change goes through the handler as message 66 instead of being set
        // directly.
        handler.sendEmptyMessage(66);
    }
    
    private void setListeners() {
        
        locationModeBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                locationClicked = true;
                locationClicked = false;
            }
        });
        
        moreBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                boolean enabled = compassEnabled;
            }
        });
        
    }
    
    @Override
    public void onModeChanged() {
        // Waits 2000 ms before trying the tip. The runnable is queued on the handler, so release's
        // removeCallbacksAndMessages drops it if it has not run yet.
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                showFirstUseTip();
            }
        }, 2 * 1000);
    }
    
    /**
     * Must be called once the layout is inflated and before any other method here touches a view;
     * the Bundle argument is not read.
     */
    public void init(Context context, Bundle state) {
        this.context = context;
        
        // 初始化控件
        locationModeBtn = (ImageView) findViewById(R.id.location_mode_btn);
        gpsStatusIv = (ImageView) findViewById(R.id.gps_status_iv);
        moreBtn = (ImageView) findViewById(R.id.iv_sport_more);
        fragmentArea = (FrameLayout) findViewById(R.id.fragment_area_rl);
        // Defaults to TRUE when the key has no stored value, so a fresh install shows the tip
        // once.
        firstUseTip = (Boolean) PreferenceHelper.getValue("app_first_use_player_detail_view_tagboolean", Boolean.TRUE);
        shareUserInfoLayout = (RelativeLayout)findViewById(R.id.dinbo_user_info_layout);
        userStatisticsNum = (TextView)findViewById(R.id.user_statistics_num);
        shareUserList = (VHorizontalListView) findViewById(R.id.horizontal_list_share_user);
        shareUserList.innerList.setVerticalScrollBarEnabled(false);
        shareUserList.innerList.setHorizontalScrollBarEnabled(false);
        shareUserAdapter = new ShareUserAdapter();
        shareUserList.setAdapter(shareUserAdapter);
        
        initViews();
        // The count label is filled only if the connected device is sharing; otherwise it keeps
        // its layout text.
        updateShareCount();
        setContentMode(ContentMode.half_bottom);
        
        locationModeBtn.setImageResource(R.drawable.mapmode_sel_compass);
        
        setListeners();
        
    }
    
    public void onRestore(Bundle state) {
        
    }

    /** 与onRestore对应; 地图界面没有要保存的状态 */
    public void saveInstanceState(Bundle state) {
    }
    
    public void onPlayerEvent(GpsRmcInfo msg) {
    }
    
    public void onGpsStatusChanged(FrameInfo rmcInfo) {
        // Null or gpsState 0 or 3 hide the icon and the more button. State 1 shows the disable
        // icon, and any other value shows the normal icon; for example, gpsState 2 falls to the
        // last branch with moreVisible true.
        if (rmcInfo == null || rmcInfo.gpsState == 0 || rmcInfo.gpsState == 3) {
            gpsStatusIv.setVisibility(View.GONE);
            moreVisible = false;
        } else if (rmcInfo.gpsState == 1) {
            moreVisible = true;
            gpsStatusIv.setVisibility(View.VISIBLE);
            gpsStatusIv.setImageResource(R.drawable.gps_status_disable);
        } else {
            moreVisible = true;
            gpsStatusIv.setVisibility(View.VISIBLE);
            gpsStatusIv.setImageResource(R.drawable.gps_status_nor);
        }
        // Reached from every branch, so each GPS update re-applies the more button's visibility.
        updateMoreVisibility();
    }
    
    public void setStateListener(GpsTrack listener) {
        stateListener = listener;
    }

    /** 当前位置: 同onPlayerEvent */
    public void setStateListener(GpsRmcInfo route) {
        // Despite its name, this overload stores nothing in stateListener; it only forwards the
        // value to onPlayerEvent.
        onPlayerEvent(route);
    }
    
    @Override
    public void onBeforeModeChange() {
        
    }
    
    @Override
    public void release() {
        // The timer is cancelled before the handler queue is cleared, so no new dismiss message
        // can arrive after the clear.
        cancelTipTimer();
        handler.removeCallbacksAndMessages(null);
        super.release();
    }
    
    public void onFramePause() {
        
    }
    
    /**
     * 刷新共享用户相关的布局
     */
    public void refreshShareUsers() {
        // The label is refreshed first, then the adapter reloads its list, and
        // notifyDataSetChanged redraws the strip from the new users.
        updateShareCount();
        shareUserAdapter.refreshUsers();
        shareUserAdapter.notifyDataSetChanged();
    }
    
    /**
     * 更新显示的共享用户的数量
     */
    public void updateShareCount() {
        DeviceInfo deviceInfo = SdkManager.getInstance().deviceConnectManager.getCurConnectDev();
        if (deviceInfo != null && deviceInfo.vodDevice.isSharing()) {
            // The label shows the sharer count over a fixed 10; for example, 3 users gives "3/10".
            int currentCount = deviceInfo.vodDevice.shareInfo.getShareUserList().size();
            userStatisticsNum.setText(currentCount + "/10");
        }
    }
    
    @Override
    public void setContentMode(ContentMode mode) {
        super.setContentMode(mode);
    }
    
    public void setMediaCtrl(PlayerMediaController mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
    }
    
    /**
     * 设置共享用户信息布局的可见性
     * @param visible 是否可见
     */
    public void setShareUserListVisibility(boolean visible){
        // Only the shared-user layout is toggled; the adapter's data is not reloaded here.
        if(visible){
            shareUserInfoLayout.setVisibility(View.VISIBLE);
        }else {
            shareUserInfoLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void setVisibility(int visibility) {
        // Each VISIBLE call schedules another delayed tip attempt, and firstUseTip keeps the popup
        // to a single showing. Other values call onBeforeModeChange, and the superclass change is
        // applied after either branch.
        if (visibility == View.VISIBLE) {
            onModeChanged();
            tipShown = true;
        } else {
            onBeforeModeChange();
        }
        super.setVisibility(visibility);
    }
    
    
    public void setmActivity(AbsActionbarActivity mActivity) {
        this.activity = mActivity;
    }

    public void setPlayTime(long playTime) {
    }

}
