/*
 * Shows a paged list of past prize draws, fetched from the server ten items at a time. init
 * creates the API client and the adapter, shows a loading dialog and requests page 1. After that,
 * the adapter's load-more callback raises currentPage and requests again. Each response or failure
 * path updates the load-more state and dismisses the dialog, and error paths step the page back.
 * Most paths then show the empty-history view when the adapter holds no data.
 */
package com.ym.ecpark.obd.activity.draw;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnotro.DialogManager;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ActivityUtils;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.draw.adapter.PrizePastAdapter;
import com.ym.ecpark.obd.activity.draw.api.PrizeApi;
import com.ym.ecpark.obd.activity.draw.dialog.LoadingDialog;
import com.ym.ecpark.obd.activity.draw.entity.PrizePastEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrizePastActivity extends CommonActivity {

    @BindView(R.id.rvDrawPastList)
    RecyclerView mRvDrawPastList;
    @BindView(R.id.prizeHistoryNullLayout)
    View mPrizeHistoryNullLayout;

    private PrizeApi mDrawApi;
    private LoadingDialog mLoadingDialog;
    /**
     * One-based page number sent with each request. Only the load-more callback raises it, and the
     * error paths lower it, never below 1.
     */
    private int currentPage = 1;
    private final int pageSize = 10;

    @Override
    protected int getLayout() {
        return R.layout.activity_prize_past;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Shown before the first request. The user cannot close this dialog, so it stays until a
        // response handler dismisses it.
        showLoadingDialog();

        // This may be null when the launching intent has no rule_url extra. It is passed to the
        // adapter unchanged.
        String ruleUrl = getIntent().getStringExtra("rule_url");
        // The client must exist before initData runs, because initData calls it without a null
        // check.
        mDrawApi = YmApiRequest.getInstance().create(PrizeApi.class);
        PrizePastAdapter pastAdapter = new PrizePastAdapter();
        pastAdapter.setRuleUrl(ruleUrl);
        pastAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number advances before the request is sent. A failed request steps it
                // back, so the retry asks for the same page again.
                currentPage++;
                initData();
            }
        }, mRvDrawPastList);
        mRvDrawPastList.setLayoutManager(new LinearLayoutManager(this));
        mRvDrawPastList.setAdapter(pastAdapter);
        initData();
    }

    /**
     * Requests the page in currentPage with pageSize items. The callback reads the adapter back
     * from the RecyclerView instead of holding its own reference.
     */
    private void initData() {
        String params = new YmRequestParameters(PrizeApi.PARAMS_DRAW_HISTORY
                , String.valueOf(currentPage)
                , String.valueOf(pageSize)).toString();
        mDrawApi.getDrawHistory(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                BaseResponse res = (BaseResponse) response.body();
                PrizePastAdapter pastAdapter = (PrizePastAdapter) mRvDrawPastList.getAdapter();
                if (res != null && res.isSuccess()) {
                    PrizePastEntity pastEntity = JsonUtil.fromJson(res.getData(), PrizePastEntity.class);
                    if (pastEntity != null) {
                        // An empty or missing list means there are no more pages. Load more ends
                        // and the method returns early, leaving the empty-history view as it was.
                        if (pastEntity.getList() == null || pastEntity.getList().isEmpty()) {
                            pastAdapter.loadMoreEnd();
                            dismissLoadingDialog();
                            return;
                        }
                        // When the adapter already reports more than one item, the page is
                        // appended. Otherwise this page replaces the list.
                        if (pastAdapter.getItemCount() > 1) {
                            pastAdapter.addData(pastEntity.getList());
                            // A short page marks the end. With pageSize 10, a page of 7 items ends
                            // load more, while a full page of 10 lets the next scroll request page
                            // currentPage + 1.
                            if (pastEntity.getList().size() != PrizePastActivity.this.pageSize) {
                                pastAdapter.loadMoreEnd();
                            } else {
                                pastAdapter.loadMoreComplete();
                            }
                        } else {
                            pastAdapter.setNewData(pastEntity.getList());
                        }
                    } else {
                        // A parse failure is handled like an unsuccessful response or a network
                        // error. The check keeps page 1 from dropping to 0.
                        if (currentPage > 1) currentPage--;
                        pastAdapter.loadMoreFail();
                    }
                } else {
                    if (currentPage > 1) currentPage--;
                    pastAdapter.loadMoreFail();
                }
                // This runs after both the success and error branches, so the empty view follows
                // whatever data the adapter holds now.
                if (pastAdapter.getData().isEmpty()) {
                    ViewUtil.setViewVisible(mPrizeHistoryNullLayout, View.VISIBLE);
                } else {
                    ViewUtil.setViewVisible(mPrizeHistoryNullLayout, View.GONE);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
                PrizePastAdapter pastAdapter = (PrizePastAdapter) mRvDrawPastList.getAdapter();
                // When page 3 fails, currentPage goes back to 2. When page 1 fails, it stays at 1.
                if (currentPage > 1) currentPage--;
                pastAdapter.loadMoreFail();
                // This only shows the empty view and never hides it, since a failure adds no data.
                if (pastAdapter.getData().isEmpty()) {
                    ViewUtil.setViewVisible(mPrizeHistoryNullLayout, View.VISIBLE);
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * If the activity is unavailable, no dialog is created and mLoadingDialog keeps its earlier
     * value. A later dismiss then acts on that value, or does nothing when it is null.
     */
    public void showLoadingDialog() {
        if (ActivityUtils.isActivityUnavailable(this)) {
            return;
        }
        mLoadingDialog = new LoadingDialog(this);
        YmDialogBuilder builder = new YmDialogBuilder(this);
        builder.setPriority(135);
        builder.setDialogComponent(mLoadingDialog);
        // Neither an outside touch nor the back key closes the dialog. The response handlers close
        // it through dismissLoadingDialog.
        builder.setOutSideTouchDismiss(false);
        builder.setCanBackKeyDismiss(false);
        builder.setEdgeMargin(0);
        builder.setDialogBackgroundColor(ResourceHelper.getInstance().getColor(R.color.transparent));
        DialogManager.getInstance().show(builder.create());
    }

    public void dismissLoadingDialog() {
        // This stays null until showLoadingDialog has built a dialog at least once. The dialog is
        // dismissed through the same manager that showed it.
        if (mLoadingDialog != null) {
            DialogManager.getInstance().disMiss(mLoadingDialog.getAttachComponentDialog());
        }
    }
}
