package com.bririrex.app.sdk.bz.alarm.model;

/**
 * JacAlarmManager keeps an alarm only while its state is 1.
 */
public class Alarm{

	// 1: alarm appeared
	public int    state = 1;
	public Object  payload;

	public Alarm(int state)
	{
		this.state = state;
	}
	public Alarm()
	{
	}
	@Override
	public String toString() {
		return "Alarm [state=" + state + ", obj=" + payload
				+ "]";
	}
}
