/*
 * When run, passes a CityNameSetter built from itself to ThreadManager.post with 2, so that setter
 * reads this fragment and name later.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import com.ym.ecpark.obd.manager.ThreadManager;

class CityNameUpdater implements Runnable {
    final HomeFragment fragment;
    final String cityName;

    CityNameUpdater(HomeFragment fragment, String cityName) {
        this.fragment = fragment;
        this.cityName = cityName;
    }

    @Override
    public void run() {
        ThreadManager.post(2, new CityNameSetter(this));
    }
}
