/*
 * Works out which app and device firmware packages are newer than what is installed, downloads
 * them into StoragePaths.tmpDir and pushes firmware to a connected device. checkVersionFromServer
 * builds one query entry per app and device model, and parseUpdateInfo fills those entries from
 * the server reply. checkDeviceUpdate then stores them through infoDao and rebuilds needDownInfos,
 * while init rebuilds the same list from stored rows alone. needDownInfos is the shared state read
 * by the query methods, by getDownloadTasks and by downloadAllUpdates, which calls startDownloadFw
 * once per package; uploadDeviceFirmware later checks the local file's MD5, asks the device to
 * accept it and uploads it over HTTP. The flags checkingVersion, downloading, downloadingFw and
 * uploading keep each of these jobs from starting twice.
 */
package com.bririrex.app.sdk.bz.update;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkConfig.AppType;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.bz.event.EventMarker;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.bz.media.TransferTask;
import com.bririrex.app.sdk.bz.update.data.UpdateApi;
import com.bririrex.app.sdk.bz.update.data.UpdateInfoContract;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.usermgr.Holder;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.command.RemoteOperator;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.d.gl.LanguageManager;
import com.bririrex.app.sdk.callback.AbstractCallback;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.callback.UploadListener;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.http.FileUploader;
import com.bririrex.app.sdk.download.parallel.ParallelDownloader;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MD5Utils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本升级管理
 */
public class UpdateManager extends MessageService implements EventListener2,EventMarker,MsgArrivalListener{
    private final static String TAG = "UpdateMgr";

    // 升级信息类型：0 App，1 设备固件，2 Edog固件
    private static final int UPDATE_TYPE_APP = 0;
    private static final int UPDATE_TYPE_DEVICE = 1;
    private static final int UPDATE_TYPE_DEVICE_EDOG = 2;
    // 下载类型：1 大包，2 小包，3 大包和小包
    private static final int UPDATE_TYPE_DEVICE_SMALL = 2;
    private static final int UPDATE_TYPE_BOTH = 3;
    
    /**
     * Static, so it is shared by every instance. msgArrival sets it when message 131841 starts a
     * check while no device is connected; handleResult clears it and then sends message 459266
     * once that check has finished.
     */
    public static boolean forceCheck;
    // 下载进度回调
    public AbstractCallback  downloadProgress;
    /**
     * Packages that currently need downloading or installing. onCreate wraps it with
     * Collections.synchronizedList, and readers copy it into a local list before iterating. init
     * replaces its whole content, and checkDeviceUpdate clears it and refills it.
     */
    public List<UpdateInfo>  needDownInfos;
    public UpdateInfoContract infoDao;
    private UpdateApi        updateApi;
    /**
     * Holds the downloader for the package in progress. startDownloadFw sets it and sets it back
     * to null in its finally block, so msgArrival can stop segments only while a download is
     * running.
     */
    private ParallelDownloader downloader = null;
    private FileUploader uploader;
    /**
     * Set by checkVersionFromServer and cleared only at the end of handleResult; while it is true,
     * both tryCheckVersion and checkVersionFromServer return at once.
     */
    public boolean           checkingVersion = false;
    /**
     * Set and cleared by downloadAllUpdates around its whole loop; tryCheckVersion also refuses to
     * start a check while it is true.
     */
    public boolean           downloading = false;
    /**
     * Set by uploadDeviceFirmware on the caller's thread and cleared in the worker's onEnd.
     */
    public boolean           uploading = false;
    public boolean           autoCheckAllowed = true;
    /**
     * True only while a package whose model equals the app's model is downloading; see
     * startDownloadFw.
     */
    public boolean downloadingFw=false; 
    // 为true时，连接回调和连接消息不再刷新升级信息
    public boolean      deviceConnected     = false;
    
