/*
 * Response listing the selectable rescue service types, each with a code name, an alias, a
 * description text and an integer value. The nested type's accessors carry the sosServeType prefix
 * used in its doc comment, while its fields use a serviceType prefix, so the getter and field
 * names for one value differ.
 */
package com.ym.ecpark.httprequest.httpresponse.emergency;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class RescueTypeResponse extends BaseResponse {
    private List<RescueType> sosServeType;

    public List<RescueType> getSosServeType() {
        return sosServeType;
    }

    public void setSosServeType(List<RescueType> sosServeType) {
        this.sosServeType = sosServeType;
    }

    public static class RescueType {
        /**
         *     "sosServeTypeName":"Key",//服务类型  JumpStart - 搭电 、Flat Tire - 更换备胎、Tyre - 补胎、Out of Petrol - 加油、Towing - 边拖车、Trapped - 被困情况、Accident - 有人受伤/车辆发生严重故障、others - 其他、Key - 被锁在车内
         "sosServeTypeAlias":"车钥匙被锁车内",//服务类型别名
         "sosServeTypeVal":100,//服务拼接值
         "sosServeTypeDesc":"被动拔打D：车钥匙被锁车内"//服务文案
         */

        private String serviceTypeName;
        private String serviceTypeAlias;
        private String serviceTypeDesc;
        /**
         * An int, so an instance whose value was never set reads 0, while the other three fields
         * read null in that case.
         */
        private int serviceTypeVal;

        /**
         * Getters and setters pair by suffix, e.g. setSosServeTypeVal writes serviceTypeVal and
         * getSosServeTypeVal reads it back.
         */
        public String getSosServeTypeName() {
            return serviceTypeName;
        }

        public void setSosServeTypeName(String serviceTypeName) {
            this.serviceTypeName = serviceTypeName;
        }

        public String getSosServeTypeAlias() {
            return serviceTypeAlias;
        }

        public void setSosServeTypeAlias(String serviceTypeAlias) {
            this.serviceTypeAlias = serviceTypeAlias;
        }

        public int getSosServeTypeVal() {
            return serviceTypeVal;
        }

        public void setSosServeTypeVal(int serviceTypeVal) {
            this.serviceTypeVal = serviceTypeVal;
        }

        public String getSosServeTypeDesc() {
            return serviceTypeDesc;
        }

        public void setSosServeTypeDesc(String serviceTypeDesc) {
            this.serviceTypeDesc = serviceTypeDesc;
        }
    }
}
