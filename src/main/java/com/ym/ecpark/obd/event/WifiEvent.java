/*
 * Holder for one public ssid string, null until assigned.
 */
package com.ym.ecpark.obd.event;

public class WifiEvent
{
    public String ssid;
}
