package com.ym.ecpark.obd.adapter;

/**
 * Numeric Wheel adapter.
 */
public abstract class NumericWheelAdapter  {

}
