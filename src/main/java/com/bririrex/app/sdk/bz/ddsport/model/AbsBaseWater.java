/*
 * Base for watermark overlays. initData maps a "left#top#width#height" layout onto the real view
 * and stores the scaled margins and size in public fields. The layout is given in a 1920x1080
 * landscape or 1080x1920 reference frame. Subclasses supply the image path and the validity check.
 * Shared helpers split "#"-joined strings into colors or speed values. The layout fields stay zero
 * until initData runs, and watermarkModel and both icon fields are set from outside.
 */
package com.bririrex.app.sdk.bz.ddsport.model;

import android.graphics.Color;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 水印父类
 */
public abstract class AbsBaseWater {

    private static final String TAG = "AbsBaseWater";
    /**
     * 图片背景路径
     */
    public String backgroundIconName;//背景名

    /**
     * 水印实体类
     */
    public WatermarkModel watermarkModel;

    /**
     * 获取图片的路径
     *
     * @param fixedName 相对名称
     * @return FilePath
     */
    public abstract String getFilePath(String fixedName);

    /**
     * 检验水印传过来的文件是否合法
     *
     * @return boolean
     */
    public abstract boolean isValid();

    /**
     * 按#切割字符串
     *
     * @return 切割结果
     */
    public String[] getCommSplite(String comAttr) {
        // String.split drops trailing empty parts, so "a#b##" yields two entries.
        return comAttr.split("#");
    }
    /**
     * 是否需要图标框
     *
     * @return true 浮窗需要加入图标框，否则不需要
     */
    public boolean isNeedDraw() {
        // A frame is drawn only when StringUtils.isEmpty reports the frame path as non-empty.
        if(StringUtils.isEmpty(backgroundIconFrame))
            return false;
        return true;
    }

    /**
     * initData overwrites these from the view size.
     */
    public int screenW = 0;
    public int screenH = 0;
    public float screenScaleX = 0;
    public float screenScaleY = 0;
    public int leftMargin = 0;//左
    public int topMargin = 0;//上
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int SPACEWITH = 10;

    /**
     * 基于视频的大小计算出水印的大小
     */
    public void initData(int viewWidthService, int viewHeightService, boolean isLandscape, String Stamp) {
        if (isLandscape) {
            screenW = viewWidthService > viewHeightService ? viewWidthService : viewHeightService;
            screenH = viewWidthService > viewHeightService ? viewHeightService : viewWidthService;
            // Example: a 1280x720 landscape view gives both scales as 0.667, so the stamp
            // "100#50#300#120" becomes margins of 66 and 33 and a size of 200x80.
            screenScaleX = (float) (screenW) / 1920;
            screenScaleY = (float) (screenH) / 1080;
        } else {
            screenW = viewWidthService > viewHeightService ? viewHeightService : viewWidthService;
            screenH = viewWidthService > viewHeightService ? viewWidthService : viewHeightService;
            screenScaleX = (float) (screenW) / 1080;
            screenScaleY = (float) (screenH) / 1920;
        }
        //左#上#宽#高
        String[] str = getCommSplite(Stamp);
        // The stamp needs at least four integer parts; fewer parts throw
        // ArrayIndexOutOfBoundsException, and a non-integer part throws NumberFormatException.
        leftMargin = (int) (Integer.valueOf(str[0]) * screenScaleX);
        topMargin = (int) (Integer.valueOf(str[1]) * screenScaleY);
        viewWidth = (int) (Integer.valueOf(str[2]) * screenScaleX);
        viewHeight = (int) (Integer.valueOf(str[3]) * screenScaleY);
        //图标与文字间距
        SPACEWITH = (int) (SPACEWITH * screenScaleX);
    }

    /**
     * 分解颜色值
     */
    public int[] getSpliteColor(String dfattr) {
        String[] color = dfattr.split("#");
        int kmhTemp[] = new int[color.length];
        for (int i = 0; i < color.length; i++) {
            // Only parts containing "0x" are parsed, rewritten to "#" hex for Color.parseColor;
            // any other part becomes green, so "0xFF0000#red" gives red, then green.
            if (color[i].contains("0x")) {
                color[i] = color[i].replace("0x", "#");
                kmhTemp[i] = Color.parseColor(color[i]);
            } else {
                VLog.v(TAG, "Color format is error");
                kmhTemp[i] = Color.GREEN;
            }
        }
        return kmhTemp;
    }

    /**
     * 按#分解速度值
     */
    public static String[] getSpliteSpeed(String fixed, boolean result) {
        if (result) {
            // Prepends "-100", so "20#40" becomes "-100#20#40".
            fixed = fixed.replace(fixed, "-100#" + fixed);
        }
        String[] trends = fixed.split("#");
        float kmhTemp[] = new float[trends.length];
        for (int i = 0; i < trends.length; i++) {
            // A non-numeric part throws NumberFormatException here; the string parts are returned.
            kmhTemp[i] = Float.valueOf(trends[i]);
        }
        return trends;
    }

    /**
     * 设置单个水印的数据模型
     */
    public void setWatermarkModel(WatermarkModel model) {
        watermarkModel = model;
    }

    /**
     * 图标框路径
     */
    public String backgroundIconFrame;//图标框路径
}
