/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, level, medals and
 * WeChat binding, plus a logout entry. On each resume it posts a runnable that fetches the
 * profile. Non-empty fields go into UserSharePreferenceUtil and the UserDataResponse cache, and
 * refreshView then redraws the profile fields from those preferences, so the preferences are what
 * the screen actually displays. A second request fetches the WeChat bind state, and setWxStatus
 * resolves it from the server name, then the stored name, then the cached UserInfoResponse. Edits
 * go out through child activities, dialogs, or camera, gallery and crop intents, and come back
 * through onActivityResult by request code, ending in an upload or a refresh.
 */
package com.ym.ecpark.obd.activity.sets;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.dialog.YmDialogClickListener;
import com.ym.ecpark.commons.utils.GetAvatarFromPhotoUtil;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.PermissionDialog;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.weixin.WeChatLoginUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiUserInfo;
import com.ym.ecpark.httprequest.api.ApiWeixin;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MyLevelResponse;
import com.ym.ecpark.httprequest.httpresponse.UploadResponse;
import com.ym.ecpark.httprequest.httpresponse.UserDataResponse;
import com.ym.ecpark.httprequest.httpresponse.WeiXinBindResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserInfoResponse;
import com.ym.ecpark.httprequest.utils.HttpUploader;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.medal.MyMedalListActivity;
import com.ym.ecpark.obd.activity.other.ShowImageActivity;
import com.ym.ecpark.obd.event.HomeEvent;
import com.ym.ecpark.obd.manager.AppManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each edit either calls the server and then updates preferences, or hands off to a child screen
 * whose result triggers refreshView.
 */
public class SelfInfoActivity extends CommonActivity {

    @BindView(R.id.sets_selfinfo_nickname_tv)
    TextView nicknameTv;
    @BindView(R.id.sets_selfinfo_sex_tv)
    TextView sexTv;
    @BindView(R.id.sets_selfinfo_birthday_tv)
    TextView birthdayTv;
    @BindView(R.id.sets_selfinfo_phone_tv)
    TextView phoneTv;
    @BindView(R.id.sets_selfinfo_level_tv)
    TextView levelTv;
    @BindView(R.id.sets_selfinfo_head_iv)
    ImageView headIv;
    /**
     * Set to this activity in init; the profile runnable and the camera permission check read it.
     */
    private Context mContext;
    private SpLocalCache mCache;
    /**
     * Cache store for UserInfoResponse; mMainCheck holds the value read from it and stays null
     * until a read delivers a non-null object.
     */
    private SpLocalCache mMainCache;
    private UserInfoResponse mMainCheck;
    @BindView(R.id.sets_selfinfo_weixin_tv)
    TextView weixinTv;
    @BindView(R.id.comm_setting_item_arrows)
    ImageView mWxArrowsIv;

    /**
     * Written only by setWxStatus. It decides whether a tap on the WeChat row starts a login or
     * offers to unbind. It starts false, so a tap before the bind request answers starts a login.
     */
    private boolean isBindWx;
    private String wxNickname;
    /**
     * Created lazily on the first login tap when the WeChat app is installed, and dismissed on
     * every resume.
     */
    private WeChatLoginUtil.AuthorizingDialog mAuthorizingDialog;

    /**
     * Layout ids of the tappable rows, used as case labels in clickListener.
     */
    private final int WEIXIN_ID = R.id.sets_selfinfo_weixin_ly;
    private final int SELFINFO_HEAD_ID = R.id.sets_selfinfo_head_ly;
    private final int SELFINFO_NICKNAME_ID = R.id.sets_selfinfo_nickname_ly;
    private final int SELFINFO_SEX_ID = R.id.sets_selfinfo_sex_ly;
    private final int SELFINFO_BIRTHDAY_ID = R.id.sets_selfinfo_birthday_ly;
    private final int SELFINFO_LEVEL_ID = R.id.sets_selfinfo_level_ly;
    private final int SELFINFO_HEAD_IMG = R.id.sets_selfinfo_head_iv;

    private ApiUserInfo mApiUserInfo;

