/*
 * Reads the fleet member-name result on top of SimpleResponse's own handling. It takes the
 * membersName field from the JSON object text.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;

import org.json.JSONObject;

public class FleetMemberNameResponse extends SimpleResponse {
    private String membersName;

    public String getMembersName() {
        return membersName;
    }

    public void setMembersName(String membersName) {
        this.membersName = membersName;
    }


    /**
     * The parent parse runs first, then this method reads membersName. There is no catch, so
     * non-object text throws out to the caller. A missing key sets "" through optString.
     */
    @Override
    public void setResponseResult(String result) throws Exception {
        super.setResponseResult(result);
        if(StringUtil.isNotEmpty(result)){
            JSONObject membersNameObject = new JSONObject(result);
            setMembersName(membersNameObject.optString("membersName"));
        }
    }

}
