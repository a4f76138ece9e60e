package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * 调起第三方地图应用查看位置或导航；未安装对应应用时提示。坐标为 WGS84。
 */
public abstract class MapUtils {

    public static final String PKG_BAIDU = "com.baidu.BaiduMap";
    public static final String PKG_GAODE = "com.autonavi.minimap";

    private static boolean start(Context context, Intent intent) {
        try {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtil.toastShow("未安装对应的地图应用");
            return false;
        }
    }

    private static String encode(String s) {
        return s == null ? "" : Uri.encode(s);
    }

    /** 百度地图标注位置。 */
    public static void locationWithBaiduMap(Context context, LatLng point, String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/marker?location="
                + point.latitude + "," + point.longitude + "&title=" + encode(address)
                + "&content=" + encode(address) + "&coord_type=wgs84&src=" + context.getPackageName()));
        intent.setPackage(PKG_BAIDU);
        start(context, intent);
    }

    /** 百度地图按关键字搜索地点，region 可为 null。 */
    public static void searchPoiWithBaiduMap(Context context, String keyword, String region) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/place/search?query="
                + encode(keyword) + (region == null ? "" : "&region=" + encode(region))
                + "&src=" + context.getPackageName()));
        intent.setPackage(PKG_BAIDU);
        start(context, intent);
    }

    /** 高德地图标注位置。 */
    public static void locationWithGaode(Context context, LatLng point, String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://viewMap?sourceApplication="
                + context.getPackageName() + "&poiname=" + encode(address)
                + "&lat=" + point.latitude + "&lon=" + point.longitude + "&dev=1"));
        intent.setPackage(PKG_GAODE);
        start(context, intent);
    }

    /** 高德地图按关键字导航，style 为高德的导航策略。 */
    public static void keywordNavWithGaode(Context context, String keyword, int style) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://keywordNavi?sourceApplication="
                + context.getPackageName() + "&keyword=" + encode(keyword) + "&style=" + style));
        intent.setPackage(PKG_GAODE);
        start(context, intent);
    }

    /**
     * 系统默认地图导航：有坐标时按坐标，否则按地址；mode 为出行方式（d 驾车、w 步行等）。
     */
    public static void navigateWithGoogleMap(Context context, String mode, String address, LatLng point) {
        String q = point != null ? point.latitude + "," + point.longitude : encode(address);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + q + "&mode=" + mode));
        if (!start(context, intent)) {
            return;
        }
    }
}
