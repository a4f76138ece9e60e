/*
 * Carries two public lists, winMost of people entries and winMostBrand of brand entries, whose
 * element classes implement MultiItemEntity so a multi-type adapter can tell them apart by
 * getItemType. Each people row always reports TYPE_WIN_MOST_PEOPLE (1) and each brand row always
 * reports TYPE_WIN_MOST_BRAND (2).
 */
package com.ym.ecpark.httprequest.httpresponse.pk;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class PkWinMostResponse extends BaseResponse {
    public static final int TYPE_WIN_MOST_PEOPLE = 1;
    public static final int TYPE_WIN_MOST_BRAND = 2;

    public List<WinMostPeopleInfo> winMost;
    public List<WinMostBrandInfo> winMostBrand;

    public static class WinMostPeopleInfo implements Serializable, MultiItemEntity{
        public String avatar;
        public String userId;
        public String nickName;
        /**
         * winCount is a String, not a number, in both row classes, so any numeric use needs
         * parsing first.
         */
        public String winCount;
        public int gender;      // 性别

        @Override
        public int getItemType() {
            return PkWinMostResponse.TYPE_WIN_MOST_PEOPLE;
        }
    }

    public static class WinMostBrandInfo implements Serializable, MultiItemEntity{
        public String brandAvatar;
        public String brandName;
        public String winCount;

        @Override
        public int getItemType() {
            return PkWinMostResponse.TYPE_WIN_MOST_BRAND;
        }
    }
}
