package com.ym.ecpark.httprequest.httpresponse;

import cn.leancloud.im.v2.AVIMMessage;

/**
 * One chat bubble for the message list, carrying display fields and the LeanCloud AVIMMessage it
 * belongs to.
 */
public class ChatMessageResponse {
    public enum MsgType {
        TITLE, TEXT, PHOTO, AUDIO
    }

    private String headUrl; /*头像*/
    private String megId; /*This channel is used to resend a message, if the message is not sent correctly*/
    private long createTime;
    /**
     * Starts as TEXT, so an entry whose type is never set shows as text.
     */
    private MsgType msgType = MsgType.TEXT; /*Message type title, text, picture, voice*/
    private String callName; /*Generally: customer service or platform manager*/
    private String content;
    private String lastTime;
    private boolean isRead; /*Is it read? (Effective for outgoing messages)*/
    private int sendType; /*0: used to receive back informed people, 1: sent outside on the customer service side*/
    private boolean isSendError; /*Send error? (Effective for outgoing messages)*/
    private boolean isProgress; /*Transmit(Effective for pictures)*/
    private String localPhotoPath; /*Local save path (Effective for pictures) */
    private String thumbnailUrl; /*Thumbnail address(Effective for pictures)*/
    private int recordTime = 0; /*Recording time (Effective for voice)*/
    private String audioPath; /*Audio file path (Effective for voice)*/
    private AVIMMessage avimMessage = null; /*Message Object*/
    /**
     * Independent of msgType and null until setMegType is called; the two fields have separate
     * getters and setters.
     */
    private MsgType megType = null; /*Display in the picture bubble to distinguish the text bubbles*/
    private long fullTime; /*Full time*/

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getMegId() {
        return megId;
    }

    public void setMegId(String megId) {
        this.megId = megId;
    }

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public boolean isSendError() {
        return isSendError;
    }

    public void setSendError(boolean sendError) {
        isSendError = sendError;
    }

    /**
     * Returns localPhotoPath, the field that setLocalPath writes; the accessor names differ from
     * the field name.
     */
    public String getLocalFilePath() {
        return localPhotoPath;
    }

    public void setLocalPath(String localPath) {
        this.localPhotoPath = localPath;
    }

    public boolean isProgress() {
        return isProgress;
    }

    public void setProgress(boolean progress) {
        isProgress = progress;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getRecordTime() {
        return recordTime;
    }

    /**
     * Zero or below is stored as 1. For example, 0 or -3 becomes 1 and 7 stays 7. Before any call
     * the field is still 0.
     */
    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime <= 0 ? 1 : recordTime;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public AVIMMessage getAvimMessage() {
        return avimMessage;
    }

    public void setAvimMessage(AVIMMessage avimMessage) {
        this.avimMessage = avimMessage;
    }

    public MsgType getMegType() {
        return megType;
    }

    public void setMegType(MsgType megType) {
        this.megType = megType;
    }

    public long getFullTime() {
        return fullTime;
    }

    public void setFullTime(long fullTime) {
        this.fullTime = fullTime;
    }
}
