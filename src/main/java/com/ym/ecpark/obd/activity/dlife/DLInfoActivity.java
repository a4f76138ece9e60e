/*
 * Collects a nickname, gender and avatar, then opens the drive-life feature for the user. Data
 * comes from the intent extra "data", then from a server refresh and from a WeChat profile event,
 * and each of them goes through setupInfo or onEvent into the shared fields and views. The avatar
 * comes from the camera or gallery through onActivityResult, and the chosen file's path is kept in
 * photoLocalPath. The open button runs commitAll, which sends the changed parts and then calls
 * openDl. On success it loads recommended friends, shows a follow dialog and finally moves to
 * DLMainActivity.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garnotro.component.ComponentDialogListener;
import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.TextWatcherAdapter;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.FileChecker;
import com.ym.ecpark.commons.utils.GetAvatarFromPhotoUtil;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.OptionPickerUtil;
import com.ym.ecpark.commons.utils.PermissionDialog;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.weixin.WeChatLoginUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDLife;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.api.ApiUserInfo;
import com.ym.ecpark.httprequest.api.ApiWeixin;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.UploadResponse;
import com.ym.ecpark.httprequest.httpresponse.WXInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLCheckResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.RecommFriendResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserCheckResponse;
import com.ym.ecpark.httprequest.utils.HttpUploader;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.friendSystem.OneKeyFollowDialog;
import com.ym.ecpark.obd.activity.sets.SelfInfoHeadDialog;
import com.ym.ecpark.obd.event.HomeEvent;
import com.ym.ecpark.obd.interf.DownloadHandler;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 填写个人信息
 */
public class DLInfoActivity extends CommonActivity {

    @BindView(R.id.ivDlAvatar)
    ImageView ivDlAvatar;
    @BindView(R.id.cetDlNickName)
    EditText cetDlNickName;
    @BindView(R.id.tvInfoGender)
    TextView tvInfoGender;
    @BindView(R.id.btnDlOpen)
    Button btnDlOpen;

