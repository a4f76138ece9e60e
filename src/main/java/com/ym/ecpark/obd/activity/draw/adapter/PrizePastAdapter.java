/*
 * Shows past draw events with their name, open time, image and result, and opens an event's detail
 * on tap. A tap on the row or on its inner click layout calls showHistoryPrize, which raises the
 * isRunning flag, shows a blocking loading dialog and requests the history detail. The response
 * either shows a toast or starts LimitedTimePrizeActivity with the detail, stamped with the rule
 * URL and the request start time. In both cases the flag is cleared and the dialog dismissed, and
 * further taps are ignored while the flag is set.
 */
package com.ym.ecpark.obd.activity.draw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.DialogManager;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.draw.LimitedTimePrizeActivity;
import com.ym.ecpark.obd.activity.draw.api.PrizeApi;
import com.ym.ecpark.obd.activity.draw.dialog.LoadingDialog;
import com.ym.ecpark.obd.activity.draw.entity.PrizeHistoryEntity;
import com.ym.ecpark.obd.activity.draw.entity.PrizePastEntity;
import com.ym.ecpark.obd.activity.draw.entity.PrizeStatus;
import com.ym.ecpark.obd.manager.AppManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @ClassName: PrizePastAdapter
 */
public class PrizePastAdapter extends BaseQuickAdapter<PrizePastEntity.ListEntity, BaseViewHolder> implements View.OnClickListener {

    /**
     * Set when a detail request starts and cleared in both Retrofit callbacks; both click handlers
     * return early while it is true.
     */
    private boolean isRunning = false;

    /**
     * Replaced on each showLoadingDialog call; the callbacks dismiss the dialog attached to the
     * current instance.
     */
    private LoadingDialog mLoadingDialog = null;

    /**
     * Copied into the detail result before it is passed to the next screen; it stays null if never
     * set.
     */
    private String ruleUrl = null;

    private PrizeApi mDrawApi;

