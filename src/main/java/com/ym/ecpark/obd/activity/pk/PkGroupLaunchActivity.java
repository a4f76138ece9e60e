/*
 * Builds a screen where the user names a group, picks a group avatar and checks followed users to
 * invite, then posts the group to the server. On start it loads the full follow list, sorts it by
 * initial, feeds the distinct initials to the side index bar and binds the list to the member
 * adapter. The shared list mList holds both the member entries and their selection flags, so the
 * selection, the header letters and the invite payload all read from it. The avatar goes through
 * camera or gallery, then crop, then upload, and ends as mGroupAvatarUrl. The invite button is
 * enabled only once a name, at least one selection and an avatar value are all present.
 */
package com.ym.ecpark.obd.activity.pk;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.request.UploadDirectlyRequest;
import com.ym.ecpark.commons.utils.CarUserInfoComparator;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GetAvatarFromPhotoUtil;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.PermissionDialog;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.SideBarComparator;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.FollowListAllResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.friendSystem.FriendSysAddFollowActivity;
import com.ym.ecpark.obd.dialog.PhotoSelectBottomSheet;
import com.ym.ecpark.obd.event.BaseEvent;
import com.ym.ecpark.obd.event.FollowEvent;
import com.ym.ecpark.obd.event.PkGroupCreateEvent;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SideBar;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PkGroupLaunchActivity extends CommonActivity implements View.OnClickListener {
  @BindView(R.id.ablActPkGroupLaunchTop) AppBarLayout ablActPkGroupLaunchTop;
  @BindView(R.id.ivActPkGroupLaunchTitleBack) ImageView ivActPkGroupLaunchTitleBack;
  @BindView(R.id.tvActPkGroupLaunchTitle) TextView tvActPkGroupLaunchTitle;
  @BindView(R.id.tbActPkGroupLaunchTitle) public Toolbar tbActPkGroupLaunchTitle;
  @BindView(R.id.vTitleLine) View vTitleLine;
  @BindView(R.id.etActPkGroupLaunchName) EditText etActPkGroupLaunchName;
  @BindView(R.id.tvActPkGroupLaunchSelectAvatar) TextView tvActPkGroupLaunchSelectAvatar;
  @BindView(R.id.ivActPkGroupLaunchAvatar) ImageView ivActPkGroupLaunchAvatar;
  @BindView(R.id.llActPkGroupLaunchListContainer) View llActPkGroupLaunchListContainer;
  @BindView(R.id.tvActPkGroupLaunchAction) TextView tvActPkGroupLaunchAction;
  @BindView(R.id.act_lv) RecyclerView mContactView;
  @BindView(R.id.act_sidebar) SideBar mSideBar;
  @BindView(R.id.act_tv_dialog) TextView mCenterTipView;
  @BindView(R.id.rlActPkGroupLaunchEmptyContainer) View rlActPkGroupLaunchEmptyContainer; // 好友空状态View
  @BindView(R.id.tvActPkGroupLaunchSearch) TextView tvActPkGroupLaunchSearch;
  @BindView(R.id.vActPkGroupLaunchSearchDivider) View vActPkGroupLaunchSearchDivider;
  /**
   * Holds CarUserInfo entries in the sorted display order; the adapter, the side bar lookup,
   * getSelectedList and the search screen all work on this list, and onEvent can swap it for a new
   * list.
   */
  private List mList = new ArrayList();
  private MemberAdapter mListAdapter;
  private PhotoSelectBottomSheet photoSelectBottomSheet;
  private ApiFriendSystem mApiFriendSystem;
  /**
   * Empty means no avatar chosen yet, which keeps the invite button disabled; "default_avatar"
   * marks the built-in image and is sent as an empty string; any other value is the uploaded path.
   */
  private String mGroupAvatarUrl = "";
  /**
   * Set when the user leaves to follow more people, so that the follow list is reloaded once on
   * return.
   */
  private boolean mResumeNeedRefresh = false;

  private LinearLayoutManager mLinearLayoutManager;
  /**
   * The offset is zero when the bar is fully expanded and grows negative as it collapses; past
   * half the scroll range the title switches to the dark color. Example: range 400 gives half 200,
   * so an offset of -250 shows the dark title and -120 keeps it white.
   */
  private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, i) -> {
    int mRange = appBarLayout.getTotalScrollRange();
    int halfRange = mRange/2;
    if (Math.abs(i) >= halfRange) {
      setTitleBar(ContextCompat.getColor(getApplicationContext(),R.color.main_home_text_dark));
    } else {
      setTitleBar(Color.WHITE);
    }
  };

  @Override
  protected int getLayout() {
    return R.layout.activity_pk_group_launch;
  }

  @Override
  protected boolean hasActionBar() {
    return false;
  }

  @Override
  protected void init() {
    ImmersionBar.with(this).statusBarDarkFont(true).init();
    int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
    int defaultPadding = DisplayUtils.dip2px(this, 20f);
    // The top padding is the smaller of the status bar height and 20dp, for example a 24px status
    // bar against 20dp = 40px at density 2 gives 24px.
    tbActPkGroupLaunchTitle.setPadding(0, statusBarHeight <= defaultPadding ? statusBarHeight : defaultPadding, 0, 0);
    ablActPkGroupLaunchTop.addOnOffsetChangedListener(offsetChangedListener);
    // 群昵称编辑监听，发起邀请的显示状态
    etActPkGroupLaunchName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Any name edit can change whether the invite button is enabled, because a non-empty name
        // is one of its three conditions.
        updateSelectedSizeTextView();
      }
    });
    mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
      @Override
      public void onTouchingLetterChanged(String eachStr) {
        mCenterTipView.setText(eachStr);
        mSideBar.setTextView(mCenterTipView);
        // Letters can arrive before the adapter exists, since this listener is set before the
        // adapter is created further down.
        if (null == mListAdapter) {
          return;
        }
        // 该字母首次出现的位置
        int position = mListAdapter.getPositionForSection(eachStr.charAt(0));
        // -1 means no entry starts with that letter, so the list is left where it is.
        if (position != -1) {
          mContactView.scrollToPosition(position);
        }
      }
    });
    mLinearLayoutManager = new LinearLayoutManager(this);
    mContactView.setLayoutManager(mLinearLayoutManager);
    // The adapter is built over the same mList that handleData later clears and refills, so the
    // adapter must exist before requestData runs.
    mListAdapter = new MemberAdapter(mList);
    mContactView.setAdapter(mListAdapter);
    // Starts in the expanded state: white back arrow and a hidden title, which matches an app bar
    // offset of zero.
    setTitleBar(Color.WHITE);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    mApiFriendSystem = YmApiRequest.getInstance().create(ApiFriendSystem.class);
    requestData();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mResumeNeedRefresh) {
      // 添加关注后返回本页面，刷新数据
      requestData();
      mResumeNeedRefresh = false;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void setTitleBar(int color) {
    // Only pure white hides the title and its divider line; any other color shows them, and the
    // same color tints the back arrow.
    if (Color.WHITE == color) {
      ViewUtil.setViewVisible(tvActPkGroupLaunchTitle, View.GONE);
      ViewUtil.setViewVisible(vTitleLine, View.GONE);
    } else {
      ViewUtil.setViewVisible(tvActPkGroupLaunchTitle, View.VISIBLE);
      ViewUtil.setViewVisible(vTitleLine, View.VISIBLE);
    }
    tvActPkGroupLaunchTitle.setTextColor(color);
    ivActPkGroupLaunchTitleBack.setColorFilter(color);
  }

  private void requestData() {
    // A loading dialog covers the request and is dismissed in both callbacks; a network failure
    // leaves the current list and views as they are.
    SweetAlertDialogs.getInstance().dialogShow(this);
    YmRequestParameters parameters = new YmRequestParameters();
    mApiFriendSystem.getFollowListAll(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
        .enqueue(new Callback<FollowListAllResponse>() {
          @Override
          public void onResponse(final Call<FollowListAllResponse> call, final Response<FollowListAllResponse> response) {
            SweetAlertDialogs.getInstance().dialogCancel(mContext);
            // A missing or unsuccessful body is handled like an empty list, so the empty-state
            // view is shown.
            if (null == response.body() || !response.body().isSuccess()) {
              handleData(null);
            } else {
              handleData(response.body());
            }
          }

          @Override
          public void onFailure(final Call<FollowListAllResponse> call, final Throwable t) {
            SweetAlertDialogs.getInstance().dialogCancel(mContext);
          }
        });
  }

  /***
   * 处理关注列表数据
   * @param response
   */
  private void handleData(FollowListAllResponse response) {
    // Both a null response and an empty follow list show the empty state and leave mList and the
    // side bar untouched.
    if (null == response || null == response.followFriends || response.followFriends.isEmpty()) {
      // 服务端没有数据时
      changeShowView(1);
      return;
    }
    changeShowView(0);
    mList.clear();
    mList.addAll(response.followFriends);
    // The list is sorted before the side bar letters are built and before the adapter is
    // refreshed, so that getPositionForSection finds each letter at its first position in that
    // order.
    Collections.sort(mList, new CarUserInfoComparator());
    setSideBarData(mList);
    mListAdapter.notifyDataSetChanged();
  }

  /***
   * 处理空白视图和成员视图的显示隐藏
   * @param type
   */
  private void changeShowView(int type) {
    // Only 1 (empty state) and 0 (list state) are handled; any other value changes nothing.
    if (1 == type) {
      ViewUtil.setViewVisible(llActPkGroupLaunchListContainer, View.GONE);
      ViewUtil.setViewVisible(tvActPkGroupLaunchAction, View.GONE);
      ViewUtil.setViewVisible(rlActPkGroupLaunchEmptyContainer, View.VISIBLE);
      ViewUtil.setViewVisible(tvActPkGroupLaunchSearch, View.GONE);
      ViewUtil.setViewVisible(vActPkGroupLaunchSearchDivider, View.GONE);
    } else if (0 == type) {
      ViewUtil.setViewVisible(llActPkGroupLaunchListContainer, View.VISIBLE);
      ViewUtil.setViewVisible(tvActPkGroupLaunchAction, View.VISIBLE);
      ViewUtil.setViewVisible(rlActPkGroupLaunchEmptyContainer, View.GONE);
      ViewUtil.setViewVisible(tvActPkGroupLaunchSearch, View.VISIBLE);
      ViewUtil.setViewVisible(vActPkGroupLaunchSearchDivider, View.VISIBLE);
    }
  }

  /**
   * Builds the side bar index from the distinct non-empty initials; an empty list or one with no
   * initials keeps the letters set before.
   */
  private void setSideBarData(List list) {
    if (null == list || list.size() == 0) {
      return;
    }
    List<String> pinyins = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      if (StringUtil.isNotEmpty(((CarUserInfo) list.get(i)).initial)) {
        pinyins.add(((CarUserInfo) list.get(i)).initial);
      }
    }
    if (pinyins.isEmpty()) {
      return;
    }
    // 转换为set，实现去重
    Set<String> set = new HashSet<>(pinyins);
    pinyins.clear();
    pinyins.addAll(set);
    // 排序
    Collections.sort(pinyins, new SideBarComparator());
    String[] arr = pinyins.toArray(new String[pinyins.size()]);
    mSideBar.setPinyin(arr);
  }

  @Override
  @OnClick({R.id.rlActPkGroupLaunchAvatarContainer, R.id.tvActPkGroupLaunchSearch, R.id.tvActPkGroupLaunchAction,
      R.id.tvActPkGroupLaunchFocusedMore, R.id.ivActPkGroupLaunchTitleBack})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ivActPkGroupLaunchTitleBack:
        finish();
        break;
      case R.id.rlActPkGroupLaunchAvatarContainer:
        showAvatarDialog();
        break;
      case R.id.tvActPkGroupLaunchAction:
        sendInvite();
        break;
      case R.id.tvActPkGroupLaunchFocusedMore:
        // The flag is set before launching so that onResume reloads the list after the user comes
        // back from following more people.
        mResumeNeedRefresh = true;
        launch(FriendSysAddFollowActivity.class);
        break;
      case R.id.tvActPkGroupLaunchSearch:
        Bundle bundle = new Bundle();
        // Passes the current member entries, with their selection flags, to the search screen.
        bundle.putParcelableArrayList("member_list", (ArrayList) mList);
        bundle.putString("title", ResourceHelper.getInstance().getString(R.string.invite_my_follow));
        bundle.putString("bottom_text", ResourceHelper.getInstance().getString(R.string.comm_finish));
        launch(PkFollowSearchActivity.class, bundle);
        break;
      default:
        break;
    }
  }

  private void sendInvite() {
    String name = etActPkGroupLaunchName.getText().toString();
    if (TextUtils.isEmpty(name)) {
      ToastUtil.toastShow("群昵称不能为空");
      return;
    }
    // String.length counts UTF-16 units, so this allows at most 8 characters, whether they are
    // Chinese characters or Latin letters.
    if (name.length() > 8) {
      ToastUtil.toastShow("群战名称最多输入8个汉字");
      return;
    }
    SweetAlertDialogs.getInstance().dialogShow(this);
    ApiDrivePk apiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
    // The default-avatar marker is sent as an empty avatar field, so only an uploaded path goes to
    // the server as a URL.
    String avatarUrl = "default_avatar".equals(mGroupAvatarUrl) ? "" : mGroupAvatarUrl;
    YmRequestParameters parameters = new YmRequestParameters(ApiDrivePk.PARAM_CREATE_PERSON_GROUP, name, avatarUrl, getUsers());
    apiDrivePk.createPersonGroup(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
        .enqueue(new Callback<BaseResponse>() {
          @Override
          public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            SweetAlertDialogs.getInstance().dialogCancel(mContext);
            // An HTTP error or an empty body closes the dialog with no message to the user.
            if (null == response || !response.isSuccessful()) {
              return;
            }
            BaseResponse body = response.body();
            if (null == body) {
              return;
            }
            // On success the create event is posted before the screen closes, so any subscribers
            // hear of the new group.
            if (body.isSuccess()) {
              ToastUtil.toastShow("发起邀请成功");
              PkGroupCreateEvent event = new PkGroupCreateEvent("pk_group_create_event");
              EventBus.getDefault().post(event);
              finish();
            } else {
              ToastUtil.toastShow(body.getMsg());
            }
          }

          @Override
          public void onFailure(Call<BaseResponse> call, Throwable t) {
            SweetAlertDialogs.getInstance().dialogCancel(mContext);
            ToastUtil.toastNetWorkError();
          }
        });
  }
  /**
   * Serializes the checked members as a JSON array of userId and nickName pairs, for example
   * [{"userId":"7","nickName":"Li"}]; with no selection the result is "[]".
   */
  private String getUsers() {
    List<CarUserInfo> list = getSelectedList();
    if (null == list || list.isEmpty()) {
      JSONArray jsonArray = new JSONArray();
      return jsonArray.toString();
    }
    JSONArray jsonArray = new JSONArray();
    for (CarUserInfo info : list) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("userId", info.userId);
        jsonObject.put("nickName", info.nickName);
        jsonArray.put(jsonObject);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return jsonArray.toString();
  }

  /***
   * 更新底部按钮文本显示和可操作性
   */
  private void updateSelectedSizeTextView() {
    List selectedList = getSelectedList();
    int selectedSize = selectedList != null ? selectedList.size() : 0;
    // The label shows the count only when something is selected, for example three checked members
    // give the send_invite text followed by "(3)".
    if (0 == selectedSize) {
      tvActPkGroupLaunchAction.setText(R.string.send_invite);
    } else {
      tvActPkGroupLaunchAction.setText(ResourceHelper.getInstance().getString(R.string.send_invite)
          + "(" + selectedSize + ")");
    }
    // The button needs a name, at least one selection and a non-empty avatar value; the
    // "default_avatar" marker counts as an avatar.
    boolean enable = !TextUtils.isEmpty(etActPkGroupLaunchName.getText().toString())
        && selectedSize > 0
        && !TextUtils.isEmpty(mGroupAvatarUrl);
    tvActPkGroupLaunchAction.setEnabled(enable);
  }

  /***
   * 返回带check的成员列表
   * @return
   */
  private List getSelectedList() {
    // Never returns null; an empty or missing mList gives an empty list.
    List<CarUserInfo> selectedList = new ArrayList<>();
    if (null == mList || mList.isEmpty()) {
      return selectedList;
    }
    for (CarUserInfo carUserInfo : (List<CarUserInfo>) mList) {
      if (carUserInfo.mSelected) {
        selectedList.add(carUserInfo);
      }
    }
    return selectedList;
  }

  /**
   * Binds one row per followed user with an avatar, a nickname, a check box and, on the first row
   * of each initial, a letter header.
   */
  private class MemberAdapter extends BaseQuickAdapter<CarUserInfo, BaseViewHolder> {

    public MemberAdapter(List data) {
      super(R.layout.item_pk_member_edit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarUserInfo item) {
      if (null == item) {
        return;
      }
      ImageView ivItemAvatar = helper.getView(R.id.ivItemAvatar);
      GlideImageLoader.create(ivItemAvatar).loadCircleImage(item.avatar, R.drawable.ic_avatar_placeholder);
      // Tapping the avatar opens that user's page through a navigate URL; rows with no userId do
      // nothing.
      ivItemAvatar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String id = item.userId;
          if (TextUtils.isEmpty(id)) {
            return;
          }
          navigate("czh://drive_life_main?userId=" + id);
        }
      });
      helper.setText(R.id.tvItemNickname, item.nickName);
      CheckBox cbItemChoose = helper.getView(R.id.cbItemChoose);
      cbItemChoose.setChecked(item.mSelected);
      View llItemParent = helper.getView(R.id.llItemParent);
      // Tapping anywhere on the row flips the check box, stores the new state in the entry's
      // mSelected, updates the invite button and rebinds all rows.
      llItemParent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          cbItemChoose.setChecked(!cbItemChoose.isChecked());
          item.mSelected = cbItemChoose.isChecked();
          updateSelectedSizeTextView();
          notifyDataSetChanged();
        }
      });
      if (!TextUtils.isEmpty(item.initial)) {
        // The header shows only when this row is the first with its uppercased initial. Example:
        // initials a, A, b at rows 0 to 2 give headers on rows 0 and 2, since row 1 maps back to
        // row 0.
        if (helper.getAdapterPosition() == getPositionForSection(item.initial.toUpperCase().charAt(0))) {
          // In this adapter setGone with true makes the view visible and with false hides it.
          helper.setGone(R.id.tvItemLetter, true);
          helper.setText(R.id.tvItemLetter, item.initial);
        } else {
          helper.setGone(R.id.tvItemLetter, false);
        }
      } else {
        helper.setGone(R.id.tvItemLetter, false);
      }
    }

    // 获取首字母在总list中的位置
    public int getPositionForSection(int section) {
      List data = getData();
      for (int i = 0; i < data.size(); i++) {
        String initial = ((CarUserInfo) data.get(i)).initial;
        if (!TextUtils.isEmpty(initial) && initial.toUpperCase().charAt(0) == section) {
          return i;
        }
      }
      return -1;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BaseEvent event) {
    if (event == null) {
      return;
    }
    String type = event.getType();
    // A follow_user_info_event brings a new member list, which replaces both mList and the adapter
    // data; the button is then refreshed because the selection count may have changed.
    if ("follow_user_info_event".equals(type)) {
      FollowEvent followEvent = (FollowEvent) event;
      mList = followEvent.getUserInfoList();
      mListAdapter.setNewData(mList);
      mListAdapter.notifyDataSetChanged();
      updateSelectedSizeTextView();
    }
  }
  /**
   * 弹出选择头像的方式
   */
  private void showAvatarDialog() {
    // The sheet is built once and reused, so its click handler is set up only on the first call.
    if (photoSelectBottomSheet == null) {
      photoSelectBottomSheet = new PhotoSelectBottomSheet(this, false);
      photoSelectBottomSheet.setExtendsText1("使用默认头像").setOnClickListener(view -> {
        if (view.getId() == R.id.tvTop1) {
          // 使用默认头像
          ViewUtil.setViewVisible(tvActPkGroupLaunchSelectAvatar, View.GONE);
          ViewUtil.setViewVisible(ivActPkGroupLaunchAvatar, View.VISIBLE);
          // Stores a marker value instead of a URL, which is enough to enable the invite button;
          // sendInvite turns it into an empty avatar field.
          mGroupAvatarUrl = "default_avatar";
          ivActPkGroupLaunchAvatar.setImageResource(R.drawable.icon_group_default_avatar);
          updateSelectedSizeTextView();
        } else if (view.getId() == R.id.tvCamera) {
          final PermissionDialog customDialog = new PermissionDialog();
          // The explanation dialog is shown before the system permission prompt and is closed by
          // both the grant and the cancel callbacks.
          customDialog.showCustomDialog(mContext,"相机权限说明", "为了您使用设备的相机进行图片发布、头像修改、识别车辆、拍摄视频、扫描二维码/条形码等功能。");
          EasyPermission.with(this)
              .addPermission(Manifest.permission.CAMERA)
              .request(new PermissionRequestListener() {
                @Override
                public void onGrant(Map<String, GrantResult> result) {
                  customDialog.closeDialog();
                  // Capture starts only when the camera permission itself is granted; the other
                  // grant results just close the explanation dialog.
                  if (result.get(Manifest.permission.CAMERA) != null && result.get(Manifest.permission.CAMERA) == GrantResult.GRANT) {
                    try {
                      Intent capture = GetAvatarFromPhotoUtil.getCaptureIntent();
                      // Request code 0 marks a camera capture, which onActivityResult passes on to
                      // the crop step.
                      AppManager.getInstance().currentActivity().startActivityForResult(capture, 0);
                    } catch (Exception e) {
                      ToastUtil.toastShow("拍照异常！");
                      e.printStackTrace();
                    }
                  }
                }

                @Override
                public void onCancel(String s) {
                  customDialog.closeDialog();
                }
              });
        } else if (view.getId() == R.id.tvSelectFromAlbum) {
          try {
            Intent gallery = GetAvatarFromPhotoUtil.getGalleryIntent();
            // Request code 1 marks a gallery pick, which onActivityResult also passes on to the
            // crop step.
            AppManager.getInstance().currentActivity().startActivityForResult(gallery, 1);
          } catch (Exception ex) {
            ToastUtil.toastShow("相册异常！");
            ex.printStackTrace();
          }
        }
      });
    }
    photoSelectBottomSheet.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelling at any step of the camera, gallery or crop chain stops the chain here.
    if (resultCode == RESULT_CANCELED) {
      return;
    }
    // Codes 0 and 1 both lead to a 640 by 640 crop started with code 2, and code 2 shows the
    // cropped image and uploads it.
    if (requestCode == 0) {
      // 拍照
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        // The camera route crops the image at GetAvatarFromPhotoUtil.getImageUri(), which needs
        // the external storage to be mounted.
        startActivityForResult(GetAvatarFromPhotoUtil.getCropImageIntent(GetAvatarFromPhotoUtil.getImageUri(), 640, 640), 2);
      } else {
        ToastUtil.toastShow("未找到存储卡，无法存储照片！");
      }
    } else if (requestCode == 1) {
      // 相册
      if (data == null) {
        ToastUtil.toastShow("截取头像出错");
        return;
      }
      startActivityForResult(GetAvatarFromPhotoUtil.getCropImageIntent(data.getData(), 640, 640), 2);
    } else if (requestCode == 2) {
      // 裁剪
      getImageToView();
    }
  }

  /***
   * 显示裁剪后的头像并上传
   */
  private void getImageToView() {
    // Without a stored image URI there is nothing to show or upload, so the chain ends with an
    // error message.
    if (GetAvatarFromPhotoUtil.getImageUri() == null) {
      ToastUtil.toastShow("截取头像出错");
      return;
    }
    // The local cropped image is shown at once, before the upload finishes.
    ivActPkGroupLaunchAvatar.setImageURI(GetAvatarFromPhotoUtil.getImageUri());
    uploadAvatar();
  }

  /**
   * 选择头像后上传
   */
  private void uploadAvatar() {
    File bitmapFile = new File(GetAvatarFromPhotoUtil.getImagePath());
    // A missing file ends the chain with no message, so mGroupAvatarUrl keeps its old value and
    // the button state stays as it was.
    if (!bitmapFile.exists()) {
      return;
    }
    UploadDirectlyRequest.UploadInfo uploadInfo = new UploadDirectlyRequest.UploadInfo();
    uploadInfo.bizType = "profile_picture";
    uploadInfo.compressQuality = 100;
    uploadInfo.path = bitmapFile.getAbsolutePath();
    UploadDirectlyRequest.getInstance().upload(null, uploadInfo, path -> {
      // An empty returned path counts as a failed upload; the shown preview stays but no avatar
      // URL is stored.
      if (TextUtils.isEmpty(path)) {
        ToastUtil.toastShow("上传失败，请重新上传！");
        return;
      }
      // Only a successful upload sets the avatar URL, so that sendInvite sends a real path and the
      // invite button can become enabled.
      mGroupAvatarUrl = path;
      ViewUtil.setViewVisible(tvActPkGroupLaunchSelectAvatar, View.GONE);
      ViewUtil.setViewVisible(ivActPkGroupLaunchAvatar, View.VISIBLE);
      GlideImageLoader.create(ivActPkGroupLaunchAvatar).loadImage(path, R.color.transparent);
      updateSelectedSizeTextView();
    });
  }

  @Override
  public StatPageInfo getStatPageInfo() {
    // Returns fixed page details for this screen, the same on every call.
    StatPageInfo info = new StatPageInfo();
    info.setCurModel("czh://driver_pk_personal_group_create");
    info.setTargetId("101020012018");
    return info;
  }
}
