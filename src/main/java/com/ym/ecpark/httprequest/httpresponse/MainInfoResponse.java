/*
 * Holds a summary response as plain fields, each with a getter and setter: counters, status flags
 * and codes, name strings, a string list, a module list and a drive track. It declares no parsing
 * method, so every value here is set through the setters. The success flag and message are not
 * stored here; toString reads them from the inherited isSuccess and getMessage.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.model.DriveTrack;
import com.ym.ecpark.model.Modular;

import java.io.Serializable;
import java.util.List;

public class MainInfoResponse extends BaseResponse implements Serializable {

	/**
	 * Fixed so that a stream written by one build of this class still deserializes in another.
	 * Changing it makes previously serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3108035425407082991L;
	private int totalRank;//间接等级

    private int newMsg;//未读消息数量

    private String yjNickname;//昵称

    /**
     * A String rather than an int like the counters, so it reads null rather than 0 until set.
     */
    private String faultCodeCount;

    private int illegalStatus;
    
    private String terminalId;
    
    /**
     * 0 is also the int default, so an unset value reads as never bound.
     */
    private int obdStatus;//是否绑定过obd   0没绑定过  1绑定过

    private boolean compatibleStatus;
    
    private String compatibleInfo;
    
    private boolean openWashCouponStatus;//洗车券入口是否显示

    private String userName;

    /**
     * Null until set, in which case toString prints null rather than an empty list.
     */
    private List<String> adImgList;
    
    private List<Modular> moduleList;

    private DriveTrack driveTrack;
    
    private boolean sosStatus;//sos

    public boolean isSosStatus() {
        return sosStatus;
    }

    public void setSosStatus(boolean sosStatus) {
        this.sosStatus = sosStatus;
    }

    public int getTotalRank() {
        return totalRank;
    }

    public void setTotalRank(int totalRank) {
        this.totalRank = totalRank;
    }


    public int getNewMsg() {
        return newMsg;
    }

    public void setNewMsg(int newMsg) {
        this.newMsg = newMsg;
    }

    public String getYjNickname() {
        return yjNickname;
    }

    public void setYjNickname(String yjNickname) {
        this.yjNickname = yjNickname;
    }
    public String getFaultCodeCount() {
        return faultCodeCount;
    }

    public void setFaultCodeCount(String faultCodeCount) {
        this.faultCodeCount = faultCodeCount;
    }

    public int getIllegalStatus() {
        return illegalStatus;
    }

    public void setIllegalStatus(int illegalStatus) {
        this.illegalStatus = illegalStatus;
    }
    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
    
    public int getObdStatus() {
        return obdStatus;
    }

    public void setObdStatus(int obdStatus) {
        this.obdStatus = obdStatus;
    }

    public boolean isCompatibleStatus() {
        return compatibleStatus;
    }

    public void setCompatibleStatus(boolean compatibleStatus) {
        this.compatibleStatus = compatibleStatus;
    }
    
    public String getCompatibleInfo() {
        return compatibleInfo;
    }

    public void setCompatibleInfo(String compatibleInfo) {
        this.compatibleInfo = compatibleInfo;
    }

    public boolean isOpenWashCouponStatus() {
		return openWashCouponStatus;
	}

	public void setOpenWashCouponStatus(boolean openWashCouponStatus) {
		this.openWashCouponStatus = openWashCouponStatus;
	}

	public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<String> getAdImgList() {
        return adImgList;
    }

    public void setAdImgList(List<String> adImgList) {
        this.adImgList = adImgList;
    }
    
    public List<Modular> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<Modular> moduleList) {
        this.moduleList = moduleList;
    }

    public DriveTrack getDriveTrack() {
        return driveTrack;
    }

    public void setDriveTrack(DriveTrack driveTrack) {
        this.driveTrack = driveTrack;
    }

    /**
     * Used for logging. The label isCode prints isSuccess() and countNewMsg prints newMsg, so the
     * labels do not match the field names. The lists and driveTrack print through their own
     * toString methods, which are defined outside this class.
     */
    @Override
    public String toString() {
        return "MainInfoResponse{" +
                "isCode=" + isSuccess() +
                ", message='" + getMessage() + '\'' +
                ", totalRank=" + totalRank +
                ", countNewMsg=" + newMsg +
                ", yjNickname='" + yjNickname + '\'' +
                ", faultCodeCount='" + faultCodeCount + '\'' +
                ", illegalStatus=" + illegalStatus +
                ", terminalId='" + terminalId + '\'' +
                ", obdStatus=" + obdStatus +
                ", compatibleStatus=" + compatibleStatus +
                ", compatibleInfo='" + compatibleInfo + '\'' +
                ", openWashCouponStatus=" + openWashCouponStatus +
                ", userName='" + userName + '\'' +
                ", adImgList=" + adImgList +
                ", moduleList=" + moduleList +
                ", driveTrack=" + driveTrack +
                ", sosStatus=" + sosStatus +
                '}';
    }

}
