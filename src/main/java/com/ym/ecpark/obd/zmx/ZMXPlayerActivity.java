/*
 * Plays a list of dashcam videos received over the device's Wi‑Fi, letting the user step to the
 * previous or next entry and download the current one. onCreate filters the passed "videoList" to
 * entries with a URL and finds the index of the starting video. The media controller's listeners
 * drive playPre, playNext and the download overlay, and each switch goes through startToPlay,
 * which keeps mVideoPath and current in step. Download callbacks (onProgress, onSuccess,
 * onFailure) update or remove the overlay on the UI thread, and isDestroy lets the download stop
 * after a confirmed cancel. A WifiEvent that no longer matches the connected network closes the
 * screen.
 */
package com.ym.ecpark.obd.zmx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.FileChecker;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.WifiUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.SimpleRetrofit;
import com.ym.ecpark.httprequest.api.ApiZmxWifi;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXWifiAlbumResponse;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXWifiCheckResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.event.WifiEvent;
import com.ym.ecpark.obd.interf.DownloadHandler;
import com.ym.ecpark.obd.widget.DownloadProgressView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player2.IMediaPlayer;
import tv.danmaku.ijk.media.player2.ui.IjkSampleActivity;
import tv.danmaku.ijk.media.player2.ui.MediaControllerUI;

public class ZMXPlayerActivity extends IjkSampleActivity implements View.OnClickListener, DownloadHandler<String> {

