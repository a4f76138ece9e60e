package com.bririrex.app.ui.util.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class WhiteBalanceFilter extends GPUImageWhiteBalanceFilter{

	@Override
	public void onInit() {
		super.onInit();
		// 设置初始化值
		setTemperature(0.0f);
	}
	
	@Override
	public void setTemperature(float value) {
		if(value>=0){
			// 0 gives 6504 and 100 gives 23000. Below 0 the range runs from 2000 at -100 up toward
			// 6504.
			value = (value/100)*16496+6504;
		}else{
			value = ((value+100)/100)*4504+2000;
		}
		super.setTemperature(value);
	}
}
