/*
 * A callback that takes no argument and returns nothing.
 */
package com.ym.ecpark.commons.timer.interfaces;

/**
 * @Description 简易的Action
 */
public interface Action {
    void run();
}
