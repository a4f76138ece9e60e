package com.ym.ecpark.httprequest.httpresponse.main;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 车主服务模块；itemType 1 为标题行，0 为模块
 */
public class CoreModule implements Serializable, MultiItemEntity {
    public String moduleId;
    public String moduleTitle;
    public String imgUrl;
    public String superscriptContent;
    public String deeplinkUrl;
    public int itemType;
    public boolean moreItemClickable;
    public boolean showMoreItem;

@Override
public int getItemType() {
    return itemType;
}
}
