/*
 * Shows a camera's playback video list in an AlbumListDisplay and refreshes it when the data may
 * have changed. onCreate builds the list, then registers this activity with the media cache and
 * the device connection manager. It also adds a live-video listener and thumbnail session for the
 * device found from the uuid and bssid extras, and a network-checker listener. Playback-list event
 * 0, device info from the network checker and every onResume each call refreshFiles. Thumbnail
 * updates are posted to the UI thread, and onDestroy removes what registerListeners added.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.live.playback.PlayEventListener;
import com.bririrex.app.sdk.live.playback.ThumbCache;
import com.bririrex.app.sdk.connect.ConnectListener;
import com.bririrex.app.sdk.cache.NetworkInfo2;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.util.ToastUtils;

import java.text.MessageFormat;
import java.util.List;

/**
 * @ClassName: PlaybackVideoListActivity
 * @Description: 回看视频列表界面
 */
public class PlaybackVideoListActivity extends AbsActionbarActivity implements EventListener2, ThumbCache.ThumbListener {

    private final static String TAG = "PlaybackVideoListActivity";
    private AlbumListDisplay albumList;
    /**
     * Null when the extras are missing or no device matches; then no live-video listener or
     * session is registered.
     */
    private DeviceInfo cameraDevice;
    private ThumbCache playbackMgr;
    private ConnectListener wifiListener;

    /**
     * Must run before registerListeners, because the listeners registered there call
     * albumList.refreshFiles.
     */
    private void initAlbumList() {
        albumList = new AlbumListDisplay(this);
        LinearLayout llVideoList = findViewById(R.id.ll_playback_video_list);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        albumList.setLayoutParams(params);
        llVideoList.addView(albumList);
    }

    private void registerListeners(){
        // Registered under the numeric key 197635; onDestroy unregisters by listener only.
        SdkManager.getInstance().mediaCacheManager.registerListener(197635, this);
        SdkManager.getInstance().deviceConnectManager.addDeviceListener(this);
        Bundle bundle = getIntent().getExtras(); //得到传过来的bundle
        if(bundle != null) {
            String uuid = bundle.getString("extra_uuid");
            String bssid = bundle.getString("extra_bssid");

            cameraDevice = SdkManager.getInstance().deviceConnectManager.getDeviceByUuidAndBssid(uuid, bssid);
            if(cameraDevice != null) {
                // Keyed by the bssid's hashCode; onDestroy removes it with the same key.
                SdkManager.getInstance().liveVideoService.putListener(cameraDevice.bssid.hashCode(), new PlayEventListener() {
                    @Override
                    public void onEvent(int eventId, Object data) {
                        switch (eventId) {
                            case 0:
                                VLog.v(TAG, "receive playback video list changed");
                                albumList.refreshFiles(false);
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The session may be null, in which case no thumbnail updates are received.
                playbackMgr = SdkManager.getInstance().liveVideoService.getSession(cameraDevice);
                if(playbackMgr != null) {
                    VLog.v(TAG, "playbackMgr.registerUpdateThumbListener(this, true);");
                    playbackMgr.registerListener(this, true);
                }
            }
        }

        wifiListener = new ConnectListener() {
            @Override
            public void onConnectInfo(NetworkInfo2 info) {
            }
            @Override
            public void onStateChanged(boolean connect) {
            }
            @Override
            public void onDeviceInfo(DeviceInfo deviceInfo) {
                // Device info arriving while the activity is finishing is ignored.
                if (isFinishing()) {
                    return;
                }
                if (albumList != null) {
                    VLog.v(TAG, "onCameraWifiConnected initData");
                    albumList.refreshFiles(false);
                }
            }
        };
        SdkManager.getInstance().phoneAbilityManager.netChecker.addListener(wifiListener);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // True only for a device that was found and whose devType is 1.
        return cameraDevice != null && cameraDevice.devType == 1;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_video_list);

        getSupportActionBar().setTitle(getString(R.string.playback_video_list));
        setTitleCenter(getSupportActionBar(), getString(R.string.playback_video_list));

        initAlbumList();
        registerListeners();
        
        // Applied after the listeners are in place, so list changes that arrive from then on
        // refresh the list.
        albumList.applyIntent(getIntent());
    }

    @Override 
    protected void onDestroy() {
        // Tears down the list first, removes each listener added in registerListeners, and calls
        // super last.
        albumList.onDestroy();
        SdkManager.getInstance().mediaCacheManager.unregisterListener(this);
        SdkManager.getInstance().deviceConnectManager.removeDeviceListener(this);
        if(cameraDevice != null) {
            SdkManager.getInstance().liveVideoService.removeListener(cameraDevice.bssid.hashCode());
        }
        SdkManager.getInstance().phoneAbilityManager.netChecker.removeListener(wifiListener);
        if(playbackMgr != null) {
            VLog.v(TAG, "playbackMgr.registerUpdateThumbListener(this, true);");
            playbackMgr.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onHorizontalSlide(boolean isLeftMove, int offset) {
        // 如果正在快速滑动，不管它
        if (albumList != null && !albumList.isScrolling()) {
            // Only a left slide finishes and consumes the gesture; any other slide returns false.
            if (isLeftMove) {
                finish();
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity but still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override 
    protected void onPause() { 
        super.onPause();
        albumList.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
        VLog.v(TAG, "onResume");
        if(albumList != null) {
            albumList.refreshFiles(false);
        }
    }

    /**
     * Disconnect events are ignored.
     */
    @Override
    public void onDisconnected(DeviceInfo cameraInfo) {
    }

    @Override
    public void onConnected(DeviceInfo cameraInfo) {
        if (isFinishing()) {
            return;
        }
        // Matches devUuid case-insensitively; on a match it shows the device_msg_disconncet text
        // with the device name and finishes.
        if(cameraDevice != null && cameraInfo.devUuid.equalsIgnoreCase(cameraDevice.devUuid)) {
            ToastUtils.showLong(MessageFormat.format(getString(R.string.device_msg_disconncet), cameraInfo.getName()));
            finish();
        }
    }

    @Override
    public void onThumbsUpdated(final List<ThumbCache.ThumbInfo> groups) {
        VLog.v(TAG,"updateThumb notify");
        if(albumList != null) {
            // Posted with runOnUiThread, so the list is updated on the UI thread whichever thread
            // delivers the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    albumList.notifyThumbUpdated();
                }
            });
        }
    }
}
