/*
 * Shows draw activities as a horizontal strip of prize cards and keeps one card highlighted as the
 * selection. convert binds each card's date, activity name, pending-ticket marker and status
 * label, styling it as selected when its position equals lastClick and by status otherwise. Taps,
 * goScheme and outside calls all go through setCurrentSelectItem, which repaints the view held in
 * lastClickLayout, highlights the new card, scrolls to it and passes the item to the registered
 * listener. The status label's tag carries its PrizeStatus, so a card can be returned to its
 * unselected colors from the view alone.
 */
package com.ym.ecpark.obd.activity.draw.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.draw.entity.DrawActivityDetailBean;
import com.ym.ecpark.obd.activity.draw.entity.PrizeBean;
import com.ym.ecpark.obd.activity.draw.entity.PrizeStatus;

public class PrizeStatusAdapter extends BaseQuickAdapter<PrizeBean, BaseViewHolder> implements View.OnClickListener {
    /**
     * Position of the highlighted card. It starts at 0, so the first card is selected on first
     * bind, and it is updated only at the end of setCurrentSelectItem.
     */
    private int lastClick = 0;
    private onPrizeClickListener mListener = null;
    /**
     * Card view last painted as selected, by convert or setCurrentSelectItem. While it is null, no
     * previous card is repainted.
     */
    private View lastClickLayout = null;
    private String mScheme = null;

