/*
 * Intro screen whose connect button opens ZMXWifiActivity and then finishes itself, so back
 * navigation skips it. getStatPageInfo gives the page tag used for statistics.
 */
package com.ym.ecpark.obd.zmx;

import android.view.View;
import android.widget.Button;

import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;

public class ZMXWifiGuideActivity extends CommonActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_zmx_wifi_guide;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        Button btnActZmxWifiConnect = findViewById(R.id.btnActZmxWifiConnect);
        // The button background is built in code as a blue rounded rectangle with a radius of 2.
        btnActZmxWifiConnect.setBackground(new DrawableBuilder(this).radius(2).solid(R.color.color_blue_0b58ee).build());
        btnActZmxWifiConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(ZMXWifiActivity.class);
                // Finishing here keeps the intro screen off the back stack.
                finish();
            }
        });
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://zmx_album_guild");
        info.setTargetId("200150001");
        return info;
    }
}
