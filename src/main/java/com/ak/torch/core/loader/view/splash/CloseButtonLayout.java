/*
 * Wrap-content RelativeLayout pinned to the parent's right edge (rule 11 is ALIGN_PARENT_RIGHT),
 * with 15dp top and right margins converted to pixels.
 */
package com.ak.torch.core.loader.view.splash;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.base.utils.DensityUtils;

public final class CloseButtonLayout extends RelativeLayout
{
    public CloseButtonLayout(Context context)
    {
        super(context);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(-2, -2);
        relParams.setMargins(0, DensityUtils.dpToPx(15F), DensityUtils.dpToPx(15F), 0);
        relParams.addRule(11);
        this.setLayoutParams(relParams);
    }
}
