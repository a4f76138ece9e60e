/*
 * Adds no behaviour of its own; its constructor only calls JCommonService's no-argument
 * constructor.
 */
package com.ym.ecpark.commons.push;

import cn.jpush.android.service.JCommonService;

/**
 * 新建一个继承于JCommonService的服务来接收自定义内容.
 */
public class JPushService extends JCommonService {
    public JPushService() {
        super();
    }
}
