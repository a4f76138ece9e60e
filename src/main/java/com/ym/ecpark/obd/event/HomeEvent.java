package com.ym.ecpark.obd.event;

/**
 * 首页相关消息：登录/退出、绑定设备、头像和微信绑定变化
 */
public class HomeEvent extends BaseEvent
{
    /**
     * 注册登录且未设置密码
     */
    public boolean isNotSetPwd;
    private boolean mLogin;
    private boolean mCzh;

    public HomeEvent(String type)
    {
        super(type);
    }

    public boolean isLogin()
    {
        return mLogin;
    }

    public void setLogin(boolean login)
    {
        mLogin = login;
    }

    /**
     * 是否为车智汇设备
     */
    public boolean isCzh()
    {
        return mCzh;
    }

    public void setCzh(boolean czh)
    {
        mCzh = czh;
    }
}
