/*
 * A callback that receives one value of type T and returns nothing.
 */
package com.ym.ecpark.commons.timer.interfaces;

/**
 * @Description 简易的Consumer
 */
public interface Consumer<T> {
    void accept(T data);
}
