/*
 * Scans for BLE devices that advertise one fixed service UUID, connects to a chosen device,
 * subscribes to notifications on one characteristic, and turns each notification into a
 * CoCleanDataInfo. Scan and connection events go to OnCocLeanDeviceListener instances held by weak
 * reference, while readings and unrequested disconnects go to the single OnCoCleanDataListener.
 * mCurrentConState tracks the lifecycle: scan start sets SCANING, scan end IDEL, connect start
 * CONNECTING, success CONNECTED, and failure, disConnect or an unexpected drop DISCONNECT. The
 * last scan result list is kept for disConnect, and mCurrentBleDevice is kept for matching
 * disconnect callbacks.
 */
package com.ym.ecpark.obd.coclean;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;
import android.util.Log;

import com.ym.ecpark.commons.ble.BleManager;
import com.ym.ecpark.commons.ble.callback.BleGattCallback;
import com.ym.ecpark.commons.ble.callback.BleNotifyCallback;
import com.ym.ecpark.commons.ble.callback.BleScanCallback;
import com.ym.ecpark.commons.ble.data.BleDevice;
import com.ym.ecpark.commons.ble.exception.BleException;
import com.ym.ecpark.commons.ble.scan.BleScanRuleConfig;
import com.ym.ecpark.commons.ble.utils.HexUtil;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.obd.bean.CoCleanDataInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙连接和数据接收管理
 */
public class CocLeanBluetoothConnecter {
    /**
     * 当前连接状态
     * IDEL
     * SCANING
     * CONNECTING
     * CONNECTED
     * DISCONNECT
     */
    public enum DeviceState {
        IDEL,
        SCANING,
        CONNECTING,
        CONNECTED,
        DISCONNECT
    }

    //UClean设备的UUID
    UUID[] uuids;

    /**
     * Written from the scan and GATT callbacks and read in onDisConnected; volatile makes each
     * write visible to other threads.
     */
    private volatile DeviceState mCurrentConState;
    /**
     * Result list of the most recent finished scan, null until a scan finishes; disConnect walks
     * this list.
     */
    private List mCocLeanDeviceList;
    /**
     * Raw list of WeakReference<OnCocLeanDeviceListener>. Cleared references are never purged;
     * dispatch loops skip them.
     */
    private ArrayList onCoCleanDeviceListeners;
    /**
     * Set by connect; onDisConnected compares its MAC with the MAC of the device that dropped.
     */
    private BleDevice mCurrentBleDevice;
    private OnCoCleanDataListener mCoCleanDataListener;

    public CocLeanBluetoothConnecter() {
        mCurrentConState = DeviceState.IDEL;
        uuids = new UUID[]{UUID.fromString("0000FEE0-0000-1000-8000-00805F9B34FB")};
        onCoCleanDeviceListeners = new ArrayList();
        // init installs the default scan rule that scanDevice relies on.
        init();
    }

    void setOnCoCleanDataListener(OnCoCleanDataListener listener) {
        mCoCleanDataListener = listener;
    }

    /**
     * @param listener Weak引用，注意不要释放listener
     */
    public void registerDeviceListener(OnCocLeanDeviceListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicate registrations are ignored by comparing the listener with == against each live
        // reference. A cleared reference never matches.
        for (Object object : onCoCleanDeviceListeners) {
            WeakReference<OnCocLeanDeviceListener> weakReference = (WeakReference<OnCocLeanDeviceListener>) object;

            if (weakReference != null && weakReference.get() != null) {
                OnCocLeanDeviceListener onCocLeanDeviceListener = weakReference.get();
                if (onCocLeanDeviceListener == listener) {
                    return;
                }
            }
        }

        WeakReference<OnCocLeanDeviceListener> weakReference = new WeakReference<OnCocLeanDeviceListener>(listener);
        onCoCleanDeviceListeners.add(weakReference);
    }

