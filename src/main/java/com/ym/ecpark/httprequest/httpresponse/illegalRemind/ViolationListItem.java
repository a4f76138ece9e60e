/*
 * Describes one violation entry as carried in violation lists, with every display value, including
 * points and fine, held as a String.
 */
package com.ym.ecpark.httprequest.httpresponse.illegalRemind;

import java.io.Serializable;

// --------------------违章
public class ViolationListItem implements Serializable {
    public String violationId;//违章id
    /**
     * The display fields default to empty strings, while violationId, illegalMessageTip,
     * instrumentNo and extraMessage default to null.
     */
    public String plateNumber = "";//车牌号码
    public String violationTime = "";//违章时间
    public String address = "";//违章地点
    public String behaviorDes = "";//违章行为
    public String penaltyPoint = "";//扣分
    public String fineAmount = "";//罚款金额
    public int isSelect = 0; //0-未选择，1-已选择
    public String illegalMessageTip;
    public int canProcess;
    public String instrumentNo;
    public String extraMessage;
}
