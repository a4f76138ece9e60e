/*
 * Public pair of a string and a double, null and 0.0 by default.
 */
package com.ym.ecpark.model;

/**
 * 双类型model
 *
 */
public class DoubleModel {

	public String sValue;
	
	public double dValue;
	
}
