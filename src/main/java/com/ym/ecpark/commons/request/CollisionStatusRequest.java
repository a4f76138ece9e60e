/*
 * Drives the post-collision prompt flow: getCollisionStatus asks the server which dialog to show,
 * then opens either a confirmation dialog with a once-per-second countdown or a notice that alert
 * SMS messages were already sent. The confirmation dialog's yes, no and timeout paths each report
 * the answer through sendCollisionSms with confirm "1", "0" or "2", and that response may in turn
 * open the sent-notice dialog. All state is static and shared: the current confirmation dialog,
 * the Timer, the Handler and the countdown value, which release tears down.
 * showConfirmCollisionDialog must run on a thread with a Looper, because it builds the Handler
 * that receives the timer ticks.
 */
package com.ym.ecpark.commons.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ActivityUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCollisionStatus;
import com.ym.ecpark.httprequest.httpresponse.CollisionSmsStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.CollisionStatusResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.ForceNoticeActivity;
import com.ym.ecpark.obd.activity.login.LockActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发生碰撞后的request请求
 */
public abstract class CollisionStatusRequest {
    /**
     * Retrofit service built once when the class loads and shared by both requests.
     */
    private static ApiCollisionStatus mApi = YmApiRequest.getInstance().create(ApiCollisionStatus.class);
    /**
     * Hold the most recently enqueued calls; each new request overwrites the reference.
     */
    private static Call collisionStatusResponseCall, collisionSmsStatusResponseCall;

