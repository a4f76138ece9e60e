/*
 * Lists known camera models by vendor string, model string and numeric type, and maps a reported
 * vendor and model to one entry.
 */
package com.bririrex.app.sdk.message;

/**
 * 模块功能：摄像头型号
 */
public enum CameraModel {

	VYOU_WIFI_NOR("vYou Technology", "DDPai M5", 0),
	NVT_WIFI_NOR("nvt", "", 1),
	DOD_WIFI_NOR("dod", "", 1),
	DOD_WIFI_HUM("dod", "humae", 1),
	Unknown("unknown", "unknown", 0);

	public String vendor;
	public String model;
	public int type;

	CameraModel(String vendor, String model, int type) {
		this.vendor = vendor;
		this.model = model;
		this.type = type;
	}

	/**
	 * Starts from VYOU_WIFI_NOR. Each vendor match replaces the result, and a model match stops
	 * the scan, e.g. ("dod","x") gives the last dod entry, DOD_WIFI_HUM.
	 */
	public static CameraModel findByVendorAndModel(String vendor, String model) {
		CameraModel ret = CameraModel.VYOU_WIFI_NOR;
		CameraModel[] models = values();
		for(int i=0; i<models.length; i++) {
			if(models[i].vendor.equalsIgnoreCase(vendor)) {
				ret = models[i];
				if(ret.model.equalsIgnoreCase(model)) {
					ret = models[i];
					break;
				}
			}
		}
		return ret;
	}
}
