/*
 * Abstract base type with no members; only concrete subclasses can be instantiated.
 */
package com.ym.ecpark.model;

public abstract   class MyCouponModel {
}
