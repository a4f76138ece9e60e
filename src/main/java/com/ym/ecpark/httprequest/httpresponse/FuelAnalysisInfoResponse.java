/*
 * Parses the fuel-analysis result into a hasData flag and two FuelAnalysis objects: one for the
 * user's own figures and one for the vehicle model's. setResponseResult reads the outer JSON
 * object, then re-parses each nested analysis from its text. It fills the model object with
 * modelId and shared metrics, and the user object with time and cost strings plus the same
 * metrics. Missing numbers become 0 through optInt and getDouble, and parse failures are printed
 * and swallowed rather than thrown.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.FuelAnalysis;

import org.json.JSONObject;

public class FuelAnalysisInfoResponse extends BaseResponse {
    /**
     * 异常分析无数据时返回
     */
    private String showContent;
    private String deepLinkUrl;

    /**
     * Set by setResponseResult to true only when the JSON hasData value is exactly 1.
     */
    private boolean hasData;
    private FuelAnalysis userFuel;
    private FuelAnalysis modelFuel;

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public FuelAnalysis getUserFuel() {
        return userFuel;
    }

    public void setUserFuel(FuelAnalysis userFuel) {
        this.userFuel = userFuel;
    }

    public FuelAnalysis getModelFuel() {
        return modelFuel;
    }

    public void setModelFuel(FuelAnalysis modelFuel) {
        this.modelFuel = modelFuel;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    /**
     * The parent's setResponseResult is not called. All state here comes from this parse.
     */
    @Override
    public void setResponseResult(String result) throws Exception {
        try {
            if (StringUtil.isNotEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing key gives optInt 0, so hasData is false. A value of 2 is also false.
                setHasData(jsonObject.optInt("hasData") == 1);
                // optString returns a nested object's JSON text, which is parsed again below. A
                // missing key gives "" and skips the block, leaving modelFuel unchanged.
                String textModelFuel = jsonObject.optString("modelFuelAnalysis");
                if(StringUtil.isNotEmpty(textModelFuel)){
                    JSONObject jsonModelFuel = new JSONObject(textModelFuel);
                    modelFuel = new FuelAnalysis();
                    modelFuel.setModelId(jsonModelFuel.optString("modelId"));
                    // optDouble yields NaN for a missing or non-numeric value. getDouble turns
                    // that into 0, so an absent avgOilConsume is stored as 0.
                    modelFuel.setAvgOilConsume(getDouble(jsonModelFuel.optDouble("avgOilConsume")));
                    modelFuel.setIdlePercent(jsonModelFuel.optInt("idlePercent"));
                    modelFuel.setIdleTime(jsonModelFuel.optInt("idleTime"));
                    modelFuel.setAccelerateTimes(getDouble(jsonModelFuel.optDouble("accelerateTimes")));
                    modelFuel.setBreakTimes(getDouble(jsonModelFuel.optDouble("breakTimes")));
                    modelFuel.setAvgSpeed(jsonModelFuel.optInt("avgSpeed"));
                    modelFuel.setGoodWaterPercent(jsonModelFuel.optInt("goodWaterPercent"));
                }
                // The user block reads the same metrics as the model block, plus six time and cost
                // strings instead of modelId.
                String textUserFuel = jsonObject.optString("userFuelAnalysis");
                if(StringUtil.isNotEmpty(textUserFuel)){
                    JSONObject jsonUserFuel = new JSONObject(textUserFuel);
                    userFuel = new FuelAnalysis();
                    userFuel.setStartTime(jsonUserFuel.optString("startTime"));
                    userFuel.setEndTime(jsonUserFuel.optString("endTime"));
                    userFuel.setUpdateTime(jsonUserFuel.optString("updateTime"));
                    userFuel.setMileage(jsonUserFuel.optString("mileage"));
                    userFuel.setCost(jsonUserFuel.optString("cost"));
                    userFuel.setPrimeCost(jsonUserFuel.optString("primeCost"));
                    userFuel.setAvgOilConsume(getDouble(jsonUserFuel.optDouble("avgOilConsume")));
                    userFuel.setIdlePercent(jsonUserFuel.optInt("idlePercent"));
                    userFuel.setIdleTime(jsonUserFuel.optInt("idleTime"));
                    userFuel.setAccelerateTimes(getDouble(jsonUserFuel.optDouble("accelerateTimes")));
                    userFuel.setBreakTimes(getDouble(jsonUserFuel.optDouble("breakTimes")));
                    userFuel.setAvgSpeed(jsonUserFuel.optInt("avgSpeed"));
                    userFuel.setGoodWaterPercent(jsonUserFuel.optInt("goodWaterPercent"));
                }
            }
        } catch (Exception e) {
            // Any exception is printed and not rethrown. Work done before the failure stays: if
            // the userFuelAnalysis text is malformed, hasData and modelFuel are already set.
            e.printStackTrace();
        }
    }
    /**
     * The message is stored straight into the inherited msg field.
     */
    @Override
    public void setResponseMessage(String message) throws Exception {
        this.msg = message;
    }

    /**
     * Maps NaN to 0 and passes every other value through, so 3.5 stays 3.5.
     */
    private double getDouble(double d) {
        return Double.isNaN(d) ? 0 : d;
    }
}
