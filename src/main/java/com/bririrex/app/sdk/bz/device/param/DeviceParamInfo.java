/*
 * Holds a device's settings (audio, image, recording, G-sensor, storage, bitrates and many generic
 * switches) as public mutable fields with defaults. getBitrateByType derives how many bitrate
 * units fit into the card's total or free capacity. parseParamTags records where known tokens sit
 * in an underscore-separated tag string, and the tag pairs hold both the token and its found
 * position. clone is the shallow Object.clone, so a copy shares its arrays with the source.
 */
package com.bririrex.app.sdk.bz.device.param;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

@SuppressWarnings("WeakerAccess")
public class DeviceParamInfo implements Cloneable{
    /**
     * Read when each instance is built, as the starting value of graphicQC.
     */
    public static int SOUND_DEFAULT = 2;
    public static int GRAPHIC_DEFAULT = 0;

    public int sound = 25;


    /**声音音量多媒体开关*/
    public boolean soundEnabled = true;

    /**画质*/
    public int graphicQC = SOUND_DEFAULT;

    public boolean osdEnabled = true;

    public boolean micEnabled = true;

    public boolean ledEnabled = true;

    public boolean parkingEnabled = true;

    public int recordMode = 1;

    public int videoQuality = 2;

    public int photoMode = 0;

    public int languageIndex = -1;


    /** 宽动态开关 */
    public boolean wdrSwitch = false;
    /** 传感器灵敏度 */
    public int gSensor;
    public int gSensorMode;
    /** 传感器级别 */
    public int gSensorLevel;
    /** 传感器范围 */
    public int gSensorRange;

    /** 事件前时长 */
    public int eventBefore;
    /** 事件后时长 */
    public int eventAfter;

    /** sd总容量 */
    public int sdCapacity;
    /** sd剩余容量 */
    public int sdSpare;
    /** 比特率 */
    public int hbBitrate;
    /** 比特率 */
    public int hsBitrate;
    /** 比特率 */
    public int mbBitrate;
    /** 比特率 */
    public int msBitrate;
    /** 比特率 */
    public int lbBitrate;
    /** 比特率 */
    public int lsBitrate;

    /** 循环录像空间大小 */
    public int cycleRecordSpace;

    /**
     * 开机后持续时间
     */
    public int devRunTime;
    /** 开机时刻 */
    public long devRunTimeMs = System.currentTimeMillis() - devRunTime;

    /** LDC 模式 */
    public int ldcState;
    public int ldcStateRaw;
    public int ldcStateValue;
    public int ldcStateLevel;
    public int ldcStateName;

    public int watermarkSwitch;
    public int watermarkPosition;
    public int watermarkType;

    /**设备指示灯状态*/
    public int btnMatch;

    public int workMode;

    public int displayMode = GRAPHIC_DEFAULT;
    /** 画面旋转角度(度), 相机未报告时为0 */
    public int rotation;

    public int selectedChannel = -1;

    public int gSensorDocked=0;
    public int videoLock=0;
    public int recordState=0;
    public int gpsState=0;
    public int speedUnit=0;
    public int voiceState=0;
    public int loginSupport=0;
    public int timeFormat=0;
    public int channelNum=1;

    /**
     * 旁路机型号
     */
    public int layAside=0;

    public int relationShip=0;

    /** 是否正在播放小码流 */
    public boolean isSmallStreamPlaying = true;

    /** 上次访问设备时间 */
    public long lastSyncTime;

    /** 上次检查的时间 */
    public long lastCheckTime;

    /** 修改时间 */
    public long lastModTime;

    public long lastDevRunTime;

    public int selectedIndex = -1;
    public int extraState = 0;
    public boolean paramChanged=false;


    public boolean tagsParsed = false;
    /**
     * Each tag pair holds a token in slot 0 and, after parseParamTags, the decimal index of that
     * token's position in slot 1; slot 1 keeps its old value when the token is absent.
     */
    public String[] recordTags = {"",""};
    public String[] gSensorTags = {"",""};
    public String[] eventTags = {"",""};
    public String[] sdTags = {"",""};
    public String[] displayTags = {"",""};
    public String[] layoutTags = {"",""};

    /**
     * 按码流档位计算容量与比特率之比
     * @param storeTime 码流档位：0高 1中 2低
     * @param isAlloc   为true时使用剩余容量，否则使用总容量
     */
    public int getBitrateByType (int storeTime,boolean isAlloc) {
        // The chosen capacity is multiplied by 8; levels 0, 1 and 2 pick hbBitrate, mbBitrate and
        // lbBitrate, and any other level a bitrate of 0.
        int freeMb = isAlloc? this.sdSpare * 8 : this.sdCapacity * 8;
        int bitrate;
        switch (storeTime) {
            case 0 :
                bitrate = this.hbBitrate;
                break;
            case 1 :
                bitrate = this.mbBitrate;
                break;
            case 2 :
                bitrate = this.lbBitrate;
                break;
            default:
                bitrate = 0;
                break;
        }
        // Integer division truncates. A bitrate of 0 divides by Integer.MAX_VALUE instead of
        // throwing, which gives 0 for any non-negative capacity. Example: sdSpare 1000, isAlloc
        // true, level 1, mbBitrate 4000 gives 8000 / 4000 = 2.
        return freeMb/(bitrate == 0 ? Integer.MAX_VALUE : bitrate);
    }

