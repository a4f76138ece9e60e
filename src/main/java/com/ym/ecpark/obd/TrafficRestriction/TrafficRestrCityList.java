/*
 * Response holding a province → city → district tree. Each level implements IPickerViewData so a
 * picker shows its name, and Serializable.
 */
package com.ym.ecpark.obd.TrafficRestriction;

import com.contrarywind.interfaces.IPickerViewData;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TrafficRestrCityList extends BaseResponse {

    public List<ProvinceInfo> infoList;

    /**
     * An inner class, so each instance belongs to an enclosing list instance. CityInfo and
     * AreaInfo are static nested classes.
     */
    public class ProvinceInfo implements Serializable, IPickerViewData {

        /**
         * Names default to empty strings, so getPickerViewText returns an empty label rather than
         * null when the field was never assigned.
         */
        public String provinceCode = "";
        public String provinceName = "";
        public List<CityInfo> city;

        @Override
        public String getPickerViewText() {
            return this.provinceName;
        }
    }

    public static class CityInfo implements Serializable, IPickerViewData {

        public String cityCode = "";
        public String cityName = "";
        public List<AreaInfo> districts;

        @Override
        public String getPickerViewText() {
            return this.cityName;
        }
    }

    public  static class AreaInfo implements Serializable, IPickerViewData {

        public String districtCode = "";
        public String districtName = "";

        @Override
        public String getPickerViewText() {
            return this.districtName;
        }

    }
}
