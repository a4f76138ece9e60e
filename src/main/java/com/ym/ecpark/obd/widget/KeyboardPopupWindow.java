/*
 * Shows an on-screen digit keypad as a full-width popup and reports each key press to a
 * KeyboardCallBack as a string. The constructor inflates the keypad, points every key at one
 * shared click listener, then configures the window; showing it is left to the caller. Digit keys
 * send their view tag, the other two keys send "cancel" or "join", and setJoinEnabled lets the
 * caller turn the join key on or off.
 */
package com.ym.ecpark.obd.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ym.ecpark.obd.R;

public class KeyboardPopupWindow extends PopupWindow {

    private Activity mActivity;
    private View mView;
    private KeyboardCallBack callBack;
    private Button teamJoinBtn;

    /**
     * callBack must be non-null, because the click listener calls it without a check on every key
     * press.
     */
    public KeyboardPopupWindow(Activity activity, KeyboardCallBack callBack) {
        super(activity);
        this.mActivity = activity;
        this.callBack = callBack;
        // initView runs first because initPopupWindow sets mView as the content. The
        // onClickListener field is already assigned at this point, since field initializers run
        // right after super() and before the rest of this body.
        initView();
        initPopupWindow();
    }

    private void initView() {
        mView = View.inflate(mActivity, R.layout.view_driving_keyboard, null);
        teamJoinBtn = mView.findViewById(R.id.view_driving_key_join);
        mView.findViewById(R.id.view_driving_key_1).setOnClickListener(onClickListener);
        mView.findViewById(R.id.view_driving_key_2).setOnClickListener(onClickListener);
        mView.findViewById(R.id.view_driving_key_3).setOnClickListener(onClickListener);
        mView.findViewById(R.id.view_driving_key_4).setOnClickListener(onClickListener);
        mView.findViewById(R.id.view_driving_key_5).setOnClickListener(onClickListener);
        mView.findViewById(R.id.view_driving_key_6).setOnClickListener(onClickListener);
        mView.findViewById(R.id.view_driving_key_7).setOnClickListener(onClickListener);
        mView.findViewById(R.id.view_driving_key_8).setOnClickListener(onClickListener);
        mView.findViewById(R.id.view_driving_key_9).setOnClickListener(onClickListener);
        mView.findViewById(R.id.view_driving_key_0).setOnClickListener(onClickListener);
        mView.findViewById(R.id.view_driving_key_cancel).setOnClickListener(onClickListener);
        mView.findViewById(R.id.view_driving_key_join).setOnClickListener(onClickListener);
    }

    /**
     * A disabled join button takes no clicks, so "join" is not sent while it is off.
     */
    public void setJoinEnabled(boolean enabled) {
        teamJoinBtn.setEnabled(enabled);
    }

    private void initPopupWindow() {
        //设置View
        setContentView(mView);
        //设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的动画
        setAnimationStyle(R.style.animKeyboard);
        setFocusable(true);
        // An alpha of 0 makes the window's own background fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(false);//点击外部，popupwindow不消失
        setFocusable(false);
    }

    /**
     * One listener serves all twelve keys and tells them apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_driving_key_1:
                case R.id.view_driving_key_2:
                case R.id.view_driving_key_3:
                case R.id.view_driving_key_4:
                case R.id.view_driving_key_5:
                case R.id.view_driving_key_6:
                case R.id.view_driving_key_7:
                case R.id.view_driving_key_8:
                case R.id.view_driving_key_9:
                case R.id.view_driving_key_0:
                    // Digit keys rely on a String tag set on each key view, which is passed
                    // through as the key; a missing tag gives null and a non-String tag throws
                    // ClassCastException.
                    callBack.keyListener((String) v.getTag());
                    break;
                case R.id.view_driving_key_cancel:
                    callBack.keyListener("cancel");
                    break;
                case R.id.view_driving_key_join:
                    callBack.keyListener("join");
                    break;
                default:
                    break;
            }
        }
    };

    public interface KeyboardCallBack {
        void keyListener(String key);
    }
}
