package com.ym.ecpark.commons.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.ym.ecpark.commons.ble.callback.BleGattCallback;
import com.ym.ecpark.commons.ble.callback.BleNotifyCallback;
import com.ym.ecpark.commons.ble.callback.BleScanCallback;
import com.ym.ecpark.commons.ble.data.BleDevice;
import com.ym.ecpark.commons.ble.data.BleScanState;
import com.ym.ecpark.commons.ble.exception.BleException;
import com.ym.ecpark.commons.ble.exception.OtherException;
import com.ym.ecpark.commons.ble.scan.BleScanRuleConfig;
import com.ym.ecpark.obd.AppContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 系统 BLE 接口之上的扫描、连接与特征值通知。所有回调都在主线程。
 */
public class BleManager {

    /** 客户端特征配置描述符（打开通知时写入）。 */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static BleManager sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BleScanRuleConfig mScanRule = new BleScanRuleConfig.Builder().build();

    private BleScanState mScanState = BleScanState.STATE_IDLE;
    private ScanCallback mSystemScanCallback;
    private BleScanCallback mScanCallback;
    private final Map<String, BleDevice> mScanResults = new LinkedHashMap<>();
    private final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    private final Map<String, Connection> mConnections = new LinkedHashMap<>();

    private static final class Connection {
        final BleDevice device;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new LinkedHashMap<>();

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }
    }

    private BleManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized BleManager getInstance() {
        if (sInstance == null) {
            sInstance = new BleManager(AppContext.getInstance());
        }
        return sInstance;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager bm = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return bm == null ? null : bm.getAdapter();
    }

    /** 本机支持 BLE。 */
    public static boolean isSupportBle() {
        BleManager m = getInstance();
        return m.mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && m.adapter() != null;
    }

    /** 蓝牙已打开。 */
    public boolean isBlueEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** 设定默认扫描规则。 */
    public void initScanRule(BleScanRuleConfig config) {
        if (config != null) {
            mScanRule = config;
        }
    }

    public BleScanState getScanState() {
        return mScanState;
    }

    public void scan(BleScanCallback callback) {
        scan(mScanRule, callback);
    }

    /**
     * 按 config 扫描：开始时回调 onScanStarted；每发现一个新设备回调 onScanning；
     * 到时或 cancelScan 时停止并回调 onScanFinished（按发现顺序的全部设备）。蓝牙不可用时立即以失败结束。
     */
    public synchronized void scan(BleScanRuleConfig config, final BleScanCallback callback) {
        if (callback == null) {
            return;
        }
        if (mScanState == BleScanState.STATE_SCANNING) {
            postScanStarted(callback, false);
            return;
        }
        BluetoothAdapter adapter = adapter();
        final BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            postScanStarted(callback, false);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanFinished(new ArrayList<BleDevice>());
                }
            });
            return;
        }
        final BleScanRuleConfig rule = config == null ? mScanRule : config;
        List<ScanFilter> filters = new ArrayList<>();
        if (rule.getServiceUuids() != null && rule.getServiceUuids().length > 0) {
            for (UUID uuid : rule.getServiceUuids()) {
                ScanFilter.Builder b = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid));
                if (!TextUtils.isEmpty(rule.getDeviceMac())) {
                    b.setDeviceAddress(rule.getDeviceMac());
                }
                filters.add(b.build());
            }
        } else if (!TextUtils.isEmpty(rule.getDeviceMac())) {
            filters.add(new ScanFilter.Builder().setDeviceAddress(rule.getDeviceMac()).build());
        }
        mScanResults.clear();
        mScanCallback = callback;
        mScanState = BleScanState.STATE_SCANNING;
        mSystemScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                onFound(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult r : results) {
                    onFound(r);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                cancelScan();
            }
        };
        try {
            scanner.startScan(filters, new ScanSettings.Builder().build(), mSystemScanCallback);
        } catch (SecurityException e) {
            mScanState = BleScanState.STATE_IDLE;
            mScanCallback = null;
            postScanStarted(callback, false);
            return;
        }
        postScanStarted(callback, true);
        if (rule.getScanTimeOut() > 0) {
            mMainHandler.postDelayed(mScanTimeout, rule.getScanTimeOut());
        }
    }

    private void postScanStarted(final BleScanCallback callback, final boolean success) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanStarted(success);
            }
        });
    }

    private synchronized void onFound(ScanResult result) {
        if (result == null || result.getDevice() == null || mScanState != BleScanState.STATE_SCANNING) {
            return;
        }
        String mac = result.getDevice().getAddress();
        BleDevice existing = mScanResults.get(mac);
        if (existing != null) {
            existing.setRssi(result.getRssi());
            return;
        }
        final BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        mScanResults.put(mac, device);
        final BleScanCallback callback = mScanCallback;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onScanning(device);
                }
            }
        });
    }

    /** 停止正在进行的扫描并回调 onScanFinished；没有扫描时什么也不做。 */
    public synchronized void cancelScan() {
        if (mScanState != BleScanState.STATE_SCANNING) {
            return;
        }
        mMainHandler.removeCallbacks(mScanTimeout);
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null && mSystemScanCallback != null) {
            try {
                scanner.stopScan(mSystemScanCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mScanState = BleScanState.STATE_IDLE;
        final BleScanCallback callback = mScanCallback;
        final List<BleDevice> results = new ArrayList<>(mScanResults.values());
        mScanCallback = null;
        mSystemScanCallback = null;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onScanFinished(results);
                }
            }
        });
    }

    /**
     * 连接设备：先回调 onStartConnect；连上并发现服务后回调 onConnectSuccess；
     * 未连上就断开回调 onConnectFail；连上后断开回调 onDisConnected。返回系统的 BluetoothGatt，无法发起时为 null。
     */
    public BluetoothGatt connect(final BleDevice bleDevice, final BleGattCallback callback) {
        if (bleDevice == null || bleDevice.getDevice() == null) {
            return null;
        }
        final Connection connection = new Connection(bleDevice, callback);
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStartConnect();
                }
            });
        }
        BluetoothGatt gatt;
        try {
            gatt = bleDevice.getDevice().connectGatt(mContext, false, new GattCallback(connection));
        } catch (SecurityException e) {
            gatt = null;
        }
        if (gatt == null) {
            if (callback != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConnectFail(new OtherException("connectGatt failed"));
                    }
                });
            }
            return null;
        }
        connection.gatt = gatt;
        synchronized (mConnections) {
            mConnections.put(bleDevice.getMac(), connection);
        }
        return gatt;
    }

    private final class GattCallback extends BluetoothGattCallback {
        private final Connection connection;

        GattCallback(Connection connection) {
            this.connection = connection;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connection.gatt = gatt;
                if (!gatt.discoverServices()) {
                    onServicesDiscovered(gatt, status);
                }
                return;
            }
            if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                return;
            }
            synchronized (mConnections) {
                if (mConnections.get(connection.device.getMac()) == connection) {
                    mConnections.remove(connection.device.getMac());
                }
            }
            gatt.close();
            final boolean wasConnected = connection.connected;
            connection.connected = false;
            final BleGattCallback callback = connection.callback;
            if (callback == null) {
                return;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wasConnected) {
                        callback.onDisConnected(connection.activeDisconnect, connection.device, gatt, status);
                    } else {
                        callback.onConnectFail(new BleException(status, "connect failed, gatt status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            if (connection.connected) {
                return;
            }
            connection.connected = true;
            final BleGattCallback callback = connection.callback;
            if (callback != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConnectSuccess(connection.device, gatt, status);
                    }
                });
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final BleNotifyCallback callback;
            synchronized (connection.notifyCallbacks) {
                callback = connection.notifyCallbacks.get(characteristic.getUuid());
            }
            final byte[] value = characteristic.getValue();
            if (callback != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCharacteristicChanged(value);
                    }
                });
            }
        }
    }

    /** 主动断开；断开完成后回调 onDisConnected(true, ...)。 */
    public void disconnect(BleDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        Connection connection;
        synchronized (mConnections) {
            connection = mConnections.get(bleDevice.getMac());
        }
        if (connection != null && connection.gatt != null) {
            connection.activeDisconnect = true;
            try {
                connection.gatt.disconnect();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /** 已连接（服务已发现）的设备。 */
    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        synchronized (mConnections) {
            for (Connection c : mConnections.values()) {
                if (c.connected) {
                    list.add(c.device);
                }
            }
        }
        return list;
    }

    /**
     * 打开某特征值的通知：成功后回调 onNotifySuccess，此后每次变化回调 onCharacteristicChanged；
     * 设备未连接或找不到服务/特征值时回调 onNotifyFailure。
     */
    public void notify(BleDevice bleDevice, String serviceUuid, String characteristicUuid, final BleNotifyCallback callback) {
        Connection connection;
        synchronized (mConnections) {
            connection = bleDevice == null ? null : mConnections.get(bleDevice.getMac());
        }
        BleException error = null;
        BluetoothGattCharacteristic characteristic = null;
        if (connection == null || connection.gatt == null || !connection.connected) {
            error = new OtherException("device is not connected");
        } else {
            BluetoothGattService service = connection.gatt.getService(UUID.fromString(serviceUuid));
            characteristic = service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
            if (characteristic == null) {
                error = new OtherException("characteristic not found");
            }
        }
        if (error == null) {
            try {
                if (!connection.gatt.setCharacteristicNotification(characteristic, true)) {
                    error = new OtherException("setCharacteristicNotification failed");
                } else {
                    synchronized (connection.notifyCallbacks) {
                        connection.notifyCallbacks.put(characteristic.getUuid(), callback);
                    }
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        if (!connection.gatt.writeDescriptor(descriptor)) {
                            error = new OtherException("writeDescriptor failed");
                        }
                    }
                }
            } catch (SecurityException e) {
                error = new OtherException("no bluetooth permission");
            }
        }
        if (callback == null) {
            return;
        }
        final BleException result = error;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    callback.onNotifySuccess();
                } else {
                    callback.onNotifyFailure(result);
                }
            }
        });
    }
}
