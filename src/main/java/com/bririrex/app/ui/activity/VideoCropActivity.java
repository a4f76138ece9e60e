package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.ui.handlerview.CropVideoDownHanler;
import com.bririrex.app.ui.widget.seekbar.TimeCropSeekBar;

/**
 * 截取记录仪回放视频: 从extra_uuid/extra_bssid的设备、VideoCropActivity_time_thumb_initial(秒)处开始回放,
 * 由CropVideoDownHanler负责播放、选段和下载
 */
public class VideoCropActivity extends AbsActionbarActivity {
    /** 截取结束后是否关闭本页 */
    public boolean closeOnExit = true;
    private CropVideoDownHanler cropHandler;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo device = SdkManager.getInstance().deviceConnectManager.getDeviceByUuidAndBssid(
                getIntent().getStringExtra("extra_uuid"), getIntent().getStringExtra("extra_bssid"));
        if (device == null) {
            finish();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.video_crop_activity_layout);
        ImageView backButton = (ImageView) findViewById(R.id.crop_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TimeCropSeekBar cropSeekBar = (TimeCropSeekBar) findViewById(R.id.crop_time_seekbar);
        cropSeekBar.setDataSource(SdkManager.getInstance().liveVideoService.getPlaybackList(device));
        cropHandler = new CropVideoDownHanler((RelativeLayout) findViewById(R.id.crop_osd_layout), this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        cropHandler.setSurfaceSize(dm.widthPixels, Math.min(dm.widthPixels, dm.heightPixels));
        cropHandler.bindExternalViews(device, (TextView) findViewById(R.id.crop_title_text), backButton, cropSeekBar,
                (RelativeLayout) findViewById(R.id.crop_title_layout), findViewById(R.id.crop_normal_bottom_layout),
                findViewById(R.id.crop_playback_bottom_layout));
        long startTime = getIntent().getLongExtra("VideoCropActivity_time_thumb_initial", System.currentTimeMillis() / 1000);
        cropHandler.startPlayback(startTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cropHandler != null) {
            cropHandler.onBackgroundChanged(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cropHandler != null) {
            cropHandler.resumeBackground();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cropHandler != null) {
            cropHandler.hideCropView();
        }
    }
}
