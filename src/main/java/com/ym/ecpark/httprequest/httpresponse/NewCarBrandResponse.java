/*
 * Carries a car catalogue response as four public lists at successive levels: brands, sub-brands
 * with manufacturer data, series and models. The three lower levels extend BaseCarBrand, so code
 * can read a display name through one getName call whatever the level. Each of those subclasses
 * answers from its own name field rather than the base field. Brand stands apart and exposes
 * brandName directly.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class NewCarBrandResponse extends BaseResponse {

    public int type;

    public List<Brand> brandList;
    public List<SubBrand> subBrandList;
    public List<Series> seriesList;
    public List<Model> modelList;

    public static class Brand implements Serializable {
        public long brandId;
        public String brandName;
        public String logoUrl;
        public String firstLetter;
        public String pinYin;
        public int hot;
        public int status;
    }

    /**
     * Holds a name set through setName. SubBrand, Series and Model override getName, so for them
     * the value passed to setName is never returned.
     */
    public static class BaseCarBrand implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class SubBrand extends BaseCarBrand {
        public int manufacturersId;
        public String manufacturersName;

        @Override
        public String getName() {
            return manufacturersName;
        }
    }

    public static class Series extends BaseCarBrand {
        public int seriesId;
        public String seriesName;

        @Override
        public String getName() {
            return seriesName;
        }
    }

    public static class Model extends BaseCarBrand {
        public int modelId;
        public String modelName;
        public String year;
        public String kmFuelConsumption;
        public int isCompatibility; //是否兼容插件
        public String compatibilityDesc;

        @Override
        public String getName() {
            // With year "X" and modelName "Y" this yields "[X] Y"; when StringUtil treats year as
            // empty, only modelName is returned.
            return StringUtil.isNotEmpty(year) ? "[" + year + "] " + modelName : modelName;
        }
    }
}
