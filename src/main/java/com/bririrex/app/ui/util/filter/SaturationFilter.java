/*
 * Rescales a saturation value for the library filter, starting at 0: -100 gives 0, 0 gives 1 and
 * 100 gives 2.
 */
package com.bririrex.app.ui.util.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

public class SaturationFilter extends GPUImageSaturationFilter{
	
	@Override
	public void onInit() {
		super.onInit();
		// 设置初始化值
		setSaturation(0.0f);
	}
	
	@Override
	public void setSaturation(float saturation) {
		saturation = (saturation + 100) / 100;
		super.setSaturation(saturation);
	}
}
