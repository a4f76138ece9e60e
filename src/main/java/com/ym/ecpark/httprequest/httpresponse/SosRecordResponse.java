/*
 * Carries a list of SOS rescue records that is set and read through plain accessors. Nothing here
 * parses the reply, so the list is null until setSosRecords is called. SosRecord is a Serializable
 * bean with text fields for the rescue item, address, times, phone and assistance number, plus an
 * int status and a commented flag.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

public class SosRecordResponse extends BaseResponse {
    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list show through getSosRecords.
     */
    private List<SosRecord> sosRecords;

    public List<SosRecord> getSosRecords() {
        return sosRecords;
    }

    public void setSosRecords(List<SosRecord> records) {
        sosRecords = records;
    }

    /**
     * Every field is a String or a primitive, so the whole record can be serialized without extra
     * work.
     */
    public static class SosRecord implements Serializable {

        private String rescueItem;
        private String rescueAddress;
        private String time;
        private String telephone;
        private String accomplishTime;
        private String assistanceNo;
        /**
         * Reads 0 until setStatus is called; the String fields read null until they are set.
         */
        private int status;
        private boolean commented;

        /**
         * Returns false until setCommented(true) is called, because a boolean field starts as
         * false.
         */
        public boolean getCommented() {
            return commented;
        }
        public void setCommented(boolean commented) {
            this.commented = commented;
        }

        public String getTelephone() {
            return telephone;
        }
        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getTime() {
            return time;
        }
        public void setTime(String time) {
            this.time = time;
        }

        public int getStatus() {
            return status;
        }
        public void setStatus(int status) {
            this.status = status;
        }

        public String getRescueItem() {
            return rescueItem;
        }
        public void setRescueItem(String rescueItem) {
            this.rescueItem = rescueItem;
        }

        public String getRescueAddress() {
            return rescueAddress;
        }
        public void setRescueAddress(String rescueAddress) {
            this.rescueAddress = rescueAddress;
        }

        public String getAccomplishTime() {
            return accomplishTime;
        }
        public void setAccomplishTime(String accomplishTime) {
            this.accomplishTime = accomplishTime;
        }

        public String getAssistanceNo() {
            return assistanceNo;
        }
        public void setAssistanceNo(String assistanceNo) {
            this.assistanceNo = assistanceNo;
        }

    }

}
