/*
 * Shows a strip of ten video thumbnails with a draggable cursor, and turns the cursor's horizontal
 * position into a point in the video. setVideo stores the path and duration, then loadThumbnails
 * extracts or reuses frame images on a background task and appends them to the strip through
 * addThumbnail or addThumbnailFromPath. Touches pass from onTouchEvent to a GestureDetector:
 * onDown decides whether the cursor was grabbed, and onScroll moves it within scaleMinX..scaleMaxX
 * while updating progress as a 0–1 fraction of the strip width. progressUpdater turns progress
 * into a time, refreshes the label and tells the SeekListener, throttled during drags and run once
 * more on release.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.callback.DownloadCallback;
import com.bririrex.app.sdk.bz.callback.VideoProcessor;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.TouchUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * 自定义视频封面选择条：显示一排缩略图，可拖动游标选择封面所在的时间点。
 */
public class VideoCoverSelSeekBar extends LinearLayout implements GestureDetector.OnGestureListener {
    /**
     * onDown sets select when the touch lands on the cursor or the selection area, and idle
     * otherwise; onScroll and the release handling act only in select.
     */
    private enum TouchState {
        idle,
        total,
        crop,
        left,
        right,
        select
    }

    private final static String TAG = "VideoCoverSelSeekBar";

    private View selectLayout;
    /**容纳按比率均分的缩略图的水平容器*/
    private LinearLayout thumbContainer;
    /**可拖动的选择游标*/
    private RelativeLayout blockView;
    private ViewGroup.LayoutParams scaleLayoutParams;
    private DisplayMetrics displayMetrics;
    /**
     * Screen x of the strip's left and right edges, set in initViews. The cursor centre is clamped
     * to this range, and progress is measured from scaleMinX.
     */
    private static int scaleMinX;
    private static int scaleMaxX;
    private TextView timeText;
    /**处理水平滚动*/
    private GestureDetector gestureDetector;
     /**
      * Cleared while thumbnails load, so drags don't move the cursor; onScroll and the release
      * report both check it.
      */
     private boolean seekEnabled = true;
    private int touchSlopX;
    private int touchSlopY;

    /**选择游标的布局参数*/
    private RelativeLayout.LayoutParams blockLayoutParams = null;
    private int cursorX = 0;// 用来记录当前选中的位置

    /**上次更新view的时间*/
    private long lastUpdateTime;
    /**目标图像宽度*/
    private int thumbWidth; 
    /**目标图像高度*/
    private int thumbHeight;
    /**缩略图View的布局信息*/
    private LinearLayout.LayoutParams thumbLayoutParams;
    
    private String videoPath;
    /**
     * Duration in milliseconds: loadThumbnails divides it by 1000 to get seconds, and progress
     * times this value gives the selected time.
     */
    private long videoTime;
    /**
     * Selected position as a fraction of the strip width, 0 at scaleMinX and 1 at scaleMaxX.
     */
    private float progress = 0.0f;
    private TouchState touchState;

    private VideoLib videoLib;
    //显示缩略图加载过程中的滚轮
    private ProgressBar waitProgress;

    //缩略图提取的回调函数,用来更新缩略图
    private DownloadCallback progressCallback;

    private SeekListener seekListener;
    private Context context;

    /**
     * This view, handed to listeners from progressUpdater, where this would be the Runnable.
     */
    private VideoCoverSelSeekBar self;

