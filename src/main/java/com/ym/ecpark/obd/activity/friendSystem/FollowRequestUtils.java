/*
 * Sends follow and unfollow requests for another user through one shared object that builds the
 * API proxy on first use. follow posts the target id and recommendation source at once, shows a
 * success toast and passes the outcome to an optional Callback. unFollow first shows a
 * confirmation dialog, and only its OK button sends the request through unFollowRequest. Both
 * paths build their body with YmRequestParameters and go through getApi, so the cached proxy is
 * the only state shared between calls. Results arrive later through Retrofit's enqueue, never
 * before the calling method returns.
 */
package com.ym.ecpark.obd.activity.friendSystem;

import android.app.Activity;

import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.dialog.YmDialogClickListener;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.httpresponse.StatusResponse;
import com.ym.ecpark.obd.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds one shared instance so every screen reuses the same lazily created API proxy. The unfollow
 * confirmation dialog is held only while it is being shown.
 */
public class FollowRequestUtils {
    
    /**
     * Set by the first getInstance call, which checks and assigns without any locking.
     */
    private static FollowRequestUtils instance;
    /**
     * Null until getApi first runs; after that the same proxy serves every request from this
     * instance.
     */
    private ApiFriendSystem           friendSystemApi;
    
    /**
     * Receives request outcomes: success gets the parsed response, while error carries no detail
     * about the failure.
     */
    public interface Callback {
        void success(StatusResponse response);
        
        void error();
    }
    
    private FollowRequestUtils() {}
    
    public static FollowRequestUtils getInstance() {
        if (instance == null) {
            instance = new FollowRequestUtils();
        }
        return instance;
    }
    
    /**
     * Sends at once, with no confirmation. recommendSource is sent as its decimal text, so 3
     * becomes "3". activity is not used on this path, and callback may be null.
     */
    public void follow(final Activity activity, final String attentionUserId, final int recommendSource,
            final Callback callback) {
        String postParam = new YmRequestParameters(
                ApiFriendSystem.PARAMS_FOLLOW,
                attentionUserId,
                recommendSource + "").toString();
        Call<StatusResponse> call = getApi().follow(postParam, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new CallbackHandler<StatusResponse>() {
            @Override
            protected void onSuccess(StatusResponse response) {
                ToastUtil.toastShow(R.string.friend_system_follow_succeed);
                if (callback != null) {
                    callback.success(response);
                }
            }
            
            @Override
            protected void onFailure(String errCode, String errMessage) {
                // The base handler's own failure handling runs before the caller's error callback
                // is told.
                super.onFailure(errCode, errMessage);
                if (callback != null) {
                    callback.error();
                }
            }
        });
    }
    
    /**
     * When activity is null, nothing happens and callback is never called, because the dialog
     * needs the activity for its resources and to be shown.
     */
    public void unFollow(final Activity activity, final String attentionUserId, final Callback callback) {
        if (activity != null) {
            final YmDialogClickListener clickListener = new YmDialogClickListener();
            // The dialog is dismissed before the request is built, so the request goes out only
            // after the user confirms. Closing the dialog any other way sends nothing.
            clickListener.setOnOkClickListener((dialog, view) -> {
                dialog.disMiss();
                String postParam = new YmRequestParameters(
                        ApiFriendSystem.PARAMS_UNFOLLOW,
                        attentionUserId).toString();
                unFollowRequest(activity, postParam, callback);
            });
            // Each call creates a new dialog held only in a local variable.
            final ComponentDialog unFollowDialog = YmDialogBuilder
                    .builder(activity)
                    .setContent(activity.getResources().getString(R.string.friend_system_un_follow_msg))
                    .setButtonListener(clickListener)
                    .setOkColor(activity.getResources().getColor(R.color.main_color_blue))
                    .create();
            unFollowDialog.show();
        }
    }
    
    /**
     * Unlike follow, this uses a plain Retrofit callback and shows no toast. It reports success
     * only when a body exists and its isSuccess is true. Any other HTTP response, or a transport
     * failure, calls error. callback is called directly, so it must not be null here.
     */
    private void unFollowRequest(Activity activity, String postParam, final Callback callback) {
        Call<StatusResponse> call = getApi().unFollow(postParam, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new retrofit2.Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    callback.success(response.body());
                }
                else {
                    callback.error();
                }
            }
            
            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                callback.error();
            }
        });
    }
    
    /**
     * Creates the proxy through YmApiRequest on first use and keeps it in friendSystemApi for
     * later calls.
     */
    private ApiFriendSystem getApi() {
        if (friendSystemApi == null) {
            friendSystemApi = YmApiRequest.getInstance().create(ApiFriendSystem.class);
        }
        return friendSystemApi;
    }
}
