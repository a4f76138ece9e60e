/*
 * Writes a city name into the list fragment's location text view, cutting names longer than four
 * characters to their first three plus "..."; nothing happens if the list fragment or its view is
 * null.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.widget.TextView;

class CityNameSetter implements Runnable {
    final CityNameUpdater updater;

    CityNameSetter(CityNameUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // A five-character name such as "ABCDE" shows as "ABC...", while a four-character name is
        // shown unchanged.
        if (updater.cityName.length() > 4) {
            String cityName = updater.cityName.substring(0, 3) + "...";
            HomeListFragment listFragment = updater.fragment.listFragment;
            if (listFragment != null) {
                TextView locationCityTv = listFragment.mLocationCityTv;
                if (locationCityTv != null) {
                    locationCityTv.setText(cityName);
                }
            }
        } else {
            HomeListFragment listFragment = updater.fragment.listFragment;
            if (listFragment != null) {
                TextView locationCityTv = listFragment.mLocationCityTv;
                if (locationCityTv != null) {
                    locationCityTv.setText(updater.cityName);
                }
            }
        }
    }
}
