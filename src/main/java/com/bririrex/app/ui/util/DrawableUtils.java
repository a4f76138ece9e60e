/*
 * Sets compound drawables on a TextView from resource IDs. It also grabs the first frame of a
 * video with Glide, writes it to disk and then saves a further downscaled copy as the video's
 * thumbnail.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;

public class DrawableUtils {
	public static void setTextDrawables(Context context, TextView tv) {
		setTextDrawables(context, tv, 0, 0, 0, 0);
	}

	public static void setTextDrawables(Context context, TextView tv, int l) {
		setTextDrawables(context, tv, l, 0, 0, 0); 
	}

	/**
	 * A resource ID of 0 leaves that side empty. Each loaded drawable gets bounds from its minimum
	 * size, because setCompoundDrawables draws with the drawables' existing bounds.
	 */
	public static void setTextDrawables(Context context, TextView tv, int l, int t, int r, int b) {
		Drawable[] d = new Drawable[4]; 
		if (l != 0) {
			d[0] = ContextCompat.getDrawable(context, l);
			d[0].setBounds(0, 0, d[0].getMinimumWidth(), d[0].getMinimumHeight());
		}
		if (t != 0) {
			d[1] =  ContextCompat.getDrawable(context, t); 
			d[1].setBounds(0, 0, d[1].getMinimumWidth(), d[1].getMinimumHeight());
		}
		if (r != 0) {
			d[2] = ContextCompat.getDrawable(context, r);
			d[2].setBounds(0, 0, d[2].getMinimumWidth(), d[2].getMinimumHeight());
		}
		if (b != 0) {
			d[3] = ContextCompat.getDrawable(context, b); 
			d[3].setBounds(0, 0, d[3].getMinimumWidth(), d[3].getMinimumHeight());
		}
		tv.setCompoundDrawables(d[0], d[1], d[2], d[3]);
	}

	//保存视频缩略图
	public static void saveVideoThumb(Context context,VVideo m,String thumbPath){
		// Requests the frame at time 0, decoded with the closest-frame option, and sized to 320 by
		// 160.
		final RequestOptions requestOptions = RequestOptions.frameOf(0L).set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST); // OPTION_CLOSEST
		requestOptions.override(320, 160);
		 // Loading is asynchronous: the method returns at once and the file is written later in
		 // the callback, so callers cannot assume the thumbnail exists on return.
		 Glide.with(context)
				.asBitmap()
				.load(m.localUrl)
				.apply(requestOptions).into(new SimpleTarget(){
					public void saveThumbBitmap(Bitmap bitmap,Transition transition){
						try {
							VLog.v("DrawableUtils","getVideoThumbByGlide outPutFile:" + thumbPath);
							ImgUtils.saveBitmapToFile(bitmap, thumbPath);
							File file = new File(thumbPath);
							if(file.exists()){
								// The second compression runs only if the first write produced a
								// file, and its output goes to the video's own thumb path rather
								// than thumbPath; any exception is printed and the thumbnail
								// skipped.
								ImgUtils.compressImageToMaxEdge(thumbPath, m.getThumbPath(true), 160, 160*90L);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

			@Override
			public void onResourceReady(Object o, Transition transition) {
				// The cast holds because the request was built with asBitmap.
				saveThumbBitmap((Bitmap) o,transition);
			}
		});
	}
	

}