    public UpdateManager(Context context) {
        super(context);
    }
    @Override
    public void onCreate() {
        // These objects must exist before init runs, because init reads infoDao and replaces
        // needDownInfos. The message ids registered below are the ones msgArrival handles.
        needDownInfos = Collections.synchronizedList(new ArrayList<UpdateInfo>());
        infoDao = new UpdateInfoContract(context);
        updateApi = new UpdateApi();
        SdkManager.getInstance().deviceConnectManager.registerListener(262150, 1000, this);
        SdkManager.getInstance().phoneAbilityManager.registerListener(131842, this);
        SdkManager.getInstance().phoneAbilityManager.registerListener(131841, this);
    }
    @Override
    public void onStart2() {
        // init rebuilds needDownInfos from stored rows before the device listeners are added, so
        // the first callback already sees a filled list.
        this.init();
        SdkManager.getInstance().deviceConnectManager.addDeviceStateListener(this);
        SdkManager.getInstance().deviceConnectManager.addDeviceListener(this);
    }
    @Override
    public void onDestroy() {
    }
    public boolean isEdogUpdateAvailable(DeviceInfo dev) {
        // Looks the record up by the device's extraInfo and compares eDogVersion. Unlike
        // isDevUpdateAvailable, it also requires a download URL.
        UpdateInfo info = infoDao.queryByModel(dev.extraInfo);
        if (info != null && !isDownloadUrlEmpty(info)) { return isLowerVersion(dev.eDogVersion, info.version);
        }else {
            return false;
        }
    }
    // 是否需要升级
    public boolean isDevUpdateAvailable(DeviceInfo dev) {
        // Looks the record up by model2 and compares dev.version, with no URL check. An empty
        // dev.version counts as lower, so any stored record for that model gives true.
        UpdateInfo info = infoDao.queryByModel(dev.model2);
        if (info != null) {
            return isLowerVersion(dev.version, info.version);
        }
        else {
            return false;
        }
    }
    /**
     * Downloads one package of info into tmpDir and returns once download(callback) returns. Type
     * 2 selects the small package fields: filePartName, downPartLoadUrl, blockPartId and the part
     * sizes. Any other type, including 0 from downloadAllUpdates, uses the whole package fields.
     * Progress is written to infoDao while the download runs, and the whole record is written
     * again in the finally block.
     */
    public void startDownloadFw(final UpdateInfo info, final int type) {
        VLog.d(TAG, "startDownloadFw info:" + info.toString() + "  type:" + type);
        if(downloadingFw){
            return;
        }
        if(SdkConfig.appType == AppType.Custom_philips){
            return;
        }
        if(!SdkConfig.isUpdateEnabled()){
            return;             //*不允许下载升级包
        }
        
        downloadingFw = info.model.equals(SdkConfig.appType.getModel());
        
        final File file;
        // The path is built the same way as in isFileValid, so the MD5 check after the download
        // reads this very file.
        if (type == UPDATE_TYPE_DEVICE_SMALL) {
            file = new File(StoragePaths.tmpDir + info.filePartName);
        }
        else {
            file = new File(StoragePaths.tmpDir + info.fileName);
        }
        TransferCallback callback = new TransferCallback() {
            @Override
            public boolean isCancelled() {
                return false;
            }
            // 文件名回调按下载失败处理
            @Override
            public void onFileName(String fileName) {
                // Goes through onError below, so the record's error fields and download state are
                // reset just as for a transfer error.
                onError(new DownloadError(4097));
            }
            @Override
            public void onTotal(long total) {
                // The reported total goes into curPartDownloadSize or curDownloadSize, which
                // addDownloadTask later reads as doneSize. userData is set only when it is still
                // empty, while onProgress overwrites it on every call.
                if (type == UPDATE_TYPE_DEVICE_SMALL) {
                    info.curPartDownloadSize =  total;
                }
                else {
                    info.curDownloadSize = total;
                }
                if (downloadProgress != null) {
                    if(null == downloadProgress.userData){
                        downloadProgress.userData = info;
                    }
                    downloadProgress.onTotal(total);
                }
            }
            @Override
            public void onProgress(long fileSize) {
                // Each progress call writes the size both to the record and straight to the DB by
                // model, so the stored size is current even before the final infoDao.update in the
                // finally block.
                if (type == UPDATE_TYPE_DEVICE_SMALL) {
                    info.partFileSize = fileSize;
                    infoDao.updatePartFileSize(info.model, fileSize);
                }
                else {
                    info.fileSize = fileSize;
                    infoDao.updateFileSize(info.model, fileSize);
                }
                if (downloadProgress != null) {
                    downloadProgress.userData = info;
                    downloadProgress.onProgress(fileSize);
                }
            }
            @Override
            public void onError(DownloadError error) {
                // The error code and status 3 are written into the fields of the package type that
                // failed, and only then does setTypeState reset that package through
                // resetDownload. The original error is passed on to the UI callback.
                int errorCode = error.errorCode;
                int errStatus = 0x3;

                if (type == UPDATE_TYPE_DEVICE_SMALL) {
                    info.partDownErrcode = errorCode;
                    info.partDownLoadStatus = errStatus;
                }
                else {
                    info.downErrcode = errorCode;
                    info.downLoadStatus = errStatus;
                }
                setTypeState(info, type);
                VLog.e(TAG, info.fileName + " onDownError " + errorCode,error);
                
                // Reads the field into a local once, so a reassignment of downloadProgress between
                // the null check and the call cannot lead to a null call.
                TransferCallback uicd = downloadProgress;
                if(uicd != null) {
                    uicd.onError(error);
                }
                
            }
            @Override
            public void onMessage(String msg) {
                String[] blockInfo = downloader.getSegmentInfo();
                if (type == UPDATE_TYPE_DEVICE_SMALL) {
                    info.blockPartId = blockInfo[0];
                    info.blockPartDownSize = blockInfo[1];
                }
                else {
                    info.blockId = blockInfo[0];
                    info.blockDownSize = blockInfo[1];
                }
                // 下载状态为2时不校验文件
                if(info.downLoadStatus != 2) {
                    if (type == UPDATE_TYPE_DEVICE_SMALL) {
                        info.localPartFilePath = file.getAbsolutePath();
                    }
                    else {
                        info.localFilePath = file.getAbsolutePath();
                    }
                    // On a match, the package is marked downloaded, overall readiness is computed
                    // again (its result is not used here) and the message is passed on. On a
                    // mismatch, the package state is reset and the UI gets error 4097.
                    if (isFileValid(info, type)) {
                        if (type == UPDATE_TYPE_DEVICE_SMALL) {
                            info.isPartDownload = true;
                        }
                        else {
                            info.isDownload = true;
                        }
                        isAllUpdateFileReady();
                        TransferCallback uicd = downloadProgress;
                        if (uicd != null) {
                            uicd.onMessage(msg);
                        }
                    }
                    else {
                        VLog.d(TAG, "isUpdateFwCorrect(info,type) is false");
                        setTypeState(info, type);
                        TransferCallback uicd = downloadProgress;
                        if (uicd != null) {
                            uicd.onError(new DownloadError(4097));
                        }
                    }
                }
                
                VLog.d(TAG, "after startDownloadFw info:" + info.toString()+ "  type:" + type);
            }
            
        };
        try {
            // The arguments are the URL, the block id and size saved by a previous run, the target
            // file, and 1. In both branches info.fileSize takes the size the downloader reports,
            // even for the small package.
            if (type == UPDATE_TYPE_DEVICE_SMALL) {
                downloader = new ParallelDownloader(info.downPartLoadUrl, info.blockPartId, info.blockPartDownSize, file, 1);
                info.fileSize = downloader.getFileSize();
            }
            else {
                downloader = new ParallelDownloader(info.downloadUrl, info.blockId, info.blockDownSize, file, 1);
                info.fileSize = downloader.getFileSize();
            }
            downloader.download(callback);
        } catch (Exception e) {
            VLog.e(TAG, e);
            if(downloadProgress != null) {
                downloadProgress.onError(new DownloadError(4097));
            }
        }finally{
            downloader = null;
            infoDao.update(info);
            downloadingFw = false;
        }
    
    }

    /**
     * Unless deviceConnected is true, the list is rebuilt from stored rows and dev.updateState is
     * recomputed; onConnected does nothing.
     */
    @Override
    public void onDisconnected(DeviceInfo dev) {
        VLog.v(TAG, "connected start");
        if(!deviceConnected){
            this.init();
            refreshDeviceStatus(dev);
        }
        VLog.v(TAG, "connected end");
    }
    @Override
    public void onConnected(DeviceInfo dev) {
    }
    /**
     * 上传固件包到设备
     * 
     * @param device
     * 
     */
    public void uploadDeviceFirmware(final DeviceInfo device,final UploadListener listener) {
        VLog.d(TAG, "uploadDeviceFw device:" + device.toString());
        // Only one upload runs at a time. A call made while one is in progress returns with no
        // listener callback.
        if (uploading) {
            VLog.w(TAG, "uploadDeviceFw-------------------");
            return;
        }
        uploading = true;
        VThreadPool.start(new VRunnable("upload_updatefile") {
            
            @Override
            protected void onEnd() {
                super.onEnd();
                uploading = false;
            }
            
            @Override
            public void vrun() {
                try {
                    VLog.d(TAG, "uploadDeviceFw device:" + device.toString());
                    UpdateInfo info ;
                    // isEdog is true whenever the main firmware record is missing or is not newer
                    // than the device, and then the record is taken by extraInfo. Otherwise
                    // Custom_DOD looks up by model and other app types look up by model2.
                    boolean isEdog = !isDevUpdateAvailable(device);
                    if(isEdog){
                        info = infoDao.queryByModel(device.extraInfo);
                    }else{
                        info = infoDao.queryByModel(SdkConfig.appType==AppType.Custom_DOD?device.model:device.model2);
                    }
                    // A missing record ends the upload without calling the listener.
                    if (info == null) { return; }
                    File updateFile;
                    boolean isPartUp = false;
                    if (!isEdog) {
                        // Small packages apply only to main firmware. Example: with partVersion
                        // "1.5" and a device on "1.6", isPartUpdateNeeded is true and the small
                        // file is sent; with the device on "1.4" the whole file is sent.
                        isPartUp = isPartUpdateNeeded(device, info);
    					VLog.d(TAG, "isPartUp:" + isPartUp);
                    }
                    // In both branches the file must exist and match its MD5, or have no MD5
                    // recorded, before the device is contacted; otherwise the listener gets
                    // onUploadError(null).
                    if (isEdog || !isPartUp) {
                        updateFile = new File(info.localFilePath);
                        if (!updateFile.exists() || !isFileValid(info, UPDATE_TYPE_DEVICE)) {
                            if(listener != null) {
                                listener.onUploadError(null);
                            }
                            return;
                        }
                    }
                    else {
                        // 处于小包版本，并且比设备当前版本小
                        updateFile = new File(info.localPartFilePath);
                        if (!updateFile.exists() || !isFileValid(info, UPDATE_TYPE_DEVICE_SMALL)) {
                            if(listener != null) {
                                listener.onUploadError(null);
                            }
                            return;
                        }
                    } 
                    Result result;
                    if (isPartUp) {
                        // The device is sent the package checksum before any upload, and the
                        // transfer goes ahead only if the final faultNo is 0.
                        result = SdkManager.getInstance().deviceConnectManager.sendPartFileMd5Code(device, info);
                        // 小包命令返回该错误码时改用整包命令
                        if (result.faultNo == 1996488773) {
                            result = SdkManager.getInstance().deviceConnectManager.sendFileMd5Code(device, info);
                        }
                    }
                    else {
                        result = SdkManager.getInstance().deviceConnectManager.sendFileMd5Code(device, info);
                        // When the whole package command returns this code, the same command is
                        // sent once more and its result replaces the first one.
                        if (result.faultNo == 1996488773) {
                            result = SdkManager.getInstance().deviceConnectManager.sendFileMd5Code(device, info);
                        }
                    }
                    if (result.faultNo == 0) {
                        String url = String.format("http://%s/UploadFile", device.ipAddrStr);
                        if(SdkConfig.appType == AppType.Custom_DOD) {
                            Result r = RemoteOperator.sendCommand(device, CommandType.DEV_QUERY_UPDATE_UPLOAD_URL, null);
                            if(r.faultNo == 0) {
                                url = r.dataStr;
                            } else {
                                if(listener != null) {
                                    listener.onUploadError(null);
                                }
                                return;
                            }
                        }
                        uploader = new FileUploader();
                        if(SdkConfig.appType == AppType.Custom_DOD) {
                            // For Custom_DOD the URL is split with FileUtils into its part without
                            // the file name, which gets "?overwrite=1", and the file name, which
                            // is passed on its own.
                            uploader.upload(FileUtils.getFileUrlNoName(url)+"?overwrite=1", null, FileUtils.getFileName(url), updateFile, listener);
                        } else {
                            VLog.d(TAG,"fwUploader.startUpload uploadUrl:"+url.toString());
                            uploader.upload(url, updateFile, listener);
                        }
                    }
                    else {
                        if(listener != null) {
                            listener.onUploadError(null);
                        }
                    }
                } catch (Exception e) {
                    // An exception here is only logged, and the listener gets no callback for it.
                    VLog.e(TAG, e);
                }
            }
        });
    }
    // 设备是否可以下载小包更新
    public boolean isPartUpdateNeeded(DeviceInfo dev, UpdateInfo info) {
        // True when a small package exists and the device is already at or above partVersion. An
        // empty partVersion always gives false.
        if (StringUtils.isEmpty(info.partVersion)) { return false; }
        return !isLowerVersion(dev.version, info.partVersion);
    }
    @Override
    public boolean msgArrival(int msgId, Object data) {
        // Message 131841 starts a forced check unless a device is connected, 131842 stops the
        // running download's segments, and 262150 rebuilds the list. Every branch returns false.
        if (msgId == 131841) {
            if(!deviceConnected){
                forceCheck = true;
                tryCheckVersion();
            }
        }else if(msgId == 131842){
            // Copied to a local because startDownloadFw's finally block can set the field to null
            // at any moment.
            ParallelDownloader dl = downloader;
            if(null != dl){
                dl.stopSegments();
            }
        }
        else if(msgId == 262150){
            init();
        }
        return false;
    }
    
