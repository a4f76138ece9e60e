package com.ym.ecpark.commons.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ym.ecpark.commons.ble.callback.BleScanCallback;
import com.ym.ecpark.commons.ble.data.BleDevice;
import com.ym.ecpark.commons.ble.scan.BleScanRuleConfig;
import com.ym.ecpark.commons.ble.utils.HexUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** The co-clean screens find their purifier through a BLE scan. */
@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {

    @Test
    public void scanReportsEachDeviceOnceAndListsAllWhenItTimesOut() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        assertTrue(BleManager.isSupportBle());

        final List<String> found = new ArrayList<>();
        final List<String> finished = new ArrayList<>();
        final boolean[] started = new boolean[1];
        BleScanRuleConfig rule = new BleScanRuleConfig.Builder()
                .setServiceUuids(new UUID[]{UUID.fromString("0000FEE0-0000-1000-8000-00805F9B34FB")})
                .setScanTimeOut(15000).build();
        BleManager.getInstance().scan(rule, new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                started[0] = success;
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                found.add(bleDevice.getMac());
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                for (BleDevice d : scanResultList) {
                    finished.add(d.getMac());
                }
            }
        });
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        ScanCallback systemCallback = scanner.getScanCallbacks().iterator().next();
        systemCallback.onScanResult(allMatches(), new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), null, -40, 0));
        systemCallback.onScanResult(allMatches(), new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), null, -42, 1));
        systemCallback.onScanResult(allMatches(), new ScanResult(adapter.getRemoteDevice("66:77:88:99:AA:BB"), null, -60, 2));
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);

        assertTrue(started[0]);
        assertEquals(2, found.size());
        assertEquals(found, finished);
        assertTrue(scanner.getScanCallbacks().isEmpty());
    }

    @Test
    public void hexRoundTripsTheCommandBytes() {
        byte[] bytes = HexUtil.hexStringToBytes("0x0001");
        assertArrayEquals(new byte[]{0x00, 0x01}, bytes);
        assertEquals("0001", HexUtil.formatHexString(bytes));
    }

    private static int allMatches() {
        return android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
    }
}
