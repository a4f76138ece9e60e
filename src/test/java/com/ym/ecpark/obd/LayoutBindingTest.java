package com.ym.ecpark.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ym.ecpark.obd.activity.invited.ChangeFleetNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** A screen's layout inflates and its ButterKnife binding finds every view it binds, of the type it casts to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutBindingTest {

    @Test
    public void fleetNameLayoutBindsItsViews() {
        ChangeFleetNameActivity screen = Robolectric.buildActivity(ChangeFleetNameActivity.class).get();
        View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.activity_change_fleet_name, null);
        // ChangeFleetNameActivity_ViewBinding throws when a bound id is missing or of another type
        Unbinder unbinder = ButterKnife.bind(screen, root);
        assertNotSame(Unbinder.EMPTY, unbinder);
        assertTrue(root.findViewById(R.id.activity_change_fleet_name_et) instanceof EditText);
        // the nav bar's right button keeps the number that Maintain4SNearbyActivity writes for it
        assertEquals(2131301824, R.id.tvNavigationRightBtn);
        assertTrue(root.findViewById(2131301824) instanceof TextView);
    }
}
