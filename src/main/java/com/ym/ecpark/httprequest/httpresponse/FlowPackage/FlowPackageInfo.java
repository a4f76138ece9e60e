/*
 * Holds one group of purchasable data-plan items, labelled by a type string, with a selection flag
 * for the group and one for each item. The price getters turn price strings counted in hundredths
 * into two-decimal values.
 */
package com.ym.ecpark.httprequest.httpresponse.FlowPackage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class FlowPackageInfo {
    public String type;
    public List<PackageItem> comboList = new ArrayList<>();
    public boolean isSelect = false;

    public static class PackageItem {
        public String id;
        public String actualPrice;// 折后价
        public String originalPrice;// 原价

        public long quota; //包含流量
        public int quotaUnit;//1,0M 2,1G 3,1T
        public long dataValue;//套餐值

        public int duration;//套餐有效期
        public int durationUnit;//1,小时 2,天

        public boolean isSelect = false;
        public boolean recommend;

        /**
         * Parses actualPrice, divides it by 100 and rounds half-up to two places, so "1999" gives
         * 19.99. A null or non-numeric string throws.
         */
        public double getActualPrice() {
            return new BigDecimal(actualPrice).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }

        public double getOriginalPrice() {
            return new BigDecimal(originalPrice).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
    }
}
