/*
 * Parses an evaluation response whose body holds two nested objects, per-user attributes and
 * monthly ratings, into UserExtendAttr and EvaluationOfMonth models. setResponseResult reads each
 * nested object back as text with optString, parses it again and copies its keys one by one onto a
 * fresh model. The success flag and message arrive separately through setResponseCode and
 * setResponseMessage. A model keeps its previous value, null on a new instance, when its nested
 * key is missing or empty.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.model.EvaluationOfMonth;
import com.ym.ecpark.model.UserExtendAttr;

import org.json.JSONObject;

/**
 * 评价指标接口响应
 */
@NBSInstrumented
public class EvaluationIndexResponse extends BaseResponse {
    /**
     * Written both by setCode and by setResponseCode, which are interchangeable.
     */
    private boolean code;
    private String message;
    // 个人评估指标扩展信息表
    private UserExtendAttr userExtendAttr;
    // 车辆的评估指标信息
    private EvaluationOfMonth evaluationOfMonth;

    public boolean isCode() {
        return code;
    }

    public void setCode(boolean code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserExtendAttr getUserExtendAttr() {
        return userExtendAttr;
    }

    public void setUserExtendAttr(UserExtendAttr userExtendAttr) {
        this.userExtendAttr = userExtendAttr;
    }

    public EvaluationOfMonth getEvaluationOfMonth() {
        return evaluationOfMonth;
    }

    public void setEvaluationOfMonth(EvaluationOfMonth evaluationOfMonth) {
        this.evaluationOfMonth = evaluationOfMonth;
    }

    @Override
    public void setResponseCode(boolean isCode) throws Exception {
        code = isCode;
    }

    @Override
    public void setResponseMessage(String responseMessage) throws Exception {
        message = responseMessage;
    }

    @Override
    public void setResponseResult(String response) throws Exception {
        try {
            // An empty response changes neither model.
            if (StringUtils.isNotEmpty(response)) {
                JSONObject jsonData = NBSJSONObjectInstrumentation.init(response);
                // optString returns a nested object as its JSON text and an empty string when the
                // key is absent, so an absent key skips the matching block below.
                String JsonUserIndex=jsonData.optString("userExtendAttr");
                String JsonEvalMonthIndex=jsonData.optString("evaluationOfMonth");
                // User attributes are parsed before the month values. An exception in the month
                // block leaves userExtendAttr already replaced and evaluationOfMonth unchanged. An
                // exception in this block skips the month block entirely. Either way, the
                // exception is printed and then rethrown to the caller.
                if (StringUtils.isNotEmpty(JsonUserIndex)) {
                    JSONObject jsonuserIndex = NBSJSONObjectInstrumentation.init(JsonUserIndex);
                    // A new object is built on every parse instead of updating the old one, so a
                    // key missing from this body reads as 0 or an empty string, not as the earlier
                    // value.
                    userExtendAttr = new UserExtendAttr();
                    // The counters and flags go through optInt and optLong, so a missing or
                    // non-numeric value becomes 0. For example, a body without hasNewMedal sets it
                    // to 0.
                    userExtendAttr.setUserId(jsonuserIndex.optLong("userId"));
                    userExtendAttr.setEvaluationExperience(jsonuserIndex.optInt("evaluationExperience"));
                    userExtendAttr.setEvaluationTotalRecord(jsonuserIndex.optInt("evaluationTotalRecord"));
                    userExtendAttr.setEvaluationTotalMedal(jsonuserIndex.optInt("evaluationTotalMedal"));
                    userExtendAttr.setTotalDriveMilege(jsonuserIndex.optInt("totalDriveMilege"));
                    userExtendAttr.setHasNewRecord(jsonuserIndex.optInt("hasNewRecord"));
                    userExtendAttr.setHasNewMedal(jsonuserIndex.optInt("hasNewMedal"));
                    userExtendAttr.setHasUpdateMileage(jsonuserIndex.optInt("hasUpdateMileage"));
                    userExtendAttr.setHasLogbookPassword(jsonuserIndex.optInt("hasLogbookPassword"));
                    userExtendAttr.setHasFindcarPassword(jsonuserIndex.optInt("hasFindcarPassword"));
                    userExtendAttr.setAttributeId(jsonuserIndex.optLong("attributeId"));
                    userExtendAttr.setCreateTime(jsonuserIndex.optString("createTime"));
                    userExtendAttr.setUpdateTime(jsonuserIndex.optString("updateTime"));
                    setUserExtendAttr(userExtendAttr);
                }
                // Parsed independently of the user block, so a body that carries only
                // evaluationOfMonth replaces just that model.
                if (StringUtils.isNotEmpty(JsonEvalMonthIndex)) {
                    JSONObject jsonMonthIndex = NBSJSONObjectInstrumentation.init(JsonEvalMonthIndex);
                    evaluationOfMonth = new EvaluationOfMonth();
                    // startHotTime is the only int here. The rank, percent and time values stay
                    // strings and default to an empty string, while userId and evaluationMonthId
                    // are longs that default to 0.
                    evaluationOfMonth.setStartHotTime(jsonMonthIndex.optInt("startHotTime"));
                    evaluationOfMonth.setStartHotRank(jsonMonthIndex.optString("startHotRank"));
                    evaluationOfMonth.setIdlePercent(jsonMonthIndex.optString("idlePercent"));
                    evaluationOfMonth.setIdleRank(jsonMonthIndex.optString("idleRank"));
                    evaluationOfMonth.setHurriedTreadBreakTime(jsonMonthIndex.optString("hurriedTreadBreakTime"));
                    evaluationOfMonth.setHurriedTreadBreakRank(jsonMonthIndex.optString("hurriedTreadBreakRank"));
                    evaluationOfMonth.setHurriedTreadAcceleratorTime(jsonMonthIndex.optString("hurriedTreadAcceleratorTime"));
                    evaluationOfMonth.setHurriedTreadAcceleratorRank(jsonMonthIndex.optString("hurriedTreadAcceleratorRank"));
                    evaluationOfMonth.setTotalRank(jsonMonthIndex.optString("totalRank"));
                    evaluationOfMonth.setTerminalId(jsonMonthIndex.optString("terminalId"));
                    evaluationOfMonth.setUserId(jsonMonthIndex.optLong("userId"));
                    evaluationOfMonth.setCreateTime(jsonMonthIndex.optString("createTime"));
                    evaluationOfMonth.setEvaluationMonthId(jsonMonthIndex.optLong("evaluationMonthId"));
                    evaluationOfMonth.setUpdateTime(jsonMonthIndex.optString("updateTime"));
                    setEvaluationOfMonth(evaluationOfMonth);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
