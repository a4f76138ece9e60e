/*
 * Shows an account log-off dialog. It inflates its own layout, fills in the stored user name, and
 * passes button taps to a caller-supplied callback. Confirm sends the typed verification code and
 * send sends the shown user name. The caller drives the resend countdown through setResendTv and
 * setResendCanClick. The constructor body reads mView, so initView must already have run before
 * that body starts.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotro.DialogManager;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.obd.R;

public class AccountLogoffDialog extends DialogBaseComponent {

    /**
     * This field has no initializer, so a value assigned by initView during the super constructor
     * is not overwritten when field initializers run.
     */
    private View mView;

    private EditText mCodeEt;

    private TextView mLogoffSendTv,mUserIdTv;

    private AccountLogoffCallback callback;

    private Context mContext;

    /**
     * The cancel button closes the attached dialog through DialogManager. The confirm and send
     * buttons only call the callback, so the callback must be non-null.
     */
    private View.OnClickListener onClickListener = (v) -> {

        switch (v.getId()) {
            case R.id.tvDialogLogoffCancel:
                DialogManager.getInstance().disMiss(getAttachComponentDialog());
                break;
            case R.id.tvDialogLogoffConfirm:
                callback.logoff(mCodeEt.getText().toString());
                break;
            case R.id.tvDialogLogoffSend:
                callback.sendSms(mUserIdTv.getText().toString());
                break;
            default:
                break;
        }

    };

    public AccountLogoffDialog(Context context,AccountLogoffCallback callback) {
        super(context);
        this.callback = callback;
        this.mContext = context;

        // These lookups need mView to be non-null, so they come after super(context) has inflated
        // the layout.
        mView.findViewById(R.id.tvDialogLogoffCancel).setOnClickListener(onClickListener);
        mView.findViewById(R.id.tvDialogLogoffConfirm).setOnClickListener(onClickListener);
        mView.findViewById(R.id.tvDialogLogoffSend).setOnClickListener(onClickListener);

        mUserIdTv = (TextView) mView.findViewById(R.id.tvDialogLogoffUser);
        mCodeEt = (EditText) mView.findViewById(R.id.etDialogLogoffCode);
        mLogoffSendTv = (TextView) mView.findViewById(R.id.tvDialogLogoffSend);

        mUserIdTv.setText(UserSharePreferenceUtil.getInstance().getUserName());
    }

    @Override
    public View initView(Context context) {
        mView = View.inflate(context, R.layout.diglog_account_logoff, null);

        return mView;
    }

    /**
     * A time of 0 ends the countdown: the button gets the "send again" text, turns blue and
     * becomes clickable again.
     */
    public void setResendTv(int time) {
        if (time == 0) {
            mLogoffSendTv.setText(mContext.getResources().getString(R.string.send_again));
            mLogoffSendTv.setTextColor(mContext.getResources().getColor(R.color.color_blue_0b58ee));
            mLogoffSendTv.setClickable(true);
        }else{
            // For example, a time of 30 shows "30" followed by the resend string.
            mLogoffSendTv.setText(time + mContext.getResources().getString(R.string.resend));
        }

    }

    /**
     * The colour is set to gray whatever canClick is; only setResendTv with a time of 0 turns it
     * blue again.
     */
    public void setResendCanClick(boolean canClick) {
        mLogoffSendTv.setClickable(canClick);
        mLogoffSendTv.setTextColor(mContext.getResources().getColor(R.color.main_home_text_gray));
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * The caller implements this interface to run the log-off and send-code actions.
     */
    public interface AccountLogoffCallback {

        void logoff(String code);
        void sendSms(String account);

    }
}
