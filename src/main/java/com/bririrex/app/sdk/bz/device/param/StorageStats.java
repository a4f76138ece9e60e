/*
 * Holds storage-card statistics reported for a camera and turns them into per-day usage figures
 * for display. The capacity fields feed getUsableSize and isSpaceLow, while getRecordableSize and
 * getImageReserveSize switch between two accounting modes on isUseNewStatis. getShowInfoList
 * splits recordable space among days by recording duration, and getDayUsageList sizes each day by
 * file count; both walk their list from the end, group adjacent files with the same formatted
 * date, and stop at seven groups. getShowInfoList overwrites allTimeLong, which shareOfSize reads,
 * so the totals loop must finish before any share is computed.
 */
package com.bririrex.app.sdk.bz.device.param;

import com.bririrex.app.sdk.playback.file.PlaybackFileInfo;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放资源大小统计对象
 *
 */
public class StorageStats {
    /**TF卡的总大小*/
    public long storeAllSize = 0;

    /** 紧急录像个数 (emergent) */
    public long nbNum = 0;

    /** 紧急录像大小 */
    public long nbSize = 0;

    /**剩余空间*/
    public long freeSize = 0;
    /** 其他大小*/
    public long otherSize = 0;
    /** 告警录像个数*/
    public long gWarnNum = 0;
    /** 告警录像大小*/
    public long gWarnSize = 0;
    /** 所有回放的大小*/
    public long playbackSize = 0;
    /** 预估剩余可录制的大小*/
    public long playbackRemainSize = 0;
    /** 上次更新时间*/
    public long lastUpdateTime = 0;
    /** SDcard是否可写*/
    public boolean isSdcardOk = true;
    /** SDCARD 是否正在格式化*/
    public boolean isSdcardFormating = false;
    /** 相机一个还没有回放文件 但是SDCARD只格式化过*/
    private boolean isJustFormat = false;
    /** 所有的回放时长*/
    public long allTimeLong = 0;
    /** 是否为智能卡*/ 
    public boolean isSmartCard;
    /** 智能卡版本*/
    public int smartVersion;
    /** 备份坏块已使用数*/
    public int backUpBlockUsedNum;
    /** 备份坏块剩余数*/
    public int backUpBlockSpareNum;
    /** SD卡寿命：最大值为100*/
    public int lifeTime;
    /** SD卡已消耗寿命(每天)：最大值为100*/
    public int consumeLifeTime;
    
    /**sd卡预计剩余时长，单位小时*/
    public int spareLifeTime;
    /**仪表上回放文件个数*/
    public int playbackFileNum;
    /**仪表上拍照文件个数*/
    public int imageNum;
    /**单个视频大小(单位字节B)*/
    public long singleVideoSize = 150*1024*1024; //150MB
    /**单个照片大小(单位字节B)*/
    public long singleImageSize = 1536*1024; //1.5MB
    /**是否使用新的方式统计sd卡使用大小*/
    public boolean isUseNewStatis = false;
    /** 日期使用情况list*/
    public List<PlaybackFileInfo> records = new ArrayList<PlaybackFileInfo>();
    
