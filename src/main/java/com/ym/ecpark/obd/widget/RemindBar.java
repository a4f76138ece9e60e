/*
 * Builds a rounded card in code for one reminder setting: a title, a description below it, and on
 * the right either a checkbox or a status text with an arrow. init creates the children and their
 * constraints once. setupData binds an item and chooses the checkbox or the status text by its
 * childType. Checkbox changes go to the listener given to setOnCheckedListener, and taps on the
 * status text go to the one stored by the overridden setOnClickListener.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;
import androidx.core.content.ContextCompat;

import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.model.XhMusicStatus;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.bean.XhTabItem;

public class RemindBar extends ConstraintLayout {

    private TextView tabTitle;
    private TextView tabDesc;
    private CheckBox tabStatusCbBar;
    private TextView tabStatus;
    /**
     * Copied from each bound item and read whenever the checkbox changes, so the callback reports
     * the type of the item last bound.
     */
    private int childType;
    private OnCheckedListener onCheckedListener;
    private OnClickListener onClickListener;

    public RemindBar(Context context) {
        this(context, null);
    }

    public RemindBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Ids are set before the ConstraintSet connects them because constraints are keyed by id, and
     * applyTo runs after every addView so the set finds the children it describes.
     */
    private void init(Context context) {
        setBackground(new DrawableBuilder(context).radius(8).solid(R.color.color_f1f8ff).build());
        // Padding is in dp: at density 3, dp2px(10) gives 30 px.
        setPadding(dp2px(10), dp2px(8), dp2px(10), dp2px(10));

        tabTitle = new TextView(context);
        tabTitle.setTextSize(14);
        tabTitle.setTextColor(getColor(context, R.color.color_222222));
        tabTitle.setId(R.id.remindBarTabTitle);

        tabDesc = new TextView(context);
        tabDesc.setTextSize(12);
        tabDesc.setTextColor(getColor(context, R.color.color_999999));
        tabDesc.setId(R.id.remindBarTabDesc);

        tabStatusCbBar = new CheckBox(context);
        tabStatusCbBar.setId(R.id.remindBarTabCb);
        tabStatusCbBar.setPadding(0, 10, 0, 20);
        tabStatusCbBar.setButtonDrawable(R.drawable.comm_sets_item_checkbox);

        // tabStatus is placed at the top right by these params, since the ConstraintSet below
        // makes no connection for it.
        ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topToTop = ConstraintSet.PARENT_ID;
        layoutParams.rightToRight = ConstraintSet.PARENT_ID;

        tabStatus = new TextView(context);
        tabStatus.setVisibility(GONE);
        tabStatus.setLayoutParams(layoutParams);
        tabStatus.setId(R.id.remindBarTabStatus);
        tabStatus.setTextColor(getColor(context, R.color.gray_text));
        tabStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_sets_arrow_ic, 0);
        tabStatus.setCompoundDrawablePadding(6);
        tabStatus.setTextSize(14);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.connect(tabTitle.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(tabTitle.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(tabStatusCbBar.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        // Tying the checkbox's top and bottom to the title's top and bottom centres it on the
        // title row.
        constraintSet.connect(tabStatusCbBar.getId(), ConstraintSet.TOP, tabTitle.getId(), ConstraintSet.TOP);
        constraintSet.connect(tabStatusCbBar.getId(), ConstraintSet.BOTTOM, tabTitle.getId(), ConstraintSet.BOTTOM);
        constraintSet.connect(tabDesc.getId(), ConstraintSet.TOP, tabTitle.getId(), ConstraintSet.BOTTOM, dp2px(6));

        constraintSet.constrainHeight(tabTitle.getId(), ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(tabDesc.getId(), ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(tabStatusCbBar.getId(), ConstraintSet.WRAP_CONTENT);

        addView(tabTitle);
        addView(tabStatus);
        addView(tabStatusCbBar);
        addView(tabDesc);

        constraintSet.applyTo(this);
    }

    private int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public void setupData(XhTabItem.TabChildItem tabChildItem) {
        tabTitle.setText(tabChildItem.childTitle);
        tabDesc.setText(tabChildItem.childDesc);
        // If a checked listener is already attached, this call fires it whenever it changes the
        // box's state.
        tabStatusCbBar.setChecked(tabChildItem.status == 1);

        childType = tabChildItem.childType;
        // Type 9 swaps the checkbox for the status text, labelled through XhMusicStatus and shown
        // in blue only for status 1 or 2.
        if (childType == 9) {
            tabStatus.setVisibility(VISIBLE);
            tabStatusCbBar.setVisibility(GONE);
            tabStatus.setText(XhMusicStatus.getText(tabChildItem.status));
            tabStatus.setTextColor(getColor(getContext(), (tabChildItem.status == 1 || tabChildItem.status == 2) ? R.color.color_blue_0b58ee : R.color.gray_text));
            // The lambda reads the field at tap time, so a listener stored after binding is still
            // used.
            tabStatus.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            });
        } else {
            tabStatus.setVisibility(GONE);
            tabStatusCbBar.setVisibility(VISIBLE);
        }


        // Status -1 marks the row unavailable: both controls are disabled, title and description
        // drop to 0.5 alpha, and the background below switches colour.
        tabStatusCbBar.setEnabled(tabChildItem.status != -1);
        tabStatus.setEnabled(tabChildItem.status != -1);

        tabTitle.setAlpha(tabChildItem.status != -1 ? 1 : 0.5f);
        tabDesc.setAlpha(tabChildItem.status != -1 ? 1 : 0.5f);

        setBackground(new DrawableBuilder(getContext()).radius(8).solid(tabChildItem.status == -1 ? R.color.home_module_item_background : R.color.color_f1f8ff).build());
    }

    private int dp2px(final int dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 6 dp at density 2.75 is 16.5, which
        // becomes 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Replaces any earlier checkbox listener; childIndex and parentType are captured now, while
     * childType is read from the field on each change.
     */
    public void setOnCheckedListener(OnCheckedListener onCheckedListener, int childIndex, int parentType) {
        this.onCheckedListener = onCheckedListener;
        tabStatusCbBar.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (onCheckedListener != null) {
                        onCheckedListener.onChecked(childType, isChecked, childIndex, parentType);
                    }
                }
        );
    }

    /**
     * Does not call super, so the bar itself gets no click handler; only the status text forwards
     * taps to l.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.onClickListener = l;
    }

    public interface OnCheckedListener {
        void onChecked(int childType, boolean isChecked, int childIndex, int parentType);
    }
}
