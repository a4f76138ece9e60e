/*
 * Reads a wifi album as a JSON array of file entries parsed with Gson, and marks success once the
 * list parses.
 */
package com.ym.ecpark.httprequest.httpresponse.zmx;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ZMXWifiAlbumResponse extends BaseResponse {
    public List<ZMXWifiAlbumBean> dataList;

    @Override
    public void setResponseResult(String result) throws Exception {
        super.setResponseResult(result);

        dataList = new Gson().fromJson(result, new TypeToken<List<ZMXWifiAlbumBean>>() {
        }.getType());
        // Text that is not a JSON array makes Gson throw, and the exception leaves the method; a
        // null list skips setResponseCode(true).
        if (dataList != null) {
            setResponseCode(true);
        }
    }

    public static class ZMXWifiAlbumBean implements Serializable, MultiItemEntity {
        public String thumbnailUrl;//缩略图链接
        public String url;//文件URL
        public String name;//文件名称
        public long createTime;//创建时间
        public long length;//文件大小:byte
        public boolean isChecked;//是否选中
        public int type;//1：人为，2：暴力，3：画面晃动，4：碰撞

        public String title;//日期标题:若有表示

        public String getDate() {
            // A negative createTime gives an empty date, and zero or above is formatted as
            // yyyy-MM-dd.
            return createTime < 0 ? "" : DateUtils.formatTime(createTime, "yyyy-MM-dd");
        }

        @Override
        public int getItemType() {
            // Entries with a title are item type 1 and all others are type 0, so a multi-type
            // adapter can show title rows apart from file rows.
            return TextUtils.isEmpty(title) ? 0 : 1;
        }

        @NonNull
        @Override
        public String toString() {
            // Prints only the checked state, true or false.
            return isChecked + "";
        }
    }
}
