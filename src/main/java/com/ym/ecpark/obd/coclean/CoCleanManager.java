/*
 * Keeps bound CoClean devices and their readings in the local EasySql database, tracks the current
 * device, and wraps the ApiCoClean server calls for device info, binding, renaming, unbinding,
 * online status and history. Readings from the WiFi or Bluetooth connecter pass through one
 * internal listener, which stamps them with the current device's identity, stores Bluetooth
 * readings no more than once per clock hour, and relays them to the listener the caller
 * registered. Database work runs through ThreadManager.execute, and results are handed back
 * through ThreadManager.post. After each reload, the first row of the device list ordered by
 * lastConnectTime becomes the current device.
 */
package com.ym.ecpark.obd.coclean;

import android.text.TextUtils;

import com.ym.ecpark.commons.ble.BleManager;
import com.ym.ecpark.commons.ble.data.BleDevice;
import com.ym.ecpark.commons.easysql.EasySql;
import com.ym.ecpark.commons.easysql.converter.ColumnConverterFactory;
import com.ym.ecpark.commons.easysql.operation.WhereBuilder;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCoClean;
import com.ym.ecpark.httprequest.httpresponse.coclean.CoCleanNetHistoryRespone;
import com.ym.ecpark.httprequest.httpresponse.coclean.StatusRespone;
import com.ym.ecpark.obd.bean.CoCleanDataInfo;
import com.ym.ecpark.obd.bean.CoCleanDeviceInfo;
import com.ym.ecpark.obd.manager.ThreadManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoCleanManager {
	/**
	 * Cached device rows; each reload on a worker thread replaces the whole list, and switchDevice
	 * reorders it in place.
	 */
	private List mCoCleanDeviceInfos = new ArrayList();
	private CoCleanDeviceInfo mCurrentDeviceInfo;
	private CocLeanBluetoothConnecter mCocLeanBluetoothConnecter;
	private CoCleanWifiConnecter mCoCleanWifiConnecter;
	/**
	 * Once set, getAllBindingDevice answers from the cached list instead of querying; volatile
	 * because worker threads set it.
	 */
	private volatile boolean hasInitDevices = false;

	/**
	 * Last reading written to the database, used as the baseline for the hourly storage rule so
	 * most samples need no query.
	 */
	private CoCleanDataInfo lastCoCleanDataInfo;
	/**
	 * Internal listener given to both connecters; it enriches and stores readings before relaying
	 * them, and every relay is skipped while no caller listener is registered.
	 */
	private OnCoCleanDataListener mOnCoCleanDataListener = new OnCoCleanDataListener() {

		@Override
		public void onDeviceDisConnect() {
			if (mRegisterDataListener != null) {
				mRegisterDataListener.onDeviceDisConnect();
			}
		}

		// getCurrentBindDevice must be non-null when a reading arrives, otherwise the stamping
		// calls below throw a NullPointerException.
		@Override
		public void onDeviceDataUpdate(ConnectMode mode, CoCleanDataInfo coCleanDataInfo) {

			// 设置每组数据对应设备信息(蓝牙MAC地址、设备名、设备Id等)
			coCleanDataInfo.setBleMac(getCurrentBindDevice().getBleMac());
			coCleanDataInfo.setDevice_id(getCurrentBindDevice().getDeviceId());
			// Create time is the moment the reading arrives on the phone, and it is the value the
			// hourly storage rule compares.
			coCleanDataInfo.setCreateTime(System.currentTimeMillis());
			coCleanDataInfo.setWifiMac(getCurrentBindDevice().getWifiMac());
			coCleanDataInfo.setName(getCurrentBindDevice().getName());

			// WiFi readings are not stored locally; they are only relayed.
			if (mode == ConnectMode.BlueTooth) {
				// 存储蓝牙获取的数据（存储规则按小时来）
				insertCoCleanDataInfo(coCleanDataInfo);
			}
			if (mRegisterDataListener != null) {
				mRegisterDataListener.onDeviceDataUpdate(mode, coCleanDataInfo);
			}
		}

		@Override
		public void onReceiveDataError() {
			if (mRegisterDataListener != null) {
				mRegisterDataListener.onReceiveDataError();
			}
		}
	};
	private OnCoCleanDataListener mRegisterDataListener;

	/**
	 * Registers the ConnectMode column converter so EasySql can read and write that field, wires
	 * both connecters to the internal listener, and creates the Bluetooth connecter only when BLE
	 * is supported, so getCocLeanBluetoothConnecter can return null.
	 */
	private CoCleanManager() {
		ColumnConverterFactory.registerColumnConverter(ConnectMode.class, new ConnectModeColumnConverter());
		mCoCleanWifiConnecter = new CoCleanWifiConnecter();
		mCoCleanWifiConnecter.setOnCoCleanDataListener(mOnCoCleanDataListener);
		// The result is discarded; the call only makes sure the BleManager singleton exists before
		// the support check.
		BleManager.getInstance();
		if (BleManager.isSupportBle()) {
			mCocLeanBluetoothConnecter = new CocLeanBluetoothConnecter();
			mCocLeanBluetoothConnecter.setOnCoCleanDataListener(mOnCoCleanDataListener);
		}
	}

	public static CoCleanManager getInstance() {
		return CoCleanManager.Holder.instance;
	}

	/**
	 * Holder idiom: the manager and its connecters are built when getInstance first touches
	 * Holder, once.
	 */
	private abstract static class Holder {
		private static final CoCleanManager instance = new CoCleanManager();
	}

	/**
	 * Matches the exact, case-sensitive MAC string against BleManager's connected devices; an
	 * empty MAC, a null list or an empty list all give false.
	 */
	public boolean isBluetoothDeviceConnect(String bleMac) {
		if (TextUtils.isEmpty(bleMac)) {
			return false;
		}
		List connectedDeviceList = BleManager.getInstance().getAllConnectedDevice();
		if (connectedDeviceList == null || connectedDeviceList.isEmpty()) {
			return false;
		} else {
			for (Object o : connectedDeviceList) {
				BleDevice device = (BleDevice) o;
				if (device.getMac().equals(bleMac)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Answers from memory once loaded; otherwise loads on a worker thread, makes the first row the
	 * current device or null when there are none, and delivers the list through
	 * ThreadManager.post, possibly as null if the query returned null.
	 */
	public void getAllBindingDevice(final CallBack callBack) {

		if (hasInitDevices) {
			if (callBack != null) {
				callBack.callBack(mCoCleanDeviceInfos);
			}
			return;
		}

		ThreadManager.execute(new Runnable() {
			@Override
			public void run() {
				mCoCleanDeviceInfos = EasySql.getDefault().query(CoCleanDeviceInfo.class)
						.orderBy("lastConnectTime", true)
						.all();
				hasInitDevices = true;
				if (mCoCleanDeviceInfos != null && !mCoCleanDeviceInfos.isEmpty()) {
					mCurrentDeviceInfo = (CoCleanDeviceInfo) mCoCleanDeviceInfos.get(0);
				} else {
					mCurrentDeviceInfo = null;
				}
				ThreadManager.post(2, new Runnable() {
					public void run() {
						if (callBack != null) {
							callBack.callBack(mCoCleanDeviceInfos);
						}
					}
				});

			}
		});

	}

	public CoCleanDeviceInfo getCurrentBindDevice() {
		return mCurrentDeviceInfo;
	}

	/**
	 * Inserts, then reloads the list and makes its first row current; unlike getAllBindingDevice,
	 * an empty result leaves the current device unchanged and no callback reports completion.
	 */
	public void insertCoCleanDevice(final CoCleanDeviceInfo info) {

		if (info == null) {
			return;
		}

		ThreadManager.execute(new Runnable() {
			@Override
			public void run() {
				EasySql.getDefault().curd(CoCleanDeviceInfo.class)
						.insert(info);
				mCoCleanDeviceInfos = EasySql.getDefault().query(CoCleanDeviceInfo.class)
						.orderBy("lastConnectTime", true)
						.all();
				hasInitDevices = true;
				if (mCoCleanDeviceInfos != null && !mCoCleanDeviceInfos.isEmpty()) {
					mCurrentDeviceInfo = (CoCleanDeviceInfo) mCoCleanDeviceInfos.get(0);
				}
			}
		});
	}

	public void updateCoCleanDevice(final CoCleanDeviceInfo info) {
		if (info == null) {
			return;
		}
		// The current device changes in memory at once, while the database row is written later on
		// a worker thread.
		mCurrentDeviceInfo = info;

		ThreadManager.execute(new Runnable() {
			@Override
			public void run() {
				EasySql.getDefault().curd(CoCleanDeviceInfo.class)
						.update(info);

			}
		});
	}

	public void insertCoCleanDataInfo(final CoCleanDataInfo coCleanDataInfo) {
		if (coCleanDataInfo == null) {
			return;
		}
		ThreadManager.execute(new Runnable() {
			@Override
			public void run() {

				// 数据存储规则--是否需要在数据库中插入数据
				// 如果当前数据库中无该数据，直接存储
				// 新数据创建时间 - 已存入数据创建时间 > 3600 * 1000ms：存储
				// 否则新数据处于更晚的小时才存储，两次创建时间处于同一小时内：不存储

				if (lastCoCleanDataInfo == null
						|| !TextUtils.equals(lastCoCleanDataInfo.getBleMac(), coCleanDataInfo.getBleMac())) {
					// On the first sample, or when the device changes, the newest stored record for
					// the current Bluetooth MAC seeds the cache.
					lastCoCleanDataInfo = EasySql.getDefault().query(CoCleanDataInfo.class)
							.where("bleMac", "=", getCurrentBindDevice().getBleMac())
							.orderBy("createTime", true)
							.first();
				}

				// Example: baseline at 10:50, new reading at 11:05 is 15 minutes later but in a
				// new hour, so it is stored; a reading at 10:59 shares hour 10 and is skipped.
				// With no baseline every reading is stored.
				if (lastCoCleanDataInfo != null) {
					if (!needToSaveLastData(
							lastCoCleanDataInfo.getCreateTime(),
							coCleanDataInfo.getCreateTime())) {
						return;
					}
				}

				EasySql.getDefault().curd(CoCleanDataInfo.class)
						.insert(coCleanDataInfo);
				// The stored reading becomes the baseline, so the next sample is compared with it
				// without querying.
				lastCoCleanDataInfo = coCleanDataInfo;
			}
		});
	}

	/**
	 * Returns readings for one Bluetooth MAC whose createTime lies between startTime and endTime,
	 * inclusive at both ends as SQL BETWEEN is, sorted by createTime, and hands them back through
	 * ThreadManager.post.
	 */
	public void getCoCleanDeviceData(final String bleMac, final long startTime, final long endTime, final CallBack callBack) {

		ThreadManager.execute(new Runnable() {
			@Override
			public void run() {
				final List coCleanDataInfos = EasySql.getDefault().query(CoCleanDataInfo.class)
						.where("bleMac", "=", bleMac)
						.and("createTime", "BETWEEN", new long[]{startTime, endTime})
						.orderBy("createTime", true)
						.all();

				if (mCurrentDeviceInfo != null && mCurrentDeviceInfo.getBleMac() != null &&
						coCleanDataInfos != null && !coCleanDataInfos.isEmpty() && coCleanDataInfos.get(0) != null && mCurrentDeviceInfo.getBleMac().equals(coCleanDataInfos.get(0))) {
					lastCoCleanDataInfo = (CoCleanDataInfo) coCleanDataInfos.get(0);
				}

				ThreadManager.post(2, new Runnable() {
					public void run() {
						if (callBack != null) {
							callBack.callBack(coCleanDataInfos);
						}
					}
				});

			}
		});

	}

	/**
	 * With no current device nothing is deleted and the callback is never called.
	 */
	public void deleteCurrentBindDeviceInfo(final CallBack callback) {
		deleteBindDeviceInfo(mCurrentDeviceInfo, callback);
	}

	private void deleteBindDeviceInfo(final CoCleanDeviceInfo info, final CallBack callback) {
		if (info == null) {
			return;
		}
		// Deletes by device id, then by connect mode removes every device row and reading sharing
		// the WiFi or Bluetooth MAC, so duplicate rows for the same hardware go too; a null
		// connect mode makes the switch throw.
		ThreadManager.post(3, new Runnable() {
			public void run() {

				EasySql.getDefault().curd(CoCleanDeviceInfo.class)
						.deleteById(info.getDeviceId());

				switch (info.getConnectMode()) {
					case WIFI:
						EasySql.getDefault().curd(CoCleanDeviceInfo.class)
								.deleteBy(WhereBuilder.b(
										"wifiMac", "=", info.getWifiMac()));
						EasySql.getDefault().curd(CoCleanDataInfo.class)
								.deleteBy(WhereBuilder.b(
										"wifiMac", "=", info.getWifiMac()));
						break;
					case BlueTooth:
						EasySql.getDefault().curd(CoCleanDeviceInfo.class)
								.deleteBy(WhereBuilder.b(
										"bleMac", "=", info.getBleMac()));
						EasySql.getDefault().curd(CoCleanDataInfo.class)
								.deleteBy(WhereBuilder.b(
										"bleMac", "=", info.getBleMac()));
						break;
					default:
						break;
				}

				// Reloads the list, reselects the first row as current or null when none remain,
				// then reports status 1 to the callback.
				mCoCleanDeviceInfos = EasySql.getDefault().query(CoCleanDeviceInfo.class)
						.orderBy("lastConnectTime", true)
						.all();
				hasInitDevices = true;
				if (mCoCleanDeviceInfos != null && !mCoCleanDeviceInfos.isEmpty()) {
					mCurrentDeviceInfo = (CoCleanDeviceInfo) mCoCleanDeviceInfos.get(0);
				} else {
					mCurrentDeviceInfo = null;
				}

				ThreadManager.post(2, new Runnable() {
					public void run() {
						if (callback != null) {
							StatusRespone respone = new StatusRespone();
							respone.setStatus(1);
							callback.callBack(respone);
						}
					}
				});
			}
		});
	}

	// 时间差大于3600 * 1000ms，或新数据处于更晚的小时时才需要存储
	private boolean needToSaveLastData(long lastTime, long newTime) {
		long lastMils = newTime - lastTime;
		if (lastMils > 3600 * 1000) {
			return true;
		}
		Date lastDate = new Date(lastTime);
		Date newDate = new Date(newTime);
		// Calendar.getInstance uses the phone's default time zone, so hour boundaries are local
		// clock hours.
		Calendar cal = Calendar.getInstance();
		cal.setTime(lastDate);
		int lastHour = cal.get(Calendar.HOUR_OF_DAY);
		cal.setTime(newDate);
		int newHour = cal.get(Calendar.HOUR_OF_DAY);
		// lastMils > 0 rejects readings with an equal or earlier time. Example: 10:50:00 to
		// 11:05:00 is 900000 ms with hours 10 and 11, so true; 10:10 today to 10:20 tomorrow
		// passes the first test.
		if (lastMils > 0 && newHour != lastHour) {
			return true;
		}
		return false;
	}


	public CoCleanWifiConnecter getCoCleanWifiConnecter() {
		return mCoCleanWifiConnecter;
	}

	public CocLeanBluetoothConnecter getCocLeanBluetoothConnecter() {
		return mCocLeanBluetoothConnecter;
	}

	/**
	 * Looks up a device on the server by its series number.
	 */
	public void getDeviceInfo(String seriesNo, Callback callback) {
		YmRequestParameters params = new YmRequestParameters(ApiCoClean.SET_QRCODE, seriesNo);
		YmApiRequest.getInstance().create(ApiCoClean.class)
				.getDeviceInfo(params.toString(), InterfaceParameters.TRANS_PARAM_V)
				.enqueue(callback);
	}

	/**
	 * Registers the device id, name and both MAC addresses with the server; local rows are written
	 * separately through insertCoCleanDevice.
	 */
	public void bindDevice(String deviceId, String name, String wifiMac, String bleMac,
	                       Callback callback) {
		YmRequestParameters params = new YmRequestParameters(ApiCoClean.SET_DEVICE_INFO,
				deviceId, name, wifiMac, bleMac);
		YmApiRequest.getInstance().create(ApiCoClean.class)
				.bindDevice(params.toString(), InterfaceParameters.TRANS_PARAM_V)
				.enqueue(callback);
	}

	/**
	 * An empty name or device id makes the method return without a request or callback.
	 */
	public void rename(String deviceId, String name, Callback callback) {
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(deviceId)) {
			return;
		}
		YmRequestParameters params = new YmRequestParameters(ApiCoClean.RENAME_INFO,
				deviceId, name);
		YmApiRequest.getInstance().create(ApiCoClean.class)
				.reName(params.toString(), InterfaceParameters.TRANS_PARAM_V)
				.enqueue(callback);
	}

	/**
	 * WiFi devices are unbound on the server first, and local rows are deleted only after a
	 * response with success and status 1; any other response or a failure reports status 0.
	 * Bluetooth devices are disconnected and deleted locally without a server call.
	 */
	public void unbindDevice(final CoCleanDeviceInfo coCleanDeviceInfo, final CallBack callback) {

		if (coCleanDeviceInfo == null) {
			return;
		}

		final ConnectMode connectMode = coCleanDeviceInfo.getConnectMode();

		if (connectMode == ConnectMode.WIFI) {
			// requestUnbindDevice returns without calling back when the device id is empty, so
			// this callback then never fires.
			requestUnbindDevice(coCleanDeviceInfo.getDeviceId(), new Callback() {
				@Override
				public void onResponse(Call call, Response response) {
					StatusRespone respone = (StatusRespone) response.body();
					if (respone == null || !respone.isSuccess() || respone.getStatus() != 1) {
						StatusRespone res = new StatusRespone();
						res.setStatus(0);
						callback.callBack(res);
					} else {
						mCoCleanWifiConnecter.cancel();
						deleteBindDeviceInfo(coCleanDeviceInfo, callback);
					}
				}

				@Override
				public void onFailure(Call call, Throwable t) {
					if (callback != null) {
						StatusRespone respone = new StatusRespone();
						respone.setStatus(0);
						callback.callBack(respone);
					}
				}
			});
		} else if (connectMode == ConnectMode.BlueTooth) {
			mCocLeanBluetoothConnecter.disConnect();
			deleteBindDeviceInfo(coCleanDeviceInfo, callback);
		}
	}

	/**
	 * In-memory state is cleared at once; both tables are emptied later on a worker thread.
	 */
	public void clearAllData() {
		mCurrentDeviceInfo = null;
		lastCoCleanDataInfo = null;
		mCoCleanDeviceInfos.clear();

		ThreadManager.execute(new Runnable() {
			@Override
			public void run() {
				EasySql.getDefault().curd(CoCleanDeviceInfo.class)
						.deleteAll();
				EasySql.getDefault().curd(CoCleanDataInfo.class)
						.deleteAll();
			}
		});
	}

	private void requestUnbindDevice(String deviceId, Callback callback) {
		if (TextUtils.isEmpty(deviceId)) {
			return;
		}
		YmRequestParameters params = new YmRequestParameters(ApiCoClean.SET_DEVICE_ID, deviceId);
		YmApiRequest.getInstance().create(ApiCoClean.class)
				.unBind(params.toString(), InterfaceParameters.TRANS_PARAM_V)
				.enqueue(callback);
	}

	/**
	 * Only one caller listener is kept; a new one replaces the old, and null stops relaying.
	 */
	public void setOnCoCleanDataListener(OnCoCleanDataListener listener) {
		mRegisterDataListener = listener;
	}

	/**
	 * Ignored when either device is null or they are equal by equals; a Bluetooth current device
	 * is disconnected, the chosen one is stamped with the current time, saved, made current
	 * through updateCoCleanDevice and moved to the head of the list.
	 */
	public void switchDevice(CoCleanDeviceInfo deviceInfo) {
		if (deviceInfo == null || mCurrentDeviceInfo == null) {
			return;
		}
		if (deviceInfo.equals(mCurrentDeviceInfo)) {
			return;
		}
		if (mCurrentDeviceInfo.getConnectMode() == ConnectMode.BlueTooth && mCocLeanBluetoothConnecter != null) {
			mCocLeanBluetoothConnecter.disConnect();
		}
		//更新上次连接时间
		deviceInfo.setLastConnectTime(System.currentTimeMillis());
		updateCoCleanDevice(deviceInfo);
		mCoCleanDeviceInfos.remove(deviceInfo);
		mCoCleanDeviceInfos.add(0, deviceInfo);
	}

	/**
	 * Reports 1 only for a successful response with online status 1, 0 for any other response and
	 * -1 on network failure; an empty device id returns without a callback.
	 */
	public void checkOnlineStatus(String deviceId, final CallBack callBack) {
		if (TextUtils.isEmpty(deviceId)) {
			return;
		}
		YmRequestParameters params = new YmRequestParameters(ApiCoClean.SET_DEVICE_ID, deviceId);
		YmApiRequest.getInstance().create(ApiCoClean.class)
				.checkOnlineStatus(params.toString(), InterfaceParameters.TRANS_PARAM_V)
				.enqueue(new Callback() {
					@Override
					public void onResponse(Call call, Response response) {
						StatusRespone respone = (StatusRespone) response.body();
						if (respone == null || !respone.isSuccess() || respone.getOnlineStatus() != 1) {
							callBack.callBack(0);
						} else {
							callBack.callBack(1);
						}
					}

					@Override

					public void onFailure(Call call, Throwable t) {
						callBack.callBack(-1);
					}
				});
	}

	/**
	 * Converts each server history entry into a CoCleanDataInfo carrying only pm25 and createTime;
	 * an unsuccessful or empty response, or a failure, gives null rather than an empty list.
	 */
	public void getNetHistoryData(String deviceId, final CallBack callBack) {
		YmRequestParameters params = new YmRequestParameters(ApiCoClean.SET_DEVICE_ID, deviceId);
		YmApiRequest.getInstance().create(ApiCoClean.class)
				.getHistoryData(params.toString(), InterfaceParameters.TRANS_PARAM_V)
				.enqueue(new Callback() {
					@Override
					public void onResponse(Call call, Response response) {
						CoCleanNetHistoryRespone respone = (CoCleanNetHistoryRespone) response.body();
						if (respone != null && respone.isSuccess() && respone.historyDetails != null && !respone.historyDetails.isEmpty()) {
							List list = new ArrayList();
							for (CoCleanNetHistoryRespone.CoCleanNetHistoryData historyData : respone.historyDetails) {
								CoCleanDataInfo dataInfo = new CoCleanDataInfo();
								dataInfo.setPm25(historyData.pm25);
								dataInfo.setCreateTime(historyData.dateTime);
								list.add(dataInfo);
							}
							if (callBack != null) {
								callBack.callBack(list);
							}
						} else {
							if (callBack != null) {
								callBack.callBack(null);
							}
						}
					}

					@Override
					public void onFailure(Call call, Throwable t) {
						if (callBack != null) {
							callBack.callBack(null);
						}
					}
				});
	}
}
