/*
 * Binds one rescue record row: order time, a status label and color taken from the status code,
 * the address, the completion time and the rescue item. It also sets up an evaluate button and a
 * contact button. The evaluate button opens EmergencyEvaluateActivity with the whole record, but
 * only while the record is not yet commented. The contact button shows a confirm dialog before
 * opening the phone dialer with the record's number.
 */
package com.ym.ecpark.obd.adapter.provider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.SosRecordResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.emergency.EmergencyEvaluateActivity;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;

public class EmergencyRecordProvider extends BaseItemProvider {
    @Override
    public void convert(BaseViewHolder helper, Object _data, int position) {
        convert(helper, (SosRecordResponse.SosRecord) _data, position);
    }

    public void convert(BaseViewHolder helper, SosRecordResponse.SosRecord data, int position) {
        //订单时间
        helper.setText(R.id.tvItemEmergencyRecordStartTime, data.getTime());
        //订单状态
        helper.setText(R.id.tvItemEmergencyRecordStatus, getStatusDec(data.getStatus()));
        //订单状态颜色
        helper.setTextColor(R.id.tvItemEmergencyRecordStatus, data.getStatus() == 5 ? mContext.getResources().getColor(R.color.gray_text)
                : mContext.getResources().getColor(R.color.main_color_blue));
        //救援地址
        helper.setText(R.id.tvItemEmergencyRecordAddress, StringUtil.isNotEmpty(data.getRescueAddress()) ? data.getRescueAddress() : "--");
        //完成时间
        helper.setText(R.id.tvItemEmergencyRecordCompleteTime, StringUtil.isNotEmpty(data.getAccomplishTime()) ? data.getAccomplishTime() : "--");
        //救援项目
        helper.setText(R.id.tvItemEmergencyRecordItem, data.getRescueItem());

        TextView button = helper.getView(R.id.tvItemEmergencyRecordEvaluation);
        // Style, text and enabled flag are set in both branches because a recycled view may still
        // carry the other state.
        if (!data.getCommented()) {
            button.setBackgroundResource(R.drawable.bg_item_record_round);
            button.setTextColor(mContext.getResources().getColor(R.color.color_0296FF));
            button.setText(R.string.emergency_record_evaluate);
            button.setEnabled(true);
        }else {
            button.setBackgroundResource(R.drawable.bg_item_record_round_1);
            button.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            button.setText(R.string.emergency_record_evaluate_end);
            button.setEnabled(false);
        }
        // The listener is attached whatever the state, but a disabled view does not fire click
        // listeners, so commented records cannot reopen the evaluation screen.
        helper.getView(R.id.tvItemEmergencyRecordEvaluation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EmergencyEvaluateActivity.class);
                Bundle bundle = new Bundle();
                // The record is stored under the key "data" as a Serializable extra, so SosRecord
                // must stay serializable for this to work.
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.tvItemEmergencyRecordContact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callOut(data.getTelephone());
            }
        });
    }

    /**
     * Shows a confirm dialog whose body is the phone number and whose OK button uses the comm_dial
     * text in the main blue; touching outside does not close it. mContext is cast to Activity, so
     * rows must be bound with an Activity context or this throws ClassCastException.
     */
    private void callOut(String data) {
        String phoneStr = mContext.getResources().getString(R.string.comm_dial);
        YmDialogBuilder.builder((Activity) mContext)
                .setContent(data)
                .setOkText(phoneStr)
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialogfragment, View v) {
                        dialogfragment.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialogfragment, View v) {
                        dialogfragment.disMiss();
                        // 用户确认后打开拨号界面
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + data));
                        mContext.startActivity(intent);
                    }
                }).setOutSideTouchDismiss(false)
                .setOkColor(mContext.getResources().getColor(R.color.main_color_blue))
                .create()
                .show();
    }

    /**
     * Maps codes 1 to 6 to fixed labels and returns "--" for any other code.
     */
    private String getStatusDec(int i) {
        String dec = "--";
        switch (i) {
            case 6:
                dec = "已下单";
                break;
            case 5:
                dec = "已取消";
                break;
            case 4:
                dec = "已完成";
                break;
            case 3:
                dec = "已到达";
                break;
            case 2:
                dec = "救援中";
                break;
            case 1:
                dec = "已调度";
                break;
        }
        return dec;
    }

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_emergency_record;
    }
}
