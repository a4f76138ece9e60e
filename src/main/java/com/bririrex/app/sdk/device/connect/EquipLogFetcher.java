/*
 * Fetches equipment and camera log files over the device's camera connection on background
 * VRunnable threads, naming them per device from the bssid. Each download goes to a .tmp file, and
 * the final file is replaced only when that .tmp exists afterwards. For the equipment log, the
 * callback's onMessage reads the first line, takes the latest time among its JSON entries, and
 * saves it as equipTime through the device DAO. It falls back to the current time when the line is
 * empty, parsing fails, or the download reports an error. The constructor registers the instance
 * with the phone ability manager for one message id.
 */
package com.bririrex.app.sdk.device.connect;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/*
 * 下载设备日志信息
 * */
public class EquipLogFetcher implements MsgArrivalListener {
    public static final String TAG = "com.bririrex.app.sdk.bz.e.d.a";
    private final boolean       isSimulated;
   private boolean isReady;

    public EquipLogFetcher() {
        isSimulated = false;
    	isReady=true;
        // Every instance registers itself here, but msgArrival returns false for every message it
        // receives.
        SdkManager.getInstance().phoneAbilityManager.registerListener(131841,this);
    }
    
    
    @Override
    public boolean msgArrival(int msgId, Object msg) {
    	return false;
    }
    public void onLogResult(DeviceInfo dev,String line){
    }

    /** 连接前准备日志同步: 建好日志目录 */
    public void prepare(DeviceInfo dev) {
        // Creates both directories that the two download methods write into.
        FileUtils.createIfNoExists(StoragePaths.equipLogDir);
        FileUtils.createIfNoExists(StoragePaths.camerasLogDir);
    }
    
    /**
     * 下载设备的日志文件，取日志中最新事件的时间更新到设备表。
     */
    @SuppressWarnings("deprecation")
	public void downloadEquipLogs(final DeviceInfo dev) {
        if (dev == null) {
            return;
        }
        new VRunnable("download_equip_logs") {
			@Override
			public void vrun() {
				// The trimmed bssid forms the base path shared by the .tmp download target and the
				// .txt result.
				final String filePath = StoragePaths.equipLogDir + FileUtils.forceTrimFileName(dev.bssid);
				final File tmpFile =new File(filePath + ".tmp");
				final File file =new File(filePath + ".txt");
				// A leftover .tmp from an earlier attempt is removed so the rename below only
				// promotes data from this download.
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
				TransferCallback callback = new TransferCallback() {
				
					@Override
					public void onTotal(long total) {
					}
					
					@Override
					public void onProgress(long current) {
					}
					
					@Override
					public void onMessage(String msg) {
						BufferedReader br=null;
						FileInputStream is=null;
						try {
				
							try {
								// Promotes the new download over the old .txt; when there is no
								// .tmp, an empty .txt is created so the read below still has a
								// file to open.
								if (tmpFile.exists()) {
									if (file.exists()) {
										file.delete();
									}
									tmpFile.renameTo(file);
								}else if (!file.exists()) {
									file.createNewFile();
								}
								
							} catch (Exception e) {
								VLog.e(TAG, e);
							}
							
							try {
								is=new FileInputStream(file);
								br = new BufferedReader(new InputStreamReader(is));
								String line = null;
								// Only the first line is read, so all entries are expected to sit
								// on it.
								line = br.readLine();
								VLog.d(TAG, "after read eqiuip log line:"+line);
								// An empty log stamps the current time, so equipTime is still set
								// and persisted before returning.
								if (StringUtils.isEmpty(line)) {
									
									dev.equipTime = System.currentTimeMillis();
									SdkManager.getInstance().deviceConnectManager.deviceDao.update(dev);
									return;
								}
								// 每条日志为一个JSON对象，取其中最大的time
								String [] array=line.split("\\}");
								long time = 0;
								for (int i = 0; i < array.length; i++) {
									// split removes each closing brace and drops trailing empty
									// strings, so the brace is appended back;
									// {"time":"a"}{"time":"b"} gives two pieces that each parse as
									// one object.
									String content=array[i]+"}";
									JSONObject jsonObject=new JSONObject(content);
									long l = TimeUtils.getTimeFromTimeStr(jsonObject.optString("time"));
					    			   // time starts at 0, so the largest parsed value wins, and
					    			   // equipTime stays 0 if no entry parses above it.
					    			   if( l > time){
					    				   time = l;
					    			   }
								}
								dev.equipTime = time;
								VLog.d(TAG, "after read eqiuip log dev.equipTime:"+dev.equipTime);
								SdkManager.getInstance().deviceConnectManager.deviceDao.update(dev);
							} catch (Exception e) {
								VLog.e(TAG, e.getStackTrace().toString());
								// Any read or parse failure falls back to the current time, the
								// same as an empty log.
								dev.equipTime = System.currentTimeMillis();
								SdkManager.getInstance().deviceConnectManager.deviceDao.update(dev);
							}

						} finally {
							// Closing in finally runs on every path, including the early return
							// for an empty line.
							IoUtils.closeSilently(is);
							IoUtils.closeSilently(br);
						}
					}
					
					@Override
					public void onFileName(String name) {
					}
					
					@Override
					public boolean isCancelled() {
						return false;
					}
					
					@Override
					public void onError(DownloadError error) {
						// A failed download also stamps the current time and persists it.
						dev.equipTime = System.currentTimeMillis();
						SdkManager.getInstance().deviceConnectManager.deviceDao.update(dev);
						
					}
				};
				try {
					dev.getConnection(DeviceInfo.TYPE_CAMERA).download("equiplog",tmpFile,callback,dev.isCropSupported());
				} catch (Exception e) {
					// Exceptions from getConnection or download are only logged here; no equipTime
					// update follows from this path.
					VLog.e(TAG, e);
				}
			}
		}.start();
    }
    
    public void downloadCameraLogs(final DeviceInfo dev){
    	if (dev == null) {
    		return;
    	}
    	new VRunnable("download_camrea_logs") {
    		@Override
    		public void vrun() {
    			final String filePath = StoragePaths.camerasLogDir + FileUtils.forceTrimFileName(dev.bssid);
    			final File tmpFile =new File(filePath + ".tmp");
    			final File file =new File(filePath + ".log");
    			if (tmpFile.exists()) {
    				tmpFile.delete();
    			}
    			
    			try {
    				// No callback is passed, so camera logs never update equipTime; the promotion
    				// below runs once the download call returns or throws.
    				dev.getConnection(DeviceInfo.TYPE_CAMERA).download("record.log",tmpFile,null,dev.isCropSupported());
				} catch (Exception e) {
					VLog.e(TAG, e);
				}
    			   try {
                       // Same promotion as for the equipment log, but to a .log file, creating an
                       // empty one when neither file exists.
                       if (tmpFile.exists()) {
                           if (file.exists()) {
                               file.delete();
                           }
                           tmpFile.renameTo(file);
                       }else if (!file.exists()) {
                       	file.createNewFile();
                       }
                       
                   } catch (Exception e) {
                       VLog.e(TAG, e);
                   }
    		}
    	}.start();
    	
    	
    }
}
