/*
 * Holds grade lists (experience levels, add rules, privileges) and a GradeNao, all built in
 * onCreate, which AccountService calls from its own onCreate. Its start, destroy and message
 * callbacks do nothing, and nothing in this class fills the lists.
 */
package com.bririrex.app.sdk.bz.usermgr.service;

import android.content.Context;

import com.bririrex.app.sdk.bz.usermgr.model.db.GradeNao;
import com.bririrex.app.sdk.bz.usermgr.model.grade.AddRule;
import com.bririrex.app.sdk.bz.usermgr.model.grade.ExpLevel;
import com.bririrex.app.sdk.bz.usermgr.model.grade.PrivilegeInfo;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.message.MsgArrivalListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 等级相关的模块
 */
public class GradeService extends MessageService implements MsgArrivalListener {
    /**
     * 所有经验等级
     */
    private List<ExpLevel> expLevels;

    /**
     * 所有增加规则
     */
    private List<AddRule> addRules = new ArrayList<>();

    /**
     * 所有特权
     */
    private List<PrivilegeInfo> privileges;

    /**
     * Back-reference to the AccountService that builds this service in its constructor.
     */
    private AccountService accountService;
    private GradeNao gradeDao;

    public GradeService(Context context, AccountService accountService) {
        super(context);
        this.accountService = accountService;
    }

    @Override
    public void onCreate() {
        expLevels = new ArrayList<>();
        // Replaces the list created by the field initializer, so a second onCreate starts from
        // empty lists.
        addRules = new ArrayList<>();
        privileges = new ArrayList<>();
        gradeDao = new GradeNao();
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
