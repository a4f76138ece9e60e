/*
 * Shows the user's message categories from the server in a pull-to-refresh list, reloading in
 * init, on a swipe and in every onResume. A tap first records a stat event chosen by message type;
 * type 11 also asks the server to mark its messages read. Next, an item with a deep link is opened
 * through that link; type 11 uses a dedicated web page object. An item without a deep link opens
 * MessageTypeListActivity with its type and title, and its unread count is cleared except for type
 * 7. The two view fields are filled by the matching binding class.
 */
package com.ym.ecpark.obd.activity.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MessageCenterResponse;
import com.ym.ecpark.model.MessageItem;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.MessageCenterListAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.web.WebOrderThreeDegreePage;
import com.ym.ecpark.router.DeepEngine;
import com.ym.ecpark.router.web.factory.WebJumperFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息中心
 */
public class MessageCenterActivity extends CommonActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Package-visible so the binding class can assign it.
     */
    @BindView(R.id.rvActMessageList)
    RecyclerView rvActMessageList;
    @BindView(R.id.srlActMessageRefresh)
    SwipeRefreshLayout srlActMessageRefresh;

    private MessageCenterListAdapter mAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_messagecenter;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // initView must come first, because both request callbacks use mAdapter and the refresh
        // layout.
        initView();
        getCenterMsg();
    }

    private void getCenterMsg() {

        // On success: stops the spinner, stores the current time in milliseconds as the refresh
        // time, and replaces the adapter data. On failure: stops the spinner and sets the empty
        // view.
        YmApiRequest.getInstance().create(ApiMain.class)
                .getCenterMsg(new YmRequestParameters(null, "").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<MessageCenterResponse>() {
                    @Override
                    protected void onSuccess(MessageCenterResponse data) {
                        srlActMessageRefresh.setRefreshing(false);
                        UserSharePreferenceUtil.getInstance().setMessageCenterRefreshTime(System.currentTimeMillis());
                        mAdapter.setNewData(data.getMessageList());
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        // Keeps the base handler's failure handling before the screen-specific
                        // steps.
                        super.onFailure(code, msg);
                        srlActMessageRefresh.setRefreshing(false);
                        mAdapter.setEmptyView(R.layout.view_message_empty);
                    }
                });

    }

    private void initView() {
        mAdapter = new MessageCenterListAdapter();
        srlActMessageRefresh.setColorSchemeResources(R.color.blue);
        srlActMessageRefresh.setOnRefreshListener(this);
        rvActMessageList.setHasFixedSize(true);
        rvActMessageList.setLayoutManager(new LinearLayoutManager(this));
        rvActMessageList.setAdapter(mAdapter);
        // setEmptyView with a layout id, used in the failure callback, inflates into the bound
        // RecyclerView, so binding must happen here first.
        mAdapter.bindToRecyclerView(rvActMessageList);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a null item for the tapped position.
        MessageItem item = mAdapter.getItem(position);
        if (item == null) return;
        statMessage(item.getType());
        // For type 11, the read request is sent before navigation and runs on its own.
        if (item.getType() == 11) {
            setOrderThreeDegreeMessageRead();
        }
        // A deep link takes precedence. The early return skips the list screen, the count reset
        // and the row refresh.
        if (!TextUtils.isEmpty(item.getDeepLinkUrl())) {
            if (item.getType() == 11) {
                WebJumperFactory.getInstance().registerAndGo(this, item.getDeepLinkUrl(), "lifecycle_order_three_degree_page", new WebOrderThreeDegreePage());
            } else {
                DeepEngine.getInstance().navigate(this, item.getDeepLinkUrl());
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("msgType", item.getType());
        bundle.putString("title", item.getTitle());
        launchWithNetwork(MessageTypeListActivity.class, bundle);
        // Type 7 keeps its unread count after being opened; every other type shows zero.
        if (item.getType() != 7) {
            item.setMsgNum(0);
        }
        // Passing the item as a payload rebinds only this row.
        mAdapter.notifyItemChanged(position, item);
    }

    /**
     * 统计消息
     */
    private void statMessage(int msgType) {
        // Three event ids: one for type 7, one for type 11, and one shared by all other types.
        switch (msgType) {
            case 7:
                YmStatWrapper.addPageEvent("czh://message_center_detail", "200160004");
                break;
            case 11:
                YmStatWrapper.addPageEvent("czh://message_center_detail", "200160002");
                break;
            default:
                YmStatWrapper.addPageEvent("czh://message_center_detail", "200160003");
                break;
        }
    }

    /**
     * 设置订单三度消息已读
     */
    private void setOrderThreeDegreeMessageRead() {
        // Sends the MESSAGE_IDS_OF_MESSAGE_CENTER parameters with an empty string and "11". The
        // outcome is only logged, and a transport failure is ignored.
        YmApiRequest.getInstance().create(ApiMain.class)
                .setReadMessage(new YmRequestParameters(ApiMain.MESSAGE_IDS_OF_MESSAGE_CENTER,
                        "", "11").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response != null && response.body() != null && response.body().isSuccess()) {
                            LogHelper.getInstance().i("setReadMessage", "isSuccess");
                        } else {
                            LogHelper.getInstance().i("setReadMessage", "faild");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onRefresh() {
        // The spinner is set on explicitly here; both request callbacks turn it off.
        srlActMessageRefresh.setRefreshing(true);
        getCenterMsg();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCenterMsg();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen through AppManager rather than the default handling.
        AppManager.getInstance().finishActivity();
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo pageInfo = new StatPageInfo();
        pageInfo.setCurModel("czh://message_center");
        pageInfo.setTargetId("200160001");
        return pageInfo;
    }

}
