/*
 * Drives the player's status overlay: an animated record indicator and an optional warning text,
 * each looked up by id among this layout's children on every call. bindDevice needs those children
 * to exist, because it starts the indicator animation.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;

public class PlayerStatusRelativeLayout extends RelativeLayout{
    protected DeviceInfo curDevice;
    protected RelativeLayout statusView = null;

    public PlayerStatusRelativeLayout(Context context) {
        super(context);
    }

    public PlayerStatusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerStatusRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindDevice(DeviceInfo device) {
        this.curDevice = device;
        statusView = (RelativeLayout)findViewById(R.id.status_view);
        ImageView img = (ImageView)findViewById(R.id.record_stauts_img);
        // The record icon's background must be an AnimationDrawable; any other drawable makes this
        // cast throw.
        AnimationDrawable ad = (AnimationDrawable)img.getBackground();
        ad.start();
    }

    public void setRecordIconVisible(boolean visibility) {
        ImageView img = (ImageView)findViewById(R.id.record_stauts_img);
        img.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setWarnInfo(boolean visibility, String info) {
        TextView tv = (TextView)findViewById(R.id.warn_stauts_info);
        if (visibility) {
            tv.setText(info);
            tv.setVisibility(View.VISIBLE);
        } else {
            // Hiding also empties the text, so the gone view holds no stale warning.
            tv.setText("");
            tv.setVisibility(View.GONE);
        }
    }
}