    /**
     * 在后台下载更新资源及更新包
     */
    public void downloadAllInBackground() {
        // The flag is set only inside downloadAllUpdates, which checks it again on the worker
        // thread before doing anything.
        if (downloading) { return; }
        
        VThreadPool.start(new VRunnable("downall_updatefile") {
            
            @Override
            public void vrun() {
                downloadAllUpdates();
            }
        });
    }
    public boolean isDevNeedUpdate(DeviceInfo dev) {
        // Matches either the main firmware model (model2) or the Edog model (extraInfo),
        // case-insensitively, and skips null models.
        VLog.d(TAG, "isDevNedUpdate:" + needDownInfos.toString());
        List<UpdateInfo> updateInfos = new ArrayList<UpdateInfo>();
        updateInfos.addAll(needDownInfos);
        for (UpdateInfo info : updateInfos) {
            if ((dev.model2 != null && dev.model2.equalsIgnoreCase(info.model))
                    || (dev.extraInfo != null && dev.extraInfo.equalsIgnoreCase(info.model))) {
                return true;
            }
        }
        return false;
    }
    /**
     * Matches model2 only, so dev.model2 must not be null here.
     */
    public boolean hasUpdateInfo(DeviceInfo dev) {
        List<UpdateInfo> updateInfos = new ArrayList<UpdateInfo>();
        updateInfos.addAll(needDownInfos);
        for (UpdateInfo info : updateInfos) {
            if (dev.model2.equalsIgnoreCase(info.model)) { return true; }
        }
        return false;
    }
    /**
     * Returns the first entry whose model equals dev.model2 ignoring case, or null when there is
     * none; dev.model2 must not be null.
     */
    public UpdateInfo findUpdateInfoForDevice(DeviceInfo dev) {
        List<UpdateInfo> updateInfos = new ArrayList<UpdateInfo>();
        updateInfos.addAll(needDownInfos);
        for (UpdateInfo info : updateInfos) {
            if (dev.model2.equalsIgnoreCase(info.model)) { return info; }
        }
        return null;
    }
    
    /**
     * Returns 1, 2 or 3 for the packages needed by the connected devices of info.model, and 1 when
     * the device list is null. Example with version "2.0" and partVersion "1.5": device A on "1.6"
     * is not below "1.5" and not equal to "2.0", so it needs the small package; device B on "1.2"
     * is below "1.5", so it needs the whole package; together they give 3.
     */
    public int getDownloadType(UpdateInfo info) {
        int type = UPDATE_TYPE_DEVICE;
        List<DeviceInfo> list = SdkManager.getInstance().deviceConnectManager.getDeviceList();
        if (list == null) { return type; }
        
        List<DeviceInfo> currentList = new ArrayList<DeviceInfo>();
        boolean needUpdate = false;
        boolean needPartUpdate = false;
        for (DeviceInfo fw : list) {
            if (info.model.equalsIgnoreCase(fw.model2)) {
                currentList.add(fw);
            }
        }
        
        for (DeviceInfo fw : currentList) {
            // A device already on info.version that is not below partVersion counts toward neither
            // flag. When no device of this model exists, both flags stay false and the result is
            // 1.
            if (!StringUtils.isEmpty(info.partVersion) && !isLowerVersion(fw.version, info.partVersion)) {
                if (!fw.version.equalsIgnoreCase(info.version)) {
                    needPartUpdate = true;
                }
            }
            else {
                needUpdate = true;
            }
        }
        
        if (needUpdate && needPartUpdate) {
            type = UPDATE_TYPE_BOTH;
        }
        else if (needUpdate && !needPartUpdate) {
            type = UPDATE_TYPE_DEVICE;
        }
        else if (!needUpdate && needPartUpdate) {
            type = UPDATE_TYPE_DEVICE_SMALL;
        }
        else {
            type = UPDATE_TYPE_DEVICE;
        }
        
        return type;
    }
    // 升级文件是否全部更新完成
    public boolean isAllUpdateFileReady() {
        // True when the list is empty. Otherwise each entry is checked with isDownloadComplete for
        // the type getDownloadType computes from the current devices.
        List<UpdateInfo> updateInfos = new ArrayList<UpdateInfo>();
        updateInfos.addAll(needDownInfos);
        int updateType = UPDATE_TYPE_DEVICE;
        for (UpdateInfo info : updateInfos) {
            updateType = getDownloadType(info);
            VLog.d(TAG, "isAllUpdateFileReady updateType:" + updateType + "  info:" + info.toString());
            if (!info.isDownloadComplete(updateType)) { return false; }
        }
        return true;
    }
    
