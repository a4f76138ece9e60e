/*
 * Shows the accounts saved on this device and lets the user switch between them or remove them.
 * init records the current login as a row in the local AccountInfo table, loads all rows into
 * mData and hands them to AccountListFragment. upgrade(int) acts on a row by position: in "finish"
 * mode it calls requestSwitchAccount, and in "edit" mode it offers removal through deleteData. A
 * successful switch stores the new session and posts a USER_LOGIN_EVENT. onLoginEvent reacts to
 * events of that type by updating each row's state in the table and in mData. A row's state is 1
 * for the current account, 0 for others, and 2 for others while editing.
 */
package com.ym.ecpark.obd.activity.account;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.DialogManager;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.easysql.EasySql;
import com.ym.ecpark.commons.easysql.operation.WhereBuilder;
import com.ym.ecpark.commons.push.PushUtil;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.AccountResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.sets.ImproveInfoActivity;
import com.ym.ecpark.obd.bean.AccountInfo;
import com.ym.ecpark.obd.event.BaseEvent;
import com.ym.ecpark.obd.event.HomeEvent;
import com.ym.ecpark.obd.fragment.account.AccountListFragment;
import com.ym.ecpark.obd.logic.user.manager.UserManager;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.router.ext.WebTicketHelper;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountActivity extends CommonActivity {
    private ApiMember apiMember;
    private AccountListFragment listFragment;
    /**
     * Set when a switch started from this screen succeeds. onLoginEvent reads it to tell a switch
     * (update existing rows) from a login made elsewhere (insert a new row), then clears it.
     */
    private volatile boolean isChangeId = false;
    /**
     * List mode, either "finish" (a tap switches account) or "edit" (a tap offers removal).
     * onClick toggles it, and updateRightBtn forces it back to "finish".
     */
    private String curCode = "finish";

    /**
     * Rows shown in the list; null until init's load finishes. Background runnables write it and
     * taps read it, which is why it is volatile.
     */
    private volatile List<AccountInfo> mData;
    /**
     * Index in mData of the current account. prePosition keeps the previous current index so
     * onLoginEvent can clear that row's state after a switch.
     */
    private volatile int curPosition;
    private volatile int prePosition;
    /**
     * Username that was current before the latest login event; onLoginEvent uses it to find the
     * row to mark as no longer current.
     */
    private String tempOldNum;

    @BindView(R.id.tvNavigationRightBtn)
    TextView mRightBtn;

    @Override
    protected void init() {
        mRightBtn.setText(R.string.sets_sets_logout);
        mRightBtn.setTextSize(15);
        mRightBtn.setTextColor(getResources().getColor(R.color.color_blue_0b58ee));

        // Registered here and unregistered in onDestroy, so events are received only while the
        // activity exists.
        EventBus.getDefault().register(this);
        listFragment = new AccountListFragment();
        // Database work runs through ThreadManager.execute. The list load and fragment setup are
        // posted only after the row for the current user has been written.
        ThreadManager.execute(() -> {
            AccountInfo info = EasySql.getDefault()
                    .query(AccountInfo.class)
                    .where("username", "=", UserSharePreferenceUtil.getInstance().getUserName())
                    .first();
            // No row yet for the logged-in user, so insert one marked current (state 1) with its
            // avatar, push token, stored access token and creation time.
            if (info == null) {
                info = new AccountInfo();
                info.setHeaderUrl(UserSharePreferenceUtil.getInstance().getHead());
                info.setState(1);
                info.setUsername(UserSharePreferenceUtil.getInstance().getUserName());
                info.setPushToken(PushUtil.getFirstSystemCode());
                info.setAccessToken(CommSharePreferenceUtil.getInstance().getString("b7hm1ak2163w861g729202s3jpn0410iflq"));
                info.setCreateTime(System.currentTimeMillis() + "");
                EasySql.getDefault().curd(AccountInfo.class).insert(info);
            } else {
                // For an existing row, only the avatar and access token are refreshed, from the
                // values currently in preferences.
                info.setHeaderUrl(UserSharePreferenceUtil.getInstance().getHead());
                info.setAccessToken(CommSharePreferenceUtil.getInstance().getString("b7hm1ak2163w861g729202s3jpn0410iflq"));
                EasySql.getDefault().curd(AccountInfo.class).update(info);
            }
            tempOldNum = UserSharePreferenceUtil.getInstance().getUserName();
            ThreadManager.post(2, () -> {
                Bundle bundle = new Bundle();
                // Load every saved account. The state and createTime ordering fixes the indexes
                // that curPosition and prePosition refer to.
                mData = EasySql.getDefault()
                        .query(AccountInfo.class)
                        .orderBy("state", true)
                        .orderBy("createTime", true)
                        .all();
                // The cast requires the list returned by all() to be Serializable.
                bundle.putSerializable("set_data_tag", (Serializable) mData);
                updateRightBtn();
                listFragment.setArguments(bundle);
                // commitAllowingStateLoss lets this deferred commit go through even if the
                // activity state has already been saved, where commit would throw.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.flActListContent, listFragment)
                        .commitAllowingStateLoss();
            });
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(BaseEvent event) {
        // Handling runs 500 ms after the event arrives. The event only selects the branch; all
        // data is read from preferences and the database at that later time.
        ThreadManager.postDelayed(3, () -> {
            if (event.getType().equals("USER_LOGIN_EVENT")) {
                ThreadManager.post(2, () -> {
                    // Mark the row of the previously current user as not current.
                    AccountInfo info = EasySql.getDefault().query(AccountInfo.class)
                            .where("username", "=", tempOldNum)
                            .first();
                    info.setState(0);
                    EasySql.getDefault().curd(AccountInfo.class).update(info);
                    // No switch was started here, so the login came from elsewhere. Add a row for
                    // the new user, reload the list, reset both indexes to 0, and report the
                    // account with tag 1.
                    if (!isChangeId) {
                        AccountInfo info1 = new AccountInfo();
                        info1.setHeaderUrl(UserSharePreferenceUtil.getInstance().getHead());
                        info1.setState(1);
                        info1.setCreateTime(System.currentTimeMillis() + "");
                        info1.setUsername(UserSharePreferenceUtil.getInstance().getUserName());
                        info1.setPushToken(PushUtil.getFirstSystemCode());
                        info1.setAccessToken(CommSharePreferenceUtil.getInstance().getString("b7hm1ak2163w861g729202s3jpn0410iflq"));
                        EasySql.getDefault().curd(AccountInfo.class).insert(info1);
                        mData = EasySql.getDefault()
                                .query(AccountInfo.class)
                                .orderBy("state", true)
                                .orderBy("createTime", true)
                                .all();
                        curPosition = 0;
                        prePosition = 0;
                        requestCollectAccount(UserSharePreferenceUtil.getInstance().getUserName(), 1);
                    } else {
                        // The switch was made from this screen, so the row already exists and only
                        // its state is set to 1.
                        AccountInfo info1 = EasySql.getDefault()
                                .query(AccountInfo.class)
                                .where("username", "=", UserSharePreferenceUtil.getInstance().getUserName())
                                .first();
                        info1.setState(1);
                        EasySql.getDefault().curd(AccountInfo.class).update(info1);
                        // curPosition was set by requestSwitchAccount once the switch succeeded.
                        mData.get(curPosition).setState(1);
                        // Together with the line above, this mirrors the database change in
                        // memory. The new index is then kept as the previous one for the next
                        // switch.
                        mData.get(prePosition).setState(0);
                        prePosition = curPosition;
                        // Reset so that the next login event not started here is treated as a
                        // login from elsewhere.
                        isChangeId = false;
                    }
                    listFragment.initListData(mData);
                    updateRightBtn();
                    // The new user becomes the "old" user for the next event.
                    tempOldNum = UserSharePreferenceUtil.getInstance().getUserName();
                });
            } else if (event.getType().equals("USER_HEAD_EVENT")) {
                // Avatar change: store the new avatar and access token in the current user's row,
                // patch mData at curPosition, and refresh only that adapter item.
                AccountInfo info = EasySql.getDefault().query(AccountInfo.class)
                        .where("username", "=", UserSharePreferenceUtil.getInstance().getUserName())
                        .first();
                info.setHeaderUrl(UserSharePreferenceUtil.getInstance().getHead());
                info.setAccessToken(CommSharePreferenceUtil.getInstance().getString("b7hm1ak2163w861g729202s3jpn0410iflq"));
                EasySql.getDefault().curd(AccountInfo.class).update(info);
                mData.get(curPosition).setHeaderUrl(UserSharePreferenceUtil.getInstance().getHead());
                ThreadManager.post(2, () -> listFragment.getAdapter().setData(curPosition, mData.get(curPosition)));
            }
        }, 500);
    }

    @OnClick(R.id.tvNavigationRightBtn)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNavigationRightBtn:
                // Ignore taps until init has loaded the list.
                if (mData == null) break;
                // Toggle between the two modes; upgrade() then rewrites the row states and
                // refreshes the list and footer.
                if (curCode.equals("finish")) {
                    curCode = "edit";
                    mRightBtn.setText(R.string.comm_finish);
                } else {
                    curCode = "finish";
                    mRightBtn.setText(R.string.sets_sets_logout);
                }
                listFragment.updateFooterViewBtn(curCode);
                upgrade();
                break;
            default:
                break;
        }
    }

    /**
     * The mode button is shown only when more than one account is saved. With one or none it is
     * hidden, and the mode falls back to "finish" with the logout label.
     */
    private void updateRightBtn() {
        if (mData.size() > 1) {
            mRightBtn.setVisibility(View.VISIBLE);
        } else {
            mRightBtn.setVisibility(View.GONE);
            curCode = "finish";
            mRightBtn.setText(R.string.sets_sets_logout);
        }
    }

    /**
     * Taps before loading and positions past the end are ignored. In "edit" mode the current
     * account (state 1) cannot be removed here; any other row needs confirmation first.
     */
    public void upgrade(int position) {
        if (mData == null) return;
        if (position >= mData.size()) return;
        AccountInfo info = mData.get(position);
        if (curCode.equals("finish")) {
            // 登录操作 切换账号
            requestSwitchAccount(position);
        } else {
            // 退出当前账号
            if (info.getState() == 1) return;
            YmDialogBuilder.builder(this)
                    .setTitle(null)
                    .setContent("确认退出该账号吗？")
                    .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                        @Override
                        public void onCancelClick(ComponentDialog dialog, View view) {
                            DialogManager.getInstance().disMiss(dialog);
                        }

                        @Override
                        public void onConfirmClick(ComponentDialog dialog, View view) {
                            // position and info are the values captured when the row was tapped.
                            deleteData(position, info.getUsername());
                            DialogManager.getInstance().disMiss(dialog);
                        }
                    }).create().show();
        }
    }

    /**
     * Removes the account from the list at once and reports the removal with tag 0. It then
     * deletes the database row in the background and refreshes. If the removed row sits before the
     * current one, the current index moves back: with curPosition 3, removing position 1 gives
     * curPosition 2 and prePosition 2.
     */
    private void deleteData(int position, String username) {
        if (mData == null) return;
        if (position >= mData.size()) return;
        mData.remove(position);
        if (position < curPosition) {
            curPosition--;
            prePosition = curPosition;
        }
        requestCollectAccount(username, 0);
        ThreadManager.execute(() -> {
            EasySql.getDefault().curd(AccountInfo.class).deleteBy(WhereBuilder.b("username", "=", username));
            // upgrade() re-applies the mode's states and redraws from the shortened mData.
            ThreadManager.post(2, this::upgrade);
        });
    }

    /**
     * Asks the server to move the session from the current user to the user at position. The
     * request sends that row's saved access token, the device name, the OS version and the push
     * token. A progress dialog stays up until either callback runs.
     */
    private void requestSwitchAccount(int position) {
        if (mData == null) return;
        if (position >= mData.size()) return;
        SweetAlertDialogs.getInstance().dialogShow(AccountActivity.this);
        // The API client is created on first use and reused by requestCollectAccount.
        if (apiMember == null) {
            apiMember = YmApiRequest.getInstance().create(ApiMember.class);
        }
        // Device name is MOBILE_NAME followed by the model in parentheses; OS version is "Android:
        // " plus the release string.
        String mobile_name = SystemUtil.MOBILE_NAME + "(" + Build.MODEL + ")";
        String os_version = "Android: " + Build.VERSION.RELEASE;
        String current_first_token = PushUtil.getFirstSystemCode();
        String last_first_token = PushUtil.getFirstSystemCode();
        String current_username = UserSharePreferenceUtil.getInstance().getUserName();
        String new_username = mData.get(position).getUsername();
        String access_token = mData.get(position).getAccessToken();
        String params = new YmRequestParameters(ApiMember.SWITCH_ACCOUNT_PARAMS, current_username, new_username, last_first_token, access_token, mobile_name, os_version,
                current_first_token, "").toString();
        apiMember.switchAccount(params, InterfaceParameters.TRANS_PARAM_V,
                UserSharePreferenceUtil.getInstance().getMarkMobileByParam(new_username))
                .enqueue(new Callback<AccountResponse>() {

                    @Override
                    public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                        SweetAlertDialogs.getInstance().dialogCancel(AccountActivity.this);
                        // A response without a body just closes the progress dialog, with no
                        // message.
                        if (null != response.body()) {
                            AccountResponse loginResponse = response.body();
                            if (loginResponse == null) {
                                ToastUtil.toastNetWorkError();
                                return;
                            }
                            if (loginResponse.isSuccess()) {
                                boolean checkLoginType = checkLoginType(loginResponse.loginType, loginResponse.getMsg());
                                // Only loginType 1 counts as success; for other values
                                // checkLoginType has already shown a toast or dialog.
                                if (checkLoginType) {
                                    isChangeId = true;
                                    // Recorded so the login event that follows knows which row
                                    // became current.
                                    curPosition = position;
                                    if (UserManager.getInstance().getUserInfo() != null) {
                                        // Any earlier session is cleared before the new account's
                                        // values are written below.
                                        SystemUtil.clearLoginInfo(mContext, AccountActivity.class.getName(), true, null);
                                    }
                                    UserSharePreferenceUtil.getInstance().setHead(loginResponse.avatar);
                                    UserSharePreferenceUtil.getInstance().setLastLoginTime(loginResponse.lastLoginTime);
                                    UserSharePreferenceUtil.getInstance().setRequestToken(loginResponse.token);
                                    UserSharePreferenceUtil.getInstance().setUserStatus(loginResponse.status);
                                    UserSharePreferenceUtil.getInstance().setCarInfo(
                                            "", "", "", "", "", loginResponse.modelName, loginResponse.modelId, loginResponse.mileage, false);
                                    CommSharePreferenceUtil.getInstance().putString("mobile_number", new_username);
                                    CommSharePreferenceUtil.getInstance().setIsLogin(true);

                                    // Keep the session id header when the server sends one.
                                    if (response.headers() != null && !TextUtils.isEmpty(response.headers().get("ses-id"))) {
                                        CommSharePreferenceUtil.getInstance().putString("multi_service_session_id", response.headers().get("ses-id"));
                                    }
                                    // The stored access token is replaced only when the response
                                    // carries a non-empty one.
                                    if (!TextUtils.isEmpty(loginResponse.accessToken)) {
                                        CommSharePreferenceUtil.getInstance().putString("b7hm1ak2163w861g729202s3jpn0410iflq", loginResponse.accessToken);
                                    }

                                    // 存储用户名和uid
                                    UserSharePreferenceUtil.getInstance().setNameAndUserId(new_username, loginResponse.userId);
                                    AppContext.resolveLogHelper();
                                    AppManager.getInstance().checkWebExit();
                                    // With terminals bound and status 2, 3 or 4, the user is sent
                                    // to ImproveInfoActivity. The method then returns before the
                                    // login event, the web ticket update and the success toast.
                                    if (UserUtil.hasTerminalIds(AppManager.getInstance().currentActivity())) {
                                        int userStatus = Integer.parseInt(loginResponse.status);
                                        if (userStatus == 2 || userStatus == 3 || userStatus == 4) {
                                            launch(ImproveInfoActivity.class, null);
                                            return;
                                        }
                                    }
                                    // Its type matches the string onLoginEvent checks, where
                                    // isChangeId and curPosition set above select the switch
                                    // branch.
                                    HomeEvent homeEvent = new HomeEvent("USER_LOGIN_EVENT");
                                    homeEvent.setLogin(true);
                                    EventBus.getDefault().post(homeEvent);
                                    WebTicketHelper.get().update(true, null);
                                    ToastUtil.toastShow(R.string.account_change_success);
                                } else {
                                    int loginType = loginResponse.loginType;
                                    // For types 3, 4 and 5 the saved row for that user is removed;
                                    // checkLoginType has already shown the reason.
                                    if (loginType == 3 || loginType == 4 || loginType == 5) {
                                        deleteData(position, new_username);
                                    }
                                }
                            } else {
                                ToastUtil.toastShow(loginResponse.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountResponse> call, Throwable t) {
                        // A network failure only closes the progress dialog; no message is shown.
                        SweetAlertDialogs.getInstance().dialogCancel(AccountActivity.this);
                    }
                });
    }

    //检查返回的错误状态并提示
    private boolean checkLoginType(int loginType, String msg) {
        // Only 1 returns true. Values 2 to 6 each show a toast or a re-login dialog and return
        // false; any other value returns false silently.
        switch (loginType) {
            case 1:
                return true;
            case 2:
                ToastUtil.toastShow(R.string.account_logout_fail_tip);
                break;
            case 3:
                ToastUtil.toastShow(msg);
                break;
            case 4:
                //其他设备登陆
                showLoginFailureDialog(getStringById(R.string.account_out_line));
                break;
            case 5:
                //token失效
                showLoginFailureDialog(getStringById(R.string.account_token_overdue));
                break;
            case 6:
                //网络繁忙或错误
                ToastUtil.toastNetWorkError();
                break;
        }
        return false;
    }

    private void showLoginFailureDialog(String msg) {
        // One-button re-login prompt; confirming opens LoginActivity with this class name under
        // "tag". Cancel does nothing, and the dialog can also be closed by an outside touch or the
        // back key.
        YmDialogBuilder.builder(this)
                .setTitle(null)
                .setContent(msg)
                .setOutSideTouchDismiss(true)
                .setCanBackKeyDismiss(true)
                .setCancelText(null)
                .setOkText("重新登录")
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", AccountActivity.class.getName());
                        launch(LoginActivity.class, bundle);
                    }
                }).create().show();
    }

    /**
     * Applies the mode to every row not in state 1: state 2 in "edit", 0 in "finish". It then
     * refreshes the button, list and footer. Example: states [1,0,0] become [1,2,2] on entering
     * edit and return to [1,0,0] on finish.
     */
    private void upgrade() {
        if (curCode.equals("edit") || curCode.equals("finish")) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getState() != 1) {
                    if (curCode.equals("edit")) {
                        mData.get(i).setState(2);
                    } else {
                        mData.get(i).setState(0);
                    }
                }
            }
        }
        updateRightBtn();
        listFragment.initListData(mData);
        listFragment.updateFooterViewBtn(curCode);
    }

    /**
     * Reports an account to the server with a tag (1 where a row is added, 0 where one is removed)
     * plus the device IMEI and the username. Both callbacks ignore the result.
     */
    private void requestCollectAccount(String userNum, int tag) {
        if (apiMember == null) {
            apiMember = YmApiRequest.getInstance().create(ApiMember.class);
        }
        String params = new YmRequestParameters(ApiMember.COLLECT_ACCOUNT_PARAMS, tag + "",
                PhoneInfoUtil.getIMEI(this), userNum).toString();
        apiMember.collectAccount(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {

                    @Override
                    public void onResponse(Call call, Response response) {
                        //不做处理
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        //不做处理
                    }
                });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_account;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this);
    }
}
