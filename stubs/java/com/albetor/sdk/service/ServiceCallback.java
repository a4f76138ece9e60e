// Stand-in for the MAA monitoring SDK (not served): runs no proxy; start fails and no address is given.
package com.albetor.sdk.service;

import android.content.Context;

import com.albetor.sdk.aidl.RemoteListener;
import com.albetor.sdk.aidl.StartConfig;
import com.albetor.sdk.proxy.Address;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceCallback {
	private final List<RemoteListener> listeners = new CopyOnWriteArrayList<>();

	public ServiceCallback(Context context, boolean remote) {
	}

	public int start(StartConfig config) {
		return -1;
	}

	public Address getAddress() {
		return null;
	}

	public void updateViaProxy(boolean viaProxy) {
	}

	public boolean setViaProxy(boolean viaProxy) {
		return false;
	}

	public void refresh(boolean immediately, boolean resetProxy) {
	}

	public void setPhoneStatus(int phoneStatus) {
	}

	public void registerListener(RemoteListener listener) {
		listeners.add(listener);
	}

	public void unregisterListener(RemoteListener listener) {
		listeners.remove(listener);
	}

	public void onServerStopped(int status) {
	}

	public void stop(int reason) {
	}

	public void release() {
		listeners.clear();
	}
}
