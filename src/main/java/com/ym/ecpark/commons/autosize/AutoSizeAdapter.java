package com.ym.ecpark.commons.autosize;

/**
 * 标记接口：实现它的页面按自己的设计尺寸适配屏幕。
 */
public interface AutoSizeAdapter {
}
