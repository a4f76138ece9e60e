/*
 * Lists alarm event records for the first device in the SDK's device list in a pull-to-refresh
 * list, 20 records per page. Pulling down reloads page 1 and replaces the list; pulling up asks
 * for the page after pageCount and merges new records, skipping duplicates. refreshData checks
 * internet access first and, when it is missing, goes through netMgr's connect flow, closing the
 * screen if that fails. pageCount is recomputed from the list size after each load. AlarmAdapter
 * shows each record's thumbnail, title, device time and report time, and tapping a row opens the
 * detail screen with that record.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.alarm.model.EventRecord;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.connect.DefaultConnectCallback;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JACAlarmActivity extends AbsActionbarActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    PullToRefreshListView refreshListView;
    private LinearLayout emptyLayout;
    private List<EventRecord> alarmList = new ArrayList<EventRecord>();
    private BaseAdapter adapter;
    /**
     * Number of 20-record pages the list is taken to hold; updatePageCount keeps it at 1 or more.
     */
    private int pageCount = 1;
    private WaitingDialog loadingDialog;

    /**
     * 获取警报标题
     * 
     * @param alarm 警报对象
     * @return 警报标题字符资源id
     */
    private int getAlarmTitle(EventRecord alarm) {
        // Every record, including null, yields the collide-alarm string; the event type that is
        // read does not change the result.
        int title = R.string.g4_dev_collide_alarm;
        if (alarm != null) {
            alarm.getEventType();
        }
        return title;
    }

    private void initData() {
        getSupportActionBar()
                .setTitle(R.string.jac_title_msg_list);
        setTitleCenter(getSupportActionBar(), getString(R.string.jac_title_msg_list));
        // With the list still empty, this sets pageCount to 1 before the first load.
        updatePageCount();
        refreshData(true, true);
    }

    private void showLoading(boolean showLoading) {
        if (showLoading) {
            // Each call with true shows a new dialog with a timeout of 20 and overwrites
            // loadingDialog; false does nothing.
            loadingDialog = WaitingDialog.show(this.getContext(), getString(R.string.comm_loading));
            loadingDialog.setTimeout(20);
        }
    }

    /**
     * Refresh data
     * 
     * @param isPullDown true to reload the first page, false to load the next page
     * @param showLoading 显示 Loading 对话框
     */
    private void refreshData(final boolean isPullDown, final boolean showLoading) {
        VLog.v("JACAlarmActivity", "refreshData isPullDown = " + isPullDown);
        // A Comparable serves as the callback, and compareTo receives the result of the internet
        // check as a Boolean.
        netMgr.checkInternetAsync(new Comparable() {
            @Override
            public int compareTo(Object o) {
                boolean isNetWorkAvailableOfGet = (Boolean) o;
                VLog.v("JACAlarmActivity", "isNetWorkAvailableOfGet = " + isNetWorkAvailableOfGet);
                if (isNetWorkAvailableOfGet) {
                    showLoading(showLoading);
                    requestAlarms(isPullDown, showLoading);
                } else {
                    // Without internet, the connect flow decides what happens. On the device
                    // access-point network, onPreConn shows the dialog and loads at once.
                    // Otherwise, onConnectResult either loads or shows an error, dismisses the
                    // dialog, finishes the screen and ends the refresh animation.
                    netMgr.checkNetworkConnected(new DefaultConnectCallback() {
                        @Override
                        public void onConnectResult(boolean isNetworkOk, boolean isResultError) {
                            if (!isNetworkOk) {
                                ToastUtils.showLongRes(R.string.svr_network_err);
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                finish();
                                refreshListView.onRefreshComplete();
                            } else {
                                requestAlarms(isPullDown, showLoading);
                            }
                        }

                        @Override
                        public boolean onPreConn(boolean isSpecAPNet, boolean needConnDeviceWifi) {
                            showLoading(showLoading);
                            if (isSpecAPNet) {
                                requestAlarms(isPullDown, showLoading);
                            }
                            return isSpecAPNet;
                        }
                    });
                }
                return 0;
            }
        });
    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.jac_alarm_pull_refresh_list);
        refreshListView.setVerticalScrollBarEnabled(false);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        refreshListView.setEmptyView(emptyLayout);
        adapter = new AlarmAdapter();
        refreshListView.setAdapter(adapter);

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(JACAlarmActivity.this, JACAlarmDetailActivity.class);
                // The clicked position minus one is used as the alarmList index, so position 1
                // opens the first record. The record is passed as Serializable under
                // jac_alarm_detail.
                intent.putExtra("jac_alarm_detail", (Serializable) alarmList.get(position - 1));
                startActivity(intent);
            }
        });
    }

    private void loadFirstPage(final boolean showLoading) {
        // Builds a task whose doBackground queries page 1, with 20 records, for the first device,
        // or returns null when the device list is empty. Its doPost passes the result to
        // onAlarmsLoaded.
        VTask task = new VTask() {
            @Override
            protected Object doBackground(Object param) {
                return loadAlarms(param);
            }

            protected List<EventRecord> loadAlarms(Object param) {

                DeviceInfo devices = SdkManager.getInstance().deviceConnectManager.getDeviceList()
                        .size() > 0 ? SdkManager.getInstance().deviceConnectManager.getDeviceList().get(0) : null;
                if (devices != null) {
                    return SdkManager.getInstance().alarmManager.queryJacAlarms(SdkManager.getInstance().deviceConnectManager.getDeviceList()
                            .get(0), 1, 20);
                }
                return null;
            }

            @Override
            protected void doPost(Object result) {
                onAlarmsLoaded((List<EventRecord>) result);
            }

            protected void onAlarmsLoaded(List<EventRecord> result) {

                VLog.v("JACAlarmActivity", "List<JACAlarm>:" + result);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                refreshListView.onRefreshComplete();
                // A null or empty result keeps the current list. Otherwise the list is replaced,
                // sorted by the records' natural order, and pageCount is recomputed from the new
                // size.
                if (result != null && result.size() > 0) {
                    Collections.sort(result);
                    alarmList.clear();
                    alarmList.addAll(result);
                    updatePageCount();
                    adapter.notifyDataSetInvalidated();
                }
            }

            @Override
            protected void doPre() {
                super.doPre();
                // Shows a dialog with timeout 5 only when showLoading is set and no dialog is
                // stored yet. If showLoading already created one earlier, this step is skipped.
                if (showLoading && loadingDialog == null) {
                    loadingDialog = WaitingDialog.show(getContext(), getString(R.string.comm_loading));
                    loadingDialog.setTimeout(5);
                }
            }
        };
    }

    /**
     * Pull-down reloads page 1 and may show the dialog; anything else appends the next page, which
     * ignores showLoading.
     */
    final void requestAlarms(boolean isPullDown, boolean showLoading) {

        if (isPullDown) {
            loadFirstPage(showLoading);
        } else {
            loadNextPage();
        }
    }

    /**
     * 加载下一页警报数据
     */
    private void loadNextPage() {
        VTask task = new VTask() {
            @Override
            protected Object doBackground(Object param) {
                return loadAlarms(param);
            }

            protected List<EventRecord> loadAlarms(Object param) {
                if (SdkManager.getInstance().deviceConnectManager.getDeviceList().size() == 0) {
                    return null;
                }
                // Requests page pageCount + 1. With 45 records, pageCount is 3, so page 4 is asked
                // for.
                return SdkManager.getInstance().alarmManager.queryJacAlarms(SdkManager.getInstance().deviceConnectManager.getDeviceList()
                        .get(0), pageCount + 1, 20);
            }

            @Override
            protected void doPost(Object result) {
                onAlarmsLoaded((List<EventRecord>) result);
            }

            protected void onAlarmsLoaded(List<EventRecord> result) {
                refreshListView.onRefreshComplete();
                if (result != null && result.size() > 0) {
                    adapter.notifyDataSetInvalidated();
                    for (EventRecord record : result) {
                        // contains uses EventRecord.equals, so a record equal to one already
                        // listed is skipped. The merged list is then re-sorted and pageCount
                        // recomputed.
                        if (!alarmList.contains(record)) {
                            alarmList.add(record);
                        }
                    }
                    updatePageCount();
                    Collections.sort(alarmList);
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * 更新警报数据的分页
     */
    private void updatePageCount() {
        // Rounds the list size up to whole pages of 20, with a minimum of 1. For 45 records, 45/20
        // = 2, plus 1 for the remainder of 5, gives 3; 40 records give 2; 0 to 19 records give 1.
        pageCount = alarmList.size() / 20;
        if (pageCount != 0) {
            pageCount += (alarmList.size() % 20 == 0 ? 0 : 1);
        } else {
            pageCount = 1;
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jac_alarm);

        initViews();

        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads page 1 without the loading dialog.
        refreshData(true, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up loads the next page without the loading dialog.
        refreshData(false, false);
    }

    /**
     * Reads alarmList directly, so each change to the list must be followed by a notify call on
     * this adapter.
     */
    class AlarmAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return alarmList.size();
        }

        @Override
        public Object getItem(int position) {
            return alarmList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row once and caches its four views in a ViewHolder tag; recycled rows
            // reuse the tag instead of looking the views up again.
            if (convertView == null) {
                convertView = View.inflate(JACAlarmActivity.this, R.layout.item_jac_alarm_msg, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_jac_alarm_msg);
                holder.title = (TextView) convertView.findViewById(R.id.tv_jac_item_alarm_title);
                holder.time = (TextView) convertView.findViewById(R.id.tv_jac_item_alarm_time);
                holder.serverTime = (TextView) convertView.findViewById(R.id.tv_jac_item_alarm_server_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EventRecord alarm = alarmList.get(position);
            String path = alarm.getThumbnailUrl();
            // Loads the thumbnail through the application context, so the request is tied to the
            // application's lifecycle rather than this activity's.
            Glide.with(VApplication.getAppContext()).load(path).into(holder.icon);
            holder.title.setText(getAlarmTitle(alarm));
            // The device time and the server report time are formatted separately; the server time
            // uses the MM/dd  HH:mm:ss pattern.
            String timeVal = TimeUtils.getTimePlayBackSeekBar(alarm.getTime(), true);
            holder.time.setText(timeVal);
            String serverTime = TimeUtils.format(alarm.getServerTime(), "MM/dd  HH:mm:ss", true);
            holder.serverTime.setText(serverTime);
            return convertView;
        }

    }

    private static class ViewHolder {
        public ImageView icon;
        public TextView title;
        /** 设备时间 */
        public TextView time;
        /** 上报时间 */
        public TextView serverTime;
    }

}
