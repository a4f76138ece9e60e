/*
 * Handles three JSON payloads about violation reminders on one object. setResponseResult fills
 * totals and a list of ViolationList entries. setResponseJudgeOpenIllegalRemind sets endTime and
 * the open and expired flags from a status code. setResponseAppMaintenanceSet builds and returns a
 * separate AppMaintenanceSet without touching this object's fields. The code and message overrides
 * store nothing, and provinceList is written only through its setter.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.httprequest.httpresponse.ViolationGetResponse.ViolationList;
import com.ym.ecpark.model.AppMaintenanceSet;
import com.ym.ecpark.model.Province;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class IllegalRemindResponse extends BaseResponse {
    private List<Province> provinceList;

    private List<ViolationList> violationList;

    private String endTime;
    private boolean isOpenRemind;
    private int totals;
    /**
     * Written only by the setter and by setResponseJudgeOpenIllegalRemind. The judge method can
     * set it true but never back to false.
     */
    private boolean isPustDue;//是否过期，默认false

    public List<Province> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<Province> provinceList) {
        this.provinceList = provinceList;
    }

    public List<ViolationList> getViolationList() {
        return violationList;
    }

    public void setViolationList(List<ViolationList> violationList) {
        this.violationList = violationList;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isOpenRemind() {
        return isOpenRemind;
    }

    public void setOpenRemind(boolean openRemind) {
        isOpenRemind = openRemind;
    }

    public int getTotals() {
        return totals;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }

    public boolean isPustDue() {
        return isPustDue;
    }

    public void setPustDue(boolean pustDue) {
        isPustDue = pustDue;
    }

    @Override
    public void setResponseResult(String response) throws Exception {
        // Exceptions are not caught, so a malformed body or violationList value reaches the
        // caller. An empty response leaves totals and the list unchanged.
        if (StringUtils.isNotEmpty(response)) {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
            // Comes from the body's total key, independent of how many entries are parsed below.
            totals = jsonObject.optInt("total");
            String violationListStr = jsonObject.optString("violationList");
            JSONArray array = NBSJSONArrayInstrumentation.init(violationListStr);
            // Replaced, not appended to, on each non-empty response. Array elements that are not
            // objects are skipped.
            violationList = new ArrayList<ViolationList>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    String id = object.optString("id");
                    String plateNumber = object.optString("plateNumber");
                    String vehicleType = object.optString("vehicleType");
                    String instrumentNo = object.optString("instrumentNo");
                    String violationCode = object.optString("violationCode");
                    String violationTime = object.optString("violationTime");
                    String address = object.optString("address");
                    String behaviorDes = object.optString("behaviorDes");
                    String createTime = object.optString("createTime");
                    String vrId = object.optString("vrId");


                    // Of the ten values read above, only address, behaviorDes, plateNumber and
                    // violationTime are copied onto the entry's public fields.
                    ViolationList ovio = new ViolationList();
                    ovio.address = address;
                    ovio.behaviorDes = behaviorDes;
                    ovio.plateNumber = plateNumber;
                    ovio.violationTime = violationTime;

                    violationList.add(ovio);
                }
            }

        }
    }

    /**
     * Reads status and endTime from the body. endTime is overwritten on each call and becomes an
     * empty string when absent.
     */
    public void setResponseJudgeOpenIllegalRemind(String response) throws Exception {
        if (StringUtils.isNotEmpty(response)) {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
            String status = jsonObject.optString("status");
            endTime=jsonObject.optString("endTime");
            // Status "2" sets only isPustDue and leaves isOpenRemind as it was. Status "1" sets
            // isOpenRemind true. Any other value, including a missing status read as an empty
            // string, sets isOpenRemind false. For example, "2" after an earlier "1" leaves both
            // flags true.
            if ("2".equals(status)) {
                isPustDue=true;
            } else if ("1".equals(status)) {
                isOpenRemind = true;
            }else{
                isOpenRemind=false;
            }
        }
    }

    /**
     * Returns a new model instead of storing it, or null when the response is empty. Otherwise all
     * eleven values are copied as strings, each an empty string when its key is missing. Parse
     * exceptions reach the caller.
     */
    public AppMaintenanceSet setResponseAppMaintenanceSet(String response) throws Exception {

        if (StringUtils.isNotEmpty(response)) {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
            if (jsonObject != null) {
                AppMaintenanceSet appMaintenanceSet = new AppMaintenanceSet();
                String maintenanceSetId = jsonObject.optString("maintenanceSetId");
                String terminalId = jsonObject.optString("terminalId");
                String currTotalMileage = jsonObject.optString("currTotalMileage");
                String currCityCode = jsonObject.optString("currCityCode");
                String currCityName = jsonObject.optString("currCityName");
                String carModelId = jsonObject.optString("carModelId");
                String carModelName = jsonObject.optString("carModelName");
                String plateNumber = jsonObject.optString("plateNumber");
                String plateType = jsonObject.optString("plateType");
                String plateEnginno = jsonObject.optString("plateEnginno");
                String plateVin = jsonObject.optString("plateVin");


                appMaintenanceSet.setMaintenanceSetId(maintenanceSetId);
                appMaintenanceSet.setTerminalId(terminalId);
                appMaintenanceSet.setCurrTotalMileage(currTotalMileage);
                appMaintenanceSet.setCurrCityCode(currCityCode);
                appMaintenanceSet.setCurrCityName(currCityName);
                appMaintenanceSet.setCarModelId(carModelId);
                appMaintenanceSet.setCarModelName(carModelName);
                appMaintenanceSet.setPlateNumber(plateNumber);
                appMaintenanceSet.setPlateType(plateType);
                appMaintenanceSet.setPlateEnginno(plateEnginno);
                appMaintenanceSet.setPlateVin(plateVin);

                return appMaintenanceSet;

            }


        }
        return null;
    }

    @Override
    public void setResponseCode(boolean isCode) throws Exception {

    }

    @Override
    public void setResponseMessage(String responseMessage) throws Exception {

    }


}
