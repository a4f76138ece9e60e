package com.ym.ecpark.obd.activity.coclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ym.ecpark.commons.storage.preference.UserSessionManager;
import com.ym.ecpark.obd.coclean.CoCleanManager;
import com.ym.ecpark.obd.coclean.util.CoCleanUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Connecting a CoClean air cleaner over Bluetooth, against Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class CoCleanConnectTest {

    private static final UUID SERVICE = UUID.fromString("0000FEE0-0000-1000-8000-00805F9B34FB");
    private static final UUID DATA = UUID.fromString("0000FEE1-0000-1000-8000-00805F9B34FB");

    @Test
    public void scanFindsTheCleanerConnectsAndOpensItsScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        // a cleaner nearby advertises its FEE0 service
        BluetoothDevice cleaner = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");
        shadowOf(cleaner).setName("CoClean");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(cleaner, scanRecord(), -50, 0));

        // a logged-in user without a bound cleaner opens the feature and gets the connect screen
        UserSessionManager.getInstance().setLoggedIn(true);
        CoCleanUtil.startCoCleanActivity(RuntimeEnvironment.getApplication());
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CoCleanConnectActivity.class.getName(), open.getComponent().getClassName());
        CoCleanConnectActivity screen = Robolectric.buildActivity(CoCleanConnectActivity.class, open).setup().get();
        screen.mConnectEmpBtn.performClick();
        // the scan ends after its 15 s window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // the bound devices are read from the database off the main thread before connecting
        await(() -> !shadowOf(cleaner).getBluetoothGatts().isEmpty());

        BluetoothGatt gatt = shadowOf(cleaner).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(DATA,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(cleaner).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CoCleanMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // the cleaner is stored as the bound device (written off the main thread)
        await(() -> CoCleanManager.getInstance().getCurrentBindDevice() != null);
        assertEquals("11:22:33:44:55:66", CoCleanManager.getInstance().getCurrentBindDevice().getBleMac());
    }

    /** Lets the app's worker threads finish and runs what they post to the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ScanRecord scanRecord() throws Exception {
        // flags, then the complete list of 16-bit service UUIDs: FEE0
        byte[] bytes = {2, 0x01, 0x06, 3, 0x03, (byte) 0xE0, (byte) 0xFE};
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        return (ScanRecord) parse.invoke(null, (Object) bytes);
    }
}
