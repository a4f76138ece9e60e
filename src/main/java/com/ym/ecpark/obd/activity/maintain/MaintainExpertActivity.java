/*
 * Shows a question-and-answer conversation with a maintenance expert in a RecyclerView, loading it
 * page by page from ApiMaintain and letting the user post new questions. init builds the list and
 * requests page 1. Scrolling back to the top while pulling down calls onLoadMore, which asks
 * loadMsg for the next page. The refresh button reloads page 1. Each page passes through
 * updateData, which places the new messages ahead of the items already held in mData, the list
 * handed to the adapter. isRequesting keeps at most one page request in flight.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintain;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MaintainExpertResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.MaintainExpertAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 保养专家
 */
public class MaintainExpertActivity extends CommonActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    @BindView(R.id.rv_maintain_expert_lists)
    RecyclerView mRvExpert;
    @BindView(R.id.edt_maintain_expert_question)
    EditText mEdtQuestion;
    @BindView(R.id.btn_maintain_expert_send)
    Button mBtnSend;

    @BindView(R.id.ivNavigationRightSecond)
    ImageView mIbRefresh;

    /**
     * Raw list passed to mAdapter that holds MaintainExpertAdapter.ItemData entries; each newly
     * loaded page is inserted ahead of what is already here.
     */
    private List mData;
    private MaintainExpertAdapter mAdapter;
    private ApiMaintain mApiMaintain;

    private LinearLayoutManager mLayoutManager;
    /**
     * 当前列表第一个可见item
     */
    private int mCurFirstPosition = 0;
    /**
     * 当前读取到第几页
     */
    private int mCurPage = 0;
    /**
     * 是否还有更多消息
     */
    private boolean hasMoreMsg = true;

    /**
     * 是否向下拉动
     */
    private boolean isDraggingDown = false;
    /**
     * Set when loadMsg starts a request and cleared on every exit path of both callbacks; while it
     * is true, further loadMsg calls, refresh included, are dropped.
     */
    private boolean isRequesting = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_maintain_expert;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        mIbRefresh.setImageDrawable(getResources().getDrawable(R.drawable.ic_navbar_refresh));
        mIbRefresh.setVisibility(View.VISIBLE);

        mData = new ArrayList();
        mAdapter = new MaintainExpertAdapter(mData);
        mLayoutManager = new LinearLayoutManager(this);
        mRvExpert.setLayoutManager(mLayoutManager);
        mRvExpert.setAdapter(mAdapter);
        // Registers onGlobalLayout so the list can jump to its last item when its layout changes
        // size.
        mRvExpert.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mRvExpert.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the list is at the top, the last scroll moved toward the start and pages
                // remain, the adapter header is shown; every loadMsg callback path hides it again.
                if (mCurFirstPosition == 0 && isDraggingDown && hasMoreMsg) {
                    mAdapter.showHeader(true);
                }
                // A load is attempted only once scrolling settles at the top; onLoadMore re-checks
                // direction and hasMoreMsg.
                if (mCurFirstPosition == 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mCurFirstPosition = mLayoutManager.findFirstVisibleItemPosition();
                // Negative dy means the content moved toward the first item; the flag keeps only
                // the sign of the most recent scroll step.
                if (dy < 0) {
                    isDraggingDown = true;
                } else {
                    isDraggingDown = false;
                }
            }
        });
        mApiMaintain = YmApiRequest.getInstance().create(ApiMaintain.class);
        loadMsg(1);
    }

    /**
     * Requests one page of messages, sending the page number as a string parameter; page 1
     * replaces the list and higher pages are prepended to it.
     */
    private void loadMsg(int page) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;

        YmRequestParameters parameters = new YmRequestParameters(this, ApiMaintain.PARAM_QALIST, page + "");
        mApiMaintain.getExpertQaList(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<MaintainExpertResponse>() {
                    @Override
                    public void onResponse(Call<MaintainExpertResponse> call, Response<MaintainExpertResponse> response) {
                        MaintainExpertResponse result = response.body();
                        if (result == null) {
                            mAdapter.showHeader(false);
                            isRequesting = false;
                            return;
                        }
                        mAdapter.showHeader(false);
                        if (result.isSuccess()) {
                            // An empty page stops further paging and returns before the clear
                            // below, so even for page 1 the current list is left as it was.
                            if (result.list.size() < 1) {
                                hasMoreMsg = false;
                                isRequesting = false;
                                return;
                            }
                            // Only the first page (page < 2) discards the existing items, so a
                            // refresh replaces the conversation instead of duplicating it.
                            if (page < 2) {
                                mData.clear();
                            }
                            updateData(result.list);
                            mAdapter.notifyDataSetChanged();
                            // Paging stops once the held count reaches the server total, e.g.
                            // total 25 with 20 items held keeps hasMoreMsg true and 25 sets it
                            // false; questions appended locally by onSendClicked also count toward
                            // this size.
                            if (mData.size() >= result.total) {
                                hasMoreMsg = false;
                            } else {
                                hasMoreMsg = true;
                            }
                            if (page <= 1 && result.total > 1) {
                                mRvExpert.smoothScrollToPosition(result.total - 1);
                            }
                            // mCurPage advances only after a non-empty successful page, so after a
                            // failed request the next load asks for the same page again.
                            mCurPage = page;
                            if (page < 2) {
                                mRvExpert.smoothScrollToPosition(mData.size() - 1);
                            }
                        } else {
                            ToastUtil.toastShow(result.getMsg());
                        }
                        isRequesting = false;
                    }

                    @Override
                    public void onFailure(Call<MaintainExpertResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                        mAdapter.showHeader(false);
                        isRequesting = false;
                    }
                });
    }

    /**
     * 加载更多消息
     */
    private void onLoadMore() {
        // All three guards must pass: pages remain, the last scroll moved toward the top, and the
        // first visible position is 0 or lower.
        if (!hasMoreMsg) {
            return;
        }

        if (!isDraggingDown) {
            return;
        }
        if (mCurFirstPosition > 0) {
            return;
        }
        loadMsg(mCurPage + 1);
    }

    /**
     * Rebuilds mData as the converted new messages followed by the previous contents: with mData
     * [A, B] and messages [C, D] the result is [C, D, A, B].
     */
    private void updateData(List<MaintainExpertResponse.QAMessage> QAMessages) {
        List<MaintainExpertAdapter.ItemData> data = new ArrayList<>();
        // The current entries are copied aside first because mData is cleared before the new page
        // is added.
        for (MaintainExpertAdapter.ItemData itemData : (List<MaintainExpertAdapter.ItemData>) mData) {
            data.add(itemData);
        }
        mData.clear();
        for (MaintainExpertResponse.QAMessage message : QAMessages) {
            MaintainExpertAdapter.ItemData itemData = new MaintainExpertAdapter.ItemData();
            // Sender 1 maps to item type 1 and sender 2 to type 0; any other sender leaves
            // mItemType at the ItemData default.
            switch (message.sender) {
                case 1:
                    itemData.mItemType = 1;
                    break;
                case 2:
                    itemData.mItemType = 0;
                    break;
            }
            itemData.mMsgTime = message.createTime;
            itemData.mMsg = message.content;
            mData.add(itemData);
        }
        for (MaintainExpertAdapter.ItemData itemData : data) {
            mData.add(itemData);
        }
    }

    @OnClick({R.id.btn_maintain_expert_send, R.id.ivNavigationRightSecond})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_maintain_expert_send:
                onSendClicked();
                break;
            case R.id.ivNavigationRightSecond:
                onRefreshBtnClicked();
                break;
        }
    }

    private void onSendClicked() {
        String question = mEdtQuestion.getText().toString();
        // Only an exactly empty string is rejected; a question made only of spaces is still sent.
        if (null == question || question.equals("")) {
            ToastUtil.toastShow(getString(R.string.maintain_exerpt_no_empty));
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toastNetWorkError();
            return;
        }
        // The bubble is built now with the local send time but is added to mData only after the
        // server reports success; type 1 matches how messages with sender 1 are shown.
        final MaintainExpertAdapter.ItemData itemData = new MaintainExpertAdapter.ItemData();
        itemData.mMsg = question;
        itemData.mMsgTime = DateUtil.formatLongDateMMddHHmm(System.currentTimeMillis());
        itemData.mItemType = 1;
        String username = UserSharePreferenceUtil.getInstance().getUserName();
        // Blocks repeat sends until the request finishes; every callback path, including a null
        // body, makes the button clickable again.
        mBtnSend.setClickable(false);
        mApiMaintain.sendQuestion(new YmRequestParameters(this, ApiMaintain.PARAM_QUESTION,
                username, question).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse result = response.body();
                        if (result == null) {
                            mBtnSend.setClickable(true);
                            return;
                        }
                        if (result.isSuccess()) {
                            mEdtQuestion.setText("");
                            mData.add(itemData);
                            mAdapter.notifyDataSetChanged();
                            if (mData.size() > 1) {
                                mRvExpert.smoothScrollToPosition(mData.size() - 1);
                            }
                        }
                        // The server message is shown for both an accepted and a rejected send.
                        ToastUtil.toastShow(result.getMsg());
                        mBtnSend.setClickable(true);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                        mBtnSend.setClickable(true);
                    }
                });
    }

    /**
     * 刷新按钮被点击
     */
    private void onRefreshBtnClicked() {
        loadMsg(1);
    }

    @Override
    public void onGlobalLayout() {
        // Root view height minus list height, in pixels; when it exceeds 500 and more than one
        // item is held, the list scrolls to its last entry. This check runs on every global layout
        // pass.
        int heightDelta = mRvExpert.getRootView().getHeight() - mRvExpert.getHeight();
        if (heightDelta > 500 && mData.size() > 1) {
            mRvExpert.smoothScrollToPosition(mData.size() - 1);
        }
    }
}
