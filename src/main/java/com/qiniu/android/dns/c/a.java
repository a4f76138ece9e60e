package com.qiniu.android.dns.c;

public final class a {
    private int a = 0;

    public int a() {
        return a;
    }

    public a a(int index) {
        // Java uses only the low five bits of index, so 33 sets bit 1.
        a |= (1 << index);
        return this;
    }
}
