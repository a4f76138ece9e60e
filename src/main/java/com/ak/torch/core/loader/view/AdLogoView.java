/*
 * Small logo overlay that adds an image child, 12 by 12 density-scaled pixels, each time the view
 * is attached. The image sits at the right edge, or in the middle when centered is set.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ak.base.utils.ScreenUtils;

public final class AdLogoView extends FrameLayout {
    private boolean centered = false;

    public AdLogoView(Context context) {
        super(context);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImageView img_adlogo = new ImageView(getContext());

        String base64Logo = "";
        byte[] decode = Base64.decode(base64Logo, Base64.DEFAULT);
        img_adlogo.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));

        // FIT_XY stretches the bitmap to fill that square exactly, ignoring its aspect ratio.
        img_adlogo.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams lp;

        final double width = 12.0;
        final double height = 12.0;
        // Sizes are the dp values times screen density, truncated to int; at density 2.75, 12
        // becomes 33 pixels.
        lp = new FrameLayout.LayoutParams((int) (ScreenUtils.getDensity() * width), (int) (ScreenUtils.getDensity() * height));
        if (centered) {
            lp.gravity = Gravity.CENTER;
        } else {
            lp.gravity = Gravity.RIGHT;
        }

        addView(img_adlogo, lp);
    }

}
