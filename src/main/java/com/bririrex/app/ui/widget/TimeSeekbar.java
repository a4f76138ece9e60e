package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.bririrex.app.sdk.playback.file.PlaybackFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放时间轴: 把按时间排列的录像段首尾相接排在进度上, 每个进度单位为datePrec秒; 最大进度表示直播(当前时间)。
 * 时间均为秒。
 */
public class TimeSeekbar extends AppCompatSeekBar {
    private static final int MAX_STEPS = 10000;

    /** 是否允许拖动(如格式化SD卡时不允许) */
    public interface AllowTouchListener {
        boolean allowTouch();
    }

    public boolean isTouching;
    private List<PlaybackFileInfo> segments = new ArrayList<>();
    private long datePrec = 1;
    private AllowTouchListener allowTouchListener;
    private boolean touchRefused;

    public TimeSeekbar(Context context) {
        super(context);
    }

    public TimeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAllowTouchListener(AllowTouchListener listener) {
        this.allowTouchListener = listener;
    }

    public void setDataSource(List<PlaybackFileInfo> files) {
        segments = files == null ? new ArrayList<PlaybackFileInfo>() : new ArrayList<>(files);
        long total = 0;
        for (PlaybackFileInfo file : segments) {
            total += segmentLength(file);
        }
        datePrec = Math.max(1, (total + MAX_STEPS - 1) / MAX_STEPS);
        setMax((int) (total / datePrec) + 1);
    }

    /** 每个进度单位的秒数 */
    public long getDatePrec() {
        return datePrec;
    }

    public long getTimeByProgress(int progress) {
        if (segments.isEmpty() || progress >= getMax()) {
            return System.currentTimeMillis() / 1000;
        }
        long offset = Math.max(0, progress) * datePrec;
        for (PlaybackFileInfo file : segments) {
            long length = segmentLength(file);
            if (offset < length) {
                return file.startTime + offset;
            }
            offset -= length;
        }
        PlaybackFileInfo last = segments.get(segments.size() - 1);
        return last.startTime + segmentLength(last);
    }

    public long progressToTime(int progress) {
        return getTimeByProgress(progress);
    }

    /** time所在录像段中的进度, 不在任何录像段内时为-1 */
    public int getProgressByTime(long time) {
        long offset = 0;
        for (PlaybackFileInfo file : segments) {
            long length = segmentLength(file);
            if (time >= file.startTime && time < file.startTime + length) {
                return (int) ((offset + time - file.startTime) / datePrec);
            }
            offset += length;
        }
        return -1;
    }

    /** 最接近time的进度: 段间的时间取后一段的开头, 晚于所有段时为最大进度(直播) */
    public int getNearestProgress(long time) {
        long offset = 0;
        for (PlaybackFileInfo file : segments) {
            long length = segmentLength(file);
            if (time < file.startTime) {
                return (int) (offset / datePrec);
            }
            if (time < file.startTime + length) {
                return (int) ((offset + time - file.startTime) / datePrec);
            }
            offset += length;
        }
        return getMax();
    }

    public int timeToProgress(long time) {
        return getNearestProgress(time);
    }

    public void setProgressByDate(long date) {
        setProgress(getNearestProgress(date));
    }

    /** 当前进度对应的时间 */
    public long getCurDate() {
        return getTimeByProgress(getProgress());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchRefused = allowTouchListener != null && !allowTouchListener.allowTouch();
                if (touchRefused) {
                    return true;
                }
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                break;
            default:
                break;
        }
        return touchRefused || super.onTouchEvent(event);
    }

    private static long segmentLength(PlaybackFileInfo file) {
        return Math.max(0, file.endTime - file.startTime);
    }
}
