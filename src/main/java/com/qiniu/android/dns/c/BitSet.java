package com.qiniu.android.dns.c;

public final class BitSet {
    private int set = 0;

    public int value() {
        return set;
    }

    public BitSet set(int index) {
        // Java uses only the low five bits of index, so 33 sets bit 1.
        set |= (1 << index);
        return this;
    }
}
