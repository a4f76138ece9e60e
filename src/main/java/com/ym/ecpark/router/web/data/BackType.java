package com.ym.ecpark.router.web.data;

public enum  BackType {
    BACK_PHYSICAL, //系统物理按键
    BACK_INSIDE_WEB_VIEW, //浏览器回退
    BACK_TITLE_BAR, //标题栏按键
    BACK_NOT_CLOSE, //不关闭当前界面
    BACK_INTERCEPT, //拦截用户点击，不做处理
    BACK_CLOSE,//关闭当前界面
}
