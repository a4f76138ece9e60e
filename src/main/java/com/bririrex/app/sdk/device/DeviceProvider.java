/*
 * Maps device records between DeviceInfo objects and rows of the content provider table at
 * deviceUri, using ContentResolver queries, inserts, updates and deletes. readDevices turns a
 * query cursor into a list of DeviceInfo and closes the cursor. saveAndSync, updateById and
 * updateByWifiBssid each write the same column set from the same fields; they differ only in
 * whether they insert a row, match it on _id, or match it on dev_wifi_bssid. The smaller updaters
 * change one or a few columns on the rows whose dev_wifi_bssid equals the given value.
 * setOnlyLastLogin combines a read, updateById and a final bssid update so that the last_login
 * flag ends up set on one device's rows.
 */
package com.bririrex.app.sdk.device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.message.CameraModel;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed data access for device rows on top of BaseDao, which supplies mContext. The overrides
 * insert, update and queryAll cast or return DeviceInfo, so generic Object callers reach the typed
 * methods below.
 */
public class DeviceProvider extends BaseDao{
	/**
	 * Built by appending the "device" path segment to ProviderContract.CONTENT_URI. Every query,
	 * insert, update and delete in this class targets this Uri, and queryLastInsertRowid is asked
	 * about it after an insert.
	 */
	public static final Uri deviceUri = ProviderContract.CONTENT_URI.buildUpon().appendPath("device").build();
	
	/**
	 * Only forwards the context to BaseDao; every method here later calls getContentResolver on
	 * the mContext it provides.
	 */
	public DeviceProvider(Context context) {
		super(context);
	}
	
	/**
	 * Builds a new list on each call, so callers may change it freely. It holds 54 WhereClause
	 * entries in a fixed order. The 46th and 47th entries (zero-based indexes 45 and 46) take 1 as
	 * their third argument, and all the others take null.
	 */
	public static List<WhereClause> defaultColumns() {
		List<WhereClause> whereClauses = new ArrayList<WhereClause>();
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", 1));
		whereClauses.add(new WhereClause("", "", 1));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		whereClauses.add(new WhereClause("", "", null));
		return whereClauses;
	}
	
