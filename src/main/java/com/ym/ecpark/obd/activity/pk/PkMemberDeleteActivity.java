/*
 * Lets the user pick members from a list passed in at launch and remove them from a group through
 * a remote edit-group call. init reads the group id, owner id and member list from the launch
 * bundle and builds a checkable list with a letter side bar, or closes at once if any of these is
 * empty. Row taps flip each member's selected flag, which getSelectedList reads back both to label
 * the delete button and to build the JSON id array that editGroup sends. A FollowEvent can replace
 * the whole list, and a successful delete posts PkMemberDeleteEvent and closes the screen.
 */
package com.ym.ecpark.obd.activity.pk;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMemberInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.event.BaseEvent;
import com.ym.ecpark.obd.event.FollowEvent;
import com.ym.ecpark.obd.event.PkMemberDeleteEvent;
import com.ym.ecpark.obd.widget.SideBar;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PkMemberDeleteActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.act_lv)
    RecyclerView mContactView;
    @BindView(R.id.act_tv_dialog)
    TextView mCenterTipView;
    @BindView(R.id.act_sidebar)
    SideBar mSideBar;

    @BindView(R.id.tvActPkMemberSearch)
    TextView tvActPkMemberSearch;
    @BindView(R.id.tvActPkMemberSearchAction)
    TextView tvActPkMemberSearchAction;

    private MemberAdapter mListAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Holds PkMemberInfo items and is shared with the adapter. Selection lives in each item's
     * selected flag, and onEvent swaps in a new list object.
     */
    private List mList = new ArrayList<>();

    /**
     * Both ids go into every edit-group request, and init closes the screen when either one is
     * empty.
     */
    private String mGroupId;
    private String mOwnerId;

    @Override
    protected int getLayout() {
        return R.layout.activity_pk_member_edit;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://driver_pk_delete_member");
        info.setTargetId("101020012005");
        return info;
    }

    @Override
    protected void init() {
        setNavTitle("删除群员");
        mGroupId = getBundle().getString("group_id");
        mOwnerId = getBundle().getString("owner_id");

        // This check runs before EventBus registration and view setup, so an early finish leaves
        // nothing to set up.
        if (TextUtils.isEmpty(mGroupId) || TextUtils.isEmpty(mOwnerId)) {
            finish();
            return;
        }

        // The items are copied into mList, so the adapter works on this activity's list rather
        // than the bundle's.
        ArrayList list = getBundle().getParcelableArrayList("member_list");
        if (list != null) {
            mList.addAll(list);
        }

        // A missing or empty member list also closes the screen, because there would be nothing to
        // select.
        if (mList != null && !mList.isEmpty()) {
            // EventBus throws if the same subscriber registers twice, so the call is guarded.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            mLinearLayoutManager = new LinearLayoutManager(this);
            mContactView.setLayoutManager(mLinearLayoutManager);
            mListAdapter = new MemberAdapter(mList);
            // The adapter shows this no-match view whenever its data list is empty.
            View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_default, null);
            ((TextView) emptyView.findViewById(R.id.tvEmptyText)).setText(getResources().getString(R.string.search_no_match));
            ((ImageView) emptyView.findViewById(R.id.ivEmptyImage)).setImageDrawable(getResources().getDrawable(R.drawable.img_owner_empty));
            mListAdapter.setEmptyView(emptyView);

            mContactView.setAdapter(mListAdapter);
            mContactView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Keeps the side bar highlight in step with the list. If the first visible
                    // row's initial is "C", the side bar marks C.
                    if (mList != null && !mList.isEmpty()) {
                        int index = mLinearLayoutManager.findFirstVisibleItemPosition();
                        PkMemberInfo info = (PkMemberInfo) mList.get(index);
                        if (info != null && !TextUtils.isEmpty(info.getInitial())) {
                            mSideBar.setChoose(info.getInitial());
                        }
                    }
                }
            });
            mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    mCenterTipView.setText(s);
                    mSideBar.setTextView(mCenterTipView);
                    if (mListAdapter == null) {
                        return;
                    }
                    // The touched letter is upper-cased and looked up as a character. Touching "b"
                    // searches for 'B' and jumps to the first member whose initial starts with B.
                    // A result of -1 means no such member, and the list does not move.
                    int position = mListAdapter.getPositionForSection(Character.toUpperCase(s.charAt(0)));
                    if (position != -1) {
                        mContactView.scrollToPosition(position);
                    }
                }
            });
            // Sets the button label from any items that already arrive selected in the bundle.
            updateSelectedSizeTextView();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the subscription made in init, so onEvent no longer reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no selection, the delete button is disabled and shows its plain label. With 3 selected,
     * it is enabled and reads the label followed by "(3）".
     */
    private void updateSelectedSizeTextView() {
        List list = getSelectedList();
        int size = 0;
        if (list != null && !list.isEmpty()) {
            size = list.size();
        }

        if (size == 0) {
            tvActPkMemberSearchAction.setEnabled(false);
            tvActPkMemberSearchAction.setText(R.string.comm_del_btn);
        } else {
            tvActPkMemberSearchAction.setEnabled(true);
            tvActPkMemberSearchAction.setText(ResourceHelper.getInstance().getString(R.string.comm_del_btn) + "(" + size + "）");
        }
    }

    /**
     * Returns null when mList is empty. Otherwise it returns a new list, possibly empty, of the
     * selected items in list order, so callers must check for both null and empty.
     */
    private List getSelectedList() {
        List selectedList = null;
        if (mList != null && !mList.isEmpty()) {
            selectedList = new ArrayList();
            Iterator iterator = mList.iterator();
            while (iterator.hasNext()) {
                PkMemberInfo info = (PkMemberInfo) iterator.next();
                if (info.isSelected()) {
                    selectedList.add(info);
                }
            }
        }
        return selectedList;
    }

    @Override
    @OnClick({R.id.tvActPkMemberSearchAction, R.id.tvActPkMemberSearch})
    public void onClick(View v) {
        // Both bound text views route here through the binding class.
        switch (v.getId()) {
            case R.id.tvActPkMemberSearch:
                if (mList == null || mList.isEmpty()) {
                    return;
                }

                // The members are converted to user-info objects for the search screen, along with
                // its title and bottom text. A replacement list can come back to this screen only
                // as a FollowEvent handled in onEvent.
                List list = PkDriveUtil.convertToUserInfoList(mList);
                if (list != null && !list.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("member_list", (ArrayList<? extends Parcelable>) list);
                    bundle.putString("title", "删除群员");
                    bundle.putString("bottom_text", "删除");

                    launch(PkFollowSearchActivity.class, bundle);
                }
                break;

            case R.id.tvActPkMemberSearchAction:
                // Deletion always goes through a confirmation dialog, and only its confirm button
                // calls startAction.
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        YmDialogBuilder.builder(this)
                .setContent("确定删除选中群员")
                .setOkText(getString(R.string.comm_alert_btn))
                .setCancelText(getString(R.string.comm_alert_cancel_btn))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                        startAction();
                    }
                })
                .create()
                .show();
    }

    /**
     * Collects the selected user ids into a JSON array string, such as ["u1","u2"]. When nothing
     * is selected, no request is made.
     */
    private void startAction() {
        List list = getSelectedList();
        if (list != null && !list.isEmpty()) {
            JSONArray mArray = new JSONArray();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                PkMemberInfo info = (PkMemberInfo) iterator.next();
                mArray.put(info.getUserId());
            }

            String ids = mArray.toString();
            // The group name is left empty and the action code is 5; the owner id comes from the
            // launch bundle.
            editGroup(mGroupId, ids, "", 5, mOwnerId);
        }
    }

    /**
     * Shows a progress dialog, then sends the parameters in fixed positional order (group id,
     * member ids, name, action, owner id) as one string, asynchronously.
     */
    private void editGroup(String groupId, String memberIds, String groupName, int action, String ownerId) {
        ApiDrivePk apiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);

        SweetAlertDialogs.getInstance().dialogShow(this);
        apiDrivePk.editGroup(new YmRequestParameters(ApiDrivePk.PARAM_EDIT_GROUP, groupId,
                memberIds, groupName, String.valueOf(action), ownerId).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // The progress dialog is dismissed on both the response and the failure
                        // paths.
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                        // Retrofit leaves the body null for error responses. In that case nothing
                        // is shown and the screen stays open.
                        if (response.body() != null) {
                            if (response.body().isSuccess()) {
                                ToastUtil.toastShow("删除成功");

                                // 发送删除事件
                                PkMemberDeleteEvent event = new PkMemberDeleteEvent("member_delete_event");
                                // The event is posted before finish so other subscribers learn of
                                // the deletion.
                                EventBus.getDefault().post(event);

                                finish();
                            } else {
                                ToastUtil.toastShow(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        if (event == null) {
            return;
        }

        if ("follow_user_info_event".equals(event.getType())) {
            FollowEvent followEvent = (FollowEvent) event;
            List userInfoList = followEvent.getUserInfoList();
            if (userInfoList != null && !userInfoList.isEmpty()) {
                // mList and the adapter get the same new list, so the scroll listener and
                // getSelectedList keep reading the data on screen.
                mList = PkDriveUtil.convertToMemberInfoList(userInfoList);
                mListAdapter.setNewData(mList);
                mListAdapter.notifyDataSetChanged();

                updateSelectedSizeTextView();
            }
        }
    }

    /**
     * Binds each member row: avatar, nickname, selection checkbox and an optional letter header.
     */
    private class MemberAdapter extends BaseQuickAdapter<PkMemberInfo, BaseViewHolder> {

        public MemberAdapter(List data) {
            super(R.layout.item_pk_member_edit, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PkMemberInfo item) {
            if (item == null) {
                return;
            }

            // 头像
            ImageView iv = (ImageView) helper.getView(R.id.ivItemAvatar);
            GlideImageLoader.create(iv).loadCircleImage(item.getAvatar(), R.drawable.ic_avatar_placeholder);
            // Tapping the avatar opens that user's page, and an empty user id is ignored.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String userId = item.getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }

                    navigate("czh://drive_life_main?userId=" + userId);
                }
            });
            // 昵称
            helper.setText(R.id.tvItemNickname, item.getNickName());

            // checkbox
            final CheckBox checkBox = (CheckBox) helper.getView(R.id.cbItemChoose);
            // Rows are recycled, so the checkbox state is reset from the item on every bind.
            checkBox.setChecked(item.isSelected());
            helper.getView(R.id.llItemParent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row toggles the checkbox and copies the result into the item.
                    // Every row is then rebound and the button label is refreshed.
                    checkBox.setChecked(!checkBox.isChecked());
                    item.setSelected(checkBox.isChecked());
                    PkMemberDeleteActivity.MemberAdapter.this.notifyDataSetChanged();

                    updateSelectedSizeTextView();
                }
            });

            // index letter
            if (!TextUtils.isEmpty(item.getInitial())) {
                // The header shows only on the first row of its letter group. For rows with
                // initials A, A and B, positions 0 and 2 show headers, because only those
                // positions equal getPositionForSection for their letter.
                if (helper.getAdapterPosition() == getPositionForSection(Character.toUpperCase(item.getInitial().charAt(0)))) {
                    helper.setGone(R.id.tvItemLetter, true);
                    helper.setText(R.id.tvItemLetter, item.getInitial());
                } else {
                    helper.setGone(R.id.tvItemLetter, false);
                }
            } else {
                helper.setGone(R.id.tvItemLetter, false);
            }
        }

        /**
         * Linear scan of the adapter's data that compares the upper-cased first character of each
         * initial with section. Rows with an empty initial are skipped, and -1 means no match.
         */
        public int getPositionForSection(int section) {
            List<PkMemberInfo> list = getData();
            for (int i = 0; i < list.size(); i++) {
                PkMemberInfo member = list.get(i);
                String sortStr = member.getInitial();
                if (TextUtils.isEmpty(sortStr)) {
                    continue;
                }
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

    }
}
