/*
 * Holds the restriction state for one date: whether the user is restricted, events deduplicated by
 * rule id, and the ids already seen.
 */
package com.ym.ecpark.obd.TrafficRestriction.data;

import java.util.HashSet;
import java.util.List;

/**
 *说明: 用户对应限行状态
 */
public class UserLimitStatusData{
    public String date;
    public boolean isRestrict;// 用户是否属于限行范围内
    public List cityLimitEventList;// 针对规则id进行去重后的集合
    public HashSet ruleIds; // 用来去重

    public UserLimitStatusData() {

    }
}
