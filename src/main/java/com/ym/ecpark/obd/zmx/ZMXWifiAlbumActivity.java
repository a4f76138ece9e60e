/*
 * Shows a three-page Wi-Fi album, with two video pages and one picture page, and runs the picture
 * page's selection, batch download and batch delete mode from the nav bar and a bottom panel. init
 * records the SSID connected at start, listens for network changes through a broadcast receiver
 * and EventBus, and closes the screen once that SSID is no longer connected. The click handler,
 * the checked-change callbacks and backToNormal share chooseFlag and isDownloading, and these
 * fields decide nav text, tab visibility and which panel row shows. The empty/error view and the
 * download panel are each inflated from a ViewStub only once, the first time they are needed.
 */
package com.ym.ecpark.obd.zmx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.WifiUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.FragmentsAdapter;
import com.ym.ecpark.obd.event.WifiEvent;
import com.ym.ecpark.obd.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZMXWifiAlbumActivity extends CommonActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.rgActZmxWifiAlbum)
    RadioGroup rgActZmxWifiAlbum;
    @BindView(R.id.vpActZmxWifiAlbum)
    NoScrollViewPager vpActZmxWifiAlbum;
    @BindView(R.id.rbActZmxWifiAlbum1)
    RadioButton rbActZmxWifiAlbum1;
    @BindView(R.id.rbActZmxWifiAlbum2)
    RadioButton rbActZmxWifiAlbum2;
    @BindView(R.id.vsActZmxWifiPicDownload)
    ViewStub vsActZmxWifiPicDownload;
    /**
     * Pager pages 0 and 1 hold the two video fragments, and page 2 holds picFragment, following
     * the order in getFragmentList.
     */
    private ZMXWifiAlbumFragment videoFragment1;
    private ZMXWifiAlbumFragment videoFragment2;
    private ZMXWifiAlbumFragment picFragment;
    /**
     * Holds -1 in normal mode, 0 in selection mode without select-all, and 1 when everything is
     * selected. The right nav button's text follows this value.
     */
    private int chooseFlag = -1;
    private View llActZmxWifiEmpty;
    private ImageView ivActZmxWifiAlbumEmpty;
    private TextView tvActZmxWifiAlbumEmpty;
    private TextView tvActZmxWifiAlbumReload;
    private ViewStub vsActZmxWifiAlbumEmpty;
    /**
     * Captured once in init, then compared against the current connection on every WifiEvent.
     */
    private String connectedSSID;

    private View flActZmxWifiPicDownload;
    private View flActZmxWifiPicDel;
    private View rlActZmxWifiPicDownload;
    private ProgressBar pbActZmxWifiDownloadProgress;
    private TextView tvActZmxWifiDownloadProgress;
    /**
     * Set to true only after picFragment accepts a download. It makes back press ask for
     * confirmation and makes the panel show the progress row instead of the delete/download row.
     */
    private boolean isDownloading;

    @Override
    protected int getLayout() {
        return R.layout.acivity_zmx_wifi_album;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Set before the receiver is registered, because a network state broadcast can arrive as
        // soon as registration happens, and onEvent compares against this value.
        connectedSSID = new WifiUtil(this).getConnectedWifi().getSSID();
        getNavBarLine().setVisibility(View.GONE);
        getNavBarRightBtnTv().setText(R.string.comm_choose);
        getNavBarLeftBtnTv().setText(R.string.comm_alert_cancel_btn);
        getNavBarLeftBtnTv().setTextColor(ContextCompat.getColor(this, R.color.color_blue_0b58ee));
        getNavBarRightBtnTv().setTextColor(ContextCompat.getColor(this, R.color.color_blue_0b58ee));
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(receiver, filter);
        EventBus.getDefault().register(this);
        rgActZmxWifiAlbum.setOnCheckedChangeListener(this);
        FragmentsAdapter adapter = new FragmentsAdapter(getSupportFragmentManager(), getFragmentList(), null);
        vpActZmxWifiAlbum.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every fragment alive, so the isInited checks
        // elsewhere hold for pages that are not on screen.
        vpActZmxWifiAlbum.setOffscreenPageLimit(3);
        vpActZmxWifiAlbum.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The choose button is hidden while the empty/error view shows. Otherwise it shows
                // only on page 2, the picture page.
                if (llActZmxWifiEmpty != null && llActZmxWifiEmpty.getVisibility() == View.VISIBLE) {
                    getNavBarRightBtnTv().setVisibility(View.GONE);
                } else {
                    getNavBarRightBtnTv().setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 无权限
        if (!YmPermissionUtils.checkStoragePermission(mContext)) {
            // onGrant checks the permission again and still shows the dialog if storage is
            // missing, so a partial or denied grant is treated like a cancel.
            EasyPermission.with(this).addPermissions(Permission.Group.STORAGE).request(new PermissionRequestListener() {
                @Override
                public void onGrant(Map grantMap) {
                    if (!YmPermissionUtils.checkStoragePermission(mContext, false)) {
                        showPermissionDialog(R.string.permission_storage_tip);
                    }
                }

                @Override
                public void onCancel(String s) {
                    showPermissionDialog(R.string.permission_storage_tip);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 去系统设置界面授权
        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            // 授权失败finish
            if (!YmPermissionUtils.checkStoragePermission(mContext)) {
                ToastUtil.toastShow(R.string.permission_storage_tip);
                finish();
            }
        }
    }

    /**
     * The list order fixes the page indices that onCheckedChanged(RadioGroup) and onClick rely on.
     */
    private List getFragmentList() {
        videoFragment1 = ZMXWifiAlbumFragment.newInstance(0);
        videoFragment2 = ZMXWifiAlbumFragment.newInstance(1);
        picFragment = ZMXWifiAlbumFragment.newInstance(2);
        List list = new ArrayList();
        list.add(videoFragment1);
        list.add(videoFragment2);
        list.add(picFragment);
        return list;
    }

    /**
     * Undoes loadEmpty: it hides the empty view and shows the choose button again only if the
     * current page is the picture page.
     */
    public void showResult() {
        if (llActZmxWifiEmpty != null) {
            llActZmxWifiEmpty.setVisibility(View.GONE);
        }
        getNavBarRightBtnTv().setVisibility(vpActZmxWifiAlbum.getCurrentItem() == 2 ? View.VISIBLE : View.GONE);
    }

    // 加载无数据、错误提示
    public void loadEmpty(boolean isFailed) {
        // A ViewStub can be inflated only once, so the null check on llActZmxWifiEmpty keeps later
        // calls reusing the views from the first inflate.
        if (vsActZmxWifiAlbumEmpty == null) {
            vsActZmxWifiAlbumEmpty = findViewById(R.id.vsActZmxWifiAlbumEmpty);
        }
        if (llActZmxWifiEmpty == null) {
            View view = vsActZmxWifiAlbumEmpty.inflate();
            llActZmxWifiEmpty = view.findViewById(R.id.llActZmxWifiAlbumEmpty);
            tvActZmxWifiAlbumEmpty = view.findViewById(R.id.tvActZmxWifiAlbumEmpty);
            ivActZmxWifiAlbumEmpty = view.findViewById(R.id.ivActZmxWifiAlbumEmpty);
            tvActZmxWifiAlbumReload = view.findViewById(R.id.tvActZmxWifiAlbumReload);
            // Reload taps go to onClick, which reloads whichever page is currently shown.
            tvActZmxWifiAlbumReload.setOnClickListener(this);
        }
        llActZmxWifiEmpty.setVisibility(View.VISIBLE);
        // isFailed chooses the failure text, button label and image; otherwise the "no data" set
        // is used.
        tvActZmxWifiAlbumEmpty.setText(isFailed ? R.string.zmx_wifi_load_fail_tip : R.string.zmx_wifi_load_empty_tip);
        tvActZmxWifiAlbumReload.setText(isFailed ? R.string.zmx_wifi_load_fail_button : R.string.zmx_wifi_load_empty_button);
        ivActZmxWifiAlbumEmpty.setImageResource(isFailed ? R.drawable.img_wifi_load_failed : R.drawable.img_wifi_album_empty);
        // Hiding the choose button stops selection mode from starting over the empty view; onClick
        // also checks for this.
        getNavBarRightBtnTv().setVisibility(View.GONE);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //网络监听，判断wifi是否改变。
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                boolean isNetConnected = NetworkUtil.isNetworkAvailable(context);
                boolean isWifiConnected = NetworkUtil.isWifiAvailable(context);
                Logger.t("WifiUtil").d(" === NETWORK_STATE_CHANGED_ACTION: " + isNetConnected + " wifiAvailable: " + isWifiConnected);
                // The broadcast path runs the same connection check as the EventBus path by
                // calling onEvent directly.
                onEvent(new WifiEvent());
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in init.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 当WIFI状态发生改变后，判断是否还继续连接着
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiEvent event) {
        // Example: if connectedSSID was the album device's network and the phone moves to another
        // network, isConnected fails, a toast shows and the screen closes.
        if (!new WifiUtil(this).isConnected(connectedSSID)) {
            ToastUtil.toastShow(getString(R.string.zmx_wifi_connect_break));
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Passing false to setCurrentItem jumps straight to the page without a scroll animation.
        switch (checkedId) {
            case R.id.rbActZmxWifiAlbum1:
                vpActZmxWifiAlbum.setCurrentItem(0, false);
                break;
            case R.id.rbActZmxWifiAlbum2:
                vpActZmxWifiAlbum.setCurrentItem(1, false);
                break;
            case R.id.rbActZmxWifiAlbum3:
                vpActZmxWifiAlbum.setCurrentItem(2, false);
                break;
        }
    }

    // 显示图片的批量下载和删除视图
    private void showDownloadView() {
        // The progress views are handed to picFragment only on this first inflate, and only if the
        // fragment is already initialised at that moment.
        if (flActZmxWifiPicDownload == null) {
            View view = vsActZmxWifiPicDownload.inflate();
            flActZmxWifiPicDownload = view.findViewById(R.id.flActZmxWifiPicDownload);
            flActZmxWifiPicDel = view.findViewById(R.id.flActZmxWifiPicDel);
            rlActZmxWifiPicDownload = view.findViewById(R.id.rlActZmxWifiPicDownload);
            pbActZmxWifiDownloadProgress = view.findViewById(R.id.pbActZmxWifiDownloadProgress);
            tvActZmxWifiDownloadProgress = view.findViewById(R.id.tvActZmxWifiDownloadProgress);
            view.findViewById(R.id.ivActZmxWifiPicDel).setOnClickListener(this);
            view.findViewById(R.id.ivActZmxWifiPicDownload).setOnClickListener(this);
            view.findViewById(R.id.ibtActZmxWifiPicClose).setOnClickListener(this);
            setProgressContainer(pbActZmxWifiDownloadProgress, tvActZmxWifiDownloadProgress);
        }
        flActZmxWifiPicDownload.setVisibility(View.VISIBLE);
        // While downloading, the panel shows the progress row; otherwise it shows the
        // delete/download row.
        if (isDownloading) {
            rlActZmxWifiPicDownload.setVisibility(View.VISIBLE);
            flActZmxWifiPicDel.setVisibility(View.GONE);
        } else {
            rlActZmxWifiPicDownload.setVisibility(View.GONE);
            flActZmxWifiPicDel.setVisibility(View.VISIBLE);
        }
    }

    // 给相册传递进度条控件信息
    public void setProgressContainer(ProgressBar pbActZmxWifiDownloadProgress, TextView tvActZmxWifiDownloadProgress) {
        if (picFragment == null || !picFragment.isInited()) {
            return;
        }
        picFragment.setProgressContainer(pbActZmxWifiDownloadProgress, tvActZmxWifiDownloadProgress);
        // Registering this activity lets the fragment's checked changes update chooseFlag and the
        // nav text through onCheckedChanged(CompoundButton, boolean).
        picFragment.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: isChecked true gives chooseFlag 1, and the button then offers to cancel
        // select-all.
        chooseFlag = isChecked ? 1 : 0;
        getNavBarRightBtnTv().setText(chooseFlag == 0 ? R.string.comm_choose_all : R.string.comm_choose_all_cancel);
    }

    // 对用户在相册全选和取消全选处理
    public void chooseAll(int chooseFlag) {
        if (picFragment == null || !picFragment.isInited()) {
            return;
        }
        picFragment.chooseAll(chooseFlag);
    }

    // 开始批量下载
    public boolean startDownloadTask() {
        if (picFragment == null || !picFragment.isInited()) {
            return false;
        }
        // Download mode starts only if the fragment reports that it started. The nav buttons are
        // then made unclickable so the mode cannot change mid-download.
        if (picFragment.startDownloadTask()) {
            isDownloading = true;
            showDownloadView();
            getNavBarLeftBtnTv().setClickable(false);
            getNavBarRightBtnTv().setClickable(false);
            return true;
        }
        return false;
    }

    // 取消批量下载
    public void cancelDownloadTask() {
        // The panel is redrawn only if a download was running, but the fragment's cancel is called
        // in every case.
        if (isDownloading) {
            isDownloading = false;
            showDownloadView();
        }
        if (picFragment != null) {
            picFragment.cancelDownloadTask();
        }
    }

    // 下载完成
    public void onDownloadResult(int result) {
        // The result value is not inspected; any outcome returns the screen to normal mode.
        backToNormal(true);
    }

    // 开始批量删除
    public void startDeleteTask() {
        if (picFragment == null || !picFragment.isInited()) {
            return;
        }
        picFragment.startDeleteTask();
    }

    @Override
    public void onBackPressed() {
        // 正在下载时退出，弹窗提示
        if (isDownloading) {
            showCancelDownloadDialog();
            return;
        }
        super.onBackPressed();
    }

    // 退出下载模式到正常模式
    public void backToNormal(boolean refreshPic) {
        // Resetting to -1 means the next right-button tap enters selection mode again.
        chooseFlag = -1;
        rgActZmxWifiAlbum.setVisibility(View.VISIBLE);
        rgActZmxWifiAlbum.setEnabled(true);
        rbActZmxWifiAlbum1.setEnabled(true);
        rbActZmxWifiAlbum2.setEnabled(true);
        getNavBarRightBtnTv().setText(R.string.comm_choose);
        getNavBarLeftBtnTv().setVisibility(View.GONE);
        getNavBarLeftFirstIv().setVisibility(View.VISIBLE);
        getNavBarTitleTv().setText(R.string.zmx_album_title);
        // cancelDownloadTask can make the panel visible through showDownloadView, so the panel
        // must be hidden after this call.
        cancelDownloadTask();
        if (flActZmxWifiPicDownload != null) {
            flActZmxWifiPicDownload.setVisibility(View.GONE);
        }
        resetViewState();
    }

    // 下载完成、返回正常模式时均要重置下载进度
    private void resetViewState() {
        // Unlocks the nav buttons that startDownloadTask locked and resets the progress to 0.
        getNavBarLeftBtnTv().setClickable(true);
        getNavBarRightBtnTv().setClickable(true);
        if (pbActZmxWifiDownloadProgress != null) {
            pbActZmxWifiDownloadProgress.setProgress(0);
        }
        if (tvActZmxWifiDownloadProgress != null) {
            tvActZmxWifiDownloadProgress.setText("0%");
        }
    }

    private void showCancelDownloadDialog() {
        YmDialogBuilder.builder(this)
                .setTitle(null)
                .setContent(getString(R.string.zmx_wifi_confirm_download_tip))
                .setOkText(getString(R.string.comm_alert_confirm_btn))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        // isDownloading is cleared before the cancel so the panel switches back to
                        // its delete/download row. backToNormal then calls the fragment's cancel a
                        // second time and hides the panel.
                        isDownloading = false;
                        showDownloadView();
                        cancelDownloadTask();
                        backToNormal(true);
                    }
                })
                .create()
                .show();
    }

    @Override
    @OnClick({R.id.tvNavigationRightBtn, R.id.tvNavigationLeftBtn})
    public void onClick(View v) {
        // The right button cycles chooseFlag: -1 becomes 0 and sets the selection title, 0 becomes
        // 1, and 1 becomes 0. Example: three taps give 0, 1, 0, and the new value is passed to
        // chooseAll each time.
        if (v.getId() == R.id.tvNavigationRightBtn) {
            if (llActZmxWifiEmpty != null && llActZmxWifiEmpty.getVisibility() == View.VISIBLE) {
                return;
            }
            if (chooseFlag == -1) { // 第一次选择
                chooseFlag = 0;
                getNavBarTitleTv().setText(R.string.zmx_wifi_pic_all_title);
            } else if (chooseFlag == 0) { // 已选择，点击回到全选
                chooseFlag = 1;
            } else if (chooseFlag == 1) { // 已全选，点击回到取消全选
                chooseFlag = 0;
            }
            chooseAll(chooseFlag);
            // While selecting, the tabs are hidden and disabled and the back arrow is replaced by
            // the cancel text.
            rgActZmxWifiAlbum.setVisibility(View.GONE);
            rgActZmxWifiAlbum.setEnabled(false);
            rbActZmxWifiAlbum1.setEnabled(false);
            rbActZmxWifiAlbum2.setEnabled(false);
            getNavBarLeftFirstIv().setVisibility(View.GONE);
            getNavBarLeftBtnTv().setVisibility(View.VISIBLE);
            getNavBarRightBtnTv().setText(chooseFlag == 0 ? R.string.comm_choose_all : R.string.comm_choose_all_cancel);
            showDownloadView();
        } else if (v.getId() == R.id.tvNavigationLeftBtn) {
            backToNormal(true);
        } else if (v.getId() == R.id.tvActZmxWifiAlbumReload) {
            // Reload applies only to the current page and does nothing if that page's fragment is
            // not initialised.
            if (vpActZmxWifiAlbum.getCurrentItem() == 0) {
                if (videoFragment1 == null || !videoFragment1.isInited()) return;
                videoFragment1.requestData();
            } else if (vpActZmxWifiAlbum.getCurrentItem() == 1) {
                if (videoFragment2 == null || !videoFragment2.isInited()) return;
                videoFragment2.requestData();
            } else if (vpActZmxWifiAlbum.getCurrentItem() == 2) {
                if (picFragment == null || !picFragment.isInited()) return;
                picFragment.requestData();
            }
        } else if (v.getId() == R.id.ivActZmxWifiPicDel) { // 删除选中
            startDeleteTask();
        } else if (v.getId() == R.id.ivActZmxWifiPicDownload) { // 下载选中
            startDownloadTask();
        } else if (v.getId() == R.id.ibtActZmxWifiPicClose) { // 取消下载
            showCancelDownloadDialog();
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Returns fixed page identifiers for statistics reporting.
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://zmx_album_list");
        statPageInfo.setTargetId("200150003");
        return statPageInfo;
    }
}