    /**
     * Gender code: 1 is shown as "男" and 2 as "女"; any other value leaves the gender text
     * unchanged.
     */
    private int gender;
    /**
     * Local avatar file waiting to be uploaded; set by the crop result or by the downloaded WeChat
     * avatar, and uploaded by commitAll when not empty.
     */
    private String photoLocalPath;
    private String photoUrl;
    /**
     * Label sent with the gender request; it stays null until the picker is used, so commitAll
     * then falls back to the displayed text.
     */
    private String genderStr;
    private List genderList;
    /**
     * Baseline values from the loaded profile; requestGender and setNickname compare against them
     * to skip requests when nothing changed.
     */
    private int originalGender;
    private String originalNickName;
    private OptionPickerUtil optionPickerUtil;
    /**
     * WeChat profile received through onEvent; commitBindWx sends a bind request only when this is
     * set.
     */
    private WXInfoResponse wxInfoResponse;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://drive_life_open");
        statPageInfo.setTargetId("101020023007");
        return statPageInfo;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dl_info;
    }

    @Override
    protected void init() {
        // Registered here so onEvent can receive WeChat profile results; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // The extra fills the form at once, and getInfo then overwrites it with a fresh server
        // copy through the same setupInfo path.
        UserCheckResponse data = (UserCheckResponse) getIntent().getSerializableExtra("data");
        setupInfo(data);
        getInfo();

        cetDlNickName.addTextChangedListener(new TextWatcherAdapter() {

            CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text reference from before the edit so afterTextChanged can measure
                // its UTF-8 length.
                this.temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                enableButton();

                int editStart = cetDlNickName.getSelectionStart();
                int editEnd = cetDlNickName.getSelectionEnd();
                //获取nickName字节长度
                int num = 0;
                try {
                    num = temp.toString().getBytes("utf-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The limit is 24 UTF-8 bytes, so 9 three-byte Chinese characters (27 bytes) trip
                // it while 8 (24 bytes) do not; the character just before the cursor is then
                // removed and the cursor is moved to the end.
                if (num > 24) {
                    ToastUtil.toastShow("昵称不能多于16个字符");
                    s.delete(editStart - 1, editEnd);
                    cetDlNickName.setText(s);
                    cetDlNickName.setSelection(s.length());
                }
            }
        });

        // Index 0 maps to gender 1 and index 1 to gender 2 in showGenderPop.
        genderList = new ArrayList(2);
        genderList.add("男");
        genderList.add("女");
    }

    private void setupInfo(UserCheckResponse info) {
        // A null response changes nothing, so a failed refresh keeps whatever the intent extra
        // supplied.
        if (info != null) {
            originalGender = info.gender;
            gender = info.gender;
            setGenderText(info.gender);
            // originalNickName keeps the full server value while the field shows the shortened
            // form. For a name over 24 bytes the two then differ, and setNickname resends the
            // shortened name.
            if (!TextUtils.isEmpty(info.nickName)) {
                originalNickName = info.nickName;
                String nickName = getSubNickName(originalNickName);
                cetDlNickName.setText(nickName);
            }
            GlideImageLoader.create(ivDlAvatar).loadCircleImage(info.avatar, R.drawable.ic_avatar_placeholder);
            photoUrl = info.avatar;

            // The avatar becomes tappable only once profile data has arrived.
            ivDlAvatar.setClickable(true);
            enableButton();
        }
    }

    private void getInfo() {
        YmRequestParameters ymRequestParameters = new YmRequestParameters();
        // Sends an empty parameter set; failures are ignored, so the screen then relies only on
        // the intent extra.
        YmApiRequest.getInstance().create(ApiMain.class)
                .checkUserInfo(ymRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<UserCheckResponse>() {

                    @Override
                    protected void onSuccess(UserCheckResponse data) {
                        setupInfo(data);
                    }

                    @Override
                    protected void onFailure(String s, String msgCode) {
                    }
                });
    }

    private void setGenderText(int gender) {
        if (gender == 1) {
            tvInfoGender.setText("男");
        } else if (gender == 2) {
            tvInfoGender.setText("女");
        }
    }

    @OnClick({R.id.ivDlAvatar, R.id.tvInfoGender, R.id.btnDlOpen, R.id.flAvatar, R.id.rbtnBindWx})
    void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btnDlOpen) {
            commitAll();

        } else if (i == R.id.tvInfoGender) {
            showGenderPop();

        } else if (i == R.id.flAvatar || i == R.id.ivDlAvatar) {
            showSetHeadDialog();
        } else if (i == R.id.rbtnBindWx) {
            // Sets the "flag_bind_wx_not_refresh" preference to true before the WeChat login
            // starts; the login's profile result is handled by onEvent.
            UserSharePreferenceUtil.getInstance().putBoolean("flag_bind_wx_not_refresh", true);
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            WeChatLoginUtil.login(this, wxApi);
        }
    }

    /**
     * Avatar upload, gender and WeChat binding are started without waiting, so openDl can run
     * before they finish. setNickname decides when openDl runs: 1 means at once, 0 means after the
     * nickname request succeeds, and -1 means not at all.
     */
    private void commitAll() {
        if (!TextUtils.isEmpty(photoLocalPath)) {
            uploadAvatar(new File(photoLocalPath));
        }
        if (genderStr == null) {
            genderStr = tvInfoGender.getText().toString();
        }
        requestGender(genderStr, gender);
        commitBindWx();
        if (setNickname() == 1) {
            openDl();
        }
    }

    private void commitBindWx() {
        if (wxInfoResponse == null) {
            return;
        }
        // Sends eight WeChat profile fields in a fixed order, with sex converted to a string.
        YmRequestParameters ymRequestParameters = new YmRequestParameters(ApiWeixin.WX_BIND, new String[]{
                wxInfoResponse.headimgurl,
                wxInfoResponse.nickname,
                wxInfoResponse.sex + "",
                wxInfoResponse.openid,
                wxInfoResponse.province,
                wxInfoResponse.city,
                wxInfoResponse.country,
                wxInfoResponse.unionid,
        });
        YmApiRequest.getInstance().create(ApiWeixin.class)
                .realBindWx(ymRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clears the pending path so no upload happens after the screen is gone.
        photoLocalPath = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WXInfoResponse response) {

        // Stored even when null, which also turns off a later commitBindWx.
        wxInfoResponse = response;
        if (response != null) {
            // Only the codes 1 and 2 are applied, so any other WeChat sex value keeps the current
            // gender.
            if (response.sex == 1 || response.sex == 2) {
                this.gender = response.sex;
                setGenderText(response.sex);
            }
            if (!TextUtils.isEmpty(response.nickname)) {
                String nickName = getSubNickName(response.nickname);
                cetDlNickName.setText(nickName);
            }
            GlideImageLoader.create(ivDlAvatar).loadCircleImage(response.headimgurl, R.drawable.ic_avatar_placeholder);
            photoUrl = response.headimgurl;

            enableButton();
            // Once storage permission is granted, the WeChat avatar is saved locally through
            // downloadPic. The saved file then becomes photoLocalPath and is uploaded by commitAll
            // like a picked photo.
            EasyPermission.with(this)
                    .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map grantResults) {
                            if (grantResults.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != null &&
                                    grantResults.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == GrantResult.GRANT) {
                                downloadPic();
                            }
                        }

                        @Override
                        public void onCancel(String deniedPermission) {

                        }
                    });
        }
    }

    /**
     * Shortens a name whose UTF-8 form exceeds 24 bytes. Characters accepted by
     * StringUtil.isChineseChar count as 3 and all others as 1. When the count reaches 24, the last
     * appended character is dropped. Example: ten Chinese characters reach 24 after the eighth,
     * the ninth iteration removes the eighth, and 7 remain; thirty ASCII letters give 23. If the
     * loop ends below 24, the whole name is kept. On an exception the original name is returned.
     */
    private String getSubNickName(String nickName) {
        try {
            if (nickName.getBytes("utf-8").length > 24) {
                StringBuilder builder = new StringBuilder();
                char[] chars = nickName.toCharArray();
                int j = 0;
                for (int i = 0; i < chars.length; i++) {
                    if (j >= 24) {
                        builder.deleteCharAt(builder.length() - 1);
                        break;
                    }

                    if (StringUtil.isChineseChar(chars[i])) {
                        builder.append(chars[i]);
                        j += 3;
                    } else {
                        builder.append(chars[i]);
                        j++;
                    }
                }

                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nickName;
    }

    private void downloadPic() {
        // No avatar URL means nothing to download, and photoLocalPath keeps its value.
        if (TextUtils.isEmpty(photoUrl)) {
            return;
        }
        FileChecker.getInstance().saveFileInLocal(this, 2, null, photoUrl,
                new DownloadHandler<String>() {
                    @Override
                    public void onSuccess(String path) {
                        // A successful save makes the file the next avatar to upload in commitAll.
                        photoLocalPath = path;
                    }

                    @Override
                    public boolean isDestroy() {
                        // Ties the download callback to this activity's lifetime.
                        return DLInfoActivity.this.isDestroyed();
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public int saveToAlbum() {
                        return 2;
                    }
                });
    }

    private void showGenderPop() {
        SystemUtil.closeKeyboard(this);
        optionPickerUtil = new OptionPickerUtil();
        // Each new picker gets a fresh OptionPickerUtil, and the keyboard is closed first so it
        // does not cover the picker.
        OptionsPickerView sexPickerView = optionPickerUtil.getSingleOptionsPickerView(this, "请选择性别", genderList, new
                OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        gender = options1 == 1 ? 2 : 1;
                        genderStr = (String) genderList.get(options1);
                        setGenderText(gender);
                        enableButton();
                    }
                });
        // Preselects the current gender, so gender 2 selects index 1 and every other code selects
        // index 0.
        sexPickerView.setSelectOptions(gender == 2 ? 1 : 0);
        sexPickerView.show();
    }

    private void openDl() {
        // The button is disabled and a loading dialog is shown so the request cannot be sent
        // twice; onBefore undoes both.
        btnDlOpen.setClickable(false);
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmRequestParameters ymRequestParameters = new YmRequestParameters();
        YmApiRequest.getInstance().create(ApiDLife.class)
                .openDl(ymRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<DLCheckResponse>() {
                    @Override
                    protected void onSuccess(DLCheckResponse response) {
                        // Only openStatus 1 continues to the friend recommendation; any other
                        // status shows the server message if there is one and stays on this
                        // screen.
                        if (response.openStatus == 1) {
                            requestRecommend();
                        } else {
                            if (!TextUtils.isEmpty(response.getMsg())) {
                                ToastUtil.toastShow(response.getMsg());
                            }
                        }
                    }

                    @Override
                    protected void onBefore() {
                        btnDlOpen.setClickable(true);
                        SweetAlertDialogs.getInstance().dialogCancel(DLInfoActivity.this);
                    }
                });
    }

    private void requestRecommend() {
        // Passes the fixed values "0" and "10" with the recommend-friend request.
        YmRequestParameters ymRequestParameters = new YmRequestParameters(null, ApiFriendSystem.PARAMS_RECOMMEND_FRIEND,
                "0", "10");

        YmApiRequest.getInstance().create(ApiFriendSystem.class)
                .getRecommendFriend(ymRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<RecommFriendResponse>() {
                    @Override
                    protected void onSuccess(RecommFriendResponse response) {
                        showFollowDialog(response);
                    }

                    // A failed recommendation still leads on to the main screen, just without the
                    // follow dialog.
                    @Override
                    protected void onFailure(String status, String msg) {
                        navigateToDl();
                    }
                });
    }

    private void navigateToDl() {
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        // Marks this user's info as completed under a key that ends with the user id, so each
        // account has its own flag.
        CommSharePreferenceUtil.getInstance().putBoolean("flag_user_had_completed_info#" +
                userId, true);
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 110);
        launch(DLMainActivity.class, bundle);
    }

    private void showFollowDialog(RecommFriendResponse response) {
        // An empty or missing list shows no dialog and goes straight to navigateToDl.
        if (response.recommendFriend == null || response.recommendFriend.isEmpty()) {
            navigateToDl();
            return;
        }

        // Back key and outside taps cannot close the dialog, so dismissing it through its own
        // component is the only way on to navigateToDl.
        YmDialogBuilder.builder(this)
                .setDialogComponent(new OneKeyFollowDialog(this, response.recommendFriend))
                .setCanBackKeyDismiss(false)
                .setOutSideTouchDismiss(false)
                .setOverrideDispatchKeyEvent(true)
                .setComponentDialogListener(new ComponentDialogListener() {
                    @Override
                    public void onDialogDismiss() {
                        navigateToDl();
                    }

                    @Override
                    public void onDialogShow() {

                    }
                })
                .create().show();
    }

    /**
     * Returns -1 when the trimmed name is empty, 1 when it equals originalNickName, and 0 after
     * sending an update whose success stores the name and calls openDl.
     */
    private int setNickname() {
        String trim;
        if (cetDlNickName.getText() == null) {
            trim = "";
        } else {
            trim = cetDlNickName.getText().toString().trim();
        }

        if (TextUtils.isEmpty(trim)) {
            ToastUtil.toastShow("请输入您的昵称！");
            return -1;
        }
        if (trim.equals(originalNickName)) {
            return 1;
        }
        final String nickName = trim;
        // The stored user name is sent as the "phone" parameter together with the new nickname.
        String phone = UserSharePreferenceUtil.getInstance().getUserName();
        String[] params = {"phone", "nickname"};
        YmRequestParameters ymRequestParameters = new YmRequestParameters(this, params, phone, nickName);
        YmApiRequest.getInstance().create(ApiUserInfo.class)
                .setNickname(ymRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        UserSharePreferenceUtil.getInstance().setNickname(nickName);
                        openDl();
                    }
                });
        return 0;
    }

    private void requestGender(String genderStr, final int gender) {

        // Only the gender code is compared, so an unchanged code sends no request whatever
        // genderStr holds.
        if (originalGender == gender) {
            return;
        }

        YmRequestParameters ymRequestParameters = new YmRequestParameters(
                ApiUserInfo.SET_SEX,
                genderStr);
        YmApiRequest.getInstance().create(ApiUserInfo.class)
                .setSex(ymRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        setGenderText(gender);
                        enableButton();
                    }
                });
    }

    /**
     * The open button is enabled when both the gender label and the untrimmed nickname are
     * non-empty. Whitespace alone therefore enables it, but setNickname still rejects it.
     */
    private void enableButton() {
        String nickName;
        if (cetDlNickName.getText() == null) {
            nickName = "";
        } else {
            nickName = cetDlNickName.getText().toString();
        }

        boolean enabled = !TextUtils.isEmpty(tvInfoGender.getText()) && !TextUtils.isEmpty(nickName);
        btnDlOpen.setEnabled(enabled);
    }

    private void showSetHeadDialog() {
        final SelfInfoHeadDialog dialog = new SelfInfoHeadDialog(DLInfoActivity.this);
        // Style 1 shows a camera rationale dialog, asks for the camera permission and starts
        // capture with request code 0. Style 2 opens the gallery with request code 1. Both are
        // started from AppManager's current activity.
        dialog.setOnHeadDialogClickListener(style -> {
            // style 1.拍照 2.相册
            if (style == 1) {
                final PermissionDialog customDialog = new PermissionDialog();
                customDialog.showCustomDialog(mContext, "相机权限说明", "为了您使用设备的相机进行图片发布、头像修改、识别车辆、拍摄视频、扫描二维码/条形码等功能。");
                EasyPermission.with(DLInfoActivity.this)
                        .addPermission(Manifest.permission.CAMERA)
                        .request(new PermissionRequestListener() {
                            @Override
                            public void onGrant(Map grantResults) {
                                // The rationale dialog is closed on both grant and cancel.
                                customDialog.closeDialog();
                                if (grantResults.get(Manifest.permission.CAMERA) != null &&
                                        grantResults.get(Manifest.permission.CAMERA) == GrantResult.GRANT) {
                                    try {
                                        Intent i = GetAvatarFromPhotoUtil.getCaptureIntent();
                                        Activity activity = AppManager.getInstance().currentActivity();
                                        activity.startActivityForResult(i, 0);

                                    } catch (Exception e) {
                                        ToastUtil.toastShow("拍照异常！");
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onCancel(String deniedPermission) {
                                customDialog.closeDialog();
                            }
                        });

            } else if (style == 2) {
                try {
                    Intent i = GetAvatarFromPhotoUtil.getGalleryIntent();
                    Activity activity = AppManager.getInstance().currentActivity();
                    activity.startActivityForResult(i, 1);
                } catch (Exception e) {
                    ToastUtil.toastShow("相册异常！");
                    e.printStackTrace();
                }
            }

        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel at any step of capture or crop leaves the previous avatar in place.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 0:
                // A camera result (code 0) is cropped from GetAvatarFromPhotoUtil's image URI, a
                // gallery result (code 1) from the returned data URI, both at 640 by 640. The crop
                // result (code 2) then goes to getImageToView.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    startActivityForResult(GetAvatarFromPhotoUtil.getCropImageIntent(GetAvatarFromPhotoUtil.getImageUri
                            (), 640, 640), 2);
                } else {
                    ToastUtil.toastShow("未找到存储卡，无法存储照片！");
                }
                break;

            case 1:
                if (data == null) {
                    ToastUtil.toastShow("截取头像出错");
                    return;
                }
                startActivityForResult(GetAvatarFromPhotoUtil.getCropImageIntent(data.getData(), 640, 640), 2);
                break;

            case 2:
                getImageToView();
                break;
        }
    }

    private void getImageToView() {
        // Without a crop URI the result is treated as an error and photoLocalPath is not changed.
        if (GetAvatarFromPhotoUtil.getImageUri() == null) {
            ToastUtil.toastShow("截取头像出错");
            return;
        }
        String path = GetAvatarFromPhotoUtil.getImagePath();
        if (ivDlAvatar != null) {
            // The old image is cleared and the new file is loaded without a disk cache, so a crop
            // saved to the same path is not shown from a cached copy.
            Glide.with(ivDlAvatar).clear(ivDlAvatar);
        }
        if (!TextUtils.isEmpty(path)) {
            GlideImageLoader.create(ivDlAvatar).loadImage("file://" + path, 0,
                    DiskCacheStrategy.NONE, null);
        }
        // Stored even when empty; commitAll skips the upload for an empty path.
        photoLocalPath = path;
    }

    private void uploadAvatar(File file) {
        // The upload endpoint is read from shared preferences; if it is missing, or the file does
        // not exist, the user sees a toast and nothing is sent.
        String imageUrl = CommSharePreferenceUtil.getInstance().getString("key_avatar_upload_url");
        if (TextUtils.isEmpty(imageUrl) || file == null || !file.exists()) {
            ToastUtil.toastShow("上传头像出错");
            return;
        }

        HttpUploader.getInstance(imageUrl).upload(file, new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastShow("上传头像出错");
            }

            @Override
            public void onResponse(Call call, Response response) {
                UploadResponse urlResponse = (UploadResponse) response.body();
                if (urlResponse == null) {
                    return;
                }
                // Only status "200" counts as success. It stores the returned URL, saves the local
                // crop path as the user's head image and posts "USER_HEAD_EVENT". Any other status
                // shows the server message.
                if ("200".equals(urlResponse.status)) {
                    photoUrl = urlResponse.url;
                    UserSharePreferenceUtil.getInstance().setHead("file://" + GetAvatarFromPhotoUtil.getImagePath());
                    EventBus.getDefault().post(new HomeEvent("USER_HEAD_EVENT"));
                    enableButton();

                } else {
                    ToastUtil.toastShow(urlResponse.msg);
                }
            }
        });
    }
}
