/*
 * Keeps the current connected device and its child devices reachable. onCreate reads the current
 * device from the SDK's connect manager and builds a TcpTransport for the device and for each
 * connected child of a supported model. When mailboxType is 0 it also starts a 3-second timer that
 * probes each device with MAIL_CMD, counts failures and reconnects or drops devices. The static
 * map of transports is shared with the static setEnable path, which starts or stops the
 * transports, and each iteration or change of it is done while holding the map's own monitor.
 * Network callbacks and SDK messages toggle the enabled flag or rebuild the map.
 * interruptShakeHands disconnects the device, stops everything and stops the service, and
 * onDestroy unregisters the listeners.
 */
package com.bririrex.app.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.connect.ConnectListener;
import com.bririrex.app.sdk.cache.NetworkInfo2;
import com.bririrex.app.sdk.bz.event.handler2.FeatureChecker;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.command.QuickMsgHandler;
import com.bririrex.app.sdk.command.RemoteOperator;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.transport.config.Constants;
import com.bririrex.app.sdk.model.ConnInfo;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.transport.impl.tcp.TcpTransport;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.ui.util.ToastUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设备握手服务线程
 *
 */
public class ShakeHandsService extends Service implements ConnectListener, MsgArrivalListener{
	private static final String TAG = "ShakeHandsService";
    /**
     * Gates the per-tick work of the mailbox timer. It is written only through setEnable, which
     * also starts or stops the transports to match.
     */
    private static boolean enabled ;
    /** 各设备接收器 */
    private static HashMap<DeviceInfo, TcpTransport> deviceHandlers = new HashMap<DeviceInfo, TcpTransport>();

    public static boolean running = false;

    private DeviceInfo currentDevice;
	private Timer mailboxTimer;
	/**
	 * Set true on every tick and false in stopAllTimers.
	 */
	public static volatile boolean mailboxActive = false;
    private Timer beatHeartTimer;

	/**
	 * Consecutive MAIL_CMD failures for each child. It is reset to 0 on a good reply, or after the
	 * child is dropped on its fourth failure.
	 */
	private HashMap<DeviceInfo, Integer> failCounts = new HashMap<DeviceInfo, Integer>();

	private boolean  busy = false;
	/**
	 * Consecutive failures of currentDevice. The fourth failure (4 > 3) resets the count and
	 * interrupts the service.
	 */
	private int connectFailCount = 0;
	/**
	 * Grows by 3000 ms on each tick while the device is connected, even when the service is
	 * disabled. After a long disabled spell, the five-minute refresh therefore fires on the first
	 * enabled tick.
	 */
	private long elapsedMillis = 0;

	/**
	 * Static, so other code can toggle the transports without a service instance.
	 */
	public static void setEnable(boolean val){
		VLog.v(TAG, "setEnable:"+val);
        enabled = val;
		setQuickTransportEnable(val);
	}

	/**
	 * 更新设备，以及所有子设备
	 */
	private void updateDevices(DeviceInfo dvc){
		busy = true;
		// Adding and pruning happen under the map's monitor, the same one that
		// setQuickTransportEnable and stopAllTimers take. No other path iterates the map while
		// entries change here.
		synchronized (deviceHandlers) {
	    updateDeviceHandler(dvc);
	    for(DeviceInfo assdev :dvc.childDevices){
            // For a device in child mode this exits on the first pass, so none of its childDevices
            // get a new transport.
            if(dvc.linkMode == DeviceInfo.MODE_CHILD) break;
	        updateDeviceHandler(assdev);
	    }
	    //停止已经删除的子设备的服务端
        List<DeviceInfo> li = new LinkedList<DeviceInfo>();
	    // Stale devices are collected first, because removing from the key set while iterating it
	    // would throw ConcurrentModificationException. For example, a child that was removed from
	    // dvc.childDevices has its transport stopped and dropped below.
	    for(DeviceInfo curDev : deviceHandlers.keySet()){
            if(curDev.equals(dvc) || dvc.childDevices.contains(curDev)){
                continue;
            }else{
                li.add(curDev);
            }
        }
        for(DeviceInfo dev : li){
            if(!deviceHandlers.containsKey(dev)){
                return;
            }
            if(deviceHandlers.get(dev).isReceiving()){
                deviceHandlers.get(dev).stop(true);
            }
            deviceHandlers.remove(dev);
        }
		}
       busy = false;
	}

