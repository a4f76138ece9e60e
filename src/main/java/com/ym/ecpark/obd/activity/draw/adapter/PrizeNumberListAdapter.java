/*
 * Lists the user's lottery tickets by type name and number, and highlights the ticket matching the
 * winning number once the draw is opened. The winning number and page state come in through
 * setters and are read only when a row is bound. Rows sit in a vertical LinearLayoutManager that
 * never scrolls.
 */
package com.ym.ecpark.obd.activity.draw.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.draw.entity.PrizeStatus;
import com.ym.ecpark.obd.activity.draw.entity.TicketInfoListBean;

/**
 *description:抽奖码适配器
 */
public class PrizeNumberListAdapter extends BaseQuickAdapter<TicketInfoListBean, BaseViewHolder> {

    /**
     * Null until set; while it is null, no ticket is highlighted.
     */
    private String mLuckyNumber = null;

    private PrizeStatus mPrizeStatus = PrizeStatus.UN_START;

    /**
     * 初始化adapter
     */
    public PrizeNumberListAdapter() {
        super(R.layout.adapter_my_prize_number);
    }

    /**
     * 设置中奖数字
     *
     * @param luckyNumber 中奖数字
     */
    public void setLuckyNumber(String luckyNumber) {
        this.mLuckyNumber = luckyNumber;
    }

    /**
     * 设置活动页面状态 不同状态展示不一样
     *
     * @param status 状态
     */
    public void setPrizeStatus(PrizeStatus status) {
        this.mPrizeStatus = status;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, TicketInfoListBean item) {
        helper.setText(R.id.tvPrizeNumberTypeName, item.getTypeName());
        helper.setText(R.id.tvHasPrizeNumber, item.getNumber());
        // Any failing condition gives the plain coupon look, so a matching number still stays
        // plain before the OPENED state.
        if (mLuckyNumber == null || !mLuckyNumber.equals(item.getNumber()) || mPrizeStatus != PrizeStatus.OPENED) {
            helper.setBackgroundRes(R.id.llPrizeNumberLayout, R.drawable.im_coupon);
            // Both branches set the background and the color because recycled rows must not keep
            // an earlier highlight.
            helper.setTextColor(R.id.tvHasPrizeNumber, getRecyclerView().getResources().getColor(R.color.comm_alert_text));
        } else {
            helper.setBackgroundRes(R.id.llPrizeNumberLayout, R.drawable.im_prize);
            helper.setTextColor(R.id.tvHasPrizeNumber, getRecyclerView().getResources().getColor(R.color.main_color_blue));
        }
    }
}
