// Stand-in for the MAA monitoring SDK (not served): the local proxy address its service reports.
package com.albetor.sdk.proxy;

public class Address {
}
