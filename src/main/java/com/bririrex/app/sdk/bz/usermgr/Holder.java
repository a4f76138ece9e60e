/*
 * Pairs a value of any type with a mutable int count.
 */
package com.bririrex.app.sdk.bz.usermgr;

public class Holder<T> {
	public int count;
	public T value;
	public Holder(T value,int count){
		this.value = value;
		this.count = count;
	}
}
