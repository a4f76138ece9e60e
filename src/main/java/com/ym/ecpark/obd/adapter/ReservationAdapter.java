/*
 * Lists reservation records with an edit mode that swaps the arrow for a checkbox. Selection is
 * tracked in four places: each item's check flag, the isSelectAll flag, a comma-terminated id list
 * in a caller-supplied StringBuilder, and the hasCheck count. After each change, a
 * ReservationMoreActivity host is told whether deletion is enabled and whether every row is
 * selected. setCheckReceiveResult must be called before any selection, since the builder starts
 * null.
 */
package com.ym.ecpark.obd.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.httprequest.httpresponse.MaintenanceHomeResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.maintain.ReservationMoreActivity;

import java.util.List;

public class ReservationAdapter extends BaseQuickAdapter<MaintenanceHomeResponse.ReserveRecords, BaseViewHolder> implements View.OnClickListener {
    private Activity mContext;
    private boolean isEditMode = false;
    private boolean isSelectAll = false;
    /**
     * Caller-owned list of selected ids, each followed by a comma, such as "a,b,".
     */
    private StringBuilder builder = null;
    private int hasCheck = 0;

    public ReservationAdapter(Activity context, int layoutResId, List<MaintenanceHomeResponse.ReserveRecords> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MaintenanceHomeResponse.ReserveRecords item) {
        helper.setText(R.id.item_reservation_more_type, item.getReserveTypeDesc());
        helper.setText(R.id.item_reservation_more_address, item.getReserveShop());
        helper.setText(R.id.item_reservation_more_date, item.getReserveTime());
        // getStatus also sets the status icon as a side effect. An unknown status returns "" and
        // leaves the icon's previous background in place.
        helper.setText(R.id.item_reservation_more_status, getStatus(item.getStatus(), helper.getView(R.id.item_reservation_more_status_icon)));
        helper.setTag(R.id.item_reservation_more_view, item.getReservationId());
        helper.setVisible(R.id.iv_right_arrow, !isEditMode);
        helper.setVisible(R.id.cb_choose, isEditMode);

        CheckBox checkBox = helper.getView(R.id.cb_choose);
        checkBox.setTag(item);
        // A row shows checked if its own flag is set or select-all is on.
        checkBox.setChecked(item.isCheck() || isSelectAll);
        checkBox.setOnClickListener(this);
    }

    /**
     * Runs the click logic as if the user tapped the box. The checkbox must already carry its
     * record as tag and be in its new checked state.
     */
    public void setSelectItem(CheckBox checkBox) {
        onClick(checkBox);
    }

    public void setCheckReceiveResult(StringBuilder builder) {
        this.builder = builder;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        // Leaving edit mode clears select-all; item flags are kept.
        isSelectAll = editMode ? isSelectAll : false;
        notifyDataSetChanged();
    }

    public void setItemSelectAll(boolean isSelect) {
        isSelectAll = isSelect;
        if (isSelect) {
            // The builder is cleared and every id is appended. Item flags are not set; rows show
            // checked through isSelectAll.
            builder.delete(0, builder.length());
            for (MaintenanceHomeResponse.ReserveRecords item : getData()) {
                builder.append(item.getReservationId());
                builder.append(",");
            }
            hasCheck = getData().size();
        } else {
            for (MaintenanceHomeResponse.ReserveRecords item : getData()) {
                item.setCheck(false);
            }
            hasCheck = 0;
            builder.delete(0, builder.length());
        }
        notifyDataSetChanged();

        // isSelect is passed as the all-selected state.
        if (mContext instanceof ReservationMoreActivity) {
            ((ReservationMoreActivity) mContext).setEnabledDelBtn(hasCheck > 0, isSelect);
        }
    }

    private String getStatus(int status, ImageView imageView) {
        String retStr = "";
        switch (status) {
            case 0:
                imageView.setBackgroundResource(R.drawable.icon_manager_not_accepted);
                retStr = "未接受";
                break;
            case 1:
                imageView.setBackgroundResource(R.drawable.icon_reservation_record_accepted);
                retStr = "已接受";
                break;
            case 2:
                imageView.setBackgroundResource(R.drawable.icon_manager_not_evaluated);
                retStr = "未评价";
                break;
            case 3:
                imageView.setBackgroundResource(R.drawable.icon_reservation_record_complete);
                retStr = "已完成";
                break;
            case 4:
                imageView.setBackgroundResource(R.drawable.icon_reservation_record_cancel);
                retStr = "已取消";
                break;
        }
        return retStr;
    }

    @Override
    public void onClick(View v) {
        CheckBox item = (CheckBox) v;
        MaintenanceHomeResponse.ReserveRecords records
                = (MaintenanceHomeResponse.ReserveRecords) v.getTag();

        // 维护选中状态
        String reservationId = records.getReservationId();
        // isChecked is read after the tap has toggled it, so true means the box was just checked.
        if (item.isChecked()) {
            hasCheck++;
            builder.append(reservationId);
            builder.append(",");
        } else {
            hasCheck--;
            // Leaving select-all, the other rows keep showing checked through their own flags.
            if (isSelectAll) {
                isSelectAll = false;
                for (MaintenanceHomeResponse.ReserveRecords other : getData()) {
                    other.setCheck(true);
                }
            }
            // Removes every whole entry that equals the id, together with its comma.
            String str = ("," + builder).replace("," + reservationId + ",", ",").substring(1);
            builder.replace(0, builder.length(), str);
        }
        records.setCheck(item.isChecked());

        if (mContext instanceof ReservationMoreActivity) {
            ReservationMoreActivity activity = (ReservationMoreActivity) mContext;
            // All-selected is reported only when the count equals the number of rows.
            activity.setEnabledDelBtn(hasCheck > 0, hasCheck == getData().size());
        }
    }

}
