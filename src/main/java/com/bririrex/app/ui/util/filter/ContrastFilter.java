/*
 * Remaps a contrast value before handing it to the library filter, starting at 0 (factor 1.0); for
 * example 50 gives 1.3 and -50 gives 0.75.
 */
package com.bririrex.app.ui.util.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

public class ContrastFilter extends GPUImageContrastFilter{
	
	@Override
	public void onInit() {
		super.onInit();
		// 设置初始化值
		setContrast(0.0f);
	}
	
	@Override
	public void setContrast(float contrast) {
		contrast = (contrast > 1.0f) ? (contrast * 0.006f + 1.0f) : (1 - Math.abs(contrast) * 0.005f);
		super.setContrast(contrast);
	}
}
