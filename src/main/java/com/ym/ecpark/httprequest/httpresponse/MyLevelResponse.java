/*
 * Holds grade and experience figures as strings plus a list of Log entries, each a serializable
 * time, description and value, all kept as raw text.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class MyLevelResponse extends BaseResponse {
    public String grade;        //等级
    public String exp;          //总经验
    public String needexp;      //升级所需经验
    public String needrate;     //升级基准比
    public ArrayList<Log> logs;

    public static class Log implements Serializable {
        public String time;     //时间
        public String desc;     //描述
        public String value;     //经验值
    }
}
