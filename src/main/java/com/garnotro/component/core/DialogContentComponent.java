/*
 * Base for leaf components. Once the view is built, it gets equal left and right padding from the
 * dialog_common_top_padding dimension and no vertical padding.
 */
package com.garnotro.component.core;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.garnotro.R;

public abstract class DialogContentComponent extends DialogBaseComponent {
    public DialogContentComponent(Context context) {
        super(context);
        View view = getView();
        if (view != null) {
            Resources resources = context.getResources();
            view.setPadding((int)resources.getDimension(R.dimen.dialog_common_top_padding),0,(int)context.getResources().getDimension(R.dimen.dialog_common_top_padding),0);
        }
    }
}
