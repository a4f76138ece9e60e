/*
 * Serializable delivery address: four public strings, each null until assigned.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;

/** 收货地址 */
public class AddressDelivery implements Serializable {
	public String mobile;
	public String name;//用户名
	public String address;//详细地址
	public String area;
}
