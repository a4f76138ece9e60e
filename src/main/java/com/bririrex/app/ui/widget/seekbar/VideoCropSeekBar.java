package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 视频裁剪条: 缩略图条上用左右两个把手选出裁剪区间(毫秒), 竖线标出播放进度; 拖动把手时通知SeekListener
 */
public class VideoCropSeekBar extends FrameLayout {

    public interface SeekListener {
        void onDragStart(VideoCropSeekBar seekBar);

        void onDragEnd(VideoCropSeekBar seekBar, long leftMills, long rightMills);

        void onRangeChanging(VideoCropSeekBar seekBar, long leftMills, long rightMills, boolean fromUser);
    }

    private static final int NONE = 0, LEFT = 1, RIGHT = 2;
    private final LinearLayout thumbnailView;
    private final ProgressBar waitProgress;
    private final Paint shadePaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final float handleWidth;
    private SeekListener seekListener;
    private long duration;
    private long leftMills;
    private long rightMills;
    private long progress;
    private boolean seekEnable = true;
    private int dragging = NONE;

    public VideoCropSeekBar(Context context) {
        this(context, null);
    }

    public VideoCropSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        handleWidth = 12 * getResources().getDisplayMetrics().density;
        thumbnailView = new LinearLayout(context);
        thumbnailView.setOrientation(LinearLayout.HORIZONTAL);
        addView(thumbnailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        waitProgress = new ProgressBar(context);
        waitProgress.setVisibility(GONE);
        addView(waitProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        shadePaint.setColor(Color.argb(0x99, 0, 0, 0));
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setSeekListener(SeekListener listener) {
        this.seekListener = listener;
    }

    /** 视频(path)及其时长(毫秒); 区间重置为整段 */
    public void setVideo(String path, long durationMills) {
        duration = Math.max(0, durationMills);
        reset();
    }

    /** 区间重置为整段, 进度归零 */
    public void reset() {
        leftMills = 0;
        rightMills = duration;
        progress = 0;
        invalidate();
    }

    public LinearLayout getCropThumbnailView() {
        return thumbnailView;
    }

    public void addThumbnail(String path) {
        addThumbnail(BitmapFactory.decodeFile(path));
    }

    public void addThumbnail(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(bitmap);
        thumbnailView.addView(image, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setProgress(long progressMills) {
        progress = progressMills;
        invalidate();
    }

    public void setSeekEnable(boolean enable) {
        seekEnable = enable;
    }

    public void setWaiting(boolean waiting) {
        waitProgress.setVisibility(waiting ? VISIBLE : GONE);
    }

    private float toX(long mills) {
        float track = getWidth() - 2 * handleWidth;
        return handleWidth + (duration <= 0 ? 0 : track * mills / duration);
    }

    private long toMills(float x) {
        float track = getWidth() - 2 * handleWidth;
        if (track <= 0) {
            return 0;
        }
        return (long) (Math.max(0, Math.min(track, x - handleWidth)) * duration / track);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float left = toX(leftMills);
        float right = toX(rightMills);
        canvas.drawRect(0, 0, left, getHeight(), shadePaint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(left - handleWidth, 0, left, getHeight(), handlePaint);
        canvas.drawRect(right, 0, right + handleWidth, getHeight(), handlePaint);
        float x = toX(progress);
        canvas.drawLine(x, 0, x, getHeight(), handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!seekEnable || duration <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float left = toX(leftMills);
                float right = toX(rightMills);
                dragging = Math.abs(x - left) <= Math.abs(x - right) ? LEFT : RIGHT;
                if (seekListener != null) {
                    seekListener.onDragStart(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                long mills = toMills(x);
                if (dragging == LEFT) {
                    leftMills = Math.min(mills, rightMills);
                } else if (dragging == RIGHT) {
                    rightMills = Math.max(mills, leftMills);
                }
                invalidate();
                if (seekListener != null) {
                    seekListener.onRangeChanging(this, leftMills, rightMills, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != NONE && seekListener != null) {
                    seekListener.onDragEnd(this, leftMills, rightMills);
                }
                dragging = NONE;
                return true;
            default:
                return false;
        }
    }
}
