package com.ym.ecpark.obd.dialog;

/**
 * Dialog定义抽象类
 */
public abstract class VariousDialog {
}
