/*
 * Holds a credit total, a list of named daily integer values and a list of DailyTask entries. Each
 * task carries an id, a cycle, a status code and a nested Awards with two integer amounts, and
 * every nested class is Serializable.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

public class MyOilResponse extends BaseResponse {
    public int credit1;
    public List<DailyIncome> sum7days;
    public List<DailyTask> todo;

    public static class DailyIncome implements Serializable {
        public String name;
        public int value;
    }

    public static class DailyTask implements Serializable {
        public int taskId;      //	当日任务id  ----跳转相应功能通过此taskId
        public int cycle;       //	完成这个任务需要的时间。比如这个任务1个小时行驶30公里。那么就给返回1
        public int status;      //	任务状态， 0：未完成，1：已完成，2：进行中
        public String taskName; //任务的名称
        public Awards awards;

        public static class Awards implements Serializable {
            public int c1;    //	任务奖励的积分。 目前只有该积分
            public int c2;
        }
    }
}