    public String buildUpdateDesc(String content,DeviceInfo curDev) {
        // Builds one text from needDownInfos, ordered as the app part, then device firmware parts,
        // then Edog parts. With curDev null every entry is included. With curDev set, only entries
        // for its models are included, and only when isLowerVersion(curDev.version, info.version)
        // holds. The content argument stands in wherever no localized text exists.
        String appDesc = "";
        StringBuilder sbDod = new StringBuilder();
        StringBuilder sbEdog = new StringBuilder();
        List<UpdateInfo> updateInfos = new ArrayList<UpdateInfo>();
        updateInfos.addAll(needDownInfos);
        for (UpdateInfo info : updateInfos) {
            String model = "";

            if(info.updateType == UPDATE_TYPE_APP){
                // Only the app entry whose model equals the app's model is used, and a later match
                // replaces appDesc. Plain content gets a solid dash line, while localized text
                // gets a spaced dash line.
                if(SdkConfig.appType.getModel().equals(info.model)){
                    String describe = getLocalizedDesc(info);
                    if (StringUtils.isEmpty(describe)) {
                        appDesc = "App\n-----------------\n" + content + "\n";
                    }else{
                        // The server text contains a backslash followed by n as two characters,
                        // and replace turns each pair into a real line break.
                        appDesc = "App\n- - - - - - - - - - - - - - -\n" + describe.replace("\\n", "\n") + "\n";
                    }
                }
            }else if (info.updateType == UPDATE_TYPE_DEVICE_EDOG) {
                // When curDev is given, the Edog entry must match curDev.extraInfo, and its
                // version test uses curDev.version.
                if (curDev==null || info.model.equals(curDev.extraInfo)) {
                    model = info.model;
                    if(null==curDev || isLowerVersion(curDev.version, info.version)){
                        sbEdog.append("\n" + model+"\n- - - - - - - - - - - - - - -\n");
                        String describe = getLocalizedDesc(info);
                        if (StringUtils.isEmpty(describe)) {
                            describe = content;
                            sbEdog.append(describe);
                        } else {
                            sbEdog.append(describe.replace("\\n", "\n"));
                        }
                        sbEdog.append("\n");
                    }
                    
                }
            }else{
                if(curDev==null || info.model.equals(curDev.model2)){
                    // The heading for device firmware is the entry's version after
                    // formatVersionText, not its model.
                    model = formatVersionText(info.version);
                    if(null==curDev || isLowerVersion(curDev.version, info.version)){
                        sbDod.append("\n" + model);
                        String describe = getLocalizedDesc(info);
                        if (StringUtils.isEmpty(describe)) {
                            describe = content;
                            sbDod.append(describe);
                        } else {
                            sbDod.append("\n版本描述："+describe.replace("\\n", "\n"));
                        }
                        sbDod.append("\n");
                    }
                   
                }
            }
        }

        // For a top-of-tree device, entries are also added for its first child. The child is
        // matched by extraInfo for Edog and by model2 otherwise, with its own version, and its
        // heading is formatVersionText(info.model) over a dash line.
        if(curDev!=null && curDev.isTopOfTree()){
            DeviceInfo son = curDev.getFirstChildDevice();

            List<UpdateInfo> sonUpdates = new ArrayList<UpdateInfo>();
            sonUpdates.addAll(needDownInfos);
            for (UpdateInfo info : sonUpdates) {
                if (info.updateType == UPDATE_TYPE_DEVICE_EDOG) {
                    if (null!=son && info.model.equals(son.extraInfo) && isLowerVersion( son.version,info.version)) {
                        sbEdog.append("\n" + info.model+"\n- - - - - - - - - - - - - - -\n");
                        String describe = getLocalizedDesc(info);
                        if (StringUtils.isEmpty(describe)) {
                            describe = content;
                            sbEdog.append(describe);
                        } else {
                            sbEdog.append(describe.replace("\\n", "\n"));
                        }
                        sbEdog.append("\n");
                    }
                }else{
                    if(null!=son && info.model.equals(son.model2) && isLowerVersion( son.version,info.version)){
                        sbDod.append("\n" + formatVersionText(info.model)+"\n- - - - - - - - - - - - - - -\n");
                        String describe = getLocalizedDesc(info);
                        if (StringUtils.isEmpty(describe)) {
                            describe = content;
                            sbDod.append(describe);
                        } else {
                            sbDod.append(describe.replace("\\n", "\n"));
                        }
                        sbDod.append("\n");
                    }
                }
            }
        }
        
     return appDesc+sbDod.toString()+sbEdog.toString();
    
    }
    private String formatVersionText(String version){
        // Custom_ami_app always gets a prefix, even for an empty version. Other app types get ""
        // for an empty version, and otherwise the version with one fixed substring removed.
        if(SdkConfig.appType==AppType.Custom_ami_app){
            return "版本号："+version;
        }else if (StringUtils.isEmpty(version)) {
            return "";
        }else if(version.contains("DDPai")){
            return version.replace("DDPai", "");//版本描述将版本号的DDPai去除
        }else{
            return version;
        }
    }

    public long getTotalSize(){
        // Uses isContinue false, so packages whose file already exists and is marked downloaded
        // add nothing to the sum.
        long total = 0;
        for (TransferTask task : getDownloadTasks(false)) {
            total+=task.totalSize;
        }
        return total;
    }

    public List<TransferTask> getDownloadTasks(boolean isContinue) {

        // Type 3 adds the small package task before the whole package task; any other value adds
        // nothing.
        List<TransferTask> tasks = new ArrayList<TransferTask>();
        List<UpdateInfo> upList = new ArrayList<UpdateInfo>();
        upList.addAll(needDownInfos);
        int updateType;
        for (UpdateInfo info : upList) {
            updateType = getDownloadType(info);
            if (updateType == UPDATE_TYPE_BOTH) {
                addDownloadTask(tasks, info, UPDATE_TYPE_DEVICE_SMALL, isContinue);
                addDownloadTask(tasks, info, UPDATE_TYPE_DEVICE, isContinue);
            }
            else if (updateType == UPDATE_TYPE_DEVICE_SMALL) {
                addDownloadTask(tasks, info, UPDATE_TYPE_DEVICE_SMALL, isContinue);
            }
            else if (updateType == UPDATE_TYPE_DEVICE) {
                addDownloadTask(tasks, info, UPDATE_TYPE_DEVICE, isContinue);
            }
        }
        return tasks;
    }
    private void addDownloadTask(List<TransferTask> tasks, UpdateInfo info, int updateType, boolean isContinue) {
        // totalSize comes from partFileSize or fileSize, which onProgress updates. doneSize comes
        // from curPartDownloadSize or curDownloadSize, which onTotal fills. Unless isContinue is
        // set, a package whose local file exists and is flagged done is left out. Types other than
        // 1 and 2 are ignored.
        TransferTask task = new TransferTask();
        if (updateType == UPDATE_TYPE_DEVICE_SMALL) {
            task.totalSize = info.partFileSize;
            task.doneSize = info.curPartDownloadSize;
            task.path = info.localPartFilePath;
            task.name = info.downPartLoadUrl;
            if (info.localPartFilePath != null && new File(info.localPartFilePath).exists() && 
                    info.isPartDownload && !isContinue) {
               return;
            }
        }
        else if (updateType == UPDATE_TYPE_DEVICE) {
            task.totalSize = info.fileSize;
            task.doneSize = info.curDownloadSize;
            task.path = info.localFilePath;
            task.name = info.downloadUrl;
            if (info.localFilePath != null && new File(info.localFilePath).exists() && 
                    info.isDownload && !isContinue) {
                return;
            }
        }else {
            return;
        }
        tasks.add(task);
    }
    private void downloadAllUpdates() {
        // Runs the downloads one after another on the calling thread and sorts them first with
        // UpdateInfo's own ordering. An empty list returns at once, before any message is sent.
        if (downloading || needDownInfos.isEmpty()) { return; }
        downloading = true;
        
        List<UpdateInfo> allNeedDownInfos = new ArrayList<UpdateInfo>();
        allNeedDownInfos.addAll(needDownInfos);
        Collections.sort(allNeedDownInfos);
        
        int updateType;
        for (UpdateInfo info : allNeedDownInfos) {
            // Skips packages that are already complete: with no partVersion, isDownload is enough;
            // with a partVersion, both flags are needed. partVersion must not be null here, and
            // parseUpdateInfo fills it with getString.
            if((info.isDownload && info.partVersion.equals("")) || ("".equals(info.partVersion) == false &&
                    info.isDownload && info.isPartDownload)){
                continue;
            }
            if("".equals(info.partVersion)){
                // Entries with no small package pass type 0, which startDownloadFw and isFileValid
                // treat as the whole package.
                startDownloadFw(info, UPDATE_TYPE_APP);
            }else{
                updateType = getDownloadType(info);
                VLog.d(TAG, "downType:" + updateType);
                if (updateType == UPDATE_TYPE_BOTH) {
                    if (!info.isDownload) {
                        startDownloadFw(info, UPDATE_TYPE_DEVICE);
                    }
                    if (!info.isPartDownload) {
                        startDownloadFw(info, UPDATE_TYPE_DEVICE_SMALL);
                    }
                }
                else if (updateType == UPDATE_TYPE_DEVICE_SMALL) {
                    if (!info.isPartDownload) {
                        startDownloadFw(info, UPDATE_TYPE_DEVICE_SMALL);
                    }
                }
                else if (updateType == UPDATE_TYPE_DEVICE) {
                    if (!info.isDownload) {
                        startDownloadFw(info, UPDATE_TYPE_DEVICE);
                    }
                }}
        }
        // Both messages are sent after the loop, whether or not anything was downloaded, and the
        // downloading flag is cleared only after them.
        SdkManager.getInstance().deviceConnectManager.sendMessage(262147, null);
        sendMessage(459012, null);
        downloading = false;
    }
    
