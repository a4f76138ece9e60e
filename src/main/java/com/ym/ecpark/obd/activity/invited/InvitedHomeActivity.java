/*
 * Runs the screen from which a user either creates a car team or joins one by typing a code on a
 * custom popup keyboard. Tapping the input slides the logo away and moves the content up, then
 * shows the popup; any later dismissal of the popup plays the reverse slide. Keys from the popup
 * edit the input text, and the join key posts that text as the team number. A successful join,
 * create or endTeamToJoin request opens DriveHomeActivity and closes this screen. Dialog actions
 * reach this class through the InvitedDialogUtils.Callback methods, and the animator fields are
 * shared by the slide, its reverse and onDestroy.
 */
package com.ym.ecpark.obd.activity.invited;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.utils.InvitedDialogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiInviteDrive;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.TeamJoinResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.PoiActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.KeyboardPopupWindow;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.lang.reflect.Method;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitedHomeActivity extends CommonActivity implements InvitedDialogUtils.Callback {

    @BindView(R.id.activity_driving_home_container)
    LinearLayout drivingHomeContainer;
    @BindView(R.id.activity_driving_home_car)
    RelativeLayout homeCar;
    @BindView(R.id.activity_driving_home_introduce)
    LinearLayout homeIntroduce;
    @BindView(R.id.activity_driving_home_create)
    Button carTeamCreateBtn;
    @BindView(R.id.activity_driving_home_input)
    EditText commandInputTv;

    /**
     * Hold the current slide animators. showKeyboardAnimation assigns all three before the popup
     * is first shown, which the dismiss listener relies on when it cancels them.
     */
    private ObjectAnimator objectAnimator;
    private ObjectAnimator objectAnimator1;
    private ObjectAnimator objectAnimator2;

    /**
     * Logo view animations, kept only so onDestroy can cancel them.
     */
    private Animation outA1, inA1;

    /**
     * Created lazily by the first request method that needs it, then reused by the others.
     */
    private ApiInviteDrive apiInviteDrive;
    /**
     * Created on the first tap of the input; later taps reuse the same window and its single
     * dismiss listener.
     */
    private KeyboardPopupWindow keyboardPopupWindow;


    @Override
    protected int getLayout() {
        return R.layout.activity_driving_home;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Stops the system soft keyboard from opening when the input gets focus, since text comes
        // from the popup keyboard instead.
        disableShowInput();
        Intent intent = getIntent();
        // A non-empty drive_intercept_msg extra is shown in an alert as soon as the screen opens.
        if (intent != null) {
            String message = intent.getStringExtra("drive_intercept_msg");
            if (StringUtil.isNotEmpty(message)) {
                AlertDialogs.alertMessageInfo(this, message);
            }
        }
        commandInputTv.addTextChangedListener(watcher);
    }

    public void disableShowInput() {
        // Each variant is looked up on EditText by reflection and any exception, such as a missing
        // method, is swallowed. Whichever one exists on the device takes effect and the other does
        // nothing.
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(commandInputTv, false);
        } catch (Exception e) {
            // ignore
        }

        try {
            Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(commandInputTv, false);
        } catch (Exception e) {
            // ignore
        }
    }

    @OnClick({R.id.activity_driving_home_create, R.id.activity_driving_home_input})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_driving_home_create:
                // Both calls use the foreground activity from AppManager and pass 0 as the last
                // argument; the dialog's choices come back through the Callback methods below.
                InvitedDialogUtils.getInstance().init(AppManager.getInstance().currentActivity(), this);
                InvitedDialogUtils.getInstance().show(AppManager.getInstance().currentActivity(), this, 0);
                break;
            case R.id.activity_driving_home_input:
                // Only starts the slide when the popup is absent or hidden, so repeated taps
                // neither restart the animation nor show the window twice.
                if (keyboardPopupWindow == null || !keyboardPopupWindow.isShowing())
                    showKeyboardAnimation();
                break;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes the popup, which triggers the reverse slide in
        // its dismiss listener.
        if (keyboardPopupWindow != null && keyboardPopupWindow.isShowing())
            keyboardPopupWindow.dismiss();
        return super.onTouchEvent(event);
    }


    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each setText from the key callback replaces the whole text. Moving the selection to
            // the length keeps the cursor after the last character, e.g. at 6 for 123456.
            commandInputTv.setSelection(commandInputTv.length(), commandInputTv.length());
        }
    };

    /**
     * Fades the logo out and moves the intro, create button and input up to minus the logo height.
     * With homeCar 200px tall, each ends at translationY -200. The input starts 100ms later but
     * all finish at 500ms (100+400 and 200+300). The dismiss listener stops this slide and moves
     * the views back to 0 from wherever they are.
     */
    private void showKeyboardAnimation() {
        inA1 = AnimationUtils.loadAnimation(this, R.anim.invited_home_logo_out);
        homeCar.startAnimation(inA1);

        // The start value is the view's current offset rather than 0, so a slide begun while the
        // reverse is still running continues from where the view is.
        objectAnimator1 = ObjectAnimator.ofFloat(homeIntroduce, "TranslationY", homeIntroduce.getTranslationY(), -homeCar.getHeight());
        objectAnimator1.setInterpolator(new DecelerateInterpolator());
        objectAnimator1.setDuration(400);
        objectAnimator1.setStartDelay(100);
        objectAnimator1.start();

        objectAnimator2 = ObjectAnimator.ofFloat(carTeamCreateBtn, "TranslationY", carTeamCreateBtn.getTranslationY(), -homeCar.getHeight());
        objectAnimator2.setInterpolator(new DecelerateInterpolator());
        objectAnimator2.setDuration(400);
        objectAnimator2.setStartDelay(100);
        objectAnimator2.start();

        objectAnimator = ObjectAnimator.ofFloat(commandInputTv, "TranslationY", commandInputTv.getTranslationY(), -homeCar.getHeight());
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(300);
        objectAnimator.setStartDelay(200);
        objectAnimator.start();
        // The popup is shown at once, while the views are still moving.
        showPopWindow();
    }

    /**
     * Applies each popup key to the input text: cancel removes the last character, join sends the
     * current text, and any other key string is appended. After an edit, join is enabled from 6
     * characters on. For example, typing 6 onto 12345 enables it, and cancel on 123456 disables it
     * again.
     */
    private KeyboardPopupWindow.KeyboardCallBack keyboardCallBack = new KeyboardPopupWindow.KeyboardCallBack() {
        @Override
        public void keyListener(String key) {
            switch (key) {
                case "cancel":
                    // On empty text, cancel changes nothing and leaves the join state as it is.
                    if (StringUtil.isNotEmpty(getInputText())) {
                        if (getInputText().length() == 1) {
                            commandInputTv.setText("");
                        } else {
                            commandInputTv.setText(getInputText().substring(0, getInputText().length() - 1));
                        }
                        keyboardPopupWindow.setJoinEnabled(getInputText().length() >= 6);
                    }
                    break;
                case "join":
                    // The length is not checked here; whatever the input holds is sent.
                    joinTeam();
                    break;
                default:
                    commandInputTv.setText(getInputText() + key);
                    keyboardPopupWindow.setJoinEnabled(getInputText().length() >= 6);
                    break;
            }
        }
    };


    private void showPopWindow() {
        if (keyboardPopupWindow == null) {
            // The dismiss listener is attached only here, once, so it runs for every later
            // dismissal of this same window, whether from a touch on the activity or from
            // onDestroy.
            keyboardPopupWindow = new KeyboardPopupWindow(this, keyboardCallBack);

            keyboardPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Reverses the slide: each view moves from its current offset back to 0 over
                    // 300ms. The input starts at once, while the others wait 100ms.
                    objectAnimator.cancel();
                    // Cancelling first stops any forward slide still running, so the reverse
                    // animators start from the views' current offsets.
                    objectAnimator1.cancel();
                    objectAnimator2.cancel();
                    outA1 = AnimationUtils.loadAnimation(InvitedHomeActivity.this, R.anim.invited_home_logo_in);
                    homeCar.startAnimation(outA1);
                    objectAnimator1 = ObjectAnimator.ofFloat(homeIntroduce, "TranslationY",
                            homeIntroduce.getTranslationY(), 0f);
                    objectAnimator1.setInterpolator(new DecelerateInterpolator());
                    objectAnimator1.setDuration(300);
                    objectAnimator1.setStartDelay(100);
                    objectAnimator1.start();

                    objectAnimator2 = ObjectAnimator.ofFloat(carTeamCreateBtn, "TranslationY",
                            carTeamCreateBtn.getTranslationY(), 0f);
                    objectAnimator2.setInterpolator(new DecelerateInterpolator());
                    objectAnimator2.setDuration(300);
                    objectAnimator2.setStartDelay(100);
                    objectAnimator2.start();

                    // The input's reverse animator is a local, so the objectAnimator field keeps
                    // pointing at the forward slide.
                    ObjectAnimator inputAnimator = ObjectAnimator.ofFloat(commandInputTv, "TranslationY",
                            commandInputTv.getTranslationY(), 0f);
                    inputAnimator.setInterpolator(new DecelerateInterpolator());
                    inputAnimator.setDuration(300);
                    inputAnimator.start();
                }
            });
        }
        // Anchored to the container at the bottom, horizontally centred, with no offset.
        keyboardPopupWindow.showAtLocation(drivingHomeContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void joinTeam() {
        // A loading dialog covers the request, and both callbacks cancel it.
        SweetAlertDialogs.getInstance().dialogShow(this);
        if (apiInviteDrive == null) {
            apiInviteDrive = YmApiRequest.getInstance().create(ApiInviteDrive.class);
        }
        // The typed text is sent under the FLEET_NO key.
        YmRequestParameters parameters = new YmRequestParameters(this, ApiInviteDrive.FLEET_NO, getInputText());
        Call<TeamJoinResponse> call = apiInviteDrive.joinMotorcade(parameters.toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<TeamJoinResponse>() {
            @Override
            public void onResponse(Call<TeamJoinResponse> call, Response<TeamJoinResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(InvitedHomeActivity.this);
                TeamJoinResponse deviceResponse = response.body();
                // A missing body gives a network error toast, and isSuccess false shows getMsg. A
                // success whose msgCode is 200 or 0 leaves for DriveHomeActivity. Any other
                // msgCode, with the tip, is passed to InvitedDialogUtils.show along with 4 so the
                // dialog can present it.
                if (deviceResponse != null) {
                    if (deviceResponse.isSuccess()) {
                        if (deviceResponse.getMsgCode() == 200 || deviceResponse.getMsgCode() == 0) {
                            ToastUtil.toastShow(deviceResponse.getTipMsg());
                            InvitedDialogUtils.getInstance().dismiss();
                            launch(DriveHomeActivity.class, null);
                            // The stored message count is cleared only on this successful join
                            // path.
                            UserSharePreferenceUtil.getInstance().clearMegSumCount();
                            finish();
                        } else {
                            InvitedDialogUtils.getInstance().init(InvitedHomeActivity.this, InvitedHomeActivity.this);
                            InvitedDialogUtils.getInstance().show(deviceResponse.getMsgCode(), deviceResponse.getTipMsg(), 4);
                        }
                    } else {
                        ToastUtil.toastShow(deviceResponse.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<TeamJoinResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
                SweetAlertDialogs.getInstance().dialogCancel(InvitedHomeActivity.this);
            }
        });
    }

    private void createCarTeam() {
        if (apiInviteDrive == null) {
            apiInviteDrive = YmApiRequest.getInstance().create(ApiInviteDrive.class);
        }
        // The create request carries three null values and "0" after the action key, and unlike
        // joinTeam it shows no loading dialog.
        YmRequestParameters parameters = new YmRequestParameters(this, ApiInviteDrive.CREATE_TEAM, null, null, null, "0");
        Call<BaseResponse> call = apiInviteDrive.createMotorcade(parameters.toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The invited dialog is closed on any response, even an error body, but stays open
                // when the call itself fails.
                InvitedDialogUtils.getInstance().dismiss();
                BaseResponse deviceResponse = response.body();
                if (deviceResponse != null) {
                    if (deviceResponse.isSuccess()) {
                        launch(DriveHomeActivity.class, null);
                        finish();
                    } else {
                        ToastUtil.toastShow(deviceResponse.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Read fresh on each call, so every edit and request sees the current text.
     */
    private String getInputText() {
        return commandInputTv.getText().toString();
    }

    @Override
    public void quitTeam() {

    }

    @Override
    public void createTeam() {
        createCarTeam();
    }

    @Override
    public void succeed() {
        // Sends the typed number through endTeamToJoin. Success leaves for DriveHomeActivity,
        // while an error body or a missing body shows fleet_join_failure. No loading dialog is
        // shown, and a failed call does nothing.
        if (apiInviteDrive == null) {
            apiInviteDrive = YmApiRequest.getInstance().create(ApiInviteDrive.class);
        }
        YmRequestParameters parameters = new YmRequestParameters(this, ApiInviteDrive.FLEET_NO, getInputText());
        Call<TeamJoinResponse> call = apiInviteDrive.endTeamToJoin(parameters.toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<TeamJoinResponse>() {
            @Override
            public void onResponse(Call<TeamJoinResponse> call, Response<TeamJoinResponse> response) {
                TeamJoinResponse deviceResponse = response.body();
                if (deviceResponse != null) {
                    if (deviceResponse.isSuccess()) {
                        InvitedDialogUtils.getInstance().dismiss();
                        launch(DriveHomeActivity.class, null);
                        finish();
                    } else {
                        ToastUtil.toastShow(R.string.fleet_join_failure);
                    }
                } else {
                    ToastUtil.toastShow(R.string.fleet_join_failure);
                }
            }

            @Override
            public void onFailure(Call<TeamJoinResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void goSetting() {
        // Opens PoiActivity with tag 111 for a result, and onActivityResult matches the same 111.
        // The dialog is dismissed both before and after the launch.
        InvitedDialogUtils.getInstance().dismiss();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", 111);
        launch(PoiActivity.class, bundle, 111);
        InvitedDialogUtils.getInstance().dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 111 moves on; any other return leaves this screen open.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            launch(DriveHomeActivity.class, null);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the held animations and closes the popup window before the activity is torn down.
        if (objectAnimator != null)
            objectAnimator.cancel();
        if (objectAnimator1 != null)
            objectAnimator1.cancel();
        if (objectAnimator2 != null)
            objectAnimator2.cancel();
        if (inA1 != null)
            inA1.cancel();
        if (outA1 != null)
            outA1.cancel();
        if (keyboardPopupWindow != null)
            keyboardPopupWindow.dismiss();
        super.onDestroy();
    }
}
