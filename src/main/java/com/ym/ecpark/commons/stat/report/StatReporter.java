package com.ym.ecpark.commons.stat.report;

import com.ym.ecpark.commons.stat.manager.YmStatWrapper;

/**
 * 点击埋点，见 {@link YmStatWrapper}。
 */
public abstract class StatReporter {

    public static void reportClick(String curModel, String targetId, String curElement, String curSubjectBizId,
                                   String curEntryBizId) {
        YmStatWrapper.addClickEvent(curModel, targetId, curElement, curSubjectBizId, curEntryBizId);
    }
}
