/*
 * Describes a pairing between the current user and an opponent, each a PkUser with identity and
 * score, plus group, rank and overPercent fields.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class PKInfoResponse extends BaseResponse {
    public PkUser myself;
    public PkUser opponent;
    public int hasDrived;
    public String groupName;
    public int groupIdentify;
    public String overPercent;
    public int rank;

    public static class PkUser {
        public String userId;
        public String nickName;
        public String avatar;
        public int gender;
        public int score;
    }
}
