/*
 * Each constant is one safety-check item whose mutable fields keep the results of the last
 * setValue call. setValue parses the min, max and reading strings, picks a color resource and a
 * Bar arrow position by comparing the reading with the range, and, for in-range readings, computes
 * how far along the range the reading sits. Enum constants are single shared instances, so a later
 * setValue on an item overwrites what every earlier caller reads. getValue then appends the unit
 * chosen by the item's title.
 */
package com.ym.ecpark.model;

import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.Bar;

public enum SafetyDetectEnum {
	
	
	baoyang("车辆保养"),
	shuiwen("水温"),
	dianping("电瓶电压"),
	fadongji("发动机负荷");
	
	/**
	 * These stay at their defaults (null arrow and strings, color 0, percentage 0) until the first
	 * setValue call.
	 */
	private Bar.ArrowPositionEnum arrowPosition;
	private float arrowPercentage;
	private int color;
	private String title;
	private String minValueStr;
	private String maxValueStr;
	private String valueStr;
	private String conclusion;
	
	private SafetyDetectEnum(String title) {
		this.title = title;
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}
	public String getMinValue() {
		return minValueStr;
	}
	public String getMaxValue() {
		return maxValueStr;
	}
	public float getArrowPercentage() {
		return arrowPercentage;
	}

	public Bar.ArrowPositionEnum getArrowPosition() {
		return arrowPosition;
	}

	public int getColor() {
		return color;
	}

	public String getConclusion() {
		return conclusion;
	}

	/**
	 * 获取某一项的value值
	 */
	public String getValue() {
		String unitStr=null;
		// Each of the four titles has a case, so unitStr is always set for the defined constants.
		// Before any setValue call valueStr is null, and shuiwen returns "null℃"; after an
		// all-empty call it returns "--℃".
		switch (title) {
		case "车辆保养":
			unitStr="公里";
			break;
		case "水温":
			unitStr="℃";
			break;
		case "电瓶电压":
			unitStr = "伏";
			break;
		case "发动机负荷":
			unitStr = "%";
			break;
		
		}
		return valueStr+unitStr;
	}

	/**
	 * <p>Description: 检测设置值</p>
	 * <p>根据数值设置显示颜色和进度条箭头</p>
	 * @param min
	 * @param max
	 * @param value
	 * @param conclusion
	 */
	public void setValue(String min, String max, String value, String conclusion) {
		this.conclusion = conclusion;
		// Bounds that are empty or fail Integer.parseInt stay 0 without error; a decimal bound
		// such as "90.5" fails to parse and therefore becomes 0.
		int minValue=0;
		int maxValue=0;
		float valueFloat=0;
		if(StringUtils.isNotEmpty(min)){
			try{
				minValue=Integer.parseInt(min);
			}catch(Exception e){
				
			}
		}
		if(StringUtils.isNotEmpty(max)){
			try{
				maxValue=Integer.parseInt(max);
			}catch(Exception e){
				
			}
		}
		if(StringUtils.isNotEmpty(value)){
			// Voltage is recognized by comparing titles, so the check depends on each title being
			// unique.
			boolean isVoltage=SafetyDetectEnum.dianping.getTitle().equals(this.title); 
			try{
				// Only voltage keeps a fraction; for the other items, a value such as "90.5" is
				// truncated to 90.
				if(isVoltage){
					valueFloat=Float.parseFloat(value);
				}else{
					valueFloat=(int)Float.parseFloat(value);
				}
			}catch(Exception e){
				
			}
		}
		// The raw strings, not the parsed numbers, are what getMinValue, getMaxValue and getValue
		// show.
		String minTemp=min;
		String maxTemp=max;
		String valueTemp=value;
		// When all three inputs are empty, the display strings become "--", but color,
		// arrowPosition and arrowPercentage keep their values from the previous call; conclusion
		// is updated either way.
		if(StringUtils.isNotEmpty(min) || StringUtils.isNotEmpty(max) || StringUtils.isNotEmpty(value)){
			if(valueFloat < minValue){//数值低
				this.color=R.color.detect_safety_detect_warning_red;
				this.arrowPosition=Bar.ArrowPositionEnum.left;
				// Engine load uses orange and the orange arrow variants where the other items use
				// red.
				if(SafetyDetectEnum.fadongji.getTitle().equals(this.title)){
					this.color=R.color.detect_safety_detect_warning_orange;
					this.arrowPosition=Bar.ArrowPositionEnum.orangeLeft;
				}
			}else if(valueFloat>maxValue){//数值高
				this.color=R.color.detect_safety_detect_warning_red;
				this.arrowPosition=Bar.ArrowPositionEnum.right;
				if(SafetyDetectEnum.fadongji.getTitle().equals(this.title)){
					this.color=R.color.detect_safety_detect_warning_orange;
					this.arrowPosition=Bar.ArrowPositionEnum.orangeRight;
				}
			}else{//数值正常
				this.color=R.color.detect_safety_detect_warning_blue;
				this.arrowPosition=Bar.ArrowPositionEnum.center;
				// For example, min 80, max 100 and reading 90 give diff 20 and a percentage of
				// 0.5. When min equals max, diff falls back to maxValue, so min=max=5 with reading
				// 5 gives 0, and min=max=0 gives 0 instead of dividing by zero. arrowPercentage
				// changes only in this branch.
				int diffMax = maxValue-minValue;
				int diff = diffMax==0 ? maxValue : diffMax;
				this.arrowPercentage = diff==0 ? 0 : (valueFloat-minValue)/diff;
			}
		}else{
			minTemp="--";
			maxTemp="--";
			valueTemp="--";
		}
		//置最终值
		this.minValueStr = minTemp;
		this.maxValueStr = maxTemp;;
		this.valueStr = valueTemp;
	}
}