    /**
     * 初始化adapter
     */
    public PrizePastAdapter() {
        super(R.layout.adapter_prize_past);
        mDrawApi = YmApiRequest.getInstance().create(PrizeApi.class);
        // Item clicks and clicks on llClickLayout share the same guard and handler, so either path
        // starts at most one request at a time.
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isRunning) return;
                PrizePastEntity.ListEntity entity = getData().get(position);
                showHistoryPrize(entity);
            }
        });
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrizePastEntity.ListEntity item) {
        View viewLayout = helper.getView(R.id.llClickLayout);
        viewLayout.setTag(item);
        viewLayout.setOnClickListener(this);
        helper.setText(R.id.tvActivityEventName, item.getActivityEventName());
        TextView tvLuckyNumber = helper.getView(R.id.tvLuckyNumber);
        // The open time arrives in seconds and is multiplied by 1000 for millisecond formatting.
        helper.setText(R.id.tvLotteryTime, DateUtil.longToString(item.getOpenPriceTime() * 1000L));
        TextView tvLotteryState = helper.getView(R.id.tvLotteryState);

        PrizeStatus status = PrizeStatus.getInstance(item.getStatus());
        if (PrizeStatus.OPENED == status) {
            // A value of 1 marks a winning entry; any other value is shown as not won.
            if (item.getIsHit() == 1) {
                tvLotteryState.setTextColor(tvLotteryState.getResources().getColor(R.color.red_prize));
                tvLotteryState.setText(R.string.winning_prize);
                tvLuckyNumber.setText(item.getLuckyNum());
                tvLuckyNumber.setTextColor(tvLuckyNumber.getResources().getColor(R.color.main_color_blue));
            } else {
                tvLuckyNumber.setText(item.getLuckyNum());
                tvLotteryState.setText(R.string.no_prize);
                tvLotteryState.setTextColor(tvLotteryState.getResources().getColor(R.color.textview_dark));
                tvLuckyNumber.setTextColor(tvLuckyNumber.getResources().getColor(R.color.comm_list_text));
            }
        } else {
            // Not yet opened, so the lucky number is blanked and the default colors are restored,
            // since a recycled row may still show an earlier result.
            tvLuckyNumber.setText("");
            tvLotteryState.setText(R.string.wait_prize);
            tvLotteryState.setTextColor(tvLotteryState.getResources().getColor(R.color.textview_dark));
            tvLuckyNumber.setTextColor(tvLuckyNumber.getResources().getColor(R.color.comm_list_text));
        }
        ImageView ivImg = helper.getView(R.id.ivPrizeHistoryImg);
        GlideImageLoader.create(ivImg).loadImage(item.getPrize());
    }

    @Override
    public void onClick(View view) {
        if (isRunning) return;
        PrizePastEntity.ListEntity item = (PrizePastEntity.ListEntity) view.getTag();
        showHistoryPrize(item);
    }

    /**
     * 展示历史中奖信息及跳转
     *
     * @param entity 实体
     */
    private void showHistoryPrize(PrizePastEntity.ListEntity entity) {
        // The flag is raised before the request so a second tap during loading is dropped.
        isRunning = true;
        showLoadingDialog();
        getDrawHistoryDetail(entity.getId());
    }

    /**
     * 显示弹框
     */
    public void showLoadingDialog() {
        Activity activity = AppManager.getInstance().currentActivity();
        mLoadingDialog = new LoadingDialog(activity);
        YmDialogBuilder builder = new YmDialogBuilder(activity);
        builder.setPriority(135);
        builder.setDialogComponent(mLoadingDialog);
        // Neither an outside touch nor the back key closes the dialog, so it stays up until a
        // callback dismisses it.
        builder.setOutSideTouchDismiss(false);
        builder.setCanBackKeyDismiss(false);
        builder.setEdgeMargin(0);
        builder.setDialogBackgroundColor(ResourceHelper.getInstance().getColor(R.color.transparent));
        DialogManager.getInstance().show(builder.create());
    }

    /**
     * 获取历史抽奖详情
     */
    private void getDrawHistoryDetail(String drawId) {
        // Captured in seconds before the request is sent, then stored on the result as its start
        // time.
        final long startTime = System.currentTimeMillis() / 1000;
        String params = new YmRequestParameters(PrizeApi.PARAMS_DRAW_HISTORY_DETAIL, drawId).toString();
        Call<PrizeHistoryEntity> call = mDrawApi.getDrawHistoryDetail(params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<PrizeHistoryEntity>() {
            @Override
            public void onResponse(Call<PrizeHistoryEntity> call, Response<PrizeHistoryEntity> response) {
                PrizeHistoryEntity data = response.body();
                if (data == null || !data.isSuccess()) {
                    // A null body or a failed result shows its message, or the generic network
                    // error when there is none.
                    String msg = data != null ? data.getMsg() : null;
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.toastNetWorkError();
                    } else {
                        ToastUtil.toastShow(msg);
                    }
                } else {
                    // Without an attached list there is no context to start the next screen from,
                    // so the successful result is dropped.
                    if (getRecyclerView() != null) {
                        data.setUrl(ruleUrl);
                        data.setStartTime(startTime);
                        Context context = getRecyclerView().getContext();
                        Intent intent = new Intent(context, LimitedTimePrizeActivity.class);
                        intent.putExtra("INTENT_KEY", data);
                        context.startActivity(intent);
                    }
                }
                // Runs after both branches so the adapter accepts taps again and the dialog
                // closes.
                isRunning = false;
                DialogManager.getInstance().disMiss(mLoadingDialog.getAttachComponentDialog());
            }

            @Override
            public void onFailure(Call<PrizeHistoryEntity> call, Throwable t) {
                ToastUtil.toastNetWorkError();
                isRunning = false;
                DialogManager.getInstance().disMiss(mLoadingDialog.getAttachComponentDialog());
            }
        });
    }

}
