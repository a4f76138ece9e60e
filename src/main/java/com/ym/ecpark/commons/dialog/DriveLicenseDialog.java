/*
 * Dialog component that shows a single image inflated from dialog_drive_license, with
 * setBackground replacing that image's drawable.
 */
package com.ym.ecpark.commons.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.obd.R;

public class DriveLicenseDialog extends DialogBaseComponent {

    private View mContentView;
    private ImageView mBackgroundIv;

    public DriveLicenseDialog(Context context) {
        super(context);
    }

    /**
     * Works only after initView has run, since mBackgroundIv is assigned there and is null before
     * that.
     */
    public void setBackground(Drawable bg){
        mBackgroundIv.setImageDrawable(bg);
    }

    @Override
    public View initView(Context context) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_drive_license, null);
        mBackgroundIv =  mContentView.findViewById(R.id.ivDialogBgDriveLicense);
        return mContentView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Wrap-content in both directions sizes the component to the inflated image view.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
