/*
 * Carries one auto-join setting; the cycle object is non-null from the start, with status and rule
 * both starting at zero.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;

public class PkAutoJoinSettingsResponse extends BaseResponse {

    public AutoJoin cycle = new AutoJoin();

    public static class AutoJoin implements Serializable {
        public int status = 0;
        public int rule = 0;
    }
}
