/*
 * Three constants with no values, fields or methods attached to them.
 */
package com.ym.ecpark.obd.activity.draw.entity;

public enum PrizeActivityStatus {
    NORMAL,
    HISTORY,
    PUSH
}
