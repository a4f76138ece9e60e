// Stand-in for the MAA monitoring SDK (not served): the remote service interface and its in-process binder.
package com.albetor.sdk.aidl;

import android.os.Binder;
import android.os.RemoteException;

import com.albetor.sdk.proxy.Address;

public interface IRemoteMaaService {
	int start(StartConfig config) throws RemoteException;

	Address getAddress() throws RemoteException;

	void updateViaProxy(boolean viaProxy) throws RemoteException;

	void stop() throws RemoteException;

	void registerListener(RemoteListener listener) throws RemoteException;

	boolean setViaProxy(boolean viaProxy) throws RemoteException;

	void refresh(boolean immediately, boolean resetProxy) throws RemoteException;

	void setPhoneStatus(int phoneStatus) throws RemoteException;

	void unregisterListener(RemoteListener listener) throws RemoteException;

	abstract class RemoteStub extends Binder implements IRemoteMaaService {
	}
}
