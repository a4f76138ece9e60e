package com.ym.ecpark.obd.bean;

import android.os.Bundle;

/**
 * 预约页 ViewPager 的一页：Fragment 类、参数和标记
 */
public class ReservationPagerInfo {

    private Class cls;
    private Bundle bundle;
    private String tag;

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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
