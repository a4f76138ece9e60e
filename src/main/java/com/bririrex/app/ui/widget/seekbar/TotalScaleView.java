/*
 * Draws the full playback timeline for a list of recording segments and maps between thumb pixel
 * positions and segment times in seconds. setDataSource copies the segments and groups their
 * durations by date key. onDraw then derives milliseconds per pixel from the total duration and
 * the thumb travel, writes each segment's pixel range, and draws a major tick per key plus
 * 10-minute minor ticks. timeToProgress and progressToTime depend on those pixel ranges, so they
 * are valid only after a draw with data. offsetTime steps through the segments so that
 * CropScaleView's offsets skip the gaps between recordings.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.playback.file.PlaybackFileInfo;
import com.bririrex.app.sdk.config.FormatConfig;
import com.bririrex.app.sdk.utils.VLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Full-length bar. Progress is the thumb's left offset in pixels inside this view, and each
 * segment owns the inclusive pixel range [scaleLevel, scaleMode], sized by its duration.
 */
public class TotalScaleView extends View {
    private static String logTag = "TotalScaleView";

    private SimpleDateFormat shortTimeFormat;
    private SimpleDateFormat longTimeFormat;
    private int viewWidth;
    private int viewHeight;
    private int lineInset;
    /**
     * Holds the caller's PlaybackFileInfo objects; onDraw writes scaleLevel and scaleMode into
     * them.
     */
    private List<PlaybackFileInfo> segments = new ArrayList<PlaybackFileInfo>();
    /**
     * Summed seconds per date key; labelByKey holds the matching display label.
     */
    private HashMap<String, Long> durationByKey = new HashMap<String, Long>();
    private HashMap<String, String> labelByKey = new HashMap<String, String>();
    /**
     * Set in onDraw from the total duration divided by getMax(); computeSegmentPixels divides by
     * it.
     */
    private int msPerPixel;
    private View thumbView;
    private int thumbWidth;
    private int[] windowLocation = new int[2];
    private Paint dialPaint = new Paint();
    private Paint textPaint = new Paint();
    /**
     * The keys are sorted as strings, and major ticks are drawn in that order.
     */
    ArrayList<String> sortedKeys = new ArrayList<String>();