	/**
	 * Walks the cursor with moveToNext and builds one DeviceInfo per row, in cursor order. A null
	 * cursor gives an empty list, and a non-null cursor is closed after the loop, so callers must
	 * not touch it afterwards. Each queried call site passes a null projection, so every column
	 * named below is present in the cursor.
	 */
	private List<DeviceInfo> readDevices(Cursor cursor) {
		List<DeviceInfo> cameraList = new ArrayList<DeviceInfo>();
		if (cursor != null) {
			while(cursor.moveToNext()){
				DeviceInfo device = new DeviceInfo();
				// The row's _id becomes device.id, which updateById later uses as its selection
				// argument, so a device read here can be rewritten in place.
				device.id = cursor.getInt(cursor.getColumnIndex("_id"));
				device.userName = cursor.getString(cursor.getColumnIndex("logon_name"));
				device.password = cursor.getString(cursor.getColumnIndex("logon_pwd"));
				device.thirdLogonName = cursor.getString(cursor.getColumnIndex("third_logon_name"));
				device.thirdLogonPwd = cursor.getString(cursor.getColumnIndex("third_logon_pwd"));
				device.thirdDeviceBssid = cursor.getString(cursor.getColumnIndex("third_logon_bssid"));
				device.version = cursor.getString(cursor.getColumnIndex("version"));
				device.devUuid = cursor.getString(cursor.getColumnIndex("dev_uuid"));
				device.p2pUuid = cursor.getString(cursor.getColumnIndex("p2p_uuid"));
				device.deviceName = cursor.getString(cursor.getColumnIndex("dev_name"));
				device.ipAddrStr = cursor.getString(cursor.getColumnIndex("ip_addr"));
				device.devType = cursor.getInt(cursor.getColumnIndex("dev_type"));
				device.bssid = cursor.getString(cursor.getColumnIndex("dev_wifi_bssid"));
				device.ssid = cursor.getString(cursor.getColumnIndex("dev_wifi_ssid"));
				device.wifiPwd = cursor.getString(cursor.getColumnIndex("dev_wifi_pwd"));
				device.lastAccessDate = cursor.getLong(cursor.getColumnIndex("lastAccessDate"));
				device.vendor = cursor.getString(cursor.getColumnIndex(""));
				device.model2 = cursor.getString(cursor.getColumnIndex("model"));
				device.macAddr = cursor.getString(cursor.getColumnIndex("mac_addr"));
				device.remoteFileNum = cursor.getInt(cursor.getColumnIndex("need_down_num"));
				device.coverPath = cursor.getString(cursor.getColumnIndex("dev_cover_path"));
				device.bindedPhoneImei = cursor.getString(cursor.getColumnIndex("dev_binded_phone_imei"));
				// Integer flags decode as true only when the stored value is exactly 1; 0 or any
				// other number gives false. This matches the 1/0 that the writers store for
				// booleans.
				device.isLastLogin = cursor.getInt(cursor.getColumnIndex("last_login"))==1?true:false;
				device.runTime = cursor.getInt(cursor.getColumnIndex("total_run_time"));
				device.updateUrl = cursor.getString(cursor.getColumnIndex("dev_update_url"));
				device.totalTime = cursor.getLong(cursor.getColumnIndex("dev_track_total_time"));
				device.totalMileage = cursor.getLong(cursor.getColumnIndex("dev_track_total_mileage"));
				device.avgSpeed = cursor.getLong(cursor.getColumnIndex("dev_track_avg_speed"));
				device.lastAccessTimeStr = cursor.getString(cursor.getColumnIndex("dev_last_location_gpsrmc"));
				device.extraInfo = cursor.getString(cursor.getColumnIndex("dev_edog_model"));
				device.eDogVersion = cursor.getString(cursor.getColumnIndex("dev_edog_version"));
				// Same 1/0 decoding as last_login; updateGpsSupport and the full writers store
				// this column as 1 or 0.
				device.supportGps = (cursor.getInt(cursor.getColumnIndex("dev_is_support_gps"))==1)?true:false;
				//处理值为null的字段
				device.coverPath = device.coverPath==null?"":device.coverPath;
				// Only coverPath and bindedPhoneImei are given an empty-string fallback for null;
				// every other string field keeps whatever the cursor returns, null included.
				device.bindedPhoneImei = device.bindedPhoneImei==null?"":device.bindedPhoneImei;
				// type has no column of its own. It is recomputed from vendor and model2 on every
				// read, so a change in CameraModel's lookup changes the type of devices that are
				// already stored.
				device.type = CameraModel.findByVendorAndModel(device.vendor, device.model2).type;//机型类型变化
				// The dev_parent_mac column passes through setParentSsid here, and the writers
				// store getParentSsid() back into the same column, so these two accessors must
				// stay symmetric.
				String parentSsid = cursor.getString(cursor.getColumnIndex("dev_parent_mac"));
				device.setParentSsid(parentSsid);
				device.params.layAside = cursor.getInt(cursor.getColumnIndex("dev_lay_aside"));
				device.params.relationShip = cursor.getInt(cursor.getColumnIndex("dev_relation_ship"));
				device.capacity.wifiCapacity= cursor.getInt(cursor.getColumnIndex("dev_wifi_capacity"));
				device.capacity.supportStream = (cursor.getInt(cursor.getColumnIndex("dev_suport_stream"))==1)?true:false;
				String orderNum=cursor.getString(cursor.getColumnIndex("order_num"));
				device.orderNum=orderNum;
				String stateStr= cursor.getString(cursor.getColumnIndex("module_state"));
				// module_state holds a string form of cacheInfo. parseState reads it, and every
				// writer produces it with toStateString, so the two formats must stay matched.
				device.cacheInfo.parseState(stateStr);
				device.testDate= cursor.getLong(cursor.getColumnIndex("test_Date"));
				device.capacity.networkType = cursor.getInt(cursor.getColumnIndex("dev_network_type"));
				device.capacity.networkMode = cursor.getInt(cursor.getColumnIndex("dev_network_mode"));
				device.cid = cursor.getString(cursor.getColumnIndex(""));
				device.params.directDataVolume=cursor.getLong(cursor.getColumnIndex("dev_direct_data_volume"));
				device.params.undirectDataVolume=cursor.getLong(cursor.getColumnIndex("dev_undirect_data_volume"));
				device.simCardInfo.lifeState= cursor.getString(cursor.getColumnIndex("dev_sim_life_state"));
				device.simCardInfo.simCcid= cursor.getString(cursor.getColumnIndex("dev_sim_ccid"));
				device.simCardInfo.lastModifyDate = cursor.getLong(cursor.getColumnIndex("dev_sim_lastmodifydate"));
				device.simCardInfo.assistantflag =  cursor.getInt(cursor.getColumnIndex("dev_sim_stop_reason"));
				device.simCardInfo.simSupport =  cursor.getInt(cursor.getColumnIndex("dev_sim_support"));
				device.simCardInfo.dataTotalTraffic =  cursor.getDouble(cursor.getColumnIndex("dev_sim_total_traffic"));
				device.simCardInfo.dataUsedTraffic =  cursor.getDouble(cursor.getColumnIndex("dev_sim_used_traffic"));
				device.simCardInfo.dataUsedThisMonth =  cursor.getDouble(cursor.getColumnIndex("dev_sim_flow_used_this_month"));
				device.simCardInfo.dataRemainTraffic =  cursor.getDouble(cursor.getColumnIndex("dev_sim_remain_traffic"));
				device.simCardInfo.planStatus =  cursor.getInt(cursor.getColumnIndex("dev_sim_plan_status"));
				device.simCardInfo.dateAlarmThreashold =  cursor.getDouble(cursor.getColumnIndex("dev_sim_threshold_traffic"));
				device.simCardInfo.simCardType = cursor.getInt(cursor.getColumnIndex("dev_sim_card_type"));
				device.simCardInfo.expiryDate = cursor.getLong(cursor.getColumnIndex("dev_sim_card_expiry_date"));
				device.simCardInfo.plugstatus = cursor.getInt(cursor.getColumnIndex("dev_sim_4g_moudle_status"));
				device.equipTime = cursor.getLong(cursor.getColumnIndex("dev_equip_time"));
				device.needShareFlag = cursor.getInt(cursor.getColumnIndex("dev_auto_report_status"));
				// Both flags use the same exact-1 test, so a stored 2 would read as false.
				device.isNeedAutoReConn = (cursor.getInt(cursor.getColumnIndex("dev_upload_to_server"))==1)?true:false;
				device.autoDownEnabled =  (cursor.getInt(cursor.getColumnIndex("dev_is_authority_by_user"))==1)?true:false;
				device.lastLoginTime = cursor.getLong(cursor.getColumnIndex("dev_last_remote_link_time"));
				device.workingStatus = cursor.getInt(cursor.getColumnIndex("dev_working_status"));
				device.associationType = cursor.getInt(cursor.getColumnIndex("dev_association_type"));
				device.gpsRefreshTime = cursor.getInt(cursor.getColumnIndex("dev_gps_refresh_time"));
				device.gsensorRefreshTime = cursor.getInt(cursor.getColumnIndex("dev_gsensor_refresh_time"));
				device.thirdPartyFlag = cursor.getString(cursor.getColumnIndex("dev_sn"));
				// A refresh time of 0 is raised to 1 on the object only, and the row keeps 0 until
				// the device is saved again. For example, a row with dev_gps_refresh_time 0 yields
				// gpsRefreshTime 1, while a row with 5 keeps 5.
				if(device.gpsRefreshTime==0){
					device.gpsRefreshTime=1;
				}
				if(device.gsensorRefreshTime==0){
					device.gsensorRefreshTime=1;
				}
				// vodDevice copies cid and devUuid, so this step must stay after both fields have
				// been read above; moved earlier, it would copy stale defaults.
				device.vodDevice.deviceCId=device.cid;
				device.vodDevice.devUuid = device.devUuid;
				cameraList.add(device);
			} 
			// Closing happens only after every row has been read, and the caller gets back only
			// the list.
			cursor.close();
		}
		return cameraList;
	}

