/*
 * Untyped holder for any object; readers must cast obj themselves.
 */
package com.ym.ecpark.obd.event;

public class DefaultEvent
{
    public Object obj;
}
