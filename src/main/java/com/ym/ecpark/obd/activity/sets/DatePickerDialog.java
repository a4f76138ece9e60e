/*
 * Shows a titleless dialog that holds a DatePicker with a cancel button and an OK button. Callers
 * may set a lower date limit and register a listener. Only the OK button passes the picker to the
 * listener, and the caller reads the chosen date from it. Both buttons close the dialog.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import com.ym.ecpark.obd.R;

import java.util.Calendar;

public class DatePickerDialog extends Dialog {
    private OnDatePickerClickListener onDatePickerClickListener;
    private DatePicker datePicker;
    /**
     * One listener serves both buttons. Only the OK id calls back, and a null listener is skipped.
     * Dismissal runs for either button, so cancel just closes.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.dialog_alert_ok_btn && onDatePickerClickListener != null){
                onDatePickerClickListener.datePicker(datePicker);
            }
            DatePickerDialog.this.dismiss();
        }
    };

    public DatePickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_datepicker);
        // The picker field is filled only here, so setMinDate needs the dialog to be created
        // first, for example by show().
        this.datePicker = (DatePicker)findViewById(R.id.datePicker);
        this.findViewById(R.id.dialog_alert_cancel_btn).setOnClickListener(clickListener);
        this.findViewById(R.id.dialog_alert_ok_btn).setOnClickListener(clickListener);
    }

    /**
     * The month is zero-based, as Calendar uses it, so 0 means January. The hour, minute and
     * second keep their current-time values, so the limit falls at that time of day rather than at
     * midnight.
     */
    public void setMinDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        this.datePicker.setMinDate(calendar.getTimeInMillis());
    }

    public void setOnDatePickerClickListener(OnDatePickerClickListener onDatePickerClickListener) {
        this.onDatePickerClickListener = onDatePickerClickListener;
    }

    public interface OnDatePickerClickListener {
        void datePicker(DatePicker datePicker);
    }
}