	/**
	 * Sets need_down_num, which readDevices maps to remoteFileNum, on every row whose
	 * dev_wifi_bssid matches. It returns the count reported by ContentResolver.update, which is 0
	 * when no row matches.
	 */
	public int updateNeedDownNum(String bssid, int needDonwNum) {
		ContentValues values = new ContentValues();
		values.put("need_down_num", needDonwNum);
		return mContext.getContentResolver().update(deviceUri, values, "dev_wifi_bssid=?", 
						new String[] {bssid});
	}
	
	/**
	 * Writes only the three track columns in one update on the rows matching bssid, leaving all
	 * other columns as they were. It returns the number of rows changed.
	 */
	public int updateTrackStats(String bssid, long totalTime, long totalMileage, long avgSpeed) {
		ContentValues values = new ContentValues();
		values.put("dev_track_total_time", totalTime);
		values.put("dev_track_total_mileage", totalMileage);
		values.put("dev_track_avg_speed", avgSpeed);
		return mContext.getContentResolver().update(deviceUri, values, "dev_wifi_bssid=?",
				new String[] { bssid });
	}
	
	/**
	 * The parameter order here is imei first, then bssid, unlike the other bssid updaters, so
	 * callers must not swap them. A null imei is stored as-is, but readDevices later reads it back
	 * as an empty string.
	 */
	public int updateBindedPhoneImei(String imei, String bssid) {
		ContentValues values = new ContentValues();
		values.put("dev_binded_phone_imei", imei);
		return mContext.getContentResolver().update(deviceUri, values, "dev_wifi_bssid=?",
				new String[] { bssid });
	}
	
