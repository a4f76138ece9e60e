/*
 * Shows a device's snapshot events and urgent events as two album list pages in a swipeable pager
 * with a tab strip, and runs one multi-select header over both pages. The device comes from the
 * launching intent's uuid and bssid. Each page is an AlbumListDisplay configured by its own
 * intent. Both pages report selection changes to one listener, which stores the select-mode and
 * all-selected flags and redraws the header. Tab taps and page swipes both go through the
 * show-page helpers, which keep currentPage so that select actions reach the visible display. The
 * screen closes when the device cannot be found, or when it is no longer connected at resume.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.MyViewPager;

import ddp.com.flyco.tablayout.SlidingTabLayout;
import ddp.com.flyco.tablayout.listener.OnTabSelectListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 重要事件
 **/
public class DeviceEventActivity extends DeviceAssociationActivity
        implements View.OnClickListener {
    /**
     * Tab titles in page order: index 0 is the snapshot page and index 1 the urgent page.
     * getPageTitle reads this array by position.
     */
    private static final int[] TAB_TITLE_IDS   = {R.string.album_snapshot_event,
            R.string.album_urgent_event};
    private AlbumListDisplay snapshotEventView;
    private AlbumListDisplay urgentEventView;
    private SlidingTabLayout tabLayout;
    private MyViewPager viewPager;
    private TextView exitOrAllButton;
    private TextView selectNumText;
    private TextView cancelOrSelectButton;
    /**
     * Index into displays of the page last shown. It starts at 0, which matches the pager's
     * initial item, and both select actions act on displays.get(currentPage).
     */
    private int currentPage;
    /**
     * Copies of the flags last reported through onFileSelectListener by either display. They
     * decide what the back key and the header buttons do.
     */
    private boolean isSelectMode;
    private boolean isAllSelected;
    /**
     * Holds the two pages in pager order (snapshot, urgent), and its size is the adapter's page
     * count. onDestroy clears it and sets it to null, so the lifecycle loops check for null first.
     */
    private List<AlbumListDisplay> displays = new ArrayList<AlbumListDisplay>();
    private DeviceInfo device;

    @Override
    public DeviceInfo getDevice() {
        return device;
    }

    @Override
    public void onConnected(DeviceInfo device) {
        // Ignores the callback when no device was loaded, or when the reported device has another
        // uuid (compared without regard to case). A match shows the message naming the device and
        // closes the screen.
        if (this.device == null || !device.devUuid.equalsIgnoreCase(this.device.devUuid))
            return;
        // device已经断开连接
        ToastUtils.showLong(MessageFormat.format(getString(R.string.device_msg_disconncet),
                device.getName()));
        finish();
    }

    @Override
    public void onDisconnected(DeviceInfo device) {

    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // In select mode the back key steps out in stages. With everything selected it first
        // clears the selection; otherwise it toggles select mode on the current page. Outside
        // select mode it closes the screen.
        if (isSelectMode) {
            if (isAllSelected)
                onSelectAllToggle();
            else
                onSelectClick();
        } else
            finish();
    }

    @Override
    public void onClick(View v) {
        // The left header button acts as select-all or unselect-all while selecting, and as the
        // back arrow otherwise. This matches the labels set in updateSelectMode.
        if (v.getId() == R.id.btn_exit_or_all) {
            if (isSelectMode)
                onSelectAllToggle();
            else
                finish();
        }
        if (v.getId() == R.id.btn_cancel_or_select) {
            onSelectClick();
        }
    }

    /**
     * Both pages share this listener, so the flags describe whichever display reported last.
     * Paging is locked while selecting, so the selection stays on the page that the select actions
     * target.
     */
    private AlbumListDisplay.OnFileSelectListener onFileSelectListener = new AlbumListDisplay.OnFileSelectListener() {

        @Override
        public void onSelectChanged(int num, boolean selectMode, boolean selectAll) {
            isSelectMode = selectMode;
            isAllSelected = selectAll;
            viewPager.setScrollEenable(!isSelectMode);

            selectNumText
                    .setText(MessageFormat.format(getString(R.string.album_select_num), Integer.valueOf(num)));
            updateSelectMode();
        }
    };

    private OnTabSelectListener onTabSelectListener = new OnTabSelectListener() {

        @Override
        public void onTabSelect(int position) {
            selectTab(position);
        }

        @Override
        public void onTabReselect(int position) {

        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Swipes arrive here. Any page other than 1 is treated as the snapshot page.
        @Override
        public void onPageSelected(int page) {
            switch (page) {
                case 0:
                    showSnapshotPage();
                    break;
                case 1:
                    showUrgentPage();
                    break;
                default:
                    showSnapshotPage();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_event);
        getSupportActionBar().hide();

        // The order matters. initViews reads device when it builds the page intents, and
        // bindListeners needs the views that initViews creates. A finish() inside loadDevice does
        // not stop onCreate, so the later steps still run with a null device.
        loadDevice();
        initViews();
        bindListeners();
    }

    /**
     * Positions other than 0 and 1 are ignored here, unlike onPageSelected, which falls back to
     * the snapshot page.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                showSnapshotPage();
                break;
            case 1:
                showUrgentPage();
                break;
        }
    }

    private void setCurrentPage(int position) {
        // Skips setCurrentItem when the pager is already on that page, and jumps without
        // animation.
        if (viewPager != null && viewPager.getCurrentItem() != position)
            viewPager.setCurrentItem(position, false);
    }

    private void loadDevice() {
        // Either extra may be absent. The lookup receives whatever getStringExtra returns, and a
        // null result closes the screen.
        String bssid = getIntent().getStringExtra("extra_bssid");
        String uuid = getIntent().getStringExtra("extra_uuid");
        DeviceConnectManager connectManager = SdkManager.getInstance().deviceConnectManager;
        device = connectManager.getDeviceByUuidAndBssid(uuid, bssid);
        if (device == null) {
            VLog.v("DeviceEventActivity", "device is null");
            finish();
        }
    }

    private void initViews() {
        exitOrAllButton = (TextView) this.findViewById(R.id.btn_exit_or_all);
        tabLayout = (SlidingTabLayout) this.findViewById(R.id.event_tab_layout);
        selectNumText = (TextView) this.findViewById(R.id.tv_select_num);
        cancelOrSelectButton = (TextView) this.findViewById(R.id.btn_cancel_or_select);
        viewPager = (MyViewPager) this.findViewById(R.id.event_view_pager);
        snapshotEventView = new AlbumListDisplay(this);
        // Each page is configured by a new intent, not the activity's own. Both intents carry the
        // same album key and device ids, plus a flag that tells the display which event type it
        // lists.
        Intent snapshotIntent = new Intent();
        snapshotIntent.putExtra("is_from_event", true);
        snapshotIntent.putExtra("file_list_key", VAlbum.getAlbumIdByFile(device));
        snapshotIntent.putExtra("is_snapshot_event", true);
        // Uses empty strings when the device lookup failed, because this code still runs after
        // finish().
        snapshotIntent.putExtra("extra_bssid", device != null ? device.bssid : "");
        snapshotIntent.putExtra("extra_uuid", device != null ? device.devUuid : "");
        snapshotEventView.applyIntent(snapshotIntent);
        snapshotEventView.setRemindTitleVisibility(View.VISIBLE);
        urgentEventView = new AlbumListDisplay(this);
        Intent urgentIntent = new Intent();
        urgentIntent.putExtra("is_from_event", true);
        urgentIntent.putExtra("is_urgent_event", true);
        urgentIntent.putExtra("file_list_key", VAlbum.getAlbumIdByFile(device));
        urgentIntent.putExtra("extra_bssid", device != null ? device.bssid : "");
        urgentIntent.putExtra("extra_uuid", device != null ? device.devUuid : "");
        urgentEventView.applyIntent(urgentIntent);
        urgentEventView.setRemindTitleVisibility(View.VISIBLE);
        displays.add(snapshotEventView);
        displays.add(urgentEventView);
        // The adapter is set first, so the tab strip has pages and titles to read when it is
        // attached.
        viewPager.setAdapter(new EventPagerAdapter());
        tabLayout.setViewPager(viewPager);
    }

    private void bindListeners() {
        exitOrAllButton.setOnClickListener(this);
        cancelOrSelectButton.setOnClickListener(this);
        snapshotEventView.setOnFileSelectListener(onFileSelectListener);
        urgentEventView.setOnFileSelectListener(onFileSelectListener);
        tabLayout.setOnTabSelectListener(onTabSelectListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // Registers this activity for the device state callbacks onConnected and onDisconnected;
        // onDestroy removes it.
        SdkManager.getInstance().deviceConnectManager.addDeviceStateListener(this);
    }

    /**
     * Redraws the header from isSelectMode and isAllSelected. In select mode the selected-count
     * text replaces the tabs. The left button shows a select-all or unselect-all label, the right
     * button shows cancel, and both displays hide their remind titles. Leaving select mode
     * restores the tabs, a left button with only an arrow, and the select label on the right.
     */
    private void updateSelectMode() {
        if (isSelectMode) {
            if (tabLayout.getVisibility() == View.VISIBLE)
                tabLayout.setVisibility(View.GONE);

            if (selectNumText.getVisibility() == View.GONE)
                selectNumText.setVisibility(View.VISIBLE);

            exitOrAllButton.setText(isAllSelected ? R.string.album_fragment_select_file_un_select
                    : R.string.comm_btn_check_all);
            DrawableUtils.setTextDrawables(this, exitOrAllButton);
            cancelOrSelectButton.setText(R.string.comm_cancel);
            snapshotEventView.setRemindTitleVisibility(View.GONE);
            urgentEventView.setRemindTitleVisibility(View.GONE);
        } else {
            if (tabLayout.getVisibility() == View.GONE)
                tabLayout.setVisibility(View.VISIBLE);
            if (selectNumText.getVisibility() == View.VISIBLE)
                selectNumText.setVisibility(View.GONE);

            exitOrAllButton.setText("");
            DrawableUtils.setTextDrawables(this, exitOrAllButton, R.drawable.nv_arrow);
            cancelOrSelectButton.setText(R.string.share_already_select);
            snapshotEventView.setRemindTitleVisibility(View.VISIBLE);
            urgentEventView.setRemindTitleVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves the two prebuilt displays as pages instead of inflating new views. instantiateItem
     * attaches the display for the position and returns that view as the page key, so
     * isViewFromObject is a plain equality check.
     */
    private final class EventPagerAdapter extends PagerAdapter {

        /**
         * Any position beyond 1 maps to the snapshot display, the same fallback that getPageTitle
         * uses.
         */
        private View getPageView(int position) {
            View pageView;
            switch (position) {
                case 0:
                    pageView = snapshotEventView;
                    break;
                case 1:
                    pageView = urgentEventView;
                    break;
                default:
                    pageView = snapshotEventView;
            }
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. The display object stays in its field, so it can be added
            // again later.
            container.removeView(getPageView(position));
        }

        @Override
        public int getCount() {
            return displays.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(TAB_TITLE_IDS[0]);
                case 1:
                    return getString(TAB_TITLE_IDS[1]);
                default:
                    return getString(TAB_TITLE_IDS[0]);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getPageView(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    private void showSnapshotPage() {
        // The guard stops onShow from running twice. A tap on tab 1 calls showUrgentPage, which
        // sets currentPage to 1 and moves the pager. The pager's onPageSelected(1) then calls
        // showUrgentPage again, and this check returns early.
        if (currentPage != 0) {
            currentPage = 0;
            setCurrentPage(0);
            snapshotEventView.onShow();
        }
    }

    private void showUrgentPage() {
        if (currentPage != 1) {
            currentPage = 1;
            setCurrentPage(1);
            urgentEventView.onShow();
        }
    }

    /**
     * Toggles select mode on the page being shown. When currentPage is out of range the display is
     * null and nothing happens.
     */
    private void onSelectClick() {
        AlbumListDisplay currentDisplay = currentDisplay();
        if (currentDisplay != null) {
            if (currentDisplay.isSelectMode())
                currentDisplay.exitSelectMode();
            else
                currentDisplay.enterSelectMode(null);
        }
    }

    /**
     * Chooses between clearing and selecting all by the activity's isAllSelected flag, not by the
     * display's own state.
     */
    private void onSelectAllToggle() {
        AlbumListDisplay currentDisplay = currentDisplay();
        if (currentDisplay != null) {
            if (isAllSelected)
                currentDisplay.clearSelection();
            else
                currentDisplay.selectAll();
        }
    }

    /**
     * Checks currentPage against the list bounds, so an index outside displays gives null instead
     * of an exception.
     */
    private AlbumListDisplay currentDisplay() {
        AlbumListDisplay currentDisplay =
                currentPage >= 0 && currentPage < displays.size() ? displays.get(currentPage)
                        : null;
        return currentDisplay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in bindListeners.
        SdkManager.getInstance().deviceConnectManager.removeDeviceStateListener(this);
        if (snapshotEventView != null) {
            snapshotEventView.onDestroy();
            snapshotEventView = null;
        }
        if (urgentEventView != null) {
            urgentEventView.onDestroy();
            urgentEventView = null;
        }
        // After this, onPause and onResume see a null list and skip their page loops.
        if (displays != null && displays.size() > 0) {
            displays.clear();
            displays = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (displays != null && displays.size() > 0) {
            for (int i = 0; i < displays.size(); i++)
                displays.get(i).onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (displays != null && displays.size() > 0) {
            for (int i = 0; i < displays.size(); i++)
                displays.get(i).onResume();
        }
        // Closes the screen when there is no device, when the device is flagged as disconnected,
        // or when netMgr reports that its camera Wi-Fi is not connected. The check runs on every
        // resume, after the pages have resumed.
        if (device == null || !device.isConnected || !netMgr.isCameraWifiConnected(device)) {
            VLog.v("DeviceEventActivity", "onResume device not connect, finish. mDevice = "
                    + device + ", netMgr.isCameraWifiConnected(mDevice) = "
                    + netMgr.isCameraWifiConnected(device));
            finish();
        }
    }
}
