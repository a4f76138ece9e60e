/*
 * Binds reminder tabs, each with a name, a left icon and a RemindBarContainer of child bars.
 * Clicks and check events go to listeners set from outside the adapter. Tabs with itemId 4, 0 or 3
 * also show a secondary text button. When clicked, it tags itself with a code and passes itself to
 * the shared click listener; other tabs hide it.
 */
package com.ym.ecpark.obd.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.bean.XhTabItem;
import com.ym.ecpark.obd.widget.RemindBar;
import com.ym.ecpark.obd.widget.RemindBarContainer;

import java.util.List;

public class XHListAdapter extends BaseQuickAdapter<XhTabItem, BaseViewHolder> {

    private RemindBar.OnCheckedListener onCheckedListener;
    private View.OnClickListener onClickListener;

    public XHListAdapter() {
        super(R.layout.adapter_xh_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, XhTabItem item) {
        helper.setText(R.id.tvItemTabName, item.itemName);
        ((TextView) helper.getView(R.id.tvItemTabName)).setCompoundDrawablesWithIntrinsicBounds(item.resDrawable, 0, 0, 0);
        RemindBarContainer view = helper.getView(R.id.rcItemTabContainer);
        // The container gets the row's adapter position, the shared click listener and one
        // check-listener wrapper per child.
        view.setData(item.childList, helper.getAdapterPosition(), onClickListener, getOnCheckedListeners(item.childList));
        View knowView = helper.getView(R.id.tvItemTabKnow);
        if (item.itemId == 4) {
            // For tab 4, itemFlag 1 gives code 1 with the "more" text, and any other flag gives
            // code 3 with the time-setting text. Example: itemFlag 0 gives code 3.
            int i = item.itemFlag == 1 ? 1 : 3;
            int text = item.itemFlag == 1 ? R.string.remind_zmx_more : R.string.remind_setting_time;
            helper.setText(R.id.tvItemTabKnow, text);
            helper.setGone(R.id.tvItemTabKnow, true);
            knowView.setOnClickListener(et -> {
                if (onClickListener != null) {
                    // The code is put on the view just before the callback, so the receiver can
                    // read it from the clicked view's tag.
                    knowView.setTag(i);
                    onClickListener.onClick(knowView);
                }
            });
        } else if (item.itemId == 0 || item.itemId == 3) {
            // Tabs 0 and 3 always use the time-setting text and code 3.
            int textRes=R.string.remind_setting_time;
            helper.setText(R.id.tvItemTabKnow, textRes);
            helper.setGone(R.id.tvItemTabKnow, true);
            knowView.setOnClickListener(et -> {
                if (onClickListener != null) {
                    knowView.setTag(3);
                    onClickListener.onClick(knowView);
                }
            });
        } else {
            helper.setGone(R.id.tvItemTabKnow, false);
            // The listener is cleared so a recycled view does not keep a handler from an earlier
            // tab.
            knowView.setOnClickListener(null);
        }

    }
    /**
     * Returns null for a null or empty list; otherwise one identical wrapper per child. Each
     * wrapper reads onCheckedListener when the event fires, so a listener set after binding still
     * receives events.
     */
    private RemindBar.OnCheckedListener[] getOnCheckedListeners(List list) {
        if (list == null || list.isEmpty())
            return null;
        RemindBar.OnCheckedListener[] checkedListeners = new RemindBar.OnCheckedListener[list.size()];
        for (int i = 0; i < list.size(); i++) {
            checkedListeners[i] = (b, position, positionFirst, positionSecond) -> {
                if (onCheckedListener != null) {
                    onCheckedListener.onChecked(b, position, positionFirst, positionSecond);
                }
            };
        }
        return checkedListeners;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOnCheckedListener(RemindBar.OnCheckedListener listener) {
        this.onCheckedListener = listener;
    }
}