    WeakHandler<VideoCoverSelSeekBar> messageHandler = new WeakHandler<VideoCoverSelSeekBar>(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            default:
                break;
            }
        }
    };

    /**
     * Runs through messageHandler during drags and directly on release. It reports progress *
     * videoTime truncated to a long, e.g. 0.278 of 65400 gives 18181.
     */
    private Runnable progressUpdater = new Runnable() {

        public void run() {
            updateTimeText(progress);

            if (seekListener != null) {
                seekListener.onSeekProgress(self, (long) (progress * videoTime), true);
            }
        }
    };

    /**
     * 更新时间显示
     */
    private void updateTimeText(float progress) {
        // A negative duration leaves the label unchanged; zero shows zero time for any progress.
        if (videoTime < 0) {
            VLog.e(TAG, "videoTime < 0");
            return;
        }

        timeText.setText(TimeUtils.generateTime((long) (videoTime * progress)));
    }

    public VideoCoverSelSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before initViews because every findViewById there looks up children
        // of this layout.
        View.inflate(context, R.layout.widget_video_setting_cover_seekbar, this);
        this.context = context;
        self = this;

        initViews();
    }

    private void initViews() {
        selectLayout = findViewById(R.id.cover_sel_ly);
        // 确定blockLayoutParams的引用
        blockView = (RelativeLayout) findViewById(R.id.cover_block_view);
        blockLayoutParams = (RelativeLayout.LayoutParams) blockView.getLayoutParams();

        thumbContainer = (LinearLayout) findViewById(R.id.cover_scale_view);
        timeText = (TextView) findViewById(R.id.select_time_tv);

        displayMetrics = ScreenUtils.getRealDisplayMetrics(getContext());
        scaleLayoutParams = thumbContainer.getLayoutParams();

        //屏幕宽度减去两侧边距后，按10张缩略图取平均数
        int scaleLeft = ScreenUtils.dpToPx(getContext(), 14);
        // Example: 1080 px wide at 3x density gives scaleLeft 42, newWidth 996, thumbWidth 99 and
        // a container 990 wide; integer division loses the last 6 px.
        int newWidth = displayMetrics.widthPixels - 2 * scaleLeft;
        thumbWidth = newWidth / 10;
        thumbHeight = thumbWidth;
        scaleLayoutParams.width = thumbWidth * 10;
        // Adds 5 dp above and below the square thumbnails, e.g. 99 + 2 * 15 = 129 px.
        scaleLayoutParams.height = thumbHeight + ScreenUtils.dpToPx(getContext(), 5) * 2;
        thumbContainer.setLayoutParams(scaleLayoutParams);

        // Treats the strip as centred on screen: with the numbers above, scaleMinX = (1080 - 990)
        // / 2 = 45 and scaleMaxX = 1035.
        scaleMinX = (displayMetrics.widthPixels - scaleLayoutParams.width) / 2;
        scaleMaxX = scaleMinX + scaleLayoutParams.width;

        //当所有view初始化完成后，设置其显示位置
        blockView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Runs once, on the first layout, when blockView has a real width to centre on.
                blockView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Centres the cursor on the progress point; at progress 0 with a 40 px cursor the
                // margin is 45 - 20 = 25.
                blockLayoutParams.leftMargin = (int) ((scaleMinX + scaleLayoutParams.width * progress) - blockView.getWidth()
                        / 2);

                blockView.setLayoutParams(blockLayoutParams);
            }
        });

        gestureDetector = new GestureDetector(context, this);

        videoLib = VideoLib.getInstance();

        // One LayoutParams object is shared by every thumbnail ImageView, so each one is
        // thumbWidth x thumbHeight.
        thumbLayoutParams = new LinearLayout.LayoutParams(thumbWidth, thumbHeight);
        
        waitProgress = (ProgressBar) findViewById(R.id.wait_progress);

    }

    /**
     * A null or empty path returns at once and leaves the strip as it was. Otherwise the strip is
     * cleared, the spinner shown and seeking blocked until onPostExecute turns it back on.
     */
    private void loadThumbnails(final String videoPath) {
        if (videoPath == null || videoPath.isEmpty()) {
            return;
        }

        thumbContainer.removeAllViews();
        waitProgress.setVisibility(View.VISIBLE);
        setSeekEnable(false);

        SystemUtils.asyncTaskExec(new AsyncTask() {
            private boolean isImageFileExist = false;

            @Override
            protected Object doInBackground(Object[] args) {
                VLog.v(TAG, "fillVedioThumb begin " + System.currentTimeMillis());
                List<Bitmap> thumbs = new ArrayList<Bitmap>();
                //计算10张图片间的间隔时间
                int intervalSecond = (int) (videoTime / 1000);
                float intervalFloat = (float) intervalSecond / 10f;
                // Extracted frames reach the strip through this callback's onError obj argument,
                // as a Bitmap, a file path or a list of bitmaps; the other callbacks do nothing.
                progressCallback = new DownloadCallback() {
                    @Override
                    public void onStart(String url) {
                    }

                    @Override
                    public void onProgress(String action, int percent, long downloadedSize, long totalSize, Object obj) {
                    }

                    @Override
                    public void onError(String action, int errorType, Object obj) {
                        VLog.v(TAG, "onProgressChanged obj = " + obj);

                        if (obj == null) {
                            return;
                        }
                        if (obj instanceof Bitmap) {
                            addThumbnail((Bitmap) obj);
                        }
                        if (obj instanceof String) {
                            addThumbnailFromPath((String) obj);
                        }
                        if (obj instanceof List) {
                            VLog.v(TAG, "get bitmap list");
                            // The cast expects an ArrayList of Bitmap, and each element is added
                            // in list order.
                            ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) obj;
                            for (Bitmap bm : bitmaps) {
                                VLog.v(TAG, "add one thumb");
                                try {
                                    Thread.sleep(100);
                                } catch (Exception e) {} //加点暂停，不让缩略图出来得太快
                                addThumbnail(bm);
                            }
                        }
                    }

                    @Override
                    public void onFinish(String url) {
                    }

                    @Override
                    public void onCancel(String url) {
                    }

                    @Override
                    public boolean isCancelled() {
                        return false;
                    }

                    @Override
                    public void onSuccess(String url, String result, String rspData) {
                    }

                    @Override
                    public void onPause(String url) {
                    }
                };

                //如果支持mc命令逐个取缩微图，那么则去掉下面的过程
                if (VideoProcessor.isMcSupported(videoPath)) {
                    try {
                        //增加进度条更新,从进度条接收图片
                        VideoProcessor.extractImgsMc(intervalFloat, videoPath, progressCallback);
                        isImageFileExist = true;
                        return null;
                    } catch (Exception e1) {
                        VLog.e(TAG, e1);
                    }
                }

                //查看该视频是否存在关键帧图片
                String[] coverNames = VideoProcessor.getCropCoverPath(videoPath);
                String[] fileNames = null;

                // Ten or more stored cover files count as ready and are reused. Fewer triggers a
                // fresh extraction here, and a processor task later in onPostExecute.
                if (coverNames != null && coverNames.length >= 10) {
                    isImageFileExist = true;
                } else {
                    isImageFileExist = false;
                }

                if (!isImageFileExist) {
                    try {
                        //增加进度条更新
                        fileNames = VideoProcessor.extractFrameImages(intervalFloat, videoPath, null, progressCallback);
                    } catch (Exception e1) {
                        VLog.e(TAG, e1);
                    }
                } else {
                    fileNames = coverNames;
                }

                // A failed extraction leaves fileNames null, and the empty list returned means
                // onPostExecute adds nothing.
                if (fileNames == null) {
                    return thumbs;
                }

                // Keeps at most ten thumbnails, in fileNames order, taking only .jpeg files whose
                // name does not contain _temp_cover.jpeg.
                for (int i = 0; i < fileNames.length; i++) {
                    if (thumbs.size() >= 10) {
                        break;
                    }

                    if (fileNames[i].endsWith(".jpeg") && fileNames[i].indexOf("_temp_cover.jpeg") == -1) {
                        final Bitmap videoThumbBitmap = ImgUtils.getImageThumbnail(fileNames[i], getThumbnailWidth(),
                                getThubmnailHeight());
                        thumbs.add(videoThumbBitmap);
                    }
                }
                VLog.v(TAG, "fillVedioThumb end " + System.currentTimeMillis());

                return thumbs;
            }

            @Override
            protected void onPostExecute(Object result) {
                // result is null on the mc path; otherwise it is a list, possibly empty.
                List<Bitmap> thumbs = (List<Bitmap>) result;

                waitProgress.setVisibility(View.GONE);
                // Spinner and seeking are restored before any early return, so the bar becomes
                // usable even when no thumbnails come back.
                setSeekEnable(true);

                //如果图片文件没有完全生成
                if (!isImageFileExist) {
                    // Reached whenever stored cover files were not reused and the mc path did not
                    // finish.
                    SdkManager.getInstance().videoProcessor.addTask(videoPath, 2);
                    SdkManager.getInstance().videoProcessor.startTask(videoPath, 2);
                }

                if (thumbs == null) {
                    return;
                }

                for (int i = 0; i < thumbs.size(); i++) {
                    try {
                        //避免太快，在主线程睡眠0.1S
                        Thread.sleep(100);
                    } catch (Exception e) {
                        VLog.e(TAG, "避免太快在主线程睡了0.1S，睡的时候Exception");
                    }
                    addThumbnail(thumbs.get(i));
                }
            }
        });

    }

    /**
     * Ignores null bitmaps and drops the bitmap when the view is not on screen. The ImageView is
     * created and appended on SdkManager's handler, so thumbnails appear in the order of the
     * calls.
     */
    public void addThumbnail(final Bitmap thumBit) {
        if (thumBit == null) {
            VLog.v(TAG, "thumBit==NULL");
            return;
        }

        if (this.thumbContainer == null || this.thumbLayoutParams == null || !this.isShown())
            return;

        SdkManager.getInstance().handler.post(new Runnable() {
            public void run() {
                ImageView img = new ImageView(getContext());
                //CENTER_CROP 按比例缩放原图，使图片的长（宽）等于或大于View的长（宽）
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setImageBitmap(thumBit);
                thumbContainer.addView(img, thumbLayoutParams);
            }
        });
    }

    /**
     * Decodes the file scaled to thumbnail size on a background task and appends the ImageView in
     * onPostExecute; there is no isShown check here.
     */
    public void addThumbnailFromPath(final String path) {
        if (path == null || path.isEmpty()) {
            return;
        }

        SystemUtils.asyncTaskExec(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] args) {
                VLog.v(TAG, "add VedioThumb begin " + System.currentTimeMillis());
                final Bitmap videoThumbBitmap = ImgUtils.getImageThumbnail(path, getThumbnailWidth(), getThubmnailHeight());
                VLog.v(TAG, "add VedioThumb end " + System.currentTimeMillis());
                return videoThumbBitmap;
            }

            @Override
            protected void onPostExecute(Object result) {
                final Bitmap thumBit = (Bitmap) result;
                ImageView img = new ImageView(getContext());
                //CENTER_CROP 按比例缩放原图，使图片的长（宽）等于或大于View的长（宽）
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setImageBitmap(thumBit);
                thumbContainer.addView(img, thumbLayoutParams);
            }
        });

    }

    /**
     * 获取缩略图容器的引用
     */
    public LinearLayout getCoverThumbnailView() {
        return thumbContainer;
    }

    /**
     * 获取进度改变监听接口的引用
     */
    public SeekListener getSeekListener() {
        return this.seekListener;
    }

    /**
     * 获取缩略图的高
     */
    public int getThubmnailHeight() {
        return thumbHeight;
    }

    /**
     * 获取缩略图的宽
     */
    public int getThumbnailWidth() {
        return thumbWidth;
    }

    public long getVideoTime() {
        return this.videoTime;
    }
     
    /**
     * Called by the GestureDetector on each press. The 8 dp horizontal margin makes the cursor
     * easier to grab. On a hit, cursorX is rebuilt from the cursor's margin and measured width, so
     * onScroll starts from where the cursor is drawn.
     */
    public boolean onDown(MotionEvent arg0) {
        touchSlopX = ScreenUtils.dpToPx(getContext(), 8);
        touchSlopY = 0;

        //点到了选择区域或游标的周围，则选中游标
        if (TouchUtils.isInsideViewWithMargin(selectLayout, arg0, touchSlopX, 0)
                || TouchUtils.isInsideViewWithMargin(blockView, arg0, touchSlopX, touchSlopY)) {
            touchState = TouchState.select;
            //实时获取游标的宽度
            blockLayoutParams.width = blockView.getMeasuredWidth();

            // Example: margin 25 and width 40 give cursorX 45, which the clamp below keeps within
            // 45..1035.
            cursorX = blockLayoutParams.leftMargin + blockLayoutParams.width / 2;

            if (cursorX < scaleMinX)
                cursorX = scaleMinX;
            else if (cursorX > scaleMaxX)
                cursorX = scaleMaxX;
        } else {
            touchState = TouchState.idle;
        }
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Each layout pass replaces any pending message 257 with one delayed 30 ms, so a burst of
     * layouts leaves a single message.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // 布局后重新发送一条延迟的布局消息
        messageHandler.removeMessages(257);
        messageHandler.sendEmptyMessageDelayed(257, 30);
    }

    public void onLongPress(MotionEvent arg0) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Does nothing unless onDown grabbed the cursor and seeking is enabled.
        if (touchState == TouchState.idle || !seekEnabled)
            return false;

        //如果选中了游标，则游标随之移动
        if (touchState == TouchState.select) {
            // distanceX is the previous x minus the current x, so subtracting it moves the cursor
            // with the finger: cursorX 300 and distanceX -20 give 320, then progress (320 - 45) /
            // 990 ≈ 0.278.
            cursorX = cursorX - (int) distanceX;

            if (cursorX < scaleMinX)
                cursorX = scaleMinX;
            else if (cursorX > scaleMaxX)
                cursorX = scaleMaxX;

            // Uses the measured width stored by onDown, keeping the cursor centred on cursorX.
            blockLayoutParams.leftMargin = cursorX - blockLayoutParams.width / 2;

            blockView.setLayoutParams(blockLayoutParams); //强制重新摆放
            progress = (float) (cursorX - scaleMinX) / scaleLayoutParams.width;

            //限制频率，通知监听器进度变化
            long currentTime = System.currentTimeMillis();
            // Listeners get at most one update per 40 ms. A move inside that window is only stored
            // in progress, and the next qualifying move or the release reports it.
            if (currentTime - lastUpdateTime >= 40) {
                lastUpdateTime = currentTime;
                // Posted rather than run, so the listener is called from messageHandler after this
                // scroll callback returns.
                messageHandler.post(progressUpdater);
            }
        }

        return false;
    }

    public void onShowPress(MotionEvent arg0) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every press calls onSeekStart, even when onDown then finds the cursor was not hit.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.seekListener != null) {
                seekListener.onSeekStart(this);
            }

            //总是消费按下事件，才能收到后续的事件
            gestureDetector.onTouchEvent(event);
            return true;
        } else if (this.seekListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rel = gestureDetector.onTouchEvent(event);
            if (touchState == TouchState.select && seekEnabled) {
                progressUpdater.run();
            }
            seekListener.onSeekStop(this);
            return rel;
        } else {
            return gestureDetector.onTouchEvent(event);
        }
    }

    public void setSeekEnable(boolean enable) {
        this.seekEnabled = enable;
    }

    public void setSeekListener(SeekListener listener) {
        this.seekListener = listener;

    }

    /**
     * 初始化函数，视频路径和视频时长
     */
    public void setVideo(String url, long videoTime) {
        // videoTime must be stored before loadThumbnails, whose background task reads it to space
        // the frames.
        videoPath = url;

        this.videoTime = videoTime;
        VLog.v(TAG, "videoTime = " + videoTime);

        // progress is not reset, so a bar given another video keeps its cursor position and shows
        // the matching time.
        updateTimeText(progress);

        loadThumbnails(url);
    }

    /**
     * 显示缩略图加载的滚轮
     * 
     */
    public void setWaiting(boolean isWaiting) {
        // Only toggles the spinner; seekEnabled stays as it is.
        if (isWaiting) {
            waitProgress.setVisibility(View.VISIBLE);
        } else {
            waitProgress.setVisibility(View.GONE);
        }
    }

    /**
     * playTime is progress times videoTime, in the same unit; this class always passes fromUser as
     * true.
     */
    public static interface SeekListener {
        /*监听事件*/
        void onSeekProgress(VideoCoverSelSeekBar bar, long playTime, boolean fromUser);

        void onSeekStart(VideoCoverSelSeekBar bar);

        void onSeekStop(VideoCoverSelSeekBar bar);
    }
}