    public void unRegisterDeviceListener(OnCocLeanDeviceListener listener) {
        if (listener == null) {
            return;
        }

        // Only a live reference can match, so references whose listener has been collected stay in
        // the list.
        WeakReference<OnCocLeanDeviceListener> removeWeak = null;
        for (Object object : onCoCleanDeviceListeners) {
            WeakReference<OnCocLeanDeviceListener> weakReference = (WeakReference<OnCocLeanDeviceListener>) object;

            if (weakReference != null && weakReference.get() != null) {
                OnCocLeanDeviceListener onCocLeanDeviceListener = weakReference.get();
                if (onCocLeanDeviceListener == listener) {
                    removeWeak = weakReference;
                    break;
                }
            }
        }

        if (removeWeak != null) {
            onCoCleanDeviceListeners.remove(removeWeak);
        }
    }

    private void init() {
        // Limits scans to devices advertising the service UUID in uuids, and stops scanning after
        // 15000 ms.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(uuids)
                .setScanTimeOut(15000)
                .build();

        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    /**
     * 根据条件设定进行扫描
     */
    public void scanDevice() {
        BleManager.getInstance().scan(mBleScanCallback);
    }

    /**
     * Scans with a one-off rule that also filters by MAC address. The rule goes straight to scan
     * instead of through initScanRule.
     */
    public void scan(String mac) {
        BleScanRuleConfig bleScanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(uuids)
                .setScanTimeOut(15000)
                .setDeviceMac(mac)
                .build();

        BleManager.getInstance().scan(bleScanRuleConfig, mBleScanCallback);
    }

    /**
     * 连接设备
     *
     * @param bleDevice
     */
    public boolean connect(BleDevice bleDevice) {
        if (bleDevice == null) {
            return false;
        }

        // A device the manager already reports as connected, checked by MAC, is not reconnected,
        // and the method returns false.
        if (CoCleanManager.getInstance().isBluetoothDeviceConnect(bleDevice.getMac())) {
            return false;
        }

        // Stored before connecting, so a disconnect callback for this device can be matched even
        // if the attempt later fails.
        mCurrentBleDevice = bleDevice;
        // True only means the connect request was issued; the outcome arrives later through
        // mBleGattCallback.
        return BleManager.getInstance().connect(bleDevice, mBleGattCallback) != null;
    }

    /**
     * 断开设备
     */
    public void disConnect() {
        // When no scan has finished, or the last scan found nothing, nothing happens and the state
        // is left unchanged.
        if (mCocLeanDeviceList == null || mCocLeanDeviceList.isEmpty()) {
            return;
        }

        // Every device from the last scan is disconnected, not only mCurrentBleDevice.
        Iterator iterator = mCocLeanDeviceList.iterator();
        while (iterator.hasNext()) {
            BleDevice bleDevice = (BleDevice) iterator.next();
            BleManager.getInstance().disconnect(bleDevice);
        }
        // Once DISCONNECT is set, onDisConnected no longer reports drops to the data listener.
        mCurrentConState = DeviceState.DISCONNECT;
    }

    private BleScanCallback mBleScanCallback = new BleScanCallback() {
        @Override
        public void onScanStarted(boolean success) {
            // The success flag is not checked: listeners are notified and the state moves to
            // SCANING either way.
            Iterator iterator = onCoCleanDeviceListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<OnCocLeanDeviceListener> weakReference = (WeakReference<OnCocLeanDeviceListener>) iterator.next();
                if (weakReference != null) {
                    OnCocLeanDeviceListener onCocLeanDeviceListener = weakReference.get();
                    if (onCocLeanDeviceListener != null) {
                        onCocLeanDeviceListener.onDeviceScanStart();
                    }
                }
            }
            mCurrentConState = DeviceState.SCANING;
        }

        @Override
        public void onScanning(BleDevice result) {

        }

        @Override
        public void onScanFinished(List scanResultList) {
            Log.i("BLETest:-->>>>", "onScanFinished size is" + scanResultList.size());
            // The list is saved for disConnect before listeners run, and the state returns to IDEL
            // whether or not anything was found.
            mCocLeanDeviceList = scanResultList;
            mCurrentConState = DeviceState.IDEL;

            // An empty result goes to onNoDeviceFound; a non-empty one goes to onDeviceScanFinish
            // with the same list.
            if (scanResultList.size() <= 0) {
                Iterator iterator = onCoCleanDeviceListeners.iterator();
                while (iterator.hasNext()) {
                    WeakReference<OnCocLeanDeviceListener> weakReference = (WeakReference<OnCocLeanDeviceListener>) iterator.next();
                    if (weakReference != null) {
                        OnCocLeanDeviceListener onCocLeanDeviceListener = weakReference.get();
                        if (onCocLeanDeviceListener != null) {
                            onCocLeanDeviceListener.onNoDeviceFound();
                        }
                    }
                }
            } else {
                Iterator iterator = onCoCleanDeviceListeners.iterator();
                while (iterator.hasNext()) {
                    WeakReference<OnCocLeanDeviceListener> weakReference = (WeakReference<OnCocLeanDeviceListener>) iterator.next();
                    if (weakReference != null) {
                        OnCocLeanDeviceListener onCocLeanDeviceListener = weakReference.get();
                        if (onCocLeanDeviceListener != null) {
                            onCocLeanDeviceListener.onDeviceScanFinish(scanResultList);
                        }
                    }
                }
            }
        }
    };

