/*
 * Shows the user's group invitation records as a paged list and lets them accept or ignore one
 * invitation, or ignore all of them at once. init sets up the collapsing app bar and the adapter
 * over mInfoList, then calls requestData. requestData fetches one page and also sends a
 * mark-as-read request. Each page request uses the record id of the last loaded row as its cursor,
 * so the order of mInfoList drives paging. Accept and ignore actions go through
 * updateInviteRecordType. When the server confirms, the statuses in mInfoList are patched locally
 * and the adapter is refreshed; the list is not fetched again.
 */
package com.ym.ecpark.obd.activity.pk;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkGroupInviteRecordResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PkInviteRecordActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.tbActPkInviteRecordTitle)
    View tbActPkInviteRecordTitle;
    @BindView(R.id.vTitleLine)
    View vTitleLine;
    @BindView(R.id.rvActPkInviteRecordList)
    RecyclerView rvActPkInviteRecordList;
    @BindView(R.id.ivActPkInviteRecordTitleBack)
    ImageView ivActPkInviteRecordTitleBack;
    @BindView(R.id.tvActPkInviteRecordTitle)
    TextView tvActPkInviteRecordTitle;
    @BindView(R.id.ablActPkInviteRecordTop)
    AppBarLayout ablActPkInviteRecordTop;
    @BindView(R.id.tvActPkInviteRecordCount)
    TextView tvActPkInviteRecordCount;
    @BindView(R.id.tvActPkInviteRecordIgnoreAll)
    RoundTextView tvActPkInviteRecordIgnoreAll;

    /**
     * Page size sent as a string with every list request, so each load-more asks the server for up
     * to 20 more rows.
     */
    private int mPageSize = 20;
    /**
     * The adapter is built on this same list and is reset to it in handleData. Its last item's
     * record id becomes the cursor for the next page request.
     */
    private List<PkGroupInviteRecordResponse.PkGroupInviteRecordInfo> mInfoList = new ArrayList<>();
    private PkInviteRecordAdapter mAdapter;

    /**
     * Switches the title bar once the app bar has scrolled at least half of its total range. For
     * example, with a total range of 400px the threshold is 200. An offset of -250 picks the dark
     * color and shows the title, while an offset of -100 picks white and hides it.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        int totalScrollRange = appBarLayout.getTotalScrollRange() / 2;
        if (Math.abs(verticalOffset) >= totalScrollRange) {
            // 折叠起来的逻辑
            setTitleBar(ContextCompat.getColor(getApplicationContext(), R.color.main_home_text_dark));
        } else {
            // 展开后的逻辑
            setTitleBar(Color.WHITE);
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_pk_invite_record;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void init() {
        // Uses dark status-bar icons, because the header behind the status bar starts out
        // light-colored text on the page background.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        int maxHeight = DisplayUtils.dip2px(this, 20.0F);
        // Top padding is the status bar height capped at 20dp converted to pixels. For example, at
        // a density of 3 the cap is 60px, so a 72px status bar gets only 60px of padding.
        tbActPkInviteRecordTitle.setPadding(0, statusBarHeight > maxHeight ? maxHeight : statusBarHeight, 0, 0);

        ablActPkInviteRecordTop.addOnOffsetChangedListener(offsetChangedListener);

        // Starts in the expanded look, with a white back icon and the title and divider hidden, to
        // match an app bar offset of 0 before any scroll event arrives.
        setTitleBar(Color.WHITE);

        // 配置recycler view
        mAdapter = new PkInviteRecordAdapter(mInfoList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Every load-more calls requestData, which sends the mark-as-read request again along with
        // the next page request.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestData();
            }
        });
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvActPkInviteRecordList.setLayoutManager(mLayoutManager);

        // The adapter shows this view while its data is empty. On the first page handleData calls
        // setNewData even when no rows came back, so this view appears.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_default, null);
        emptyView.setBackgroundResource(R.drawable.rect_round_pk_white_bg);
        TextView tvEmptyText = emptyView.findViewById(R.id.tvEmptyText);
        tvEmptyText.setText(R.string.no_invite_record);
        ImageView ivEmptyImage = emptyView.findViewById(R.id.ivEmptyImage);
        ivEmptyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_owner_empty));
        mAdapter.setEmptyView(emptyView);
        rvActPkInviteRecordList.setAdapter(mAdapter);

        // First page request; mInfoList is still empty here, so the cursor sent is an empty
        // string.
        requestData();
    }

    /**
     * 请求好友邀请记录数据
     */
    private void requestData() {
        getRecordList();
        // 获取好友邀请记录后将当前所有好友邀请记录标记为已读
        updateInviteRecordReadStatus();
    }

    /**
     * Cursor paging: the cursor is empty when nothing is loaded, otherwise it is the last loaded
     * row's record id. For example, after 20 rows the request carries "20" and the 20th row's id,
     * so the server returns the rows after it.
     */
    private void getRecordList() {
        String recordId = "";
        if (!(mInfoList == null || mInfoList.isEmpty())) {
            recordId = mInfoList.get(mInfoList.size() - 1).getRecordId();
        }

        String param = new YmRequestParameters(
                ApiDrivePk.PARAM_GET_RECORD_LIST,
                String.valueOf(mPageSize),
                recordId)
                .toString();
        YmApiRequest.getInstance().create(ApiDrivePk.class)
                .getRecordList(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<PkGroupInviteRecordResponse>() {
            @Override
            public void onResponse(Call<PkGroupInviteRecordResponse> call, Response<PkGroupInviteRecordResponse> response) {
                // A missing body, such as from a non-2xx response, is reported with the generic
                // network error toast.
                if (null != response.body()) {
                    PkGroupInviteRecordResponse rsp = response.body();
                    if (rsp.isSuccess()) {
                        handleData(rsp);
                    } else {
                        ToastUtil.toastShow(rsp.getMsg());
                        // The load-more failure state is set only when rows are already shown. On
                        // the first page the toast is the only feedback.
                        if (mInfoList != null && !mInfoList.isEmpty()) {
                            mAdapter.loadMoreFail();
                        }
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                    if (mInfoList != null && !mInfoList.isEmpty()) {
                        mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<PkGroupInviteRecordResponse> call, Throwable t) {
                // A transport failure shows no toast. It only marks load-more as failed when a
                // page is already on screen.
                if (mInfoList != null && !mInfoList.isEmpty()) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 修改好友邀请记录的状态
     */
    private void updateInviteRecordType(int isAll, int type, String recordId, String groupId) {
        // isAll is 1 for the ignore-all dialog and 0 for a single row. type is 1 for ignore and 2
        // for accept, as passed by the callers. The progress dialog is cancelled in both
        // callbacks, including when the body is null.
        SweetAlertDialogs.getInstance().dialogShow(this);
        String param = new YmRequestParameters(
                ApiDrivePk.PARAM_UPDATE_RECORD_TYPE,
                String.valueOf(isAll),
                String.valueOf(type),
                recordId,
                groupId)
                .toString();
        YmApiRequest.getInstance().create(ApiDrivePk.class)
                .updateInviteRecordType(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                if (null != response.body()) {
                    BaseResponse rsp = response.body();
                    if (rsp.isSuccess()) {
                        // Local state changes only after the server reports success, so a failed
                        // request leaves the row buttons as they were.
                        handleUpdateTypeData(isAll, type, recordId, groupId);
                    } else {
                        ToastUtil.toastShow(rsp.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
            }
        });
    }

    /**
     * 处理修改邀请记录状态的请求结果
     */
    private void handleUpdateTypeData(int occasion, int type, String recordId, String groupId) {
        // occasion receives the isAll value. Nothing is patched when no rows are loaded.
        if (mInfoList == null || mInfoList.isEmpty()) {
            return;
        }
        // The copy holds the same item objects as mInfoList, so calling setStatus on them changes
        // what the adapter shows.
        List<PkGroupInviteRecordResponse.PkGroupInviteRecordInfo> list = new ArrayList<>();
        list.addAll(mInfoList);
        // Single-record path: only the first row with a matching record id is touched, and only if
        // it is still pending (status 0). For example, accepting a pending row sets its status to
        // 2, and the row then shows the joined label.
        if (occasion != 1) {
            if (TextUtils.isEmpty(recordId)) {
                return;
            }
            for (PkGroupInviteRecordResponse.PkGroupInviteRecordInfo info : list) {
                if (recordId.equals(info.getRecordId())) {
                    if (info.getStatus() == 0) {
                        info.setStatus(type);
                    }
                    break;
                }
            }
        } else {// 忽略所有好友邀请记录
            // Ignore-all disables and dims the button. Every pending row becomes ignored (1),
            // while rows already accepted (2) or ignored keep their status. The ids passed in are
            // not used on this path.
            tvActPkInviteRecordIgnoreAll.setClickable(false);
            tvActPkInviteRecordIgnoreAll.setTextColor(ResourceHelper.getInstance().getColor(R.color.white40));
            tvActPkInviteRecordIgnoreAll.setBorderColor(Color.argb(102, 243, 245, 245));
            for (PkGroupInviteRecordResponse.PkGroupInviteRecordInfo info : list) {
                if (info.getStatus() == 0) {
                    info.setStatus(1);
                }
            }
        }

        // Full refresh, because any number of rows may have changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 处理请求results
     */
    private void handleData(PkGroupInviteRecordResponse rsp) {
        // The count label shows the server's total record count with a suffix appended. It does
        // not show the number of rows loaded so far.
        if (rsp == null) {
            return;
        }

        tvActPkInviteRecordCount.setText(rsp.getRecordNum() + "条");
        List<PkGroupInviteRecordResponse.PkGroupInviteRecordInfo> list = rsp.getList();
        // An empty mInfoList means this response is the first page. setNewData runs even with no
        // rows so the empty view is shown. Later pages either end load-more when empty, which
        // stops further requests, or append the rows and complete the load-more.
        if (mInfoList.isEmpty()) {
            if (list != null && !list.isEmpty()) {
                mInfoList.addAll(rsp.getList());
            }
            mAdapter.setNewData(mInfoList);
            mAdapter.notifyDataSetChanged();
        } else {
            if (rsp.getList() == null || rsp.getList().isEmpty()) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.addData(list);
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Binds each invitation to an item_pk_invite_record row. The click handlers call back into the
     * activity's updateInviteRecordType.
     */
    private class PkInviteRecordAdapter extends BaseQuickAdapter<PkGroupInviteRecordResponse.PkGroupInviteRecordInfo, BaseViewHolder> {

        public PkInviteRecordAdapter(List<PkGroupInviteRecordResponse.PkGroupInviteRecordInfo> pkList) {
            super(R.layout.item_pk_invite_record, pkList);
        }

        @Override
        protected void convert(BaseViewHolder holder, PkGroupInviteRecordResponse.PkGroupInviteRecordInfo item) {
            ImageView ivItemAvatar = holder.getView(R.id.ivItemAvatar);        // 群头像
            // Rounded avatar with a radius of 4, using the default group avatar as the
            // placeholder.
            GlideImageLoader.create(ivItemAvatar).loadRoundImage(item.getAvatar(), R.drawable.icon_group_default_avatar, 4);

            String groupTeam = item.getGroupName();             // 群名称
            holder.setText(R.id.tvItemGroupName, groupTeam);
            String memberSize = item.getMemberCount() + "人";   // 群人数
            holder.setText(R.id.ivItemGroupPersonSize, memberSize);
            String inviteNickname = item.getInviteNickname();
            holder.setText(R.id.ivItemInviteName, inviteNickname + " 邀请您加入");

            TextView tvItemState = holder.getView(R.id.tvItemState);            //状态
            TextView tvItemIgnore = holder.getView(R.id.tvItemIgnore);

            // Status 0 is pending, 1 is ignored and 2 is joined. Rows are recycled, so each branch
            // resets visibility, background, text color and click listener on both views;
            // otherwise a pending row's listeners could stay on a reused row.
            int status = item.getStatus();
            if (status == 0) {// 接受/忽略
                ViewUtil.setViewVisible(tvItemState, View.VISIBLE);
                tvItemState.setBackgroundResource(R.drawable.rect_round_stroke_gray_radius15);
                tvItemState.setTextColor(ResourceHelper.getInstance().getColor(R.color.main_color_blue));
                tvItemState.setText(R.string.comm_accept);
                tvItemState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item == null) {
                            return;
                        }
                        // Accept sends type 2, which handleUpdateTypeData stores as status 2
                        // (joined).
                        updateInviteRecordType(0, 2, item.getRecordId(), item.getGroupId());
                    }
                });

                ViewUtil.setViewVisible(tvItemIgnore, View.VISIBLE);
                tvItemIgnore.setBackgroundResource(R.drawable.rect_round_stroke_gray_radius15);
                tvItemIgnore.setTextColor(ResourceHelper.getInstance().getColor(R.color.main_color_blue));
                tvItemIgnore.setText(R.string.comm_ignore);
                tvItemIgnore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item == null) {
                            return;
                        }
                        // Ignore sends type 1, which handleUpdateTypeData stores as status 1
                        // (ignored).
                        updateInviteRecordType(0, 1, item.getRecordId(), item.getGroupId());
                    }
                });
            } else if (status == 1) {// 已忽略
                ViewUtil.setViewVisible(tvItemState, View.VISIBLE);
                tvItemState.setBackgroundResource(0);
                tvItemState.setTextColor(ResourceHelper.getInstance().getColor(R.color.gray));
                tvItemState.setText(R.string.comm_has_ignore);
                tvItemState.setOnClickListener(null);

                ViewUtil.setViewVisible(tvItemIgnore, View.GONE);
            } else if (status == 2) {// 已加入
                ViewUtil.setViewVisible(tvItemState, View.VISIBLE);
                tvItemState.setBackgroundResource(0);
                tvItemState.setTextColor(ResourceHelper.getInstance().getColor(R.color.gray));
                tvItemState.setText(R.string.comm_has_accept);
                tvItemState.setOnClickListener(null);

                ViewUtil.setViewVisible(tvItemIgnore, View.GONE);
            }
        }
    }

    /**
     * 获取好友邀请记录后将当前所有好友邀请记录标记为已读
     */
    private void updateInviteRecordReadStatus() {
        // Sends no extra parameters. Both callbacks are empty, so the result of marking records as
        // read does not affect this screen.
        String param = new YmRequestParameters().toString();
        YmApiRequest.getInstance().create(ApiDrivePk.class)
                .updateInviteRecordReadStatus(param, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data) {
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                    }
                });
    }

    @Override
    @OnClick({R.id.ivActPkInviteRecordTitleBack, R.id.tvActPkInviteRecordIgnoreAll})
    public void onClick(View view) {
        // Back closes the screen. Ignore-all asks for confirmation before any request is sent.
        switch (view.getId()) {
            case R.id.ivActPkInviteRecordTitleBack:
                finish();
                break;
            case R.id.tvActPkInviteRecordIgnoreAll:
                showIgnoreAllDialog();
                break;
            default:
                break;
        }
    }

    /**
     * White stands for the expanded state: the title and divider are hidden. Any other color shows
     * them. The back icon is always tinted with the given color.
     */
    private void setTitleBar(@ColorInt int color) {
        if (color == Color.WHITE) {
            ViewUtil.setViewVisible(tvActPkInviteRecordTitle, View.GONE);
            ViewUtil.setViewVisible(vTitleLine, View.GONE);
        } else {
            ViewUtil.setViewVisible(tvActPkInviteRecordTitle, View.VISIBLE);
            ViewUtil.setViewVisible(vTitleLine, View.VISIBLE);
        }
        tvActPkInviteRecordTitle.setTextColor(color);
        ivActPkInviteRecordTitleBack.setColorFilter(color);
    }

    private void showIgnoreAllDialog() {
        YmDialogBuilder.builder(this)
                .setContent("忽略所有好友邀请")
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
                        // isAll 1 with type 1 ignores every record. The ids are empty because the
                        // all-records path in handleUpdateTypeData does not read them.
                        updateInviteRecordType(1, 1, "", "");
                    }
                })
                .create().show();
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Page identification for statistics: a fixed target id and a route string for this
        // screen.
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setTargetId("101020012016");
        statPageInfo.setCurModel("czh://driver_pk_invitation_record");
        return statPageInfo;
    }
}
