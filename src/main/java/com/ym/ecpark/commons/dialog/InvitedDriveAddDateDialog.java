package com.ym.ecpark.commons.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ym.ecpark.obd.R;

/**
 * Bottom sheet that shows how many days an invitation has left and offers to extend it by 5 or 10
 * days. onCreate inflates the layout, wires the two add buttons and cancel to one click handler,
 * renders the remaining days with updateView and stretches the window to screen width. The chosen
 * extension is passed as the string "5" or "10" to an optional OnAddDataListener; cancel only
 * dismisses.
 */
public class InvitedDriveAddDateDialog extends Dialog{

    private int deadlinesDay;
    private TextView deadLinesTv;
    private TextView AddFineDayTv;
    private TextView AddTenDayTv;
    private Context context;

    private OnAddDataListener onAddDataListener;
    /**
     * Self-reference so the anonymous click handler can dismiss this dialog.
     */
    private InvitedDriveAddDateDialog dialog;

    public InvitedDriveAddDateDialog(Context context, int deadlinesDay) {
        super(context, R.style.dialog_share);
        this.context = context;
        this.deadlinesDay = deadlinesDay;
        dialog = this;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setOnAddDataListener(OnAddDataListener onAddDataListener) {
        this.onAddDataListener = onAddDataListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invited_drive_add_date);
        deadLinesTv = (TextView) findViewById(R.id.dialog_invited_drive_tv_dead_lines);
        AddFineDayTv = (TextView) findViewById(R.id.dialog_invited_drive_tv_add_fine_day);
        AddTenDayTv = (TextView) findViewById(R.id.dialog_invited_drive_tv_add_ten_day);
        findViewById(R.id.dialog_invited_drive_tv_cancel).setOnClickListener(clickListener);
        AddFineDayTv.setOnClickListener(clickListener);
        AddTenDayTv.setOnClickListener(clickListener);
        // Must run after the setOnClickListener calls above, because setting a listener makes a
        // view clickable again and would undo the disabling done in updateView.
        updateView(deadlinesDay);

        if (getWindow() != null){
            getWindow().setGravity(Gravity.BOTTOM);
        }
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Forces the window width to the full display width so the bottom-aligned sheet spans the
        // screen.
        p.width = d.getWidth();    //宽度设置为屏幕
        getWindow().setAttributes(p);     //设置生效
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stays null for an unmatched id, and that null is still forwarded to the listener.
            String day = null;
            switch (view.getId()){
                case R.id.dialog_invited_drive_tv_add_fine_day:
                    day = "5";
                    break;
                case R.id.dialog_invited_drive_tv_add_ten_day:
                    day = "10";
                    break;
                case R.id.dialog_invited_drive_tv_cancel:
                    dialog.dismiss();
                    return;
            }
            // The listener is optional; without one, the add buttons do nothing and the dialog
            // stays open.
            if (onAddDataListener != null){
                onAddDataListener.onAddDay(day);
            }
        }
    };

    /**
     * Uses the views found in onCreate, so calling it before the dialog is created fails on
     * deadLinesTv. It only ever disables buttons and never re-enables them, so a later call with a
     * smaller day count leaves earlier disabling in place.
     */
    public void updateView(int day){
        String text = "有效期不超过20天（当前剩余 " + day + " 天）";

        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color_blue));
        SpannableString spannableString = new SpannableString(text);
        // The colored span starts just after "余" and ends before " 天", so for day 12 it covers "
        // 12", leading space included.
        spannableString.setSpan(span, text.indexOf("余")+1, text.indexOf(" 天"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        deadLinesTv.setText(spannableString);
        // Keeps the total within the 20-day cap shown in the text. At 16 days, +5 would make 21,
        // so both buttons are disabled. At 11 days, +10 would make 21 but +5 makes 16, so only the
        // ten-day button is disabled. At 10 days or fewer, both buttons stay enabled.
        if (day > 15){
            AddFineDayTv.setClickable(false);
            AddFineDayTv.setTextColor(context.getResources().getColor(R.color.unable_clickable));
            AddTenDayTv.setClickable(false);
            AddTenDayTv.setTextColor(context.getResources().getColor(R.color.unable_clickable));
        }else if (day > 10 && day <= 15){
            AddTenDayTv.setClickable(false);
            AddTenDayTv.setTextColor(context.getResources().getColor(R.color.unable_clickable));
        }
    }

    public interface OnAddDataListener{
        public void onAddDay(String day);
    }
}
