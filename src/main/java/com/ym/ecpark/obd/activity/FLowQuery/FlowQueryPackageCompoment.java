/*
 * Dialog content that lists a user's flow packages. initView inflates the layout and caches its
 * views, and setUserFlowPackages, which needs those views already cached, fills them from a list
 * of response items. The item with dataType 1 goes to the base section, with an expiry check on
 * its end date. Other items fill a first and then a second bought-package slot. formatFlowUnit
 * turns sizes into gigabyte strings, and the close icon dismisses the attached dialog.
 */
package com.ym.ecpark.obd.activity.FLowQuery;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.httprequest.httpresponse.FlowPackage.FlowQueryIndexResponse;
import com.ym.ecpark.obd.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FlowQueryPackageCompoment extends DialogBaseComponent {

    /**
     * Raw list whose elements are cast to FlowQueryIndexResponse.UserFlowPackage. It is kept after
     * setUserFlowPackages returns.
     */
    List mUserFlowPackages;

    private TextView mBaseEndTime;
    private TextView mBaseStartTime;
    private TextView mBaseFlowCount;
    private TextView mFirstEndTime;
    private TextView mFirstStartTime;
    private TextView mFirstFlowCount;
    private TextView mSecondEndTime;
    private TextView mSecondStartTime;
    private TextView mSecondFlowCount;
    private TextView mNoDataView;

    private LinearLayout mLlBoughtPakcageCon;
    private LinearLayout mLlSecondPakcageCon;

    private ImageView mIvDialogFlowPackageClose;



    public FlowQueryPackageCompoment(Context context) {
        super(context);
    }

    /**
     * Null or empty input returns at once and leaves every view as laid out, including the second
     * container and the no-data text.
     */
    public void setUserFlowPackages(List userFlowPackages) {
        this.mUserFlowPackages = userFlowPackages;
        if (mUserFlowPackages == null || mUserFlowPackages.isEmpty()) {
            return;
        }
        // i counts only non-base items. The first one fills the first slot, and every later one
        // writes into the second slot, so with three bought packages the third one's text replaces
        // the second's.
        int i = 1;
        boolean secondVisiable = false;
        for (Object o : mUserFlowPackages) {
            FlowQueryIndexResponse.UserFlowPackage item = (FlowQueryIndexResponse.UserFlowPackage) o;

            if (item.dataType == 1) {
                try {
                    // The end date parses to midnight at the start of that day, so from that
                    // midnight on, the whole end day included, the base start line shows the
                    // expired text in red. A parse failure is swallowed and leaves the start line
                    // untouched, while end time and size below are still set.
                    Date endTime = new SimpleDateFormat("yyyy-MM-dd").parse(item.endTime);
                    Date nowTime = new Date();
                    if (nowTime.compareTo(endTime) >= 0) {
                        mBaseStartTime.setText(getContext().getResources().getString(R.string.flow_info_query_base_package_expired));
                        mBaseStartTime.setTextColor(Color.parseColor("#F74640"));
                    } else {
                        mBaseStartTime.setText(getContext().getResources().getString(R.string.flow_info_query_package_dialog_start_time) + item.startTime);
                    }
                } catch (Exception e) {

                }
                mBaseEndTime.setText(getContext().getResources().getString(R.string.flow_info_query_package_dialog_end_time) + item.endTime);
                mBaseFlowCount.setText(getContext().getResources().getString(R.string.flow_info_query_package_dialog_flow_count) + formatFlowUnit(item.dataPackage));
            } else {
                if (i == 1) {
                    mFirstStartTime.setText(getContext().getResources().getString(R.string.flow_info_query_package_dialog_start_time) + item.startTime);
                    mFirstEndTime.setText(getContext().getResources().getString(R.string.flow_info_query_package_dialog_end_time) + item.endTime);
                    mFirstFlowCount.setText(getContext().getResources().getString(R.string.flow_info_query_package_dialog_flow_count) + formatFlowUnit(item.dataPackage));
                } else {
                    mSecondStartTime.setText(getContext().getResources().getString(R.string.flow_info_query_package_dialog_start_time) + item.startTime);
                    mSecondEndTime.setText(getContext().getResources().getString(R.string.flow_info_query_package_dialog_end_time) + item.endTime);
                    mSecondFlowCount.setText(getContext().getResources().getString(R.string.flow_info_query_package_dialog_flow_count) + formatFlowUnit(item.dataPackage));
                    secondVisiable = true;
                }
                i++;
            }

        }

        // Hidden when fewer than two non-base items were seen. Otherwise its laid-out visibility
        // is left as is.
        if (!secondVisiable) {
            mLlSecondPakcageCon.setVisibility(View.GONE);
        }
        // Only a one-item list whose item is the base package counts as nothing bought. In that
        // case the bought section is replaced by the no-data text.
        if (mUserFlowPackages.size() == 1 && ((FlowQueryIndexResponse.UserFlowPackage) mUserFlowPackages.get(0)).dataType == 1) {
            mLlBoughtPakcageCon.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Divides by 1024 to get G, and the 0.## pattern keeps at most two decimals and drops trailing
     * zeros: 1536 gives 1.5G, 2048 gives 2G. Zero or negative gives 0G. Values up to 5 give 0.01G,
     * because 5/1024 is about 0.005 and would otherwise format as 0G.
     */
    private String formatFlowUnit(double flownum) {

        if (flownum <= 0) {
            return "0G";
        }

        if (flownum <= 5) {
            return "0.01G";
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        return decimalFormat.format(flownum / 1024) + "G";
    }

    @Override
    public View initView(Context context) {
        // Inflated without a parent, so layout attributes on the root are not applied.
        // getLayoutParams returns match-parent in both dimensions.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_flow_query_package_list_dialog, null);
        mBaseEndTime = (TextView) rootView.findViewById(R.id.tvPackageDetailBaseEndTime);
        mBaseStartTime = (TextView) rootView.findViewById(R.id.tvPackageDetailBaseStartTime);
        mBaseFlowCount = (TextView) rootView.findViewById(R.id.tvPackageDetailFlowCount);
        mFirstEndTime = (TextView) rootView.findViewById(R.id.tvPackageDetailFirstEndTime);
        mFirstStartTime = (TextView) rootView.findViewById(R.id.tvPackageDetailFirstStartTime);
        mFirstFlowCount = (TextView) rootView.findViewById(R.id.tvPackageDetailFirstFlowCount);
        mSecondEndTime = (TextView) rootView.findViewById(R.id.tvPackageDetailSecondEndTime);
        mSecondStartTime = (TextView) rootView.findViewById(R.id.tvPackageDetailSecondStartTime);
        mSecondFlowCount = (TextView) rootView.findViewById(R.id.tvPackageDetailSecondFlowCount);
        mNoDataView = (TextView) rootView.findViewById(R.id.tvFlowQueryPackageNoData);
        mLlBoughtPakcageCon = (LinearLayout) rootView.findViewById(R.id.llBoughtPakcageCon);
        mLlSecondPakcageCon = (LinearLayout) rootView.findViewById(R.id.llSecondPakcageCon);
        mIvDialogFlowPackageClose = (ImageView) rootView.findViewById(R.id.ivDialogFlowPackageClose);
        // Closing only dismisses the dialog. The cached views and the package list stay set.
        mIvDialogFlowPackageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAttachComponentDialog().disMiss();
            }
        });
        return rootView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
