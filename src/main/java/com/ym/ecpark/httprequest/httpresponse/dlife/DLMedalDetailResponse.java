/*
 * Details of one medal: the user's current level and progress value, plus a list of level entries.
 * Each entry has its image, description, required value and gain date.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class DLMedalDetailResponse extends BaseResponse {
    public int medalId;
    public String medalName;
    public String img; // 徽章未获得时的图片
    public int userMedalLevel;// 1,青铜,2，白银3黄金4白金；  0，未获得
    public int isNew;// 1,新成就  0 不是新成就
    public int currentValue; // 当前值整数类型
    public List<DLMedalLevel> medalLevelList; // 徽章当前等级

    public static class DLMedalLevel implements Serializable {
        public int level; //徽章等级：1,青铜,2，白银3黄金4白金
        public String img; // 徽章已获得时的图片
        public String description; // 徽章说明
        public int conditionValue; // 获取条件值
        public int gainTime; // 获得时间 时间戳 截止到日 yyyyMMdd

        public String getLevelStr() {
            switch (level) {
                case 1:
                    return "I";
                case 2:
                    return "II";
                case 3:
                    return "III";
                case 4:
                    return "IV";
            }
            return "";
        }

    }
}
