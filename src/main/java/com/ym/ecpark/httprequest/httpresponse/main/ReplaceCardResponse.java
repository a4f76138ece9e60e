/*
 * Carries one esn string from a card replacement, behind a plain accessor pair.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class ReplaceCardResponse extends BaseResponse {
    private String esn;

    public String getEsn() {
        return esn;
    }

    public void setEsn(String esn) {
        this.esn = esn;
    }
}
