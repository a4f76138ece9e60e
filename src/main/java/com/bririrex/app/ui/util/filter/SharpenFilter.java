package com.bririrex.app.ui.util.filter;

import jp.co.cyberagent.android.gpuimage.bj;

public class SharpenFilter extends bj{
	
	@Override
	public void a() {
		super.a();
		// 设置初始化值
		a(0.0f);
	}
	
	@Override
	public void a(float sharpness) {
		// 150 maps to 1.0, -150 maps to -1.0, and 0 stays 0.
		sharpness = sharpness / 150;
		super.a(sharpness);
	}
}