    /**
     * Created when the activity is constructed, so posted runnables run on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Fetches the profile and, while this screen is still current, stores it and redraws. It
     * dereferences mApiUserInfo, so initApi must have run before it is posted.
     */
    private Runnable getUserInfoRunnable = new Runnable() {
        @Override
        public void run() {
            mApiUserInfo.getInfo(
                    new YmRequestParameters(mContext, null).toString(),
                    InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<UserDataResponse>() {

                @Override
                public void onResponse(Call<UserDataResponse> call, Response<UserDataResponse> response) {
                    UserDataResponse result = response.body();
                    // Every later step touches views, so a response that arrives after the user
                    // left this screen is dropped before anything else, even the null check.
                    if (!AppManager.getInstance().isCurrent(SelfInfoActivity.this)) {
                        return;
                    }
                    if (result == null) {
                        ToastUtil.toastShow(R.string.comm_network_get_date_error);
                        return;
                    }
                    if (result.isSuccess()) {
                        // Clearing before saving replaces the whole cached UserDataResponse rather
                        // than merging into it.
                        SpLocalCache localCache = new SpLocalCache(UserDataResponse.class);
                        localCache.clear();
                        localCache.save(result);

                        UserSharePreferenceUtil usp = UserSharePreferenceUtil.getInstance();
                        // An empty server field leaves the stored value unchanged. Birthday is the
                        // exception: an empty birthday clears the stored one.
                        if (StringUtil.isNotEmpty(result.headphoto)) {
                            usp.setHead(result.headphoto);
                        }

                        if (StringUtil.isNotEmpty(result.nickname)) {
                            usp.setNickname(result.nickname);
                        }

                        if (StringUtil.isNotEmpty(result.sex)) {
                            usp.setSex(result.sex);
                        }
                        if (StringUtil.isNotEmpty(result.birthday)) {
                            usp.setBirthday(result.birthday);
                        } else { // 服务器未返回生日时清空本地记录
                            usp.setBirthday("");
                        }
                        if (StringUtil.isNotEmpty(result.grade)) {
                            usp.setGrade(result.grade);
                        }
                        refreshView();
                    } else if (StringUtil.isNotEmpty(result.getMsg())) {
                        ToastUtil.toastShow(result.getMsg());
                        refreshView();
                    }
                }

                @Override
                public void onFailure(Call<UserDataResponse> call, Throwable t) {
                    // The same current-screen guard applies here. On a network failure the screen
                    // still shows the stored values.
                    if (AppManager.getInstance().isCurrent(SelfInfoActivity.this)) {
                        ToastUtil.toastNetWorkError();
                        refreshView();
                    }
                }
            });
        }
    };

