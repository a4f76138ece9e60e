/*
 * Describes one row on the fleet details settings screen: tag says which row it is, drawableId and
 * itemText give its image resource and label, hasMsg flags a pending message, and isObdLocation
 * holds a location flag. It is a plain serializable bean with no logic.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
* 车队详情界面设置项目
*/
public class FleetDetailsSettingItem  implements Serializable {

	private static final long serialVersionUID = -7228391147905489616L;
	
	/**
	 * The TAG constants are the expected values of tag, 0 through 5 with no gaps; setTag does not
	 * check that its argument is one of them.
	 */
	public final static int TAG_MY_CARD = 0;
	public final static int TAG_MEMBERS = 1;
	public final static int TAG_APPLYS = 2;
	public final static int TAG_SHARE = 3;
	public final static int TAG_DISSOLVE = 4;
	public final static int TAG_LOCATION = 5;
	
	private int tag;
	private int drawableId;
	private String itemText;
	private boolean hasMsg;
	private boolean isObdLocation;
	
	public int getTag() {
		return tag;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	public int getDrawableId() {
		return drawableId;
	}
	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}
	public String getItemText() {
		return itemText;
	}
	public void setItemText(String itemText) {
		this.itemText = itemText;
	}
	public boolean isHasMsg() {
		return hasMsg;
	}
	public void setHasMsg(boolean hasMsg) {
		this.hasMsg = hasMsg;
	}
	public boolean isObdLocation() {
		return isObdLocation;
	}
	public void setObdLocation(boolean isObdLocation) {
		this.isObdLocation = isObdLocation;
	}
}
