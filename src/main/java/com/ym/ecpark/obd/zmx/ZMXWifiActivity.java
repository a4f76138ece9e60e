/*
 * Scans for nearby Wi-Fi networks, lists them with a connected or not-connected mark, and connects
 * to a chosen one using a password typed into a dialog. WifiUtil is given mHandler, and the
 * handler turns its scan-result and connection-result messages, plus a self-posted 15-second
 * timeout, into UI updates on the main thread. The connection mark is kept in each ScanResult's
 * frequency field (-1 connected, 1 not), written by setAdapterData and read by WifiListAdapter.
 * Tapping a connected network, or a successful connection, opens the Wi-Fi album screen; tapping
 * another network stores its SSID and capabilities for the dialog's confirm button.
 */
package com.ym.ecpark.obd.zmx;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.GpsUtil;
import com.ym.ecpark.commons.utils.SoftKeyBroadManager;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.WifiUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.List;

public class ZMXWifiActivity extends CommonActivity implements BaseQuickAdapter.OnItemClickListener,
        View.OnClickListener {

    private RecyclerView rvActZmxWifiList;
    private ViewStub vsZmxWifiEmpty;
    private WifiUtil wifiUtil;
    private WifiListAdapter mAdapter;
    private LinearLayout llActZmxWifiEmpty;
    private TextView tvZMXWifiEmptyTip;
    private ScrollView svDialogScroll;
    private TextView tvDialogConfirm;
    private EditText etDialogPwd;
    private ImageView ivDialogPwdHide;
    private ComponentDialog mDialog;
    /**
     * False means the password is masked; toggled by the eye icon in onClick.
     */
    private boolean showFlag;
    /**
     * Set from the tapped row in onItemClick together with encrytionType and read by the confirm
     * button when it calls connect.
     */
    private String SSID;
    private String encrytionType;
    private SoftKeyBroadManager softKeyBroadManager;
    private View llDialogRoot;
    /**
     * Row of the network being connected to; -1 until a row is tapped, and the success branch
     * marks a row only when it is set.
     */
    private int selectItemPos = -1;
    /**
     * Bound to the main looper so WifiUtil messages and the delayed timeout can touch views
     * directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            final int what = msg.what;
            if (what == 88) {     //搜索超时
                // The searching dialog is cancelled when results arrive, so a scan that was
                // already answered fails this check and only the cancel below runs; otherwise
                // whatever list WifiUtil holds at that moment is shown.
                if (wifiUtil != null && SweetAlertDialogs.getInstance().isShowing()) {      //还在扫描界面
                    List<ScanResult> scanResultList = wifiUtil.getWifiList();
                    showResult(scanResultList);
                }
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                return;
            }

            if (what == 100) {     //搜索到了设备
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                // The cast assumes the sender put a List<ScanResult> in obj.
                List<ScanResult> scanResultList = (List<ScanResult>) msg.obj;
                showResult(scanResultList);
            }

            if (what == 101) {     //连接结果
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                //noinspection unchecked
                Pair<String, Boolean> connectResult = (Pair<String, Boolean>) msg.obj;
                // second is the success flag; first, the SSID, is not read here.
                if (connectResult.second) {
                    if (selectItemPos != -1) {
                        ScanResult result = mAdapter.getItem(selectItemPos);
                        // Marks the selected row connected at once and redraws just that row.
                        result.frequency = -1;
                        mAdapter.notifyItemChanged(selectItemPos, result);
                    }
                    ToastUtil.toastShow(getString(R.string.zmx_wifi_connect_success));
                    gotoWifiAlbum();
                } else {
                    ToastUtil.toastShow(getString(R.string.zmx_wifi_connect_failed));
                }
                // Runs after success and failure alike, recomputing every row's mark from
                // wifiUtil.isConnected, which can overwrite the mark set above.
                setAdapterData(mAdapter.getData());
            }
        }
    };

    private void gotoWifiAlbum() {
        launch(ZMXWifiAlbumActivity.class);
    }

    @Override
    protected void init() {
        rvActZmxWifiList = findViewById(R.id.rvActZmxWifiList);
        vsZmxWifiEmpty = findViewById(R.id.vsZmxWifiEmpty);

        getNavBarRightBtnTv().setVisibility(View.VISIBLE);
        getNavBarRightBtnTv().setText(R.string.comm_refresh);
        getNavBarRightBtnTv().setOnClickListener(this);

        rvActZmxWifiList.setHasFixedSize(true);
        rvActZmxWifiList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WifiListAdapter();
        mAdapter.setOnItemClickListener(this);
        rvActZmxWifiList.setAdapter(mAdapter);

        // The handler is passed in before any scan because scan and connect results come back as
        // messages on it.
        wifiUtil = new WifiUtil(this, mHandler);
        startToScanWifi();
    }

    private void startToScanWifi() {
        // Without GPS on, no scan starts and no timeout is posted; the empty view shows the reason
        // instead.
        if (!GpsUtil.isGPSOpen(this)) {
            ToastUtil.toastShow(R.string.zmx_wifi_gps_not_open);
            showEmpty(R.string.zmx_wifi_gps_not_open);
            return;
        }
        SweetAlertDialogs.getInstance().dialogShow(getString(R.string.zmx_wifi_searching), mContext);
        wifiUtil.startScan("CZH-ZMX");
        // Each scan or refresh posts a timeout for the handler's 88 branch; if results arrive
        // first, the timeout finds the dialog already cancelled and shows nothing.
        mHandler.sendEmptyMessageDelayed(88, 15000); //15秒浮动
    }

    @Override
    protected void onDestroy() {
        if (wifiUtil != null) {
            wifiUtil.destroy();
        }
        if (softKeyBroadManager != null) {
            softKeyBroadManager.destroy();
        }
        super.onDestroy();
    }

    private void showEmpty(@StringRes int id) {
        rvActZmxWifiList.setVisibility(View.GONE);
        // A ViewStub can be inflated only once, so the inflated views are cached and this check
        // keeps later calls from inflating again.
        if (llActZmxWifiEmpty == null) {
            View view = vsZmxWifiEmpty.inflate();
            llActZmxWifiEmpty = view.findViewById(R.id.llActZmxWifiEmpty);
            tvZMXWifiEmptyTip = view.findViewById(R.id.tvZMXWifiEmptyTip);
        }
        tvZMXWifiEmptyTip.setText(id);
        llActZmxWifiEmpty.setVisibility(View.VISIBLE);
    }

    private void showResult(List<ScanResult> scanResultList) {
        // Null and empty lists both fall back to the not-found message.
        if (scanResultList == null || scanResultList.isEmpty()) {
            showEmpty(R.string.zmx_wifi_not_found_tip);
        } else {
            setAdapterData(scanResultList);
        }
    }

    private void setAdapterData(List<ScanResult> scanResultList) {
        // Writes the mark into the ScanResult objects themselves; the same objects go to the
        // adapter, so the mark stays until the next call.
        for (ScanResult scanResult : scanResultList) {
            if (wifiUtil.isConnected(scanResult.SSID)) {
                scanResult.frequency = -1;
            } else {
                //其他，默认未连接
                scanResult.frequency = 1;
            }
        }

        rvActZmxWifiList.setVisibility(View.VISIBLE);
        // The empty view may never have been inflated, hence the null check.
        if (llActZmxWifiEmpty != null) {
            llActZmxWifiEmpty.setVisibility(View.GONE);
        }
        mAdapter.setNewData(scanResultList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<ScanResult> resultList = mAdapter.getData();
        // Re-checks connection state for the current rows on returning to this screen; on first
        // start the list is still empty and nothing happens.
        if (!resultList.isEmpty()) {
            setAdapterData(resultList);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ScanResult result = mAdapter.getItem(position);
        if (result == null) {
            return;
        }

        if (wifiUtil.isConnected(result.SSID)) {
            gotoWifiAlbum();
        } else {
            // These values are what the confirm button later uses; the dialog itself only shows
            // the SSID.
            selectItemPos = position;
            SSID = result.SSID;
            encrytionType = result.capabilities;
            showConnectDialog(SSID);
        }
    }

    private void showConnectDialog(final String wifiName) {
        mDialog = new YmDialogBuilder(this).setDialogComponent(new DialogBaseComponent(mContext) {
            @Override
            public View initView(Context context) {
                View dialogView = View.inflate(context, R.layout.dialog_wifi_pwd, null);
                llDialogRoot = dialogView.findViewById(R.id.llDialogRoot);
                svDialogScroll = dialogView.findViewById(R.id.svDialogScroll);
                View llDialogParent = dialogView.findViewById(R.id.llDialogParent);
                TextView tvWifiName = dialogView.findViewById(R.id.tvDialogTitle);
                tvWifiName.setText(wifiName);
                ivDialogPwdHide = dialogView.findViewById(R.id.ivDialogPwdHide);
                etDialogPwd = dialogView.findViewById(R.id.etDialogPwd);
                etDialogPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Done with a non-empty password acts like pressing confirm; with an empty one it
                // returns false so the action is handled by default.
                etDialogPwd.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String pwd = etDialogPwd.getText().toString().trim();
                        if (TextUtils.isEmpty(pwd)) {
                            return false;
                        } else {
                            tvDialogConfirm.performClick();
                            return true;
                        }
                    }
                    return false;
                });
                ivDialogPwdHide.setOnClickListener(ZMXWifiActivity.this);
                dialogView.findViewById(R.id.tvDialogCancel).setOnClickListener(ZMXWifiActivity.this);
                tvDialogConfirm = dialogView.findViewById(R.id.tvDialogConfirm);
                tvDialogConfirm.setOnClickListener(ZMXWifiActivity.this);
                llDialogRoot.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Touches that reach the root dismiss the dialog and hide the keyboard;
                        // returning false lets the touch continue to other handling.
                        if (mDialog != null) {
                            mDialog.disMiss();
                        }
                        SystemUtil.closeKeyboard(ZMXWifiActivity.this, etDialogPwd);
                        return false;
                    }
                });

                llDialogParent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Consuming every touch here keeps taps on the dialog body from falling
                        // through to the dismissing root listener.
                        return true;
                    }
                });
                return dialogView;
            }

            @Override
            public ViewGroup.LayoutParams getLayoutParams() {
                return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }).setDialogBackgroundColor(Color.TRANSPARENT).create();
        mDialog.show();

        // Opening the keyboard scrolls the form up by 300 pixels so the password field stays
        // visible; closing it scrolls back to the top.
        softKeyBroadManager = new SoftKeyBroadManager(llDialogRoot);
        softKeyBroadManager.addSoftKeyboardStateListener(new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                svDialogScroll.scrollBy(0, 300);
            }

            @Override
            public void onSoftKeyboardClosed() {
                svDialogScroll.scrollTo(0, 0);
            }
        });
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Reports fixed identifiers for this page's statistics.
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://zmx_album_wifi");
        statPageInfo.setTargetId("200150002");
        return statPageInfo;
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_zmx_wifi;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDialogPwdHide: {
                // showFlag true shows the password as plain text and swaps the icon; false masks
                // it again.
                showFlag = !showFlag;
                ivDialogPwdHide.setImageResource(showFlag ? R.drawable.ic_wifi_password_hidden : R.drawable.ic_wifi_password_show);
                if (showFlag) {
                    etDialogPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etDialogPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            }
            case R.id.tvDialogCancel: {
                if (mDialog != null) {
                    mDialog.disMiss();
                }
                SystemUtil.closeKeyboard(ZMXWifiActivity.this, etDialogPwd);
                break;
            }
            case R.id.tvDialogConfirm: {
                // The dialog is closed before the password is checked, so an empty password only
                // shows a toast and the network must be tapped again to retry.
                if (mDialog != null) {
                    mDialog.disMiss();
                }
                SystemUtil.closeKeyboard(ZMXWifiActivity.this, etDialogPwd);
                String pwd = etDialogPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.toastShow(getString(R.string.zmx_wifi_pwd_empty_tip));
                } else {
                    // The connecting dialog stays up until the handler's 101 branch cancels it.
                    SweetAlertDialogs.getInstance().dialogShow(getString(R.string.zmx_wifi_connecting), mContext);
                    if (wifiUtil != null) {
                        wifiUtil.connect(SSID, encrytionType, pwd);
                    }
                }
                break;
            }
            // The navigation-bar refresh button set up in init; rescans and posts a new timeout.
            case R.id.tvNavigationRightBtn:
                startToScanWifi();
                break;
        }
    }

    /**
     * Binds a ScanResult to a row, using the SSID as the name and the frequency mark as the status
     * text.
     */
    private static class WifiListAdapter extends BaseQuickAdapter<ScanResult, BaseViewHolder> {

        WifiListAdapter() {
            super(R.layout.adapter_zmx_wifi_list);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ScanResult item) {
            helper.setText(R.id.tvWifiName, item.SSID);
            // -1 shows connected and any other value not connected, matching the values
            // setAdapterData writes.
            helper.setText(R.id.tvWifiConnected, item.frequency == -1 ? "已连接" : "未连接");
        }
    }
}