	/**
	 * 更新设备的GPS支持
	 */
	public int updateGpsSupport(String bssid, boolean supportGps) {	
		ContentValues values = new ContentValues();
		// Stored as 1 or 0 so that readDevices' exact-1 test gives back the same boolean.
		values.put("dev_is_support_gps", supportGps?1:0);
		
		return  mContext.getContentResolver().update(deviceUri, values, "dev_wifi_bssid=?",
				new String[] { bssid });
	}
	
	/**
	 * Sorting by _id descending means that when several rows share one bssid, the newest inserted
	 * row is returned. It returns null when nothing matches, and readDevices has already closed
	 * the cursor.
	 */
	public DeviceInfo queryByWifiBssid(String bssid) {
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor cursor = contentResolver.query(deviceUri, null, "dev_wifi_bssid=?", 
				new String[] {bssid},"_id desc");
		List<DeviceInfo> deviceInfos = readDevices(cursor);
		if(deviceInfos.isEmpty()) {
			return null;
		}
		return deviceInfos.get(0);
	}
	
	/**
	 * Inserts without the album step; it is equivalent to saveAndSync(device, false).
	 */
	public void save(DeviceInfo device) {
		saveAndSync(device, false);
	}

	/**
	 * Always inserts a new row and does not look for an existing row with the same bssid;
	 * updateByWifiBssid and updateById are the paths that change rows already stored. When
	 * initAlbum is true, it also prepares storage directories and creates or refreshes the album
	 * tied to device.bssid.
	 */
	public void saveAndSync(DeviceInfo device, boolean initAlbum){
		ContentValues values = new ContentValues();
	    values.put("logon_name", device.userName);
	    values.put("logon_pwd", device.password);
	    values.put("third_logon_name", device.thirdLogonName);
	    values.put("third_logon_pwd", device.thirdLogonPwd);
	    values.put("third_logon_bssid", device.thirdDeviceBssid);
	    values.put("version", device.version);
	    values.put("dev_uuid", device.devUuid);
	    values.put("p2p_uuid", device.p2pUuid);
	    values.put("dev_name", device.deviceName);
	    values.put("ip_addr", device.ipAddrStr);
	    values.put("dev_type", device.devType);
	    values.put("dev_wifi_bssid", device.bssid);
	    values.put("dev_wifi_ssid", device.ssid);
	    values.put("dev_wifi_pwd", device.wifiPwd);
	    values.put("lastAccessDate", device.lastAccessDate);
	    values.put("", device.vendor);
	    values.put("model", device.model2);
	    values.put("mac_addr", device.macAddr);
	    values.put("need_down_num", device.remoteFileNum);
	    values.put("dev_cover_path", device.coverPath);
	    values.put("dev_binded_phone_imei", device.bindedPhoneImei);
	    // Booleans go in as 1/0 here and below, matching readDevices' decoding.
	    values.put("last_login", device.isLastLogin?1:0);
	    values.put("total_run_time", device.runTime);
	    values.put("dev_update_url", device.updateUrl);
	    values.put("dev_track_total_time", device.totalTime);
	    values.put("dev_track_total_mileage", device.totalMileage);
	    values.put("dev_track_avg_speed", device.avgSpeed);
	    values.put("dev_last_location_gpsrmc", device.lastAccessTimeStr);
	    values.put("dev_edog_model", device.extraInfo);
	    values.put("dev_edog_version", device.eDogVersion);
	    values.put("dev_is_support_gps", device.supportGps?1:0);
	    values.put("dev_parent_mac", device.getParentSsid());
		values.put("dev_lay_aside", device.params.layAside);
		values.put("dev_relation_ship", device.params.relationShip);
		values.put("dev_wifi_capacity", device.capacity.wifiCapacity);
		values.put("dev_suport_stream", device.capacity.supportStream?1:0);
		values.put("order_num", device.orderNum);
		// cacheInfo is stored in its toStateString form, which readDevices feeds back through
		// parseState.
		values.put("module_state", device.cacheInfo.toStateString());
		values.put("test_Date", device.testDate);
		values.put("dev_network_type", device.capacity.networkType);
		values.put("dev_network_mode", device.capacity.networkMode);
		values.put("", device.cid);
		values.put("dev_direct_data_volume", device.params.directDataVolume);
		values.put("dev_undirect_data_volume", device.params.undirectDataVolume);
		values.put("dev_sim_life_state", device.simCardInfo.lifeState);
		values.put("dev_sim_ccid", device.simCardInfo.simCcid);
		values.put("dev_sim_lastmodifydate",device.simCardInfo.lastModifyDate);
		values.put("dev_sim_stop_reason",device.simCardInfo.assistantflag);
		values.put("dev_sim_support",device.simCardInfo.simSupport);
		values.put("dev_sim_total_traffic",device.simCardInfo.dataTotalTraffic);
		values.put("dev_sim_used_traffic",device.simCardInfo.dataUsedTraffic);
		values.put("dev_sim_flow_used_this_month",device.simCardInfo.dataUsedThisMonth);
		values.put("dev_sim_remain_traffic",device.simCardInfo.dataRemainTraffic);
		values.put("dev_sim_plan_status",device.simCardInfo.planStatus);
		values.put("dev_sim_threshold_traffic",device.simCardInfo.dateAlarmThreashold);
		values.put("dev_sim_card_type",device.simCardInfo.simCardType);
		values.put("dev_sim_card_expiry_date",device.simCardInfo.expiryDate);
		values.put("dev_sim_4g_moudle_status", device.simCardInfo.plugstatus);
		values.put("dev_equip_time", device.equipTime);
		values.put("dev_auto_report_status", device.needShareFlag);
		values.put("dev_upload_to_server", device.isNeedAutoReConn?1:0);
		values.put("dev_is_authority_by_user", device.autoDownEnabled?1:0);	
		values.put("dev_last_remote_link_time", device.lastLoginTime);
		values.put("dev_working_status", device.workingStatus);
		values.put("dev_gps_refresh_time", device.gpsRefreshTime);
		values.put("dev_gsensor_refresh_time", device.gsensorRefreshTime);
		values.put("dev_sn", device.thirdPartyFlag);
		values.put("dev_association_type", device.associationType);
		mContext.getContentResolver().insert(deviceUri, values);
		// The return value of insert is not used. The new row's id is fetched with
		// queryLastInsertRowid and narrowed to int to match DeviceInfo.id, so the device object
		// can be passed straight to updateById afterwards.
		device.id = (int)queryLastInsertRowid(deviceUri);
		// Without initAlbum, the work ends once the row is inserted and the id assigned.
		if(!initAlbum) {
			return;
		}
		// Directories for the device are created before the album record is written, so the album
		// step runs against existing storage.
		StoragePaths.createDirsForCameraInfo(device);
		// Albums are found by device.bssid. With none, a new album is inserted with devName set to
		// the bssid. Otherwise only the first one returned is renamed, and its devName is left as
		// it was. Both branches derive the name from stripModelPrefix(ssid, device) and reset
		// createTime to the current time.
		List<VAlbum> albums=SdkManager.getInstance().mediaCacheManager.recordDao.queryByDevice(device.bssid);
		if(albums.isEmpty()){
			VAlbum listAlbum = new VAlbum();
			listAlbum.name=DeviceFeatures.stripModelPrefix(device.ssid, device);
			listAlbum.devName = device.bssid;
			listAlbum.createTime = System.currentTimeMillis();
			SdkManager.getInstance().mediaCacheManager.recordDao.insertAlbum(listAlbum);
		}else{
			VAlbum listAlbum = albums.get(0);
			listAlbum.name= DeviceFeatures.stripModelPrefix(device.ssid, device);
			listAlbum.createTime = System.currentTimeMillis();
			SdkManager.getInstance().mediaCacheManager.recordDao.updateAlbum(listAlbum);
		}
	}
	
