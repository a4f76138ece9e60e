/*
 * Carries one sub-model name with its integer state, and prints both in toString.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class CheckPushStateResponse extends BaseResponse {
    private String subModel;
    private int subModelState;

    public String getSubModel() {
        return subModel;
    }

    public void setSubModel(String subModel) {
        this.subModel = subModel;
    }

    public int getSubModelState() {
        return subModelState;
    }

    public void setSubModelState(int subModelState) {
        this.subModelState = subModelState;
    }

    @Override
    public String toString() {
        return "CheckPushStateResponse{" +
                "subModel='" + subModel + '\'' +
                ", subModelState=" + subModelState +
                '}';
    }
}
