package com.ym.ecpark.commons.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.obd.R;

/**
 * Builds a dialog with a message and a stack of buttons generated at runtime from caller-supplied
 * captions and ids. initView finds the container and message views. init, which must be called
 * before any click, fills them and stores the listener. Clicking any generated button first
 * dismisses the attached dialog and then reports that button's id.
 */
public class MultipleChoiceDialog extends DialogBaseComponent implements View.OnClickListener {
    @BindView(R.id.dialog_multiple_alert_choice_container)
    LinearLayout choiceContainer;
    @BindView(R.id.dialog_multiple_alert_message_tv)
    TextView message;
    private MultipleChoiceListener mListener;

    public MultipleChoiceDialog(Context context) {
        super(context);
    }

    @Override
    public View initView(Context context) {
        View dialogView = View.inflate(getContext(), R.layout.dialog_multiple_alert, null);
        choiceContainer = (LinearLayout) dialogView.findViewById(R.id.dialog_multiple_alert_choice_container);
        message = (TextView) dialogView.findViewById(R.id.dialog_multiple_alert_message_tv);
        return dialogView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Appends buttons without clearing the container, so calling init twice leaves both sets of
     * buttons.
     */
    public void init(String msg, String[] choiceName, int[] viewIds, boolean isTheLastCancel,
                     MultipleChoiceListener listener) {
        mListener = listener;
        message.setText(msg);
        createChoice(choiceName, viewIds, isTheLastCancel);
    }

    private void createChoice(String[] choiceName, int[] viewIds, boolean isTheLastCancel) {
        // viewIds must be at least as long as choiceName, or the loop throws
        // ArrayIndexOutOfBoundsException. Every choice, including the last one, is followed by a
        // divider.
        for (int i = 0; i < choiceName.length; i++) {
            Button btn = getChoiceBtn(choiceName[i], viewIds[i]);
            btn.setOnClickListener(this);
            choiceContainer.addView(btn);
            choiceContainer.addView(getVerticalLine());
        }
        if (isTheLastCancel) {
            // The optional cancel button reports R.id.btn_obd_cancel to the listener, so callers
            // should not reuse that id for their own choices.
            Button btn = getChoiceBtn(getContext().getResources().getString(R.string.comm_alert_cancel_btn), R.id.btn_obd_cancel);
            btn.setOnClickListener(this);
            choiceContainer.addView(btn);
        }
    }

    private Button getChoiceBtn(String tx, int viewId) {
        Button btn = new Button(getContext());
        // Zero height with weight 1 makes the buttons share the container's free space equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        btn.setText(tx);
        btn.setTextSize(16f);
        btn.setTextColor(getContext().getResources().getColor(R.color.main_color_blue));
        btn.setBackgroundResource(R.drawable.btn_transparent);
        // Padding values are raw pixels, not dp.
        btn.setPadding(16, 16, 16, 16);
        btn.setId(viewId);
        btn.setLayoutParams(params);
        return btn;
    }

    private View getVerticalLine() {
        View view = new View(getContext());
        view.setBackgroundResource(R.color.setting_item_line);
        // A 1-pixel-high line spanning the container width, used as the separator between buttons.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so the listener may open another
        // dialog.
        getAttachComponentDialog().disMiss();
        mListener.onListener(v.getId());
    }

    public interface MultipleChoiceListener {
        void onListener(int viewId);
    }

}