	/**
	 * Casts to DeviceInfo, so any other type throws ClassCastException. It goes through save, so
	 * no album work happens on this path.
	 */
	@Override
	public void insert(Object object) {
	    save((DeviceInfo)object);		
	}
	
	/**
	 * No selection and no sort order are given, so it returns every device row in the provider's
	 * default order.
	 */
	@Override
	public List<DeviceInfo> queryAll() {
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor cursor = contentResolver.query(deviceUri, null, null, null, null);
		return readDevices(cursor);
	}
	/**
	 * Rewrites every mapped column of the row whose _id equals camera.id; the id is turned into a
	 * string for the selection argument. It returns the number of rows changed, which is 0 if no
	 * row has that id. The _id column itself is never written.
	 */
	public int updateById(DeviceInfo camera) {
		ContentValues values = new ContentValues();
		values.put("logon_name", camera.userName);
		values.put("logon_pwd", camera.password);
		values.put("third_logon_name", camera.thirdLogonName);
		values.put("third_logon_pwd", camera.thirdLogonPwd);
		values.put("third_logon_bssid", camera.thirdDeviceBssid);
		values.put("version", camera.version);
		values.put("dev_uuid", camera.devUuid);
		values.put("p2p_uuid", camera.p2pUuid);
		values.put("dev_name", camera.deviceName);
		values.put("ip_addr", camera.ipAddrStr);
		values.put("dev_type", camera.devType);
		values.put("dev_wifi_bssid", camera.bssid);
		values.put("dev_wifi_ssid", camera.ssid);
		values.put("dev_wifi_pwd", camera.wifiPwd);
		values.put("lastAccessDate", camera.lastAccessDate);
		values.put("", camera.vendor);
		values.put("model", camera.model2);
		values.put("mac_addr", camera.macAddr);
		values.put("need_down_num", camera.remoteFileNum);
		values.put("dev_cover_path", camera.coverPath);
		values.put("dev_binded_phone_imei", camera.bindedPhoneImei);
		values.put("last_login", camera.isLastLogin?1:0);
		values.put("total_run_time", camera.runTime);
		values.put("dev_update_url", camera.updateUrl);
		values.put("dev_track_total_time", camera.totalTime);
		values.put("dev_track_total_mileage", camera.totalMileage);
		values.put("dev_track_avg_speed", camera.avgSpeed);
		values.put("dev_last_location_gpsrmc", camera.lastAccessTimeStr);
		values.put("dev_edog_model", camera.extraInfo);
		values.put("dev_edog_version", camera.eDogVersion);
		values.put("dev_is_support_gps", camera.supportGps?1:0);
		values.put("dev_parent_mac", camera.getParentSsid());
		values.put("dev_lay_aside", camera.params.layAside);
		values.put("dev_relation_ship", camera.params.relationShip);
		values.put("dev_wifi_capacity", camera.capacity.wifiCapacity);
		values.put("dev_suport_stream", camera.capacity.supportStream?1:0);
		values.put("order_num", camera.orderNum);
		values.put("module_state", camera.cacheInfo.toStateString());
		values.put("test_Date", camera.testDate);
		values.put("dev_network_type", camera.capacity.networkType);
		values.put("dev_network_mode", camera.capacity.networkMode);
		values.put("", camera.cid);
		values.put("dev_direct_data_volume", camera.params.directDataVolume);
		values.put("dev_undirect_data_volume", camera.params.undirectDataVolume);
		values.put("dev_sim_life_state", camera.simCardInfo.lifeState);
		values.put("dev_sim_ccid", camera.simCardInfo.simCcid);
		values.put("dev_sim_lastmodifydate",camera.simCardInfo.lastModifyDate);
		values.put("dev_sim_stop_reason",camera.simCardInfo.assistantflag);
		values.put("dev_sim_support",camera.simCardInfo.simSupport);
		values.put("dev_sim_total_traffic",camera.simCardInfo.dataTotalTraffic);
		values.put("dev_sim_used_traffic",camera.simCardInfo.dataUsedTraffic);
		values.put("dev_sim_flow_used_this_month",camera.simCardInfo.dataUsedThisMonth);
		values.put("dev_sim_remain_traffic",camera.simCardInfo.dataRemainTraffic);
		values.put("dev_sim_plan_status",camera.simCardInfo.planStatus);
		values.put("dev_sim_threshold_traffic",camera.simCardInfo.dateAlarmThreashold);
		values.put("dev_sim_card_type",camera.simCardInfo.simCardType);
		values.put("dev_sim_card_expiry_date",camera.simCardInfo.expiryDate);
		values.put("dev_sim_4g_moudle_status", camera.simCardInfo.plugstatus);
		values.put("dev_equip_time", camera.equipTime);
		values.put("dev_auto_report_status", camera.needShareFlag);
		values.put("dev_upload_to_server", camera.isNeedAutoReConn?1:0);
		values.put("dev_is_authority_by_user", camera.autoDownEnabled?1:0);
		values.put("dev_last_remote_link_time", camera.lastLoginTime);
		values.put("dev_working_status", camera.workingStatus);
		values.put("dev_gps_refresh_time", camera.gpsRefreshTime);
		values.put("dev_gsensor_refresh_time", camera.gsensorRefreshTime);
		values.put("dev_sn", camera.thirdPartyFlag);
		values.put("dev_association_type", camera.associationType);
		// The selection matches on _id alone, so at most one row changes even when other rows
		// share the same bssid.
		return mContext.getContentResolver().update(deviceUri, values,"_id=?",
				new String[]{camera.id+""});
	}
	/**
	 * Casts to DeviceInfo and delegates to updateById, so generic callers update by _id, not by
	 * bssid.
	 */
	@Override
	public int update(Object object) {
		return updateById((DeviceInfo)object);
	}
	
