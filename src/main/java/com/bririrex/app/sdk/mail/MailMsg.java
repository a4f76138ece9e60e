package com.bririrex.app.sdk.mail;

import com.bririrex.app.sdk.utils.VLog;

/** 
 *  后门消息
 */
public enum MailMsg {
	MSG_PlaybackFileSwitched("MSG_PlaybackFileSwitched", 3), //当本地正在播放的录像文件切换时
    MSG_EventOccured("MSG_EventOccured", 2), //当相机发生事件时报告
    MSG_DeleteEvent("MSG_DeleteEvent", 2),
    MSG_CameraCaptureDone("MSG_CameraCaptureDone", 3), //当相机截图完成时通知
    MSG_PlaybackListUpdate("MSG_PlaybackListUpdate", 3), //录像列表更新
    MSG_MMCWarning("MSG_MMCWarning", 1), //存储卡空间不足，不能录制		
    MSG_TopvdnStatus("MSG_TopvdnStatus",  1), //远程服务状态改变的消息
    MSG_RecordSizeWarning("MSG_RecordSizeWarning",  1),
    MSG_AssociateStart("MSG_AssociateStart",  1),	//关联开始
    MSG_PlaybackLiveSwitch("MSG_PlaybackLiveSwitch",  3),
    MSG_PowerDown("MSG_PowerDown",  1),
    MSG_ButtonMatch("MSG_ButtonMatch",  1),
    MSG_ButtonBattery("MSG_ButtonBattery",  1),
    MSG_CameraNeedUpdate("MSG_CameraNeedUpdate",  1),
    MSG_PbResolutionChanged("MSG_PbResolutionChanged", 3),
    MSG_SetRouterAuth("MSG_SetRouterAuth", 1), 
    MSG_UpdateFailed("MSG_UpdateFailed", 1),
    MSG_RecordStatusChanged("MSG_RecordStatusChanged", 1),
    MSG_TrackInfoChanged("MSG_TrackInfoChanged", 1),
    MSG_EDogStatusChanged("MSG_EDogStatusChanged", 1),
    MSG_BindWifiBegin("MSG_BindWifiBegin", 1),
    MSG_BindWifiResult("MSG_BindWifiResult", 1), 
    MSG_OtherWifiStateChanged("MSG_OtherWifiStateChanged", 1),
    MSG_ModuleState("MSG_ModuleState", 1),
    MSG_CallTopVdnMedia("MSG_CallTopVdnMedia", 1),
    MSG_RearCamStateChanged("MSG_RearCamStateChanged", 1),
    MSG_WiFi_To_Sta("MSG_WiFi_To_Sta", 1),
    MSG_4GStatusChange("MSG_4GStatusChange", 1),
    MSG_4GPlugStatus("MSG_4GPlugStatus", 1),
    MSG_GpsState("MSG_GpsState", 5),
    MSG_GpsData("MSG_GpsData", 5),
    MSG_GsensorData("MSG_GsensorData", 5),
    MSG_SportPointData("MSG_SportPointData", 5),
    MSG_GpsDataReady("MSG_GpsDataReady", 5),
    MSG_AddGpxFile("MSG_AddGpxFile", 5),
    MSG_AddGitFile("MSG_AddGitFile", 5),
    MSG_AddGsxFile("MSG_AddGsxFile", 5),
    MSG_AddGstFile("MSG_AddGstFile", 5),
    MSG_GyroData("MSG_GyroData", 5),
	MSG_UNKNOW("msg_unknow", -1);//后台没定义的消息
	/**
	 * Equals the constant's name for every entry except MSG_UNKNOW. parse matches the constant
	 * name, so renaming a constant changes which wire id is accepted.
	 */
	public String msgId;
	/**
	 * Selects the message service together with the device type. Values used here are 1, 2, 3 and
	 * 5, with -1 for MSG_UNKNOW.
	 */
	public int category;
	private MailMsg(String msgId, int category){
		this.msgId = msgId;
		this.category = category;
	}
	
	/**
	 * Returns null for null or unknown names, since valueOf's exceptions are caught. Matching is
	 * case-sensitive: "msg_unknow" and "msg_gpsdata" both give null.
	 */
	public static MailMsg parse(String msgId){
		MailMsg res;
		try {
			res = MailMsg.valueOf(msgId);
		} catch (Exception e) {
			res = null;
			VLog.e("MailMsg", "unknow msg:"+msgId);
		}
	
		return res;
	}
}