    /**
     * Scales the recordable size by this duration's fraction of allTimeLong; for example,
     * 1,000,000,000 recordable bytes with 900 of 3600 duration units gives 250,000,000.
     */
    private long shareOfSize(long timeLong){
        return (long) (getRecordableSize() * ((double) timeLong / (double) allTimeLong));
    }
    public long getUsableSize(){
        // 预留200MB
        long usableSize = freeSize - 209715200L;
        // Clamps to 0 so free space below the reserve never reports a negative value; 300 MiB free
        // leaves 100 MiB usable.
        if(usableSize<=0){
            usableSize = 0;
        }
        return usableSize;
    }
    /**
     * 获得所有PlaybackFileInfo按天分组的结果（从最近一天开始，最多7天）
     */
    public List<DayUsage> getShowInfoList(List<PlaybackFileInfo> list){
        List<DayUsage> showCameraInfoList = new ArrayList<DayUsage>();
        try {
            // Reset before summing so repeated calls do not accumulate durations from earlier
            // lists.
            allTimeLong = 0;//先计算总时长
            for(PlaybackFileInfo info : list){
                allTimeLong += info.duration;
            }
            DayUsage showCameraInfo=null;
            PlaybackFileInfo file;
            // Walks from the last element, so with files in ascending time order the newest day
            // comes first.
            for(int i=list.size()-1;i>=0;i--){
                showCameraInfo=new DayUsage();
                file=list.get(i);
                String dateString = TimeUtils.formatDate(file.startTime*1000L, false);
                String now = TimeUtils.formatDate(System.currentTimeMillis(), false);
                if(dateString.equalsIgnoreCase(now)){
                    showCameraInfo.isToday = true;
                }
                showCameraInfo.dateStr = dateString;
                long timeLong = file.duration;
                // Only adjacent files are grouped: the run ends at the first file whose date
                // differs and leaves i on it. If the run reaches index 0, i ends at -1, the
                // increment below makes it 0, and the outer decrement ends the loop.
                for(i=i-1;i>=0;i--){
                    file = list.get(i);
                    String _dateString = TimeUtils.formatDate(file.startTime*1000L, false);
                    if(showCameraInfo.dateStr.equalsIgnoreCase(_dateString)){
                        timeLong += file.duration;
                    }else{
                        break;
                    }
                }
                // 回退一位，让外层循环从下一天的第一条记录开始
                i++;
                showCameraInfo.size = shareOfSize(timeLong);
                showCameraInfoList.add(showCameraInfo);
                 // Stops after the seventh day group, so older files are never visited.
                 if (showCameraInfoList.size()>= 7) {
					return showCameraInfoList;
				}
            }
        } catch (Exception e) {
            // Any exception, such as one thrown while formatting a date, is logged, and the groups
            // built so far are still returned.
            VLog.e("RemoteResStatis.getShowInfoList", e);
        }
        return showCameraInfoList;
    }
    /** 空间是否太少*/
    public boolean isSpaceLow(){
        // Compares the space left after the reserve against a fixed byte threshold, so a card with
        // only the reserve free always counts as low.
        return getUsableSize()<9113600L;
    }
    /**
     * 重置计数
     */
    public void resetCounters(){
    	// Clears only the smart-card and wear fields; capacity, counts and records keep their
    	// values.
    	isSmartCard=false;
    	smartVersion=0;
    	backUpBlockUsedNum=0;
    	backUpBlockSpareNum=0;
    	lifeTime=0;
    	consumeLifeTime=0;
    }
    
    public boolean hasStorage(){
        return storeAllSize > 0;
    }
    
    /**获取SDcard 可使用的录像空间*/
    public long getRecordableSize(){
        // In the new mode, space is estimated from the file count, falling back to 150 MiB per
        // file when singleVideoSize is 0; 10 files at 150 MiB give 1,572,864,000 bytes. The old
        // mode takes used space minus the emergency-recording size.
        if (isUseNewStatis) {
            if (singleVideoSize == 0) {
                return playbackFileNum * 150L * 1024L * 1024L ;
            }else {
                return playbackFileNum * singleVideoSize ;
            }
        }else {
            return storeAllSize - freeSize - nbSize;
        }
    }
    
    /**获取SDcard 可使用的照片空间*/
    public long getImageReserveSize(){
        if (isUseNewStatis) {
            if (singleImageSize == 0) {
                // Multiplies before dividing by 10 so the 1.5 MiB fallback stays exact in integer
                // arithmetic: 4 images give 62,914,560 / 10 = 6,291,456 bytes.
                return imageNum * 15L * 1024 * 1024 /10 ;
            }else {
                return imageNum * singleImageSize ;
            }
        }else {
            // In the old mode, the emergency-recording size stands in for image space.
            return nbSize;
        }
    }
    
    
    