    /**
     * 解析参数标志
     * @param mainParamTags 参数标识
     */
    public void parseParamTags(String mainParamTags){
        // For input StringUtils reports empty, or that lower-cases to the fixed literal,
        // tagsParsed is reset to false and no slot changes. Input with no matching token keeps the
        // earlier tagsParsed value.
        if (StringUtils.isEmpty(mainParamTags) || mainParamTags.toLowerCase().equals("")) {
            tagsParsed = false;
            return;
        }
        // Tokens are scanned left to right, so a repeated token leaves the index of its last
        // occurrence.
        String mainParam[] = mainParamTags.split("_");
        for (int i = 0; i < mainParam.length; i++) {
            // A token is checked against the pairs in the order layout, display, sd, event,
            // gSensor, record, and only the first pair whose slot 0 equals it is updated. Example:
            // with sdTags[0] = "x", input "a_x_b" sets sdTags[1] to "1".
            if (layoutTags[0].equals(mainParam[i])) {  // 16
                layoutTags[1] = "" + i;
                tagsParsed = true;
            } else if (displayTags[0].equals(mainParam[i])) { // 14
                displayTags[1] = "" + i;
                tagsParsed = true;
            } else if (sdTags[0].equals(mainParam[i])) { // 12
                sdTags[1] = ""+i;
                tagsParsed = true;
            } else if (eventTags[0].equals(mainParam[i])) { // 10
                eventTags[1] = ""+i;
                tagsParsed = true;
            } else if (gSensorTags[0].equals(mainParam[i])) { // 7
                gSensorTags[1] = ""+i;
                tagsParsed = true;
            } else if (recordTags[0].equals(mainParam[i])) { // 4
                recordTags[1] = ""+i;
                tagsParsed = true;
            }
        }
        VLog.v("tag","16:"+layoutTags[1]+" 14:"+displayTags[1]+" 12:"+sdTags[1]
                +" 10:"+eventTags[1]+" 7:"+gSensorTags[1]+" 4:"+recordTags[1]);
    }
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field by field, so String arrays such as recordTags and quality2kTag
        // are shared with the copy; writing a slot in one shows in the other.
        return super.clone();
    }

    @Override
    public String toString() {
        return "DeviceParamInfo [sound=" + sound +
                ""+soundEnabled+", graphicQC=" + graphicQC
                + ", wdrSwitch=" + wdrSwitch + ", gSensor=" + gSensor
                    + ", gSensorLevel=" + gSensorLevel + ", gSensorRange=" + gSensorRange + ", eventBefore=" + eventBefore
                    + ", eventAfter=" + eventAfter + ", sdCapacity=" + sdCapacity + ", sdSpare=" + sdSpare
                    + ", hbBitrate=" + hbBitrate + ", hsBitrate=" + hsBitrate
                    + ", mbBitrate=" + mbBitrate + ", msBitrate=" + msBitrate
                    + ", lbBitrate=" + lbBitrate + ", lsBitrate=" + lsBitrate
                    + ", cycleRecordSpace=" + cycleRecordSpace
                    + ", devRunTime=" + devRunTime + ", ldcState=" + ldcState+""+ldcStateName
                    + ", btnMatch=" + btnMatch
                    + ", displayMode="+displayMode
                    +",layAside="+ layAside
                    +",relationShip="+relationShip+"]";
    }




    // 通用参数(见 JsonUtils 的通用参数格式)中的设置
    public int primaryLevel;
    public int secondaryLevel;
    public int sessionState;
    public int eventTime;
    public int ifcanSetEventTime;
    public int videoDownloadMode;
    public int tarDownloadMode;
    /** 视频编码: 1 h265, 2 h264 */
    public int videoCodec;
    public int codecMode;
    public int protocolType;
    public int edogStatus;
    public int osdSwitch;
    public int osdSpeedSwitch;
    public int startSoundSwitch;
    public int ldcSwitch;
    public int quickReport;
    public int timelapseRecSwitch;
    public int parkingMode;
    public int parkingModeSwitch;
    public int parkingPower;
    public int parkingPowerMgr;
    public int powerGuardValue;
    public int recordSplitTime;
    public int antiFog;
    public int verticalMirror;
    public int horizontalMirror;
    public int scamVerticalMirror;
    public int scamHorizontalMirror;
    public int buttonMatch;
    public int buttonBattery;
    public int extraValue;
    public boolean extraFlag;
    public boolean autoRecord;
    public boolean hasRecordQualityOptions;
    public boolean lowQualityPlayback;
    public boolean customQuality;
    public String recordResolution;
    /**
     * Same two-slot shape as the tag pairs above, but parseParamTags does not touch these.
     */
    public String[] quality2kPlusTag = {"", ""};
    public String[] quality2kTag = {"", ""};
    public String[] quality1296pTag = {"", ""};
    public String[] qualityFhdTag = {"", ""};
    public String[] qualityHdTag = {"", ""};
    public String[] qualitySdTag = {"", ""};
    /** 流量(字节) */
    public long directDataVolume;
    public long undirectDataVolume;
    public long totalFreeTraffic;
    public long usedFreeTraffic;
    public long totalDirTraffic;
    public long usedDirTraffic;

    public void setRecordResolution(String resolution) {
        this.recordResolution = resolution;
    }
}
