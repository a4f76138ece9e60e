package com.ym.ecpark.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource table that aapt builds keeps the ids that values/public.xml pins, and reaches Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceTableTest {

    @Test
    public void pinnedIdsKeepTheirValuesAndLayoutsInflate() {
        assertEquals(0x7f0c00df, R.layout.activity_set_new_pwd);
        assertEquals(2131820781, com.ym.ecpark.stathelper.R.string.app_name);
        assertEquals(R.string.app_name, com.ym.ecpark.logutil.R.string.app_name);
        View v = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_set_new_pwd, null);
        assertNotNull(v);
    }
}