    /**
     * Index into mList of the video now playing; stays -1 when the start path matches no listed
     * entry, which blocks both previous and next.
     */
    private int current = -1;
    private List mList;
    private DownloadProgressView mProgressView;
    /**
     * Set by the cancel dialog and cleared each time a download overlay is shown; isDestroy
     * reports it to the download handler.
     */
    private boolean isCancelToDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statPageEvent();
        // Registered before the empty-list check, so an early finish still reaches onDestroy's
        // unregister; that is also why onDestroy null-checks mList.
        EventBus.getDefault().register(this);
        List list = (List) getIntent().getSerializableExtra("videoList");
        if (list == null || list.isEmpty()) {
            finish();//退出
            return;
        }
        mList = new ArrayList();
        // index counts only kept entries, so it matches positions in mList. Example: [a (empty
        // url), b, c] with mVideoPath equal to c's url gives mList [b, c] and current 1.
        int index = 0;
        for (Object object : list) {
            ZMXWifiAlbumResponse.ZMXWifiAlbumBean bean = (ZMXWifiAlbumResponse.ZMXWifiAlbumBean) object;
            if (TextUtils.isEmpty(bean.url)) { // 有些地址无效
                continue;
            }
            mList.add(bean);
            if (bean.url.equals(mVideoPath)) {
                current = index;
            }
            index++;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mList != null) {
            mList.clear();
        }
    }

    @Override
    protected void setupMediaController(MediaControllerUI mediaController) {
        super.setupMediaController(mediaController);
        // 播放上下视频
        mMediaController.setPrevNextListeners(view -> playNext(), view -> playPre());
        //下载当前视频
        mMediaController.setExtendsListener(view -> {
            // A non-empty path means a local copy already exists, so the player switches to it
            // without downloading.
            String path = FileChecker.getInstance().checkFile(mVideoPath, ZMXPlayerActivity.this);
            if (!TextUtils.isEmpty(path)) { //已经下载好了，直接播放
                onSuccess(path);
                return;
            }
            if (mProgressView == null) {
                mProgressView = new DownloadProgressView(ZMXPlayerActivity.this);
            }
            isCancelToDownload = false; //重置取消下载状态
            mProgressView.setOnClickListener(ZMXPlayerActivity.this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            // The overlay fills the root view and playback pauses until the download ends or the
            // user confirms cancelling.
            root.addView(mProgressView, lp);
            mVideoView.pause();
        });
    }

    private void playPre() {
        // Also catches current == -1. Example: current 0 shows the first-video tip; current 2
        // plays index 1.
        if (current <= 0) {
            ToastUtil.toastShow(getString(R.string.zmx_wifi_first_video_tip));
            return;
        }
        if (mList != null && current < mList.size()) {
            ZMXWifiAlbumResponse.ZMXWifiAlbumBean bean = (ZMXWifiAlbumResponse.ZMXWifiAlbumBean) mList.get(current - 1);
            setMediaControllerTitle(bean.name);
            startToPlay(bean.url, current - 1);
        }
    }

    private void playNext() {
        // Example: with 3 entries and current 2, the last-video tip shows; with current 1, index 2
        // plays. With current -1 neither branch plays anything.
        if (mList != null && current >= mList.size() - 1) {
            ToastUtil.toastShow(getString(R.string.zmx_wifi_last_video_tip));
            return;
        }
        if (mList != null && current >= 0) {
            ZMXWifiAlbumResponse.ZMXWifiAlbumBean bean = (ZMXWifiAlbumResponse.ZMXWifiAlbumBean) mList.get(current + 1);
            setMediaControllerTitle(bean.name);
            startToPlay(bean.url, current + 1);
        }
    }

    private void startToPlay(String url, int index) {
        // Path and index are updated before the player restarts, so onError and the download
        // listener use the new video.
        mVideoPath = url;
        current = index;
        mVideoView.pause();
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();
    }

    @Override // 播放失败
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // On a playback error, asks the device whether the file still exists. isExist == 0 picks
        // the "exist" message; any other value or a failed request shows the network message.
        SimpleRetrofit.get().create(ApiZmxWifi.class, 2L).checkFileExists(mVideoPath)
                .enqueue(new CallbackHandler<ZMXWifiCheckResponse>() {
            @Override
            protected void onSuccess(ZMXWifiCheckResponse responseData) {
                ToastUtil.toastShow(responseData.isExist == 0 ? R.string.zmx_wifi_play_err_exist : R.string.zmx_wifi_play_err_network);
            }

            @Override
            protected void onFailure(String code, String msg) {
                ToastUtil.toastShow(R.string.zmx_wifi_play_err_network);
            }
        });
        return super.onError(mp, what, extra);
    }

    public static Intent newIntent(Context context, String videoPath, String videoTitle, List list, MediaControllerUI ui) {
        Intent intent = new Intent(context, ZMXPlayerActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoTitle", videoTitle);
        intent.putExtra("mediaControllerUI", ui);
        // The cast throws ClassCastException if the list is not Serializable; only "videoList" is
        // read back in this class.
        intent.putExtra("videoList", (Serializable) list);
        return intent;
    }

    public static void startTo(Context context, String videoPath, String videoTitle, List list, MediaControllerUI ui) {
        Intent intent = newIntent(context, videoPath, videoTitle, list, ui);
        context.startActivity(intent);
    }

    // 下载视频成功
    @Override
    public void onSuccess(String path) {
        // Posted with runOnUiThread so the toast and view changes run on the UI thread whichever
        // thread reports success.
        runOnUiThread(() -> {
            ToastUtil.toastShow(getString(R.string.zmx_wifi_download_success_tip));
            dismissProgress();
            // Saves the position before switching to the local file and seeks back afterwards, so
            // playback continues at the same point; current is passed unchanged, so previous and
            // next still work.
            int currentPosition = mVideoView.getCurrentPosition();
            startToPlay("file://" + path, current);
            mVideoView.seekTo(currentPosition);
        });
    }

    @Override
    public int saveToAlbum() {
        return 1;
    }

    @Override
    public void onProgress(int progress) {
        runOnUiThread(() -> {
            if (mProgressView != null) {
                mProgressView.setProgress(progress);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatManager.getInstance().onPause(this);
    }

    @Override
    public void onFailure() {
        runOnUiThread(() -> {
            ToastUtil.toastShow(getString(R.string.zmx_wifi_download_fail_retry_tip));
            dismissProgress();
        });
    }

    @Override
    public boolean isDestroy() {
        // True after a confirmed cancel or once the activity is destroyed.
        return isCancelToDownload || isDestroyed();
    }

    @Override // 点击取消
    public void onClick(View v) {
        // Runs when the download overlay is tapped. Only a confirm stops the download; cancelling
        // the dialog leaves it running.
        YmDialogBuilder.builder(this).setTitle(null)
                .setEdgeMargin(175)
                .setContent(getString(R.string.zmx_wifi_confirm_download_tip))
                .setOkText(getString(R.string.comm_alert_confirm_btn))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        isCancelToDownload = true; //标识停止
                        dialog.disMiss();
                        ToastUtil.toastShow(getString(R.string.zmx_wifi_download_cancel_tip));
                        dismissProgress();
                        mVideoView.resume();
                    }
                }).create().show();
    }

    private void dismissProgress() {
        if (mProgressView != null) {
            root.removeView(mProgressView);
            // Nulled so the next download creates a fresh view and a repeated call does nothing.
            mProgressView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiEvent event) {
        WifiUtil wifiUtil = new WifiUtil(this);
        // Any WifiEvent whose ssid is no longer connected ends playback, because the videos are
        // streamed from the device over that network.
        if (!wifiUtil.isConnected(event.ssid)) { // wifi断开就退出
            ToastUtil.toastShow(getString(R.string.zmx_wifi_connect_break));
            finish();
        }
    }

    private void statPageEvent() {
        StatPageInfo info = getStatPageInfo();
        YmStatWrapper.addPageEvent(info.getCurModel(), info.getTargetId());
    }

    private StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://zmx_album_player");
        info.setTargetId("200150004");
        return info;
    }
}
