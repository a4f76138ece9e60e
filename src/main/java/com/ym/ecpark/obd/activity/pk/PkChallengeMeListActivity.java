/*
 * Shows the users who have challenged the current user to a PK, with paged loading and a
 * confirm-then-accept flow. init wires the RecyclerView and adapter, creates the API client and
 * fires the first request under a progress dialog. Scrolling to the footer raises mPageCount and
 * refetches without the dialog. Each request asks for mPageCount × mPageSize items, so the server
 * returns the list from the start rather than one page, and handleChallengeMeResponse replaces the
 * shown data with it. Accepting a challenge posts the user id and then refetches the same range so
 * the row's status updates.
 */
package com.ym.ecpark.obd.activity.pk;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkChallengeMeItemInfo;
import com.ym.ecpark.httprequest.httpresponse.pk.PkChallengeMeListResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PkChallengeMeListActivity extends CommonActivity {
    @BindView(R.id.rvActChallengeMeList)
    RecyclerView rvActChallengeMeList;

    private ApiDrivePk mApiDrivePk;
    private ChallengeAdapter mAdapter;
    /**
     * Items per page; it is multiplied by mPageCount to get the count sent with each request.
     */
    private int mPageSize = 20;
    /**
     * One-based number of pages currently requested; raised before each load-more and lowered
     * again by onLoadMoreFailed when that load fails.
     */
    private int mPageCount = 1;
    /**
     * Rows shown by the adapter; handleChallengeMeResponse swaps it for the list from each
     * successful response.
     */
    private List mList = new ArrayList<>();

    @Override
    protected void init() {
        mAdapter = new ChallengeAdapter(mList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvActChallengeMeList.setLayoutManager(llm);

        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Fires when the user scrolls to the load-more footer; the page count is raised first
        // because getChallengeMeList reads it to build the request size.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPageCount++;
                getChallengeMeList(false);
            }
        });

        rvActChallengeMeList.setAdapter(mAdapter);

        // The API client must exist before requestData, which calls it at once.
        mApiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);

        requestData();
    }

    private void requestData() {
        getChallengeMeList(true);
    }

    /**
     * Undoes the page increment of a failed load-more and lets the footer offer a retry. The
     * isLoading check keeps a failed first load or post-accept refresh from moving mPageCount.
     * After a failure at page 3 the count returns to 2, and the next scroll asks for 60 items
     * again.
     */
    private void onLoadMoreFailed() {
        if (mAdapter.isLoading()) {
            mPageCount--;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * Loads the challenge list from the start up to the current page. needProgress shows a
     * blocking dialog; the first load passes true, while load-more and the refresh after accepting
     * pass false.
     */
    private void getChallengeMeList(boolean needProgress) {
        if (needProgress) {
            SweetAlertDialogs.getInstance().dialogShow(mContext);
        }
        // The size parameter is cumulative: page 1 asks for 20 items, page 3 for 60.
        String params = new YmRequestParameters(ApiDrivePk.PARAM_GET_CHALLENGE_ME_LIST, String.valueOf(mPageCount * mPageSize)).toString();
        mApiDrivePk.getChallengeMeList(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The dialog is dismissed before any branch, so it closes on every outcome.
                if (needProgress) {
                    SweetAlertDialogs.getInstance().dialogCancel(mContext);
                }
                // HTTP failure, an empty body and a server-side error flag each end in
                // onLoadMoreFailed; only the server error shows its own message, the other two
                // show the generic network toast.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        PkChallengeMeListResponse challengeMeListResponse = (PkChallengeMeListResponse) response.body();
                        if (challengeMeListResponse.isSuccess()) {
                            handleChallengeMeResponse(challengeMeListResponse);
                        } else {
                            onLoadMoreFailed();
                            ToastUtil.toastShow(challengeMeListResponse.getMsg());
                        }
                    } else {
                        onLoadMoreFailed();
                        ToastUtil.toastNetWorkError();
                    }
                } else {
                    onLoadMoreFailed();
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (needProgress) {
                    SweetAlertDialogs.getInstance().dialogCancel(mContext);
                }
                onLoadMoreFailed();
            }
        });
    }

    /**
     * Merges a fetched list into the adapter and sets the load-more footer state. Null or empty
     * input returns without touching the footer. When mList is empty, the list becomes the adapter
     * data and the method returns, also without a footer update.
     */
    private void setAdapterList(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final int newListSize = list.size();
        if (mList.isEmpty()) {
            // 初始化
            mList.addAll(list);
            mAdapter.setNewData(list);
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Number of items the last request asked for, e.g. 20 × 2 = 40 on page 2.
        int define = mPageSize * mPageCount;
        int size = mList.size();
        final List filter = new ArrayList<>();
        // Items past the current end of mList are the ones not yet shown; they are collected and
        // appended to the adapter below.
        if (size < newListSize) {
            filter.addAll(list.subList(size, newListSize));
            list.addAll(filter);
        }
        if (!filter.isEmpty()) {
            mAdapter.addData(filter);
        }
        // 返回条数少于请求条数时显示没有更多，否则显示加载完成
        if (define > newListSize) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Replaces mList and the adapter data with the full cumulative list from the server, then
     * hands that list to setAdapterList, which sets the footer state from its size.
     */
    private void handleChallengeMeResponse(PkChallengeMeListResponse challengeMeListResponse) {
        if (challengeMeListResponse == null) {
            return;
        }

        mList = challengeMeListResponse.getList();
        mAdapter.setNewData(mList);
        mAdapter.notifyDataSetChanged();
        setAdapterList(challengeMeListResponse.getList());
    }

    /**
     * Asks for confirmation before accepting; an empty id shows no dialog. Confirm dismisses the
     * dialog first and then sends the request; cancel only dismisses.
     */
    private void showAcceptChallengeDialog(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        YmDialogBuilder.builder(this)
                .setContent("确认接受他的挑战")
                .setOkText(getString(R.string.comm_alert_btn))
                .setCancelText(getString(R.string.comm_alert_cancel_btn))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View views) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View views) {
                        dialog.disMiss();
                        acceptChallenge(userId);
                    }
                })
                .create()
                .show();
    }

    /**
     * Sends the accept request for one challenger under a progress dialog.
     */
    private void acceptChallenge(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        String params = new YmRequestParameters(ApiDrivePk.PARAM_ACCEPT_CHALLENGE, userId).toString();
        mApiDrivePk.acceptChallenge(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        BaseResponse commonResponse = (BaseResponse) response.body();
                        // A server-side rejection shows its message, but the list is refreshed
                        // either way, reloading the same cumulative range without a progress
                        // dialog.
                        if (!commonResponse.isSuccess()) {
                            ToastUtil.toastShow(commonResponse.getMsg());
                        }
                        getChallengeMeList(false);
                    } else {
                        ToastUtil.toastNetWorkError();
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
            }
        });
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://driver_pk_challenge");
        info.setTargetId("101020012004");
        return info;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pk_challenge_me_list;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Binds each challenger row: avatar, nickname, win-draw-loss record and a status badge chosen
     * by the matched value.
     */
    private class ChallengeAdapter extends BaseQuickAdapter<PkChallengeMeItemInfo, BaseViewHolder> {
        public ChallengeAdapter(List<PkChallengeMeItemInfo> data) {
            super(R.layout.item_pk_tomorrow_solo_challenge, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PkChallengeMeItemInfo item) {
            if (item == null) {
                return;
            }

            ImageView ivItemAvatar = helper.getView(R.id.ivItemAvatar);
            GlideImageLoader.create(ivItemAvatar).loadCircleImage(
                    item.getAvatar(), R.drawable.ic_avatar_placeholder);
            // Tapping the avatar opens that user's profile route; rows with no user id do nothing.
            ivItemAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = item.getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }

                    navigate("czh://drive_life_main?userId=" + userId);
                }
            });

            helper.setText(R.id.tvItemName, item.getNickName());
            // A record of 5 wins, 1 draw and 2 losses renders as "5胜 1平 2负".
            helper.setText(R.id.tvItemResult, item.getWin() + "胜 " + item.getDraw() + "平 " + item.getLose() + "负");
            TextView tvItemStatus = helper.getView(R.id.tvItemStatus);
            // Rows are recycled, so every branch sets padding, text, background and click
            // listener; leaving one out would carry over a previous row's state. Any value other
            // than 0 or 1 falls into the last branch.
            int matched = item.getMatched();
            if (0 == matched) {
                // 待接受
                tvItemStatus.setPadding(DisplayUtils.dip2px(mContext, 20.0F), 0, 0, 0);
                tvItemStatus.setText(R.string.accept_challenge);
                tvItemStatus.setBackgroundResource(R.drawable.icon_jieshou_bg);
                // Only rows with matched 0 open the accept dialog.
                tvItemStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAcceptChallengeDialog(item.getUserId());
                    }
                });
            } else if (1 == matched) {
                // 已接受
                tvItemStatus.setPadding(0, 0, 0, 0);
                tvItemStatus.setText(R.string.comm_has_accept);
                tvItemStatus.setBackgroundResource(R.drawable.icon_yijieshou);
                tvItemStatus.setOnClickListener(null);
            } else {
                // 已过期
                tvItemStatus.setPadding(0, 0, 0, 0);
                tvItemStatus.setText(R.string.comm_has_expired);
                tvItemStatus.setBackgroundResource(R.drawable.icon_yijieshou);
                tvItemStatus.setOnClickListener(null);
            }
        }
    }
}
