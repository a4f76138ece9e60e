/*
 * Pixel text sizes computed once at class load from screen density; at density 3.0 the title is 39
 * px and the description 24 px.
 */
package com.ak.torch.core.loader.view;

import com.ak.base.utils.ScreenUtils;

public abstract class TextSizes {
    public static final int titleTextSize = (int) (ScreenUtils.getDensity() * 13.0);
    public static final int descTextSize = (int) (ScreenUtils.getDensity() * 8.0);
}
