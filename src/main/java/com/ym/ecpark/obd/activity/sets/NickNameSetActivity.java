/*
 * Lets the user set a nickname and a new avatar before leaving the screen. The nickname is
 * prefilled from the intent or the stored user name. The avatar comes from the camera or gallery
 * under request codes 0 and 1, and either image is then cropped to 640 by 640 under request code
 * 2. Finishing sends the nickname request and the avatar upload in parallel; each success calls
 * onUploadOk, which uses uploadFlag as a two-step counter so the screen closes with result 4 only
 * after both succeed. Back returns result 3 and the skip button result 5.
 */
package com.ym.ecpark.obd.activity.sets;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.easypermission.EasyPermission;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.GetAvatarFromPhotoUtil;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.PermissionDialog;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiUserInfo;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.UploadResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.httprequest.utils.HttpUploader;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置昵称
 */
public class NickNameSetActivity extends CommonActivity {

  @BindView(R.id.iv_selfinfo_preview_photos)
  ImageView ivSelfinfoPhotos;
  @BindView(R.id.edit_selfinfo_preview_nickname)
  EditText editSelfinfoNickName;
  @BindView(R.id.btn_selfinfo_preview_finish)
  Button btnSelfinfoFinish;
  @BindView(R.id.tvNavigationRightBtn)
  TextView btnGo;

  /**
   * Stays false until the first of the two requests succeeds; onUploadOk then sets it to true and
   * finishes the screen on the second success. Every failure path sets it back to false.
   */
  private boolean uploadFlag = false;

  @Override
  protected int getLayout() {
    return R.layout.activity_selfinfo_preview;
  }

  @Override
  protected boolean hasActionBar() {
    return true;
  }

  /**
   * Sets up navigation, fills the nickname and avatar from getData, and installs the byte-length
   * guard on the nickname field.
   */
  @Override
  protected void init() {
    setNavBarImgBtn(100, R.drawable.ic_navbar_back,
        new NavigationBarBuilder.OnButtonClickListener() {
          @Override
          public void onClick(View v) {
            // Result code 3 tells the caller the user backed out without saving.
            setResult(3, null);
            AppManager.getInstance().finishActivity(NickNameSetActivity.this);
          }
        });
    setNavBarRightTextBtn(getString(R.string.sets_nickname_go),
        new NavigationBarBuilder.OnButtonClickListener() {
          @Override
          public void onClick(View v) {
            onBtnSkipClick();
          }
        });

    // The right navigation view is also bound as btnGo; it gets the same label and is made visible
    // explicitly.
    btnGo.setText(getString(R.string.sets_nickname_go));
    btnGo.setVisibility(View.VISIBLE);
    getData();
    // Clears the image URI shared through GetAvatarFromPhotoUtil before this screen starts its own
    // camera, gallery and crop requests, which read it back in onActivityResult.
    GetAvatarFromPhotoUtil.clearImageUri();

    // 限制最大输入字符数目为16个字符
    editSelfinfoNickName.addTextChangedListener(new TextWatcher() {
      // 输入的字符串
      private CharSequence temp;
      // 开始光标
      private int selectionStart;
      // 结束光标
      private int selectionEnd;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        temp = s;
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        selectionStart = editSelfinfoNickName.getSelectionStart();
        selectionEnd = editSelfinfoNickName.getSelectionEnd();

        int length = 0;
        try {
          /* 1个中文字符占3个字节 */
          length = temp.toString().getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        // The limit is measured as 24 UTF-8 bytes: ASCII letters take one byte and common Chinese
        // characters three, so 24 letters or 8 Chinese characters fit, while 9 Chinese characters
        // (27 bytes) trigger trimming.
        if (length > 24) {
          ToastUtil.toastShow("昵称不能多于16个字符");
          // Removes characters just before the cursor (or from the end when the cursor is at the
          // start) until the text fits; setText then moves the cursor to the end.
          while (length > 24) {
            // Each pass deletes exactly one character, so the loop ends. Example: 9 Chinese
            // characters with the cursor after the 5th; the 5th is removed, selectionStart drops
            // to 4, the text measures 24 bytes and the loop stops.
            int end = selectionStart > 0 ? selectionStart : s.length();
            s.delete(end - 1, end);
            if (selectionStart > 0) {
              selectionStart--;
            }
            length = s.toString().getBytes(Charset.forName("utf-8")).length;
          }
          // setText fires this watcher again, but the text now fits within 24 bytes, so the nested
          // pass changes nothing; the cursor is then placed at the end rather than where the edit
          // happened.
          editSelfinfoNickName.setText(s);
          editSelfinfoNickName.setSelection(s.length());
        }
      }
    });
  }

