package com.bririrex.app.sdk.bz.ddsport.model;

import com.bririrex.app.sdk.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

/**
 * 水印模板: 读自模板目录中的 watermarkJSON.txt, 各元素的图片放在同一目录
 */
public class WatermarkModel {

    /** 模板中的一个水印元素 */
    public static class WaterItem extends AbsBaseWater {

        @Override
        public String getFilePath(String fixedName) {
            return watermarkModel == null ? null : watermarkModel.getFilePath(fixedName);
        }

        @Override
        public boolean isValid() {
            return StringUtils.isEmpty(backgroundIconName) || getFilePath(backgroundIconName) != null;
        }
    }

    public String title;
    public String iconName;
    /** 模板所在目录 */
    @JsonIgnore
    public String localUrl;
    public WaterItem logoInfo = new WaterItem();
    public WaterItem trackInfo = new WaterItem();
    public WaterItem speedInfo = new WaterItem();
    public WaterItem speedCurveInfo = new WaterItem();
    public WaterItem directionInfo = new WaterItem();
    public WaterItem distanceInfo = new WaterItem();
    public WaterItem elevationInfo = new WaterItem();
    public WaterItem elevationCurveInfo = new WaterItem();
    public WaterItem totalElevationInfo = new WaterItem();
    public WaterItem gsensorInfo = new WaterItem();

    /** 模板目录中的文件, 不存在时返回null */
    public String getFilePath(String name) {
        if (localUrl == null || StringUtils.isEmpty(name)) {
            return null;
        }
        File f = new File(localUrl, name);
        return f.exists() ? f.getAbsolutePath() : null;
    }

    /** 模板的各元素引用的文件都存在 */
    @JsonIgnore
    public boolean isTemplateValid() {
        for (WaterItem item : new WaterItem[]{logoInfo, trackInfo, speedInfo, speedCurveInfo, directionInfo,
                distanceInfo, elevationInfo, elevationCurveInfo, totalElevationInfo, gsensorInfo}) {
            if (item != null && !item.isValid()) {
                return false;
            }
        }
        return true;
    }
}
