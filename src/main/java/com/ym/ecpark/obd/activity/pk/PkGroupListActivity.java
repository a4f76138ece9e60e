/*
 * Shows the user's personal car-owner groups as a vertical list. init attaches a GroupAdapter to
 * the shared list mGroupInfoList, then requestData shows a progress dialog and fetches the groups
 * asynchronously. On a successful response, handleData replaces the list contents and refreshes
 * the adapter. Each row shows the avatar, group name, creator and member count. Tapping a row
 * opens PkPersonalGroupActivity with that group's id.
 */
package com.ym.ecpark.obd.activity.pk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.pk.PkGroupInfo;
import com.ym.ecpark.httprequest.httpresponse.pk.PkGroupListResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人车友群（群聊）列表
 */
public class PkGroupListActivity extends CommonActivity {
    /**
     * Filled by PkGroupListActivity_ViewBinding before init uses it.
     */
    @BindView(R.id.rvActPkGroupList)RecyclerView rvActPkGroupList;
    private GroupAdapter mAdapter;
    /**
     * The same list object is given to the adapter and later changed in place by handleData, so
     * the activity and the adapter share one data source.
     */
    private List<PkGroupInfo> mGroupInfoList = new ArrayList<>();

    @Override
    protected void init() {
        setNavTitle("个人车友群");
        // The adapter is created before requestData, because the response callback goes through
        // mAdapter.
        mAdapter = new GroupAdapter(mGroupInfoList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvActPkGroupList.setLayoutManager(manager);
        rvActPkGroupList.setAdapter(mAdapter);
        //请求数据
        requestData();
    }

    /**
     * Sends the request with default parameters. Every path closes the progress dialog.
     */
    private void requestData() {
        SweetAlertDialogs.getInstance().dialogShow(this);
        ApiDrivePk api = YmApiRequest.getInstance().create(ApiDrivePk.class);
        YmRequestParameters requestParameters = new YmRequestParameters();
        api.getGroupList(requestParameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // The dialog is cancelled before any checks, so it closes even when the
                        // response or its body is missing.
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                        if (response == null){
                            return;
                        }
                        // A null body is ignored without a toast. Retrofit gives a null body for
                        // unsuccessful HTTP statuses.
                        if (response.body() != null){
                            PkGroupListResponse groupListResponse = (PkGroupListResponse) response.body();
                            if (groupListResponse.isSuccess()){
                                handleData(groupListResponse);
                            }else {
                                // A call that succeeds but reports failure shows the server's
                                // message instead of updating the list.
                                ToastUtil.toastShow(groupListResponse.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                        // Transport failures show the generic network error toast.
                        ToastUtil.toastNetWorkError();
                    }
                });

    }

    private void handleData(PkGroupListResponse groupListResponse) {
        if (groupListResponse != null){
            // A null or empty list leaves the current contents as they are. Since the list starts
            // empty, a user with no groups simply sees no rows.
            if (groupListResponse.getList() != null && !groupListResponse.getList().isEmpty()){
                mGroupInfoList.clear();
                mGroupInfoList.addAll(groupListResponse.getList());
                // The adapter gets back the same list it already holds. notifyDataSetChanged then
                // redraws every row.
                mAdapter.setNewData(mGroupInfoList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Layout inflated by CommonActivity for this screen.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_pk_group_list;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Binds one PkGroupInfo to an item_person_group_info row.
     */
    private class GroupAdapter extends BaseQuickAdapter<PkGroupInfo, BaseViewHolder> {
        public GroupAdapter(List<PkGroupInfo> data) {
            super(R.layout.item_person_group_info,data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final PkGroupInfo item) {
            // Loads the avatar as a circle and shows the placeholder drawable until the image
            // arrives.
            GlideImageLoader.create((ImageView) helper.getView(R.id.ivItemAvatar))
                    .loadCircleImage(item.getAvatar(),R.drawable.ic_avatar_placeholder);
            helper.setText(R.id.tvItemGroupName,item.getGroupName());
            // Suffixes are added to raw values: a nickname "A" becomes "A创建", and a member count
            // of 12 becomes "12人".
            helper.setText(R.id.tvItemOwnerName,item.getNickName()+"创建");
            helper.setText(R.id.tvItemGroupCount,item.getMemberCount()+"人");
            // The listener is set again on every bind, so a recycled row opens the group it
            // currently shows.
            helper.getView(R.id.llItemParent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows without a group id do nothing when tapped.
                    if (item != null && !TextUtils.isEmpty(item.getGroupId())){
                        Bundle bundle = new Bundle();
                        bundle.putString("groupId",item.getGroupId());
                        //跳转到 个人群聊
                        launch(PkPersonalGroupActivity.class,bundle);
                    }
                }
            });
        }
    }
}
