/*
 * Generic single-method callback that hands one value of type T to its receiver.
 */
package com.ym.ecpark.commons.utils;

public interface CallBack<T> {
    void callBack(T o);
}