    private BleGattCallback mBleGattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            mCurrentConState = DeviceState.CONNECTING;
            Iterator iterator = onCoCleanDeviceListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<OnCocLeanDeviceListener> weakReference = (WeakReference<OnCocLeanDeviceListener>) iterator.next();
                if (weakReference != null) {
                    OnCocLeanDeviceListener onCocLeanDeviceListener = weakReference.get();
                    if (onCocLeanDeviceListener != null) {
                        onCocLeanDeviceListener.onDeviceConnectStart();
                    }
                }
            }
        }

        @Override
        public void onConnectFail(BleException exception) {
            mCurrentConState = DeviceState.DISCONNECT;
            Iterator iterator = onCoCleanDeviceListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<OnCocLeanDeviceListener> weakReference = (WeakReference<OnCocLeanDeviceListener>) iterator.next();
                if (weakReference != null) {
                    OnCocLeanDeviceListener onCocLeanDeviceListener = weakReference.get();
                    if (onCocLeanDeviceListener != null) {
                        onCocLeanDeviceListener.onDeviceConnectFailed(exception);
                    }
                }
            }
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            //设备连接成功之后，进行data监听
            BleException bleException;
            // Each failed lookup builds a BleException (101 for a missing gatt, 102 for a missing
            // service or characteristic) and falls through to the failure broadcast below, leaving
            // the state unchanged.
            if (gatt == null) {

                bleException = new BleException(101, "gatt is null");
            } else {
                BluetoothGattService gattService = gatt.getService(UUID.fromString("0000FEE0-0000-1000-8000-00805F9B34FB"));
                if (gattService == null) {
                    bleException = new BleException(102, "service is null");
                } else {
                    BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString("0000FEE1-0000-1000-8000-00805F9B34FB"));
                    if (gattCharacteristic != null) {
                        // The value from HexUtil.hexStringToBytes is written to the characteristic
                        // before notifications are enabled on that same characteristic through
                        // BleManager.
                        gattCharacteristic.setValue(HexUtil.hexStringToBytes("0x0001"));
                        gatt.writeCharacteristic(gattCharacteristic);

                        BleManager.getInstance().notify(
                                bleDevice,
                                "0000FEE0-0000-1000-8000-00805F9B34FB",
                                "0000FEE1-0000-1000-8000-00805F9B34FB",
                                mBleNotifyCallback);
                        // CONNECTED is set and the statistic recorded before listeners receive
                        // onDeviceConnect.
                        mCurrentConState = DeviceState.CONNECTED;

                        /**
                         * 统计相关：UClean设备通过蓝牙连接成功后，增加一次上传计数
                         */
                        StatManager.getInstance().addCommonEvent("UClean_bluetooth_Connect");

                        Iterator iterator = onCoCleanDeviceListeners.iterator();
                        while (iterator.hasNext()) {
                            WeakReference<OnCocLeanDeviceListener> weakReference = (WeakReference<OnCocLeanDeviceListener>) iterator.next();
                            if (weakReference != null) {
                                OnCocLeanDeviceListener onCocLeanDeviceListener = weakReference.get();
                                if (onCocLeanDeviceListener != null) {
                                    onCocLeanDeviceListener.onDeviceConnect(bleDevice);
                                }
                            }
                        }

                        // Success returns here, so the failure broadcast below runs only for the
                        // three error cases.
                        return;
                    } else {
                        bleException = new BleException(102, "BluetoothGattCharacteristic is null");
                    }
                }
            }

            Iterator iterator = onCoCleanDeviceListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<OnCocLeanDeviceListener> weakReference = (WeakReference<OnCocLeanDeviceListener>) iterator.next();
                if (weakReference != null) {
                    OnCocLeanDeviceListener onCocLeanDeviceListener = weakReference.get();
                    if (onCocLeanDeviceListener != null) {
                        onCocLeanDeviceListener.onDeviceConnectFailed(bleException);
                    }
                }
            }
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
            // A drop is reported only when it was not requested, the state is not already
            // DISCONNECT, and the MAC matches mCurrentBleDevice. Setting DISCONNECT afterwards
            // stops a repeated callback for the same drop from notifying twice.
            if (!isActiveDisConnected && mCurrentConState != DeviceState.DISCONNECT && bleDevice.getMac().equals(mCurrentBleDevice.getMac())) {
                if (mCoCleanDataListener != null) {
                    mCoCleanDataListener.onDeviceDisConnect();
                }

                mCurrentConState = DeviceState.DISCONNECT;
            }
        }
    };

    private BleNotifyCallback mBleNotifyCallback = new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {

        }

        @Override
        public void onNotifyFailure(BleException exception) {
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            Log.i("BLETest:-->>>>", "onCharacteristicChanged size is" + data.length + " hex is :" + HexUtil.formatHexString(data));
            String hexValues = HexUtil.formatHexString(data);

            // A string shorter than 20 characters is reported as an error. The substrings below
            // end at index 18 (exclusive), so a length of at least 20 keeps them in bounds.
            if (hexValues != null && hexValues.length() < 20) {
                Log.i("BLETest:-->>>>", "onCharacteristicChanged data length < 20");
                if (mCoCleanDataListener != null) {
                    mCoCleanDataListener.onReceiveDataError();
                }
                return;
            }

            String pm25Value;
            String tempreatureValue;
            String humitidyValue;

            // Fields are read from fixed character positions in the formatted hex string: 6 to 9
            // for temperature, 11 to 13 for humidity, 15 to 17 for PM2.5. These positions depend
            // on the layout that HexUtil.formatHexString produces.
            tempreatureValue = hexValues.substring(6, 10);
            humitidyValue = hexValues.substring(11, 14);
            pm25Value = hexValues.substring(15, 18);


            if (TextUtils.isEmpty(tempreatureValue) || TextUtils.isEmpty(humitidyValue) || TextUtils.isEmpty(pm25Value)) {
                if (mCoCleanDataListener != null) {
                    mCoCleanDataListener.onReceiveDataError();
                }
                return;
            }

            // A non-hex character in any field makes parseInt throw, which is reported as a data
            // error instead of an update.
            try {
                if (mCoCleanDataListener != null) {
                    CoCleanDataInfo coCleanDataInfo = new CoCleanDataInfo();
                    // The timestamp is the local clock at receipt, unlike the Wi-Fi path, which
                    // uses the server's time.
                    coCleanDataInfo.setCreateTime(System.currentTimeMillis());
                    // Each field is parsed as base 16; for example, "00FA" gives 250 and "064"
                    // gives 100.
                    coCleanDataInfo.setTemperature(Integer.parseInt(tempreatureValue, 16));
                    coCleanDataInfo.setHumidity(Integer.parseInt(humitidyValue, 16));
                    coCleanDataInfo.setPm25(Integer.parseInt(pm25Value, 16));
                    // The listener is called directly inside the notify callback, without posting
                    // through ThreadManager as the Wi-Fi path does.
                    mCoCleanDataListener.onDeviceDataUpdate(ConnectMode.BlueTooth, coCleanDataInfo);
                }
            } catch (Exception e) {
                Log.i("BLETest:-->>>>", "onCharacteristicChanged " + e.toString());
                if (mCoCleanDataListener != null) {
                    mCoCleanDataListener.onReceiveDataError();
                }
            }
        }
    };
}
