/*
 * Supplies ListView rows for a list of fault code details; each row shows the code, an update time
 * and a description, plus an ignore-reminder button when type is 1. The constructor sorts the
 * entries once into four lists by their system code. Rows reuse inflated views through a
 * ViewHolder stored as the view tag. A tap on the button is forwarded, with the row position and
 * fault id, to the listener set through setOnDetectDTCListClickLitener.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.DTCDetail;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键检测--故障码详细列表ListView的Adapter
 */
public class DetectDTCListAdapter extends BaseAdapter {
    private LayoutInflater mlayoutInflater;
    /**
     * Expected to hold DTCDetail objects, since getView and setSystemCodeList cast each entry; a
     * null list gives a count of 0.
     */
    private List detailList;

    private List bodyCodeList = new ArrayList(); // 车身

    // DTCDetail
    private List powerCodeList = new ArrayList(); // 动力

    private List chassisCodeList = new ArrayList(); // 底盘

    private List applianceCodeList = new ArrayList(); // 电器
    /**
     * A value of 1 shows the ignore-reminder button; any other value hides it.
     */
    private int type;

    /**
     * The buckets are filled only here, from the list as it is at construction.
     */
    public DetectDTCListAdapter(Context context, List detailList, int type) {
        mlayoutInflater = LayoutInflater.from(context);
        this.detailList = detailList;
        this.type = type;
        setSystemCodeList(detailList);
    }

    @Override
    public int getCount() {
        return ((detailList == null) ? 0 : detailList.size());
    }

    @Override
    public Object getItem(int position) {
        return detailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only for a newly inflated row; a recycled row takes the holder
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mlayoutInflater.inflate(R.layout.listview_detect_dtcdetail, null);
            holder.dtcTv = (TextView) convertView.findViewById(R.id.detect_dtcdetail_dtc_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.detect_dtcdetail_time_tv);
            holder.infoTv = (TextView) convertView.findViewById(R.id.detect_dtcdetail_info_tv);
            holder.ignoreReminderBtn = (Button) convertView
                    .findViewById(R.id.detect_dtcdetail_ignore_reminder_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DTCDetail dtc = (DTCDetail) detailList.get(position);
        if (dtc != null) {
            holder.dtcTv.setText("故障码：" + dtc.getFaultCode());
            String createTime = dtc.getUpdateDate();
            // Builds the time as month-day, a space, then hour:minute, all from the same string;
            // an empty value gives empty text, and a format failure keeps whatever was appended
            // before it.
            StringBuilder sb = new StringBuilder();
            if (StringUtil.isNotEmpty(createTime)) {
                try {
                    sb.append(DateUtil.getFormatTime(createTime, "MM月dd日"));
                    sb.append(" ");
                    sb.append(DateUtil.getFormatTime(createTime, "HH:mm"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.timeTv.setText(sb.toString());
            holder.infoTv.setText(dtc.getFaultAppraise());
            if (type == 1) {
                // 推送状态 0：待处理，1：已处理
                if (dtc.getPushStatus() == 0) {
                    // Pending status 0 gives an enabled blue button offering to ignore; any other
                    // status gives a disabled grey button marked as already ignored.
                    holder.ignoreReminderBtn.setBackgroundResource(R.drawable.btn_blue);
                    holder.ignoreReminderBtn.setClickable(true);
                    holder.ignoreReminderBtn.setEnabled(true);
                    holder.ignoreReminderBtn.setText("忽略提醒");
                } else {
                    holder.ignoreReminderBtn.setBackgroundResource(R.drawable.comm_gray_btn);
                    holder.ignoreReminderBtn.setClickable(false);
                    holder.ignoreReminderBtn.setEnabled(false);
                    holder.ignoreReminderBtn.setText("已忽略提醒");
                }
                holder.ignoreReminderBtn.setVisibility(View.VISIBLE);
            } else {
                holder.ignoreReminderBtn.setVisibility(View.GONE);
            }
            // A new listener on each bind captures this row's current position and fault id, so a
            // recycled view reports the row it now shows; it is attached even when the button is
            // hidden.
            holder.ignoreReminderBtn.setOnClickListener(new ClickListener(position, dtc
                    .getFaultId()));
        }
        return convertView;
    }

    /**
     * 注入系统代码列表
     *
     * @param detailList
     */
    private void setSystemCodeList(List detailList) {
        // A null list leaves all four buckets empty.
        if (detailList == null) {
            return;
        }
        for (Object aDetailList : detailList) {
            DTCDetail entity = (DTCDetail) aDetailList;
            // System codes 1 to 4 go to the body, power, chassis and electrical lists named in the
            // field comments; other codes are not put in any bucket.
            switch (entity.getSystem()) {
                case 1:
                    bodyCodeList.add(entity);
                    Log.d("bodyCodeList", entity.getFaultId());
                    break;
                case 2:
                    powerCodeList.add(entity);
                    Log.d("powerCodeList", entity.getFaultId());
                    break;
                case 3:
                    chassisCodeList.add(entity);
                    Log.d("chassisCodeList", entity.getFaultId());
                    break;
                case 4:
                    applianceCodeList.add(entity);
                    Log.d("applianceCodeList", entity.getFaultId());
                    break;
            }
        }

    }

    /**
     * Returns the list reference given to the constructor, not a copy.
     */
    public List getAllCodeList() {
        return detailList;
    }

    /**
     * Null until set; button clicks are dropped while it is null.
     */
    private OnDetectDTCListClickLitener onDetectDTCListClickLitener;

    public void setOnDetectDTCListClickLitener(
            OnDetectDTCListClickLitener onDetectDTCListClickLitener) {
        this.onDetectDTCListClickLitener = onDetectDTCListClickLitener;
    }

    /**
     * 忽略提醒按钮的点击回调
     */
    public interface OnDetectDTCListClickLitener {
        /**
         * Receives the row position and fault id captured when the row was bound.
         */
        void onClick(int position, String faultId);
    }

    public final class ViewHolder {
        public TextView dtcTv; // 故障码
        public TextView timeTv; // 更新时间
        public TextView infoTv; // 故障描述
        public Button ignoreReminderBtn; // 忽略提醒
    }

    private class ClickListener implements View.OnClickListener {
        int position;
        String faultId;

        public ClickListener(int position, String faultId) {
            this.position = position;
            this.faultId = faultId;
        }

        @Override
        public void onClick(View view) {
            if (onDetectDTCListClickLitener != null) {
                onDetectDTCListClickLitener.onClick(position, faultId);
            }
        }
    }

}
