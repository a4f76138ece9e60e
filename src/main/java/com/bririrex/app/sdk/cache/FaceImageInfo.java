/*
 * Plain holder for a face image's file path, width, height, tag and format; it has no logic beyond
 * a toString for logging.
 */
package com.bririrex.app.sdk.cache;

public class FaceImageInfo {

    /**
     * 人脸写入文件地址
     */
    public String imagePath;

    /**
     * 人脸参数：图片宽度
     */
    public int imageWidth;

    /**
     * 人脸参数： 图片高度
     */
    public int imageHeight;

    /**
     * 人脸参数： 标识
     */
    public String tag;

    /**
     * 人脸参数： 格式
     */
    public int format;

    @Override
    public String toString() {
        return "VFaceImageInfo [imagePath=" + imagePath + ", imageWidth=" + imageWidth +
               ", imageHeight=" + imageHeight + ", tag=" + tag + ", format=" + format + "]";
    }
}