    /**
     * 弹出确认是否发生碰撞的框
     */
    public static void getCollisionStatus(final Context context) {
        // The status query passes a null argument to YmRequestParameters, unlike the SMS request,
        // which passes a method name and its values.
        String params = new YmRequestParameters(null).toString();
        collisionStatusResponseCall = mApi.getCollisionStatus(params, InterfaceParameters.TRANS_PARAM_V);
        collisionStatusResponseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                CollisionStatusResponse collisionStatusResponse = (CollisionStatusResponse) response.body();
                // A null body and an unsuccessful status both only log; no dialog opens in either
                // case.
                if (collisionStatusResponse != null) {
                    if (collisionStatusResponse.isSuccess()) {
                        int whichDialog = collisionStatusResponse.getWhichDialog();
                        // whichDialog 1 opens the countdown confirmation, 2 shows that alert SMS
                        // were already sent, and any other value shows nothing.
                        switch (whichDialog) {
                            case 1: {
                                showConfirmCollisionDialog(context, collisionStatusResponse);
                                break;
                            }
                            case 2: {
                                // Each value is padded with a space on both sides so it stands
                                // apart in the message and can later be found and colored by
                                // indexOf.
                                String plateNumber = " " + collisionStatusResponse.getPlateNumber() + " ";
                                String collideTime = " " + collisionStatusResponse.getCollideTime() + " ";
                                String sendSmsTime = " " + collisionStatusResponse.getSendSmsTime() + " ";
                                String address = " " + collisionStatusResponse.getAddress() + " ";
                                List<String> ecNumbers = collisionStatusResponse.getEcNumbers();
                                showSendSmsSuccessfulDialog(context, plateNumber, collideTime, address, ecNumbers, sendSmsTime);
                                break;
                            }
                        }
                    } else {
                        Logger.e(collisionStatusResponse.getMsg());
                    }
                } else {
                    Logger.e("collisionStatusResponse == null");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * 发送是否确定碰撞的短信
     *
     * @param context
     * @param collisionId 记录id
     * @param confirm     是否确认是为车辆发生碰撞事故，0：否，1：是，2：超时
     */
    public static void sendCollisionSms(final Context context, final String collisionId, final String confirm) {
        // The request carries the record id and the user's answer: "0" for no, "1" for yes and "2"
        // when the countdown ran out.
        String params = new YmRequestParameters(ApiCollisionStatus.COLLISION_STATUS, collisionId, confirm).toString();
        collisionSmsStatusResponseCall = mApi.sendCollisionSms(params, InterfaceParameters.TRANS_PARAM_V);
        collisionSmsStatusResponseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                CollisionSmsStatusResponse collisionSmsStatusResponse = (CollisionSmsStatusResponse) response.body();
                if (collisionSmsStatusResponse != null) {
                    if (collisionSmsStatusResponse.isSuccess()) {
                        int sendSmsStatus = collisionSmsStatusResponse.getSendSmsStatus();
                        // A "0" answer gets no follow-up UI even on success; only yes or timeout
                        // can lead to a dialog.
                        if (confirm.equals("1") || confirm.equals("2")) {
                            // Status 0 or 2 only closes any confirmation dialog still showing; any
                            // other status opens the sent-notice dialog built from this response's
                            // fields.
                            if (sendSmsStatus == 0 || sendSmsStatus == 2) {
                                if (sConfirmCollisionDialog != null) {
                                    // disMiss may throw if the window is already gone; the
                                    // exception is swallowed so the reference is still cleared.
                                    try {
                                        sConfirmCollisionDialog.disMiss();
                                    } catch (Exception e) {
                                    }
                                    sConfirmCollisionDialog = null;
                                }
                            } else {
                                String plateNumber = " " + collisionSmsStatusResponse.getPlateNumber() + " ";
                                String collideTime = " " + collisionSmsStatusResponse.getCollideTime() + " ";
                                String address = " " + collisionSmsStatusResponse.getAddress() + " ";
                                List<String> ecNumbers = collisionSmsStatusResponse.getEcNumbers();

                                String sendSmsTime = " " + collisionSmsStatusResponse.getSendSmsTime() + " ";
                                showSendSmsSuccessfulDialog(context, plateNumber, collideTime, address, ecNumbers, sendSmsTime);
                            }
                        }
                    } else {
                        LogHelper.getInstance().e("obd_log", "CollisionStatusRequest sendCollisionSms msg" + collisionSmsStatusResponse.getMsg());
                    }
                } else {
                    LogHelper.getInstance().e("obd_log", "CollisionStatusRequest sendCollisionSms collisionSmsStatusResponse == null");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure closes any confirmation dialog still open and shows a
                // network-error toast.
                if (sConfirmCollisionDialog != null) {
                    try {
                        sConfirmCollisionDialog.disMiss();
                    } catch (Exception e) {
                    }
                    sConfirmCollisionDialog = null;
                }
                Logger.e(t.getMessage());
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * The confirmation dialog currently shown, or null; at most one is kept, because each new one
     * is preceded by release(true).
     */
    private static ComponentDialog sConfirmCollisionDialog;

    /**
     * Dismisses and forgets the confirmation dialog; exceptions from disMiss are ignored so the
     * field is cleared either way.
     */
    private static void dismissConfirmCollisionDialog(){
        if (sConfirmCollisionDialog != null) {
            try {
                sConfirmCollisionDialog.disMiss();
            } catch (Exception e) {
            }
            sConfirmCollisionDialog = null;
        }
    }

    /**
     * 提示弹框
     *
     * @param data
     */
    public static void showConfirmCollisionDialog(Context context, CollisionStatusResponse data) {
        // Tears down any earlier dialog, timer and handler first, so only one countdown runs at a
        // time.
        release(true);
        Activity mActivity = AppManager.getInstance().currentActivity();
        // 如果在强制推送弹框页或锁屏页，跳转回主页弹框
        if (mActivity instanceof ForceNoticeActivity
                || mActivity instanceof LockActivity) {
            // getActivityByName may yield null, in which case the check below skips showing
            // anything.
            mActivity = (Activity) AppManager.getInstance().getActivityByName(MainActivity.class);
        }
        // The dialog is built only with data and a live host activity; otherwise nothing is
        // created and no timer starts.
        if (data != null && mActivity != null && !ActivityUtils.isActivityUnavailable(mActivity)) {
            final Activity finalActivity = mActivity;
            final CollisionDialogComponent collisionDialogComponent = new CollisionDialogComponent(context, data);
            // The dialog cannot be closed with the back key or an outside tap, so it closes
            // through its buttons, the countdown, or code that dismisses it.
            sConfirmCollisionDialog = YmDialogBuilder.builder(mActivity).setDialogComponent(collisionDialogComponent).setPriority(130).setCanBackKeyDismiss(false).setOutSideTouchDismiss(false).create();
            final String collisionId = data.getCollisionId();
            // The listeners pass the host activity rather than the given context, so a later
            // sent-notice dialog receives an Activity as its context check requires.
            collisionDialogComponent.setSendSmsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog and stops the countdown through release(true).
                    sendCollisionSms(finalActivity, collisionId, "1");
                    release(true);
                }
            });

            collisionDialogComponent.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports "0"; sendCollisionSms shows nothing further for this answer.
                    sendCollisionSms(finalActivity, collisionId, "0");
                    release(true);
                }
            });