    private void setTypeState(UpdateInfo info, int type) {
        // Maps the download type to resetDownload's argument: 2 for the small package and 1 for
        // anything else.
        if (type == UPDATE_TYPE_DEVICE_SMALL) {
            info.resetDownload(2);
            
        }else{
            info.resetDownload(1);
        }
    }
    public static boolean isFileValid(UpdateInfo info, int updateType) {
        // The file must exist. When the expected MD5 for the type is empty, existence alone is
        // enough; otherwise the file's MD5 must equal it, ignoring case. Types 0 and 1 use md5Code
        // and 2 uses md5PartCode. Example: type 3 with an existing file enters the MD5 step
        // because the empty-check matches neither clause, then fails both comparisons and returns
        // false.
        File fwFile;
        if (updateType == UPDATE_TYPE_DEVICE_SMALL) {
            fwFile = new File(StoragePaths.tmpDir + info.filePartName);
        }
        else {
            fwFile = new File(StoragePaths.tmpDir + info.fileName);
        }
        VLog.v(TAG,"fwFile.getAbsolutePath():"+fwFile.getAbsolutePath()+" type:"+updateType);
        if (fwFile.exists()) {
            if (!((updateType == UPDATE_TYPE_DEVICE || updateType == UPDATE_TYPE_APP) && StringUtils.isEmpty(info.md5Code) || 
                    updateType == UPDATE_TYPE_DEVICE_SMALL && StringUtils.isEmpty(info.md5PartCode))) {
                String fileMd5 = MD5Utils.getFileMd5(fwFile);
                VLog.v(TAG,StoragePaths.tmpDir + info.fileName+"--md5:::file:"+fileMd5+", server:"+info.md5Code+" ver.md5PartCode"+info.md5PartCode);
                if (!((updateType == UPDATE_TYPE_DEVICE || updateType == UPDATE_TYPE_APP) && info.md5Code.equalsIgnoreCase(fileMd5)
                        || updateType == UPDATE_TYPE_DEVICE_SMALL && info.md5PartCode.equalsIgnoreCase(fileMd5))) {
                    return false;
                }
            }
            return true;
        }else{
            return false;
        }
        
    }
    private void checkDeviceUpdate(List<UpdateInfo> serverInfos) {
        // Clearing first means a null serverInfos leaves needDownInfos empty.
        // checkVersionFromServer calls init when this throws, so a half-built list does not stay.
        VLog.d(TAG, "checkDevUpdate allNeedDownInfos.clear():");
        needDownInfos.clear();
        if (serverInfos == null) { return; }
        // In a dual app, every app entry with a URL is merged into the one with the highest
        // version, whose model is changed to the main app's model. Example: entries on "1.2" and
        // "1.3" leave only the "1.3" one, which the app branch below then accepts.
        if(SdkConfig.isDualApp){
            List<UpdateInfo> isDoInfos = new ArrayList<UpdateInfo>();
            UpdateInfo camera = null;
            for (UpdateInfo info : serverInfos) {
                if (isDownloadUrlEmpty(info) || info.updateType != UPDATE_TYPE_APP) {
                    continue;
                }
                isDoInfos.add(info);
                if(null == camera || isLowerVersion(camera.version,info.version)){
                    camera = info;
                }
            }
            if(null != camera){
                camera.model = SdkConfig.appType.getModel();
                serverInfos.removeAll(isDoInfos);
                serverInfos.add(camera);
            }
            
            
        }
        List<DeviceInfo> devices = SdkManager.getInstance().deviceConnectManager.getDeviceList();
        List<DeviceInfo> currentDevs = new ArrayList<DeviceInfo>();
        // addAll throws when getDeviceList returns null, so a device list is required here.
        currentDevs.addAll(devices);
        UpdateInfo info;
        UpdateInfo dbInfo;
        for(int i = 0; i < serverInfos.size(); i ++){
            info = serverInfos.get(i);
            
            if (isDownloadUrlEmpty(info)) { continue; }
            // Only the app entry for this app's model is considered. It is inserted when no row
            // exists, or replaces the stored row, keeping its id, when the version or both MD5
            // values differ.
            if (info.updateType == UPDATE_TYPE_APP) {
                if(! info.model.equals(SdkConfig.appType.getModel())){
                    continue;
                }
                dbInfo = infoDao.queryByModel(SdkConfig.appType.getModel());
                if (dbInfo == null) {
                    infoDao.insert(info);
                    dbInfo = info;
                }else if (isNeedUpdateDbInfo2(dbInfo, info)) {
                    info.id = dbInfo.id;
                    infoDao.update(info);
                    dbInfo = info;
                }
                VLog.d(TAG, "----checkDevUpdate---info.version:"+info.version
                        +" AppLib.getInstance().appVer:" 
                        + SdkManager.getInstance().processName 
                        +"  AppLib.getInstance().appVer.equalsIgnoreCase(info.version):"
                        +SdkManager.getInstance().processName.equalsIgnoreCase(info.version));
                // processName is the value compared as the installed app version.
                dbInfo.isNeedUpdate = isLowerVersion(SdkManager.getInstance().processName,dbInfo.version);
                if (dbInfo.isNeedUpdate) {
                    needDownInfos.add(dbInfo);
                    // localFilePath must be set, since File rejects a null path. When that file is
                    // missing, the download state is reset and a file name under the model's big
                    // folder is assigned.
                    File file = new File(dbInfo.localFilePath);
                    if (!file.exists()) {
                        info.resetDownload(0);
                        dbInfo.isDownload = false;
                        dbInfo.fileName = info.model + "/big/" + info.downloadUrl.substring(info.downloadUrl.lastIndexOf("/"));
                        infoDao.update(dbInfo);
                        
                    }
                }
                VLog.v(TAG, "current.app.version:"+SdkManager.getInstance().processName 
                        + " server.info:" + info);
            }
            else if (info.updateType == UPDATE_TYPE_DEVICE
                    || info.updateType == UPDATE_TYPE_DEVICE_EDOG) {
                VLog.v(TAG, info.toString());
                // New device or Edog records are inserted. A changed whole package resets download
                // state 1 and a changed small package resets state 2 before the row is replaced.
                dbInfo = infoDao.queryByModel(info.model);
                if (dbInfo == null) {
                    infoDao.insert(info);
                    dbInfo = info;
                }
                else {
                    if (isNeedUpdateDbInfo2(dbInfo, info)) {
                        VLog.v(TAG, "isNeedUpdateDbInfo(dbInfo, info)");
                        info.id = dbInfo.id;
                        info.resetDownload(1);
                        infoDao.update(info);
                        dbInfo = info;
                    }
                    if (isNeedUpdateDbPartInfo2(dbInfo, info)) {
                        VLog.v(TAG, "isNeedUpdateDbPartInfo(dbInfo, info)");
                        info.id = dbInfo.id;
                        info.resetDownload(2);
                        infoDao.update(info);
                        dbInfo = info;
                    }
                }
                for (DeviceInfo dev : currentDevs) {
                    // Devices bound by others and online child devices do not add entries.
                    if(dev.isBindedByOthers() || dev.isOnlineAndChild()){
                        continue;
                    }

                    if(dbInfo.model.equalsIgnoreCase(dev.model2)){
                        // Each matching device adds dbInfo again, so one record can appear more
                        // than once in the list.
                        if (isLowerVersion(dev.version, dbInfo.version)) {
                            dbInfo.isNeedUpdate = true;
                            needDownInfos.add(dbInfo);
                            File file = new File(dbInfo.localFilePath);
                            if (!file.exists()) {
                                dbInfo.resetDownload(0);
                                dbInfo.isDownload = false;
                                // Example: model "X1" with a download URL ending in "/fw.bin"
                                // gives the file name "X1/big/fw.bin".
                                dbInfo.fileName = dbInfo.model + "/big" + dbInfo.downloadUrl.substring(dbInfo.downloadUrl.lastIndexOf("/"));
                                infoDao.update(dbInfo);
                            }
                            else {
                                dbInfo.isDownload = true;
                            }
                            // The small package file is checked the same way, but filePartName is
                            // assigned only when a small package URL exists.
                            file = new File(dbInfo.localPartFilePath);
                            if (!file.exists()) {
                                dbInfo.resetDownload(2);
                                dbInfo.isPartDownload = false;
                                if (!StringUtils.isEmpty(dbInfo.downPartLoadUrl)){
                                    dbInfo.isPartDownload = false;
                                    dbInfo.filePartName = dbInfo.model + "/small" + dbInfo.downPartLoadUrl.substring(dbInfo.downPartLoadUrl.lastIndexOf("/"));
                                }
                                infoDao.update(dbInfo);
                            }
                            else {
                                dbInfo.isPartDownload = true;
                            }
                        }
                        VLog.v(TAG, "current.vyou.dev.version:"+ dev.version + " server.info:" + info);
                        
                        
                    }else if(dbInfo.model.equalsIgnoreCase(dev.extraInfo)){
                        // Edog records are matched by extraInfo and compared with eDogVersion. A
                        // device with edogUpgradeFlag 1 adds the record even when its version is
                        // not lower, and no file checks are done for it.
                        if (isLowerVersion(dev.eDogVersion, dbInfo.version)) {
                            info.isNeedUpdate = true;
                            needDownInfos.add(dbInfo);
                            
                            File file = new File(dbInfo.localFilePath);
                            VLog.d(TAG,"file.exists():"+file.exists());
                            if (!file.exists()) {
                                dbInfo.resetDownload(1);
                                if(dbInfo.downloadUrl != null){
                                    dbInfo.isDownload = false;
                                    dbInfo.fileName = dbInfo.model + "/big" + dbInfo.downloadUrl.substring(dbInfo.downloadUrl.lastIndexOf("/"));
                                }
                                infoDao.update(dbInfo);
                            }else {
                                VLog.d(TAG,"info.isDownload:"+info.isDownload);
                                dbInfo.isDownload = true;
                              
                            }
                            VLog.d(TAG,"info.isDownload:"+info.isDownload);
                        }else if(dev.edogUpgradeFlag==1){
                            dbInfo.isNeedUpdate = true;
                            needDownInfos.add(dbInfo);
                        }
                        VLog.v(TAG, "current.vyou.edog.version:"+ dev.eDogVersion +" server.info:" + info);
                    }
                    
                }
            }
        }
        VLog.d(TAG,"after checkDevUpdate debugInfos:"+infoDao.queryAll().toString());
    }
    
