// Stand-in for the MAA monitoring SDK (not served): a listener its remote service keeps.
package com.albetor.sdk.aidl;

public interface RemoteListener {
}
