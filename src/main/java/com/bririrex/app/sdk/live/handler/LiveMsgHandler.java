/*
 * Routes live-stream commands for a device. buildCommandWithParams turns an outgoing SendMessage
 * into a request body through LiveMsgHelper. handleResponse applies a device reply to DeviceInfo
 * or hands it to liveVideoService. handleMessage dispatches pushed mail messages by their MailMsg
 * type. All parsing and building goes through the one helper instance, and the three entry points
 * keep no other state.
 */
package com.bririrex.app.sdk.live.handler;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.playback.file.PlaybackFileInfo;
import com.bririrex.app.sdk.command.CommandExecutor;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.mail.MailMsg;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;

import org.json.JSONObject;

/**
 * 实时流命令处理器
 */
public class LiveMsgHandler implements CommandExecutor {
    /**
     * LiveMsgHelper declares no fields, so this single instance is shared by every call on the
     * handler.
     */
    LiveMsgHelper helper = new LiveMsgHelper();
    
    @Override
    public String buildCommand(CommandType commandType) {
        // Commands sent without parameters consist only of the command type's apiName.
        return commandType.apiName;
    }
    
    @Override
    public String buildCommandWithParams(CommandType commandType, SendMessage sendMessage) {
        // Command types not listed below fall to the default branch and return this empty string
        // as the body.
        String command = "";
        switch (commandType) {
            case PLAYBACK_LIVE_SWITCH: { // [切换直播]
                command = helper.toJsonParam(sendMessage);
                break;
            }

            case SET_VIDEO_LOCK: {// 视频锁定/解锁
                command = helper.buildLockParams(sendMessage);
                break;
            } 
            case VIDEO_RECORD_OPT:{// (开启)关闭视频流录制
            	command = helper.buildRecordStatusParams(sendMessage);
                break;
            }
            case VIDEO_RECORD_SETCLIPREGION:{// 设置剪辑时间段
            	command = helper.buildClipRegionParams(sendMessage);
                break;
            }
            case LIVE_VIDEO_CAP_SET:{// 设置视频属性
            	command = helper.buildStreamTypeJson(sendMessage);
                break;
            }
            default:
                break;
        }
        return command;
    }
    
    @Override
    public void handleResponse(CommandType commandType, Result result) {
        // Any nonzero faultNo stops processing, so the device is left unchanged and nothing is
        // forwarded.
        if (result.faultNo != 0) {
            VLog.w("LiveMsgHandler", "faultNo:" + result.faultNo);
            return;
        }
        
        // result.device is cast to DeviceInfo; every branch below reads or updates it.
        DeviceInfo dev = (DeviceInfo)result.device;
        switch (commandType) {
            case LIVE_VIDEO_CAP_REQ: {// 获取视频参数
                // fillStreamInfo writes into the capacity object it returns, so this assignment
                // keeps dev.capacity pointing at that same updated instance.
                dev.capacity = helper.fillStreamInfo(result);
                break;
            }
                
            case LIVE_MODE_QUERY: {// [获取视频的流模式]
            	helper.applyLiveMode(result);
                break;
            }
            case QUERY_VIDEO_LOCK_LIST: {// 查询视频锁定列表
            	result.cusObj = helper.parseVideoLockList(result);
                break;
            }
            case VIDEO_RECORD_GETCLIPREGION: {// 获取剪辑时间段
                // The clip-region reply is passed to liveVideoService unparsed.
                SdkManager.getInstance().liveVideoService.sendMessage(262151, result);
                break;
            }
            case PLAYBACK_FILE_LIST_QUERY:
            case PLAYBACK_FILE_LIST_QUERY_POST_CAM: { // 获取回放历史文件列表
               // A null list, from a non-JSON result or an empty file array, skips both the cache
               // update and the notification.
               List<PlaybackFileInfo> yearsList = helper.parsePlaybackFileList(result);
                if (yearsList != null) { 
                  // Every device's list is cached, but only the top online device in its chain
                  // also notifies through sendMessage, so replies for other devices only update
                  // the cache.
                  SdkManager.getInstance().liveVideoService.putPlaybackList(dev, yearsList);
                  //如果是顶层设备
                  if(dev.getTopOnlineDevice().equals(dev)){
                      SdkManager.getInstance().liveVideoService.sendMessage(0, yearsList);
                  }
                }
                break;
            }
            default:
                break;
            
        }
    }
    
    @Override
    public void handleMessage(DeviceInfo dev, Object commandType, JSONObject jsonMsg) {
        // The commandType argument carries a MailMsg here; messages without a case are ignored.
        MailMsg msg = (MailMsg)commandType;
        switch (msg) {
            case MSG_PlaybackLiveSwitch: { // 回放直播模式切换
            	helper.handlePlaybackLiveSwitch(dev,jsonMsg);
                break;
            }
                
            case MSG_PlaybackFileSwitched: {// 文件切换
            	helper.handlePlaybackFileSwitch(dev,jsonMsg);               
                break;
            }
            
            case MSG_CameraCaptureDone: { // 截图结束
            	helper.handleCameraCaptureDone(dev,jsonMsg); 
                break;
                
            }
            
            case MSG_PlaybackListUpdate: { // 回放列表更新
            	helper.handlePlaybackListUpdate(dev,jsonMsg);
                break;
            }
            case MSG_PbResolutionChanged: { // 回放画质发生变化
            	helper.handlePbResolutionChanged(dev,jsonMsg);
                break;
            }
            default:
                break;
        }
    }
     
}
