/*
 * Handles the outcome of one track-file download for a TrackDownManager. onError counts failures,
 * which downloadTrackFiles uses to decide whether to retry or give up. onMessage marks the item
 * done and, for item types 0 and 2, unpacks the downloaded archive into the track folder. One
 * instance serves every file of a track, retargeted with setItem.
 */
package com.bririrex.app.sdk.bz.location.service;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.GpsTrack;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;

class TrackFileDownloadListener extends TrackDownManager.TrackDownloadCallback {
    final DeviceInfo device;
    final GpsTrack gpsTrack;
    final TrackDownManager trackDownManager;

    TrackFileDownloadListener(TrackDownManager manager, DeviceInfo deviceInfo, GpsTrack gpsTrack) {
        // Binds the inner-class base to the given manager.
        manager.super();
        trackDownManager = manager;
        device = deviceInfo;
        this.gpsTrack = gpsTrack;
    }

    @Override
    public void onError(DownloadError e) {
        item.downloadNum++;
        VLog.e("TrackDownMgr", item.name + " file download error num:" + item.downloadNum, e);
    }

    @Override
    public void onMessage(String filePath) {
        item.downloaded = true;
        if (item.type == 0 || item.type == 2) {
            // The directory reported for the file may have been renamed; resolveTrackPath finds
            // where the file actually is.
            final String realPath = trackDownManager.resolveTrackPath(filePath);
            File file = new File(realPath);
            // Files under 100 bytes are deleted, but the item stays marked downloaded.
            if (file.length() < 100) {
                file.delete();
                VLog.e("TrackDownMgr", realPath + " file length exception.");
                return;
            }

            // The extension is replaced and the archive unpacked, gzip-tar for listed models with
            // type 0 and plain tar otherwise; a failed unpack deletes the archive.
            if (DeviceFeatures.isInSpecialList(device.model2) && item.type == 0) {
                String tarPath = FileUtils.getFileNameNoEx(realPath) + ".tar.gz";
                file.renameTo(new File(tarPath));
                if (!CommonUtil.doUnTarGz(device, tarPath, gpsTrack.getFolderPath(), true)) {
                    FileUtils.deleteFile(tarPath);
                    VLog.e("TrackDownMgr", realPath + " doUnTarGz fail. delete it.");
                }
            } else {
                String unTempPath = FileUtils.getFileNameNoEx(realPath) + ".tar";
                file.renameTo(new File(unTempPath));
                if (!CommonUtil.unTar(unTempPath, gpsTrack.getFolderPath(), true)) {
                    FileUtils.deleteFile(unTempPath);
                    VLog.e("TrackDownMgr", realPath + " unTar fail. delete it.");
                }
            }
        }

    }

}
