package com.ym.ecpark.commons.timer.interfaces;

/**
 * @Description 简易的Consumer
 */
public interface Consumer {
    /**
     * Data is untyped, so implementers must cast it and check for null themselves.
     */
    void accept(Object data);
}