    public void tryCheckVersion() {
        // Does nothing while a check or a download is running, for Custom_philips, when updates
        // are disabled or when autoCheckAllowed is false; otherwise the check runs on VThreadPool.
        if (checkingVersion || downloading || SdkConfig.appType == AppType.Custom_philips
                || !SdkConfig.isUpdateEnabled()) {
            VLog.v(TAG, "the check version has started.");
            return;
        }
    
        if (!autoCheckAllowed) {
            VLog.v(TAG, "not allow check version info.");
            return;
        }
        VThreadPool.start(new VRunnable("checkver_updatefile") {
            @Override
            public void vrun() {
                checkVersionFromServer();
            }
        });
    }
    
    public boolean canDevUpdate(DeviceInfo dev) {
        List<UpdateInfo> updateInfos = new ArrayList<UpdateInfo>();
        updateInfos.addAll(needDownInfos);
        for (UpdateInfo info : updateInfos) {
            // Every condition must hold for the same entry: matching model2, upgrade support,
            // online, older version and isUpgradeAllowed.
            if (info.model.equals(dev.model2) && dev.upgradeSupported && dev.online
                    && isLowerVersion(dev.version, info.version) && dev.isUpgradeAllowed()) {
                return true;
            }
        }
        return false;
    }
    
    public boolean hasAppUpdate() {
        List<UpdateInfo> updateInfos = new ArrayList<UpdateInfo>();
        updateInfos.addAll(needDownInfos);
        for (UpdateInfo info : updateInfos) {
            // True as soon as any app entry is in the list, without comparing versions again.
            if (info.updateType == UPDATE_TYPE_APP) {
                return true;
            }
        }
        return false;
    }
    
    public boolean canEdogUpdate(DeviceInfo dev) {
        List<UpdateInfo> updateInfos = new ArrayList<UpdateInfo>();
        updateInfos.addAll(needDownInfos);
        for (UpdateInfo info : updateInfos) {
            // Like canDevUpdate, but for the Edog model and version, and it also requires a
            // download URL.
            if (info.model.equals(dev.extraInfo) && dev.online && isLowerVersion(dev.eDogVersion, info.version)
                    && !isDownloadUrlEmpty(info) && dev.isUpgradeAllowed()) {
                return true;
            }
        }
        return false;
    }
    
    // 获取App的升级信息，数据库中没有时先插入当前版本
    public UpdateInfo getAppUpdateInfo() {
        // When no row exists, a row with the current app version is inserted and read back, so the
        // returned object is the stored one; if the read returns null, the local object is kept.
        UpdateInfo appInfo = infoDao.queryByModel(SdkConfig.appType.getModel());
        if (appInfo == null) {
            appInfo = new UpdateInfo();
            appInfo.version = SdkManager.getInstance().processName;
            appInfo.updateType = UPDATE_TYPE_APP;
            appInfo.model = SdkConfig.appType.getModel();
            infoDao.insert(appInfo);
            UpdateInfo saved = infoDao.queryByModel(SdkConfig.appType.getModel());
            if (saved != null) {
                appInfo = saved;
            }
        }
        // When the stored row has no local path, it takes the path of an app entry in
        // needDownInfos, and the last such entry wins. isNeedUpdate is recomputed on every call.
        if (StringUtils.isEmpty(appInfo.localFilePath)) {
            List<UpdateInfo> updateInfos = new ArrayList<UpdateInfo>();
            updateInfos.addAll(needDownInfos);
            for (UpdateInfo info : updateInfos) {
                if (info.updateType == UPDATE_TYPE_APP && !StringUtils.isEmpty(info.localFilePath)) {
                    appInfo.localFilePath = info.localFilePath;
                }
            }
        }
        appInfo.isNeedUpdate = isLowerVersion(SdkManager.getInstance().processName, appInfo.version);
        return appInfo;
    }


