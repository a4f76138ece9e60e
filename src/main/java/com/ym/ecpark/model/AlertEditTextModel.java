/*
 * Serializable holder for an edit field's settings: a length, a digits string, an Android
 * TransformationMethod and a hasScan flag, each with a getter and setter.
 */
package com.ym.ecpark.model;

import android.text.method.TransformationMethod;

import java.io.Serializable;

public class AlertEditTextModel implements Serializable{
	/**
	 * length stays 0 until setLength is called.
	 */
	private int length=0;
	private String digits;
	private TransformationMethod method;
	private boolean hasScan;
	public String getDigits() {
		return digits;
	}
	public void setDigits(String digits) {
		this.digits = digits;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public TransformationMethod getMethod() {
		return method;
	}
	public void setMethod(TransformationMethod method) {
		this.method = method;
	}
	public boolean isHasScan() {
		return hasScan;
	}
	public void setHasScan(boolean hasScan) {
		this.hasScan = hasScan;
	}
	
}
