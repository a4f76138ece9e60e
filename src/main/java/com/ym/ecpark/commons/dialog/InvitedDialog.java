/*
 * Shows a team-invitation prompt whose title, messages and buttons are rearranged by one of three
 * setInfo overloads, each picking which of two button layouts is visible: the bottom pair of
 * cancel and OK buttons, or a centered confirm button with a bottom close icon. initView looks up
 * every view once. The constructor then wires all four clickable views to one shared handler. That
 * handler forwards only the clicked view's id to the caller's InvitedOnClickListener, so the
 * caller decides what each button does.
 */
package com.ym.ecpark.commons.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.dialog.DialogManager;

/**
 * 邀请人的弹框
 */
public class InvitedDialog extends DialogBaseComponent {

    /**
     * Field comments give this button's captions across the setInfo cases; the texts themselves
     * are set in setInfo.
     */
    private Button cancelBtn;// 主动忽略
    private Button okBtn;// 重新加入/去设置
    private Button centerConfirmBtn;// 居中确定/居中知道了/去加入
    private TextView titleTv;
    private TextView msg1Tv;
    private TextView msg2Tv;
    private RelativeLayout bottomLayout;// 底部按钮整个布局
    private ImageView bottomCancelBtn;// 底部取消按钮

    /**
     * Receives the id of whichever of the four wired views was clicked; it is dereferenced without
     * a null check, so a null listener fails on the first click.
     */
    private InvitedOnClickListener invitedOnClickListener;

    public InvitedDialog(Context context, InvitedOnClickListener listener) {
        super(context);
        invitedOnClickListener = listener;
        // initListener dereferences the views that initView assigns, so those fields must already
        // be set when the constructor reaches this call.
        init();
    }

    private void init() {
        initListener();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the view id is passed on, so callers compare it with the layout ids such as
            // R.id.invited_dialog_alert_bottom_cancel.
            invitedOnClickListener.listener(v.getId());
        }
    };

    private void initListener() {
        okBtn.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);
        centerConfirmBtn.setOnClickListener(onClickListener);
        bottomCancelBtn.setOnClickListener(onClickListener);
    }

    /**
     * 根据type设置对应的内容
     *
     * @param type 0(未打开地址服务),
     *  1(进入设置重新加入),
     *  R.id.invited_dialog_alert_bottom_cancel(关闭当前弹框)
     */
    public void setInfo(int type) {
        switch (type) {
            case 0:// 未打开地址服务
                msg2Tv.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                cancelBtn.setText(R.string.invited_dialog_setting_miss);
                okBtn.setText(R.string.invited_dialog_setting_go);
                titleTv.setText(R.string.title_activity_invited_driving);
                msg1Tv.setText(R.string.invited_dialog_setting_address);
                centerConfirmBtn.setVisibility(View.GONE);
                bottomCancelBtn.setVisibility(View.GONE);
                okBtn.setTextColor(getContext().getResources().getColor(R.color.main_color_blue));
                break;
            case 1:
                msg2Tv.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                cancelBtn.setText(R.string.btn_cancel);
                okBtn.setText(R.string.invited_dialog_setting_anew_join_btn);
                titleTv.setText(R.string.title_activity_invited_driving);
                msg1Tv.setText(R.string.invited_dialog_setting_anew_join);
                centerConfirmBtn.setVisibility(View.GONE);
                bottomCancelBtn.setVisibility(View.GONE);
                okBtn.setTextColor(getContext().getResources().getColor(com.cam.ami_app.R.color.red));
                break;
            case R.id.invited_dialog_alert_bottom_cancel:
                DialogManager.getInstance().dismissCurDialog();
                break;
        }
    }

    /**
     * 加入前的确认，或者忽略邀请
     */
    public void setInfo(String teamName, String token, int type) {
        switch (type) {
            case 2:
                msg2Tv.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                centerConfirmBtn.setVisibility(View.VISIBLE);
                bottomCancelBtn.setVisibility(View.VISIBLE);
                titleTv.setText(R.string.title_activity_invited_driving);
                msg1Tv.setText(teamName + "邀请您加入");
                msg2Tv.setText("车队口令：" + token);
                centerConfirmBtn.setText(R.string.invited_dialog_setting_join);
                break;
        }
    }

    /**
     * 显示一条消息，只保留居中的确认按钮
     */
    public void setInfo(String resultCommit) {
        msg2Tv.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        centerConfirmBtn.setVisibility(View.VISIBLE);
        bottomCancelBtn.setVisibility(View.GONE);
        titleTv.setText(R.string.title_activity_invited_driving);
        msg1Tv.setText(resultCommit);
        centerConfirmBtn.setText(R.string.invited_dialog_setting_know);
    }

    @Override
    public View initView(Context context) {
        // Inflates against the application context rather than the passed context.
        View dialogView = View.inflate(AppContext.getInstance(), R.layout.invited_dialog_alert, null);

        cancelBtn = (Button) dialogView.findViewById(R.id.invited_dialog_alert_cancel_btn);
        okBtn = (Button) dialogView.findViewById(R.id.invited_dialog_alert_ok_btn);
        titleTv = (TextView) dialogView.findViewById(R.id.invited_dialog_alert_title_tv);
        msg1Tv = (TextView) dialogView.findViewById(R.id.invited_dialog_alert_message1_tv);
        msg2Tv = (TextView) dialogView.findViewById(R.id.invited_dialog_alert_message2_tv);
        bottomLayout = (RelativeLayout) dialogView.findViewById(R.id.invited_dialog_alert_btn_rlayout);
        bottomCancelBtn = (ImageView) dialogView.findViewById(R.id.invited_dialog_alert_bottom_cancel);
        centerConfirmBtn = (Button) dialogView.findViewById(R.id.invited_dialog_alert_confirm);
        return dialogView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Asks for a layout that fills its parent in both directions.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public interface InvitedOnClickListener {
        void listener(int viewId);
    }
}