    @Override
    protected void init() {
        // One listener serves every row; it tells them apart by view id.
        findViewById(SELFINFO_HEAD_ID).setOnClickListener(clickListener);
        findViewById(SELFINFO_NICKNAME_ID).setOnClickListener(clickListener);
        findViewById(SELFINFO_SEX_ID).setOnClickListener(clickListener);
        findViewById(SELFINFO_BIRTHDAY_ID).setOnClickListener(clickListener);
        findViewById(SELFINFO_LEVEL_ID).setOnClickListener(clickListener);
        findViewById(SELFINFO_HEAD_IMG).setOnClickListener(clickListener);
        findViewById(R.id.sets_sets_logout_rlayout).setOnClickListener(clickListener);
        findViewById(R.id.sets_selfinfo_medal_ly).setOnClickListener(clickListener);
        findViewById(WEIXIN_ID).setOnClickListener(clickListener);

        // The phone row shows the stored login name. It is set only here, because refreshView does
        // not touch it.
        String user = UserSharePreferenceUtil.getInstance().getUserName();
        if (StringUtil.isNotEmpty(user)) {
            phoneTv.setText(user);
        }

        mMainCache = new SpLocalCache(UserInfoResponse.class);
        // If nothing is cached, mMainCheck stays null, and setWxStatus then cannot use the cached
        // bind status as a fallback.
        mMainCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object obj) {
                if (obj != null) {
                    mMainCheck = (UserInfoResponse) obj;
                }
            }
        });

        mContext = this;
        mCache = new SpLocalCache(MyLevelResponse.class);

        // Creates the API object that getUserInfoRunnable and setBirthday call through.
        initApi();
    }

    @Override
    protected void onResume() {
        // Closes the authorizing dialog when the user comes back, for example after leaving for
        // the WeChat login.
        if (mAuthorizingDialog != null) {
            mAuthorizingDialog.dismiss();
        }
        getWxBindStatus();
        // Posting instead of running directly starts the profile fetch after onResume has
        // returned.
        handler.post(getUserInfoRunnable);
        super.onResume();
    }

    /**
     * Asks the server for the bound WeChat name and passes the outcome to setWxStatus.
     */
    private void getWxBindStatus() {
        YmApiRequest.getInstance().create(ApiWeixin.class).getWeixinBind(new YmRequestParameters(this, null, "").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<WeiXinBindResponse>() {
            @Override
            public void onResponse(Call<WeiXinBindResponse> call, Response<WeiXinBindResponse> response) {
                if (response.body() != null) {
                    WeiXinBindResponse weiXinBindResponse = response.body();
                    // On success the server name, possibly empty, goes to setWxStatus. A failure
                    // with a message passes "" so the stored fallbacks apply. A null body only
                    // toasts and leaves the row as it was.
                    if (weiXinBindResponse.isSuccess()) {
                        wxNickname = weiXinBindResponse.weChatName;
                        setWxStatus(wxNickname);
                    } else if (StringUtil.isNotEmpty(weiXinBindResponse.getMsg())) {
                        ToastUtil.toastShow(weiXinBindResponse.getMsg());
                        setWxStatus("");
                    }
                } else {
                    ToastUtil.toastShow(R.string.comm_network_get_date_error);
                }
            }

            @Override
            public void onFailure(Call<WeiXinBindResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
                setWxStatus("");
            }
        });
    }

    /**
     * Resolves the WeChat row in three steps: the given name, then the stored name, then cached
     * wxStatus 2. For example, with no name, no stored name and a cached status of 1, the row
     * shows the unbound label, the arrow becomes visible and isBindWx is false. With a cached
     * status of 2 it shows the bound label instead.
     */
    private void setWxStatus(String nickName) {
        if (StringUtil.isNotEmpty(nickName)) {
            // Saves a non-empty server name, so a later failed request can still show it.
            UserSharePreferenceUtil.getInstance().setWxNickname(nickName);
            weixinTv.setText(nickName);
            mWxArrowsIv.setVisibility(View.GONE);
            isBindWx = true;
        } else {
            String wxNickName = UserSharePreferenceUtil.getInstance().getWxNickname();
            if (StringUtil.isNotEmpty(wxNickName)) {
                weixinTv.setText(wxNickName);
                mWxArrowsIv.setVisibility(View.GONE);
                isBindWx = true;
            } else {
                // A cached status of 2 counts as bound even when no name is known, so the label is
                // used in place of a nickname.
                if (mMainCheck != null && mMainCheck.getWxStatus() == 2) {
                    weixinTv.setText(getResources().getString(R.string.sets_mybind_bind));
                    mWxArrowsIv.setVisibility(View.GONE);
                    isBindWx = true;
                } else {
                    // Clears the stored name so a stale nickname cannot reappear through the
                    // second branch.
                    UserSharePreferenceUtil.getInstance().setWxNickname("");
                    String unbind = getResources().getString(R.string.sets_mybind_unbind);
                    weixinTv.setText(unbind);
                    mWxArrowsIv.setVisibility(View.VISIBLE);
                    isBindWx = false;
                }
            }
        }
    }

    private void initApi() {
        mApiUserInfo = YmApiRequest.getInstance().create(ApiUserInfo.class);
    }

    /**
     * Redraws sex, nickname, birthday, level and avatar from preferences only, with no network
     * call. The level is prefixed, so a stored grade of "3" shows as "lv.3".
     */
    private void refreshView() {
        getHead();
        sexTv.setText(UserSharePreferenceUtil.getInstance().getSex());
        nicknameTv.setText(UserSharePreferenceUtil.getInstance().getNickname());
        birthdayTv.setText(UserSharePreferenceUtil.getInstance().getBirthday());
        levelTv.setText("lv." + UserSharePreferenceUtil.getInstance().getGrade());
    }

    private void getHead() {
        String head = UserSharePreferenceUtil.getInstance().getHead();
        // An empty stored head leaves the current image in place rather than showing the
        // placeholder.
        if (StringUtil.isNotEmpty(head)) {
            GlideImageLoader.create(headIv).loadImage(head, R.drawable.ic_avatar_placeholder);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Nickname and sex use request codes 3 and 4. onActivityResult answers both with
                // refreshView, after the child screen has presumably updated preferences.
                case SELFINFO_HEAD_ID:
                    showSetHeadDialog();
                    break;
                case SELFINFO_NICKNAME_ID:
                    Intent intentNick = new Intent(SelfInfoActivity.this, NicknameActivity.class);
                    startActivityForResult(intentNick, 3);
                    break;
                case SELFINFO_SEX_ID:
                    Intent intentSex = new Intent(SelfInfoActivity.this, SexActivity.class);
                    startActivityForResult(intentSex, 4);
                    break;
                case SELFINFO_BIRTHDAY_ID:
                    showDatePickerDialog();
                    break;
                case SELFINFO_LEVEL_ID:
                    launch(MyLevelActivity.class, null);
                    break;
                case R.id.sets_selfinfo_medal_ly:
                    launch(MyMedalListActivity.class, null);
                    break;
                case SELFINFO_HEAD_IMG:
                    showHeadDialog();
                    break;
                case R.id.sets_sets_logout_rlayout:
                    showLogoutDialog();
                    break;
                case WEIXIN_ID:
                    // Checked before either branch, so neither login nor unbind starts while
                    // offline.
                    if (!NetworkUtil.isNetworkAvailable(SelfInfoActivity.this)) {
                        ToastUtil.toastNetWorkError();
                        return;
                    }
                    if (!isBindWx) {//未绑定微信
                        // The login is started whatever happens next. The authorizing dialog is
                        // only shown when the WeChat app is installed.
                        IWXAPI wxapi = WXAPIFactory.createWXAPI(SelfInfoActivity.this, "WECHAT_APP_ID_PLACEHOLDER", false);
                        WeChatLoginUtil.login(SelfInfoActivity.this, wxapi);
                        if (SystemUtil.isAppInstalled(SelfInfoActivity.this, "com.tencent.mm")) {
                            if (mAuthorizingDialog == null) {
                                mAuthorizingDialog = new WeChatLoginUtil.AuthorizingDialog(SelfInfoActivity.this);
                            }
                            mAuthorizingDialog.show();
                        }
                    } else {    //已绑定微信，点击解绑
                        if (isBindWx) {
                            showUnbindDialog();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Confirmation dialog for unbinding. Cancel only closes it; confirm closes it and then sends
     * the unbind request.
     */
    private void showUnbindDialog(){
        YmDialogBuilder.builder(this).setContent(getString(R.string.self_wx_unbind_content_tip)).setOkColor(ContextCompat.getColor(this, R.color.color_blue_0b58ee)).setOkText(getString(R.string.confirm_unbind))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
            @Override
            public void onCancelClick(ComponentDialog componentDialog, View view) {
                componentDialog.disMiss();
            }

            @Override
            public void onConfirmClick(ComponentDialog componentDialog, View view) {
                componentDialog.disMiss();
                requestUnbind();
            }
        }).create().show();
    }


    /**
     * Only success is handled here. It clears the stored name and sets the cached status to 1
     * before calling setWxStatus(null), so none of the fallbacks can still report the account as
     * bound, and the row ends up unbound.
     */
    private void requestUnbind(){
        YmApiRequest.getInstance().create(ApiUserInfo.class).wxUnbind(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse result) {
                UserSharePreferenceUtil.getInstance().setWxNickname("");
                saveUserCache("");
                setWxStatus(null);
            }
        });
    }

    /**
     * Does nothing when the cache or its value is missing. Otherwise it marks the cached main info
     * as unbound with status 1 and persists it, so later reads of that cache also see it unbound.
     * The userId argument is not read.
     */
    private void saveUserCache(String userId) {
        if (mMainCache == null || mMainCheck == null) {
            return;
        }
        mMainCheck.setWxStatus(1);
        mMainCache.save(mMainCheck);
    }

    /**
     * Logout confirmation. Only the OK action is wired; it goes to mLogoutOnClickListener.
     */
    private void showLogoutDialog() {
        YmDialogClickListener listener = new YmDialogClickListener();
        listener.setOnOkClickListener(mLogoutOnClickListener);
        ComponentDialog dialog = YmDialogBuilder.builder(this)
                .setContent(getResources().getString(R.string.logout_message))
                .setButtonListener(listener).create();
        // The builder result is null-checked before it is shown.
        if (dialog != null) {
            dialog.show();
        }
    }

    private YmDialogClickListener.OnOkClickListener mLogoutOnClickListener = new YmDialogClickListener.OnOkClickListener() {
        @Override
        public void onOk(ComponentDialog componentDialog, View view) {
            // Logs out through SystemUtil first, then dismisses the dialog.
            SystemUtil.exitLogin(SelfInfoActivity.this, true, null);
            componentDialog.disMiss();
        }
    };

    /**
     * Turns the picked date into a yyyy-MM-dd string and sends it to the server. The picker month
     * is zero-based like Calendar's, so it passes straight through: year 1990, month 4, day 7
     * formats as "1990-05-07". Locale.US keeps the digits ASCII whatever the device locale is.
     */
    private void showDatePickerDialog() {
        DatePickerDialog dialog = new DatePickerDialog(this);
        dialog.setOnDatePickerClickListener((picker) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            setBirthday(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
        });
        dialog.show();
    }

    /**
     * 设置生日
     */
    private void setBirthday(final String birthday) {
        // The local birthday changes only after the server reports success. A null body is treated
        // as a network error, and a failure without a message is silent.
        mApiUserInfo.setBirthday(new YmRequestParameters(this, ApiUserInfo.SET_BIRTHDAY, birthday).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse result = response.body();
                if (result != null) {
                    if (result.isSuccess()) {
                        UserSharePreferenceUtil.getInstance().setBirthday(birthday);
                        refreshView();
                    } else if (StringUtil.isNotEmpty(result.getMsg())) {
                        ToastUtil.toastShow(result.getMsg());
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
     * 弹出头像框
     */
    private void showHeadDialog() {
        // Opens the full-screen avatar preview with the stored head address. The placeholder extra
        // covers an avatar that cannot be shown.
        Intent intent = ShowImageActivity.createIntent(this,
                UserSharePreferenceUtil.getInstance().getHead());
        intent.putExtra("image_def_placeholder", R.drawable.ic_avatar_placeholder);
        ShowImageActivity.setPreviewImage(UserSharePreferenceUtil.getInstance().getHead());
        startActivity(intent);
        // Uses a custom enter and exit animation for the preview.
        overridePendingTransition(R.anim.head_top_right_in, R.anim.head_top_right_out);
    }

    /**
     * 上传头像框
     */
    private void showSetHeadDialog() {

        // The dialog reports 1 for camera and 2 for gallery. These start request codes 0 and 1,
        // whose results come back through onActivityResult.
        final SelfInfoHeadDialog dialog = new SelfInfoHeadDialog(this);
        dialog.setOnHeadDialogClickListener(new SelfInfoHeadDialog.OnHeadDialogClickListener() {
            @Override
            public void headDialogClickListener(int id) {
                switch (id) {
                    case 1:
                        //判断权限
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            Intent photoIntent = GetAvatarFromPhotoUtil.getCaptureIntent();
                            AppManager.getInstance().currentActivity().startActivityForResult(photoIntent, 0);
                        } else {
                            // The explanation dialog stays up while the system request is pending,
                            // and is closed on either grant or cancel.
                            PermissionDialog customDialog = new PermissionDialog();
                            customDialog.showCustomDialog(mContext, "相机权限说明", "为了您使用设备的相机进行图片发布、头像修改、识别车辆、拍摄视频、扫描二维码/条形码等功能。");
                            EasyPermission.with(SelfInfoActivity.this)
                                    .addPermission(Manifest.permission.CAMERA)
                                    .request(new PermissionRequestListener() {
                                        @Override
                                        public void onGrant(Map<String, GrantResult> grantResultMap) {
                                            customDialog.closeDialog();
                                            // onGrant receives a result for each requested
                                            // permission. Only an explicit GRANT for CAMERA opens
                                            // the camera; a denial just closes the explanation.
                                            if (grantResultMap.get(Manifest.permission.CAMERA) != null && grantResultMap.get(Manifest.permission.CAMERA) == GrantResult.GRANT) {
                                                try {
                                                    Intent photoIntent = GetAvatarFromPhotoUtil.getCaptureIntent();
                                                    AppManager.getInstance().currentActivity().startActivityForResult(photoIntent, 0);
                                                } catch (Exception e) {
                                                    ToastUtil.toastShow("拍照异常！");
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancel(String permission) {
                                            customDialog.closeDialog();
                                        }
                                    });
                        }
                        break;
                    case 2:
                        // Building or starting the gallery intent can throw; that case is reported
                        // with a toast instead of crashing.
                        try {
                            Intent photoIntent = GetAvatarFromPhotoUtil.getGalleryIntent();
                            AppManager.getInstance().currentActivity().startActivityForResult(photoIntent, 1);
                        } catch (Exception e) {
                            ToastUtil.toastShow("相册异常！");
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result skips all handling, but super still receives the result.
        if (resultCode != RESULT_CANCELED) {
            // Handles the flow 0 or 1, then 2, then upload. A camera or gallery result leads to a
            // 640 by 640 crop under code 2, and a crop result triggers the upload. Codes 3 and 4
            // only redraw.
            switch (requestCode) {
                // 拍照
                case 0:
                    // The camera writes to the location at GetAvatarFromPhotoUtil.getImageUri, so
                    // the crop needs mounted external storage.
                    if (Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED)) {
                        startActivityForResult(
                                GetAvatarFromPhotoUtil.getCropImageIntent(GetAvatarFromPhotoUtil.getImageUri(), 640, 640), 2);
                    } else {
                        ToastUtil.toastShow("未找到存储卡，无法存储照片！");

                    }
                    break;
                // 从相册中选择
                case 1:
                    // A gallery result without data has no picked image, so the flow stops here.
                    if (data == null) {
                        ToastUtil.toastShow("截取头像出错");
                        return;
                    }
                    Uri u = data.getData();
                    startActivityForResult(GetAvatarFromPhotoUtil.getCropImageIntent(u, 640, 640), 2);
                    break;
                case 2:
                    getImageToView();
                    break;
                case 3:
                case 4:
                    refreshView();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 修改设置页面头像
     */
    private void getImageToView() {
        // Stops when there is no image uri to upload from.
        if (GetAvatarFromPhotoUtil.getImageUri() == null) {
            ToastUtil.toastShow("截取头像出错");
            return;
        }
        uploadAvatar();// 上传服务器
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        // The upload address comes from the cached InitResponse. If nothing is cached the upload
        // silently does not happen, and if the address is empty the user gets an error toast.
        SpLocalCache initLocalCache = new SpLocalCache(InitResponse.class);
        initLocalCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object object) {
                if (object == null) {
                    return;
                }
                final InitResponse initResponse = (InitResponse) object;
                // Uploads the file at GetAvatarFromPhotoUtil.getImagePath.
                final File file = new File(GetAvatarFromPhotoUtil.getImagePath());
                if (!TextUtils.isEmpty(initResponse.URL_UPLOAD_HEADPHOTO)) {
                    HttpUploader.getInstance(initResponse.URL_UPLOAD_HEADPHOTO).upload(file, new Callback<UploadResponse>() {

                        @Override
                        public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                            UploadResponse result = response.body();
                            // A null body ends the upload with no feedback.
                            if (result == null) {
                                return;
                            }
                            // Success is the string status "200". The stored head becomes the
                            // local file URI, which later refreshView calls load, while the
                            // current view loads the URL the server returned.
                            if ("200".equals(result.status)) {
                                UserSharePreferenceUtil.getInstance().setHead("file://" + GetAvatarFromPhotoUtil.getImagePath());
                                if (AppManager.getInstance().isCurrent(SelfInfoActivity.this)) {
                                    GlideImageLoader.create(headIv).loadImage(result.url, R.color.transparent);
                                }
                                // Tells other screens through EventBus that the avatar changed.
                                EventBus.getDefault().post(new HomeEvent("USER_HEAD_EVENT"));
                                ToastUtil.toastShow("上传头像成功");
                            } else {
                                // Any other status shows the server's message.
                                ToastUtil.toastShow(result.msg);
                            }
                        }

                        @Override
                        public void onFailure(Call<UploadResponse> call, Throwable t) {
                            // Network errors are only shown while this screen is current.
                            if (AppManager.getInstance().isCurrent(SelfInfoActivity.this)) {
                                ToastUtil.toastNetWorkError();
                            }
                        }
                    });
                } else {
                    ToastUtil.toastShow("上传头像出错");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes a profile fetch that was posted but has not run yet. A request already enqueued
        // still finishes, and its callbacks are held back by the current-screen check.
        handler.removeCallbacks(getUserInfoRunnable);
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_selfinfo;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
