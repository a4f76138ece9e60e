/*
 * Holds four chosen text items and their selected positions, which default to null and zero.
 * toString quotes the item strings and prints the option indexes bare.
 */
package com.ym.ecpark.obd.bean;

public class TimeBean {
    public String item1;
    public String item2;
    public String item3;
    public String item4;

    //item1选中的位置
    public int option1;
    public int option2;
    public int option3;
    public int option4;

    @Override
    public String toString() {
        return "TimeBean{" + "item1='" + item1 + '\'' + ", item2='" + item2 + '\'' + ", item3='" + item3 + '\'' + ", item4='" + item4 + '\'' + ", option1=" + option1 + ", option2=" + option2 + ", option3=" + option3 + ", option4=" + option4 + '}';
    }
}
