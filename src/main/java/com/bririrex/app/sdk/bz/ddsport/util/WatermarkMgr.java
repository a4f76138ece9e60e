/*
 * Service that keeps two caches: the motion tracks from TrackManager's database and the list of
 * watermark templates fetched from the server. tryQueryWatermark starts a background query, and a
 * 200 response fills watermarkList and hands off to cleanAndDownload. cleanAndDownload downloads
 * and untars each template into StoragePaths.templateDir, then posts a message once at least one
 * download succeeded. readWatermarkModel later loads a template's watermarkJSON.txt into a
 * WatermarkModel. findMotionTrack matches a media file to a cached track through its album's
 * device name and creation time, so the track cache must be loaded first by onStart2 or init.
 */
package com.bririrex.app.sdk.bz.ddsport.util;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.ddsport.model.WatermarkModel;
import com.bririrex.app.sdk.bz.ddsport.model.WatermarkRes;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.paiyouq.dao.MotionTrackStore;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.track.TrackManager;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.vod.model.TopvdnMsg;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.http.HttpDownloader;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WatermarkMgr extends MessageService{
	private static final String TAG = "WatermarkMgr";
	/**
	 * Holder for the DeviceInfo target. It is public so other code can set it.
	 */
	public WatermarkHolder modelRef;
	public List<WatermarkRes> watermarkList;
	
	/**
	 * Shared with the download callback: onMessage sets it true after a successful untar, and
	 * downloadWatermark returns its value.
	 */
	private boolean downloaded;
	/**
	 * Starts as an empty list, so findMotionTrackByTime can call isEmpty before any track query
	 * has run.
	 */
	private List<MotionTrack> motionTracks = new ArrayList<MotionTrack>();
	
	public WatermarkMgr(Context context) {
		super(context);
	}

	@Override
	public void onCreate() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onStart2() {
		motionTracks = TrackManager.init().trackDb.queryAll();
		VLog.v(TAG, "TrackList initData");
	}

	/**
	 * 更新motiontrack
	 */
	public void init() {
		// On the main thread the database query is moved to a background VRunnable, and
		// motionTracks is replaced when it finishes. On any other thread it is queried in place.
		if (SystemUtils.isInMainThread()) {
			new VRunnable("updateMotionTrack") {
				@Override
				public void vrun() {
					MotionTrackStore trackDb = TrackManager.init().trackDb;
					motionTracks = trackDb.queryAll();
				}
			}.start();
		} else {
			motionTracks = TrackManager.init().trackDb.queryAll();
		}
	};
	
	/**
	 * try触发查询水印信息
	 */
	public void tryQueryWatermark() {
		// Once a non-empty list has loaded, further calls do nothing. The query goes through the
		// SdkManager's watermarkMgr instance rather than through this.
		if(watermarkList!=null && !watermarkList.isEmpty()){
			return;
		}
		VThreadPool.start(new VRunnable("queryWatermarkasy_thread") {
			@Override
			public void vrun() {
				SdkManager.getInstance().watermarkMgr.queryWatermarkList(1, 20);
			}
		});
	}

	/**
	 * 查询水印模板资源信息
	 * @param pageNum
	 * @param pageSize
	 */
	private void queryWatermarkList(int pageNum, int pageSize) {
		// Only page 1 with 20 entries is requested, and the account cookie authenticates the POST.
		String url = String.format(ApiUrls.sportQueryUrl);
		HttpRequest2 request = HttpRequest2.post(url);
		request.contentType("application/json");
		request.header("Cookie",
				SdkManager.getInstance().accountService.cookie);
		int code = -1;
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("page_num", pageNum);
			json.put("page_size", pageSize);
			request.send(json.toString());
			code = request.code();
			result = request.body();
			VLog.v(TAG, String.format("", url, result + code));
			if (code == HttpURLConnection.HTTP_OK) {
				// The whole list is replaced by the parsed response, and template downloads start
				// only for a 200 reply. Other codes leave watermarkList as it was.
				watermarkList = JsonUtils.toObjectList(TopvdnMsg.omapper,result, ArrayList.class, WatermarkRes.class);
				cleanAndDownload();
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
	}
	
	// 读取json文件
	private String readFileText(String fileName) {
		File file = new File(fileName);
		if (!file.exists()) {
			return null;
		}
		// Lines are joined without separators, which leaves JSON content intact. A missing file
		// gives null, while a read error returns whatever text was read before it.
		StringBuffer text = new StringBuffer();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			String lineText = null;
			while ((lineText = br.readLine()) != null) {
				text.append(lineText);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return text.toString();
	}
	
	private void cleanAndDownload() {
		if (watermarkList != null && !watermarkList.isEmpty()) {
			new VRunnable("do_clean_and_download_live") {
				@Override
				public void vrun() {
					boolean ret = false;
					// downloaded is reset before each entry, so the value returned reflects only
					// that template. The call comes first in the || so it always runs even after
					// ret becomes true. The 300 ms sleep spaces out the requests.
					for (WatermarkRes res : watermarkList){
						downloaded = false;
						ret = downloadWatermark(res.path) || ret;
						TimeUtils.sleep(300);
					}
					// The message is sent only when at least one template was newly downloaded and
					// unpacked in this pass.
					if (ret) {
						sendMessage(18874385, null);
					}
				}
			}.start();
		}
	}
	
	/**
	 * 触发下载模板资源
	 * @param intUrl
	 */
	public boolean downloadWatermark(String intUrl) {
		TransferCallback downCallback = new TransferCallback() {
			@Override
			public void onProgress(long pos) {
			}

			@Override
			public void onFileName(String fileName) {
			}

			@Override
			public void onMessage(String message) {
				File file = new File(message);
				// Downloads under 100 bytes are discarded and leave downloaded false.
				if (file.length() < 100) {
					file.delete();
					VLog.e(TAG, message + " file length exception.");
					return;
				}
				message += "";
				VLog.v(TAG, "onFinish url=" + message + "  " + message);
				file.renameTo(new File(message));
				boolean success = CommonUtil.unTar(message, StoragePaths.templateDir,
						true);
				if (!success) {
					FileUtils.deleteFile(message);
					VLog.e(TAG, message + " unTar fail. delete it.");
					return;
				}
				downloaded = true;
			}

			@Override
			public void onError(DownloadError errno) {
				VLog.e(TAG, " file download error" + errno);
			}

			@Override
			public void onTotal(long total) {
			}

			@Override
			public boolean isCancelled() {
				return false;
			}
		};
		// The target folder is named after the URL's file name under templateDir.
		String outFolder = StoragePaths.templateDir + FileUtils.getUrlFileName(intUrl);
		File outFolderFile = new File(outFolder);
		// An existing folder skips the download and returns the current flag. Inside
		// cleanAndDownload that flag was just reset to false, so templates already on disk do not
		// count as new downloads.
		if (outFolderFile.exists()) {
			VLog.v(TAG, "outFolderFile.exists() = true");
			return downloaded;
		}

		HttpDownloader downloader = new HttpDownloader();
		try {
			downloader.download(intUrl, outFolderFile, downCallback, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return downloaded;
	}
	
	/**
	 * 读取 水印json模型
	 * @param intUrl
	 * @param local 是否是本地默认值
	 */
	public WatermarkModel readWatermarkModel(String intUrl,boolean local) {
		String localUrl = null;
		String outFolderUrl = null;
		// With local set, intUrl is itself the JSON file path and localUrl is the default
		// watermark directory. Otherwise both come from the template folder under templateDir.
		if (local) {
			localUrl = StoragePaths.waterDefaultDir;
			outFolderUrl = intUrl ;
		} else {
			localUrl = StoragePaths.templateDir + FileUtils.getUrlFileName(intUrl);
			outFolderUrl = StoragePaths.templateDir + FileUtils.getUrlFileName(intUrl) + "/watermarkJSON.txt";
		}
		String json = readFileText(outFolderUrl);
		VLog.v(TAG, "readJson intUrl:" + intUrl + " outFolderUrl:" + outFolderUrl + "  json" + json);
		if (json == null) {
			return null;
		}
		WatermarkModel model = JsonUtils.toObject(TopvdnMsg.omapper, WatermarkModel.class, json);
		// Each sub-info gets a back-reference to its parent model, so it can reach shared data
		// such as localUrl.
		if (model != null) {
			model.localUrl = localUrl;
			model.logoInfo.setWatermarkModel(model);
			model.trackInfo.setWatermarkModel(model);
			model.speedInfo.setWatermarkModel(model);
			model.speedCurveInfo.setWatermarkModel(model);
			model.directionInfo.setWatermarkModel(model);
			model.distanceInfo.setWatermarkModel(model);
			model.elevationInfo.setWatermarkModel(model);
			model.elevationCurveInfo.setWatermarkModel(model);
			model.totalElevationInfo.setWatermarkModel(model);
			model.gsensorInfo.setWatermarkModel(model);
		}
		return model;
	}
	
	/**
	 * 查找文件时间在运动轨迹内的轨迹信息
	 * 
	 * @param time
	 * @param devBssid
	 */
	public MotionTrack findMotionTrackByTime(long time, String devBssid) {
		// Returns null when no device id is given or no tracks are cached.
		if (StringUtils.isEmpty(devBssid) || motionTracks.isEmpty()) {
			VLog.v(TAG, "findMotionTrackByTime:" + (motionTracks.isEmpty()));
			return null;
		}
		for (MotionTrack track : motionTracks) {
			VLog.v(TAG, "findMotionTrackByTime: time=" + time + " " + track.toString());
			if (devBssid.equals(track.devBssid)
					&& (track.createTime <= time && time <= (track.createTime + track.totalTime * 1000L))) {
				return track;
			}
		}
		return null;
	}
	
	/**
	 * 根据文件查找对应的轨迹信息
	 * @param baseFile
	 */
	public MotionTrack findMotionTrack(VBaseFile baseFile) {
		if (baseFile == null) {
			return null;
		}
		// Names containing "f_sport_" and files of type 6 are never matched to a track.
		if (FileUtils.getFileName(baseFile.localUrl).contains("f_sport_") || baseFile.type == 6) {
			return null;
		}
		long fileTime = baseFile.createTime;
		int albumId = baseFile.albumsId; // 文件所属相册id
		if (motionTracks == null || motionTracks.size()==0) {
			VLog.v(TAG, "tracks = "+(motionTracks == null));
			return null;
		}
		VAlbum album = VAlbum.findById(albumId);
		if (album == null) {
			return null;
		}
		// The album's devName is compared with each track's devBssid.
		return findMotionTrackByTime(fileTime, album.devName);
	}
	
	public static class WatermarkHolder {
		public DeviceInfo   target;
	}
}