    /**
	 * 启动邮箱检查
	 * 
	 */
	private void startMailboxCheck(){
        // Enables first, so transports for connected devices start before the first tick.
        setEnable(true);
		mailboxTimer = new VTimer("timer_mailbox");
		connectFailCount = 0;
		elapsedMillis = 0;
		TimerTask task = new TimerTask(){
            @Override
            public void run() {
            	   
                mailboxActive = true;
                // Once the device reports disconnected, the tick tears down the timers and
                // transports and stops the service.
                if(!currentDevice.isConnected) {
                	interruptShakeHands(false);
                	return ;
                }
                elapsedMillis+= 3*1000;
                if(enabled){
                        checkMailboxConnection();
                        setQuickTransportEnable(true);
	                    //每五分钟发一次请求
                    if(elapsedMillis >= 5*60*1000){
                        // 300000 ms is 100 ticks of 3000 ms. After the base-info query and
                        // keepAlive, counting restarts from zero.
                        elapsedMillis = 0;
                        SdkManager.getInstance().deviceConnectManager.queryBaseInfo(currentDevice);
                        SdkManager.getInstance().deviceConnectManager.keepAlive(currentDevice);
                    }
                }
            }
		};
		// First run is immediate and then every 3 s, on the timer's thread rather than the main
		// thread.
		mailboxTimer.schedule(task, 0, 3*1000);
		VLog.i(TAG, "start mail box check ");
	}
    /**
     * 更新设备接收器
     */
	private void updateDeviceHandler(DeviceInfo device){
	    // A transport is created only for a connected device of a supported model, and it is not
	    // started here; setQuickTransportEnable(true) starts it. An existing entry is kept, so a
	    // repeated call does not replace it.
	    if(device.isConnected && FeatureChecker.isSupportedModel(device)){
	        if(!deviceHandlers.containsKey(device)){
		        TcpTransport handler = new TcpTransport();
		        handler.setDataHandler(new QuickMsgHandler(device));
		        //底层使用非异步编程
		        handler.setUseNio(false);
                deviceHandlers.put(device, handler);
		    }
        }else{
            // Any other device loses its entry, and its transport is stopped first if it is still
            // receiving.
            if(!deviceHandlers.containsKey(device)){
                return;
            }
			if(deviceHandlers.get(device).isReceiving()){
				deviceHandlers.get(device).stop(true);
            }
			deviceHandlers.remove(device);
		}
	}


	/**
	 * 停止
	 * 
	 */
	private void stopAllTimers(){
		// Fields are nulled after cancel, so a second call, as when interruptShakeHands is
		// followed by onDestroy, skips them.
		if(mailboxTimer != null) {
			mailboxTimer.cancel();
			mailboxTimer = null;
			VLog.v(TAG, "stop mailBox Msg Timer .");
            }
        if(beatHeartTimer != null) {
            beatHeartTimer.cancel();
            beatHeartTimer = null;
            VLog.v(TAG, "stop ipc beatheart Timer .");
        }
        synchronized (deviceHandlers) {
            // Disabling does not switch threads, so the transports are stopped synchronously
            // before the map is cleared. The nested lock on the same map is reentrant.
            setQuickTransportEnable(false);
            deviceHandlers.clear();
        }
		mailboxActive = false;
	}
	
	 /**
     * 中断服务
     * 
     */
	private void interruptShakeHands(boolean connect){
		VLog.v(TAG, "-------------------------------------\n"
						+ "-- shakeHandsInterrupt \n"
						+ "-----------------------------");
		// Order is disconnect, then stop timers and transports, then stopSelf, which leads to
		// onDestroy and listener removal.
		SdkManager.getInstance().deviceConnectManager.disconnectDevice(currentDevice);
		stopAllTimers();
		this.stopSelf();
	}
	
    /** 恢复邮箱数据 */
	private void recoverMailboxData(){
		// Returns quietly when there is no network checker. Otherwise recovery needs Wi-Fi, a
		// current device and skipMailboxRecover set to false.
		if(SdkManager.getInstance().phoneAbilityManager.netChecker == null) return;

		if(SdkManager.getInstance().phoneAbilityManager.netChecker.wifiController.isWifiConnected()
				&& currentDevice != null && !currentDevice.skipMailboxRecover){
			VLog.v(TAG, "recoverMailboxData:"+currentDevice);
            onDeviceInfo(currentDevice);
        }
	}

