/*
 * Turns copied invite text into an offer to join a driving team. The receiver accepts only its own
 * clipboard action and only for a logged-in user. checkClip matches the text against a fixed
 * invite format, saves the fleet number and context in fields, empties the clipboard and shows an
 * invite dialog with this object as its callback. The dialog's succeed and quitTeam callbacks send
 * join or end-then-join requests through Retrofit using those saved fields, so checkClip must run
 * first. Responses open DriveHomeActivity or show further dialogs and toasts.
 */
package com.ym.ecpark.obd.broadcast;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.InvitedDialogUtils;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiInviteDrive;
import com.ym.ecpark.httprequest.httpresponse.TeamJoinResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.invited.DriveHomeActivity;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClipboardBroadcastReceiver extends BroadcastReceiver implements InvitedDialogUtils.Callback {
    /**
     * First capture group of the most recently accepted invite; read by succeed and quitTeam.
     */
    private String fleetNo;
    /**
     * Context of the latest accepted broadcast, used later to start DriveHomeActivity from the
     * response callbacks.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("com.ym.ecpark.obd.broadcast.clipboard")) {
            String clip = intent.getStringExtra("clipboard");
            if (StringUtil.isNotEmpty(clip)) {
                if (CommSharePreferenceUtil.getInstance().getIsLogin()) {
                    checkClip(context, clip);
                }
            }
        }
    }


    private void checkClip(Context context, String clip) {

        mContext = context;

        // The text must start with the fixed hashtag prefix and contain two 【】 groups: the first
        // holds 6 to 20 digits, the second any characters except 】. For example,
        // "...【12345678】...【Tom】..." gives group 1 "12345678" and group 2 "Tom"; a five-digit
        // number fails.
        String reg = "^#车智汇约驾#[^【]*【(\\d{6,20})】[^【]*【([^】]+)】.*";
        Pattern p = Pattern.compile(reg);
        // Pattern.matches checks the whole text, but its groups are not kept, so the Matcher below
        // runs find to read them.
        if (!Pattern.matches(reg, clip)) {
            return;
        }

        Matcher m = p.matcher(clip);
        if (!m.find()) {
            return;
        }
        fleetNo = m.group(1);
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clips whose label equals the device IMEI followed by "czh" are ignored and the clipboard
        // is left unchanged.
        if (cmb.getPrimaryClip().getDescription().getLabel() != null && cmb.getPrimaryClip().getDescription().getLabel().toString().equals(PhoneInfoUtil.getIMEI(context) + "czh")) {
            return;
        }
        // Replacing the clip with empty plain text removes the invite from the clipboard once it
        // has been shown.
        ClipData mClipData = ClipData.newPlainText("text", "");

        cmb.setPrimaryClip(mClipData);
        InvitedDialogUtils.getInstance().init(AppManager.getInstance().currentActivity(), this);
        // Passes the name from group 2 and the fleet number from group 1, with mode 2 for this
        // dialog.
        InvitedDialogUtils.getInstance().show(AppManager.getInstance().currentActivity(), this, m.group(2), m.group(1), 2);


    }

    /**
     * The dialog is dismissed before the request is sent. On a successful response, code 200 opens
     * DriveHomeActivity. Code 403 reopens the dialog in mode 1 with this object as callback, 405
     * shows the tip in mode 5 and other codes in mode 4, both with no callback. A non-success body
     * shows the server message; a null body or a failed call shows a network error.
     */
    private void joinTeam(String fleet) {
        YmApiRequest request = YmApiRequest.getInstance();
        Call<TeamJoinResponse> call = request.create(ApiInviteDrive.class).joinMotorcade(new YmRequestParameters(AppManager.getInstance().currentActivity(), ApiInviteDrive.FLEET_NO, fleet).toString(), InterfaceParameters.TRANS_PARAM_V);
        InvitedDialogUtils.getInstance().dismiss();
        call.enqueue(new Callback<TeamJoinResponse>() {
            @Override
            public void onResponse(Call<TeamJoinResponse> call, Response<TeamJoinResponse> response) {
                TeamJoinResponse teamJoinResponse = response.body();
                if (teamJoinResponse != null) {
                    if (teamJoinResponse.isSuccess()) {
                        if (teamJoinResponse.getMsgCode() == 200) {
                            try {
                                // Any exception from starting the activity is swallowed, so the
                                // user gets no message.
                                Intent intent = new Intent(mContext, DriveHomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } catch (Exception ex) {
                            }
                        } else if (teamJoinResponse.getMsgCode() == 403) {
                            InvitedDialogUtils.getInstance().show(AppManager.getInstance().currentActivity(), ClipboardBroadcastReceiver.this, 1);
                        } else if (teamJoinResponse.getMsgCode() == 405) {
                            InvitedDialogUtils.getInstance().show(AppManager.getInstance().currentActivity(), null, teamJoinResponse.getMsgCode(), teamJoinResponse.getTipMsg(), 5);
                        } else {
                            InvitedDialogUtils.getInstance().show(AppManager.getInstance().currentActivity(), null, teamJoinResponse.getMsgCode(), teamJoinResponse.getTipMsg(), 4);
                        }

                    } else {
                        ToastUtil.toastShow(teamJoinResponse.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<TeamJoinResponse> call, Throwable throwable) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 当前的车队结束行程，然后再加入
     **/
    private void teamTojoin(String fleet) {
        YmApiRequest request = YmApiRequest.getInstance();
        Call<TeamJoinResponse> call = request.create(ApiInviteDrive.class).endTeamToJoin(new YmRequestParameters(AppManager.getInstance().currentActivity(), ApiInviteDrive.FLEET_NO, fleet).toString(), InterfaceParameters.TRANS_PARAM_V);
        InvitedDialogUtils.getInstance().dismiss();
        call.enqueue(new Callback<TeamJoinResponse>() {
            @Override
            public void onResponse(Call<TeamJoinResponse> call, Response<TeamJoinResponse> response) {
                TeamJoinResponse teamJoinResponse = response.body();
                // The message code is not checked here: a null body or a non-success result both
                // give the same join-failure toast.
                if (teamJoinResponse != null && teamJoinResponse.isSuccess()) {
                    Intent intent = new Intent(mContext, DriveHomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.toastShow(R.string.fleet_join_failure);
                }
            }

            @Override
            public void onFailure(Call<TeamJoinResponse> call, Throwable throwable) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Left empty, so choosing to create a team in the dialog does nothing here.
     */
    @Override
    public void createTeam() {

    }

    @Override
    public void succeed() {
        // Sends the join request for the fleet number saved by the last checkClip.
        joinTeam(fleetNo);
    }

    @Override
    public void goSetting() {

    }

    @Override
    public void quitTeam() {
        // Asks the server to end the current team's trip and join the saved fleet in a single
        // request.
        teamTojoin(fleetNo);
    }
}