    public void init() {
        // Rebuilds needDownInfos from stored rows only, with no server call, and sends message
        // 459009 when done.
        VLog.d(TAG, "before forceRefreshUpdateInfo()");
        List<DeviceInfo> devices = SdkManager.getInstance().deviceConnectManager.getDeviceList();
        List<UpdateInfo> dbInfos = infoDao.queryAll();
        List<UpdateInfo> allNeedDownInfos = new ArrayList<UpdateInfo>();
        for (int i = 0; i < dbInfos.size(); i++) {
            UpdateInfo current = dbInfos.get(i);
            if (isDownloadUrlEmpty(current)) { continue; }
            if (current.updateType == UPDATE_TYPE_APP) {
                if(! current.model.equals(SdkConfig.appType.getModel())){
                    continue;
                }
                // The assignment inside the condition stores the comparison on the record and
                // decides whether it is added.
                if (current.isNeedUpdate = isLowerVersion(SdkManager.getInstance().processName, current.version)) {
                    allNeedDownInfos.add(current);
                }
                VLog.v(TAG, "current.app.version:"+SdkManager.getInstance().processName 
                        + " database.info:" + current);
                
            }
            else if (current.updateType == UPDATE_TYPE_DEVICE
                    || current.updateType == UPDATE_TYPE_DEVICE_EDOG) {
                for (DeviceInfo dev : devices) {
                    // Only devices with status 1 that are not bound by others and are not online
                    // children are compared. A record already added is not added again for a
                    // second device.
                    if (dev.isBindedByOthers() || dev.isOnlineAndChild() || dev.status != 1 || allNeedDownInfos.contains(current)) { 
                        continue; 
                    }
                    
                    // Custom_DOD matches by dev.model. Other app types try model2 first and then
                    // extraInfo, so a record matched as main firmware is never tested as Edog for
                    // that device.
                    if(SdkConfig.appType == AppType.Custom_DOD){
                        if(current.model.equalsIgnoreCase(dev.model)){
                          if (isLowerVersion(dev.version, current.version)) {
                                current.isNeedUpdate = true;
                                allNeedDownInfos.add(current);
                           }
                        }
                        VLog.v(TAG, "current.DOD.dev.version:"+dev.version
                                + " database.info:" + current);
                       
                    } else if(current.model.equalsIgnoreCase(dev.model2)){
                        if (isLowerVersion(dev.version, current.version)) {
                            current.isNeedUpdate = true;
                            allNeedDownInfos.add(current);
                        }
                        VLog.v(TAG, "current.vyou.dev.version:"+dev.version
                                + " database.info:" + current);
                        
                    }else if(current.model.equalsIgnoreCase(dev.extraInfo)){
                        if (isLowerVersion(dev.eDogVersion, current.version) || dev.edogUpgradeFlag ==1) {
                            current.isNeedUpdate = true;
                            allNeedDownInfos.add(current);
                        }
                        VLog.v(TAG, "current.vyou.edog.version:"+dev.eDogVersion
                                + " database.info:" + current);
                        
                    } 
                    
                }
            }
        }
        VLog.d(TAG, "forceRefreshUpdateInfo() allNeedDownInfos.clear():");
        // The new list is built locally first and only swapped in at the end.
        needDownInfos.clear();
        needDownInfos.addAll(allNeedDownInfos);
        VLog.d(TAG, "after forceRefreshUpdateInfo allNeedDownInfos:" + needDownInfos.toString());
        sendMessage(459009, null);
    }
    /*
     * curVersion是否低于inVersion
     */
    
