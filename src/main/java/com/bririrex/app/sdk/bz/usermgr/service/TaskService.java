/*
 * Task service with empty lifecycle and message callbacks that always return false; the
 * constructor only creates a TaskNao, exposed as taskDao.
 */
package com.bririrex.app.sdk.bz.usermgr.service;

import android.content.Context;

import com.bririrex.app.sdk.bz.usermgr.model.db.TaskNao;
import com.bririrex.app.sdk.bz.usermgr.model.grade.AddRule;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.message.MsgArrivalListener;

import java.util.ArrayList;
import java.util.List;

public class TaskService extends MessageService implements MsgArrivalListener {
    private List<AddRule> addRules = new ArrayList<>();
    public TaskNao taskDao;

    public TaskService(Context context) {
        super(context);
        // Built in the constructor, so taskDao exists as soon as AccountService constructs this
        // service, with no onCreate needed.
        taskDao = new TaskNao();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean msgArrival(int msgType, Object arg) {
        return false;
    }
}
