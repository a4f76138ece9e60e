/*
 * A bound service whose IRemoteMaaService binder forwards each call to a ServiceCallback created
 * in onCreate. Most calls catch any throwable, log it and return a fallback, so remote clients get
 * a value instead of an exception. updateViaProxy, refresh and setPhoneStatus forward without a
 * catch. Stopping through the binder, or destroying the service, ends the whole process with
 * System.exit.
 */
package com.albetor.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.albetor.sdk.aidl.IRemoteMaaService;
import com.albetor.sdk.aidl.RemoteListener;
import com.albetor.sdk.aidl.StartConfig;
import com.albetor.sdk.proxy.Address;
import com.albetor.sdk.util.Logger;

public class RemoteMaaService extends Service {

    private static final String TAG = Logger.makeTag("");
    private ServiceCallback maaService;
    private Handler handler;
    /**
     * Built with the service, but each method reads maaService only when called, so the calls rely
     * on onCreate having run, which Android does before onBind.
     */
    private final Binder binder = new IRemoteMaaService.RemoteStub() {
        @Override
        public final int start(StartConfig config) throws RemoteException {
            try {
                return maaService.start(config);
            } catch (Throwable e) {
                Logger.debug(TAG, "MaaServiceImpl.start", e);
                // -6 tells the remote caller that the start failed, in place of the exception.
                return -6;
            }
        }

        @Override
        public final Address getAddress() throws RemoteException {
            try {
                return maaService.getAddress();
            } catch (Throwable e) {
                Logger.debug(TAG, "getAddress", e);
                return null;
            }
        }

        @Override
        public final void updateViaProxy(boolean viaproxy) throws RemoteException {
            // Not wrapped, so an exception from the callback reaches the binder caller.
            maaService.updateViaProxy(viaproxy);
        }

        @Override
        public final void stop() throws RemoteException {
            try {
                // A failure in stop or release is logged, and the process exit below is still
                // scheduled.
                maaService.stop(0);
                maaService.release();
            } catch (Throwable e) {
                Logger.debug(TAG, "MaaServiceImpl.stop", e);
            }

            // Posting the exit 10 ms later on the handler lets this binder call return to the
            // client before the process dies.
            RemoteMaaService.this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Logger.info(TAG, "kill maa_remote process");
                    System.exit(0);
                }
            }, 10L);
        }

        @Override
        public final void registerListener(RemoteListener hl) throws RemoteException {
            try {
                maaService.registerListener(hl);
            } catch (Throwable e) {
                Logger.debug(TAG, "registerListener", e);
            }

        }

        @Override
        public final boolean setViaProxy(boolean viaproxy) throws RemoteException {
            try {
                return maaService.setViaProxy(viaproxy);
            } catch (Throwable e) {
                Logger.debug(TAG, "setViaProxy", e);
                return false;
            }
        }

        @Override
        public final void refresh(boolean immediately, boolean resetProxy) throws RemoteException {
            maaService.refresh(immediately, resetProxy);
        }

        @Override
        public final void setPhoneStatus(int phoneStatus) throws RemoteException {
            maaService.setPhoneStatus(phoneStatus);
        }

        @Override
        public final void unregisterListener(RemoteListener hl) throws RemoteException {
            try {
                maaService.unregisterListener(hl);
            } catch (Throwable e) {
                Logger.debug(TAG, "unRegisterListener", e);
            }

        }
    };

    public RemoteMaaService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.maaService = new ServiceCallback(this, false);
        // Created without a Looper argument, so it binds to the thread running onCreate; the
        // delayed exit in stop runs there, not on the binder thread.
        this.handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "All process which use maa_remote has been exit, maa_remote process exit");
        // Destroying the service also ends its process, so nothing from the remote side outlives
        // it.
        System.exit(0);
    }
}
