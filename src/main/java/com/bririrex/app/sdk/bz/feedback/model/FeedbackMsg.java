package com.bririrex.app.sdk.bz.feedback.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/**
 * 反馈中的一条消息
 */
public class FeedbackMsg implements Comparable<FeedbackMsg> {
    public long id;
    public long feedbackId;
    public String msg;
    public long commitDate;
    public boolean isNew;
    public User user;
    public User replyToUser;

    /** 按提交时间排序 */
    @Override
    public int compareTo(FeedbackMsg o) {
        return Long.compare(commitDate, o.commitDate);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FeedbackMsg && ((FeedbackMsg) o).id == id && ((FeedbackMsg) o).feedbackId == feedbackId;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ feedbackId);
    }
}
