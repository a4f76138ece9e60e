/*
 * Response payload adding a jam message and integer jam flag to the base response fields.
 */
package com.ym.ecpark.httprequest.httpresponse.main.czh;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class CzhJamResponse extends BaseResponse {
    public String jamMsg;
    /**
     * Held as an int rather than a boolean, and this class sets no range for it.
     */
    public int isJam;
}