            // The Timer fires from its own background thread; the Handler moves each tick onto the
            // thread that created it, where the label is updated.
            timer = new Timer();
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Trace with countdown 3: the first three ticks show 2, 1 and 0; the fourth
                    // tick finds 0, stops the ticks, closes the dialog and reports "2", about four
                    // seconds after showing.
                    if (msg.what == 1) {
                        if (countdown > 0) {
                            --countdown;
                            collisionDialogComponent.setCountDownText(String.valueOf(countdown));
                        } else {
                            // Queued ticks are dropped before release nulls the handler, so no
                            // further tick runs after the timeout.
                            handler.removeMessages(1);
                            release(true);
                            sendCollisionSms(finalActivity, collisionId, "2");
                        }
                    }
                    return false;
                }
            });
            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    // handler is read once into a local because release may set the field to null
                    // on the handler's thread between the check and the send.
                    Handler currentHandler = handler;
                    if (currentHandler != null) {
                        currentHandler.sendMessage(message);
                    }
                }
            };
            // First tick after one second, then one per second until release cancels the timer.
            timer.schedule(tt, 1000, 1000);

            sConfirmCollisionDialog.show();
        }
    }

    /**
     * Shared by the countdown; both are replaced for each confirmation dialog and set to null by
     * release.
     */
    public static Timer timer;
    public static Handler handler;


    /**
     * Stops the countdown; true also closes the confirmation dialog, while false leaves it open.
     * Repeated calls do nothing more, since each field is null-checked.
     */
    public static void release(boolean needDismissDialog) {
        if (needDismissDialog) {
            dismissConfirmCollisionDialog();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            // Cancelling the Timer does not remove ticks it already posted, so pending messages
            // are cleared here as well.
            handler.removeMessages(1);
        }
        timer = null;
        handler = null;
    }

    /**
     * Seconds left on the confirmation dialog; set from the response in
     * CollisionDialogComponent.updateLayout and decremented by the handler.
     */
    private static int countdown;

    /**
     * Shows that alert SMS were sent to the emergency contacts; nothing is shown when there are no
     * contact numbers or the context is not an Activity.
     */
    public static void showSendSmsSuccessfulDialog(final Context context, String plateNumber, String collideTime, String
            address, List ecNumbers, String sendSmsTime) {
        if ((ecNumbers != null) && (ecNumbers.size() > 0) &&
                (context != null) && (context instanceof Activity)) {
            Activity mActivity = (Activity) context;
            // Like the confirmation dialog, it moves to MainActivity when the current screen is a
            // forced notice or the lock screen.
            if (mActivity instanceof ForceNoticeActivity
                    || mActivity instanceof LockActivity) {
                mActivity = (Activity) AppManager.getInstance().getActivityByName(MainActivity.class);
            }
            if (ActivityUtils.isActivityUnavailable(mActivity)) {
                return;
            }
            final CollisionSendSmsSuccessfulDialogComponent sendSmsSuccessfulDialogComponent = new CollisionSendSmsSuccessfulDialogComponent(mActivity);
            sendSmsSuccessfulDialogComponent.setInfo(plateNumber, collideTime, address, ecNumbers, sendSmsTime);
            // Unlike the confirmation dialog, this one is local and not held in the static field,
            // so release(true) does not close it.
            final ComponentDialog sendSmsSuccessfulDialog = YmDialogBuilder.builder(mActivity)
                    .setPriority(130)
                    .setDialogComponent(sendSmsSuccessfulDialogComponent)
                    .setCanBackKeyDismiss(false)
                    .setOutSideTouchDismiss(false)
                    .create();
            sendSmsSuccessfulDialogComponent.setSendSmsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        sendSmsSuccessfulDialog.disMiss();
                    } catch (Exception ignored) {
                    }
                    // Passing false stops any countdown still running without closing a
                    // confirmation dialog.
                    release(false);
                }
            });
            sendSmsSuccessfulDialog.show();
        }
    }

    /**
     * Sent-notice dialog content; its single button forwards clicks to the listener set by
     * showSendSmsSuccessfulDialog.
     */
    private static class CollisionSendSmsSuccessfulDialogComponent extends DialogBaseComponent {
        private TextView mMessageTv;
        private View.OnClickListener mSendSmsClickListener;

        public CollisionSendSmsSuccessfulDialogComponent(Context context) {
            super(context);
        }

        @Override
        public View initView(Context context) {
            View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.dialog_collision_send_sms, null);
            mMessageTv = (TextView) view.findViewById(R.id.dialog_collision_send_sms_tv_message);
            View sendSms = view.findViewById(R.id.dialog_collision_send_sms_btn);
            sendSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSendSmsClickListener != null) {
                        mSendSmsClickListener.onClick(v);
                    }

                }
            });
            return view;
        }

        /**
         * Each contact number is appended as " n 、", then the last character, the final 、, is cut
         * before the closing words; with numbers A and B the tail reads "紧急联系人 A 、 B 发送了告警短信。".
         */
        private void setInfo(String plateNumber, String collideTime, String address, List ecNumbers, String sendSmsTime) {
            String message = "您的车辆" + plateNumber + "于" + collideTime + "在" +
                    address + "附近疑似发生强烈震动。\n我们已经于" + sendSmsTime + "给您的紧急联系人";
            for (int i = 0; i < ecNumbers.size(); i++) {
                message += (" " + ecNumbers.get(i) + " 、");
            }
            message = message.substring(0, message.length() - 1) + "发送了告警短信。";
            SpannableStringBuilder messageSpannableStringBuilder = new SpannableStringBuilder(message);
            // Each span starts at the first occurrence of its padded value in the message, so
            // equal values share one span position.
            messageSpannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.low_black)),
                    message.indexOf(plateNumber),
                    message.indexOf(plateNumber) + plateNumber.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            messageSpannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.low_black)),
                    message.indexOf(collideTime),
                    message.indexOf(collideTime) + collideTime.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            messageSpannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.low_black)),
                    message.indexOf(address),
                    message.indexOf(address) + address.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            messageSpannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.low_black)),
                    message.indexOf(sendSmsTime),
                    message.indexOf(sendSmsTime) + sendSmsTime.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Contact numbers are looked up unpadded, at their first occurrence anywhere in the
            // message.
            for (int i = 0; i < ecNumbers.size(); i++) {
                messageSpannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.low_black)),
                        message.indexOf((String) ecNumbers.get(i)),
                        message.indexOf((String) ecNumbers.get(i)) + ((String) ecNumbers.get(i)).length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mMessageTv.setText(messageSpannableStringBuilder);
        }

        public void setSendSmsClickListener(View.OnClickListener sendSmsClickListener) {
            mSendSmsClickListener = sendSmsClickListener;
        }

        @Override
        public ViewGroup.LayoutParams getLayoutParams() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Confirmation dialog content: message, yes and no buttons and countdown label, filled from
     * the response when constructed.
     */
    private static class CollisionDialogComponent extends DialogBaseComponent {

        private CollisionStatusResponse mCollisionStatusResponse;
        private TextView mTvCountDown;
        private View.OnClickListener mSendSmsClickListener;
        private View.OnClickListener mCancelClickListener;

        public CollisionDialogComponent(Context context, CollisionStatusResponse collisionStatusResponse) {
            super(context);
            mCollisionStatusResponse = collisionStatusResponse;
            // updateLayout relies on the view existing once super(context) returns; if getView
            // returns null, nothing is bound.
            updateLayout();
        }

        private void updateLayout() {
            if (mCollisionStatusResponse == null) {
                return;
            }
            View view = getView();
            if (view == null) {
                return;
            }
            TextView tvMessage = (TextView) view.findViewById(R.id.dialog_collision_tv_message);

            mTvCountDown = ((TextView) view.findViewById(R.id.dialog_collision_tv_countdown));
            TextView tvSendSms = ((TextView) view.findViewById(R.id.dialog_collision_tv_send_sms));
            TextView tvCancel = ((TextView) view.findViewById(R.id.dialog_collision_tv_cancel));

            // Buttons forward to listeners set afterwards by showConfirmCollisionDialog; a click
            // before a listener is set does nothing.
            tvSendSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSendSmsClickListener != null) {
                        mSendSmsClickListener.onClick(v);
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCancelClickListener != null) {
                        mCancelClickListener.onClick(v);
                    }
                }
            });

            String plateNumber = " " + mCollisionStatusResponse.getPlateNumber() + " ";
            String collideTime = " " + mCollisionStatusResponse.getCollideTime() + " ";
            String address = " " + mCollisionStatusResponse.getAddress() + " ";
            // Writes the shared static countdown, so building this component resets the count the
            // timer handler decrements.
            countdown = mCollisionStatusResponse.getCountdown();
            String message = "您的车辆" + plateNumber + "于" + collideTime + "在" +
                    address + "附近疑似发生强烈震动。如果您没有操作，倒计时结束后系统会自动给您的紧急联系人发送告警短信。";
            SpannableStringBuilder strBuild = new SpannableStringBuilder(message);
            strBuild.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.low_black)),
                    message.indexOf(plateNumber),
                    message.indexOf(plateNumber) + plateNumber.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            strBuild.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.low_black)),
                    message.indexOf(collideTime),
                    message.indexOf(collideTime) + collideTime.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            strBuild.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.low_black)),
                    message.indexOf(address),
                    message.indexOf(address) + address.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            tvMessage.setText(strBuild);
            SpannableStringBuilder yesStrBuild = new SpannableStringBuilder("是\n(立即发送短信)");
            SpannableStringBuilder noStrBuild = new SpannableStringBuilder("否\n(取消发送短信)");

            // Range 2 to 10 covers the bracketed second line: index 0 is 是, index 1 the newline,
            // and the bracketed text runs from index 2 to the end of the ten-character string.
            yesStrBuild.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gray_light)),
                    2,
                    10,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            noStrBuild.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gray_light)),
                    2,
                    10,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            tvSendSms.setText(yesStrBuild);
            tvCancel.setText(noStrBuild);
            mTvCountDown.setText("" + countdown);
        }

        public void setSendSmsClickListener(View.OnClickListener sendSmsClickListener) {
            mSendSmsClickListener = sendSmsClickListener;
        }

        public void setCancelClickListener(View.OnClickListener cancelClickListener) {
            mCancelClickListener = cancelClickListener;
        }

        @Override
        public View initView(Context context) {
            return LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.dialog_collision, null);
        }

        @Override
        public ViewGroup.LayoutParams getLayoutParams() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        /**
         * Called by the timer handler on each tick with the new remaining seconds.
         */
        public void setCountDownText(String countDownText) {
            mTvCountDown.setText(countDownText);
        }
    }

}
