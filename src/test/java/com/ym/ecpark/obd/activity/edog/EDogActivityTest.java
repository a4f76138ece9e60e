package com.ym.ecpark.obd.activity.edog;

import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.idle;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import com.ym.ecpark.obd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The speed-camera watch follows the GPS state and closes on its button. */
@RunWith(RobolectricTestRunner.class)
public class EDogActivityTest {

    @Test
    public void showsTheGpsStateWhileWatching() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        EDogActivity edog = open(EDogActivity.class);
        LocationManager gps = (LocationManager) edog.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle();
        assertEquals("无GPS信号", text(edog, R.id.activity_edog_tv_info));
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        idle();
        assertEquals("正在探测前方路况及摄像头", text(edog, R.id.activity_edog_tv_info));

        click(edog, R.id.activity_edog_img_close);
        assertTrue(edog.isFinishing());
    }
}
