/*
 * Builds the list of album folders for events by querying the photo, video and album daos of a
 * MediaCacheManager inside a VItemTask. reload, refresh and getEvents(true) all go through
 * reloadEvents, which starts the single loadTask and returns whatever the events field holds when
 * start returns. The task fills fresh collections of its own and then swaps them into the public
 * fields through applyResults, once at the end of doBackground and again in doPost. The fields are
 * therefore replaced only after each collection is fully built. findFirstEvent builds one folder
 * for a device on the calling thread and never touches these fields.
 */
package com.bririrex.app.sdk.bz.event.handler;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.download.MediaCacheManager;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VFolder;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.bz.paiyouq.track.TrackManager;
import com.bririrex.app.sdk.utils.bean.VItemTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventListLoader extends EventWorker{

	private MediaCacheManager manager;
	private TrackManager config;
	/**
	 * Replaced whole by applyResults on each load, never added to in place; the order is the -30
	 * folder, then albums in queryAll order, then -10 and -20.
	 */
	private List<VFolder> events = new ArrayList<VFolder>();
	/**
	 * key:相册名字，value:每个相册的图片文件列表
	 */
	public HashMap<String, ArrayList<VBaseFile>> imageFiles = new HashMap<String, ArrayList<VBaseFile>>();
	/*** key:相册名字，value:每个相册的视频文件的列表 */
	public HashMap<String, ArrayList<VBaseFile>> videoFiles = new HashMap<String, ArrayList<VBaseFile>>();
	/** key:相册id，value:相册名字  */
	public HashMap<Integer, String> fileNames = new HashMap<Integer, String>();
	public Object lock = new Object();

    /**
     * One task instance is reused for every reload; its own fields shadow the outer ones with the
     * same names, so a build never writes into lists that callers already hold.
     */
    private VItemTask loadTask = new VItemTask(VItemTask.obtainGroupName()) {
        List<VFolder> events = null;
        HashMap<String, ArrayList<VBaseFile>> imageFiles = null;
        HashMap<String, ArrayList<VBaseFile>> videoFiles = null;
        HashMap<Integer, String> fileNames = null;

        // The EventListLoader.this prefix is what separates the outer fields from the task's
        // same-named fields; without it each line would assign a field to itself.
        private void applyResults() {
            EventListLoader.this.events = events;
            EventListLoader.this.imageFiles = imageFiles;
            EventListLoader.this.videoFiles = videoFiles;
            EventListLoader.this.fileNames = fileNames;
        }

        @Override
        protected Object doBackground(Object taskParams) {
            // New collections on each run, so lists handed out by an earlier load keep their old
            // contents.
            events = new ArrayList<VFolder>();
            imageFiles = new HashMap<String, ArrayList<VBaseFile>>();
            videoFiles = new HashMap<String, ArrayList<VBaseFile>>();
            fileNames = new HashMap<Integer, String>();
            VBaseFile file;
            VFolder folder;
            // 定制应用，不需要加载查看所有
            if(SdkConfig.appType != SdkConfig.AppType.Custom_NE && SdkConfig.appType != SdkConfig.AppType.Custom_DOD) {
                // The all-files folder takes its cover from photoDao first and falls back to
                // videoDao. Its count adds up album 0 from both daos.
                VBaseFile videoFile = manager.photoDao.findLatestFinishedOfType(0);
                // Despite their names, videoFile holds the photoDao result and photoFile holds the
                // videoDao result.
                VVideo photoFile = manager.videoDao.findLatestByType(0);
                if (videoFile != null || photoFile != null) {
                    folder = new VFolder();
                    folder.albumId = -30;
                    folder.coverFile = videoFile != null ? videoFile : photoFile;
                    folder.fileNum = manager.photoDao.countFinishedOfType(0);
                    folder.fileNum += manager.videoDao.countByType(0);
                    // A cover alone is not enough: if a cover is found but the two type-0 counts
                    // are 0 and 0, no folder is added.
                    if (folder.fileNum > 0) {
                        events.add(folder);
                    }
                }
            }
            // For each album, a cover from photoDao takes priority. Only that branch adds
            // photoDao's count and keeps up to 9 of its files.
            List<VAlbum> albums = manager.recordDao.queryAll();
            for (VAlbum record : albums) {
                ArrayList<VBaseFile> image = new ArrayList<VBaseFile>();
                ArrayList<VBaseFile> video = new ArrayList<VBaseFile>();
                VImage coverImage = manager.photoDao.findLatestByAlbum(record.id);
                if (coverImage != null) {
                    folder = new VFolder();
                    folder.albumId = record.id;
                    folder.coverFile = coverImage;
                    folder.fileNum = manager.videoDao.countByAlbumActive(record.id);
                    folder.fileNum += manager.photoDao.countByAlbumVisible(record.id);
                    // At most 9 files per album are kept in imageFiles, while fileNum still counts
                    // all of them; this branch puts nothing into videoFiles.
                    image.addAll(manager.photoDao.listByAlbumVisibleLimited(record.id, 9));
                    if (folder.fileNum > 0) {
                        events.add(folder);
                    }
                    // Keyed by album name, so when two albums share a name only the later one's
                    // list remains; the list is stored even when the folder was skipped for a zero
                    // count.
                    imageFiles.put(record.name, image);
                } else {
                    // In the fallback branch, the count and the file list come from videoDao
                    // alone.
                    VVideo coverVideo = manager.videoDao.findLatestByAlbum(record.id);
                    if (coverVideo != null) {
                        folder = new VFolder();
                        folder.albumId = record.id;
                        folder.coverFile = coverVideo;
                        folder.fileNum = manager.videoDao.countByAlbumActive(record.id);
                        video.addAll(manager.videoDao.listByAlbumDeleted(record.id, 9));
                        if (folder.fileNum > 0) {
                            events.add(folder);
                        }
                        // Stored even when fileNum is 0; an album with neither a photo nor a video
                        // cover gets no folder and no file list.
                        videoFiles.put(record.name, video);
                    }
                }

                // Every album from queryAll lands here, including albums that got no folder.
                fileNames.put(record.id, record.name);                
            }
            // event的封面缩略图
            file = manager.photoDao.findLatest();
            if (file != null) {
                folder = new VFolder();
                folder.albumId = -10;
                folder.coverFile = (VImage)file;
                folder.fileNum = manager.photoDao.countFinished();
                if(folder.fileNum > 0)
                    events.add(folder);
            } else {
                folder = new VFolder();
                folder.albumId = -10;
                if(folder.fileNum > 0)
                    events.add(folder);
            }

            // The -20 folder mirrors -10 on the videoDao side and takes its size from
            // countCompleted.
            file = manager.videoDao.findLatest();
            if (file != null) {
                folder = new VFolder();
                folder.albumId = -20;
                folder.coverFile = (VVideo) file;
                folder.fileNum = manager.videoDao.countCompleted();
                if(folder.fileNum > 0)
                    events.add(folder);
            } else {
                folder = new VFolder();
                folder.albumId = -20;
                if(folder.fileNum > 0)
                    events.add(folder);
            }
            applyResults();
            return true;
        }

        @Override
        protected void doPost(Object taskParams) {
            // Reassigns the same collections doBackground already applied, so the fields keep
            // pointing at the latest run's results.
            applyResults();
        }
    };
	
	public EventListLoader(MediaCacheManager manager){
		this.manager = manager;
		this.config = TrackManager.init();
	}
	
	@Override
	public void reload() {
		reloadEvents();
	}
	
	@Override
	public synchronized void refresh() {
		reloadEvents();
	}
	
	/**
	 * Returns null when the device has no albums, otherwise a folder for the first album from
	 * queryByDevice. If that album has neither a photo nor a video cover, the folder comes back
	 * with only its defaults. Unlike doBackground, it applies no zero-count check.
	 */
	public VFolder findFirstEvent(DeviceInfo device) {// 查找设备的第一个相册
        List<VAlbum> albums = manager.recordDao.queryByDevice(device.bssid);
        if (albums.isEmpty())
            return null;

        VAlbum record = albums.get(0);
        VFolder folder = new VFolder();
        VImage coverImage = manager.photoDao.findLatestByAlbum(record.id);
        if (coverImage != null) {
            folder.albumId = record.id;
            folder.coverFile = coverImage;
            folder.fileNum = manager.videoDao.countByAlbumActive(record.id);
            folder.fileNum += manager.photoDao.countByAlbumVisible(record.id);
        } else {
            VVideo coverVideo = manager.videoDao.findLatestByAlbum(record.id);
            if (coverVideo != null) {
                folder.albumId = record.id;
                folder.coverFile = coverVideo;
                folder.fileNum = manager.videoDao.countByAlbumActive(record.id);
            }
        }
        return folder;
    }
	
	public List<VFolder> reloadEvents() {
	    loadTask.start(null);
	    return events;
    }
	
	/**
	 * With false, no load is started and the last applied list is returned, which is still the
	 * initial empty list if no load has applied yet.
	 */
	public List<VFolder> getEvents(boolean deviceChanged) {
        if (deviceChanged) {
            reloadEvents();
        }
        return events;
    }
}
