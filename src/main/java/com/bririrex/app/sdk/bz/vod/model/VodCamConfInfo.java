package com.bririrex.app.sdk.bz.vod.model;

/**
 * 远程记录仪的访问设置
 */
public class VodCamConfInfo {
    public static final int ASSECE_PUBLIC = 1;
    public static final int ASSECE_PRIVATE = 0;

    private int assecceState = ASSECE_PRIVATE;

    public int getAssecceState() {
        return assecceState;
    }

    public void setAssecceState(int state) {
        this.assecceState = state;
    }
}
