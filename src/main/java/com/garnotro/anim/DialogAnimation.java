package com.garnotro.anim;

import com.garnotro.component.core.ComponentDialog;

/**
 * dialog 动画
 */
public interface DialogAnimation {

    /**
     * 显示时候执行的动画, 根据实际情况场合定义
     *
     * @param mComponentDialog
     */
    public void onShowAnimation(ComponentDialog mComponentDialog);

    /**
     * 隐藏时候执行的动画
     *
     * @param mComponentDialog
     */
    public void onDismissAnimation(ComponentDialog mComponentDialog);

    /**
     * 隐藏动画的时间长度
     */
    public long getDimissAnimationDuration();

}
