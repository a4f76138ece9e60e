/*
 * Receives the result of a reward video download and checks the file against the MD5 value in the
 * ad content's JSON. A match sets the file path on the content and publishes it as the loader's
 * videoMaterial, and each failure path reports its own error code.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.base.file.FileUtils2;
import com.ak.base.log.Logger2;
import com.ak.torch.base.download.DownloadListener;

import java.io.File;

final class VideoDownloadCallback implements DownloadListener{
	private SaveVideoTask task;

	VideoDownloadCallback(SaveVideoTask task){
		this.task=task;
	}

	@Override
	public final void onFileReady(String uri, File video){
		try{
			if(video != null && video.exists()){
				// On a mismatch, the file is deleted after error 30030003 is reported, so no
				// unverified video stays in the cache.
				if(!FileUtils2.checkMd5(video, task.content.getJson(true).optString("video_md5"))){
					RewardVideoLoader loader = task.loader;
					RewardVideoLoader.reportPreloadFailure(loader, loader.ad.getId(), 30030003, "激励视频MD5校验未通过");
					FileUtils2.delete(video); // 删掉下载的文件
					return;
				}
				// 找到下载好的文件且md5校验成功
				task.content.setVideo(video.getAbsolutePath());
				// The content is published only after its video path is set, so readers see a
				// complete material.
				task.loader.videoMaterial = task.content;
				RewardVideoLoader.getViewListener(task.loader);
				task.loader.ad.getId();
				return;
			}
			RewardVideoLoader loader = task.loader;
			// A null or missing file leads here and is reported as 30030001, the same code that
			// download errors use.
			RewardVideoLoader.reportPreloadFailure(loader, loader.ad.getId(), 30030001, "广告缓存文件为空");
		}catch(Exception e){
			Logger2.error(e);
			RewardVideoLoader loader = task.loader;
			// Any exception during the check is logged and reported as 30030004, with its message
			// appended.
			RewardVideoLoader.reportPreloadFailure(loader, loader.ad.getId(), 30030004, "文件 Exception:" + e.getMessage());
		}
	}

	@Override
	public final void onFileError(String url, String msg){
		RewardVideoLoader loader = task.loader;
		RewardVideoLoader.reportPreloadFailure(loader, loader.ad.getId(), 30030001, msg);
	}

}
