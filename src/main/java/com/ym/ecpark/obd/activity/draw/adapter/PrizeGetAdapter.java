/*
 * Renders the list of prize tasks, each with a progress counter and one action button. The button
 * background shows how far the task is done and whether the activity is running. Page state and
 * activity details are set through setters and read when a row is bound or clicked. A click is
 * routed by that state either to a toast or to the registered OnGetCodeClickListener, which
 * receives the activity id and the clicked task. Rows sit in a vertical LinearLayoutManager that
 * never scrolls.
 */
package com.ym.ecpark.obd.activity.draw.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.draw.entity.DrawActivityDetailBean;
import com.ym.ecpark.obd.activity.draw.entity.DrawTaskInfoListBean;
import com.ym.ecpark.obd.activity.draw.entity.PrizeStatus;

/**
 *description:领奖任务列表适配器
 */
public class PrizeGetAdapter extends BaseQuickAdapter<DrawTaskInfoListBean, BaseViewHolder> implements View.OnClickListener {

    /**
     * 初始化当前页面状态
     */
    private PrizeStatus mPrizeStatus = PrizeStatus.UN_START;

    /**
     * Supplies the start time for the not-started toast and the id passed to the listener, so it
     * must be set before rows can be clicked.
     */
    private DrawActivityDetailBean mDetailBean = null;

    /**
     * 监听
     */
    private OnGetCodeClickListener mListener = null;

    /**
     * 初始化adapter
     */
    public PrizeGetAdapter() {
        super(R.layout.adapter_prize_code);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Replaces any layout manager the view already had, and turns off vertical scrolling so
        // the list itself never scrolls.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
    }

    /**
     * 重设活动页面状态
     *
     * @param status 状态
     */
    public void setPrizeStatus(PrizeStatus status) {
        // Only stores the value; rows already bound keep their old button look until they are
        // rebound, for example after notifyDataSetChanged.
        this.mPrizeStatus = status;
    }

    /**
     * 重设活动信息
     *
     * @param detailBean 页面信息
     */
    public void setDetailBean(DrawActivityDetailBean detailBean) {
        this.mDetailBean = detailBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, DrawTaskInfoListBean item) {
        helper.setText(R.id.tvPrizeTaskName, item.getTaskTitle());
        helper.setText(R.id.tvPrizeTaskContent, item.getContent());
        // Shows claimed plus claimable against the limit: getCount 1, canGetCount 2 and limit 5
        // give (3/5).
        helper.setText(R.id.tvPrizeGetCount, "(" + (item.getGetCount() + item.getCanGetCount()) + "/" + item.getLimit() + ")");
        View viewPrizeGet = helper.getView(R.id.viewPrizeGet);
        viewPrizeGet.setOnClickListener(this);
        // The tag carries the row's task so the shared onClick can tell which row was tapped.
        viewPrizeGet.setTag(item);
        // All slots are used: the completed button is gray unless the task has a link and the
        // activity is processing.
        if (item.getGetCount() == item.getLimit()) {
            if (TextUtils.isEmpty(item.getTaskLink()) || mPrizeStatus != PrizeStatus.PROCESSING) {
                viewPrizeGet.setBackgroundResource(R.drawable.btn_gray_completed);
            } else {
                viewPrizeGet.setBackgroundResource(R.drawable.btn_completed);
            }
        } else {
            // Something is waiting to be claimed; only a processing activity shows the active
            // claim button.
            if (item.getCanGetCount() > 0) {
                if (mPrizeStatus != PrizeStatus.PROCESSING) {
                    viewPrizeGet.setBackgroundResource(R.drawable.btn_gray_go_and_get);
                } else {
                    viewPrizeGet.setBackgroundResource(R.drawable.btn_go_and_get);
                }
            } else {
                // Nothing is claimable yet: a task without a link shows the to-be-completed button
                // whatever the state.
                if (TextUtils.isEmpty(item.getTaskLink())) {
                    viewPrizeGet.setBackgroundResource(R.drawable.btn_to_be_completed);
                } else {
                    if (mPrizeStatus != PrizeStatus.PROCESSING) {
                        viewPrizeGet.setBackgroundResource(R.drawable.btn_gray_go_completed);
                    } else {
                        viewPrizeGet.setBackgroundResource(R.drawable.btn_go_completed);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        DrawTaskInfoListBean data = (DrawTaskInfoListBean) view.getTag();
        // States without a case here ignore the click.
        switch (mPrizeStatus) {
            case UN_START: // 未开始
                // The start time is stored in seconds and converted to milliseconds for
                // formatting.
                ToastUtil.toastShow("抽奖活动将于" + DateUtil.formatMMDDHHTime(mDetailBean.getDrawStartTime() * 1000L) + "开始，敬请关注");
                break;
            case PROCESSING: // 进行中
                if (mListener != null) {
                    mListener.onGetCode(mDetailBean.getId(), data);
                }
                break;
            case WAITING_OPEN: // 等待开奖
                ToastUtil.toastShow(R.string.wait_prize_hint);
                break;
        }
    }

    /**
     * 设置监听事件
     *
     * @param listener 监听
     */
    public void setOnGetCodeClickListener(OnGetCodeClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 定义获取福利监听
     */
    public interface OnGetCodeClickListener {

        /**
         * 获取福利
         *
         * @param detailId 活动id
         * @param data     当前点击任务
         */
        void onGetCode(String detailId, DrawTaskInfoListBean data);

    }

}