    public PrizeStatusAdapter() {
        super(R.layout.adapter_prize_status);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Forces a horizontal LinearLayoutManager on the RecyclerView this adapter attaches to.
        // goScheme and setCurrentSelectItem cast the layout manager to LinearLayoutManager and
        // depend on this.
        recyclerView.setLayoutManager(new LinearLayoutManager(
                recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void convert(BaseViewHolder helper, PrizeBean item) {
        // indexOf matches with equals and returns the first hit, so the position comes from the
        // data list rather than the holder. It becomes the card's tag, which onClick reads back to
        // select the card.
        int position = getData().indexOf(item);
        View layout = helper.getView(R.id.flPrizeStatusLayout);
        layout.setTag(position);
        layout.setOnClickListener(this);

        DrawActivityDetailBean drawActivity = item.getAppDrawActivityDetail();
        // Multiplying by the long literal 1000L makes the product a long before
        // DateUtil.formatTime formats it.
        helper.setText(R.id.tvPrizeOpenDate, DateUtil.formatTime(drawActivity.getOpenPriceTime() * 1000L));
        helper.setText(R.id.tvPrizeOpenText, drawActivity.getActivityEventName());
        helper.setVisible(R.id.vIsExistTicket, drawActivity.isIsExistStayGetTicket());
        TextView status = helper.getView(R.id.tvPrizeOpenStatus);
        PrizeStatus prizeStatus = PrizeStatus.getInstance(drawActivity.getStatus());
        // Kept on the view so setCurrentSelectItem can pick the unselected colors later without
        // the data.
        status.setTag(prizeStatus);
        status.setText(prizeStatus.getText());
        // Selected card: blue background with all three texts white. The bound layout is
        // remembered so the next selection can repaint it.
        if (position == lastClick) {
            helper.setBackgroundColor(R.id.flPrizeStatusLayout, layout.getResources().getColor(R.color.main_color_blue));
            helper.setTextColor(R.id.tvPrizeOpenDate, layout.getResources().getColor(R.color.white));
            status.setTextColor(layout.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tvPrizeOpenText, layout.getResources().getColor(R.color.white));
            lastClickLayout = layout;
        } else {
            // Unselected card: white background with text colors by status. PROCESSING gets a blue
            // status over list-colored date and name, OPENED uses the common text color for all
            // three, and any other status uses the list text color for all three.
            helper.setBackgroundColor(R.id.flPrizeStatusLayout, layout.getResources().getColor(R.color.white));
            if (prizeStatus == PrizeStatus.PROCESSING) {
                status.setTextColor(layout.getResources().getColor(R.color.main_color_blue));
                helper.setTextColor(R.id.tvPrizeOpenText, layout.getResources().getColor(R.color.comm_list_text));
                helper.setTextColor(R.id.tvPrizeOpenDate, layout.getResources().getColor(R.color.comm_list_text));
            } else if (prizeStatus == PrizeStatus.OPENED) {
                status.setTextColor(layout.getResources().getColor(R.color.comm_text));
                helper.setTextColor(R.id.tvPrizeOpenText, layout.getResources().getColor(R.color.comm_text));
                helper.setTextColor(R.id.tvPrizeOpenDate, layout.getResources().getColor(R.color.comm_text));
            } else {
                status.setTextColor(layout.getResources().getColor(R.color.comm_list_text));
                helper.setTextColor(R.id.tvPrizeOpenText, layout.getResources().getColor(R.color.comm_list_text));
                helper.setTextColor(R.id.tvPrizeOpenDate, layout.getResources().getColor(R.color.comm_list_text));
            }
        }
    }

    public int getLastClick() {
        return lastClick;
    }

    /**
     * 保存推送的奖品id
     *
     * @param scheme 推送的奖品id
     */
    public void setScheme(String scheme) {
        this.mScheme = scheme;
    }

    /**
     * 获取推送的奖品id
     *
     * @return 推送的奖品id
     */
    public String getScheme() {
        return mScheme;
    }

    /**
     * 自动定位推送的奖品
     */
    public void goScheme() {
        // When no pushed id is set, or the list is empty, the only effect is clearing mScheme.
        if (!TextUtils.isEmpty(mScheme)) {
            // 重置现在选中的position
            if (getData().size() > 0) {
                // If no activity id equals mScheme, position stays 0 and the first card is
                // selected. For example, an id absent from a five-item list still selects card 0.
                int position = 0;
                for (int i = 0; i < getData().size(); i++) {
                    if (getData().get(i).getAppDrawActivityDetail().getId().equals(mScheme)) {
                        position = i;
                        break;
                    }
                }
                setCurrentSelectItem(position);

                // Scrolls with an offset of 510 passed through DisplayUtils.px2dip.
                // setCurrentSelectItem has already scrolled the same way if the card had a bound
                // view.
                LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position,
                        DisplayUtils.px2dip(getRecyclerView().getContext(), 510));
            }
        }
        // The pushed id is used only once and is cleared whether or not a match was found.
        mScheme = null;
    }

    /**
     * 根据 list 列表正常的位置改变选中状态
     */
    public void setCurrentSelectItem(int listIndex) {
        // 当前选中的位置不在列表范围内时不操作
        if (listIndex < 0 || listIndex > getItemCount()) {
            return;
        }
        // 把当前的 item 样式改成未选中
        if (lastClickLayout != null) {
            lastClickLayout.setBackgroundColor(lastClickLayout.getResources().getColor(R.color.white));
            TextView dateTextView = lastClickLayout.findViewById(R.id.tvPrizeOpenDate);
            TextView textView = lastClickLayout.findViewById(R.id.tvPrizeOpenText);
            TextView statusView = lastClickLayout.findViewById(R.id.tvPrizeOpenStatus);
            PrizeStatus status = (PrizeStatus) statusView.getTag();
            if (status == PrizeStatus.PROCESSING) {
                statusView.setTextColor(lastClickLayout.getResources().getColor(R.color.main_color_blue));
                textView.setTextColor(lastClickLayout.getResources().getColor(R.color.comm_list_text));
                dateTextView.setTextColor(lastClickLayout.getResources().getColor(R.color.comm_list_text));
            } else if (status == PrizeStatus.OPENED) {
                statusView.setTextColor(lastClickLayout.getResources().getColor(R.color.comm_text));
                textView.setTextColor(lastClickLayout.getResources().getColor(R.color.comm_text));
                dateTextView.setTextColor(lastClickLayout.getResources().getColor(R.color.comm_text));
            } else {
                statusView.setTextColor(lastClickLayout.getResources().getColor(R.color.comm_list_text));
                textView.setTextColor(lastClickLayout.getResources().getColor(R.color.comm_list_text));
                dateTextView.setTextColor(lastClickLayout.getResources().getColor(R.color.comm_list_text));
            }
        }
        // 把新点击的 item 样式改为选中
        View newSelectView = getViewByPosition(listIndex, R.id.flPrizeStatusLayout);
        if (newSelectView != null) {
            newSelectView.setBackgroundColor(newSelectView.getResources().getColor(R.color.main_color_blue));
            TextView dateTextView = getViewByPosition(listIndex, R.id.tvPrizeOpenDate);
            TextView statusView = getViewByPosition(listIndex, R.id.tvPrizeOpenStatus);
            TextView textView = getViewByPosition(listIndex, R.id.tvPrizeOpenText);
            dateTextView.setTextColor(newSelectView.getResources().getColor(R.color.white));
            statusView.setTextColor(newSelectView.getResources().getColor(R.color.white));
            textView.setTextColor(newSelectView.getResources().getColor(R.color.white));
            lastClickLayout = newSelectView;

            // Places the selected card at the same 510-based offset that goScheme uses.
            LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
            layoutManager.scrollToPositionWithOffset(listIndex,
                    DisplayUtils.px2dip(newSelectView.getContext(), 510));
        }
        // The listener fires before lastClick changes, so a listener calling getLastClick() still
        // sees the previous position. Selecting the current card again fires it again.
        notifyListener(listIndex);
        lastClick = listIndex;
    }

    public int getRealItemCount() {
        // Number of prize entries in the backing data list.
        return getData().size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the data position that convert stored on the card.
        int indexPosition = (int) v.getTag();
        setCurrentSelectItem(indexPosition);
    }

    public void notifyListener(int currentItem) {
        // Negative positions and a null item are skipped, so the callback never receives null.
        if (mListener != null && currentItem >= 0) {
            PrizeBean item = getItem(currentItem);
            if (item != null) {
                mListener.onChange(item);
            }
        }
    }

    public void setOnPrizeClickListener(onPrizeClickListener listener) {
        mListener = listener;
    }

    // 当前的 item 改变时通知监听器
    public interface onPrizeClickListener {
        void onChange(PrizeBean currentItem);
    }
}