  /**
   * 获取头像昵称
   */
  private void getData() {
    // Intent extras win; the stored user name is used only when the nickname extra is null or
    // empty. The upload-photo drawable serves as both placeholder and error image for the avatar.
    String userName = getIntent().getStringExtra("nickName");
    String photo = getIntent().getStringExtra("avatar");
    if (StringUtil.isEmpty(userName)) {
      userName = UserSharePreferenceUtil.getInstance().getUserName();
    }
    editSelfinfoNickName.setText(userName);
    GlideImageLoader.create(ivSelfinfoPhotos).load(photo,
        new RequestOptions().error(R.drawable.icon_drive_pk_upload_photos)
            .placeholder(R.drawable.icon_drive_pk_upload_photos)
            .format(DecodeFormat.PREFER_ARGB_8888));
  }

  /**
   * 设置用户昵称
   */
  private void setNickname(final String nickName) {
    ApiUserInfo api = YmApiRequest.getInstance().create(ApiUserInfo.class);
    // The values follow in the same order as the keys: the stored user name goes with phone and
    // the new value with nickname.
    String[] keys = {"phone", "nickname"};
    String userName = UserSharePreferenceUtil.getInstance().getUserName();
    YmRequestParameters params = new YmRequestParameters(this, keys, userName, nickName);
    api.setNickname(params.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse result = response.body();
        if (result == null) {
          return;
        }
        if (result.isSuccess()) {
          // The new nickname is saved locally before onUploadOk counts this request as done.
          UserSharePreferenceUtil.getInstance().setNickname(nickName);
          onUploadOk();
        } else if (StringUtil.isNotEmpty(result.getMsg())) {
          ToastUtil.toastShow(result.getMsg());
          uploadFlag = false;
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        ToastUtil.toastNetWorkError();
        uploadFlag = false;
      }
    });
  }

  /**
   * 上传头像
   */
  private void uploadAvatar(final File imgFile) {
    // The upload URL is not fixed. It is read asynchronously from the locally cached InitResponse,
    // and the upload starts only once that read completes.
    final SpLocalCache spLocalCache = new SpLocalCache(InitResponse.class);
    spLocalCache.read(new SpLocalCache.LocalCacheCallBack() {
      @Override
      public void readCacheComplete(Object obj) {
        InitResponse resFile = (InitResponse) obj;
        if (resFile != null) {
          String headPicUrl = resFile.URL_UPLOAD_HEADPHOTO;
          if (headPicUrl == null) {
            ToastUtil.toastShow("上传头像出错");
            uploadFlag = false;
            return;
          }

          HttpUploader.getInstance(headPicUrl).upload(imgFile, new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
              // Results that arrive after this activity stopped being the current one are ignored,
              // so no toast or finish is attempted on a screen the user has left.
              if(!AppManager.getInstance().isCurrent(NickNameSetActivity.this)){
                return;
              }
              UploadResponse resp = response.body();
              if (resp == null) {
                return;
              }

              if ("200".equals(resp.status)) {
                // 保存至缓存
                UserSharePreferenceUtil.getInstance().setHead("file://" + GetAvatarFromPhotoUtil.getImagePath());
                onUploadOk();
              } else {
                ToastUtil.toastShow(resp.msg);
                uploadFlag = false;
              }
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
              if(!AppManager.getInstance().isCurrent(NickNameSetActivity.this)){
                return;
              }
              ToastUtil.toastNetWorkError();
              uploadFlag = false;
            }
          });
        }
      }
    });
  }

  private void onUploadOk() {
    // Makes the check and flip of uploadFlag one step. With two successes in either order, the
    // first sets the flag and the second clears it, sets result 4 and closes the screen.
    synchronized (this) {
      if (uploadFlag) {
        uploadFlag = false;
        setResult(4);
        AppManager.getInstance().finishActivity(NickNameSetActivity.this);
      } else {
        // 头像昵称全更改才退出
        uploadFlag = true;
      }
    }
  }

  /**
   * Both the avatar image and the finish button reach here through the binding's debounced
   * listeners; any other id is ignored.
   */
  @OnClick({R.id.iv_selfinfo_preview_photos, R.id.btn_selfinfo_preview_finish})
  void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_selfinfo_preview_photos:
        onIvPhotoClicked();
        break;
      case R.id.btn_selfinfo_preview_finish:
        onBtnFinish();
        break;
      default:
        break;
    }
  }

  /**
   * 跳过设置昵称
   */
  private void onBtnSkipClick() {
    // Result code 5 separates skipping from backing out (3) and completing (4).
    setResult(5, null);
    AppManager.getInstance().finishActivity(NickNameSetActivity.this);
  }

  private void onIvPhotoClicked() {
    // The dialog reports 1 for camera and 2 for gallery; any other choice just closes it.
    final SelfInfoHeadDialog dialog = new SelfInfoHeadDialog(this);
    dialog.setOnHeadDialogClickListener(new SelfInfoHeadDialog.OnHeadDialogClickListener() {
      @Override
      public void headDialogClickListener(int which) {
        Intent intent;
        switch (which) {
          case 1:
            // The camera explanation dialog is shown before the permission request and closed
            // whether the user grants or cancels.
            PermissionDialog customDialog = new PermissionDialog();
            customDialog.showCustomDialog(mContext, "相机权限说明",
                "为了您使用设备的相机进行图片发布、头像修改、识别车辆、拍摄视频、扫描二维码/条形码等功能。");
            EasyPermission.with(NickNameSetActivity.this)
                .addPermission(Manifest.permission.CAMERA)
                .request(new PermissionRequestListener() {
                  @Override
                  public void onGrant(Map resultMap) {
                    customDialog.closeDialog();
                    try {
                      // 调用系统相机
                      Intent captureIntent = GetAvatarFromPhotoUtil.getCaptureIntent();
                      if (captureIntent != null) {
                        // Request code 0 marks a camera capture; onActivityResult then crops the
                        // captured image.
                        startActivityForResult(captureIntent, 0);
                      }
                    } catch (Exception e) {
                      ToastUtil.toastShow("拍照异常！");
                      e.printStackTrace();
                    }
                  }

                  @Override
                  public void onCancel(String deniedPermission) {
                    customDialog.closeDialog();
                  }
                });
            dialog.dismiss();
            break;
          case 2:
            intent = GetAvatarFromPhotoUtil.getGalleryIntent();
            // Request code 1 marks a gallery pick, which onActivityResult crops from the returned
            // URI.
            startActivityForResult(intent, 1);
            dialog.dismiss();
            break;
          default:
            dialog.dismiss();
            break;
        }
      }
    });
    dialog.show();
  }

  private void onBtnFinish() {
    // The trimmed nickname must be non-empty and a cropped avatar file must exist on disk before
    // anything is sent. Both are required because onUploadOk closes the screen only after two
    // successes.
    String nickname = editSelfinfoNickName.getText().toString().trim();
    if (nickname.length() == 0) {
      ToastUtil.toastShow("请输入昵称");
    } else {
      String imagePath = GetAvatarFromPhotoUtil.getImagePath();
      if(StringUtil.isEmpty(imagePath)){
        ToastUtil.toastShow(getString(R.string.sets_avatar_tips));
        return;
      }
      File imgFile = new File(imagePath);
      if(!imgFile.exists()){
        ToastUtil.toastShow(getString(R.string.sets_avatar_tips));
        return;
      }
      // Both requests start together without waiting on each other; whichever succeeds second
      // closes the screen.
      setNickname(nickname);
      // 上传头像
      uploadAvatar(imgFile);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled camera, gallery or crop activity changes nothing; any other result code is
    // treated as having a photo.
    if (resultCode != Activity.RESULT_CANCELED) {// 有照片时
      switch (requestCode) {
        case 0:
          // Camera images are cropped from the URI held by GetAvatarFromPhotoUtil, and only when
          // external storage is mounted.
          if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // 裁剪拍照的图片
            Intent cropImageIntent = GetAvatarFromPhotoUtil.getCropImageIntent(GetAvatarFromPhotoUtil.getImageUri(), 640,
                640);
            startActivityForResult(cropImageIntent, 2);
          } else {
            ToastUtil.toastShow("未找到存储卡，无法存储照片！");
          }
          break;
        case 1:
          // Gallery picks are cropped from the URI in the returned data, at the same 640 by 640
          // size and under request code 2.
          Intent cropImageIntent = GetAvatarFromPhotoUtil.getCropImageIntent(data.getData(), 640, 640);
          startActivityForResult(cropImageIntent, 2);
          break;
        case 2:
          if (GetAvatarFromPhotoUtil.getImageUri() == null) {
            ToastUtil.toastShow("截取头像出错");
            return;
          }
          // Disk caching is off, so a new crop written to the same URI is not replaced by an
          // earlier cached image.
          GlideImageLoader.create(ivSelfinfoPhotos).loadImage(GetAvatarFromPhotoUtil.getImageUri().toString(),
              R.drawable.icon_drive_pk_upload_photos, DiskCacheStrategy.NONE,
              null);
          break;
      }
    }
    // The superclass still receives every result, cancelled ones included.
    super.onActivityResult(requestCode, resultCode, data);
  }
}
