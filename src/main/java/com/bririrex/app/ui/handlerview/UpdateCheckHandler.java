/*
 * Offers app and device firmware updates through a confirmation dialog that leads into the update
 * screens. Construction takes the shared connect and update managers from SdkManager and sets the
 * "new version" badge from the pending update list. It may show a one-time auto prompt, then
 * registers this object for device and update events. Those events reach msgArrival or
 * onDisconnected and repost their view work through msgHandler, refreshing the badge and possibly
 * calling showConfirmUpdateDlg. Confirming the dialog runs startUpdate, which picks a device with
 * findTargetDevice and opens UpdateActivity, sometimes after UpdateWarnActivity; release undoes
 * the registrations.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.bz.event.EventMarker;
import com.bririrex.app.sdk.bz.event.FirmwareChecker;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.wifi.WifiHandler.WifiNetwork;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.update.UpdateManager;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.UpdateActivity;
import com.bririrex.app.ui.activity.UpdateWarnActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class UpdateCheckHandler extends BaseHandlerView implements OnClickListener, EventListener2, EventMarker, MsgArrivalListener {

    private DeviceConnectManager deviceMgr;
    private UpdateManager updateMgr;

    /**
     * Static, so it is shared by every instance; nothing shown resets it, so the auto prompt in
     * init can fire at most once per process.
     */
    private static boolean autoCheckStarted = false;
    private View newVersionView;
    /**
     * Kept so that showConfirmUpdateDlg can refuse to open a second dialog while this one is still
     * showing.
     */
    public TwoButtonDialog updateDialog;

    /**
     * True only between a user-started check in checkVersion and its 459011 result. While it is
     * false, that result just refreshes the badge, with no toast or dialog.
     */
    private boolean checking    = false;
    /**
     * Set by onViewShow and onViewHide; checkUpdateOnConnected does nothing while this is false.
     */
    private boolean viewPageShow= false;
    private boolean checkOnBg   = true; //在后台检查
    public boolean updateRequested;

    /**
     * Here only post(...) is used, so that event callbacks run their dialog and view work through
     * this handler. release calls clear() on it.
     */
    private WeakHandler<UpdateCheckHandler> msgHandler = new WeakHandler<UpdateCheckHandler>(this) {
        @Override
        public void handleMessage(Message msg) {
            int msgWhat = msg.what;
        }
    };

    /**
     * rootView may be null; then init attaches no click handling, sets no badge, and checkOnBg
     * stays true.
     */
    public UpdateCheckHandler(Context context, View rootView) {
        super(context, rootView);
        init();
    }

    private void init() {
        // Both managers come from the SdkManager singleton and are shared with the rest of the
        // app, so the listeners set below stay attached until release.
        deviceMgr = SdkManager.getInstance().deviceConnectManager;
        updateMgr = SdkManager.getInstance().updateManager;
        int vid;

        if (rootView != null) {
            rootView.setOnClickListener(this);
            newVersionView = findView(R.id.personal_ver_new);
            // An instance with a page view is driven by taps, so background prompts are off:
            // checkUpdateOnConnected and the 262150 case both require checkOnBg.
            checkOnBg = false;
            // The badge shows only when the view exists and needDownInfos is non-empty. The three
            // update cases in msgArrival recompute it the same way.
            vid = newVersionView != null ? (updateMgr.needDownInfos.isEmpty() ? View.GONE : View.VISIBLE):View.GONE;
            if (newVersionView != null)
                newVersionView.setVisibility(vid);
        }
        // The positive countdown makes showConfirmUpdateDlg take its cancel(20) branch instead of
        // show(). Setting the flag first keeps later instances from repeating this.
        if (!autoCheckStarted && SdkConfig.isEnabled() && updateMgr.hasAppUpdate()) {
            autoCheckStarted = true;
            showConfirmUpdateDlg(20,null);

        }
        registerListeners();
    }

    /**
     * Each code registered here has a matching case in msgArrival. backupStateListener also routes
     * state changes into onDisconnected.
     */
    private void registerListeners() {
        deviceMgr.backupStateListener = this;
        deviceMgr.addDeviceListener(this);
        updateMgr.registerListener(459009, this);
        updateMgr.registerListener(459011,  this);
        updateMgr.registerListener(459266, this);
        deviceMgr.registerListener(262150, this);
    }


    /**
     * Picks the update target among devices whose model matches a pending update and that are
     * outdated or connected (connectState == 1), keeping only those found among the Wi-Fi networks
     * by bssid. Prefers isLastLogin, else the first match; returns null when none qualify.
     */
    private DeviceInfo findTargetDevice() {

        // The manager lists are copied into new ArrayLists, so the loops below walk snapshots and
        // not the live lists.
        List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        List<DeviceInfo> mgrDevList = new ArrayList<DeviceInfo>();
        mgrDevList.addAll(SdkManager.getInstance().deviceConnectManager.getDeviceList());

        List<UpdateInfo> updateInfos = new ArrayList<UpdateInfo>();
        updateInfos.addAll(updateMgr.needDownInfos);

        // For each device, only the first update info that sets needAdd counts. The break ends the
        // inner loop whether or not the device was added.
        for (DeviceInfo dev : mgrDevList) {

            for (UpdateInfo info : updateInfos) {
                boolean matchModel;
                // Custom_DOD builds match on model2 only; other builds accept either model or
                // extraInfo.
                if(SdkConfig.appType == SdkConfig.AppType.Custom_DOD){
                    matchModel = info.model.equalsIgnoreCase(dev.model2);
                }else{
                    matchModel = info.model.equalsIgnoreCase(dev.model)||info.model.equalsIgnoreCase(dev.extraInfo);
                }
                // the model must match and the device must be outdated or connected
                boolean needAdd = matchModel && (UpdateManager.isLowerVersion(dev.version, info.version)
                        || UpdateManager.isLowerVersion(dev.eDogVersion, info.version)
                        || dev.connectState == 1);
                if (needAdd){
                    // A child that is not itself on a visible network is swapped for its root
                    // online device, which must then pass the same network check. Example: a child
                    // with no matching bssid whose root's bssid is visible adds the root instead.
                    if(dev.isChildOfParent()&& !isInUpdateList(dev)){
                        dev=dev.getRootOnlineDevice();
                    }

                    if (isInUpdateList(dev))
                        devices.add(dev);
                    break;
                }
            }
        }

        if (devices.isEmpty())
            return null;

        DeviceInfo targetDev = null;

        for (DeviceInfo dev : devices) {
            if (dev.isLastLogin){
                targetDev = dev;
                VLog.d("UpdateCheckHandler","lastDev dev:"+dev.toString());
                break;
            }
        }

        if (targetDev == null)
            targetDev = devices.get(0);

        return targetDev;
    }


    /**
     * Returns true only when the device has a non-empty bssid equal to a bssid in connectHelper's
     * Wi-Fi network list. A null or empty bssid never matches.
     */
    private boolean isInUpdateList(DeviceInfo dev) {
        List<WifiNetwork> nets = connectHelper.wifiController.getNetworks();

        for (WifiNetwork net : nets){
            if (!StringUtils.isEmpty(dev.bssid) && dev.bssid.equals(net.bssid))
                return true;
        }

        return false;
    }



    /**
     * Runs a series of gates before it prompts: the page must be visible, background checking must
     * be on, and updateMgr.deviceConnected must be false. All update files must be ready, and the
     * device tree must pass. Example: a top-of-tree device that needs no update itself passes when
     * its first child does.
     */
    private void checkUpdateOnConnected(DeviceInfo dev) {

        VLog.d("UpdateCheckHandler","UpdateCheckHandler connected:isViewPageShow:"+viewPageShow+" isCheckOnBg:"+checkOnBg);
        if (!viewPageShow || !checkOnBg || updateMgr.deviceConnected)
            return;

        if (!updateMgr.isAllUpdateFileReady()){
            VLog.d("UpdateCheckHandler","UpdateCheckHandler connected updateMgr.isAllUpdateFileReady():");
            return;
        }

        // A standalone device must need an update itself; devices with a related device go on to
        // the tree checks below.
        if (!dev.hasRelatedDevice() && !updateMgr.isDevNeedUpdate(dev)){
            VLog.d("UpdateCheckHandler","UpdateCheckHandler connected !device.hasRelatedDevice():");
            return;
        }

        if (dev.isTopOfTree() && !updateMgr.isDevNeedUpdate(dev) && !updateMgr.isDevNeedUpdate(dev.getFirstChildDevice())){
            VLog.d("UpdateCheckHandler","UpdateCheckHandler device.isTopOfTree():");
            return;
        }
        if (dev.isChildOfParent() && !updateMgr.isDevNeedUpdate(dev)){
            VLog.d("UpdateCheckHandler","UpdateCheckHandler connected device.isChildOfParent():");
            return;
        }
        final DeviceInfo finalDev = dev;
        // The dialog is built through msgHandler and not directly in this callback.
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                showConfirmUpdateDlg(-1, finalDev);
            }
        });

    }

    /**
     * A positive countDowm takes the cancel(20) path; -1 shows the dialog at once. device is null
     * for the generic prompts from clicks and version results.
     */
    public void showConfirmUpdateDlg(int countDowm,DeviceInfo device) {
        LogcatUtils.printStack("UpdateCheckHandler","showConfirmUpdateDlg");
        // An empty description means there is nothing to offer, so no dialog is built.
        String info = updateMgr.buildUpdateDesc(getString(R.string.about_update_no_des),device);
        if (StringUtils.isEmpty(info))
            return;

        if (updateDialog != null && updateDialog.isShowing())
            return;

        // Non-forced only when all update files are ready or the connection is idle; otherwise
        // forced. needForceUpdate can raise it to forced. Example: files not ready and connection
        // busy gives dialogType 3 with a hint line and a fixed size.
        boolean forceUpdate = updateMgr.isAllUpdateFileReady() || connectHelper.isConnectIdle() ? false : true;
        if(needForceUpdate(device)){
            forceUpdate=true;
        }
        int dialogType = forceUpdate ? 3 : 1;
        updateDialog = new TwoButtonDialog(context, info, dialogType);
        updateDialog.setTitle(getString(R.string.about_update_info));
        updateDialog.setConfirmText(getString(R.string.about_goto_update));
        updateDialog.setCancelText(getString(R.string.about_after_update));
        if (dialogType == 3)
            updateDialog.setHintText(getString(R.string.about_update_hint));


        // device is non-null here, because needForceUpdate returns false for null. If the device
        // is top of tree, the child's update info replaces the parent's. With no info found, the
        // hint uses a fixed version string. Cancel is hidden and cancelable cleared.
        if(needForceUpdate(device)){
            UpdateInfo forUpdateInfo=null;
            if(device!=null&&device.isForceUpdateCandidate()&&updateMgr.hasUpdateInfo(device)){
                forUpdateInfo=updateMgr.findUpdateInfoForDevice(device);
            }
            if(device!=null&&device.isTopOfTree()&&device.getFirstChildDevice().isForceUpdateCandidate()&&updateMgr.hasUpdateInfo(device.getFirstChildDevice())){
                forUpdateInfo=updateMgr.findUpdateInfoForDevice(device.getFirstChildDevice());
            }

            String targetVersion=(forUpdateInfo!=null)?forUpdateInfo.version:"v3.1.5.1";
            updateDialog.setCancelVisible(false);
            updateDialog.cancelable=false;
            updateDialog.setHintText(getString(R.string.about_update_force_update_info, device.model+" "+targetVersion));
        }

        TextView infoText = updateDialog.getInfoText();
        infoText.setGravity(Gravity.CENTER_VERTICAL);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_14));
        // Confirm hands the dialog to startUpdate, which dismisses it itself on each path except a
        // forced decline in the warning callback.
        updateDialog.setConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRequested = true;
                VLog.d("UpdateCheckHandler"," showConfirmUpdateDlg updateMgr.isAllUpdateFileReady()"+updateMgr.isAllUpdateFileReady());
                 startUpdate(updateDialog);

            }
        });
        // Width is 80% of the shorter screen side and height 45% of the longer one. Example:
        // 1080x1920 portrait gives 864x864, and the same screen in landscape gives the same
        // 864x864.
        if (dialogType == 3) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = (int)((float) dm.widthPixels * 0.8);
            int height = (int)((float) dm.heightPixels * 0.45);
            if (dm.widthPixels > dm.heightPixels) {
                width = (int)((float) dm.heightPixels * 0.8);
                height = (int)((float) dm.widthPixels * 0.45);
            }
            updateDialog.setSize(width, height);
        }
        if(countDowm>0){
            updateDialog.cancel(20);
        }else{
            updateDialog.show();
        }
    }



    /**
     * With no reachable target, the dialog closes with a toast. Otherwise the mode sent to
     * UpdateActivity is 2 when the device has no device update of its own, and 1 otherwise.
     */
    private void startUpdate(final TwoButtonDialog dialog) {


        DeviceInfo device = findTargetDevice();
        if (device == null){
            dialog.dismiss();
            ToastUtils.showShortRes(R.string.device_title_nearby_nofound_device);
            return;
        }
        boolean isUpdateEDog = !updateMgr.isDevUpdateAvailable(device);
        // For related devices, any own update clears the flag. A top-of-tree device's first child
        // having an update also clears it. Example: a parent with no update whose child has one
        // still gets mode 1.
        if(device.hasRelatedDevice()){
            isUpdateEDog = !updateMgr.isDevUpdateAvailable(device);

            if(device.isTopOfTree()&&(updateMgr.isDevUpdateAvailable(device)||updateMgr.isDevUpdateAvailable(device.childDevices.get(0)) )){
                isUpdateEDog=false;
            }
            if(device.isChildOfParent()&& updateMgr.isDevUpdateAvailable(device)){
                isUpdateEDog=false;
            }
        }
        VLog.d("UpdateCheckHandler","----isUpdateEDog---:"+isUpdateEDog);
        // UpdateActivity receives the device uuid and bssid so it can find the same device again.
        final Intent intent = new Intent(VApplication.getInstance().currentActivity, UpdateActivity.class);
        intent.putExtra("extra_uuid", device.devUuid);
        intent.putExtra("extra_bssid", device.bssid);

        if (isUpdateEDog){
            intent.putExtra("extra_update_mode", 2);
        }else{
            intent.putExtra("extra_update_mode", 1);
            // Supported firmware first opens UpdateWarnActivity, whose result arrives through the
            // static callback set below. The method returns here and does not fall through to the
            // direct start.
            if (FirmwareChecker.isVersionSupported(device)){
                final boolean forced = needForceUpdate(device);
                // The result is expected to be a Boolean. true dismisses and starts the update.
                // false dismisses only when the update is not forced, so a forced dialog stays
                // open.
                UpdateWarnActivity.callback = new ResultCallback() {
                    @Override
                    public Object onResult(Object result) {
                        boolean sure = (Boolean)result;
                        if (sure) {
                            dialog.dismiss();
                            context.startActivity(intent);
                        } else if(!forced){
                            dialog.dismiss();
                        }
                        return null;
                    }
                };
                Intent warnIntent = new Intent(VApplication.getInstance().currentActivity, UpdateWarnActivity.class);
                warnIntent.putExtra("action_warn_type", 1);
                context.startActivity(warnIntent);
                return;
            }
        }
        // Reached in mode 2, or in mode 1 when the firmware check fails: starts the update at once
        // with no warning step.
        dialog.dismiss();
        context.startActivity(intent);
    }


    /**
     * An unassociated device or a child qualifies on its own candidacy and update info; a parent
     * also qualifies through its child. getFirstChildDevice is expected to be non-null for a parent.
     */
    private boolean needForceUpdate(DeviceInfo device){
        if(device!=null&&!device.hasRelatedDevice()&&device.isForceUpdateCandidate()&&updateMgr.hasUpdateInfo(device)){
            return true;
        }
        // A null device fails all three checks and returns false.
        if(device!=null&&device.isTopOfTree()&&((device.isForceUpdateCandidate()&&updateMgr.hasUpdateInfo(device))||(device.getFirstChildDevice().isForceUpdateCandidate()&&updateMgr.hasUpdateInfo(device.getFirstChildDevice()))) ){
            return true;
        }
        if(device!=null&&device.isChildOfParent()&&device.isForceUpdateCandidate()&&updateMgr.hasUpdateInfo(device)) {
            return true;
        }
        return false;
    }
    /**
     * Visibility only gates checkUpdateOnConnected; the other prompts ignore it.
     */
    public void onViewShow() {
        viewPageShow = true;
    }

    public void onViewHide() {
        viewPageShow = false;
    }

    @Override
    public void onConnected(final DeviceInfo device) {

    }

    @Override
    public void onDisconnected(final DeviceInfo device) {

        // 设备监听者在连上时调用本方法, backupStateListener 在断开时也调用它: 只在连上时检查
        if (!device.isConnected) {
            return;
        }
        VLog.d("UpdateCheckHandler","connected device");
        // Reached only when the device reports isConnected, so a real disconnect never prompts.
        checkUpdateOnConnected( device);
    }

    /**
     * Undoes registerListeners and also removes any device state listener. It should be called
     * when the owner goes away, since the shared managers otherwise keep a reference to this
     * object.
     */
    public void release() {
        deviceMgr.backupStateListener = null;
        updateMgr.unregisterListener(this);
        deviceMgr.unregisterListener(this);
        deviceMgr.removeDeviceStateListener(this);
        deviceMgr.removeDeviceListener(this);
        msgHandler.clear();
    }

    /**
     * The network result takes one of two paths. If Wi-Fi is already up, onPreConn starts the
     * check and returns true. Otherwise it shows a wait-for-network message and the check starts
     * in onConnectResult on success. Either way the outcome comes back as the 459011 case, which
     * clears checking.
     */
    public void checkVersion() {

        connectHelper.checkNetworkConnected(new ConnectCallback() {
            @Override
            public void onConnectResult(boolean success, boolean userTerminate) {
                if (!success) {
                    WaitingDialog.dismissCurrent();
                    ToastUtils.showShortRes(R.string.comm_msg_net_connected_fail);
                    return;
                }
                checking = true;
                updateMgr.tryCheckVersion();
                WaitingDialog.updateMessage(getString(R.string.about_con_version_check));
            }
            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public boolean onPreConn(boolean wifiConnected, boolean userTerminate) {
                String tips = getString(R.string.about_con_version_check);
                if (wifiConnected) {
                    checking = true;
                    updateMgr.tryCheckVersion();

                } else {
                    tips = getString(R.string.comm_con_wait_internet_switch);
                }
                BaseDialog.dismissAll();
                // Closes every other dialog first so the waiting dialog, dismissed after 180, is
                // the only one showing.
                WaitingDialog.show(context, tips).dismissAfter(180);
                return wifiConnected;
            }

            @Override
            public void onException(int error) {
            }
        });
    }
    
    /**
     * Returns false when no dialog has been created yet.
     */
    public boolean isDialogShowing() {
        if (updateDialog != null)
            return updateDialog.isShowing();
        
        return false;
    }

    /**
     * Each case posts its view work through msgHandler and returns false. The casts assume obj is
     * a Boolean for 459011 and 459266 and a DeviceInfo for 262150.
     */
    @Override
    public boolean msgArrival(final int type, final Object obj) {
        switch (type) {
            case 459009:{
                msgHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int vid = newVersionView != null ? (updateMgr.needDownInfos.isEmpty() ? View.GONE : View.VISIBLE):View.GONE;
                        if(newVersionView != null)  newVersionView.setVisibility(vid);
                    }
                });
                return false;
            }

            case 459011:{
                msgHandler.post(new Runnable() {
                    @Override
                    public void run() {

                         int vid = newVersionView != null ? (updateMgr.needDownInfos.isEmpty() ? View.GONE : View.VISIBLE):View.GONE;
                         if(newVersionView != null)  newVersionView.setVisibility(vid);
                        // Background completions stop here after updating the badge; only a
                        // user-started check goes on to report.
                        if (!checking)
                            return;

                        checking = false;
                        WaitingDialog.dismissCurrent();

                        boolean successed = (Boolean)obj;
                        if (!successed) {
                            ToastUtils.showLongRes(R.string.svr_network_err);
                            return;
                        }

                        // Pending updates open the confirm dialog; otherwise a one-button "newest
                        // version" dialog is shown.
                        if (updateMgr.needDownInfos.size() > 0) {
                            showConfirmUpdateDlg(-1,null);
                            return;
                        }

                        BaseDialog.dismissAll();
                        // The tagged dialog is reused when it still exists. If it is already
                        // showing, nothing more is done, so repeated results do not stack it.
                        BaseDialog dialog1 = BaseDialog.findByTag("general_single_button_dlg");
                        if (dialog1 == null) {
                            dialog1 = new BaseDialog(context, "general_single_button_dlg");
                            dialog1.setViewType(BaseDialog.ViewType.ONE_BUTTON_VIEW);
                            dialog1.setMessage(getString(R.string.about_con_version_newest));

                            final BaseDialog dialog = dialog1;
                            dialog1.setOneButtonClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        } else if (dialog1.isShowing())
                            return;

                        dialog1.show();
                    }
                });
                return false;
            }

            case 459266:{
                msgHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        int vid = newVersionView != null ? (updateMgr.needDownInfos.isEmpty() ? View.GONE : View.VISIBLE):View.GONE;

                        if(newVersionView != null)  newVersionView.setVisibility(vid);

                        boolean successed = (Boolean)obj;
                        if (!successed) {
                            ToastUtils.showLongRes(R.string.svr_network_err);
                            return;
                        }
                        // A background result prompts only when updates are pending and not all
                        // files are ready, and it ignores the checking flag.
                        if (updateMgr.needDownInfos.size() > 0 && !updateMgr.isAllUpdateFileReady()) {
                            showConfirmUpdateDlg(-1,null);
                        }
                    }
                });
                return false;
            }


            case 262150:{
                final DeviceInfo device = (DeviceInfo)obj;
                // Only background instances prompt here, and only for a device whose connectState
                // is 1.
                if (checkOnBg && device.connectState == 1) {

                    msgHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showConfirmUpdateDlg(-1,device);
                        }
                    });
                }

                return false;
            }
        }

        return false;
    }

    /**
     * A tap with no pending updates runs a network-checked version query. Otherwise it goes
     * straight to the confirm dialog.
     */
    @Override
    public void onClick(View v) {
        VLog.d("UpdateCheckHandler","version check onclick updateMgr.allNeedDownInfos:"+updateMgr.needDownInfos.toString());
        if (updateMgr.needDownInfos.isEmpty()) {
            checkVersion();
            return;
        }

        showConfirmUpdateDlg(-1,null);
    }
}