    private static void setQuickTransportEnable(final boolean enable){
	    // Only enabling moves off the main thread, since it inits and starts transports. The
	    // runnable calls this method again from its own thread, where this test fails and the loop
	    // runs.
	    if(enable && SystemUtils.isInMainThread()) {
			new VRunnable("setQuickTransportEnable") {
				@Override
				public void vrun() {
					setQuickTransportEnable(enable);
				}
			}.start();
			return;
		}
        try {
            if (deviceHandlers == null || deviceHandlers.isEmpty()) return;
            synchronized (deviceHandlers) {
            for (DeviceInfo dvc : deviceHandlers.keySet()) {
                TcpTransport handler = deviceHandlers.get(dvc);
                if (handler == null) continue;
                if (enable) {
                    // Starts a transport only for a connected device that is not already
                    // receiving, pointing it at the device's IP on QUICK_TRANSPORT_PORT.
                    if (dvc.isConnected && !handler.isReceiving()) {
                        ConnInfo conn = new ConnInfo();
                        conn.host = dvc.ipAddrStr;
                        conn.port = Constants.QUICK_TRANSPORT_PORT;
                        handler.init(conn);
                        handler.start();
                    }
                } else {
                    if (handler.isReceiving()) {
                        handler.stop(true);
                    }
                }
            }
            }
        }catch (Exception e){
            // A thrown exception is logged here and ends the pass, so the remaining devices are
            // skipped and the caller sees nothing.
            VLog.e(TAG, e);
        }
    }
	
