package com.bririrex.app.sdk.model;

import org.json.JSONObject;

public class JsonResult extends Result {

    public JSONObject json;

    @Override
    public Result parseRstStr(String str) {
        return this;
    }

    @Override
    public String toString() {
        // Prints null if json was never set.
        return "faultNo:" + this.faultNo + ",json:" + this.json;
    }
}
