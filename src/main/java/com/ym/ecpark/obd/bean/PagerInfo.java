package com.ym.ecpark.obd.bean;

import android.os.Bundle;

/**
 * ViewPager 的一页：标题、Fragment 类和它的参数
 */
public class PagerInfo {

    private String title;
    private Class cls;
    private Bundle bundle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class getCls() {
        return cls;
    }

    public void setCls(Class cls) {
        this.cls = cls;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