   /**
    * 检查邮箱连接有效性
    * 
    */
	protected void checkMailboxConnection() {
		try{
            // faultNo 0 means success. Any other value counts as a failure for currentDevice.
            Result rs = RemoteOperator.sendCommand(currentDevice, CommandType.MAIL_CMD, null);
            if(rs.faultNo != 0){
            	connectFailCount++;
            	VLog.v(TAG,"continuation connect fail errNum rsp.errorCode: "
            				+ connectFailCount + " "+rs.faultNo );
    			// For this fault the service stops if the phone is not on the camera's Wi-Fi.
    			// Otherwise it retries a session with connection type 1 when a network is
    			// connected, else 0. It stops on either of two return codes and shows the
    			// device_msg_login_rejectee toast for one of them.
    			if(rs.faultNo == 1996488765){
					boolean net = SdkManager.getInstance().phoneAbilityManager.netChecker.isNetworkConnected();
    	            int connType= net ? 1 : 0;
    	            
    	            if(!SdkManager.getInstance().phoneAbilityManager.netChecker.isCameraWifiConnected(currentDevice)){
    	            	interruptShakeHands(false);
    	            	return;
    	            }
    	            int rt = SdkManager.getInstance().deviceConnectManager.connectWithSession
                                    (currentDevice, connType, true, false, false);
       	            if(rt == 1996488784
       	            		|| rt == 1996488789){
    				if(rt == 1996488789){
    					ToastUtils.showShortRes(
    								R.string.device_msg_login_rejectee);
    				}
    				interruptShakeHands(false);
    				return;
    	            }
    			}else if(rs.faultNo == 1996488770){
                    // Stops the service and, when a main handler exists, posts the
                    // other_user_login_this_exit toast to it. Control still reaches the
                    // failure-count check below.
                    interruptShakeHands(false);
                    //提示 账号在其他用户登录
                    if(VApplication.getInstance().mainHandler != null) {
                        VApplication.getInstance().mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLongRes(R.string.other_user_login_this_exit);
                            }
                        });
                    }
                }
    			// Applies whatever the fault code: the fourth consecutive failure interrupts the
    			// service.
    			if(connectFailCount > 3){
    				connectFailCount = 0;
    				interruptShakeHands(true);
    			}
    			
    		}else{
    			connectFailCount = 0;
    			// A device in child mode has no children to poll. Otherwise each child is checked
    			// on this same tick.
    			if(currentDevice.linkMode == DeviceInfo.MODE_CHILD) return;
                for(DeviceInfo assdev : currentDevice.childDevices){

                    VLog.v(TAG, "assdev.isConnected = " + assdev.isConnected + ", assdev.isOnLine = " + assdev.online);
                    if(assdev.isConnected) {
                        //判断连接是否正常
                        rs = RemoteOperator.sendCommand(assdev, CommandType.MAIL_CMD, null);
                        // A failed child probe tries a connect for one fault code and always
                        // raises that child's count. The continue skips the reset below.
                        if (rs.faultNo != 0) {
                            if(rs.faultNo == 1996488765){
                                boolean net = SdkManager.getInstance().phoneAbilityManager.netChecker.isNetworkConnected();
                                int connType= net ? 1 : 0;
                                        SdkManager.getInstance().deviceConnectManager.connect(assdev, connType, true);
                            }
                            //累计连接失败次数
                            int i = failCounts.containsKey(assdev)?failCounts.get(assdev):0;
                            i++;
                            failCounts.put(assdev, i);
                            VLog.v(TAG,"i = "  + i);
                            // On the fourth consecutive failure the child is marked disconnected
                            // and its connections are stopped. If message 265220 reaches this
                            // service, msgArrival runs updateDevices, which removes this child's
                            // transport.
                            if(i > 3){
                                assdev.isConnected = false;
                                assdev.stopAllConnections();
                                SdkManager.getInstance().
                                            deviceConnectManager.sendMessage(265220,
                                                assdev.getParentDevice());
                                // If the dropped child was the top online device, a new active
                                // device is resolved and announced.
                                if(currentDevice.getTopOnlineDevice() == assdev){
                                    assdev.resolveActiveDevice();
                                    SdkManager.getInstance().deviceConnectManager.sendMessage
                                            (262145, assdev);
                                }
                                failCounts.put(assdev, 0);
                            }
                            continue;
                        }
                        failCounts.put(assdev, 0);
                    }else{
                        //尝试重新登录
                        if(assdev.online) {
                            // A child that is disconnected but still online is logged in again at
                            // the parent's loginLevel.
                            SdkManager.getInstance().deviceConnectManager.reconnectDevice(assdev,
                                currentDevice.loginLevel, true);
                        }
                    }
                }
            }
		}catch(Throwable e){
			// Throwable is caught so that no exception leaves the task, since an uncaught one ends
			// a java.util.Timer thread and with it every later tick.
			VLog.e(TAG, e);
		}
	}


    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        // Adopting a device re-enables the transports.
        SdkManager.getInstance().phoneAbilityManager.setCurrentDevice(deviceInfo);
        setEnable(true);
    }

    @Override
    public void onConnectInfo(NetworkInfo2 conn) {
        setEnable(false);
    }

    @Override
    public void onStateChanged(boolean net) {
        // The current device is cleared on every state change. Disabling happens only on a mobile
        // connection, and on other networks the enabled flag keeps its value.
        SdkManager.getInstance().phoneAbilityManager.setCurrentDevice(null);
        //如果切换到流量网络，则停用
        if(SdkManager.getInstance().phoneAbilityManager.netChecker.isMobileNetworkConnected()){
            setEnable(false);
        }
    }

    @Override
    public boolean msgArrival(int msgType, Object obj) {
        // The first two types enable, 265220 rebuilds the transports for currentDevice, and 201729
        // tries a recovery. Other types are ignored, and false is always returned.
        switch (msgType){
            case 131585:
            case 131586:
                setEnable(true);
                break;
            case 265220:
                updateDevices(currentDevice);
                break;
            case 201729:
                recoverMailboxData();
                break;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VLog.v(TAG, "ShakeHandsService onCreate");
        // Without an initialized app and a current connected device, onCreate builds no
        // transports, starts no timer and registers no listeners.
        if(VApplication.getInstance().initialized
        		&& SdkManager.getInstance().deviceConnectManager.getCurConnectDev() != null){
        	currentDevice = SdkManager.getInstance().deviceConnectManager.getCurConnectDev();
	        updateDevices(currentDevice);
			// For any other mailboxType the transports are built but start only when a later
			// callback or message enables them.
			if(currentDevice.mailboxType == 0){
				startMailboxCheck();
			}
			// 注册更新设备监听
			SdkManager.getInstance().phoneAbilityManager.registerListener(131586, this);
			SdkManager.getInstance().phoneAbilityManager.registerListener(131585,this);
			SdkManager.getInstance().phoneAbilityManager.registerListener
					(201729, this);
			SdkManager.getInstance().phoneAbilityManager.netChecker.addListener(this);
			SdkManager.getInstance().deviceConnectManager.registerListener
					(265220, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Timers and transports stop before the listeners are removed. The null checks let destroy
        // proceed when those managers are absent.
        stopAllTimers();
		if(SdkManager.getInstance().phoneAbilityManager.netChecker != null){
			SdkManager.getInstance().phoneAbilityManager.unregisterListener(this);
			SdkManager.getInstance().phoneAbilityManager.netChecker.removeListener(this);
        }
		if(SdkManager.getInstance().deviceConnectManager != null) {
			SdkManager.getInstance().deviceConnectManager.unregisterListener(this);
		}
        running = false;
        VLog.i(TAG, "onDestroy");
    }
}
