/*
 * Fetches the system PowerManager from the stored context in the constructor and again on each
 * refreshPowerManager call, exposing it through a public field.
 */
package com.bririrex.app.sdk.network;

import android.content.Context;
import android.os.PowerManager;

import com.bririrex.app.sdk.connect.PhoneAbilityManager;

public class PowerStatusManager extends StatusBase {
	public PowerManager powerManager;
	
    private PhoneAbilityManager dispatcher;
    private Context context;

    public PowerStatusManager(PhoneAbilityManager dispatcher, Context context){
        this.dispatcher=dispatcher;
        this.context=context;
        refreshPowerManager();
    }

	/**
     * 刷新电源管理对象
     */
    public void refreshPowerManager() {
        // This reassigns the field, so references read from it earlier are not updated.
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);// 电源管理对象
    }
}
