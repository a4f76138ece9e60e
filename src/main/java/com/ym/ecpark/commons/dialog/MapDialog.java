package com.ym.ecpark.commons.dialog;

import android.content.Context;

/**
 * 选择地图应用按地址导航，见 {@link GoNavigationDialog}。
 */
public class MapDialog extends GoNavigationDialog {

    public MapDialog(Context context, String address) {
        super(context, address);
    }
}
