package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * 车队称号
 */
public class TitleListResponse extends BaseResponse {
    private List<DriveMedals> driveMedals;

    public List<DriveMedals> getDriveMedals() {
        return driveMedals;
    }

    public static class DriveMedals implements Serializable {
        private int titleType;
        private String owner;
        private String record;

        public int getTitleType() {
            return titleType;
        }

        public void setTitleType(int titleType) {
            this.titleType = titleType;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }
    }
}
