/*
 * Bottom sheet that opens a map app at a fixed point and address, offering Baidu, Gaode and a
 * default Google map handler, plus a cancel button. The constructor sets the layout, stretches the
 * window to screen width and converts the point once. onClick passes the stored point and address
 * to MapUtils and then dismisses the dialog.
 */
package com.ym.ecpark.commons.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.baidu.mapapi.model.LatLng;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.MapUtils;
import com.ym.ecpark.obd.R;

/**
 * @Description 选择导航软件的弹出框
 */
public class GoLocationDialog extends Dialog implements View.OnClickListener {

    /**
     * 经纬度
     */
    private LatLng mPoint;
    /**
     * 地址
     */
    private String mAddress;

    public GoLocationDialog(Context context, LatLng point, String address) {
        super(context);
        // Runs before setContentView, because Android requires window features to be requested
        // before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_maintain_my4s_navigation);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.comm_dialog_bottom_in_bottom_out);
        mWindow.setBackgroundDrawableResource(R.drawable.shape_comm_trans);// 去掉dialog的默认背景颜色

        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is set to the full screen width in pixels, so the bottom-anchored sheet spans the
        // screen.
        lp.width = dm.widthPixels;
        mWindow.setAttributes(lp);

        ((Button) findViewById(R.id.btn_maintain_my4s_navigation_baidumap)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_maintain_my4s_navigation_gaodemap)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_maintain_my4s_navigation_defaultmap)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_maintain_my4s_navigation_cancel)).setOnClickListener(this);

        // The incoming point is converted with bd09ToWgs84 and only the result is kept, so every
        // map action gets the converted coordinates. point must be non-null, since its fields are
        // read here.
        mPoint = LocationUtil.bd09ToWgs84(new LatLng(point.latitude, point.longitude));
        mAddress = address;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_maintain_my4s_navigation_baidumap:
                MapUtils.locationWithBaiduMap(getContext(), mPoint, mAddress);
                break;
            case R.id.btn_maintain_my4s_navigation_gaodemap:
                MapUtils.locationWithGaode(getContext(), mPoint, mAddress);
                break;
            case R.id.btn_maintain_my4s_navigation_defaultmap:
                MapUtils.navigateWithGoogleMap(getContext(), "d", mAddress, mPoint);
                break;
            case R.id.btn_maintain_my4s_navigation_cancel:
                cancel();
                break;
        }
        // Runs after every branch, so choosing any map also closes the dialog; for the cancel
        // button, dismiss follows cancel.
        this.dismiss();
    }
}
