/*
 * Offers a choice between Baidu Maps and Amap to plan a driving route to a destination, with an
 * optional start, where all points are Baidu bd09ll coordinates. show stores the points and names
 * in fields of the shared instance, then builds and shows a full-width dialog. A tap dismisses the
 * dialog and opens the chosen app through a URI intent built from those fields. The Amap route
 * first converts each point with Amap's CoordinateConverter. Any exception while building or
 * launching is caught and shown as a "not installed" toast.
 */
package com.ym.ecpark.obd.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.baidu.mapapi.model.LatLng;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;

public class MapDialogManager implements View.OnClickListener {

  private static MapDialogManager sInstance;
  private ComponentDialog componentDialog;
  private Activity activity;
  private LatLng startLat;
  private LatLng endLat;
  private String startAddr;
  private String endAddr;

  private MapDialogManager() {
    // Empty
  }

  public static MapDialogManager getInstance() {
    if (sInstance == null) {
      sInstance = new MapDialogManager();
    }
    return sInstance;
  }

  /**
   * Each call overwrites all fields and builds a new dialog; startLat may be null, but endLat must
   * not, since both open methods read it directly.
   */
  public void show(Activity activity, LatLng startLat, LatLng endLat, String startAddr,
      String endAddr) {
    this.activity = activity;
    this.startLat = startLat;
    this.endLat = endLat;
    this.startAddr = startAddr;
    this.endAddr = endAddr;
    componentDialog = YmDialogBuilder.builder(activity).setOutSideTouchDismiss(true).
        setDialogBackgroundColor(android.R.color.transparent).
        setDialogComponent(new DialogBaseComponent(activity) {
              @Override
              public View initView(Context context) {
                View view = View.inflate(context, R.layout.dialog_map_layout, null);
                View layout = view.findViewById(R.id.llDialogParent);
                ViewGroup.LayoutParams lp = layout.getLayoutParams();
                // Stretches the content to the full screen width.
                lp.width = DisplayUtils.getScreenWidth(context);
                layout.setLayoutParams(lp);

                TextView tvBd = view.findViewById(R.id.tvDialogMapBd);
                TextView tvGd = view.findViewById(R.id.tvDialogMapGd);

                tvBd.setOnClickListener(MapDialogManager.this);
                tvGd.setOnClickListener(MapDialogManager.this);
                return view;
              }

              @Override
              public ViewGroup.LayoutParams getLayoutParams() {
                return new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
              }
            }
        ).create();
    componentDialog. show();
  }

  @Override
  public void onClick(View v) {
    // The dialog closes before the app is launched, whichever view was tapped.
    if (componentDialog != null) {
      componentDialog.disMiss();
    }

    switch (v.getId()) {
      case R.id.tvDialogMapBd:
        openBaidu();
        break;
      case R.id.tvDialogMapGd:
        openGaode();
        break;
        default:
          break;
    }
  }

  private void openBaidu() {
    try {
      String uri;
      // With no start the origin parameter is left out; e.g. end (39.9, 116.4) named A gives
      // destination=name:A|latlng:39.9,116.4 with bd09ll coordinates, driving mode and the app
      // package as src.
      if (startLat == null) {
        uri = "baidumap://map/direction" +
            "?destination=name:" + Uri.encode(endAddr) + "|latlng:" + endLat.latitude + "," + endLat
            .longitude +
            "&coord_type=bd09ll&mode=driving" +
            "&src=" + activity.getPackageName();
      } else {
        uri = "baidumap://map/direction" +
            "?origin=name:" + Uri.encode(startAddr) + "|latlng:" + startLat.latitude + "," + startLat.longitude +
            "&destination=name:" + Uri.encode(endAddr) + "|latlng:" + endLat.latitude + "," + endLat.longitude +
            "&coord_type=bd09ll&mode=driving" +
            "&src=" + activity.getPackageName();
      }
      // No package is set, so any app that handles the baidumap scheme can receive it; when none
      // does, startActivity throws and the catch shows the toast.
      Intent intent = new Intent();
      intent.setData(Uri.parse(uri));
      activity.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtil.toastShow("百度地图未安装");
    }
  }

  private void openGaode() {
    try {
      String uri;
      // Amap's URI takes its own coordinates, so the Baidu end point is converted first.
      DPoint dp = convertBaiduToGPS(endLat);
      if (startLat == null) {
        uri = "amapuri://route/plan/?dlat=" +dp.getLatitude() +
            "&dlon=" + dp.getLongitude() + "&dname=" + Uri.encode(endAddr)
            + "&dev=0&t=0";
      } else {
        DPoint temp1 = convertBaiduToGPS(startLat);
        uri = "amapuri://route/plan/?slat=" +temp1.getLatitude() +"&slon=" + temp1.getLongitude() +
            "&sname=" + Uri.encode(startAddr) +
            "&dlat=" + dp.getLatitude() +
            "&dlon=" + dp.getLongitude() + "&dname=" + Uri.encode(endAddr)
            + "&dev=0&t=0";
      }
      Intent intent = new Intent();
      // Pinning the Amap package makes the launch fail, and the toast show, when that app is
      // absent.
      intent.setPackage("com.autonavi.minimap");
      intent.setAction(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      intent.setData(Uri.parse(uri));
      activity.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtil.toastShow("高德地图未安装");
    }
  }

  /**
   * Returns null when there is no activity or when the conversion throws.
   */
  private DPoint convertBaiduToGPS(LatLng aimLoc) {
    if (activity == null) {
      return null;
    }
    CoordinateConverter converter = new CoordinateConverter(activity);
    DPoint obj = null;
    try {
      // 待转换坐标
      obj = converter.from(CoordinateConverter.CoordType.BAIDU)
          .coord(new DPoint(aimLoc.latitude, aimLoc.longitude))
          .convert();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return obj;
  }
}
