/*
 * Holds fixed list-row data: the constructor sets the id, background, icon and text, and the class
 * has no setters.
 */
package com.ym.ecpark.model;

/**
 *  PopupWindow 中 ListView的 数据模型 bean
 */
public class PopWindowChildModel {

    private int childItemBg ;
    private int childItemIcon ;
    private String  childItemContent ;
    private int id;

    /**
     * Parameter order is id, background, icon, text; three of them are ints, so swapping those
     * still compiles and silently mixes the values.
     */
    public PopWindowChildModel(int id,int childItemBg , int childItemIcon , String content ) {
        this.id = id;
        this.childItemBg = childItemBg ;
        this.childItemIcon = childItemIcon ;
        this.childItemContent = content;
    }

    public int getChildItemBg() {
        return childItemBg;
    }

    public int getChildItemIcon() {
        return childItemIcon;
    }

    public String getChildItemContent() {
        return childItemContent;
    }

    public int getId() {
        return id;
    }
}
