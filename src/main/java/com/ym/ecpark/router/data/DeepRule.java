/*
 * Defines the four rule-type values, 0 to 3, and the Type annotation that lint uses to hold
 * BaseRule.ruleType to exactly those values.
 */
package com.ym.ecpark.router.data;

import androidx.annotation.IntDef;

/**
 * description: 跳转规则
 */
public class DeepRule extends BaseRule {

    public static final int RULE_NATIVE = 0;
    public static final int RULE_WEB = 1;
    public static final int RULE_REMOTE = 2;
    public static final int RULE_UNKNOW = 3;

    @IntDef({RULE_NATIVE, RULE_WEB,RULE_REMOTE, RULE_UNKNOW})
    public @interface Type{
    }
}
