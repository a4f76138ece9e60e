package com.ym.ecpark.model;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 自动播放设置的一个选项：状态值与显示文字。状态 1、2 为开启的两种方式，0 为关闭。
 */
public class XhMusicStatus implements IPickerViewData {

    private final String text;
    private final int status;

    public XhMusicStatus(String text, int status) {
        this.text = text;
        this.status = status;
    }

    /** 状态对应的显示文字。 */
    public static String getText(int status) {
        switch (status) {
            case 1:
                return "每次上车播放";
            case 2:
                return "每天首次上车播放";
            default:
                return "关闭";
        }
    }

    public String getText() {
        return text;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }
}
