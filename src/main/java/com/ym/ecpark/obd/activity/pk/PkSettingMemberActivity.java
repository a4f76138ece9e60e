/*
 * Shows the members of one PK group and lets the user rename the group, invite members, remove
 * members, or dismiss or leave the group. init reads the group id, registers for EventBus events
 * and sets up a five-column grid, then requestData fetches the group settings. handleData stores
 * the response and fills the header, and showList builds the grid from the member list plus
 * synthetic invite and delete cells. Ownership (isGroupOwner == 1) decides the bottom button text,
 * the rename arrow, the delete cell and the confirmation wording. Events from other screens
 * trigger a reload or a name update, and a successful dismiss or quit posts an event and closes
 * the screen.
 */
package com.ym.ecpark.obd.activity.pk;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.PkDriveUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMemberInfo;
import com.ym.ecpark.httprequest.httpresponse.pk.PkSettingResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.event.BaseEvent;
import com.ym.ecpark.obd.event.PkMemberEvent;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * PK成员管理界面
 */

public class PkSettingMemberActivity extends CommonActivity {
    @BindView(R.id.tvGroupName)
    TextView tvGroupName;
    @BindView(R.id.tvGroupOwner)
    TextView tvGroupOwner;
    @BindView(R.id.tvGroupUserCount)
    TextView tvGroupUserCount;
    @BindView(R.id.ivGroupNameArrow)
    ImageView ivGroupNameArrow;
    @BindView(R.id.rvActPkSettingMemberList)
    RecyclerView rvActPkSettingMemberList;
    @BindView(R.id.rtvActPkSettingMember)
    TextView mRtvBottom;
    @BindView(R.id.tvActPkSettingMore)
    TextView mPkListMore;

    /**
     * Starts from the launch bundle and is then overwritten by the id in each settings response.
     * The invite and delete cells pass this value on.
     */
    private String groupId;
    /**
     * Last successful settings response. It is null until the first one arrives, and most handlers
     * return early while it is null.
     */
    private PkSettingResponse mPkSettingResponse;
    private MemberAdapter mAdapter;
    private ApiDrivePk apiDrivePk;
    /**
     * Holds the member list from the latest response. handleData replaces it rather than appending
     * to it, and showList copies from it into a new list for the adapter.
     */
    private List mList = new ArrayList<>();// 直接获取PK队列的数据
    /**
     * Once the more link sets this, it stays true, so later reloads keep showing every member.
     */
    private boolean mShowAll = false;// 是否超过十三个头显示更多
    /**
     * Upper member limit, used both in the count label and to block invites.
     */
    private int mMaxCount = 200;

