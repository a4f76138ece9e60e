package com.bririrex.app.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.bririrex.app.sdk.bz.callback.DownloadCallback;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gps.JpegGpsInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 轨迹与地理信息工具
 */
public class MapUtils {

    private static final String TAG = "MapUtils";
    private static final String CAMERA_TIME_PATTERN = "yyyyMMddHHmmss";

    /**
     * 解析记录仪文件名中的时间 "yyyyMMddHHmmss"(记录仪本地时间)
     * @param millis true 返回毫秒, false 返回秒
     */
    public static long parseCameraTimeStr(String str, boolean millis) {
        try {
            long ms = new SimpleDateFormat(CAMERA_TIME_PATTERN, Locale.US).parse(str).getTime();
            return millis ? ms : ms / 1000;
        } catch (Exception e) {
            VLog.e(TAG, "parseCameraTimeStr " + str);
            return 0;
        }
    }

    /**
     * 时间 -> 记录仪时间串 "yyyyMMddHHmmss"
     * @param seconds true 表示time为秒, false 表示毫秒
     */
    public static String formatCameraTimeStr(long time, boolean seconds) {
        return new SimpleDateFormat(CAMERA_TIME_PATTERN, Locale.US).format(new Date(seconds ? time * 1000 : time));
    }

    /**
     * 速度 米/小时 -> 显示文字
     * @param kmh true 显示 km/h 的整数部分
     */
    public static String formatSpeed(int meterPerHour, boolean kmh) {
        if (kmh) {
            return String.valueOf(meterPerHour / 1000);
        }
        return String.valueOf(meterPerHour);
    }

    public static List<GpsRmcInfo> getRoutesByFlie(Object owner, File file, Object listener) {
        return getRoutesByFlie(owner, file, listener, false);
    }

    /**
     * 从轨迹文件读取 RMC 语句
     * @param validOnly true 只保留有效定位的点
     */
    public static List<GpsRmcInfo> getRoutesByFlie(Object owner, File file, Object listener, boolean validOnly) {
        List<GpsRmcInfo> list = new ArrayList<GpsRmcInfo>();
        if (file == null || !file.isFile()) {
            return list;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            SimpleDateFormat df = GpsRmcInfo.createDateFormat();
            String line;
            while ((line = reader.readLine()) != null) {
                int idx = line.indexOf("RMC,");
                if (idx < 0) {
                    continue;
                }
                int start = line.lastIndexOf('$', idx);
                GpsRmcInfo info = new GpsRmcInfo(line.substring(Math.max(start, 0)).trim(), df);
                if (!validOnly || info.valid) {
                    list.add(info);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        } finally {
            IoUtils.closeSilently(reader);
        }
        return list;
    }

    /** 把视图按给定大小绘制成图片, 内存不足时通过回调报告 */
    public static Bitmap makeBitmapFromView(View view, int width, int height, DownloadCallback errorListener) {
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (OutOfMemoryError e) {
            if (errorListener != null) {
                errorListener.onError(null, -1, e);
            }
            return null;
        }
    }

    /** 读取照片EXIF中的GPS信息 */
    public static JpegGpsInfo readGpsByJpegFile(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            double[] latLong = exif.getLatLong();
            if (latLong == null) {
                return null;
            }
            return new JpegGpsInfo(toNmea(latLong[0], 2), toNmea(latLong[1], 3), exif.getDateTimeOriginal() == null ? 0 : exif.getDateTimeOriginal());
        } catch (Exception e) {
            VLog.e(TAG, e);
            return null;
        }
    }

    /** 读取视频元数据中的位置, 返回 {纬度, 经度} */
    public static String[] readGpsByVideoFile(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String location = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
            if (location == null) {
                return null;
            }
            Matcher m = Pattern.compile("([+-]\\d+\\.\\d+)([+-]\\d+\\.\\d+)").matcher(location);
            if (!m.find()) {
                return null;
            }
            return new String[]{toNmea(Double.parseDouble(m.group(1)), 2), toNmea(Double.parseDouble(m.group(2)), 3)};
        } catch (Exception e) {
            VLog.e(TAG, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /** 十进制度 -> NMEA 的 ddmm.mmmmm / dddmm.mmmmm, 南纬/西经前加负号 */
    private static String toNmea(double degrees, int degreeDigits) {
        double abs = Math.abs(degrees);
        int d = (int) abs;
        double minutes = (abs - d) * 60;
        String fmt = "%0" + degreeDigits + "d%08.5f";
        return (degrees < 0 ? "-" : "") + String.format(Locale.US, fmt, d, minutes);
    }
}