	/**
	 * Removes every row with the given dev_wifi_bssid, not just the newest one, and returns how
	 * many rows were deleted.
	 */
	public int deleteByWifiBssid(String bssid) {
		return mContext.getContentResolver().delete(deviceUri,"dev_wifi_bssid=?", 
				new String[]{bssid});
	}
	
	/**
	 * 更新定位信息RMC
	 */
	public int updateLocationGpsrmc(String bssid,String gpsrmc) {	
		// Changes only dev_last_location_gpsrmc, which readDevices maps to lastAccessTimeStr. A
		// later full write from an older DeviceInfo would overwrite it with that object's
		// lastAccessTimeStr.
		ContentValues values = new ContentValues();
		values.put("dev_last_location_gpsrmc", gpsrmc);
		return  mContext.getContentResolver().update(deviceUri, values, "dev_wifi_bssid=?",
				new String[] { bssid });
	}
	
	/**
	 * 根据WIFI的BSSID更新设备
	 */
	public int updateByWifiBssid(DeviceInfo camera) {
		// Writes the same column set as updateById, but the match is on dev_wifi_bssid, so every
		// row sharing camera.bssid receives identical values. _id is not written, and
		// dev_wifi_bssid is rewritten with the same value it was matched on.
		ContentValues values = new ContentValues();
		values.put("logon_name", camera.userName);
		values.put("logon_pwd", camera.password);
		values.put("third_logon_name", camera.thirdLogonName);
		values.put("third_logon_pwd", camera.thirdLogonPwd);
		values.put("third_logon_bssid", camera.thirdDeviceBssid);
		values.put("version", camera.version);
		values.put("dev_uuid", camera.devUuid);
		values.put("p2p_uuid", camera.p2pUuid);
		values.put("dev_name", camera.deviceName);
		values.put("ip_addr", camera.ipAddrStr);
		values.put("dev_type", camera.devType);
		values.put("dev_wifi_bssid", camera.bssid);
		values.put("dev_wifi_ssid", camera.ssid);
		values.put("dev_wifi_pwd", camera.wifiPwd);
		values.put("lastAccessDate", camera.lastAccessDate);
		values.put("", camera.vendor);
		values.put("model", camera.model2);
		values.put("mac_addr", camera.macAddr);
		values.put("need_down_num", camera.remoteFileNum);
		values.put("dev_cover_path", camera.coverPath);
		values.put("dev_binded_phone_imei", camera.bindedPhoneImei);
		values.put("last_login", camera.isLastLogin?1:0);
		values.put("total_run_time", camera.runTime);
		values.put("dev_update_url", camera.updateUrl);
		values.put("dev_track_total_time", camera.totalTime);
		values.put("dev_track_total_mileage", camera.totalMileage);
		values.put("dev_track_avg_speed", camera.avgSpeed);
		values.put("dev_last_location_gpsrmc", camera.lastAccessTimeStr);
		values.put("dev_edog_model", camera.extraInfo);
		values.put("dev_edog_version", camera.eDogVersion);
		values.put("dev_is_support_gps", camera.supportGps?1:0);
		values.put("dev_parent_mac", camera.getParentSsid());
		values.put("dev_lay_aside", camera.params.layAside);
		values.put("dev_relation_ship", camera.params.relationShip);
		values.put("dev_wifi_capacity", camera.capacity.wifiCapacity);
		values.put("dev_suport_stream", camera.capacity.supportStream?1:0);
		values.put("order_num", camera.orderNum);
		values.put("module_state", camera.cacheInfo.toStateString());
		values.put("test_Date", camera.testDate);
		values.put("dev_network_type", camera.capacity.networkType);
		values.put("dev_network_mode", camera.capacity.networkMode);
		values.put("", camera.cid);
		values.put("dev_direct_data_volume", camera.params.directDataVolume);
		values.put("dev_undirect_data_volume", camera.params.undirectDataVolume);
		values.put("dev_sim_life_state", camera.simCardInfo.lifeState);
		values.put("dev_sim_ccid", camera.simCardInfo.simCcid);
		values.put("dev_sim_lastmodifydate",camera.simCardInfo.lastModifyDate);
		values.put("dev_sim_stop_reason",camera.simCardInfo.assistantflag);
		values.put("dev_sim_support",camera.simCardInfo.simSupport);
		values.put("dev_sim_total_traffic",camera.simCardInfo.dataTotalTraffic);
		values.put("dev_sim_used_traffic",camera.simCardInfo.dataUsedTraffic);
		values.put("dev_sim_flow_used_this_month",camera.simCardInfo.dataUsedThisMonth);
		values.put("dev_sim_remain_traffic",camera.simCardInfo.dataRemainTraffic);
		values.put("dev_sim_plan_status",camera.simCardInfo.planStatus);
		values.put("dev_sim_threshold_traffic",camera.simCardInfo.dateAlarmThreashold);
		values.put("dev_sim_card_type",camera.simCardInfo.simCardType);
		values.put("dev_sim_card_expiry_date",camera.simCardInfo.expiryDate);
		values.put("dev_sim_4g_moudle_status", camera.simCardInfo.plugstatus);
		values.put("dev_equip_time", camera.equipTime);
		values.put("dev_auto_report_status", camera.needShareFlag);
		values.put("dev_upload_to_server", camera.isNeedAutoReConn?1:0);
		values.put("dev_is_authority_by_user", camera.autoDownEnabled?1:0);
		values.put("dev_last_remote_link_time", camera.lastLoginTime);
		values.put("dev_working_status", camera.workingStatus);
		values.put("dev_gps_refresh_time", camera.gpsRefreshTime);
		values.put("dev_gsensor_refresh_time", camera.gsensorRefreshTime);
		values.put("dev_sn", camera.thirdPartyFlag);
		values.put("dev_association_type", camera.associationType);
		return mContext.getContentResolver().update(deviceUri, values, "dev_wifi_bssid=?",
				new String[]{camera.bssid});
	}

