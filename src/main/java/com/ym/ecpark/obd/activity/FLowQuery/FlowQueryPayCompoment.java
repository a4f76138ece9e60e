/*
 * Payment confirmation dialog content. It shows a price prefixed with a yuan sign and reports a
 * tap on the confirm button to the caller's OnPayClickListener. The close icon dismisses the
 * attached dialog without calling the listener.
 */
package com.ym.ecpark.obd.activity.FLowQuery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.obd.R;

public class FlowQueryPayCompoment extends DialogBaseComponent {

    private TextView mPrice;
    private TextView mPayBtn;
    private ImageView mClose;
    private OnPayClickListener mOnPayClickListener;

    /**
     * mPrice is assigned only in initView, so initView must already have run by the time super
     * returns. The price string is shown as given after the sign: "12.00" shows as ¥12.00.
     */
    public FlowQueryPayCompoment(Context context, String price, OnPayClickListener onPayClickListener) {
        super(context);
        mPrice.setText("¥" + price);
        mOnPayClickListener = onPayClickListener;
    }

    @Override
    public View initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_flow_query_pay_dialog, null);
        mClose = (ImageView) rootView.findViewById(R.id.tvFlowQueryPayClose);
        mPrice = (TextView) rootView.findViewById(R.id.tvFlowQueryPayPrice);
        mPayBtn = (TextView) rootView.findViewById(R.id.tvFlowQueryConfirmBtn);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAttachComponentDialog().disMiss();
            }
        });
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the confirm button does nothing. This handler never
                // dismisses the dialog, whether or not a listener is set.
                if (mOnPayClickListener != null) {
                    mOnPayClickListener.onPay();
                }
            }
        });
        return rootView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Callback for the confirm tap. It carries no arguments, so the price or order stays with the
     * caller.
     */
    public interface OnPayClickListener{
        void onPay();
    }
}
