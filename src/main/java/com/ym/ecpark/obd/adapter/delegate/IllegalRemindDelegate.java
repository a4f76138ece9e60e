package com.ym.ecpark.obd.adapter.delegate;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.ViolationListItem;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.tourist.IllegalRemindListActivity;
import com.ym.ecpark.obd.adapter.delegate.base.ItemDelegate;
import com.ym.ecpark.obd.fragment.illegalRemind.IllegalRemindListFragment;

/**
 * 违章列表的一行：时间、地点、行为、扣分、罚款；可代办理的违章带勾选框，
 * 勾选变化后由 IllegalRemindListActivity 按列表页面的 selectedItems 重新计算已选违章和罚款合计。
 */
public class IllegalRemindDelegate extends ItemDelegate {

    private IllegalRemindListFragment fragment;

    public IllegalRemindDelegate(IllegalRemindListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_illegal_remind;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        final ViolationListItem item = (ViolationListItem) data;
        helper.setText(R.id.item_illegal_remind_time, item.violationTime)
                .setText(R.id.item_illegal_remind_address, item.address)
                .setText(R.id.item_illegal_remind_behavior, item.behaviorDes)
                .setText(R.id.item_illegal_remind_point, "扣" + item.penaltyPoint + "分")
                .setText(R.id.item_illegal_remind_fine, "罚款" + item.fineAmount + "元")
                .setVisible(R.id.item_illegal_remind_cb, item.canProcess == 1);
        CheckBox checkBox = helper.getView(R.id.item_illegal_remind_cb);
        // 复用的行先去掉旧的监听，再按数据设置勾选状态
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelect == 1);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.isSelect = isChecked ? 1 : 0;
                if (mContext instanceof IllegalRemindListActivity) {
                    ((IllegalRemindListActivity) mContext).updateSelection(fragment.selectedItems);
                }
            }
        });
    }
}
