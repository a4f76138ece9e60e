/*
 * Gson model of a web rule built on BaseRule. The URL, title, type, right-hand menu items and
 * interception type are read from the wapp_, right_item and intercept_type keys.
 */
package com.ym.ecpark.router.web.data;

import com.google.gson.annotations.SerializedName;
import com.ym.ecpark.router.data.BaseRule;

import java.util.List;

public class WebRule extends BaseRule {
    @SerializedName("wapp_url")
    public String webUrl;
    @SerializedName("wapp_title")
    public String webTitle;
    @SerializedName("wapp_type")
    public int webType;
    @SerializedName("right_item")
    public List<TitleMenuItem> menuItems;
    @SerializedName("intercept_type")
    public int webInterceptType;
    /**
     * Has no SerializedName, so Gson reads this field under its own name.
     */
    public int shouldOverrideImageScale;
}
