/*
 * Shows a debug menu as a vertical list of buttons and runs the entry the user taps. init builds
 * the fixed list of TestItem records from getData and hands it to TestListAdapter, which renders
 * one button label per record. onItemClick dispatches on the tapped item's id: some ids have their
 * own action, such as toggling a stored flag, copying, sharing a file, or opening a dialog or the
 * player. Every other id falls through to launch, which starts the activity named in the record.
 * sendDatabase splits its work across two ThreadManager posts, fetching the file in the first and
 * touching the dialog and share sheet only in the second.
 */
package com.ym.ecpark.obd.activity.test;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.log.uploader.LogUpLoadManager;
import com.ym.ecpark.commons.push.PushUtil;
import com.ym.ecpark.commons.utils.AndroidUtils;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UCameraUtils;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXWifiAlbumResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.FLowQuery.FlowCouponActivity;
import com.ym.ecpark.obd.activity.FLowQuery.FlowPackageActivity;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.dlife.DLInfoActivity;
import com.ym.ecpark.obd.activity.draw.LimitedTimePrizeActivity;
import com.ym.ecpark.obd.activity.friendSystem.FriendSysCityOwnerActivity;
import com.ym.ecpark.obd.activity.license.LicenseDetailActivity;
import com.ym.ecpark.obd.activity.sets.CarBrandSelectActivity;
import com.ym.ecpark.obd.activity.tire.TireMonitorActivity;
import com.ym.ecpark.obd.activity.track.TrackOpenActivity;
import com.ym.ecpark.obd.activity.traffic.report.TrafficReportLaunchActivity;
import com.ym.ecpark.obd.activity.trafficjam.TrafficJamMilestoneActivity;
import com.ym.ecpark.obd.activity.trafficjam.TrafficJamMilestoneRecordActivity;
import com.ym.ecpark.obd.activity.trafficjam.TrafficJamRouteActivity;
import com.ym.ecpark.obd.activity.trafficjam.TrafficJamRouteDetailActivity;
import com.ym.ecpark.obd.activity.userdebug.TestNotificationPushActivity;
import com.ym.ecpark.obd.activity.xh.RoutePlanActivity;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.zmx.ZMXDeviceCheckActivity;
import com.ym.ecpark.obd.zmx.ZMXEventNotificationActivity;
import com.ym.ecpark.obd.zmx.ZMXPlayerActivity;
import com.ym.ecpark.router.ext.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's item click listener, so a tap on any row reaches onItemClick
 * with that row's position.
 */
