/*
 * Lets a user pick members from a list passed in the starting intent and remove them through a
 * kick-members request. init reads and trims the list and hands it to a list adapter. Each row tap
 * flips that member's selected flag and enables the right navigation button while at least one
 * member is selected. Tapping that button gathers the selected user ids, asks for confirmation,
 * then posts them; on success the screen either closes or redraws with the member list the server
 * returns. memberInfoList is the single list object shared by the adapter, the tap handler and the
 * response handler.
 */
package com.ym.ecpark.obd.activity.invited;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ym.ecpark.commons.utils.AlertDialogUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiInviteDrive;
import com.ym.ecpark.httprequest.httpresponse.invited.DriveSettingResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.MembersResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.DeleteMemberAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteMemberActivity extends CommonActivity {

    @BindView(R.id.activity_delete_member_rcv)
    RecyclerView membersRcv;
    @BindView(R.id.tvNavigationRightBtn)
    TextView deleteBtn;

    private DeleteMemberAdapter mAdapter;
    /**
     * Raw list whose entries are cast to DriveSettingResponse.MemberInfoView at each use; it stays
     * null when the intent carries no "members" extra.
     */
    private List memberInfoList;
    private List selectMemberList = new ArrayList();

    private ApiInviteDrive mApi;


    @Override
    protected int getLayout() {
        return R.layout.activity_delete_member;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Both checks let the screen open without members; memberInfoList then stays null and the
        // adapter is given null.
        if (this.getIntent() != null) {
            if (this.getIntent().getSerializableExtra("members") != null) {
                memberInfoList = (List) this.getIntent().getSerializableExtra("members");
            }
        }
        // Leave the last two entries of the member list out
        if (memberInfoList != null && memberInfoList.size() > 2) {
            // subList returns a view over the intent's list, not a new list; for 5 members it
            // keeps indexes 0 to 2, while a list of 1 or 2 members fails the size test and is kept
            // whole.
            memberInfoList  = memberInfoList.subList(0, memberInfoList.size() - 2);
            selectMemberList.addAll(memberInfoList);
        }
        // The right navigation button becomes the remove action and starts disabled until a row is
        // selected.
        deleteBtn.setVisibility(View.VISIBLE);
        deleteBtn.setText("移除");
        deleteBtn.setEnabled(false);

        // The adapter holds the same list object that the tap and response handlers change, so
        // setNewData with it redraws the current flags.
        mAdapter = new DeleteMemberAdapter(this, R.layout.item_drive_delete_member, memberInfoList);
        membersRcv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(onItemClickListener);
        membersRcv.setAdapter(mAdapter);
        mApi = YmApiRequest.getInstance().create(ApiInviteDrive.class);
    }

    /**
     * Toggles the tapped member's selection and recomputes the button state; position indexes
     * memberInfoList directly, so it must match the adapter's row order.
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (((DriveSettingResponse.MemberInfoView) memberInfoList.get(position)).getIsSelect()) {
                ((DriveSettingResponse.MemberInfoView) (memberInfoList.get(position))).setIsSelect(false);
            } else {
                ((DriveSettingResponse.MemberInfoView) (memberInfoList.get(position))).setIsSelect(true);
            }

            // The scan stops at the first selected member and leaves the button enabled; it ends
            // disabled only if no entry is selected. With flags false, true, false the loop
            // enables the button at index 1 and stops.
            for (int i = 0; i < memberInfoList.size(); i++) {
                if (((DriveSettingResponse.MemberInfoView) memberInfoList.get(i)).getIsSelect()) {
                    deleteBtn.setEnabled(true);
                    break;
                } else {
                    deleteBtn.setEnabled(false);
                }
            }
            // Redraws the rows so the flipped flag shows.
            mAdapter.setNewData(memberInfoList);
        }
    };

    /**
     * Collects the user ids of the selected members and asks for confirmation before any request
     * is sent; with nothing selected no dialog appears.
     */
    private void deleteMembers() {

        if (memberInfoList == null || memberInfoList.size() == 0){
            return;
        }
        final ArrayList deleteList = new ArrayList();
        for (int i = 0; i < memberInfoList.size(); i++) {
            if (((DriveSettingResponse.MemberInfoView) memberInfoList.get(i)).getIsSelect()) {
                deleteList.add(((DriveSettingResponse.MemberInfoView) memberInfoList.get(i)).getUserId());
            }
        }
        if (!deleteList.isEmpty()) {
            // The message gets the count as a string, e.g. "2" when two members are selected;
            // deleteList is final so the confirm callback can pass it on.
            AlertDialogUtils.getInstance().show(this,
                    getResources().getString(R.string.title_activity_invited_driving),
                    getResources().getString(R.string.activity_title_fleet_delete_dialog_msg, "" + deleteList.size()),
                    getResources().getString(R.string.comm_alert_btn),
                    new AlertDialogUtils.DialogListener() {
                        @Override
                        public void onClick(View view) {
                            requestDeleteMember(deleteList);
                        }
                    });
        }
    }

    /**
     * Sends every selected id inside one JSON array string, e.g. ids a and b become ["a","b"],
     * paired with the KICK_MEMBERS_USER_ID keys.
     */
    private void requestDeleteMember(ArrayList deleteList){
        String[] values = new String[]{new Gson().toJson(deleteList)};
        String[] parameters = ApiInviteDrive.KICK_MEMBERS_USER_ID;
        YmRequestParameters params = new YmRequestParameters(parameters, values);
        mApi.kickMembers(params.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<MembersResponse>() {
                    @Override
                    public void onResponse(Call<MembersResponse> call, Response<MembersResponse> response) {
                        // Retrofit gives a null body for unsuccessful HTTP codes, and in that case
                        // nothing is shown or changed.
                        MembersResponse membersResponse = response.body();
                        if (membersResponse != null) {
                            // The server's message is shown whether or not the removal succeeded.
                            ToastUtil.toastShow(membersResponse.getMsg());
                            if (membersResponse.isSuccess()){
                                // A missing or empty member list closes the screen; otherwise the
                                // list is refilled in place so the adapter keeps the same
                                // reference. The returned members are shown without the last-two
                                // trim.
                                if (membersResponse.getMembers() == null || membersResponse.getMembers().isEmpty()) {
                                    finish();
                                } else {
                                    memberInfoList.clear();
                                    memberInfoList.addAll(membersResponse.getMembers());
                                    mAdapter.setNewData(memberInfoList);
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<MembersResponse> call, Throwable t) {
                        // Only a network error is shown; the selection flags are kept, so the user
                        // can tap remove again.
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    @OnClick(R.id.tvNavigationRightBtn)
    void onClick(View v) {
        // The switch has a single case because only the remove button is bound to this method.
        switch (v.getId()) {
            case R.id.tvNavigationRightBtn:
                deleteMembers();
                break;
        }
    }


}