    public static boolean isLowerVersion(String curVersion, String inVersion) {
        // Empty, as judged by StringUtils.isEmpty, is handled first: an empty current version is
        // always lower, and an empty target version never is. Otherwise the result is true exactly
        // when CommonUtil.versionCompare returns a negative number.
        if(StringUtils.isEmpty(curVersion))return true;
        if(StringUtils.isEmpty(inVersion))return false;
        int rst=CommonUtil.versionCompare(curVersion, inVersion);
        VLog.v(TAG, "isLower curVer = "+curVersion+",inVer = "+inVersion+",  CommonUtil.versionCompare rst = "+rst);
        return rst<0;
    }
    public void checkVersionFromServer() {
        // buildCheckInfos runs on the calling thread. The VTask's doBackground delegates to
        // checkFromServer and its doPost to handleResult.
        if (checkingVersion) { return; }
        checkingVersion = true;
        final List<UpdateInfo> infos = buildCheckInfos();
        VLog.d(TAG, "before check version from server:" + "infos:" + infos.toString());
        new VTask() {
            
            protected Boolean checkFromServer(Object obj) {
                try {
                    // parseUpdateInfo returns 0 only on success; the same list, now filled from
                    // the server, is then handed to checkDeviceUpdate.
                    int result = parseUpdateInfo(infos);
                    if (result == 0) {
                        checkDeviceUpdate(infos);
                        return true;
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
                return false;
            }

            protected void handleResult(Boolean resultOK) {
                // On success, a background download starts when netChecker reports a device
                // connection but not device Wi-Fi. On failure, init rebuilds the list from stored
                // rows. Message 459011 is sent in both cases, and checkingVersion is cleared last.
                if (resultOK) {
                    VLog.d(TAG, "after judge update allNeedDownInfos:" + needDownInfos.toString());
                    if (SdkManager.getInstance().phoneAbilityManager.netChecker.isConnectedToDevice() && !SdkManager.getInstance().phoneAbilityManager.netChecker.isDeviceWifiConnected()) {
                        VLog.d(TAG, "SdkManager.getInstance().phoneMgr.netMgr.isInternetWifiConnected()");
                        downloadAllInBackground();
                    }
                    sendMessage(459009, null);
                }
                else {
                    init();
                }
                sendMessage(459011, true);
                if(forceCheck){
                    forceCheck = false;
                    sendMessage(459266, true);
                }
                checkingVersion = false;
            }

            @Override
            protected Object doBackground(Object obj) {
                return checkFromServer(obj);
            }

            @Override
            protected void doPost(Object result) {
                handleResult((Boolean) result);
            }
        };
    }
    public void refreshDeviceStatus(DeviceInfo dev) {
        // Sets updateState to 1 when notifyUpdateReady returns true and to -1 otherwise.
        dev.updateState = notifyUpdateReady(dev) ? 1 : -1;
    }
    public boolean notifyUpdateReady(DeviceInfo dev) {
        // True only when the device supports and allows upgrades, has status 1, has a newer stored
        // record and has a valid local file for the package it needs. The record is looked up by
        // model for Custom_DOD and by model2 otherwise.
        if(dev == null || dev.upgradeSupported == false || dev.status != 1){
            return false;
        }
        if(!dev.isUpgradeAllowed())return false;
        UpdateInfo info = infoDao.queryByModel(SdkConfig.appType==AppType.Custom_DOD?dev.model:dev.model2);
        if (info != null && isLowerVersion( dev.version,info.version)) {
            // A device at or above partVersion needs the valid small file. Any other device needs
            // the valid whole file.
            if (!StringUtils.isEmpty(info.partVersion) && !isLowerVersion( dev.version, info.partVersion)) {
                if (!isLowerVersion( dev.version, info.partVersion)
                        && (!new File(info.localPartFilePath).exists() || !isFileValid(info,
                        UPDATE_TYPE_DEVICE_SMALL))) { 
                    return false;
                }
            }
            else {
                if (!new File(info.localFilePath).exists() || !isFileValid(info, UPDATE_TYPE_DEVICE)) {
                    return false;
                }
            }
            // Message 262147 is sent with the device every time the result is true.
            SdkManager.getInstance().deviceConnectManager.sendMessage(262147, dev);
            return true;
        }
        return false;
    }
    private boolean isDownloadUrlEmpty(UpdateInfo info) {
        // True for a null or an empty whole package URL; the small package URL is not checked.
        return info.downloadUrl == null || "".equals(info.downloadUrl);
    }
    private List<UpdateInfo> buildCheckInfos() {
        // The list starts with the app entry, plus a second one for the sub model in a dual app,
        // followed by all device entries and then all Edog entries.
        List<UpdateInfo> infos = new ArrayList<UpdateInfo>();
        UpdateInfo appInfo = new UpdateInfo();
        appInfo.updateType = UPDATE_TYPE_APP;
        appInfo.model = SdkConfig.appType.getModel();
        appInfo.version = SdkManager.getInstance().processName;
        infos.add(appInfo);
        
        if(SdkConfig.isDualApp){
            UpdateInfo appInfo2 = new UpdateInfo();
            appInfo2.updateType = UPDATE_TYPE_APP;
            appInfo2.model = SdkConfig.appType.getSubModel();
            appInfo2.version = SdkManager.getInstance().processName;
            infos.add(appInfo2);
        }
        
        List<DeviceInfo> devices = SdkManager.getInstance().deviceConnectManager.getDeviceList();
        List<UpdateInfo> devFw = new ArrayList<UpdateInfo>();
        List<UpdateInfo> edogFw = new ArrayList<UpdateInfo>();
        for (DeviceInfo dev : devices) {
             // Online child devices are not queried.
             if(dev.isOnlineAndChild()){
                continue;
            }                             
            boolean add = true;
            boolean addEdog = true;
            // 已有同型号的查询信息时，取较低的设备版本
            for (UpdateInfo info : infos) {
                if (dev.model2 != null && dev.model2.equalsIgnoreCase(info.model)
                        &&  isLowerVersion(dev.version, info.version)) {
                        info.version = dev.version;
                        add = false;
                }
                
                if (dev.extraInfo != null && dev.extraInfo.equalsIgnoreCase(info.model) 
                        && isLowerVersion(dev.eDogVersion, info.version)) {
                    info.version = dev.eDogVersion;
                    addEdog = false;
                }
            }
            
            if (add) {
                UpdateInfo temp = new UpdateInfo();
                temp.updateType = UPDATE_TYPE_DEVICE;
                temp.model = dev.model2;
                temp.version = dev.version;
                devFw.add(temp);
            }
            
            if (addEdog && !StringUtils.isEmpty(dev.extraInfo)) {
                UpdateInfo temp = new UpdateInfo();
                temp.updateType = UPDATE_TYPE_DEVICE_EDOG;
                temp.model = dev.extraInfo;
                temp.version = dev.eDogVersion;
                edogFw.add(temp);
            }
        }
        infos.addAll(devFw);
        infos.addAll(edogFw);
        return infos;
    }
    
    private boolean isNeedUpdateDbInfo2(UpdateInfo dbInfo, UpdateInfo nbInfo) {
        // dbInfo.version must not be null. Example: "2.0" stored and "2.0" received, with MD5
        // values "a1" and "b2", gives true; if either MD5 is null, only the version decides.
        if (!dbInfo.version.equalsIgnoreCase(nbInfo.version)) { 
            return true; 
        }else{
            return (dbInfo.md5Code != null && nbInfo.md5Code != null && !dbInfo.md5Code.equals(nbInfo.md5Code));
        }
    }
    private boolean isNeedUpdateDbPartInfo2(UpdateInfo dbInfo, UpdateInfo nbInfo) {
        // Same rule as isNeedUpdateDbInfo2, but it compares the small package MD5, so a change to
        // only the whole package version also counts here.
        if (!dbInfo.version.equalsIgnoreCase(nbInfo.version)) { 
            return true; 
        }else{
            return (dbInfo.md5PartCode != null && nbInfo.md5PartCode != null && !dbInfo.md5PartCode.equals(nbInfo.md5PartCode));
        }
    }
    
    private int parseUpdateInfo(List<UpdateInfo> infos) {
        // holder.count 0 means the query succeeded. Each entry of the reply's "data" array is
        // copied into every query entry whose model matches it, ignoring case. getString and
        // getLong throw when a key is missing, so one incomplete entry makes the whole parse
        // return -1; a missing "suggest" just gives 0. A nonzero count is returned unchanged.
        Holder holder = updateApi.query(infos);
        if (holder.count == 0) {
            try {
                JSONObject obj = new JSONObject((String) holder.value);
                JSONArray arr = obj.getJSONArray("data");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject fw = arr.getJSONObject(i);
                    String model = fw.getString("model");
                    for (UpdateInfo info : infos) {
                        if (info.model != null && info.model.equalsIgnoreCase(model)) {
                            info.version = fw.getString("version");
                            info.downloadUrl = fw.getString("bigPath");
                            info.fileSize = fw.getLong("bigSize");
                            info.md5Code = fw.getString("bigMd5");
                            info.bigUpdateTime = fw.getLong("bigTime");
                            
                            info.partVersion = fw.getString("bigSmallSplit");
                            info.downPartLoadUrl = fw.getString("smallPath");
                            info.partFileSize = fw.getLong("smallSize");
                            info.md5PartCode = fw.getString("smallMd5");
                            info.smallUpdateTime = fw.getLong("smallTime");
                            info.suggest = fw.optInt("suggest");
                            
                            info.des = fw.getString("desc");
                            info.desEn = fw.getString("descEn");
                            info.desFr = fw.getString("descFr");
                            info.desCn = fw.getString("descCn");
                            info.desCnt = fw.getString("descTw");
                            info.desIt = fw.getString("descIt");
                            info.desPt = fw.getString("descPt");
                            info.desEs = fw.getString("descEs");
                            info.desRu = fw.getString("descRu");
                            info.desDe = fw.getString("descDe");
                        }
                    }
                }
            } catch (JSONException e) {
                VLog.e(TAG, e);
                return -1;
            }
        }
        return holder.count;
    }

 private String getLocalizedDesc(UpdateInfo info) {
        
        // Picks the description field for the current language tag. Any other tag, or an empty
        // localized text, falls back to info.des.
        String descString = "";
        if ("en_US".equals(LanguageManager.getCurrentLanguageTag())) {
            descString = info.desEn;
        } else if ("zh_CN".equals(LanguageManager.getCurrentLanguageTag())) {
            descString = info.desCn;
        } else if ("zh_TW".equals(LanguageManager.getCurrentLanguageTag())) {
            descString = info.desCnt;
        }else if ("ru_RU".equals(LanguageManager.getCurrentLanguageTag())) {
            descString = info.desRu;
        }else if ("pt_PT".equals(LanguageManager.getCurrentLanguageTag())) {
            descString = info.desPt;
        }else if ("es_ES".equals(LanguageManager.getCurrentLanguageTag())) {
            descString = info.desEs;
        }else if ("de_DE".equals(LanguageManager.getCurrentLanguageTag())) {
            descString = info.desDe;
        }else if ("it_IT".equals(LanguageManager.getCurrentLanguageTag())) {
            descString = info.desIt;
        }else if ("fr_FR".equals(LanguageManager.getCurrentLanguageTag())) {
            descString = info.desFr;
        }
        
        if (StringUtils.isEmpty(descString)) {
            descString = info.des;
        }
        
        return descString;
    }
    
}
