/*
 * Shows the newest reading of the currently bound cleaning device along with a PM2.5 history
 * chart. init finishes immediately when no device is bound. Otherwise it fills the text fields
 * from a CoCleanDataInfo passed in the intent and then calls loadChartData. Bluetooth devices read
 * stored data for the last two days by MAC, while Wi-Fi devices fetch history by device id. Both
 * callbacks feed updateChartData, which sorts the readings newest first and keeps at most one per
 * clock hour, up to 48, for the chart.
 */
package com.ym.ecpark.obd.activity.coclean;

import android.widget.TextView;

import butterknife.BindView;

import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.coclean.view.CoCleanChartEntry;
import com.ym.ecpark.obd.activity.coclean.view.CoCleanHistoryChart;
import com.ym.ecpark.obd.bean.CoCleanDataInfo;
import com.ym.ecpark.obd.bean.CoCleanDeviceInfo;
import com.ym.ecpark.obd.coclean.CoCleanManager;
import com.ym.ecpark.obd.coclean.ConnectMode;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CoCleanHistoryActivity extends CommonActivity {

    @BindView(R.id.chart_coclean_history)
    CoCleanHistoryChart mCoCleanHistoryChart;

    @BindView(R.id.tv_latest_time)
    TextView mTvLatestTime;

    @BindView(R.id.tv_pm25)
    TextView mTvPm25;

    @BindView(R.id.tv_indoor_temperature)
    TextView mTvIndoorTemperature;

    @BindView(R.id.tv_relative_humidity)
    TextView mTvRelativeHumidity;

    private CoCleanDeviceInfo mDeviceInfo;
    private CoCleanDataInfo mDataInfo;
    private List<CoCleanDataInfo> mHistoryInfoList;

    @Override
    protected void init() {

        mDeviceInfo = CoCleanManager.getInstance().getCurrentBindDevice();
        if (mDeviceInfo == null) {
            finish();
            return;
        }

        // If the extra is missing or of another type, mDataInfo stays null and every field shows
        // the no-data text.
        Serializable serializable = getIntent().getSerializableExtra("latest_data_info");
        if (serializable != null && serializable instanceof CoCleanDataInfo) {
            mDataInfo = (CoCleanDataInfo) serializable;
        }

        updateDataInfoLayout();
        loadChartData();
    }

    private void loadChartData() {
        if (mDeviceInfo == null) {
            return;
        }

        // Modes other than Bluetooth and Wi-Fi load nothing, which leaves the chart as laid out.
        ConnectMode connectMode = mDeviceInfo.getConnectMode();
        if (connectMode == ConnectMode.BlueTooth) {

            long end = System.currentTimeMillis();
            // The window is the last 48 hours: 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms before
            // now. The final 1000L makes that step use long arithmetic.
            long start = end - 2 * 24 * 60 * 60 * 1000L;
            CoCleanManager.getInstance().getCoCleanDeviceData(mDeviceInfo.getBleMac(), start, end, new CallBack<List<CoCleanDataInfo>>() {

                @Override
                public void callBack(List<CoCleanDataInfo> cocBindDeviceData) {
                    updateChartData(cocBindDeviceData);
                }
            });

        } else if (connectMode == ConnectMode.WIFI) {

            CoCleanManager.getInstance().getNetHistoryData(mDeviceInfo.getDeviceId(), new CallBack<List<CoCleanDataInfo>>() {

                @Override
                public void callBack(List<CoCleanDataInfo> cocNetDeviceDataList) {
                    updateChartData(cocNetDeviceDataList);
                }
            });
        }
    }

    /**
     * Keeps the list as given and sorts it in place. A null or empty list clears the chart.
     */
    public void updateChartData(List<CoCleanDataInfo> cocBindDeviceDataList) {
        mHistoryInfoList = cocBindDeviceDataList;
        if (mHistoryInfoList == null || mHistoryInfoList.isEmpty()) {
            mCoCleanHistoryChart.setData(null);
            return;
        }

        // newest first
        Collections.sort(mHistoryInfoList, new Comparator<CoCleanDataInfo>() {

            @Override
            public int compare(CoCleanDataInfo leftData, CoCleanDataInfo rightData) {
                if (leftData != null && rightData != null) {
                    if (leftData.getCreateTime() < rightData.getCreateTime()) {
                        return 1;
                    } else if (leftData.getCreateTime() > rightData.getCreateTime()) {
                        return -1;
                    }

                }
                return 0;
            }
        });

        // Keeps an entry only when its hour differs from the last kept one. With newest first,
        // this keeps the latest reading of each hour: readings at 10:50, 10:20 and 9:40 keep 10:50
        // and 9:40. The walk stops once 48 entries are kept.
        int count = 1;

        List<CoCleanDataInfo> dataInfoList = new ArrayList<>();
        CoCleanDataInfo lastDataInfo = mHistoryInfoList.get(0);
        dataInfoList.add(lastDataInfo);
        for (int i = 1, size = mHistoryInfoList.size(); i < size; i++) {

            CoCleanDataInfo dataInfo = mHistoryInfoList.get(i);

            if (!DateUtils.isSameHour(dataInfo.getCreateTime(), lastDataInfo.getCreateTime())) {
                dataInfoList.add(dataInfo);
                count++;
                lastDataInfo = dataInfo;

                if (count >= 48) {
                    break;
                }
            }
        }

        List<CoCleanChartEntry> chartEntryList = new ArrayList<>();

        for (CoCleanDataInfo dataInfo : dataInfoList) {
            // Each chart entry holds only the time and PM2.5 value, still ordered newest first.
            chartEntryList.add(new CoCleanChartEntry(dataInfo.getCreateTime(), dataInfo.getPm25()));
        }

        mCoCleanHistoryChart.setDataList(chartEntryList);
    }

    private void updateDataInfoLayout() {

        if (mDataInfo == null) {
            mTvPm25.setText(R.string.comm_no_data_text);
            mTvIndoorTemperature.setText(R.string.comm_no_data_text);
            mTvRelativeHumidity.setText(R.string.comm_no_data_text);
            mTvLatestTime.setText(R.string.comm_no_data_text);
            return;
        }

        // If formatting fails, the time text is left as it was.
        try {

            long time = mDataInfo.getCreateTime();
            // Minutes are fixed at 00, so a reading at 14:37 shows its time as 14:00.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd HH:00");
            mTvLatestTime.setText(simpleDateFormat.format(new Date(time)));
        } catch (Exception ex) {
        }

        int pm = mDataInfo.getPm25();
        String string = null;
        // PM2.5 is padded with zeros to three digits: 7 shows as 007, 42 as 042, and 150 as 150.
        if (pm < 10) {
            string = "00" + String.valueOf(pm);
            mTvPm25.setText(string);

        } else if (pm < 100) {
            string = "0" + String.valueOf(pm);
            mTvPm25.setText(string);

        } else {
            mTvPm25.setText(String.valueOf(mDataInfo.getPm25()));
        }

        // Each value is followed by its unit string.
        mTvIndoorTemperature.setText(String.valueOf(mDataInfo.getTemperature()) + getString(R.string.unit_temperature));
        mTvRelativeHumidity.setText(String.valueOf(mDataInfo.getHumidity()) + getString(R.string.unit_percent));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_co_clean_history;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
