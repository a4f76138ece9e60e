/*
 * Builds a popup menu at run time from an array of PopWindowChildModel entries and reports taps to
 * a callback. initView inflates an empty container and adds one horizontal row per entry, with
 * that entry's background, icon and text. initPopupWindow then sets the result as wrap-content
 * content. Each row takes its entry's id as its view id, and the click listener hands that id to
 * the callback.
 */
package com.ym.ecpark.obd.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ym.ecpark.model.PopWindowChildModel;
import com.ym.ecpark.obd.R;

public class CustomPopupWindow extends PopupWindow {
    private Activity mActivity;
    private View mView;
    private PopWindowChildModel[] items;
    private LinearLayout mContainer;
    private CustomPopWindowCallback callback;

    public CustomPopupWindow(Activity context, PopWindowChildModel[] items, CustomPopWindowCallback callback) {
        super(context);
        this.mActivity = context;
        this.items = items;
        this.callback = callback;
        initView();
        initPopupWindow();
    }

    private void initView() {
        mView = View.inflate(mActivity, R.layout.popwin_custom, null);
        mContainer = mView.findViewById(R.id.popup_window_custom_container);
        // With a null or empty array the container stays empty, but the window is still
        // configured.
        if (null == items || items.length == 0) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            LinearLayout ll = new LinearLayout(mActivity);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            // This padding and the text margin below are raw pixel values, not scaled by density.
            ll.setPadding(16, 16, 16, 16);
            ll.setBackgroundResource(items[i].getChildItemBg());
            // The row id is what the callback receives, so entries need distinct ids to be told
            // apart.
            ll.setId(items[i].getId());
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            ImageView iv = new ImageView(mActivity);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setImageResource(items[i].getChildItemIcon());
            ll.addView(iv);

            TextView tv = new TextView(mActivity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 16;
            tv.setTextColor(mActivity.getResources().getColor(R.color.white));
            tv.setLayoutParams(lp);
            tv.setText(items[i].getChildItemContent());
            ll.addView(tv);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives the entry's view id, not its position in the array.
                    callback.onClick(v.getId());
                }
            });
            mContainer.addView(ll);
        }
    }

    private void initPopupWindow() {
        setContentView(mView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setAnimationStyle(R.style.animTools);

        setFocusable(true);

        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        setBackgroundDrawable(colorDrawable);
    }

    public interface CustomPopWindowCallback {
        void onClick(int index);
    }

}
