package com.ym.ecpark.commons.utils;

/**
 * 带类型的单方法回调。
 */
public interface DataCallback<T> {
    void callBack(T data);
}
