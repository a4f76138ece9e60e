/*
 * Selects and resamples GPS fix lists against a time window given as a start and a length in
 * milliseconds. Both methods compare times truncated to whole seconds. filterByTime keeps the
 * points that fall inside the window. resampleGps expects a time-ordered list and produces up to
 * hz entries per whole second of the window. It pads the front with blank fixes, fills gaps with
 * copies of the preceding fix whose speed is interpolated toward the next one, and repeats the
 * final entry to reach the target length.
 */
package com.bririrex.app.sdk.bz.location.service;

import android.util.Log;

import com.bririrex.app.sdk.bz.gps.GpsGgaInfo;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class GpsUtils {

    /**
     * 从gps列表里，过滤出需要的时间段
     *
     * @param gpsInfos   原始数据
     * @param createTime 起始时间（毫秒）
     * @param duration   时长（毫秒）
     * @return 时间段内的数据
     */
    public static List<GpsRmcInfo> filterByTime(List<GpsRmcInfo> gpsInfos, long createTime, long duration) {
        List<GpsRmcInfo> rmcInfos = new ArrayList<>();
        Log.i("GprmcUtils", "checkoutGpsInfoByTime:" + createTime + " " + duration + " " + gpsInfos);
        // An empty list, never null, is returned when there is no positive start time or no input.
        if (createTime <= 0 || gpsInfos == null || gpsInfos.isEmpty()) {
            return rmcInfos;
        }
        long endTime = createTime + duration;
        for (int i = 0; i < gpsInfos.size(); i++) {
            GpsRmcInfo gpsRmcInfo = gpsInfos.get(i);
            // Both bounds are inclusive after truncation. For example, createTime 10500 and
            // duration 2000 give the range 10000 to 12000, so a point at 12999 (truncated to
            // 12000) is kept and one at 9999 is not.
            if (gpsRmcInfo.time / 1000 * 1000 >= createTime / 1000 * 1000
                    && gpsRmcInfo.time / 1000 * 1000 <= endTime / 1000 * 1000) {
                rmcInfos.add(gpsRmcInfo);
            }
        }

        return rmcInfos;
    }

    /**
     * 对GPS信息进行重采样，保证按时间戳，每秒hz个
     *
     * @param hasDataGps 原始数据
     * @param createTime （毫秒）
     * @param v_time     （毫秒）
     * @param hz         采样频率
     * @return 采样后的数据
     */
    public static List<GpsRmcInfo> resampleGps(List<GpsRmcInfo> hasDataGps, long createTime, long v_time, int hz) {
        // The target length is the whole seconds of v_time times hz, so 5500 ms at hz 2 gives 10
        // entries.
        long newV_time = v_time / 1000;
        List<GpsRmcInfo> resampledGps = new ArrayList<>();
        if (hasDataGps == null || hasDataGps.isEmpty()) {
            return resampledGps;
        }
        GpsRmcInfo lastDataGps = hasDataGps.get(hasDataGps.size() - 1);
        // Only the last point is compared with the start, which relies on the list being ordered
        // by time.
        if (lastDataGps.time < createTime) {
            VLog.v("GprmcUtils", "lastDataGps.time  < createTime");
            return resampledGps;
        }
        if (hz == 0) {
            hz = 1;
        }
        // 如果第一帧数据的时间点（精确到秒），不是所需要的时间点(精确到秒),则查找所需时间点的数据，必要时在前面补齐空数据
        int k = 0;
        // 第一帧时间为空，或所要的时间点小于第一帧的时间点时，需要在前面补齐空数据
        boolean padFront = false;
        GpsRmcInfo fistHasDataGps = hasDataGps.get(0);
        VLog.v("GprmcUtils", "fistHasDataGps:" + fistHasDataGps + " " + createTime + " " + newV_time + " " + hz);
        // Chooses the first usable point. If the first point is later than the start, blank
        // padding is needed. Otherwise the scan takes the first point whose second is at or after
        // the start, and pads only when that second is later or the list began with a zero time.
        if (fistHasDataGps.time == 0 || fistHasDataGps.time / 1000 * 1000 != createTime / 1000 * 1000) { //如果第一帧时间为空，或第一个时间点，不是所需要的时间点（精确到秒）
            if (fistHasDataGps.time != 0 && createTime / 1000 * 1000 < fistHasDataGps.time / 1000 * 1000) { //所要的时间点小于gps数据的第一帧的时间点
                padFront = true;
            } else {
                padFront = fistHasDataGps.time == 0;
                for (int i = 0; i < hasDataGps.size(); i++) {
                    if (hasDataGps.get(i).time / 1000 * 1000 >= createTime / 1000 * 1000) {
                        fistHasDataGps = hasDataGps.get(i);
                        k = i;
                        padFront = padFront || fistHasDataGps.time / 1000 * 1000 > createTime / 1000 * 1000;
                        break;
                    }
                }
            }

        }
        // If the chosen point still lies before the start second, nothing can be aligned and an
        // empty list is returned.
        if (fistHasDataGps.time / 1000 * 1000 < createTime / 1000 * 1000) {
            Log.v("GprmcUtils", "fistHasDataGps.time  != createTime");
            return resampledGps;
        }

        if (padFront) {
            // Blank fixes cover the seconds before the first real point. For example, start 10000,
            // first point 13000 and hz 2 give 3 × 2 = 6 blanks, capped at the target length.
            long count = Math.abs(createTime / 1000 - fistHasDataGps.time / 1000);
            count = count * hz;
            if (count > newV_time * hz) {
                count = newV_time * hz;
            }

            for (int i = 0; i < count; i++) {
                resampledGps.add(new GpsRmcInfo());
            }
        }
        if (resampledGps.size() >= newV_time * hz) {
            return resampledGps;
        }

        // preIndex tracks the last real point added; it supplies the gap fillers and is the base
        // of the speed interpolation.
        int preIndex = k;

        // Each outer pass adds one point, then the inner loop appends following points until a
        // change of second or a time gap ends the run.
        while (k < hasDataGps.size() && resampledGps.size() < newV_time * hz) {
            resampledGps.add(hasDataGps.get(k));
            int currCount = 1;
            k += 1;
            int index = k - currCount;
            long diffTime = 1;
            //找到缺口
            while (k < hasDataGps.size()) {
                if (hz > 1) { //每秒数量大于1的情况
                    //判断这一秒 之前有没有数据,上一个数据
                    if (hasDataGps.get(k).time / 1000 * 1000 != hasDataGps.get(index).time / 1000 * 1000) {
                        diffTime = hasDataGps.get(k).time / 1000 - hasDataGps.get(preIndex).time / 1000; //找到有间隙的终点的时间戳
                        break;
                    }
                    if (resampledGps.size() >= newV_time * hz) { //如果已经添加完了
                        k = index;
                        break;
                    }
                    currCount += 1;
                } else { //每秒数量等于1的情况
                    // At one fix per second, the run continues while the next point is at most one
                    // second after the last one added.
                    diffTime = hasDataGps.get(k).time / 1000 - hasDataGps.get(preIndex).time / 1000; //找到有间隙的终点的时间戳
                    if (diffTime > 1) {
                        break;
                    }
                    if (resampledGps.size() >= newV_time * hz) {
                        k = index;
                        break;
                    }

                }


                resampledGps.add(hasDataGps.get(k));
                index = k;
                k += 1;
                preIndex = index;

            }
            // 已到列表末尾，回到最后添加的数据位置
            if (k >= hasDataGps.size()) {
                k = index;
            }
            //1、差了结尾一整秒（包括）；2、差了结尾的部分秒数

            if (diffTime > 1 || currCount < hz) {
                //1是前后两秒间隔秒数 乘以 采样频率， 补足前面那一秒的个数（大于等于一秒，整秒） 当前秒差
                int count = hz - currCount + ((int) (diffTime - 1)) * hz;
                //补足缺失的gps数据
                //利用了diffTime
                float v = (hasDataGps.get(k).speed - hasDataGps.get(preIndex).speed) / (count + 1);
                // The fill count tops up the current second and adds hz fillers per missing whole
                // second. With hz 2, one point at second 10 and the next at second 12 give 2 − 1 +
                // 1 × 2 = 3 fillers, whose speeds step by a quarter of the speed difference.
                for (int i = 0; i < count; i++) {
                    if (resampledGps.size() >= newV_time * hz) {
                        break;
                    }
                    // Each filler is a new instance parsed from the previous point's raw data, so
                    // setting its speed leaves that point unchanged. The sensor data is shared by
                    // reference.
                    GpsRmcInfo g = new GpsRmcInfo(hasDataGps.get(preIndex).getRmcSentence());
                    g.speed = g.speed + (i + 1) * v;
                    if (hasDataGps.get(preIndex).getGgaSentence() != null) {
                        g.applyGgaInfo(GpsGgaInfo.parse(hasDataGps.get(preIndex).getGgaSentence()));
                    }
                    g.sensor = hasDataGps.get(preIndex).sensor;
                    resampledGps.add(g);
                }
                // The next point becomes the new base, because the next outer pass adds it first.
                preIndex = k;
            }
            // When the last entry carries the final input point's time, the remaining slots are
            // filled with that same entry object and resampling stops.
            if (hasDataGps.get(hasDataGps.size() - 1).time == (resampledGps.get(resampledGps.size() - 1).time)) {
                if (resampledGps.size() < newV_time * hz) {
                    int count = (int) newV_time * hz - resampledGps.size();
                    for (int i = 0; i < count; i++) {
                        resampledGps.add(resampledGps.get(resampledGps.size() - 1));
                    }
                }
                break;
            }
        }

        return resampledGps;
    }

    public static List<GpsRmcInfo> resampleGps(List<GpsRmcInfo> hasDataGps, VVideo segment, int hz) {
        // Passes the segment's creation time and duration as the millisecond start and length.
        return resampleGps(hasDataGps, segment.createTime, segment.duration, hz);
    }
}
