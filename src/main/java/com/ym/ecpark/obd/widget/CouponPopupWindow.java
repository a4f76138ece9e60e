/*
 * Shows a full-width popup with two sort options and reports the chosen one to a callback.
 * initView inflates the layout, tags the rows 0 and 1 and marks the first row as current. The
 * click listener then moves the highlight colors between rows, reports the new index and records
 * it; tapping the row that is already current closes the window instead. initPopupWindow runs
 * after initView because it installs the inflated view as content.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ym.ecpark.obd.R;

public class CouponPopupWindow extends PopupWindow {

    private Context mContext;
    private View mView;
    private CouponPopupWindowCallback mWindowCallback;

    private LinearLayout itemOne;
    private LinearLayout itemTwo;

    private TextView itemOneTv;
    private TextView itemTwoTv;
    private TextView curItemTv;

    private View itemOneLine;
    private View itemTwoLine;
    private View curItemLine;

    /**
     * Index of the highlighted row, matching the tags set in initView; it starts at 0 because
     * curItemTv and curItemLine start on the first row.
     */
    private int curItem = 0;

    /**
     * The callback is invoked without a null check on every change of row, so it is expected to be
     * non-null.
     */
    public CouponPopupWindow(Context context, CouponPopupWindowCallback couponPopupWindow) {
        super(context);
        this.mContext = context;
        this.mWindowCallback = couponPopupWindow;
        initView();
        initPopupWindow();
    }

    private void initView() {
        mView = View.inflate(mContext, R.layout.popup_window_coupon, null);
        itemOne = mView.findViewById(R.id.llPwCouponSortOne);
        itemOne.setTag(0);
        itemTwo = mView.findViewById(R.id.llPwCouponSortTwo);
        itemTwo.setTag(1);
        itemOneTv = mView.findViewById(R.id.tvPwCouponSortOneTv);
        itemTwoTv = mView.findViewById(R.id.tvPwCouponSortTwoTv);
        itemOneLine = mView.findViewById(R.id.viPwCouponSortOneLine);
        itemTwoLine = mView.findViewById(R.id.viPwCouponSortTwoLine);
        this.curItemTv = itemOneTv;
        this.curItemLine = itemOneLine;
        itemOne.setOnClickListener(onClickListener);
        itemTwo.setOnClickListener(onClickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView attaches it to the rows.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags are boxed Integers set in initView, so the cast unboxes 0 or 1.
            if (curItem != (int) v.getTag()) {
                curItemTv.setTextColor(mContext.getResources().getColor(R.color.comm_item_text_color));
                curItemLine.setBackgroundColor(mContext.getResources().getColor(R.color.coupon_popup_window_item));

                switch (v.getId()) {
                    case R.id.llPwCouponSortOne:
                        curItemTv = itemOneTv;
                        curItemLine = itemOneLine;
                        break;
                    case R.id.llPwCouponSortTwo:
                        curItemTv = itemTwoTv;
                        curItemLine = itemTwoLine;
                        break;
                    default:
                        break;
                }
                curItemTv.setTextColor(mContext.getResources().getColor(R.color.coupon_main_blue));
                curItemLine.setBackgroundColor(mContext.getResources().getColor(R.color.coupon_main_blue));
                // The callback runs before curItem is updated, so while it runs curItem still
                // holds the previous index.
                mWindowCallback.onClick((int) v.getTag());
                curItem = (int) v.getTag();
            } else {
                dismiss();
            }
        }
    };

    private void initPopupWindow() {
        setContentView(mView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setAnimationStyle(R.style.animCoupon);

        // Lets the popup take input focus from the window beneath it while it is shown.
        setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }

    public interface CouponPopupWindowCallback {
        void onClick(int index);
    }
}
