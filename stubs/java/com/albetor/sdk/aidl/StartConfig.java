// Stand-in for the MAA monitoring SDK (not served): the start settings passed to its service.
package com.albetor.sdk.aidl;

public class StartConfig {
}
