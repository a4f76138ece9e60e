/*
 * One achievement medal with its image, id, name, level and new flag. getMedalName appends a Roman
 * numeral for levels 1 to 4.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import java.io.Serializable;

public class DLMedal implements Serializable {
    public String img;
    public String medalId;
    public String medalName;
    public int userMedalLevel;// 0未获得该成就,1,青铜,2，白银3黄金4白金,足够获取下个等级，把显示
    public int isNew;// 1,新成就  0 不是新成就


    public String getMedalName() {
        return medalName + getLevelStr();
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    /**
     * Level 0, or any code above 4, gives an empty string, so getMedalName then returns the plain
     * name.
     */
    public String getLevelStr() {
        switch (userMedalLevel) {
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
