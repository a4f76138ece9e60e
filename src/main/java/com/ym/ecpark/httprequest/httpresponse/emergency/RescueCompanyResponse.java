/*
 * Response with a single rescue company whose id, name and phone number are held as strings behind
 * plain getters and setters. It differs from the list form in RescueCompanieResponse by naming the
 * number rescueCompanyPhone and by having no toString override.
 */
package com.ym.ecpark.httprequest.httpresponse.emergency;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class RescueCompanyResponse extends BaseResponse {
    /**
     * Stays null until set, since nothing here initialises it.
     */
    private InsuranceCompany insuranceCompany;

    public InsuranceCompany getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(InsuranceCompany insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public static class InsuranceCompany {
        private String rescueCompanyId;
        private String rescueCompanyName;
        private String rescueCompanyPhone;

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

        public String getRescueCompanyPhone() {
            return rescueCompanyPhone;
        }

        public void setRescueCompanyPhone(String rescueCompanyPhone) {
            this.rescueCompanyPhone = rescueCompanyPhone;
        }
    }

}
