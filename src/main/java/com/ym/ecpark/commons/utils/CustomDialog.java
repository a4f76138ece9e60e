/*
 * Builds a dialog whose content is a caller-supplied view. The Builder collects the context, view,
 * optional size and cancel flags, and build() passes itself to a private constructor that copies
 * them. They take effect only in onCreate, once the window exists. Call view(...) before
 * addViewOnclick, because listeners are attached to that stored view.
 */
package com.ym.ecpark.commons.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ym.ecpark.obd.R;

/**
 * 自定义Dialog，显示指定的View
 */
public class CustomDialog extends Dialog {
    private boolean cancelable = true;
    private Context context;
    private int height, width;
    private boolean cancelTouchOut;
    private View view;

    public static final class Builder {
        private Context context;
        /**
         * -1 means no theme was chosen, so build() uses the constructor that applies
         * dialog_alert_corner.
         */
        private int resStyle = -1;
        private boolean cancelTouchOut;
        /**
         * Defaults to false and overwrites the dialog's own true default, so a dialog built
         * without setCancelable(true) ignores back-press cancelling.
         */
        private boolean cancelable;

        private View view;
        private int width;
        private int height;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /**
         * Each id must exist inside the stored view; a missing id makes findViewById return null
         * and setOnClickListener throw. A null array is skipped.
         */
        public Builder addViewOnclick(int[] viewIds, View.OnClickListener listener){
            if(viewIds != null) {
                for (int id: viewIds){
                    view.findViewById(id).setOnClickListener(listener);
                }
            }
            return this;
        }

        public Builder cancelTouchOut(boolean val) {
            cancelTouchOut = val;
            return this;
        }

        public Builder setCancelable(boolean val) {
            cancelable = val;
            return this;
        }
        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public CustomDialog build() {
            if (resStyle != -1) {
                return new CustomDialog(this, resStyle);
            } else {
                return new CustomDialog(this);
            }
        }
    }

    private CustomDialog(Builder builder) {
        super(builder.context, R.style.dialog_alert_corner);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        cancelTouchOut = builder.cancelTouchOut;
        cancelable = builder.cancelable;
        view = builder.view;
    }

    private CustomDialog(Builder builder, int resStyle) {
        super(builder.context, resStyle);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        cancelTouchOut = builder.cancelTouchOut;
        cancelable = builder.cancelable;
        view = builder.view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Zero keeps the theme's window size. Any other value, including the negative MATCH_PARENT
        // or WRAP_CONTENT constants, replaces it; for example width(600) sets the window to 600
        // pixels wide.
        if (width != 0) lp.width = width;
        if (height != 0) lp.height = height;
        getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(cancelTouchOut);
        this.setCancelable(cancelable);
    }

}