	/**
	 * Makes the given device the one flagged last_login. A null device or an empty bssid returns 0
	 * with no writes. For example, with rows A and B flagged and C not, a call for B rewrites A
	 * with the flag cleared, skips B in the loop, and then sets B's flag and total_run_time. Only
	 * the final update's row count is returned.
	 */
	public int setOnlyLastLogin(DeviceInfo deviceInfo) {
		if(deviceInfo==null || StringUtils.isEmpty(deviceInfo.bssid)){
			return 0;
		}
		String bssid = deviceInfo.bssid;
		// Only rows flagged 1 are read, so C in the example above is never touched. The query's
		// cursor is handed to readDevices, which closes it.
		List<DeviceInfo> cameras = readDevices(mContext.getContentResolver().query(deviceUri,
				 null, "last_login=?", new String[]{"1"}, null));
		for(DeviceInfo info : cameras){
			// Rows with the chosen bssid are skipped so that the final update sets them rather
			// than clearing them first.
			if(bssid.equals(info.bssid)){
				continue;
			}
			info.isLastLogin=false;
			// Cleared rows go through updateById, using the _id read from the cursor. Each such
			// row is rewritten in full with the values just read, with only last_login changed.
			updateById(info);
		}
		ContentValues values = new ContentValues();
		// The final update writes only last_login and total_run_time. The runtime comes from the
		// argument, not from the stored row, and every row with the chosen bssid gets both values.
		values.put("last_login", 1);
		values.put("total_run_time", deviceInfo.runTime);
		return mContext.getContentResolver().update(deviceUri, values, "dev_wifi_bssid=?",
				new String[]{bssid});
	}

	/**
	 * A null camera returns 0 with no write. Otherwise only module_state is updated, with the same
	 * toStateString form the full writers use, on every row matching camera.bssid.
	 */
	public int updateModuleState(DeviceInfo camera) {
		if (camera == null) return 0;
		ContentValues values = new ContentValues();
		values.put("module_state", camera.cacheInfo.toStateString());
		return mContext.getContentResolver().update(deviceUri, values, "dev_wifi_bssid=?",
				new String[]{camera.bssid});
	}

}
