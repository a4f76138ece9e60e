/*
 * Coordinates media downloads across devices by keeping one DeviceDownloadManager per album id
 * derived from the device, and fans transfer events out to registered listeners. A manager is
 * created with createDeviceMgr before files are added for that device. Start, stop, resume and
 * delete requests group files by albumsId and route each group to its manager through
 * dispatchFiles with an action code. Every manager receives the shared dispatchListener, which
 * passes each event to the matching listeners under the listeners lock. Requests for a device or
 * album with no manager are skipped.
 */
package com.bririrex.app.sdk.download;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.table.BaseTable;
import com.bririrex.app.sdk.bz.media.TransferTask;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.command.RemoteOperator;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class DownloadMgr {
    /**
     * Guarded by its own monitor both when it changes and while events are dispatched, so register
     * and unregister wait for any dispatch in progress.
     */
    private HashSet<BaseTable> listeners = new HashSet<>();
    /**
     * Keyed by VAlbum.getAlbumIdByFile(dev); grouped requests look managers up by each file's
     * albumsId, so the two must agree for a request to reach its manager.
     */
    HashMap<Integer, DeviceDownloadManager> deviceMgrs = new HashMap<>();
    /**
     * A single sink handed to every DeviceDownloadManager. Each callback forwards a type code from
     * 0 to 4 to dispatch, which maps it back to the same-named callback on each listener.
     */
    protected BaseTable dispatchListener = new BaseTable() {

        // Forwards the event to every listener whose device and state filters match the task
        private void dispatch(int type, TransferTask task) {
            synchronized (listeners) {
                for (BaseTable listener : listeners) {
                    // A listener with a non-null schema hears only tasks whose sourceFile is that
                    // same object, compared by reference rather than equals.
                    if (listener.schema != null && listener.schema != task.sourceFile) {
                        continue;
                    }
                    // A version of -1 accepts any state; otherwise, for example with version 2,
                    // only tasks in state 2 are delivered.
                    if (listener.version != -1 && listener.version != task.state) {
                        continue;
                    }

                    // Each call is wrapped so that an exception in one listener is logged and the
                    // remaining listeners still get the event.
                    try {
                        switch (type) {
                        case 0:
                            listener.onCreate(task);
                            break;
                        case 1:
                            listener.onUpgrade(task);
                            break;
                        case 2:
                            listener.onOpen(task);
                            break;
                        case 3:
                            listener.onDowngrade(task);
                            break;
                        case 4:
                            listener.onClose(task);
                            break;

                        default:
                            break;
                        }
                    }catch (Exception e){
                        VLog.e("DownloadMgr","callType "+type,e);
                    }
                }
            }
        }

        @Override
        public void onCreate(TransferTask task) {
            this.dispatch(0, task);
        }

        @Override
        public void onUpgrade(TransferTask task) {
            this.dispatch(1, task);
        }

        @Override
        public void onOpen(TransferTask task) {
            this.dispatch(2, task);
        }

        @Override
        public void onDowngrade(TransferTask task) {
            this.dispatch(3, task);
        }

        @Override
        public void onClose(TransferTask task) {
            this.dispatch(4, task);
        }
    };

    private MediaCacheManager config;

    public DownloadMgr() {
        // The cache manager is read once here and shared with every device manager created later,
        // so later changes to SdkManager's field are not seen.
        this.config = SdkManager.getInstance().mediaCacheManager;
    }

    /**
     * Action codes: 0 un-excludes the files and starts a download thread, 1 excludes them and
     * discards them from the list, 2 calls discardFiles, and 3 removes them with the flag true.
     * Groups whose album id has no manager are skipped.
     */
    private void dispatchFiles(int type, HashMap<Integer, List<VBaseFile>> albumFiles) {
        for (Map.Entry<Integer, List<VBaseFile>> entry : albumFiles.entrySet()) {
            VLog.v("DownloadMgr", "entry.getKey() = " + entry.getKey());
            DeviceDownloadManager dm = deviceMgrs.get(entry.getKey());
            if (dm == null) {
                VLog.v("DownloadMgr", "");
                continue;
            }
            switch (type) {
            case 0:
                dm.setFilesExcluded(false, entry.getValue());
                dm.startDownloadThread2(entry.getValue(), 0L);
                break;
            case 1:
                dm.setFilesExcluded(true, entry.getValue());
                dm.discardFileList(entry.getValue());
                break;
            case 2:
                dm.discardFiles(entry.getValue());
                break;
            case 3:
                dm.removeFiles(entry.getValue(), true);
                break;

            default:
                break;
            }

        }
    }

    /**
     * Files with albumsId 5, 5 and 7 become {5: [first, second], 7: [third]}, keeping input order
     * within each group; null or empty input gives an empty map.
     */
    private HashMap<Integer, List<VBaseFile>> groupByAlbum(List<VBaseFile> files) {
        HashMap<Integer, List<VBaseFile>> albumFiles = new HashMap<>();
        if (null != files && !files.isEmpty()) {
            for (VBaseFile f : files) {
                VLog.v("DownloadMgr", "f.albumsId = " + f.albumsId + ", albumFiles.containsKey(f.albumsId) = "
                    + albumFiles.containsKey(f.albumsId));
                if (albumFiles.containsKey(f.albumsId)) {
                    albumFiles.get(f.albumsId).add(f);
                } else {
                    List<VBaseFile> fs = new ArrayList<>();
                    fs.add(f);
                    albumFiles.put(f.albumsId, fs);
                }
            }
        }
        return albumFiles;
    }

    public void registerListener(BaseTable listener) {
        // A null listener is ignored, and a listener already in the set by BaseTable equality is
        // not added again.
        if (null != listener) {
            VLog.v("DownloadMgr", "registerListener:" + listener);
            synchronized (listeners) {
                if (listeners.contains(listener)) {
                    return;
                }
                listeners.add(listener);
            }
        }
    }

    public void createDeviceMgr(DeviceInfo dev) {
        synchronized (deviceMgrs) {
            // The check and insert happen under the deviceMgrs lock, so two calls for one device
            // create a single manager. Each new manager has its device queried for events at once.
            int id = VAlbum.getAlbumIdByFile(dev);
            if (!deviceMgrs.containsKey(id)) {
                VLog.v("DownloadMgr", "createDeviceDownloadMgr dev = " + dev);
                DeviceDownloadManager dm = new DeviceDownloadManager(config, dev, id, dispatchListener);
                deviceMgrs.put(id, dm);
                queryEvents(dm.device);
            }
        }
    }

    public void addFiles(DeviceInfo dev, List<VBaseFile> files, boolean isViewing, boolean isScreen) {
        DeviceDownloadManager dm = deviceMgrs.get(VAlbum.getAlbumIdByFile(dev));
        if (null != dm) {
            // Screen additions skip syncFileList and go only to updateFileList with the isScreen
            // flag set.
            if (!isScreen) {
                dm.syncFileList(files);
            }
            dm.updateFileList(files, isViewing, isScreen);
        } else {
            VLog.e("DownloadMgr", "");
        }
    }

    public void startFiles(List<VBaseFile> files) {
        if (null != files) {
            HashMap<Integer, List<VBaseFile>> albumFiles = groupByAlbum(files);
            dispatchFiles(0, albumFiles);
        }
    }

    /**
     * The manager is found from the file's albumsId rather than from a device, then asked whether
     * that file is queued. The result is false for a null file or an unknown album.
     */
    public boolean isDownloading(VBaseFile f) {
        if (f == null) {
            return false;
        }
        DeviceDownloadManager dm = deviceMgrs.get(f.albumsId);
        if (dm != null) {
            return dm.isQueued(f);
        }
        return false;
    }
    
    public TransferTask findTask(VBaseFile f) {
        if (f == null) {
            return null;
        }
        DeviceDownloadManager dm = deviceMgrs.get(f.albumsId);
        if (dm != null) {
            // Only the handler's current video or photo task is checked, by matching its path
            // against the file's localUrl. A file that is queued but not active therefore returns
            // null.
            if (f.isVideo()) {
            	if (dm.handler.videoTask.path.equals(f.localUrl)) {
            		return dm.handler.videoTask;
				}
            } else {
            	if (dm.handler.photoTask.path.equals(f.localUrl)) {
            		return dm.handler.photoTask;
				}
            }
        }
        return null;
    }

    public void unregisterListener(BaseTable listener) {
        VLog.v("DownloadMgr", "unRegisterListener:" + listener);
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void removeDeviceMgr(DeviceInfo dev) {
        synchronized (deviceMgrs) {
            int id = VAlbum.getAlbumIdByFile(dev);
            // The removed manager is unregistered before it is dropped; an unknown device is a
            // no-op.
            if (deviceMgrs.containsKey(id)) {
                DeviceDownloadManager dm = deviceMgrs.remove(VAlbum.getAlbumIdByFile(dev));
                dm.unregister();
            }
        }
    }

    public void stopFiles(List<VBaseFile> files) {
        if (null != files) {
            HashMap<Integer, List<VBaseFile>> albumFiles = groupByAlbum(files);
            dispatchFiles(1, albumFiles);
        }
    }

    public void resumeFiles(List<VBaseFile> files) {
        if (null != files) {
            HashMap<Integer, List<VBaseFile>> albumFiles = groupByAlbum(files);
            dispatchFiles(2, albumFiles);
        }
    }

    public void queryEvents(DeviceInfo dev) {
        // With a null device, every manager's device is queried. A device for which
        // isChildOfParent is true gets the rear variant of the event query command.
        if (dev == null) {
            for (DeviceDownloadManager dm : this.deviceMgrs.values()) {
                boolean rear = dm.device.isChildOfParent();
                RemoteOperator.sendCommand(dm.device, rear ? CommandType.RES_EVENT_QUERY_REAR : CommandType.RES_EVENT_QUERY,
                    null);
            }
        } else {
            DeviceDownloadManager dm = this.deviceMgrs.get(VAlbum.getAlbumIdByFile(dev));
            if (dm != null) {
                boolean rear = dm.device.isChildOfParent();
                RemoteOperator.sendCommand(dm.device, rear ? CommandType.RES_EVENT_QUERY_REAR : CommandType.RES_EVENT_QUERY,
                    null);
            }
        }
    }

    public void deleteFiles(List<VBaseFile> files) {
        if (null != files) {
            HashMap<Integer, List<VBaseFile>> albumFiles = groupByAlbum(files);
            dispatchFiles(3, albumFiles);
        }
    }

    public boolean hasActiveTasks(DeviceInfo dev) {
        if (dev == null) {
            // With a null device, every manager reloads its queues, even after one is found
            // downloading. The result is true if any manager reports downloading.
            boolean has = false;
            for (DeviceDownloadManager dm : deviceMgrs.values()) {
                dm.reloadQueues();
                if (has || dm.downloading) {
                    has = true;
                }
            }
            return has;
        } else {
            DeviceDownloadManager dm = deviceMgrs.get(VAlbum.getAlbumIdByFile(dev));
            if (dm != null) {
                dm.reloadQueues();
                return dm.downloading;
            }
            return false;
        }
    }

    public void pauseDevice(DeviceInfo dev) {
        // A null device pauses every manager; an unknown device does nothing.
        if (dev == null) {
            for (DeviceDownloadManager dm : deviceMgrs.values()) {
                dm.pauseDownload();
            }
        } else {
            DeviceDownloadManager dm = deviceMgrs.get(VAlbum.getAlbumIdByFile(dev));
            if (dm != null) {
                dm.pauseDownload();
            }
        }
    }

    /**
     * Returns null when no manager exists for the device's album id.
     */
    public DeviceDownloadManager getDeviceMgr(DeviceInfo dev) {
        return deviceMgrs.get(VAlbum.getAlbumIdByFile(dev));
    }
}
