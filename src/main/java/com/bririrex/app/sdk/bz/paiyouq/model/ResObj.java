package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.bz.media.VImage;

/**
 * 动态中的一个资源(图片)
 */
public class ResObj {
    /** 资源类型: 1 图片 */
    public int type;
    public String localPath;
    public String des;

    public static ResObj copyFromBaseFile(VImage image) {
        ResObj r = new ResObj();
        r.type = 1;
        r.localPath = image.localUrl;
        return r;
    }
}