public class TestActivity extends CommonActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * These ids serve as switch labels in onItemClick, so each must be unique. Only equality
     * matters, so negative values, zero and gaps in the sequence are fine.
     * ID_FLAG_LIMITED_TIME_TURNTABLE (0) is also tested inside launch to attach an extra.
     */
    private static final int ID_navi_ChongQinMap = -6;
    private static final int ID_FLAG_NAVIGATION = -5;
    private static final int ID_FLAG_DLife = -4;
    private static final int ID_FLAG_NETWORK_ENVIRONMENT = -3;
    private static final int ID_FLAG_STAT_NETWORK = -2;
    private static final int ID_FLAG_YZY = -1;
    private static final int ID_FLAG_LIMITED_TIME_TURNTABLE = 0;
    private static final int ID_FLAG_Player = 1;
    private static final int ID_FLAG_DIALOG = 2;
    private static final int ID_FLAG_MAIN = 3;
    private static final int ID_FLAG_COMMON_NAVIGATION_BAR = 4;
    private static final int ID_FLAG_COPY_USER_ID = 5;
    private static final int ID_FLAG_COPY_TOKEN = 6;
    private static final int ID_FLAG_INFO = 8;
    private static final int ID_FLAG_SEND_DATABASE = 9;
    private static final int ID_FLAG_APP_SETTING = 10;
    private static final int ID_FLAG_PUSH = 11;
    private static final int ID_FLAG_SYSTEM_WEB_VIEW = 12;
    private static final int ID_FLAG_YMC_SDK_WIFI_SETTING = 14;
    private static final int ID_FLAG_YMC_SDK_OPEN = 15;
    private static final int ID_FLAG_UI = 16;
    private static final int ID_FLAG_OPEN_PAGE = 17;
    private static final int ID_FLAG_TEST_CRASH = 18;
    private static final int ID_FLAG_CALENDAR = 19;
    private static final int ID_FLAG_NETCONNECT = 21;
    private static final int ID_FLAG_COLLISION = 22;
    private static final int ID_FLAG_WITHDRAW = 24;
    private static final int ID_FLAG_FLOWQUERY = 25;
    private static final int ID_FLAG_FLOWCOUPON = 26;
    private static final int ID_FLAG_PUSH_NOTIFICATION = 27;
    private static final int ID_FLAG_TEST_PERMISSION = 28;
    private static final int ID_FLAG_DRIVE_PK = 29;
    private static final int ID_FLAG_TRAFFIC_REPORT = 30;
    private static final int ID_FLAG_TRACK = 31;

    private RecyclerView rvActTestList;
    /**
     * onItemClick reads rows from this field rather than from its adapter parameter.
     */
    private TestListAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_test;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        rvActTestList = findViewById(R.id.rvActTestList);

        rvActTestList.setLayoutManager(new LinearLayoutManager(this));
        // getData returns a raw List, but every element it adds is a TestItem, so the adapter's
        // List<TestItem> constructor receives only TestItem rows.
        adapter = new TestListAdapter(getData());
        rvActTestList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Builds the menu in display order. The third argument is the fully qualified class name that
     * launch starts, or null for entries that have their own case in onItemClick. Checked entry by
     * entry, every null-name entry has such a case, so none of them ever reaches launch.
     */
    private List getData() {
        List<TestItem> items = new ArrayList<>();
        items.add(new TestItem(ID_navi_ChongQinMap, "开启或关闭webView调试模式", null));
        items.add(new TestItem(ID_FLAG_NAVIGATION, "导航", RoutePlanActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_DLife, "驾驶人生资料补全", DLInfoActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_NETWORK_ENVIRONMENT, "切换网络环境", TestCheckNetworkActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_STAT_NETWORK, "统计页", TestStatActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_YZY, "堵车宝", null));
        items.add(new TestItem(ID_FLAG_LIMITED_TIME_TURNTABLE, "限时抽奖", LimitedTimePrizeActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_Player, "播放器", null));
        items.add(new TestItem(ID_FLAG_DIALOG, "进入对话框测试页", TestDialogActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_MAIN, "首页测试", TestMainActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_COMMON_NAVIGATION_BAR, "首页沉浸式", TestNavigationBarActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_COPY_USER_ID, "复制userId", null));
        items.add(new TestItem(ID_FLAG_COPY_TOKEN, "复制Token", null));
        items.add(new TestItem(ID_FLAG_INFO, "信息详情页", TestInfoActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_SEND_DATABASE, "发送数据库和SharedPreferences文件", null));
        items.add(new TestItem(ID_FLAG_APP_SETTING, "打开应用详情", null));
        items.add(new TestItem(ID_FLAG_PUSH, "推送相关", TestPushActionActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_SYSTEM_WEB_VIEW, "系统WebView网页测试", TestBrowserActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_YMC_SDK_WIFI_SETTING, "配置盯盯拍sdk station模式的wifi账号密码", null));
        items.add(new TestItem(ID_FLAG_YMC_SDK_OPEN, "打开盯盯拍", null));
        items.add(new TestItem(ID_FLAG_UI, "UI规范", TestUiStandardActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_OPEN_PAGE, "打开页面", TestOpenPageActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_TEST_CRASH, "测试崩溃", null));
        items.add(new TestItem(ID_FLAG_CALENDAR, "日历控件", TestCalendarActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_NETCONNECT, "网络连接测试", TestNetConnectActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_COLLISION, "碰撞事件通知", ZMXEventNotificationActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_WITHDRAW, "领取服务", FriendSysCityOwnerActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_FLOWQUERY, "流量套餐", FlowPackageActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_FLOWCOUPON, "流量卷", FlowCouponActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_PUSH_NOTIFICATION, "测试推送", TestNotificationPushActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_TEST_PERMISSION, "测试权限", TestPermissionActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_DRIVE_PK, "驾驶PK", TestDrivePkActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_TRAFFIC_REPORT, "交通举报", TrafficReportLaunchActivity.class.getName()));
        items.add(new TestItem(ID_FLAG_TRACK, "行车轨迹", TrackOpenActivity.class.getName()));
        return items;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // This field and the listener parameter point to the same adapter, since only this adapter
        // registers the listener.
        TestItem item = this.adapter.getItem(position);
        // getItem can yield null for a position outside the data, and such a tap is ignored.
        if (item == null) {
            return;
        }

        switch (item.itemId) {
            case ID_navi_ChongQinMap:
                // Flips the stored flag. If getBoolean returns true, the code writes false and
                // shows the "closed" toast; otherwise it writes true and shows the "opened" toast.
                // The toast is chosen from the old value, not the new one.
                boolean isEnable = CommSharePreferenceUtil.getInstance().getBoolean("webContentsDebuggingEnabled");
                CommSharePreferenceUtil.getInstance().putBoolean("webContentsDebuggingEnabled", !isEnable);
                ToastUtil.toastShow(isEnable ? "关闭成功" : "开启成功");
                break;
            case ID_FLAG_TEST_CRASH:
                testCrash();
                break;
            case ID_FLAG_Player:
                //播放器
                List<ZMXWifiAlbumResponse.ZMXWifiAlbumBean> items = new ArrayList<>();
                // Builds a two-entry playlist for the player. The first entry's URL is also passed
                // as the clip to start with, so that clip is both the starting URL and playlist
                // entry one; the last argument is null.
                ZMXWifiAlbumResponse.ZMXWifiAlbumBean item1 = new ZMXWifiAlbumResponse.ZMXWifiAlbumBean();
                item1.url = "http://10.1.140.164:8080/VD_2020-06-15_173809.mp4";
                item1.name = "测试视频1";
                ZMXWifiAlbumResponse.ZMXWifiAlbumBean item2 = new ZMXWifiAlbumResponse.ZMXWifiAlbumBean();
                item2.url = "http://10.1.140.164:8080/VD_2020-06-16_151122.mp4";
                item2.name = "测试视频2";
                items.add(item1);
                items.add(item2);
                ZMXPlayerActivity.startTo(TestActivity.this, "http://10.1.140.164:8080/VD_2020-06-15_173809.mp4", "测试视频", items, null);
                break;
            case ID_FLAG_YMC_SDK_WIFI_SETTING:
                //设置盯盯拍WiFi
                YmDialogBuilder.builder(TestActivity.this)
                    .setDialogComponent(new UCameraWifiSettingDialog(TestActivity.this))
                    .create().show();
                break;
            case ID_FLAG_YMC_SDK_OPEN:
                //打开盯盯拍SDK
                UCameraUtils.startUCameraModel(this);
                break;
            case ID_FLAG_COPY_USER_ID:
                //复制userId
                copyUserId();
                break;
            case ID_FLAG_COPY_TOKEN:
                //复制Token
                copyToken();
                break;
            case ID_FLAG_APP_SETTING:
                //打开APP详情
                openAppSetting();
                break;
            case ID_FLAG_SEND_DATABASE:
                //发送数据库
                sendDatabase();
                break;
            case ID_FLAG_YZY:
                //跳转至堵车宝相关页面
                navigate("czh://traffic_jam_main?intercept_type=4");

                // One tap first issues the navigate call and then eight launch(Class) calls from
                // the base activity, one after another in this order.
                launch(TrafficJamMilestoneActivity.class);
                launch(TrafficJamMilestoneRecordActivity.class);
                launch(TrafficJamRouteDetailActivity.class);
                launch(TrafficJamRouteActivity.class);
                launch(CarBrandSelectActivity.class);
                launch(LicenseDetailActivity.class);
                launch(TireMonitorActivity.class);
                launch(ZMXDeviceCheckActivity.class);
                break;
            default:
                // Every id without its own case ends here; launch does nothing for records whose
                // class name is null or empty.
                launch(item);
        }
    }

    /**
     * Starts an explicit intent in this app's own package using the stored class name. The target
     * must be declared in the manifest, otherwise startActivity throws ActivityNotFoundException.
     */
    private void launch(TestItem item) {
        // TextUtils.isEmpty covers both null and "", so either value skips the launch silently.
        if (!TextUtils.isEmpty(item.className)) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), item.className);
            // Only the limited-time draw entry carries an extra, under INTENT_SCHEME_KEY with a
            // fixed string value; every other record starts with a bare intent.
            if (item.itemId == ID_FLAG_LIMITED_TIME_TURNTABLE) {
                intent.putExtra("INTENT_SCHEME_KEY", "160338027225964800");
            }
            startActivity(intent);
        }
    }

    /**
     * Calls setText on whatever findViewById returns for tv_cancel. When the current layout has no
     * view with that id, the result is null and the call throws a NullPointerException that takes
     * down the activity.
     */
    private void testCrash() {
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setText("测试崩溃");
    }

    private void copyUserId() {
        AndroidUtils.copy(this, UserSharePreferenceUtil.getInstance().getUserId());
    }

    private void openAppSetting() {
        SystemUtil.openSettingApp(mContext);
    }

    /**
     * Gets a file path from LogUpLoadManager and offers that file through the system share sheet.
     * The app files directory and the external cache directory must both exist.
     * getExternalCacheDir returns null when shared storage is unavailable, and then the user only
     * sees a toast.
     */
    private void sendDatabase() {
        if (mContext.getFilesDir() == null || mContext.getExternalCacheDir() == null) {
            ToastUtil.toastShow("内部存储卡不存在");
            return;
        }
        // The progress dialog is shown before any work is posted. It is cancelled in the inner
        // runnable on both the success and the failure path.
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        ThreadManager.post(1,

            new Runnable() {
                @Override
                public void run() {
                    // Runs inside the first posted runnable; the path is captured as final so the
                    // inner runnable can read it.
                    final String uploadFileName = LogUpLoadManager.getInstance().getUploadLogFile();
                    // The dialog and share calls go through a second post instead of running here,
                    // so they stay off the queue that produced the file path.
                    ThreadManager.post(2,
                        new Runnable() {
                            @Override
                            public void run() {
                                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                                // A null or empty path counts as failure, and nothing is shared.
                                if (TextUtils.isEmpty(uploadFileName)) {
                                    ToastUtil.toastShow("发送失败");
                                } else {
                                    shareFile(new File(uploadFileName));
                                }

                            }
                        });
                }
            });
    }

    private void shareFile(File file) {
        if (file == null) {
            return;
        }
        // A path that no longer exists on disk gets a toast instead of a share with nothing
        // attached.
        if (file.exists()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, FileUtil.createUriFromPrivateFile(mContext, file));
            share.setType("*/*");
            // Started with startActivity rather than for a result, so nothing comes back here once
            // the user picks a target.
            mContext.startActivity(Intent.createChooser(share, "分享文件"));
        } else {
            ToastUtil.toastShow("未检测到要分享的文件");
        }
    }

    /**
     * Delegates entirely to PushUtil.uploadPushToken.
     */
    private void copyToken() {
        PushUtil.uploadPushToken();
    }

    /**
     * itemId selects the branch in onItemClick, itemName becomes the button label, and className,
     * which may be null, names the activity that launch starts.
     */
    private class TestItem {
        TestItem(int itemId, String itemName, String className) {
            this.itemId = itemId;
            this.itemName = itemName;
            this.className = className;
        }

        int itemId;
        String itemName;
        String className;
    }

    /**
     * Inflates adapter_test_item for each row and writes the record's name onto its button. The
     * base adapter reports row taps to the listener set in init.
     */
    private class TestListAdapter extends BaseQuickAdapter<TestItem, BaseViewHolder> {

        TestListAdapter(List<TestItem> data) {
            super(R.layout.adapter_test_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TestItem item) {
            Button btn = helper.getView(R.id.btnItemTestName);
            btn.setText(item.itemName);
        }
    }

}
