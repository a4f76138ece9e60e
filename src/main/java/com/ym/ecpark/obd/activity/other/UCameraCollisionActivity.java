/*
 * Lists collision messages in a pull-to-refresh list with paging. init wires the refresh gesture,
 * load-more and item taps, then getData fetches page mPage and either replaces the list for page 1
 * or appends to it, advancing mPage after each successful reply that has a list. Tapping an item
 * opens its detail through DDPaiSDK, marks it read on the server through setReadMessage and clears
 * its unread dot locally. The adapter draws each message's unread dot, image, two timestamps and
 * event type label.
 */
package com.ym.ecpark.obd.activity.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bririrex.app.ui.util.DDPaiSDK;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.api.ApiUCamera;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.dingdingpai.UCameraCollisionInfo;
import com.ym.ecpark.httprequest.httpresponse.dingdingpai.UCameraCollisionRespone;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UCameraCollisionActivity extends CommonActivity {
    /**
     * Next page to request, starting at 1; a refresh resets it to 1, and it advances only after a
     * successful reply that carries a list.
     */
    private int mPage = 1;
    private UCameraCollisionAdapter mUCameraCollisionAdapter;
    @BindView(R.id.swrlActDingDingCollision)
    SwipeRefreshLayout mSwipyRefreshLayout;
    @BindView(R.id.rclActDingDingCollisionList)
    RecyclerView mRecyclerView;
    @BindView(R.id.ivUCameraTitleBack)
    ImageView mTitleBack;

    /**
     * Message type sent with both the list request and the mark-read request.
     */
    private String TYPE_REQUEST = "8";
    /**
     * The same list object the adapter draws from; each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<UCameraCollisionInfo> mData = new ArrayList<>();

    @Override
    protected void init() {
        //修改状态栏背景颜色
        StatusBarUtil.setStatusBarColor(UCameraCollisionActivity.this, getResources().getColor(R.color.colorPrimary));
        //设置下刷新的颜色
        mSwipyRefreshLayout.setColorSchemeResources(R.color.blue);
        mSwipyRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mUCameraCollisionAdapter = new UCameraCollisionAdapter(UCameraCollisionActivity.this, mData);
        mUCameraCollisionAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Runs when the list is scrolled to its end and requests the page in mPage without the
        // blocking dialog.
        mUCameraCollisionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(true);
            }
        }, mRecyclerView);
        mUCameraCollisionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped message is taken from mData at the adapter position; the size check
                // covers an empty list.
                if (mData.size() > 0 && mData.get(position) != null) {
                    UCameraCollisionInfo.CollisionDetailItem collisionDetailItem = mData.get(position).getCollisionDetailItem();
                    // The detail screen opens only when the item has non-empty originJson, but the
                    // message is marked read either way.
                    if (collisionDetailItem != null && !TextUtils.isEmpty(collisionDetailItem.originJson))
                        DDPaiSDK.displayCollisionMessageDetail(getApplication(), collisionDetailItem.originJson);
                    //消息切已读
                    setReadMessage(new String[]{mData.get(position).getMsgId()});
                    // Setting readStatus to 1 hides the unread dot on redraw, since convert shows
                    // it only for status 0; this does not wait for the server call.
                    mData.get(position).setReadStatus(1);
                    mUCameraCollisionAdapter.notifyDataSetChanged();

                }
            }
        });
        // Shown whenever mData is empty, including after a page-1 reply with no list.
        mUCameraCollisionAdapter.setEmptyView(R.layout.view_message_empty, mRecyclerView);
        mRecyclerView.setAdapter(mUCameraCollisionAdapter);
        mTitleBack.setOnClickListener((v) -> finish());
        // The first load shows the blocking dialog, as a refresh does.
        getData(false);
    }

    private void setReadMessage(String[] readsStrings) {
        // Null or empty input sends nothing.
        if (readsStrings == null || readsStrings.length <= 0) {
            return;
        }
        // The IDs are sent as a JSON array string, so a single ID becomes a one-element array.
        String data = new YmRequestParameters(ApiMain.MESSAGE_IDS_OF_MESSAGE_CENTER, JSON.toJSONString(readsStrings), String.valueOf(TYPE_REQUEST)).toString();
        // The outcome is only logged; a network failure is ignored, and the local read state stays
        // as the caller set it.
        YmApiRequest.getInstance().create(ApiMain.class).setReadMessage(data, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.body() != null && ((BaseResponse) response.body()).isSuccess()) {//mark read success
                    LogHelper.getInstance().i("setReadMessage", "isSuccess");
                } else {
                    LogHelper.getInstance().i("setReadMessage", "faild");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    private void getData(boolean isLoadMore) {
        // The request carries mPage as a decimal string with TYPE_REQUEST; the reply handler reads
        // mPage again to choose between replacing and appending.
        String postData = new YmRequestParameters(ApiUCamera.PARAMS_COLLISION_LIST, String.valueOf(mPage), TYPE_REQUEST).toString();
        Call call = YmApiRequest.getInstance().create(ApiUCamera.class).getCollisionMessageList(postData, InterfaceParameters.TRANS_PARAM_V);
        // Only a first load or a refresh shows the blocking dialog; a load-more relies on the
        // adapter's load-more footer.
        if (!isLoadMore) {
            SweetAlertDialogs.getInstance().dialogShow(this);
        }
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (!isLoadMore) {
                    // Dismissed through the current activity, and only for calls that showed it.
                    SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                }
                // Cleared on every reply, so the pull-to-refresh spinner never stays on.
                mSwipyRefreshLayout.setRefreshing(false);
                UCameraCollisionRespone respone = (UCameraCollisionRespone) response.body();
                // A null body changes nothing beyond hiding the dialog and the refresh spinner, and
                // marking a load-more failed.
                if (null == respone) {
                    if (isLoadMore) mUCameraCollisionAdapter.loadMoreFail();
                }else {
                    if (respone.isSuccess()) {
                        if (respone.getMessageItemList() != null) {
                            // Page 1 replaces the list and resets the load-more state (a refresh
                            // after the end was reached); later pages append and finish it.
                            if (mPage == 1) {
                                mData.clear();
                                mData.addAll(respone.getMessageItemList());
                                mUCameraCollisionAdapter.loadMoreComplete();
                                mUCameraCollisionAdapter.notifyDataSetChanged();
                            } else {
                                mData.addAll(respone.getMessageItemList());
                                mUCameraCollisionAdapter.loadMoreComplete();
                                mUCameraCollisionAdapter.notifyDataSetChanged();
                            }
                            // Advanced only here, so after a failed or unsuccessful reply the next
                            // load-more asks for the same page again; after pages 1 and 2 load,
                            // mPage is 3.
                            mPage++;

                        } else if (mPage == 1) {
                            mData.clear();
                            mUCameraCollisionAdapter.notifyDataSetChanged();
                        } else {
                            mUCameraCollisionAdapter.loadMoreEnd();
                        }
                        // A missing or empty list also adds the footer tip below the items. An
                        // empty but present list still counts as a page, so mPage advances and
                        // load-more stays enabled.
                        if (respone.getMessageItemList() == null || respone.getMessageItemList().size() <= 0) {
                            enableFooter();
                        }
                    }else {
                        // An unsuccessful reply shows the server message when it has one and
                        // leaves mData unchanged.
                        if (StringUtil.isNotEmpty(respone.getMsg()))
                        ToastUtil.toastShow(respone.getMsg());
                        if (isLoadMore) mUCameraCollisionAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure is handled like a null body, with an added network error
                // toast.
                if (!isLoadMore) {
                    SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                }
                mSwipyRefreshLayout.setRefreshing(false);
                ToastUtil.toastNetWorkError();
                if (isLoadMore) mUCameraCollisionAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Inflates a new footer view on each call and hands it to the adapter as its footer.
     */
    private void enableFooter() {
        View footerTips = View.inflate(mContext, R.layout.layout_footer_tips, null);
        ((TextView) footerTips.findViewById(R.id.tvFooterTips)).
                setText(R.string.rvm_event_notification_list_show_tip);
        mUCameraCollisionAdapter.setFooterView(footerTips);
    }

    /**
     * Resets to page 1 before fetching so the reply replaces the list instead of appending;
     * getData(false) also shows the blocking dialog.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mSwipyRefreshLayout.setRefreshing(true);
            mPage = 1;
            getData(false);
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_ucamera_collision;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    /**
     * Static, so it holds no reference to the activity other than the context passed in.
     */
    private static class UCameraCollisionAdapter extends BaseQuickAdapter<UCameraCollisionInfo, BaseViewHolder> {
        private Context mContext;
        private final int TYPE_COLLISION = 7;
        private final int TYPE_CAR_STOP_COLLISION = 9;
        private final int TYPE_CAR_STOP_PHOTO = 23;
        /**
         * Event time is shown with full year and seconds, server time as month and day to the
         * minute, both in the device's default time zone.
         */
        private SimpleDateFormat createTimeFormat = new SimpleDateFormat("yyyy/M/dd HH:mm:ss");
        private SimpleDateFormat serviceTimeFormat = new SimpleDateFormat("M/dd HH:mm");

        public UCameraCollisionAdapter(Context context, List<UCameraCollisionInfo> data) {
            super(R.layout.item_ucamera_collision, data);
            mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, UCameraCollisionInfo item) {
            // The dot shows only for readStatus 0, and an item tap sets the status to 1.
            helper.setVisible(R.id.ivActDingDingRetDot, item.getReadStatus() == 0);
            GlideImageLoader.create((ImageView) helper.getView(R.id.ivActDingDingColl)).loadImage(item.getImgUrl());
            // time and serverTime are read as epoch milliseconds by the Date constructor.
            helper.setText(R.id.tvActUCameraCreateTime, createTimeFormat.format(new Date(item.getCollisionDetailItem().time)));
            helper.setText(R.id.tvActDingDingServiceTime, serviceTimeFormat.format(new Date(item.getCollisionDetailItem().serverTime)));
            // Event types 7, 9 and 23 map to the three type labels; any other value sets no label
            // text.
            switch (item.getCollisionDetailItem().eventType) {
                case TYPE_COLLISION:
                    helper.setText(R.id.tvActUCameraCreateType, mContext.getResources().getString(R.string.u_camera_collision_item_createType_collision));
                    break;
                case TYPE_CAR_STOP_COLLISION:
                    helper.setText(R.id.tvActUCameraCreateType, mContext.getResources().getString(R.string.u_camera_collision_item_createType_stop_car));
                    break;
                case TYPE_CAR_STOP_PHOTO:
                    helper.setText(R.id.tvActUCameraCreateType, mContext.getResources().getString(R.string.u_camera_collision_item_createType_stop_photo));
                    break;
            }
        }
    }
}
