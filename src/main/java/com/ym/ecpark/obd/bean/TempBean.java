/*
 * A counter holder with a total, a current count, two flags and an untyped payload. The
 * constructor leaves bool2 false.
 */
package com.ym.ecpark.obd.bean;

public class TempBean {

    //总个数
    public int total;
    //当前合成的个数
    public int add;
    //合成状态
    public boolean bool;
    //是否合成过
    public boolean bool2;
    //传递的对象
    public Object t;

    public TempBean(int total, int add, boolean bool, Object obj) {
        this.total = total;
        this.add = add;
        this.bool = bool;
        this.t = obj;
    }
}
