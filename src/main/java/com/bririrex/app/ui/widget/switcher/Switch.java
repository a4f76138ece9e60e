package com.bririrex.app.ui.widget.switcher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 设置项开关: 点击切换选中状态, 再通知点击监听
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