    @Override
    protected void init() {
        groupId = mBundle.getString("groupId", "");
        if (groupId == null) {
            finish();
            return;
        }
        // The check avoids registering this instance twice, which EventBus rejects. onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter starts on the empty list. showList later swaps in a freshly built list
        // through setNewData.
        mAdapter = new MemberAdapter(mList);
        // Five columns, so the collapsed list of fifteen cells fills exactly three rows.
        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        rvActPkSettingMemberList.setLayoutManager(manager);
        rvActPkSettingMemberList.setAdapter(mAdapter);
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void requestData() {
        if (apiDrivePk == null) {
            apiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
        }

        // The loading dialog is cancelled in both callbacks. A response with no body only cancels
        // it and shows nothing else.
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        YmRequestParameters parameters = new YmRequestParameters(ApiDrivePk.PARAM_PK_ID, groupId);
        Call<PkSettingResponse> call = apiDrivePk.getSettingMember(parameters.toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<PkSettingResponse>() {
            @Override
            public void onResponse(Call<PkSettingResponse> call, Response<PkSettingResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                if (response.body() != null) {
                    if (response.body().isSuccess()) {
                        handleData(response.body());
                    } else {
                        ToastUtil.toastShow(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<PkSettingResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    private void handleData(PkSettingResponse response) {
        if (response == null) {
            return;
        }
        mPkSettingResponse = response;
        // The response's group id replaces the one from the launch bundle for later requests and
        // launches.
        groupId = response.groupId;
        if (response.isGroupOwner == 1) {
            mRtvBottom.setText(getStringById(R.string.driver_pk_setting_bottom_btn_dismiss));
            ViewUtil.setViewVisible(ivGroupNameArrow, View.VISIBLE);
        } else {
            mRtvBottom.setText(getStringById(R.string.driver_pk_setting_bottom_btn_quit));
            ViewUtil.setViewVisible(ivGroupNameArrow, View.GONE);
        }
        tvGroupName.setText(response.groupName);
        tvGroupOwner.setText(response.nickName);
        mList = response.list;
        if (mList != null && !mList.isEmpty()) {
            // For example 12 members shows "12/200". An empty or null list leaves the label as it
            // was.
            tvGroupUserCount.setText(mList.size() + "/" + mMaxCount);
        }
        showList();
    }

    private void showList() {
        if (mPkSettingResponse == null) {
            return;
        }
        List li = new ArrayList();

        // 显示类型: 0 成员, 1 邀请, 2 删除
        PkMemberInfo imgAdd = new PkMemberInfo();
        // Synthetic cells carry only a show type. The adapter draws them as fixed icons with fixed
        // labels.
        imgAdd.setShowType(1);

        PkMemberInfo imgDelete = new PkMemberInfo();
        imgDelete.setShowType(2);
        if (mList != null && !mList.isEmpty()) {
            int m = mList.size();
            // In the expanded state every member is followed by invite, and by delete for an
            // owner, with no cap on the count.
            if (mShowAll) {
                li.addAll(mList);
                li.add(imgAdd);
                if (mPkSettingResponse.isGroupOwner == 1) {
                    li.add(imgDelete);
                }
                ViewUtil.setViewVisible(mPkListMore, View.GONE);
            } else {
                // The collapsed view fills fifteen cells: an owner gets 13 members plus invite and
                // delete, and a non-owner gets 14 members plus invite. For example, an owner of a
                // 20-member group sees members 0 to 12, invite, delete and the more link. With
                // exactly 13 members all of them show and the link is hidden.
                if (mPkSettingResponse.isGroupOwner == 1) {
                    if (m > 13) {
                        li.addAll(mList.subList(0, 13));
                        ViewUtil.setViewVisible(mPkListMore, View.VISIBLE);
                    } else {
                        ViewUtil.setViewVisible(mPkListMore, View.GONE);
                        li.addAll(mList);
                    }
                    li.add(imgAdd);
                    li.add(imgDelete);
                } else {
                    if (m > 14) {
                        ViewUtil.setViewVisible(mPkListMore, View.VISIBLE);
                        li.addAll(mList.subList(0, 14));
                    } else {
                        ViewUtil.setViewVisible(mPkListMore, View.GONE);
                        li.addAll(mList);
                    }
                    li.add(imgAdd);
                }
            }

        } else {
            // With no members only the action cells are shown, and the more link is hidden.
            li.add(imgAdd);
            if (mPkSettingResponse.isGroupOwner == 1) {
                li.add(imgDelete);
            }
            ViewUtil.setViewVisible(mPkListMore, View.GONE);
        }
        // The adapter gets a new list on every call, so mList itself is never shown or changed by
        // the grid.
        mAdapter.setNewData(li);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        if (event == null) {
            return;
        }
        String type = event.getType();
        if ("member_delete_event".equals(type)) {
            requestData();
        } else if ("group_name_modify".equals(type)) {
            // The cast assumes every event of this type is a PkMemberEvent. Any other BaseEvent
            // subclass carrying this type would throw ClassCastException.
            PkMemberEvent pkMemberEvent = (PkMemberEvent) event;
            if (mPkSettingResponse != null) {
                // Keeps the cached response in step, so the next rename screen opens with the new
                // name.
                mPkSettingResponse.groupName = pkMemberEvent.getName();
            }

            tvGroupName.setText(pkMemberEvent.getName());
        }
    }

    @OnClick({R.id.llGroupName, R.id.rtvActPkSettingMember, R.id.tvActPkSettingMore})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.llGroupName:
                if (mPkSettingResponse == null) {
                    return;
                }
                if (mPkSettingResponse.isGroupOwner == 1) {// 群主才能修改群名称
                    // A non-owner's tap does nothing. An owner's tap opens the rename screen with
                    // the current name, group id and owner id.
                    Bundle bundle = new Bundle();
                    bundle.putString("group_name", mPkSettingResponse.groupName);
                    bundle.putString("group_id", mPkSettingResponse.groupId);
                    bundle.putString("owner_id", mPkSettingResponse.ownerId);
                    launch(PkGroupModifyActivity.class, bundle);
                }
                break;
            case R.id.rtvActPkSettingMember:
                showConfirmDialog();
                break;
            case R.id.tvActPkSettingMore:
                // 显示所有
                mPkListMore.setVisibility(View.GONE);
                // Switches to the full list for the rest of this screen's life. showList also
                // hides the link.
                mShowAll = true;
                showList();
                break;
        }
    }

    private void showConfirmDialog() {
        if (mPkSettingResponse == null) {
            return;
        }
        // The same bottom button either dismisses or quits, depending on ownership, and the action
        // runs only after the user confirms.
        String title = mPkSettingResponse.isGroupOwner == 1 ? "确定要解散群组?" : "确定要退出群组?";
        YmDialogBuilder.builder(this)
                .setContent(title)
                .setOkText(getString(R.string.comm_alert_btn))
                .setCancelText(getString(R.string.comm_alert_cancel_btn))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        dismissOrQuitGroup();
                    }
                })
                .create()
                .show();
    }

    private void dismissOrQuitGroup() {
        if (mPkSettingResponse == null) {
            return;
        }
        // Dismissing and quitting send the same request, operation 3 with an empty name and
        // description. They differ only in the wording the user sees.
        editGroup(mPkSettingResponse.groupId, "", "", 3,
                mPkSettingResponse.ownerId);
    }

    private void editGroup(String groupId, String groupName, String groupDesc, int operation, String ownerId) {
        // A new API proxy is created on each call rather than reusing apiDrivePk.
        ApiDrivePk api = YmApiRequest.getInstance().create(ApiDrivePk.class);
        SweetAlertDialogs.getInstance().dialogShow(this);
        // The parameters are positional: group id, name, description, operation as a string, then
        // owner id.
        YmRequestParameters parameters = new YmRequestParameters(ApiDrivePk.PARAM_EDIT_GROUP, groupId,
                groupName, groupDesc, String.valueOf(operation), ownerId);
        Call<BaseResponse> call = api.editGroup(parameters.toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                if (response.body() != null) {
                    if (response.body().isSuccess()) {
                        // finish runs on any success. If the cached response is null, no toast or
                        // event is sent, but the screen still closes.
                        if (mPkSettingResponse != null) {
                            if (mPkSettingResponse.isGroupOwner == 1) {
                                ToastUtil.toastShow("解散群组成功");
                            } else {
                                ToastUtil.toastShow("退出群组成功");
                            }
                            PkMemberEvent event = new PkMemberEvent("group_quit_or_dismiss");
                            EventBus.getDefault().post(event);
                        }

                        finish();
                    } else {
                        ToastUtil.toastShow(response.body().getMsg());
                    }
                } else {
                    // A response with no body is reported as a network error here, whereas
                    // requestData stays silent in that case.
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Fixed page-statistics identifiers for this screen.
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://driver_pk_set_up");
        info.setTargetId("101020012008");
        return info;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pk_setting_member;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * 群成员网格的适配器
     */
    private class MemberAdapter extends BaseQuickAdapter<PkMemberInfo, BaseViewHolder> {
        /**
         * Padding that keeps the avatar image inside its outline background. It is read once, when
         * the adapter is created.
         */
        private int mAvatarOutlinePadding = getResources().getDimensionPixelSize(R.dimen.avatar_outline_size);

        public MemberAdapter(List<PkMemberInfo> data) {
            super(R.layout.item_pk_member, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PkMemberInfo item) {
            if (item == null) {
                return;
            }
            int type = item.getShowType();
            ImageView ivIcon = (ImageView) helper.getView(R.id.ivItemPkMemberIcon);
            // Type 0 is a real member: a circular avatar with a placeholder image. Tapping the
            // avatar opens that user's drive-life page, but only when the member has a user id.
            if (type == 0) {
                GlideImageLoader.create(ivIcon).loadCircleImage(item.getAvatar(),
                        R.drawable.ic_avatar_placeholder);
                ivIcon.setBackgroundResource(R.drawable.avatar_outline);
                ivIcon.setPadding(mAvatarOutlinePadding, mAvatarOutlinePadding, mAvatarOutlinePadding, mAvatarOutlinePadding);
                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String uid = item.getUserId();
                        if (TextUtils.isEmpty(uid)) {
                            return;
                        }
                        //点击头像进行跳转到行车生活主页
                        navigate("czh://drive_life_main?userId=" + uid);
                    }
                });
                helper.setText(R.id.tvItemPkMemberName, item.getNickName());
            } else if (type == 1) {
                // Recycled holders may have shown a member, so the outline background and padding
                // are cleared here. Making the icon unclickable lets taps fall through to the
                // cell's parent listener.
                ivIcon.setImageResource(R.drawable.icon_tianjia);
                ivIcon.setBackgroundResource(0);
                ivIcon.setPadding(0, 0, 0, 0);
                ivIcon.setClickable(false);
                helper.setText(R.id.tvItemPkMemberName, "邀请");
            } else if (type == 2) {
                ivIcon.setImageResource(R.drawable.icon_shanchu);
                ivIcon.setBackgroundResource(0);
                ivIcon.setPadding(0, 0, 0, 0);
                ivIcon.setClickable(false);
                helper.setText(R.id.tvItemPkMemberName, "删除");
            }
            // This listener is set on every cell but acts only on the invite and delete types. On
            // member cells the clickable avatar consumes taps on itself.
            helper.getView(R.id.llItemParent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tp = item.getShowType();
                    if (tp == 1) {
                        if (mPkSettingResponse == null || mList == null) {
                            return;
                        }

                        // For example, with 200 members the invite screen is not opened and a
                        // limit toast is shown.
                        if (mList.size() >= mMaxCount) {
                            ToastUtil.toastShow("群人数已经达到上限了");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("group_id", groupId);
                        bundle.putString("owner_id", mPkSettingResponse.ownerId);
                        // The current members are passed as a forbid list for the invite screen.
                        bundle.putParcelableArrayList("forbid_list",
                                (ArrayList<? extends Parcelable>) PkDriveUtil.convertToUserInfoList(mList));
                        launch(PkMemberAddActivity.class, bundle);
                    } else if (tp == 2) {
                        if (mPkSettingResponse == null || mList == null || mList.isEmpty()) {
                            return;
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("group_id", groupId);
                        bundle.putString("owner_id", mPkSettingResponse.ownerId);
                        // Works on a copy so that removing the owner leaves mList unchanged.
                        ArrayList<PkMemberInfo> list = new ArrayList<>();
                        list.addAll(mList);
                        PkMemberInfo delete = null;
                        // Only the first entry whose user id matches the owner id is removed.
                        // Entries with an empty user id never match.
                        for (PkMemberInfo pm : list) {
                            String uid = pm.getUserId();
                            if (!TextUtils.isEmpty(uid) && uid.equals(mPkSettingResponse.ownerId)) {// 去除队长不能删除
                                delete = pm;
                                break;
                            }
                        }
                        if (delete != null) {
                            list.remove(delete);
                        }

                        // For example, a group holding only its owner leaves an empty copy, so the
                        // delete screen is not opened.
                        if (list.size() < 1) {
                            ToastUtil.toastShow("只有1个群成员了，不能再删除了");
                            return;
                        }
                        bundle.putParcelableArrayList("member_list", list);
                        launch(PkMemberDeleteActivity.class, bundle);
                    }
                }
            });
        }
    }
}