    /* 获取按日期分组的list */
    public List<DayUsage> getDayUsageList(){
        List<DayUsage> showCameraInfoList = new ArrayList<DayUsage>();
        try {
            DayUsage showCameraInfo=null;
            PlaybackFileInfo file;
            // A single list is reused for every day and cleared at the start of each group, so
            // only its size per group matters.
            List<PlaybackFileInfo> list = new ArrayList<PlaybackFileInfo>();
            for(int i=records.size()-1;i>=0;i--){
                list.clear();
                showCameraInfo=new DayUsage();
                file=records.get(i);
                list.add(file);
                String dateString = TimeUtils.formatDate(file.startTime*1000L, false);
                String now = TimeUtils.formatDate(System.currentTimeMillis(), false);
                if(dateString.equalsIgnoreCase(now)){
                    showCameraInfo.isToday = true;
                }
                showCameraInfo.dateStr = dateString;
                for(i=i-1;i>=0;i--){
                    file = records.get(i);
                    String _dateString = TimeUtils.formatDate(file.startTime*1000L, false);
                    if(showCameraInfo.dateStr.equalsIgnoreCase(_dateString)){
                        list.add(file);
                    }else{
                        break;
                    }
                }
                // 回退一位，让外层循环从下一天的第一条记录开始
                i++;
                
                // A day's size is its file count times singleVideoSize, or 150 MiB per file when
                // that is 0; three files on one day give 471,859,200 bytes. Unlike
                // getShowInfoList, this ignores durations and allTimeLong.
                if (singleVideoSize == 0) {
                    showCameraInfo.size = list.size() * 150L *1024 *1024 ;
                }else {
                    showCameraInfo.size = list.size() * singleVideoSize ;
                }
                
                showCameraInfoList.add(showCameraInfo);
                 if (showCameraInfoList.size()>= 7) {
                    return showCameraInfoList;
                }
            }
        } catch (Exception e) {
            VLog.e("RemoteResStatis.getShowInfoList", e);
        }
        return showCameraInfoList;
    }
    
    /**
     * One display entry per day, filled by both grouping methods; isRemain is never set by them.
     */
    public static class DayUsage {
        public long size = 0;
        public String dateStr = "";
        public boolean isRemain = false;// 是否是剩余空间
        public boolean isToday = false ;
        @Override
        public String toString() {
            return "ShowCameraInfo [size=" + size + ", dateStr=" + dateStr + ", isReamin=" + isRemain + "]";
        }
    }

    @Override
    public String toString() {
        return "RemoteResStatis{" +
            "storeAllSize=" + storeAllSize +
            ", nbNum=" + nbNum +
            ", nbSize=" + nbSize +
            ", freeSize=" + freeSize +
            ", otherSize=" + otherSize +
            ", gWarnNum=" + gWarnNum +
            ", gWarnSize=" + gWarnSize +
            ", playbackSize=" + playbackSize +
            ", playbackRemainSize=" + playbackRemainSize +
            ", lastUpdateTime=" + lastUpdateTime +
            ", isSdcardOk=" + isSdcardOk +
            ", isSDcardFormating=" + isSdcardFormating +
            ", isJustFormat=" + isJustFormat +
            ", allTimeLong=" + allTimeLong +
            ", isSmartCard=" + isSmartCard +
            ", smartVersion=" + smartVersion +
            ", backUpBlockUsedNum=" + backUpBlockUsedNum +
            ", backUpBlockSpareNum=" + backUpBlockSpareNum +
            ", lifeTime=" + lifeTime +
            ", consumeLifeTime=" + consumeLifeTime +
            ", spareLifeTime=" + spareLifeTime +
            ", playbackFileNum=" + playbackFileNum +
            ", iamgeNum=" + imageNum +
            ", singleVideoSize=" + singleVideoSize +
            ", singleImageSize=" + singleImageSize +
            ", isUseNewStatis=" + isUseNewStatis +
            '}';
    }
}
