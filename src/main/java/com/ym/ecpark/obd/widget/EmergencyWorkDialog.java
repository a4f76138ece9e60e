/*
 * Dialog content that lets the user pick one of three radio options and reports the pick through
 * ConfirmListener. initView inflates the layout, the constructor wires the radio group and two
 * buttons in it, the radio listener keeps choice current, and one shared click listener calls
 * confirm only for the confirm button, then dismisses the dialog through DialogManager for either
 * button.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.garnotro.DialogManager;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.obd.R;

public class EmergencyWorkDialog extends DialogBaseComponent {
    private RadioGroup mRadioGroup;
    private ConfirmListener mListener;

    /**
     * Starts at 2, the code for the first option, so confirming without touching the radios
     * reports 2.
     */
    private int choice = 2;
    private View mView;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnDlEmergencyWorkConfirm) {
                // The listener passed to the constructor must be non-null, or this throws when
                // confirm is tapped.
                mListener.confirm(choice);
            }
            DialogManager.getInstance().disMiss(getAttachComponentDialog());
        }
    };

    public EmergencyWorkDialog(Context context, ConfirmListener listener) {
        super(context);
        this.mListener = listener;
        // mView has no field initializer, so a value assigned while super(context) runs survives;
        // this lookup needs initView to have set mView already.
        mRadioGroup = mView.findViewById(R.id.rbDlEmergencyWorkList);

        mView.findViewById(R.id.btnDlEmergencyWorkConfirm).setOnClickListener(onClickListener);
        mView.findViewById(R.id.btnDlEmergencyWorkCancel).setOnClickListener(onClickListener);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Codes do not follow the option order: option 1 reports 2, option 2 reports 3 and
                // option 3 reports 1; unknown ids leave choice unchanged.
                switch (checkedId) {
                    case R.id.rbDlEmergencyWorkChoice1:
                        choice = 2;
                        break;
                    case R.id.rbDlEmergencyWorkChoice2:
                        choice = 3;
                        break;
                    case R.id.rbDlEmergencyWorkChoice3:
                        choice = 1;
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public View initView(Context context) {
        mView = View.inflate(context, R.layout.dialog_emergency_work, null);
        return mView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // The content fills its parent in both directions.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public interface ConfirmListener {
        void confirm(int choice);
    }
}