    public TotalScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dialColor = getResources().getColor(R.color.widget_seekbar_dial);
        int textColor = getResources().getColor(R.color.widget_seekbar_text);
        dialPaint.setColor(dialColor);
        dialPaint.setStrokeWidth(2);
        textPaint.setColor(textColor);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_8));
    }

    // 按各片段的比例偏移时间，跳过片段之间的空隙
    public long offsetTime(long time, long offset) {
        // The offset is in ms; a zero offset or an empty list returns plain time + offset. The
        // walk uses whole seconds and moves from segment edge to segment edge. For example, with
        // segments [100,160] and [200,260] at ratio 1, time 150000 and offset +20000: 10 s reach
        // the end of the first segment, and the remaining 10 s from 200 give 210000.
        if (offset == 0 || segments == null || segments.isEmpty()) return time + offset;

        // Truncating drops any sub-second part of time from the result.
        long timeInSec = time / 1000;
        long offsetInSec = Math.round(offset / 1000f);
        int curIndex;
        PlaybackFileInfo curDp = null;
        for (PlaybackFileInfo dp : segments) {
            if (dp.startTime <= timeInSec && timeInSec <= dp.endTime) {
                curDp = dp;
                break;
            }
        }
        if (curDp != null) {
            long absOffset = Math.abs(offsetInSec);
            curIndex = segments.indexOf(curDp);
            while (true) {
                if (offsetInSec > 0) {
                    // The offset seconds left before the current segment's end; ratio converts
                    // between real seconds and offset seconds.
                    long gapOffset = Math.round((curDp.endTime - timeInSec) / curDp.ratio);
                    if (absOffset > gapOffset) {
                        curIndex++;
                        if (curIndex < segments.size()) {
                            curDp = segments.get(curIndex);
                            timeInSec = curDp.startTime;
                            absOffset -= gapOffset;
                        } else {
                            // With no segment left, the rest of the offset is applied from the
                            // current position at the last segment's ratio, without clamping.
                            return timeInSec * 1000 + (long) (absOffset * curDp.ratio * 1000);
                        }
                    } else if (absOffset == gapOffset) {
                        timeInSec = curDp.endTime;
                        break;
                    } else {
                        return timeInSec * 1000 + (long) (absOffset * curDp.ratio * 1000);
                    }
                } else {
                    // Mirrors the forward case, measuring back to the segment start and moving to
                    // the previous segment's end.
                    long gapOffset = Math.round((timeInSec - curDp.startTime) / curDp.ratio);
                    if (absOffset > gapOffset) {
                        curIndex--;
                        if (curIndex >= 0) {
                            curDp = segments.get(curIndex);
                            timeInSec = curDp.endTime;
                            absOffset -= gapOffset;
                        } else {
                            return timeInSec * 1000 - (long) (absOffset * curDp.ratio * 1000);
                        }
                    } else if (absOffset == gapOffset) {
                        timeInSec = curDp.startTime;
                        break;
                    } else {
                        return timeInSec * 1000 - (long) (absOffset * curDp.ratio * 1000);
                    }
                }
            }
            time = timeInSec * 1000;
        } else {
            // When time lies in no segment, the rounded offset is added directly without skipping
            // gaps.
            time = (timeInSec + offsetInSec) * 1000;
        }
        return time;
    }

    /**
     * Gives segments contiguous inclusive pixel ranges; for example, at 1000 ms per pixel,
     * durations of 60 s and 30 s give [0,60] and [61,91].
     */
    private void computeSegmentPixels() {
        int lastScale = 0;
        for (PlaybackFileInfo dp : segments) {
            // 每个片段从上一片段终点的下一个像素开始
            dp.scaleLevel = lastScale;
            dp.scaleMode = (int)(lastScale + dp.duration * 1000L / msPerPixel);
            lastScale = dp.scaleMode + 1;
        }
    }

    /**
     * time is in seconds. Inside a segment, per-mille interpolation is used; for example, a
     * segment starting at 100 with a duration of 60 over pixels [0,60] maps 130 to 500‰, so
     * progress is 30.
     */
    int timeToProgress(long time) {
        int progress;
        if (segments != null && segments.size() > 0) {
            for (PlaybackFileInfo dp : segments) {
                // Within 10 s outside a segment, the per-mille value goes negative or above 1000,
                // so progress may fall slightly outside that segment's range.
                if (dp.startTime - 10 <= time && time <= dp.endTime + 10) { //前后10秒容差
                    progress = (int)((time - dp.startTime) * 1000 / dp.duration);
                    progress = dp.scaleLevel + (dp.scaleMode - dp.scaleLevel) * progress / 1000;
                    return progress;
                }
            }
            // 时间不在区间上，则寻找可用时间
            PlaybackFileInfo lastDp = null;
            // A time between segments snaps to the end pixel of the preceding segment, or to the
            // first segment's start if it comes before every segment; a time after every segment
            // gives getMax().
            for (PlaybackFileInfo dp : segments) {
                if (dp.startTime > time) {
                    return lastDp != null ? lastDp.scaleMode : dp.scaleLevel;
                }
                lastDp = dp;
            }
            return getMax();
        }
        return getMax();
    }

    /**
     * Returns seconds. Inner pixels are interpolated at per-mille resolution; the end pixel maps
     * to startTime + duration.
     */
    long progressToTime(int progress) {
        long time;
        if (segments == null || segments.isEmpty()) {
            // With no segments, returns the current wall-clock time shifted by the default zone's
            // raw offset, in seconds, matching the GMT+0 formatters.
            return (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000;
        }
        PlaybackFileInfo curDp = null;
        for (PlaybackFileInfo dp : segments) {
            if (dp.scaleLevel <= progress && progress <= dp.scaleMode) {
                curDp = dp;
                break;
            }
        }
        if (curDp != null) {
            if (curDp.scaleMode == curDp.scaleLevel) {
                time = curDp.startTime;
            } else if (progress == curDp.scaleLevel) {
                time = curDp.startTime;
            } else if (progress == curDp.scaleMode) {
                time = curDp.startTime + curDp.duration;
            } else {
                // For example, with pixels [0,60], start 100 and duration 60, progress 30 gives
                // rate 500 and a time of 130.
                int rate = (progress - curDp.scaleLevel) * 1000 / (curDp.scaleMode - curDp.scaleLevel);
                time = curDp.startTime + curDp.duration * rate / 1000L;
            }
        } else {
            // The ranges are contiguous from 0, so a miss means progress lies beyond the last
            // range (giving the last endTime) or below 0 (giving the first startTime).
            PlaybackFileInfo firstDp = segments.get(0);
            PlaybackFileInfo lastDp = segments.get(segments.size() - 1);
            if (progress > lastDp.scaleMode) {
                time = lastDp.endTime;
            } else {
                time = firstDp.startTime;
            }
        }
        return time;
    }

    /**
     * Takes seconds. The formatter is created lazily in GMT+0, so times are shown without a zone
     * shift.
     */
    public String formatLabel(long time) {
        if (longTimeFormat == null) {
            longTimeFormat = new SimpleDateFormat(FormatConfig.getDateTimePattern(), SdkConfig.currentLocale);
            longTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        }
        return longTimeFormat.format(time * 1000);
    }

    /**
     * Formats a date key; segments that share a key are merged in durationByKey.
     */
    private String formatKey(long time) {
        if (shortTimeFormat == null) {
            shortTimeFormat = new SimpleDateFormat(FormatConfig.getDatePattern(), SdkConfig.currentLocale);
            shortTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        }
        return shortTimeFormat.format(time * 1000);
    }

    long getCurrentTime() {
        return progressToTime(getProgress());
    }

    /**
     * Rebuilds the per-key totals from scratch on each data change.
     */
    private void rebuildDurations() {
        durationByKey.clear();
        labelByKey.clear();

        for (PlaybackFileInfo dp : segments) {
            String key = formatKey(dp.startTime);
            if (dp.splitTimeList != null && !dp.splitTimeList.isEmpty()) {
                long lastTime = dp.startTime;
                // Each piece ending at a split time is charged to the split time's key and labeled
                // with the piece's start.
                for (long splitTime : dp.splitTimeList) {
                    key = formatKey(splitTime);
                    if (durationByKey.containsKey(key)) {
                        durationByKey.put(key, durationByKey.get(key) + splitTime - lastTime);
                    } else {
                        durationByKey.put(key, splitTime - lastTime);
                    }
                    labelByKey.put(key, formatLabel(lastTime));
                    lastTime = splitTime;
                }
                // The tail from the last split to endTime is added to the last split's key.
                durationByKey.put(key, durationByKey.get(key) + dp.endTime - lastTime);
            } else {
                if (durationByKey.containsKey(key)) {
                    durationByKey.put(key, durationByKey.get(key) + dp.endTime - dp.startTime);
                } else {
                    durationByKey.put(key, dp.endTime - dp.startTime);
                }
            }
            // Overwrites that key's label with the segment's start time.
            labelByKey.put(key, formatLabel(dp.startTime));
        }
    }

    /**
     * Thumb travel in pixels; progress is clamped to 0..getMax().
     */
    public int getMax() {
        return viewWidth - thumbWidth;
    }

    /**
     * Thumb left edge relative to this view, using the window position captured in onLayout.
     */
    public int getProgress() {
        int[] location = new int[2];
        thumbView.getLocationInWindow(location);
        return location[0] - windowLocation[0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (thumbView != null) {
            thumbWidth = thumbView.getWidth();
        }
        long totalDuration = 0;
        for (long duration: durationByKey.values()) {
            totalDuration += duration;
        }
        // With no duration or no travel, the pixel ranges are left as they were before.
        if (totalDuration == 0 || getMax() == 0) {
            super.onDraw(canvas);
            return;
        }

        int xPos;
        // For example, 3600 s over 720 px gives 5000 ms per pixel.
        int scaleTime = (int)(totalDuration * 1000 / getMax());
        msPerPixel = scaleTime;
        // Reached when the total in ms is smaller than getMax(); drawing stops here.
        if (scaleTime <= 0) {
            VLog.w(logTag, "scaleTime <= 0");
            return;
        }
        computeSegmentPixels();

        sortedKeys.clear();
        sortedKeys.addAll(durationByKey.keySet());
        Collections.sort(sortedKeys);
        long startTime = 0;

        for (String key : sortedKeys) {
            // Offset by half the thumb width so the ticks line up with the thumb's center.
            xPos = (int)(startTime / scaleTime) + thumbWidth / 2;
            canvas.drawLine(xPos, 0, xPos, viewHeight, dialPaint);

            long duration = durationByKey.get(key) * 1000;
            startTime += duration;

            // 超过20分钟或只有一组时显示标签
            boolean isShowText = duration > 20 * 60 * 1000 || durationByKey.size() == 1;
            if (isShowText) {
                if (SdkConfig.isSimpleLabelMode()) {
                	// Simple label mode draws the key near the top; otherwise, the stored label is
                	// drawn at the bottom, falling back to the key.
                	canvas.drawText(key, xPos + 2, lineInset, textPaint);
                }else {
                	String label = labelByKey.get(key);
                	if (label != null) {
                		canvas.drawText(label, xPos + 2, viewHeight - 2, textPaint);
                	} else {
                		canvas.drawText(key, xPos + 2, viewHeight - 2, textPaint);
                	}
				}
            }

            long tmpDuration = duration;
            long timeInterval = 10 * 60 * 1000; // 每10分钟一个子刻度，需要换算为毫秒
            // Each pass covers an hour with up to six 10-minute ticks, the sixth longer; a partial
            // hour gets floor(6 × remaining / 1 h) ticks. For example, 90 min gives 6 ticks, then
            // 3.
            while (tmpDuration >= 0) {
                int subTickCount = 6;
                if (tmpDuration < 60 * 60 * 1000) { //不到1小时
                    subTickCount = (int)(6 * tmpDuration / (60 * 60 * 1000)); //画小于1小时的子刻度
                }
                for (int i = 0; i < subTickCount; i++) {
                    // Pixel steps are truncated per tick.
                    xPos += timeInterval / scaleTime;
                    if (i < 5) {
                        canvas.drawLine(xPos, 2 * lineInset, xPos, viewHeight - lineInset, dialPaint);
                    } else {
                        canvas.drawLine(xPos, lineInset, xPos, viewHeight - lineInset, dialPaint);
                    }
                }
                tmpDuration -= 60 * 60 * 1000; //每循环一次1小时
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Records size, tick inset and window origin only when the size changes.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            lineInset = viewHeight / 4;
            getLocationInWindow(windowLocation);
        }
    }

    /**
     * The PlaybackFileInfo objects are shared with the caller; the pixel ranges are recomputed
     * only on the next draw.
     */
    synchronized void setDataSource(List<PlaybackFileInfo> list) {
        segments.clear();
        segments.addAll(list);
        rebuildDurations();
        invalidate();
    }

    public void setProgress(int progress) {
        // The thumb must sit in a RelativeLayout, because its left margin is the progress value,
        // clamped to 0..getMax().
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)thumbView.getLayoutParams();
        lp.leftMargin = progress;
        if (progress <= 0) {
            lp.leftMargin = 0;
        } else if (progress >= getMax()) {
            lp.leftMargin = getMax();
        }
        thumbView.setLayoutParams(lp);
    }

    /**
     * time is in seconds, mapped through the segment pixel ranges.
     */
    public void setProgressByTime(int time) {
        setProgress(timeToProgress(time));
    }

    void setThumbView(View thumbView) {
        this.thumbView = thumbView;
    }
}
