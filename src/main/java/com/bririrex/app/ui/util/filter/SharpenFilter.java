/*
 * Divides sharpness by 150 before the library filter sees it, starting at 0; for example 150 gives
 * 1.0 and -75 gives -0.5.
 */
package com.bririrex.app.ui.util.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

public class SharpenFilter extends GPUImageSharpenFilter{
	
	@Override
	public void onInit() {
		super.onInit();
		// 设置初始化值
		setSharpness(0.0f);
	}
	
	@Override
	public void setSharpness(float sharpness) {
		sharpness = sharpness / 150;
		super.setSharpness(sharpness);
	}
}
