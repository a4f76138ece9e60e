/*
 * Response with a list of rescue companies, each holding an id, a name and a phone number as
 * strings. The accessors store and return the list and field references as given, with no copying
 * or checks.
 */
package com.ym.ecpark.httprequest.httpresponse.emergency;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class RescueCompanieResponse extends BaseResponse {
    private List<InsuranceCompanie> insuranceCompanies;

    public List<InsuranceCompanie> getInsuranceCompanies() {
        return insuranceCompanies;
    }

    public void setInsuranceCompanies(List<InsuranceCompanie> insuranceCompanies) {
        this.insuranceCompanies = insuranceCompanies;
    }

    /**
     * Uses a phone field, unlike RescueCompanyResponse.InsuranceCompany, which names its number
     * rescueCompanyPhone.
     */
    public static class InsuranceCompanie {
        private String rescueCompanyId;// 救援公司ID
        private String rescueCompanyName;// 救援公司名称
        private String phone;// 救援公司电话

        public String getRescueCompanyId() {
            return rescueCompanyId;
        }

        public void setRescueCompanyId(String rescueCompanyId) {
            this.rescueCompanyId = rescueCompanyId;
        }

        public String getRescueCompanyName() {
            return rescueCompanyName;
        }

        public void setRescueCompanyName(String rescueCompanyName) {
            this.rescueCompanyName = rescueCompanyName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Quotes each field in single quotes; a null field prints as the word null inside them,
         * e.g. rescueCompanyId='null'.
         */
        @Override
        public String toString() {
            return "InsuranceCompanie{" +
                    "rescueCompanyId='" + rescueCompanyId + '\'' +
                    ", rescueCompanyName='" + rescueCompanyName + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }

}
