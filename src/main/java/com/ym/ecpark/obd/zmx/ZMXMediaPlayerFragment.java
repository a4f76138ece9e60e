package com.ym.ecpark.obd.zmx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.FileChecker;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.fragment.base.BasePlayerFragment;
import com.ym.ecpark.obd.interf.DownloadHandler;

import tv.danmaku.ijk.media.player2.IMediaPlayer;

public class ZMXMediaPlayerFragment extends BasePlayerFragment implements DownloadHandler<String>, View.OnClickListener, ViewStub.OnInflateListener {

    private ViewStub vsFmPlayerDownload;

    private View downloadView;

    private ProgressBar pbActZmxWifiVideoDownloadProgress;

    private TextView tvActZmxWifiVideoDownloadProgress;

    private ImageView ivFmPlayerSave;

    private boolean isInflated;

    private boolean isCancelDownload;

    public boolean mBackPressed;

    /**
     * Stores the page index under "type"; onViewCreated reads it back, where 0 selects the
     * "videoUrl" extra and any other value selects "videoUrl2".
     */
    public static ZMXMediaPlayerFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        ZMXMediaPlayerFragment fragment = new ZMXMediaPlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_player, container, false);
        initView(view);
        return view;
    }

    /**
     * The download panel is left as a ViewStub here and is inflated only on the first save tap.
     */
    @Override
    protected void initView(@Nullable View view) {
        super.initView(view);
        ivFmPlayerSave = view.findViewById(R.id.ivFmPlayerSave);

        vsFmPlayerDownload = view.findViewById(R.id.vsFmPlayerDownload);
        vsFmPlayerDownload.setOnInflateListener(this);

        ivFmPlayerSave.setOnClickListener(this);

        // A tap on the root finishes the whole host activity, not just this fragment; the null
        // check covers a fragment that is no longer attached.
        view.findViewById(R.id.flFmPlayerRoot).setOnClickListener(v -> {
            // 下载进度显示时不退出
            if (downloadView != null && downloadView.getVisibility() == View.VISIBLE) {
                return;
            }

            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    /**
     * Called when onDownload inflates vsFmPlayerDownload.
     */
    @Override
    public void onInflate(ViewStub stub, View view) {
        isInflated = true;
    }

    /**
     * Taken from the intent's "viewType" extra; 2 and 3 read the preview picture from "imgUrl",
     * and any other value reuses the video URL.
     */
    private int viewType;

    private String previewPicUrl;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int type = getArguments() == null ? 0 : getArguments().getInt("type", 0);
        if (getActivity() != null) {
            viewType = getActivity().getIntent().getIntExtra("viewType", 0);
            mPlayUrl = getActivity().getIntent().getStringExtra(type == 0 ? "videoUrl" : "videoUrl2");
        }
        if (viewType == 2 || viewType == 3) {
            previewPicUrl = getActivity() == null ? "" : getActivity().getIntent().getStringExtra("imgUrl");
        } else {
            previewPicUrl = mPlayUrl;
        }
        String localFile = FileChecker.getInstance().getLocalFile(mPlayUrl);
        if (!TextUtils.isEmpty(localFile)) {
            mPlayUrl = "file://" + localFile;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivFmPlayerSave) {
            onDownload();
        } else if (v.getId() == R.id.ibtActZmxWifiVideoClose) {
            cancelDownload();
        }
    }

    /**
     * Setting isCancelDownload makes isDestroy() true, so a later onSuccess returns early. Queued
     * code-3 messages are removed so the hidden panel stops updating. downloadView is non-null
     * here because the close button lives inside the inflated panel.
     */
    private void cancelDownload() {
        isCancelDownload = true;
        isDownloading = false;
        downloadView.setVisibility(View.GONE);
        mHandler.removeMessages(3);
        play(true);
    }

    private boolean isDownloading;

    /**
     * Re-entry is blocked while a download runs. A file: URL means the video is already local, so
     * the button hides and the saved toast shows instead of downloading.
     */
    private void onDownload() {
        if (isDownloading) return;
        if (mPlayUrl.startsWith("file:")) {
            ivFmPlayerSave.setVisibility(View.GONE);
            ToastUtil.toastShow(R.string.comm_save_image);
            return;
        }
        // The panel is inflated once and reused; its width is the screen width minus 70dp, e.g. a
        // 1080px screen at density 3 gives about 1080 - 210 = 870px.
        if (downloadView == null) {
            downloadView = vsFmPlayerDownload.inflate();
            View containerDownload = downloadView.findViewById(R.id.rlActZmxWifiVideoDownload);
            ViewGroup.LayoutParams layoutParams = containerDownload.getLayoutParams();
            layoutParams.width = DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dip2px(getActivity(), 70f);
            containerDownload.setLayoutParams(layoutParams);
            pbActZmxWifiVideoDownloadProgress = downloadView.findViewById(R.id.pbActZmxWifiVideoDownloadProgress);
            tvActZmxWifiVideoDownloadProgress = downloadView.findViewById(R.id.tvActZmxWifiVideoDownloadProgress);
            downloadView.findViewById(R.id.ibtActZmxWifiVideoClose).setOnClickListener(this);
        }
        play(false);
        isDownloading = true;
        isCancelDownload = false;
        String checkFileUrl = FileChecker.getInstance().checkFile(mPlayUrl, this);
        // A non-empty result from checkFile is handled as an immediate completion: the flag drops,
        // the button hides and playback resumes. With an empty result the panel stays up and
        // completion arrives through the callbacks.
        if (!TextUtils.isEmpty(checkFileUrl)) {
            isDownloading = false;
            ivFmPlayerSave.setVisibility(View.GONE);
            ToastUtil.toastShow(R.string.comm_save_image);
            play(true);
        }

        downloadView.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes visibility straight to play(), so playback follows whether this page is the one
     * shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        play(isVisibleToUser);
    }

    @Override
    public int saveToAlbum() {
        return 1;
    }

    /**
     * Posts to mHandler instead of touching views, so view updates run on the main looper whatever
     * thread calls back.
     */
    @Override
    public void onSuccess(final String filePath) {
        if (isDestroy()) return;
        isDownloading = false;
        mPlayUrl = "file://" + filePath;
        mHandler.sendEmptyMessage(0);
    }

    /**
     * The percentage travels in arg1, e.g. 42 shows "42%" and sets the bar to 42. cancelDownload
     * and onDestroy drop queued messages of this kind.
     */
    @Override
    public void onProgress(int progress) {
        Message message = mHandler.obtainMessage();
        message.what = 3;
        message.arg1 = progress;
        mHandler.sendMessage(message);
    }

    /**
     * Failure leaves mPlayUrl remote, and case 1 shows the save button again so the user can
     * retry.
     */
    @Override
    public void onFailure() {
        if (isDestroy) return;
        isDownloading = false;
        mHandler.sendEmptyMessage(1);
    }

    // 0: 下载成功, 1: 下载失败, 3: 下载进度
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Cases 0 and 1 both resume playback and hide the panel if it was inflated. Case 0 hides
        // the save button because the file is now local. Case 3 null-checks the progress views
        // because they exist only after the stub is inflated.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    ivFmPlayerSave.setVisibility(View.GONE);
                    ToastUtil.toastShow(R.string.comm_save_image);
                    play(true);
                    if (downloadView != null) {
                        downloadView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    ToastUtil.toastShow(R.string.player_error_download_fail);
                    ivFmPlayerSave.setVisibility(View.VISIBLE);
                    play(true);
                    if (downloadView != null) {
                        downloadView.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    int progress = msg.arg1;
                    if (tvActZmxWifiVideoDownloadProgress != null) {
                        tvActZmxWifiVideoDownloadProgress.setText(progress + "%");
                    }
                    if (pbActZmxWifiVideoDownloadProgress != null) {
                        pbActZmxWifiVideoDownloadProgress.setProgress(progress);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isDestroy;

    /**
     * The flag is set before the queue is cleared, so success or failure callbacks arriving
     * afterwards return early instead of posting new messages.
     */
    @Override
    public void onDestroy() {
        isDestroy = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Reports true after destruction or a user cancel, so the download path treats a cancelled
     * download the same as a destroyed fragment.
     */
    @Override
    public boolean isDestroy() {
        return isDestroy || isCancelDownload;
    }

    /**
     * Hides the save button when playback fails; returning false marks the error as not handled
     * here.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (getActivity() != null) {
            ivFmPlayerSave.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * The save button appears only once the video is prepared; onError hides it again.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        ivFmPlayerSave.setVisibility(View.VISIBLE);
    }
}
