/*
 * Bottom sheet on the same layout as the location chooser that searches for or navigates to an
 * address by text alone, in Baidu, Gaode or the default Google handler. The constructor builds a
 * full-width window anchored at the bottom and wires all four buttons to this listener. onClick
 * checks the stored address and hands it to MapUtils.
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

import com.ym.ecpark.commons.utils.MapUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;

/**
 *@Description 选择导航软件的弹出框
 */
public class GoNavigationDialog extends Dialog implements View.OnClickListener {

    private Button mBtnBaidu;
    private Button mBtnGaode;
    private Button mBtnDefault;
    private Button mBtnCancel;
    /**地址*/
    private String mAddress;

    public GoNavigationDialog(Context context, String address) {
        super(context);
        // Requested before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_maintain_my4s_navigation);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.comm_dialog_bottom_in_bottom_out);
        mWindow.setBackgroundDrawableResource(R.drawable.shape_comm_trans);// 去掉dialog的默认背景颜色

        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is the full screen width in pixels, so the sheet spans the bottom edge.
        lp.width = dm.widthPixels;
        mWindow.setAttributes(lp);

        mBtnBaidu = (Button) findViewById(R.id.btn_maintain_my4s_navigation_baidumap);
        mBtnBaidu.setOnClickListener(this);
        mBtnGaode = (Button) findViewById(R.id.btn_maintain_my4s_navigation_gaodemap);
        mBtnGaode.setOnClickListener(this);
        mBtnDefault = (Button) findViewById(R.id.btn_maintain_my4s_navigation_defaultmap);
        mBtnDefault.setOnClickListener(this);
        mBtnCancel = (Button) findViewById(R.id.btn_maintain_my4s_navigation_cancel);
        mBtnCancel.setOnClickListener(this);

        // Only the address string is kept; no coordinates are stored for any map call.
        mAddress = address;

    }

    /**
     * The map buttons do not close the dialog here; only the cancel button does, through cancel().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_maintain_my4s_navigation_baidumap:
                // A null address shows an unknown-address toast and returns with the dialog still
                // open. An empty string is not caught and goes on to MapUtils.
                if(mAddress == null){
                    ToastUtil.toastShow("未知地址");
                    return;
                }
                MapUtils.searchPoiWithBaiduMap(getContext(), mAddress, null);
                break;
            case R.id.btn_maintain_my4s_navigation_gaodemap:
                if(mAddress == null){
                    ToastUtil.toastShow("未知地址");
                    return;
                }
                MapUtils.keywordNavWithGaode(getContext(), mAddress, 0);
                break;
            case R.id.btn_maintain_my4s_navigation_defaultmap:
                if(mAddress == null){
                    ToastUtil.toastShow("未知地址");
                    return;
                }
                // The default handler gets null in place of a point, so it works from the address
                // text alone.
                MapUtils.navigateWithGoogleMap(getContext(), "d", mAddress, null);
                break;
            case R.id.btn_maintain_my4s_navigation_cancel:
                cancel();
                break;
        }
    }
}
