/*
 * Holds a brand string and a nested Agent whose three contact fields start as empty strings rather
 * than null.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class MaintainMy4SResponse extends BaseResponse {
    public String brand;
    public Agent agent;

    public static class Agent {
        public String agentName = "";   //	名称
        public String address = "";     //	地址
        public String telephone = "";   //	电话
    }
}
