/*
 * Stacks one RemindBar per child item vertically, rebuilding all bars on each setData call with
 * one shared click listener and a checked listener chosen by index.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ym.ecpark.obd.bean.XhTabItem;

import java.util.List;

public class RemindBarContainer extends LinearLayout {

    public RemindBarContainer(Context context) {
        this(context, null);
    }

    public RemindBarContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * A null or empty list returns before removeAllViews, leaving the old bars shown; otherwise
     * onCheckedListeners needs at least one entry per item, since bar i takes entry i.
     */
    public void setData(List<XhTabItem.TabChildItem> childList, int parentType, OnClickListener onClickListener, RemindBar.OnCheckedListener... onCheckedListeners) {
        if (childList == null || childList.isEmpty()) {
            return;
        }

        int size = childList.size();
        removeAllViews();

        int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());

        for (int i = 0; i < size; i++) {
            RemindBar remindBar = new RemindBar(getContext());
            // Listeners are attached before setupData, so the checkbox state set while binding can
            // already reach the checked listener.
            remindBar.setOnClickListener(onClickListener);
            remindBar.setOnCheckedListener(onCheckedListeners[i], i, parentType);
            remindBar.setupData(childList.get(i));

            // Every bar, the first one too, gets the 8 dp top margin.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = marginTop;
            addView(remindBar, layoutParams);
        }

    }

}
