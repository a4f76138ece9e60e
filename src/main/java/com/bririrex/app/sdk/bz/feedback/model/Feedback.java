package com.bririrex.app.sdk.bz.feedback.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户反馈及其回复消息
 */
public class Feedback {

    public enum FEEDBACK_STATUS {
        NEW, PROCESSING, REPLIED, CLOSED
    }

    public long id;
    public int type;
    public String feedbackDes;
    public Date feedbackDate = new Date();
    public FEEDBACK_STATUS status = FEEDBACK_STATUS.NEW;
    public String faqLink;
    public int msgCount;
    public User user;
    public List<FeedbackMsg> msgList = new ArrayList<FeedbackMsg>();

    /** 用服务器的反馈更新本地记录 */
    public void update(Feedback other) {
        type = other.type;
        feedbackDes = other.feedbackDes;
        feedbackDate = other.feedbackDate;
        status = other.status;
        faqLink = other.faqLink;
        msgCount = other.msgCount;
    }

    public void addMsg2MsgList(FeedbackMsg msg) {
        if (!msgList.contains(msg)) {
            msgList.add(msg);
        }
    }
}
