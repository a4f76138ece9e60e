package com.bririrex.app.ui.util.filter;

import jp.co.cyberagent.android.gpuimage.bg;

public class SaturationFilter extends bg{
	
	@Override
	public void a() {
		super.a();
		// 设置初始化值
		a(0.0f);
	}
	
	@Override
	public void a(float saturation) {
		// -100 maps to 0, 0 maps to 1, and 100 maps to 2.
		saturation = (saturation + 100) / 100;
		super.a(saturation);
	}
}
