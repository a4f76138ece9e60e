/*
 * Detects a driving-invite message in text taken from the clipboard, offers the user a dialog to
 * join the fleet it names, and sends the join request. checkClip stores the context and fleet
 * number in static fields. InvitedDialogUtils then drives the rest through mCallback: succeed
 * leads to joinTeam and quitTeam leads to teamTojoin, and both read the stored fleet number when
 * the button is pressed. Each reply either opens DriveHomeActivity through the stored context,
 * shows a toast, or reopens the dialog in another mode. A later checkClip overwrites both fields,
 * so an open dialog then acts on the newest fleet number.
 */
package com.ym.ecpark.obd.activity.invited;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ym.ecpark.commons.utils.InvitedDialogUtils;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiInviteDrive;
import com.ym.ecpark.httprequest.httpresponse.TeamJoinResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class JoinFleet {

    /**
     * Shared by every dialog this class opens. Only succeed and quitTeam do work, and both pass
     * fleetNo as it stands at click time, not as it was when the dialog opened.
     */
    private static InvitedDialogUtils.Callback mCallback = new InvitedDialogUtils.Callback() {
        @Override
        public void succeed() {
            joinTeam(fleetNo);
        }

        @Override
        public void quitTeam() {
            teamTojoin(fleetNo);
        }

        @Override
        public void goSetting() {
            // 无意义
        }

        @Override
        public void createTeam() {
            // 无意义
        }
    };
    /**
     * Set by each checkClip call and used later by the asynchronous replies to start
     * DriveHomeActivity.
     */
    private static Context mContext;
    private static String fleetNo;

    /**
     * 检查剪切板内容是否符合约驾邀请的格式
     */
    public static void checkClip(Context activity, String str) {
        mContext = activity;
        // For example, "#车智汇约驾#来【123456】加入【周末车队】" gives group 1 "123456" and group 2 "周末车队". Fewer
        // than 6 digits, or no second 【】 pair, fails the match.
        String regex = "^#车智汇约驾#[^【]*【(\\d{6,20})】[^【]*【([^】]+)】.*";
        //剪切板格式  #车智汇约驾#...【车队号】...【名称】...
        boolean registerResults = Pattern.matches(regex, str);
        // Pattern.matches needs the whole string to fit. The matcher below runs the same pattern
        // again only to pull out the groups.
        if (registerResults) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                // Stored before the self-copy check, so text this device copied itself still
                // replaces the fleet number.
                fleetNo = matcher.group(1);
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 剪切板内容是本机自己复制的，不处理
                if (clipboardManager.getPrimaryClip().getDescription().getLabel() != null && clipboardManager.getPrimaryClip().getDescription().getLabel().toString().equals(PhoneInfoUtil.getIMEI(activity) + "czh")) {
                    return;
                } else {
                    // 判断符合为约驾信息后,清除剪切板
                    ClipData clipData = ClipData.newPlainText("text", "");
                    // Replacing the clip with empty text takes the handled invite off the
                    // clipboard.
                    clipboardManager.setPrimaryClip(clipData);

                    // 弹出 popwindow
                    InvitedDialogUtils.getInstance().init(AppManager.getInstance().currentActivity(), mCallback);
                    // The dialog gets the name from group 2, the number from group 1, and mode 2.
                    InvitedDialogUtils.getInstance().show(AppManager.getInstance().currentActivity(), mCallback, matcher.group(2), matcher.group(1), 2);
                }
            }
        }
    }

    /**
     * 加入车队
     *
     * @param fleetNo 车队号
     */
    private static void joinTeam(String fleetNo) {

        // The fleet number goes into the request string under ApiInviteDrive.FLEET_NO.
        String parameters = new YmRequestParameters(AppManager.getInstance().currentActivity(), ApiInviteDrive.FLEET_NO, fleetNo).toString();

        Call<TeamJoinResponse> call = YmApiRequest.getInstance().create(ApiInviteDrive.class).joinMotorcade(parameters, InterfaceParameters.TRANS_PARAM_V);

        // The dialog closes as soon as the call is built, before any reply arrives.
        InvitedDialogUtils.getInstance().dismiss();

        call.enqueue(new Callback<TeamJoinResponse>() {
            @Override
            public void onResponse(Call<TeamJoinResponse> call, Response<TeamJoinResponse> response) {

                TeamJoinResponse mTeamJoinResponse = response.body();

                // A missing body or a false isSuccess gives the generic network toast. msgCode is
                // read only after this check.
                if (mTeamJoinResponse == null || !mTeamJoinResponse.isSuccess()) {
                    ToastUtil.toastNetWorkError();
                    return;
                }
                if (mTeamJoinResponse.getMsgCode() == 200) {
                    Intent intent = new Intent(mContext, DriveHomeActivity.class);
                    mContext.startActivity(intent);
                } else if (mTeamJoinResponse.getMsgCode() == 403) {
                    // Reopens the dialog in mode 1 with mCallback, so its quitTeam button leads to
                    // teamTojoin for the same fleet number.
                    InvitedDialogUtils.getInstance().show(AppManager.getInstance().currentActivity(), mCallback, 1);
                } else if (mTeamJoinResponse.getMsgCode() == 405) {
                    // 405 and every other non-200 code show the server's tipMsg with no callback,
                    // in mode 5 or mode 4 respectively.
                    InvitedDialogUtils.getInstance().show(AppManager.getInstance().currentActivity(), null, mTeamJoinResponse.getMsgCode(), mTeamJoinResponse.getTipMsg(), 5);
                } else {
                    // 失败
                    InvitedDialogUtils.getInstance().show(AppManager.getInstance().currentActivity(), null, mTeamJoinResponse.getMsgCode(), mTeamJoinResponse.getTipMsg(), 4);
                }
            }

            @Override
            public void onFailure(Call<TeamJoinResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 已有车队，选择了加入新车队
     */
    private static void teamTojoin(String fleetNo) {
        String parameters = new YmRequestParameters(AppManager.getInstance().currentActivity(), ApiInviteDrive.FLEET_NO, fleetNo).toString();

        Call<TeamJoinResponse> call = YmApiRequest.getInstance().create(ApiInviteDrive.class).endTeamToJoin(parameters, InterfaceParameters.TRANS_PARAM_V);

        InvitedDialogUtils.getInstance().dismiss();

        call.enqueue(new Callback<TeamJoinResponse>() {
            @Override
            public void onResponse(Call<TeamJoinResponse> call, Response<TeamJoinResponse> response) {
                TeamJoinResponse mTeamJoinResponse = response.body();
                // Here any successful reply opens DriveHomeActivity without checking msgCode. A
                // failed reply shows fleet_join_failure instead of the network toast.
                if (mTeamJoinResponse != null && mTeamJoinResponse.isSuccess()) {
                    Intent intent = new Intent(mContext, DriveHomeActivity.class);
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.toastShow(R.string.fleet_join_failure);
                }
            }

            @Override
            public void onFailure(Call<TeamJoinResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }

        });
    }
}
