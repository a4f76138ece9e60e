/*
 * Pulls new feedback messages from the remote API and mirrors them, with the feedback each belongs
 * to, into local feedback and message tables. onCreate builds the API client, both tables, the
 * account service reference and the in-memory feedbacks list, so it has to run before any other
 * method. init drives the flow: for each message it calls loadFeedback, merges the result into a
 * matching cached feedback, then stores the message. hasNewMessages reuses init.
 */
package com.bririrex.app.sdk.bz.feedback.service;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.feedback.dao.FeedbackApi;
import com.bririrex.app.sdk.bz.feedback.dao.FeedbackContract;
import com.bririrex.app.sdk.bz.feedback.dao.FeedbackMsgContract;
import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackService extends MessageService{
    private FeedbackApi        feedbackApi;
    public FeedbackContract    feedbackDao;
    public FeedbackMsgContract msgDao;
    private AccountService userManager;

    private List<Feedback>     feedbacks;

    public FeedbackService(Context context){
        super(context);
    }

    @Override
    public void onCreate(){
        feedbackApi = new FeedbackApi();
        feedbackDao = new FeedbackContract(this.context);
        msgDao = new FeedbackMsgContract(this.context);
        userManager = SdkManager.getInstance().accountService;
        feedbacks = new ArrayList<Feedback>();
    }

    @Override
    public void onStart2(){
    }

    @Override
    public void onDestroy(){
    }

    /**
     * Fetches one feedback by id, stamps it with the current user and upserts it by id: it inserts
     * when no row exists and updates otherwise. A null API result is returned as is, and nothing
     * is written.
     */
    public Feedback loadFeedback(long feedbackId){
        Feedback feedback = feedbackApi.getFeedback(feedbackId);
        if (feedback != null){
            feedback.user = userManager.getCurrentUser();
            if (feedbackDao.queryById(feedback.id) == null){
                feedbackDao.insert(feedback);
            } else{
                feedbackDao.update(feedback);
            }
        }
        return feedback;
    }

    /**
     * Synchronized so overlapping polls do not interleave upserts into the same rows. A null API
     * reply yields a fresh empty list; otherwise the API list itself is returned after processing.
     */
    public synchronized List<FeedbackMsg> init(){
        List<FeedbackMsg> msgs = feedbackApi.getNewMsgs();
        if (msgs == null) return new ArrayList<FeedbackMsg>();
        for (FeedbackMsg msg : msgs){
            Feedback feedback = this.loadFeedback(msg.feedbackId);
            // Only a feedback already in the in-memory list is refreshed. The message is appended,
            // the list is re-sorted by FeedbackMsg's natural order, and the loop stops at the
            // first id match.
            for (Feedback tmp : feedbacks){
                if (feedback.id == tmp.id){
                    tmp.update(feedback);
                    tmp.addMsg2MsgList(msg);
                    Collections.sort(tmp.msgList);
                    break;
                }
            }
            // Messages are keyed by the pair of feedback id and message id, so re-polling the same
            // message updates it rather than duplicating it.
            if (msgDao.queryByFeedbackAndMsgId(msg.feedbackId, msg.id) == null) msgDao.insertMsg(msg);
            else msgDao.updateMsg(msg);
            // For a reply addressed to the current user, this only checks that its feedback row
            // exists and logs when it does not.
            if (msg.replyToUser != null){
                if (userManager.getCurrentUser() != null && msg.replyToUser.id == userManager.getCurrentUser().id){
                    Feedback feedback1 = feedbackDao.queryById(msg.feedbackId);
                    if (feedback1 == null){
                        VLog.i("FeedBackService", "can not find feedback theme!");
                    }
                }
            }
        }
        return msgs;
    }

    /**
     * Each call runs init, so it performs the full fetch and all local writes. It returns true as
     * soon as any returned message has isNew set, and false for an empty or null reply.
     */
    public boolean hasNewMessages(){
        List<FeedbackMsg> msgs = init();
        for (FeedbackMsg msg : msgs){
            if (msg.isNew) return true;
        }
        return false;
    }

}
