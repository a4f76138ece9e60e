/*
 * Draws a five-minute dial under a crop selector and turns the crop area's on-screen position into
 * recording times and a clip file name. centerTime is the time shown at the view's horizontal
 * center. A pixel offset from that center, times msPerPixel, gives a millisecond offset, and
 * TotalScaleView.offsetTime maps that offset onto the recording so gaps between segments are
 * skipped. The helper views and the total bar are supplied through setters and package fields.
 * msPerPixel is set only in onDraw once leftView has a width, and windowLocation only in onLayout,
 * so the time queries give meaningful results only after layout and a draw.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CropScaleView extends View{
    /**
     * A quarter of the view height, set in onDraw; the minor ticks are inset by this much at top
     * and bottom.
     */
    private int tickInset;
    private int majorTickSpacing = 0;
    /**
     * One sixth of majorTickSpacing, so the five minor ticks inside each one-minute interval mark
     * 10-second steps.
     */
    private int minorTickSpacing = 0;
    private int viewWidth;
    private int viewHeight;
    private Paint dialPaint = new Paint();
    private Paint textPaint = new Paint();
    /**
     * Milliseconds; every tick label and crop time is measured from this value at the center
     * pixel.
     */
    private long centerTime = System.currentTimeMillis();
    TotalScaleView totalScaleView;
    /**
     * This view's window x and y, captured in onLayout; the center pixel used by the crop math is
     * windowLocation[0] + viewWidth / 2.
     */
    private int[] windowLocation = new int[2];
    private View leftView;
    private View rightView;
    /**
     * Milliseconds per pixel, computed as 300000 / usable width; for example, a width of 600 px
     * gives 500 ms per pixel.
     */
    private int msPerPixel;
    private View cropAreaView;
    private TextView cropTextView;
    TimeCropSeekBar cropSeekBar;
    /**
     * Ensures the default one-minute crop width is applied only once, on the first draw where
     * cropSeekBar is available.
     */
    private boolean needDefaultCrop = true;
    
    private DeviceConnectManager fileInfo;
    
    public CropScaleView(Context context, AttributeSet attrs) {
        super(context,attrs);
        int dialColor = getResources().getColor(R.color.widget_seekbar_dial);
        int textColor = getResources().getColor(R.color.widget_seekbar_text);
        dialPaint.setColor(dialColor);
        dialPaint.setStrokeWidth(2);
        textPaint.setColor(textColor);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_8));
        fileInfo = SdkManager.getInstance().deviceConnectManager;
    }

    /**
     * Tick i sits (i - 2.5) minutes from the center; for example, tick 0 is labeled with
     * centerTime moved back by 150000 ms through the segment-aware offsetTime.
     */
    private String formatTickTime(int tick) {
        if (totalScaleView == null) return "";

        // The center of the bar lies at 2.5 ticks, one tick is one minute.
        long time = totalScaleView.offsetTime(centerTime, (long)((tick - 2.5f) * 60 * 1000));
        return TimeUtils.formatTime(time, false);
    }

    /**
     * Derives start and end offsets from the crop area's edges relative to the center pixel and
     * truncates them to whole seconds. It caps the nominal length at 300 s and encodes the start
     * time, the mapped real length, the nominal length and flags into the file name of a VVideo
     * that is marked as processing.
     */
    VVideo createClipTask(DeviceInfo fileDevice, boolean audioOpen) {
        int[] location = new int[2];
        cropAreaView.getLocationInWindow(location);
        int left = location[0];
        long offsetStart = (left - (windowLocation[0] + viewWidth / 2)) * msPerPixel;
        long offsetEnd = (left + cropAreaView.getWidth() - (windowLocation[0] + viewWidth / 2)) * msPerPixel;
        //取整秒
        offsetStart = (offsetStart / 1000) * 1000;
        offsetEnd = (offsetEnd / 1000) * 1000;

        long duration = (offsetEnd - offsetStart) / 1000;
        // For example, offsets of -200000 and 150000 give 350 s; offsetEnd is pulled back by 50000
        // to 100000, leaving exactly 300 s.
        if (duration > 5 * 60) {
            // 设置为5分钟
            offsetEnd -= (duration - 5 * 60) * 1000;
            duration = 5 * 60;
        }

        long startTime = totalScaleView.offsetTime(centerTime, offsetStart);
        long endTime = totalScaleView.offsetTime(centerTime, offsetEnd);
        // This can differ from duration because offsetTime skips gaps and scales by each segment's
        // ratio.
        long cropDuration = (endTime - startTime) / 1000;
        String fileName = "L";
        fileName += "_" + formatFileTime(startTime) + "_" + cropDuration + "_" + duration;
        if (fileDevice.hasAudio()) {
            fileName += "_A";
        }
        if(audioOpen)
            fileName += "_S";
        // The extension is .flv only when a device is connected and it is not owner bound; every
        // other case, including no connection, gets .mp4.
        if(fileInfo.getCurConnectDev()!=null && !fileInfo.getCurConnectDev().isOwnerBound()){
            fileName += ".flv";
        }else {
            fileName += ".mp4";
        }

        VVideo dpFile = new VVideo(fileName, fileDevice);
        dpFile.isProcessing = true;
        return dpFile;
    }

    /**
     * Formats in GMT+0, so the epoch value is written as is, with no local zone shift.
     */
    public String formatFileTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    void updateDurationText() {
        cropTextView.setText(getDurationTime());
    }

    void setLeftRightViews(View leftView, View rightView) {
        this.leftView = leftView;
        this.rightView = rightView;
    }

    /**
     * The crop's left edge converted to a time, truncated to whole seconds toward the center.
     */
    long getCropLeftTime() {
        int[] location = new int[2];
        cropAreaView.getLocationInWindow(location);
        long offset = (location[0] - (windowLocation[0] + viewWidth / 2)) * msPerPixel;

        offset = (offset / 1000) * 1000; //取整秒
        return totalScaleView.offsetTime(centerTime, offset);
    }

    long getCropRightTime() {
        int[] location = new int[2];
        cropAreaView.getLocationInWindow(location);
        long offset = (location[0] + cropAreaView.getWidth() - (windowLocation[0] + viewWidth / 2)) * msPerPixel;

        // Adds a second before truncating, so 2300 ms becomes 3000 and an exact 2000 also becomes
        // 3000.
        offset = ((offset + 1000) / 1000) * 1000; //进一秒后取整秒
        return totalScaleView.offsetTime(centerTime, offset);
    }

    /**
     * Width times msPerPixel, clamped to 1 s to 5 min before formatting as mm:ss.
     */
    String getDurationTime() {
        long duration = cropAreaView.getWidth() * msPerPixel;
        if (duration < 1000) {
            duration = 1000;
        } else if (duration >= 5 * 60 * 1000) {
            duration = 5 * 60 * 1000;
        }
        return TimeUtils.format(duration, "mm:ss", true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int startX = 0;
        if (leftView != null) {
            // leftView has not been measured yet, so the dial cannot be sized; the draw is retried
            // after 10 ms.
            if (leftView.getWidth() == 0) {
                postInvalidateDelayed(10); //延时重画
                return;
            }
            int length = viewWidth - leftView.getWidth();
            tickInset = viewHeight / 4;
            majorTickSpacing = length / 5;
            minorTickSpacing = majorTickSpacing / 6;
            startX = leftView.getWidth() / 2;
            // For example, with a 720 px view and a 120 px leftView, length is 600, major spacing
            // is 120, minor spacing is 20 and msPerPixel is 500.
            msPerPixel = 5 * 60 * 1000 / length;

            if (needDefaultCrop) {
                // 设置1分钟选中区域
                if (cropSeekBar != null) {
                    // One minute in pixels; at 500 ms per pixel the default crop is 120 px wide.
                    cropSeekBar.setDefaultCropSelectlay(1 * 60 * 1000 / msPerPixel);
                    needDefaultCrop = false;
                }
            }
        }

        // Six major lines bound five one-minute intervals; the last line gets no label and no
        // minor ticks.
        for (int index = 0; index < 6; index++) {
            // 画6个主刻度线
            canvas.drawLine(majorTickSpacing * index + startX, 0, majorTickSpacing * index + startX, viewHeight, dialPaint);
            if (index != 5) {
                canvas.drawText(formatTickTime(index), majorTickSpacing * index + startX + 2, viewHeight - 2, textPaint);

                // 画5个子刻度线
                for (int j = 1; j < 6; j++) {
                    canvas.drawLine(majorTickSpacing * index + startX + minorTickSpacing * j, tickInset, majorTickSpacing * index + startX + minorTickSpacing * j, viewHeight - tickInset, dialPaint);
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Zero-sized layouts are ignored so that only the final real size and window position are
        // kept.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            if (getWidth() == 0 || getHeight() == 0) {
                return; //0是的数据取最终的才准确。
            }
            viewWidth = getWidth();
            viewHeight = getHeight();
            getLocationInWindow(windowLocation);
        }
    }

    public void setCenterTime(long time) {
        VLog.v("tag","setProgressByTime setCenterTime="+time);
        // Redraws only on a change, since every tick label depends on centerTime.
        if (time != centerTime) {
            centerTime = time;
            invalidate();
        }
    }

    void setCropAreaView(View cropAreaView) {
        this.cropAreaView = cropAreaView;
    }

    void setCropTextView(TextView cropTextView) {
        this.cropTextView = cropTextView;
    }
}
