package com.ym.ecpark.router.data;

import androidx.annotation.IntDef;

/**
 * description: 跳转拦截规则
 */
public class DeepInterceptRule {

    /**
     * 0 不拦截；1-11 由 ConvertCenter 交给拦截器适配器处理
     */
    @IntDef({0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11})
    public @interface Type {
    }
}
