/*
 * Holds one resolved position, made of coordinates plus address parts, and renders those parts
 * into display strings at several levels of detail. Every formatter reads the locale's language
 * and treats a null locale as Chinese. Chinese output runs from province down to the smaller
 * units, while other languages put the smallest unit first and the country last. Each formatter
 * skips a city that equals the province. When a formatter's composed string comes out empty, it
 * returns the stored address field instead. The slash-separated constructor fills both the raw
 * address and its parts in one pass.
 */
package com.bririrex.app.sdk.bz.gps;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;
import java.util.Locale;

public class LocationInfo {
    /**
     * Coordinates are not used by any formatter and appear only in toString.
     */
    public double lat;
    public double lng;
    /**
     * Raw full address, used as the fallback whenever a formatter's composed result is empty;
     * hasAddress tests only this field.
     */
    public String address = "";
    public String poiName = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String streetNumber = "";
    public String country = "";
    public String township = "";
    /**
     * Its language selects the formatting order, and null counts as Chinese.
     */
    public Locale locale;
    public int cityCode;
    public List<String> business;
    public int gpsType = 0;

    /**
     * Adds parts one at a time and returns as soon as lv parts have been added. In Chinese order,
     * province, city, district and street are joined by dot, so lv 2 with province "P", city "C"
     * and dot "·" gives "P·C". A non-null province counts even when empty, so any lv of 1 or less
     * returns right after the province step.
     */
    public String formatAddress(int lv, String dot) {
        String language = locale == null ? "zh" : locale.getLanguage();
        boolean isChinese = language.equals("zh");
        int len = 0;
        String address = "";
        if (isChinese) {
            if (province != null) {
                address += province;
                len += 1;
                if (lv <= len) {
                    return address;
                }
            }
            if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(city)) {
                address += dot + city;
                len += 1;
                if (lv <= len) {
                    return address;
                }
            }
            if (!StringUtils.isEmpty(district)) {
                address += dot + district;
                len += 1;
                if (lv <= len) {
                    return address;
                }
            }
            if (!StringUtils.isEmpty(street)) {
                address += dot + street;
                len += 1;
                if (lv <= len) {
                    return address;
                }
            }

        } else {
            // Non-Chinese order prepends each smaller unit with ", " and ignores dot. For example,
            // country "US", province "IL" and city "Springfield" with lv 3 become "IL, US" and
            // then "Springfield, IL, US".
            if (!StringUtils.isEmpty(country)) {
                address += country;
                len += 1;
                if (lv <= len) {
                    return address;
                }
            }
            if (!StringUtils.isEmpty(province)) {
                address = StringUtils.isEmpty(address) ? province : province + ", " + address;
                len += 1;
                if (lv <= len) {
                    return address;
                }
            }
            if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(city)) {
                address = city + ", " + address;
                len += 1;
                if (lv <= len) {
                    return address;
                }
            }
            if (!StringUtils.isEmpty(district)) {
                address = district + ", " + address;
                len += 1;
                if (lv <= len) {
                    return address;
                }
            }
            if (!StringUtils.isEmpty(street)) {
                address = street + ", " + address;
                len += 1;
                if (lv <= len) {
                    return address;
                }
            }
        }
        // The local address shadows the field, so this fallback returns the stored full address
        // rather than the empty composed one.
        if (StringUtils.isEmpty(address)) {
            return this.address;
        }
        return address;
    }

    /**
     * Joins only the coarse parts: province and city in Chinese, or city, province and country
     * otherwise, each separated by dot. With dot ", ", city "Lyon", province "Rhone" and country
     * "France", the non-Chinese branch builds "France", then "Rhone, France", then "Lyon, Rhone,
     * France".
     */
    public String joinAddress(String dot) {
        String language = locale == null ? "zh" : locale.getLanguage();
        boolean isChinese = language.equals("zh");
        String address = "";
        // 语言为中文
        if (isChinese) {
            if (province != null) {
                address = province;
            }
            if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(city)) {
                address += dot + city;
            }
        }
        // 语言为非中文
        else {
            if (!StringUtils.isEmpty(country)) {
                address += country;
            }
            if (!StringUtils.isEmpty(province)) {
                address = province + dot + address;
            }
            if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(city)) {
                address = city + dot + address;
            }
        }
        if (StringUtils.isEmpty(address)) {
            return this.address;
        }
        return address;
    }

    public boolean hasAddress() {
        if (StringUtils.isEmpty(address)) return false;
        return true;
    }

    public LocationInfo() {
        ;
    }

    /**
     * 通过解析一行地址字符串创建对象 字符串样例:北京市/北京市/朝阳区...
     *
     * @param addr 以"/"为分隔符的地址
     */
    public LocationInfo(String addr) {
        // At least three segments are required. With fewer, the array access throws, the exception
        // is only logged, and fields assigned before it keep their values, so "A/B" leaves address
        // "AB", province "A", city "B" and district empty. A null addr throws before any field is
        // set. String.split drops trailing empty segments, so "A/B/C/" yields only three.
        try {
            String[] addrNames = addr.split("/");
            this.address = addr.replace("/", "");
            this.province = addrNames[0];
            this.city = addrNames[1];
            this.district = addrNames[2];
            if (addrNames.length > 3) this.street = addrNames[3];
            if (addrNames.length > 4) this.streetNumber = addrNames[4];
        } catch (Exception e) {
            VLog.v("VLocationInfo", "create location exception: "+addr);
        }
    }

    /**
     * Chinese output concatenates every part with no separator and checks only for null, so empty
     * parts simply add nothing. Other languages read smallest first: streetNumber "10", street
     * "Main St", an empty district, city "Springfield", province "IL" and country "US" give "10
     * Main St, Springfield, IL, US".
     */
    public String getDetailAddress() {
        String language = locale == null ? "zh" : locale.getLanguage();
        boolean isChinese = language.equals("zh");
        String addr = "";
        if (isChinese) {
            // 省份
            if (province != null) {
                addr += province;
            }
            // 地级市
            if (!StringUtils.isEqual(city, province) && city != null) {
                if (StringUtils.isEmpty(addr)) {
                    addr = city;
                } else {
                    addr += city;
                }
            }
            // 县级市/区
            if (district != null) {
                addr += district;
            }
            // 道路
            if (street != null) {
                addr += street;
            }
            // 门牌号
            if (streetNumber != null) {
                addr += streetNumber;
            }
        } else {
            // 门牌号
            if (!StringUtils.isEmpty(streetNumber)) {
                addr += streetNumber + " ";
            }
            // 道路
            if (!StringUtils.isEmpty(street)) {
                addr += street;
            }
            // 县级市/区
            if (!StringUtils.isEmpty(district)) {
                addr += ", " + district;
            }
            // 地级市
            if (!StringUtils.isEmpty(city)) {
                addr += ", " + city;
            }
            // 省份
            if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(province)) {
                if (StringUtils.isEmpty(addr)) {
                    addr = province;
                } else {
                    addr += ", " + province;
                }
            }
            // 国家
            if (!StringUtils.isEmpty(country)) {
                addr += ", " + country;
            }
        }
        if (StringUtils.isEmpty(addr)) {
            return this.address;
        }
        return addr;
    }

    /**
     * 获得地址短格式
     */
    public String getShortAddress() {
        String language = locale == null ? "zh" : locale.getLanguage();
        boolean isChinese = language.equals("zh");
        // 语言为中文
        String addr = "";
        if (isChinese) {
            // 省
            if (province != null) {
                addr = province;
            }
            // 市
            if (!StringUtils.isEqual(city, province) && city != null) {
                addr += city;
            }

            // 道路
            if (!StringUtils.isEmpty(street)) {
                addr += "·" + street;
            }
            // 区
            else if (!StringUtils.isEmpty(district)) {
                addr += "·" + district;
            }
        }
        // 语言为非中文
        else {

            // 道路
            if (!StringUtils.isEmpty(street)) {
                addr = street;
            }
            // 区
            else if (!StringUtils.isEmpty(district)) {
                addr = district;
            }
            // 市
            if (!StringUtils.isEmpty(city)) {
                addr += ", " + city;
            }
            // 省
            if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(province)) {
                if (StringUtils.isEmpty(addr)) {
                    addr = province;
                } else {
                    addr += ", " + province;
                }
            }
            // 国家
            if (!StringUtils.isEmpty(country)) {
                addr += ", " + country;
            }
        }
        if (StringUtils.isEmpty(addr)) {
            return this.address;
        }
        return addr;
    }

    @Override
    public String toString() {
        // Lists the coordinates and most address parts, but omits poiName, country, township and
        // locale.
        return "VLocationInfo [lat=" + lat + ", lng=" + lng + ", address=" + address + ", province="
                + province + ", city=" + city + ", cityCode=" + cityCode + ", district=" + district
                + ", business=" + business + ", street=" + street + ", street_number="
                + streetNumber + ", gpsType = " + gpsType + "]";
    }
}
